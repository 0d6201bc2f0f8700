/*
 * Reads a text entry straight out of the installed APK as a zip and caches the trimmed contents by
 * entry path. getChannel is synchronized, so the plain HashMap is only used under the class lock.
 * agentId is a separate public field, and nothing in this class sets it.
 */
package com.sdk.tysdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道号：读取安装包中的渠道文件（如 META-INF/gamechannel）内容
 */
public final class ChannelUtil {
    /** 非空时作为请求的 agent_id / agentgame，优先于其它来源 */
    public static String agentId;

    /** 文件路径 -> 渠道号，每个文件只读一次 */
    private static final Map<String, String> sChannels = new HashMap<>();

    private ChannelUtil() {
    }

    /**
     * 读取安装包中 path 文件的内容（去掉首尾空白），没有该文件时返回 ""
     */
    public static synchronized String getChannel(Context context, String path) {
        // A missing entry or failed read is stored as "", so it is not tried again while the
        // process lives.
        String channel = sChannels.get(path);
        if (channel == null) {
            channel = readFromApk(context, path);
            sChannels.put(path, channel);
        }
        return channel;
    }

    private static String readFromApk(Context context, String path) {
        ZipFile zipFile = null;
        try {
            // sourceDir is the path of the base APK, opened as a zip without unpacking.
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            ZipEntry entry = zipFile.getEntry(path);
            if (entry == null) {
                return "";
            }
            InputStream is = zipFile.getInputStream(entry);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // Copies the entry into memory in 1 KB chunks, whatever its size.
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            is.close();
            // Trimmed so that a trailing newline in the file does not become part of the channel.
            return bos.toString("UTF-8").trim();
        } catch (Exception e) {
            LG.e("ChannelUtil", "getChannel " + path + " : " + e.getMessage());
            return "";
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}

/*
 * Gson target for the content of the compensate reply: an int version plus two nested host lists,
 * read from new_host_list and old_host_list, each wrapping a host_list string array.
 */
package com.torritor.fx.sdk.core.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 发行版本查询回包：version 为 2 走新版发行，否则旧版；各自的域名列表取第一个
 */
public class AccessVersionResp {
    /**
     * Stays 0 when the reply leaves it out, and 0 counts as the old version.
     */
    private int version;
    @SerializedName("new_host_list")
    private HostList newHostList;
    @SerializedName("old_host_list")
    private HostList oldHostList;

    public int getVersion() {
        return version;
    }

    public HostList getNewHostList() {
        return newHostList;
    }

    public HostList getOldHostList() {
        return oldHostList;
    }

    public static class HostList {
        @SerializedName("host_list")
        private List<String> hostList;

        public List<String> getHostList() {
            return hostList;
        }
    }
}

/*
 * Holds two backend hosts as an immutable pair set once in the constructor. A host handed to
 * Api.create must end in a slash.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * 发行后台地址：host 旧版（及版本查询），newHost 新版
 */
public class HostConfig {
    private final String host;
    private final String newHost;

    public HostConfig(String host, String newHost) {
        this.host = host;
        this.newHost = newHost;
    }

    public String getHost() {
        return host;
    }

    public String getNewHost() {
        return newHost;
    }
}

/*
 * Tags passed with a RoleMessage to PlatformInterface.reportedData.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * 角色数据上报时机
 */
public enum Report {
    CREATE_ROLE, ENTER_GAME, UPGRADE_LEVEL
}

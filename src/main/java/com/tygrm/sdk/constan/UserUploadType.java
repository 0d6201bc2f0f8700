/*
 * Kinds of role report, stored on TYRUploadInfo through setType.
 */
package com.tygrm.sdk.constan;

/**
 * 角色上报类型
 */
public enum UserUploadType {
    CREATE_ROLE,
    JOIN_SERVER,
    UPGRADE,
    EXIT,
    OTHER
}

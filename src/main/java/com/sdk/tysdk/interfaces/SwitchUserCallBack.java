/*
 * Empty type accepted by ITYApi.switchUser; it declares no methods, so it carries no result.
 */
package com.sdk.tysdk.interfaces;

public interface SwitchUserCallBack {
}

/*
 * Declares nothing and serves only as the config type passed to init.
 */
package com.torritor.fx.sdk.core.entity;

public class FxInitConfig {
}

/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package com.sdk.tysdk.bean;

public class SpaySmallBean {
}

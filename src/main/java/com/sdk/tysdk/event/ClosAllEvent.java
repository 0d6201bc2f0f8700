package com.sdk.tysdk.event;

public class ClosAllEvent {
}

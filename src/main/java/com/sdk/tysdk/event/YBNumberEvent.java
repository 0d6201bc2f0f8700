package com.sdk.tysdk.event;

public class YBNumberEvent {
}

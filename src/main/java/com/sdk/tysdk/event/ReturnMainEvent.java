package com.sdk.tysdk.event;

public class ReturnMainEvent {
}

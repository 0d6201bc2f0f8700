package com.sdk.tysdk.interfaces;

public interface CB3 {
    void ok();

    void no();
}

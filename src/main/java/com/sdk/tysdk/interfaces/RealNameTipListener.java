/*
 * Answers to a real-name reminder, one method per button, with no data passed.
 */
package com.sdk.tysdk.interfaces;

public interface RealNameTipListener {
    // 去完善
    void onPerfect();

    // 我知道了
    void onISee();
}

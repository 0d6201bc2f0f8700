/*
 * Reports loaded URLs as one list together with a single hasError flag.
 */
package com.sdk.tysdk.interfaces;

import java.util.List;

public interface OnLoad {
    void onLoaded(List<String> urls, boolean hasError);
}

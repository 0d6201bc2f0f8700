/*
 * Carries a list of image strings and an int position; both are public and mutable.
 */
package com.sdk.tysdk.bean;

import java.util.ArrayList;

public class ImageBrowseParam {
    public ArrayList<String> imags;
    public int position;
}

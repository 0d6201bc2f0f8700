/*
 * Read-only bean with an ad title, ad content and an integer roll_times count, exposed only
 * through getters.
 */
package com.sdk.tysdk.bean;

public class GameAdbean {
    private String adtitle;
    private String adcontent;
    private int roll_times;

    public String getAdtitle() {
        return adtitle;
    }

    public String getAdcontent() {
        return adcontent;
    }

    public int getRoll_times() {
        return roll_times;
    }
}

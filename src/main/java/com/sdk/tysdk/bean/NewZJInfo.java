/*
 * All fields are public. Values such as tyb_num, balance, coupon_num and integral are kept as
 * strings, unlike the three int flags.
 */
package com.sdk.tysdk.bean;

public class NewZJInfo {
    public int hasnewnotice;
    public int redindex;
    public int pay_pwd_free;
    public String tyb_num;
    public String balance;
    public String nickname;
    public String avatar;
    public String game_icon;
    public String game_name;
    public String coupon_num;
    public String integral;
}

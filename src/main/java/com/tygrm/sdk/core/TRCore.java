/*
 * Plain public statics without locking. TYRSDK.login fills all three tianyuyou_* values, and
 * setSubSDKLogout clears uid and token but keeps the game id.
 */
package com.tygrm.sdk.core;

/**
 * State shared between the bridge and the TY SDK. The tianyuyou_* values hold the TY login the
 * bridge last reported; with selfPay set, the TY order and list requests use the game id and
 * token from here instead of the SDK's own login.
 */
public class TRCore {

    public static boolean selfPay = false;
    public static String tianyuyou_token;
    public static String tianyuyou_game_id;
    public static String tianyuyou_uid;
    //用户信息中的消息数
    public static int gamecirclemessage;
    public static int tastmessage;
}

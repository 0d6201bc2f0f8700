/*
 * Gives the game a single facade over the proxy that MCHSDKReflection reaches. Each listener
 * setter passes its listener to an event singleton: InitEvent, UserLoginEvent, UserLogoutEvent or
 * PayCreateEvent. The proxy's results arrive there later. The exit listener is the exception: it
 * is kept in this object and reached through exitResult. Every action and lifecycle call goes
 * straight to the MCHSDKReflection singleton with the same arguments. The game therefore calls
 * init first and then forwards each Activity callback from the Activity method of the same name.
 * Set the listeners before init and login, because a result that arrives with no listener set is
 * dropped.
 */
package com.bririnix.baselibrary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.bririnix.baselibrary.entity.GamePropsInfo;
import com.bririnix.baselibrary.entity.RolesInfo;
import com.bririnix.baselibrary.event.ISdkExitListener;
import com.bririnix.baselibrary.event.ISdkInitListener;
import com.bririnix.baselibrary.event.ISdkLoginListener;
import com.bririnix.baselibrary.event.ISdkLogoutListener;
import com.bririnix.baselibrary.event.ISdkPayListener;
import com.bririnix.baselibrary.interfaceevent.InitEvent;
import com.bririnix.baselibrary.interfaceevent.PayCreateEvent;
import com.bririnix.baselibrary.interfaceevent.UserLoginEvent;
import com.bririnix.baselibrary.interfaceevent.UserLogoutEvent;
import com.bririnix.baselibrary.reflection.MCHSDKReflection;
import com.bririnix.baselibrary.util.GetMetaData;
import com.bririnix.baselibrary.util.MyLog;

/**
 * Entry point of the base library. Listeners go to the matching event, where the proxy's results
 * arrive; calls go to MCHSDKReflection.
 */
public class XGApi {

    private static final String TAG = "dyna_XGApi";

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final XGApi instance = new XGApi();

    /**
     * Holds one listener; a later setSdkExitListener replaces it, and null turns exit reports off.
     */
    private ISdkExitListener exitListener;

    private XGApi() {
    }

    public static XGApi getInstance() {
        return instance;
    }

    public void setSdkInitListener(ISdkInitListener listener) {
        // The listener is stored in InitEvent, not here, so calling this again replaces the
        // earlier listener for every later init result.
        InitEvent.getInstance().setListener(listener);
    }

    public void setSdkLoginListener(ISdkLoginListener listener) {
        UserLoginEvent.getInstance().setListener(listener);
    }

    public void setSdkLogoutListener(ISdkLogoutListener listener) {
        UserLogoutEvent.getInstance().setListener(listener);
    }

    public void setSdkPayListener(ISdkPayListener listener) {
        PayCreateEvent.getInstance().setListener(listener);
    }

    public void setSdkExitListener(ISdkExitListener listener) {
        this.exitListener = listener;
    }

    /**
     * Called by the exit callbacks once the player has confirmed the exit (errorCode 0).
     */
    public void exitResult(int errorCode) {
        // With no listener set, the exit code is dropped and the game never hears the result.
        if (exitListener != null) {
            exitListener.exitResult(errorCode);
        }
    }

    /**
     * isDebug is not used below.
     */
    public void init(Activity activity, boolean isDebug) {
        MyLog.i(TAG, "init");
        // GetMetaData gets the context before MCHSDKReflection.init runs, because isTestPacket
        // answers false until it has one.
        GetMetaData.getInstance().init(activity);
        MCHSDKReflection.getInstance().init(activity);
    }

    public void login(Activity activity) {
        MCHSDKReflection.getInstance().login(activity);
    }

    public void logout(Activity activity) {
        MCHSDKReflection.getInstance().logout(activity);
    }

    /**
     * No server order is created, so the proxy sends gameOrderId_xgsdk_extend as the order number.
     */
    public void pay(Activity activity, GamePropsInfo propsInfo) {
        // The null second argument fills the server-order slot that PayCreateEntity describes.
        MCHSDKReflection.getInstance().pay(activity, null, propsInfo);
    }

    public void submitRoleInfo(Activity activity, RolesInfo rolesInfo) {
        MCHSDKReflection.getInstance().submitRoleInfo(activity, rolesInfo);
    }

    public void exit(Activity activity) {
        MCHSDKReflection.getInstance().exit(activity);
    }

    public void showFloat(Activity activity) {
        MCHSDKReflection.getInstance().showFloat(activity);
    }

    public void dismissFloat(Activity activity) {
        MCHSDKReflection.getInstance().dismissFloat(activity);
    }

    /**
     * Each lifecycle forwarder must be called from the Activity callback of the same name, passing
     * that Activity.
     */
    public void onStart(Activity activity) {
        MCHSDKReflection.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
        MCHSDKReflection.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        MCHSDKReflection.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        MCHSDKReflection.getInstance().onStop(activity);
    }

    public void onRestart(Activity activity) {
        MCHSDKReflection.getInstance().onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        MCHSDKReflection.getInstance().onDestroy(activity);
    }

    public void handleIntent(Activity activity, Intent intent) {
        MCHSDKReflection.getInstance().handleIntent(activity, intent);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        MCHSDKReflection.getInstance().onConfigurationChanged(activity, newConfig);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        MCHSDKReflection.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MCHSDKReflection.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onBackPressed(Activity activity) {
        MCHSDKReflection.getInstance().onBackPressed(activity);
    }
}

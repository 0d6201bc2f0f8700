/*
 * Forwards a game's lifecycle, login, payment and role-report calls to an MCHSdkProxy instance by
 * finding each method by name and parameter types through reflection and invoking it. A single
 * lazily created instance holds the proxy and its Class. Outside the test-package shortcuts, each
 * forwarding method resolves its target through transferMethod, which checks reflection() first
 * and then looks up a public method. Each one returns false when the lookup fails or the proxy
 * call throws. attachBaseContext installs MultiDex before forwarding, and login, pay and
 * submitRoleInfo answer on their own in test packages without touching the proxy.
 */
package com.bririnix.baselibrary.reflection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

import com.bririnix.baselibrary.entity.GamePropsInfo;
import com.bririnix.baselibrary.entity.RolesInfo;
import com.bririnix.baselibrary.entity.SdkLoginResult;
import com.bririnix.baselibrary.http.entity.PayCreateEntity;
import com.bririnix.baselibrary.interfaceevent.UserLoginEvent;
import com.bririnix.baselibrary.util.GetMetaData;
import com.bririnix.baselibrary.util.MyLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MCHSDKReflection {

    /**
     * Log tag shared by the MyLog and android.util.Log calls in this class.
     */
    private static final String TAG = "dyna_MCHSDKReflection";
    private static final Boolean IS_UN_LINE = false;
    /**
     * Fully qualified name of the support-library MultiDex class, loaded by name so this class
     * still links when that library is absent; a missing class only produces a warning in
     * multiDexInstall.
     */
    private static final String MULTIDEX = "android.support.multidex.MultiDex";


    /**
     * Gate read by reflection(); while it is false, every proxied call returns false before any
     * method lookup.
     */
    private Boolean isReflection = true;
    /**
     * Runtime class of sdkProxy, the class whose public methods transferMethod searches.
     */
    private final Class libProviderClazz;
    /**
     * Receiver for every reflective invoke, created once in the constructor and shared for the
     * singleton's lifetime.
     */
    private final MCHSdkProxy sdkProxy;

    /**
     * Private so instances come only from InstanceHolder; libProviderClazz is taken from the proxy
     * just built, so both fields describe the same object.
     */
    private MCHSDKReflection() {
        sdkProxy = new MCHSdkProxy();
        libProviderClazz = sdkProxy.getClass();
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds the singleton, on the first
     * getInstance call, and class initialization runs once even across threads.
     */
    private static class InstanceHolder {
        private final static MCHSDKReflection instance = new MCHSDKReflection();
    }

    public final static MCHSDKReflection getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns false, after logging, when the gate is off or either proxy field is null;
     * transferMethod checks it so getMethod is never called on a null class.
     */
    private boolean reflection() {
        if (!this.isReflection || sdkProxy == null || libProviderClazz == null) {
            MyLog.e(TAG, "libInterface load fail");
            return false;
        }

        return true;
    }

    /**
     * Resolves a public method, inherited ones included, whose name and exact declared parameter
     * types match; for example ("onActivityResult", Activity.class, int.class, int.class,
     * Intent.class) only matches a proxy method declared with primitive int parameters, not
     * Integer. Returns null when the gate fails or no such method exists, and every caller turns
     * that into false. The lookup is repeated on each call.
     */
    private Method transferMethod(String methodName, Class<?>... parameterTypes) {
        if (!reflection()) {
            return null;
        }
        try {
            Method method = libProviderClazz.getMethod(methodName, parameterTypes);
            // Suppresses Java access checks for the invoke that follows.
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * MultiDex is installed before the proxy method runs so classes in secondary dex files can be
     * loaded by it; the install result is ignored.
     */
    public boolean attachBaseContext(Application application, Context base) {
        multiDexInstall(application);
        Method method = transferMethod("attachBaseContext", Application.class, Context.class);
        if (method == null) return false;
        // An exception thrown inside the proxy arrives wrapped in InvocationTargetException; it is
        // logged and reported as false, the same pattern every forwarding method below follows.
        try {
            method.invoke(sdkProxy, application, base);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }

        return true;
    }

    public boolean exit(Activity activity) {
        Method method = transferMethod("exit", Activity.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, activity);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }

        return true;
    }

    /**
     * Show and dismiss pass the Activity unchanged; true only means the proxy method returned
     * without throwing.
     */
    public boolean showFloat(Activity activity) {
        Method method = transferMethod("showFloat", Activity.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, activity);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return true;
    }

    public boolean dismissFloat(Activity activity) {
        Method method = transferMethod("dismissFloat", Activity.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, activity);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return true;
    }

    /**
     * Matches only a proxy method declared as (Activity, Intent), in that order.
     */
    public boolean handleIntent(Activity activity, Intent intent) {
        Method method = transferMethod("handleIntent", Activity.class, Intent.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, activity, intent);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }

        return true;
    }

    /**
     * Activity-level setup; initApplication below takes the Application instead, and each resolves
     * its own proxy method by name.
     */
    public boolean init(Activity activity) {
        Method method = transferMethod("init", Activity.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, activity);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }

        return true;
    }

    public boolean initApplication(Application application) {
        Method method = transferMethod("initApplication", Application.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, application);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }

        return true;
    }

    public boolean login(Activity activity) {
        // Test packages report a successful login without calling the channel SDK
        if (GetMetaData.getInstance().isTestPacket()) {
            // The canned result has error code 0 and the same placeholder value for user id and
            // token, and it is delivered synchronously through UserLoginEvent before login returns
            // true.
            SdkLoginResult sdkLoginResult = new SdkLoginResult();
            sdkLoginResult.setErrorCode(0);
            sdkLoginResult.setErrorMesage("登录成功");
            sdkLoginResult.setUserId("testuser");
            sdkLoginResult.setToken("testuser");
            UserLoginEvent.getInstance().returnLoginResult(sdkLoginResult);
            return true;
        }
        // In this branch no result is built here; true means only that the proxy's login returned
        // without throwing.
        Method method = transferMethod("login", Activity.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, activity);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }

        return true;
    }

    public boolean logout(Activity activity) {
        Method method = transferMethod("logout", Activity.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, activity);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }

        return true;
    }

    /**
     * Calls the static MultiDex.install(Context) through reflection, with null as the receiver
     * because the method is static. Any failure, including the class being absent, is logged as a
     * warning, and true is returned in every case, so the result carries no information.
     */
    public boolean multiDexInstall(Application application) {
        try {
            Class<?> multiDex = Class.forName(MULTIDEX);
            Method method = multiDex.getMethod("install", Context.class);
            method.invoke(null, application);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
        return true;
    }

    /**
     * invoke unboxes requestCode and resultCode to match the int parameters; a null data Intent is
     * forwarded as null.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Method method = transferMethod("onActivityResult", Activity.class, int.class, int.class, Intent.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, activity, requestCode, resultCode, data);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return true;
    }

    public boolean onBackPressed(Activity activity) {
        Method method = transferMethod("onBackPressed", Activity.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, activity);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return true;
    }

    /**
     * Both overloads use the proxy name onConfigurationChanged; getMethod tells them apart by the
     * first parameter type, Activity here and Application below.
     */
    public boolean onConfigurationChanged(Activity activity, Configuration newConfig) {
        Method method = transferMethod("onConfigurationChanged", Activity.class, Configuration.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, activity, newConfig);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return true;
    }

    public boolean onConfigurationChanged(Application application, Configuration newConfig) {
        Method method = transferMethod("onConfigurationChanged", Application.class, Configuration.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, application, newConfig);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return true;
    }

    public boolean onDestroy(Activity activity) {
        Method method = transferMethod("onDestroy", Activity.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, activity);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return true;
    }

    public boolean onPause(Activity activity) {
        Method method = transferMethod("onPause", Activity.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, activity);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return true;
    }


    /**
     * The two arrays become separate elements of invoke's argument array, so they reach the proxy
     * as a String[] and an int[] rather than being spread out.
     */
    public boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Method method = transferMethod("onRequestPermissionsResult", Activity.class, int.class, String[].class, int[].class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, activity, requestCode, permissions, grantResults);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return true;
    }

    /**
     * The lifecycle hooks from here through onStop forward only the Activity; a missing proxy
     * method makes them return false with no other effect.
     */
    public boolean onRestart(Activity activity) {
        Method method = transferMethod("onRestart", Activity.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, activity);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return true;
    }

    public boolean onResume(Activity activity) {
        Method method = transferMethod("onResume", Activity.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, activity);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return true;
    }

    public boolean onStart(Activity activity) {
        Method method = transferMethod("onStart", Activity.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, activity);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return true;
    }

    public boolean onStop(Activity activity) {
        Method method = transferMethod("onStop", Activity.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, activity);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return true;
    }

    /**
     * Application-level hook, resolved with an Application parameter rather than an Activity.
     */
    public boolean onTerminate(Application application) {
        Method method = transferMethod("onTerminate", Application.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, application);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return true;
    }

    /**
     * In test packages a toast is shown, payInfo and gamePropsInfo are not read, and false is
     * returned before any lookup, unlike login's test branch, which returns true.
     */
    public boolean pay(Activity activity, PayCreateEntity payInfo, GamePropsInfo gamePropsInfo) {
        if (GetMetaData.getInstance().isTestPacket()) {
            Toast.makeText(activity, "发起订单接口接入成功", Toast.LENGTH_SHORT).show();
            return false;
        }
        Method method = transferMethod("pay", Activity.class, PayCreateEntity.class, GamePropsInfo.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, activity, payInfo, gamePropsInfo);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return true;
    }

    /**
     * Returns only the dispatch outcome; no real-name status is returned to the caller here.
     */
    public boolean queryRealname(Activity activity) {
        Method method = transferMethod("queryRealname", Activity.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, activity);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }

        return true;
    }

    public boolean submitRoleInfo(Activity activity, RolesInfo roleInfo) {
        // Same test-package shortcut as pay: a toast is shown, roleInfo is not used, and false is
        // returned.
        if (GetMetaData.getInstance().isTestPacket()) {
            Toast.makeText(activity, "角色上报接口接入成功", Toast.LENGTH_SHORT).show();
            return false;
        }
        Method method = transferMethod("submitRoleInfo", Activity.class, RolesInfo.class);
        if (method == null) return false;
        try {
            method.invoke(sdkProxy, activity, roleInfo);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return true;
    }

}

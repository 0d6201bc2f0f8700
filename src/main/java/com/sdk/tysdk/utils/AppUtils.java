/*
 * Static helpers for the SDK's screens: JSON pretty-printing, checks on installed packages,
 * camera, gallery and screenshot handling, WebView JavaScript calls, toasts, clipboard, deep links
 * into a companion app, and the payment result and account-switch flows. Most methods stand alone
 * and read the Android framework directly; several reach into the private
 * android.app.ActivityThread tables by reflection to find or finish activities. The shared state
 * is the lazily built spUtils store, used by isShowNotice, noShowGameNotice, showGameNotice and
 * saveCurTime, and the firstTime throttle of saveImageToGallery. noShowGameNotice writes today's
 * day key and showGameNotice resets it; isShowNotice reads that key. The payment helpers report to
 * TYSDKManager.sOnPaymentListener, post TYEvent events and then close the payment page.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.PaymentCallbackInfo;
import com.sdk.tysdk.bean.PaymentErrorMsg;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.event.ClosAllEvent;
import com.sdk.tysdk.event.WFTPayEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.OnGetBitmapCallBack;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.interfaces.SwitchAccountCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.tygrm.sdk.core.TYRSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class AppUtils {
    private static final String TAG = "AppUtils";
    /**
     * Shared preference store, created on first use by whichever of the four notice or time
     * methods runs first; its file name is the package name plus "tyy".
     */
    private static SPUtils spUtils;
    /**
     * Fill colour that setTextViewBackground paints and returns.
     */
    private static int themeColor = Color.parseColor("#3984FF");
    /**
     * Message what code toAlipay uses when it posts the payment result to the caller's Handler.
     */
    public static final int alipay_code = 1000;
    /**
     * Name of the marker path under external storage whose presence isOutPutLog reports.
     */
    private static String fileName = "zxcvbnm";
    static String tyyPackageName = "com.tianyuyou.shop";

    /**
     * JPEG at quality 100 is still lossy and drops alpha. Base64.DEFAULT breaks the output into
     * lines, so the string contains newline characters.
     */
    public static String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);//参数100表示不压缩
        byte[] bytes = bos.toByteArray();
        return android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
    }


    /**
     * Reindents JSON with tabs in a single pass and never parses it. Example: {"a":1,"b":[2]}
     * becomes {, tab "a":1, , tab "b":[, two tabs 2, tab ], }, each on its own line. Quoted text
     * is not tracked, so a brace or comma inside a string value also breaks the line.
     */
    public static String PJson(String json) {
        //判断是否为null
        if (null == json || "".equals(json)) {
            // Both null and empty input give the empty string, never null.
            return "";
        }
        // 存放格式化后的json字符串
        StringBuilder formatJson = new StringBuilder();
        // 上一个字符
        char lastChar = '\0';
        // 缩进个数
        int numofTab = 0;
        // 遍历json,判断json格式,调整json格式
        for (int i = 0; i < json.length(); i++) {
            // 获取正在遍历的字符
            char currChar = json.charAt(i);
            switch (currChar) {
                case '{':
                case '[':
                    // 开括字符:追加字符本身和\n,并增加缩进
                    formatJson.append(currChar);
                    formatJson.append('\n');
                    // 自增缩进
                    numofTab++;
                    // 调整缩进
                    addIndentBlank(formatJson, numofTab);
                    break;
                case ']':
                case '}':
                    // 闭括字符:先换行并减少缩进,再追加字符本身
                    formatJson.append('\n');
                    // Decrement before indenting so the closing bracket lines up with the line
                    // that opened it. Unbalanced input can drive the count below zero;
                    // addIndentBlank then adds nothing.
                    numofTab--;
                    addIndentBlank(formatJson, numofTab);
                    formatJson.append(currChar);
                    break;
                case ',':
                    formatJson.append(currChar);
                    // 前面一个字符为反斜杠时忽略换行
                    if ('\\' != lastChar) {
                        formatJson.append('\n');
                        addIndentBlank(formatJson, numofTab);
                    }
                    break;
                default:
                    formatJson.append(currChar);
                    break;
            }
            lastChar = currChar;
        }
        return formatJson.toString();
    }

    /**
     * True only when the companion package is installed with versionCode above 1009: 1009 gives
     * false and 1010 gives true. newOpenApp and openApp use this to choose between a deep link and
     * a download page.
     */
    public static boolean TYAPP(Context context) {
        //获取管理对象
        PackageManager pManager = context.getPackageManager();
        //获取包信息
        List<PackageInfo> packageInfo = pManager.getInstalledPackages(0);
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                String pacName = packageInfo.get(i).packageName;
                int code = packageInfo.get(i).versionCode;
                //比较
                if (pacName.equals("com.tianyuyou.shop")) {
                    // Strictly greater, so versionCode 1009 itself counts as not installed.
                    if (code > 1009) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 作用: 添加缩进
     *
     * @param sb        追加缩进的字符串
     * @param numsOfTab 缩进个数
     */
    private static void addIndentBlank(StringBuilder sb, int numsOfTab) {
        // A count of zero or less appends nothing.
        for (int i = 0; i < numsOfTab; i++) {
            sb.append('\t');
        }
    }


    /**
     * Starts the camera with an output target under DCIM/Camera and returns that Uri. The camera
     * writes to EXTRA_OUTPUT and returns no image data, so the caller must keep this Uri to read
     * the photo in onActivityResult.
     */
    public static Uri cameraPhoto(Activity activity, int requestCode) {
        // The name is a timestamp to the second, so two calls within the same second target the
        // same file.
        String name = getCharacterAndNumber();
        String cacheDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
        String path = cacheDir + name + ".png";
        File file = new File(path);
        Uri uri = null;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Log.w("TYYSDK", "Build.VERSION.SDK_INT : " + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);

        return uri;
    }

    /**
     * Writes the window's decor view as a PNG at the root of /sdcard and returns the absolute
     * path. Drawing cache is switched on and left on.
     */
    public static String captureScreenWindow(Activity activity) throws IOException {

        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        Bitmap bitmap = activity.getWindow().getDecorView().getDrawingCache();
        // The file name comes from the Bitmap object's toString text, not from a timestamp.
        File file = new File("/sdcard/" + bitmap + ".png");
        file.createNewFile();
        FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();
        return file.getAbsolutePath();
    }

    /**
     * 判断支付宝支付是否可用
     *
     * @param context 上下文
     * @return
     */
    public static boolean checkAliPayInstalled(Context context) {

        // Only checks whether any installed activity resolves the alipays scheme. Nothing is
        // launched.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    public static void doPickPhotoFromGallery(Activity activity, int requestCode) {
        try {
            final Intent intent = new Intent(Intent.ACTION_PICK);
            // Asks a picker for images from the internal-storage media table. When no picker
            // exists the failure is shown as an "error" toast.
            intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, requestCode);
        } catch (final ActivityNotFoundException e) {
            Toast.makeText(activity, "error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 将double转化为BigDecimal格式 保留两位数
     *
     * @param value
     * @return
     */
    public static BigDecimal double2BigDecimal(double value) {
        // new BigDecimal(double) takes the exact binary value before rounding to two places
        // half-up. For example, 0.125 is exact in binary and becomes 0.13.
        BigDecimal result = null;
        BigDecimal oldPrice = new BigDecimal(value);
        result = oldPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
        return result;
    }

    /**
     * The home intent is started first so the launcher comes forward. System.exit(0) then ends the
     * whole process, so nothing after this call runs.
     */
    public static void exit(Activity activity) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        System.exit(0);
    }

    /**
     * Looks only at the top level of the assets folder ("" lists the root), so a name with a
     * subfolder path never matches. Null or empty inputs, a missing AssetManager and an
     * IOException all give false.
     */
    public static boolean fileIsOnAssets(Context context, String assetName) {
        if (TextUtils.isEmpty(assetName)) {
            return false;
        }
        if (context == null) {
            return false;
        }

        AssetManager am = context.getAssets();
        if (am == null) {
            return false;
        }

        String[] allFileName = null;
        try {
            allFileName = am.list("");
            if (allFileName == null) {
                return false;
            }

            if (allFileName.length <= 0) {
                return false;
            }

            for (String name : allFileName) {
                if (TextUtils.isEmpty(name)) {
                    continue;
                }

                if (TextUtils.equals(assetName, name)) {
                    Log.e("tysdk", "fileIsOnAssets: " + assetName);
                    return true;
                }
            }

            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }


        return false;
    }

    /**
     * Rounds to two decimals with DecimalFormat's default half-even mode. US symbols keep the
     * separator a dot, so parseFloat can read the result on any device locale. With the ".00"
     * pattern, 0.5f formats as ".50", which still parses to 0.5.
     */
    public static float format(float price) {
        DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));//格式化小数
        return Float.parseFloat(df.format(price));
    }

    /**
     * 通过反射获取当前应用的所有Activity。
     * 依次读取Application的'mLoadedApk'对象、其中的'mActivityThread'对象，
     * 然后获取存储Activity的列表'mActivities'
     *
     * @param application
     * @return
     */
    public static List<Activity> getActivitiesByApplication(Application application) {
        // The walk is Application.mLoadedApk, then mActivityThread, then the mActivities map, and
        // each value's activity field is read. Any missing field or other exception makes the
        // method return null rather than an empty list.
        List<Activity> list = new ArrayList<>();
        Class applicationClass = Application.class;
        try {
            Field mLoadedApkField = applicationClass.getDeclaredField("mLoadedApk");
            mLoadedApkField.setAccessible(true);
            Object mLoadedApk = mLoadedApkField.get(application);
            Class mLoadedApkClass = mLoadedApk.getClass();
            Field mActivityThreadField = mLoadedApkClass.getDeclaredField("mActivityThread");
            mActivityThreadField.setAccessible(true);
            Object mActivityThread = mActivityThreadField.get(mLoadedApk);
            Class mActivityThreadClass = mActivityThread.getClass();
            Field mActivitiesField = mActivityThreadClass.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Object mActivities = mActivitiesField.get(mActivityThread);
            // When mActivities is not a Map, the method returns an empty list, not null.
            if (mActivities instanceof Map<?, ?>) {
                Map<Object, Object> binders = (Map<Object, Object>) mActivities;
                for (Map.Entry<Object, Object> entity : binders.entrySet()) {
                    Object activityClientRecord = entity.getValue();
                    Class activityClientRecordClass = activityClientRecord.getClass();
                    Field activityField = activityClientRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityClientRecord);
                    list.add(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        if (list != null) {
            for (Activity a : list) {
            }
        }
        return list;
    }

    /**
     * 拿到app的icon
     *
     * @param context 上下文
     * @return 应用程序图标
     */
    public static Drawable getAppIcon(Context context) {
        // Returns null when the package name is empty or the package cannot be looked up.
        String packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ai = null;
            e.printStackTrace();
        }
        if (ai == null) {
            return null;
        }

        return ai.loadIcon(pm);
    }

    /**
     * Returns "" for a null context or a null application context. Otherwise it returns the label
     * of the calling package.
     */
    public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        if (context == null) {
            return "";
        }
        if (context.getApplicationContext() == null) {
            return "";
        }
        try {
            Context c = context.getApplicationContext();
            packageManager = c.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * Downloads and decodes on a new thread and returns at once. callback.getBitmap runs on that
     * worker thread, not the main thread, and only when decoding produced a bitmap. When an
     * IOException occurs the callback is never invoked.
     */
    public static void getBitmap4UrlCon(final String url, final OnGetBitmapCallBack callback, final Context context, final int radius) {
        if (TextUtils.isEmpty(url)) {
            Log.i(TAG, "url is null");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL httpURL = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) httpURL.openConnection();
                    conn.setUseCaches(true);
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    Bitmap bm = BitmapFactory.decodeStream(is);
                    BitmapCache bitmapCache = new BitmapCache();
                    // Hands the bitmap, url and radius to BitmapCache before the callback runs.
                    bitmapCache.setBitmap2Local(url, bm, context, radius);
                    is.close();
                    if (bm != null) {
                        callback.getBitmap(bm);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns a 14-digit timestamp (yyyyMMddHHmmss) in the device's default time zone. cameraPhoto
     * uses it as a file name.
     */
    public static String getCharacterAndNumber() {

        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(now);
    }

    @SuppressWarnings({"unchecked", "JavaReflectionMemberAccess"})
    public static Activity getCurrentActivity() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, so the method is invoked with a null target.
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    return activity;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取任意长度的字符串
     *
     * @param length
     * @return
     */
    public static String getRandomString(int length) {
        //length表示生成字符串的长度
        String base = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuffer sb = new StringBuffer(base);
        StringBuffer sBuffer = new StringBuffer();
        Random random = new Random();
        int range = sb.length();
        for (int i = 0; i < length; i++) {
            sBuffer.append(sb.charAt(random.nextInt(range)));
        }
        return sBuffer.toString();
    }


    private static String getTime() {
        // Builds the day key yyyyMMdd from year, 1-based month and day, so a later day always
        // gives a larger number. The hour and minute read here are not used.
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);//获取年份
        int month = ca.get(Calendar.MONTH) + 1;//获取月份
        int day = ca.get(Calendar.DAY_OF_MONTH);//获取日
        int hour = ca.get(Calendar.HOUR);//获取小时
        int minute = ca.get(Calendar.MINUTE);//获取分钟
        return "" + (year * 10000 + month * 100 + day);
    }

    /**
     * Returns the companion package's versionCode, or 0 when it is not installed. TYAPP compares
     * this same value against 1009.
     */
    public static int getTyAppVerCode(Context context) {
        //获取管理对象
        PackageManager pManager = context.getPackageManager();
        //获取包信息
        List<PackageInfo> packageInfo = pManager.getInstalledPackages(0);
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                String pacName = packageInfo.get(i).packageName;
                int code = packageInfo.get(i).versionCode;
                //比较
                if (pacName.equals("com.tianyuyou.shop")) {
                    return code;
                }
            }
        }
        return 0;
    }

    /**
     * Returns "" when the package lookup fails, and whatever versionName the package declares
     * otherwise.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Exact package-name match over the installed list. startQQCustomService uses it to choose
     * between the app scheme and a web page.
     */
    public static boolean hasOtherAPP(String packageName, Context context) {
        //获取管理对象
        PackageManager pManager = context.getPackageManager();
        //获取包信息
        List<PackageInfo> packageInfo = pManager.getInstalledPackages(0);
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                String pacName = packageInfo.get(i).packageName;
                //比较
                if (pacName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads only the orientation the activity requested. Only SCREEN_ORIENTATION_LANDSCAPE counts,
     * so sensor or reverse landscape settings give false.
     */
    public static boolean isLand(Activity context, String tag) {
        if (context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {   //横屏
            return true;
        }
        return false;
    }

    /**
     * Compares the screen dimensions that DimensionUtil reports. A square screen counts as
     * portrait. onPayReqFail uses this to pick its exit animation.
     */
    public static boolean isLand(Context context) {
        int screenHeight = DimensionUtil.getHeight(context);

        int screenWidth = DimensionUtil.getWidth(context);

        if (screenWidth > screenHeight) {   //横屏
            return true;
        }
        return false;
    }

    public static boolean isOutPutLog() {
        // Only whether the path exists is checked; its contents are not read.
        String cacheDir = Environment.getExternalStorageDirectory() + "/" + fileName;
        File f = new File(cacheDir);
        boolean exists = f.exists();
        Log.e("log ++--", "" + exists);
        return exists;
    }

    /**
     * Compares today's yyyyMMdd key from getTime with the stored "isShowNotice" value. After
     * noShowGameNotice stores today's key, this returns true for the rest of that day and false
     * once the date advances. After showGameNotice stores 0, it returns false.
     */
    public static boolean isShowNotice(Activity context) {
        if (spUtils == null) {
            // The first caller's Activity fixes which preference file spUtils uses for the rest of
            // the process.
            spUtils = new SPUtils(context, context.getPackageName() + "tyy");
        }
        long dataTime = (long) spUtils.getSharedPreference("isShowNotice", 0L);
        long today = Long.parseLong(getTime());
        if (today <= dataTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否安装了天宇游
     *
     * @param context
     * @return
     */
    public static boolean isTYYApp(Context context) {
        //获取管理对象
        PackageManager pManager = context.getPackageManager();
        //获取包信息
        List<PackageInfo> packageInfo = pManager.getInstalledPackages(0);
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                String pacName = packageInfo.get(i).packageName;
                //比较
                if (pacName.equals("com.tianyuyou.shop")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true for every input; the context is never read.
     */
    public static boolean isWeixinAvailible(Context context) {
        return true;
    }

    /**
     * Returns false when starting the activity throws, for example when no app handles the scheme.
     * The key is appended as given, after an already URL-encoded prefix.
     */
    public static boolean joinQQGroup(Activity ctx, String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Log.e(TAG, "joinQQGroup: exception" + e.toString());
            return false;
        }
    }

    /**
     * Calls a page JavaScript function with one string argument. The call is posted to the
     * WebView's thread because loadUrl must run there. A null view, an empty name or the literal
     * name "undefined" is ignored.
     */
    public static void loadFunc(final WebView webView, final String funcName, final String param) {
        if (webView == null) {
            return;
        }

        if (TextUtils.isEmpty(funcName)) {
            return;
        }

        if (TextUtils.equals("undefined", funcName)) {
            return;
        }

        webView.post(new Runnable() {
            @Override
            public void run() {
                // The argument is escaped by toJsStringContent, so a quote or backslash in param
                // cannot end the single-quoted literal.
                webView.loadUrl("javascript: " + funcName + "('" + toJsStringContent(param) + "')");
            }
        });

    }

    /**
     * Two-argument form of the same call, with both arguments escaped the same way.
     */
    public static void loadFunc(final WebView webView, final String funcName, final String param1, final String param2) {
        if (webView == null) {
            return;
        }

        if (TextUtils.isEmpty(funcName)) {
            return;
        }

        if (TextUtils.equals("undefined", funcName)) {
            return;
        }

        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript: " + funcName + "('" + toJsStringContent(param1) + "','" + toJsStringContent(param2) + "')");
            }
        });

    }

    private static String toJsStringContent(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // toHexString of a char has at most four digits, so this only left-pads shorter
                // codes with zeros.
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * With a new enough companion app installed, the deep link is shown through
     * Dialogs.showGoAPPDialog rather than started directly. Otherwise the method shows a toast and
     * opens the download URL from the init response. When that response is still null, nothing
     * happens.
     */
    public static final void newOpenApp(Context context, String key) {
        if (context == null) {
            return;
        }

        if (TYAPP(context)) {

            // key is appended without encoding.
            String url = "webtotyy://tyyapp:8888/sdk?json=" + key;
            Log.w("newOpenApp", "newOpenApp : " + url);
            Uri uri = Uri.parse(url);
            //创建intent

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            Dialogs.showGoAPPDialog(context, intent);
        } else {
            if (TYAppService.sNewInitSdkBean != null) {
                show(context, "检查到您并没有安装app,将跳转下载app");
                String tyyappdownloadurl = TYAppService.sNewInitSdkBean.tyyappdownloadurl;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(tyyappdownloadurl);
                intent.setData(content_url);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Stores today's day key so that isShowNotice returns true until the date changes.
     */
    public static void noShowGameNotice(Activity context) {
        if (spUtils == null) {
            spUtils = new SPUtils(context, context.getPackageName() + "tyy");
        }
        long today = Long.parseLong(getTime());
        spUtils.put("isShowNotice", today);
    }

    /**
     * 请求下单失败时回调支付失败并关闭支付页
     *
     * @param activity
     * @param msg
     */
    public static final void onPayReqFail(Activity activity, String msg, final double charge_money) {
        // Order matters. The loading dialog is cleared first, then the game's listener gets the
        // error, then WFTPayEvent(0) is posted. Only after that is the payment page closed:
        // finished directly, or through ClosAllEvent when no activity is given.
        Log.d(TAG, "onPayReqFail() called with: msg = [" + msg + "], charge_money = [" + charge_money + "]");
        Dialogs.cleanDialog();          //关闭加载框
        final PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
        paymentErrorMsg.code = -1;
        paymentErrorMsg.msg = TextUtils.isEmpty(msg) ? "请求下单失败了" : msg;
        paymentErrorMsg.money = charge_money;

        OnPaymentListener onPaymentListener = TYSDKManager.sOnPaymentListener;
        // The toast is shown only when a listener is registered, and show ignores a null activity.
        if (onPaymentListener != null) {
            onPaymentListener.paymentError(paymentErrorMsg);
            show(activity, paymentErrorMsg.msg);
        }
        TYEvent.getDefault().post(new WFTPayEvent(0));
        //判断 activity 是否为null
        if (activity != null) {
            int inAnim = -1;
            int outAnim = -1;

            // Landscape pages slide out sideways and portrait pages slide down, matching the
            // direction they came in.
            if (isLand(activity)) {
                inAnim = Ry.anim.tysdkn_slide_in_from_left;
                outAnim = Ry.anim.tysdkn_slide_out_to_right;
            } else {
                inAnim = Ry.anim.tysdkn_slide_in_from_bottom_to_top;
                outAnim = Ry.anim.tysdkn_slide_out_to_bottom;
            }

            activity.overridePendingTransition(inAnim, outAnim);
            activity.finish();
        } else {
            TYEvent.getDefault().post(new ClosAllEvent());//关闭所有充值页
        }

    }

    /**
     * 请求下单成功时回调支付成功并关闭支付页
     *
     * @param activity
     * @param msg
     */
    public static final void onPayReqSuc(Activity activity, String msg, final double charge_money) {
        // Success counterpart of onPayReqFail. It does not clear dialogs and finishes without a
        // custom animation. An empty msg is replaced with a default success text.
        Log.d(TAG, "onPayReqSuc() called with: msg = [" + msg + "], charge_money = [" + charge_money + "]");
        PaymentCallbackInfo paymentCallbackInfo = new PaymentCallbackInfo();
        paymentCallbackInfo.msg = TextUtils.isEmpty(msg) ? "支付成功" : msg;
        paymentCallbackInfo.money = charge_money;
        OnPaymentListener onPaymentListener = TYSDKManager.sOnPaymentListener;
        if (onPaymentListener != null) {
            onPaymentListener.paymentSuccess(paymentCallbackInfo);
            show(activity, paymentCallbackInfo.msg);
        }
        TYEvent.getDefault().post(new WFTPayEvent(0));
        if (activity != null) {
            activity.finish();
        } else {
            TYEvent.getDefault().post(new ClosAllEvent());//关闭所有充值页
        }
    }

    /**
     * With a new enough companion app, starts the custom action android.tysdk.scheme.main with a
     * sdktotyy URI that carries json unencoded. Otherwise it opens the download URL, or returns
     * when init data is missing. Unlike newOpenApp, no dialog or toast is shown.
     */
    public static final void openApp(Activity context, String json) {
        if (context == null) {
            return;
        }

        Uri uri = null;
        Intent intent = null;
        if (TYAPP(context)) {
            uri = Uri.parse("sdktotyy://www.tyy.com?json=" + json);
            intent = new Intent("android.tysdk.scheme.main");
        } else {
            if (TYAppService.sNewInitSdkBean == null) {
                return;
            }

            String tyyappdownloadurl = TYAppService.sNewInitSdkBean.tyyappdownloadurl;
            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            uri = Uri.parse(tyyappdownloadurl);
        }

        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Starts the package's launcher intent with one string extra. It returns silently when the
     * package has no launch intent. Appending "" turns a null key or value into the text "null".
     */
    public static void openApp(Activity context, String packageName, String key, String value) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        intent.putExtra(key + "", value + "");

        context.startActivity(intent);
    }

    /**
     * The three arguments are checked in order and only logged when missing. An action or URI that
     * no app handles throws ActivityNotFoundException to the caller.
     */
    public static void openAppWithScheme(Context context, String action, String scheme) {
        if (context == null) {
            Log.e("tysdk", "openAppWithScheme: context is null");
            return;
        }

        //action = "android.intent.action.VIEW"
        if (TextUtils.isEmpty(action)) {
            Log.e("tysdk", "openAppWithScheme: action is null");
            return;
        }


        //scheme = "tpmobile://hg_pay"
        if (TextUtils.isEmpty(scheme)) {
            Log.e("tysdk", "openAppWithScheme: url is null");
            return;
        }

        Uri uri = Uri.parse(scheme);
        //创建intent
        Intent intent = new Intent(action);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Performs no null or resolve checks, so a missing browser or a null url surfaces as an
     * exception to the caller.
     */
    public static void openSystemWeb(Activity mCtx, String url) {
        //2.获取浏览器链接:用隐式意图来打开.
        Intent intent = new Intent();
        //3.浏览网页：action = android.intent.action.VIEW
        intent.setAction("android.intent.action.VIEW");
        //4.设置要打开的链接。
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        //5.开启激活Activity
        mCtx.startActivity(intent);
    }

    /**
     * A failure to find a handler is caught. When the exception text names the alipays scheme, the
     * user is asked to install the payment app; other links fail silently.
     */
    public static void openWebView(Activity activity, String link) {
        if (activity == null) {
            Log.e("apput_tysdk", "openWebView: activity 找不到了");
            return;
        }

        if (TextUtils.isEmpty(link)) {
            return;
        }

        try {

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(link);
            intent.setData(content_url);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            String message = e.toString();
            if (message.contains("alipays")) {
                Toast.makeText(activity, "请先安装支付宝", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a multi-line dump of the ids held in TYAppService plus the channel read from
     * META-INF/gamechannel. TYAppService.dm must already be set. The log copy masks clientKey, but
     * the returned string keeps it unmasked.
     */
    public static final String putSDKInfo(Context mCtx) {
        String agentid = TYAppService.agentid;
        String imei = TYAppService.dm.imeil;
        String appid = TYAppService.appid;
        String clientId = TYAppService.clientId;
        String clientKey = TYAppService.clientKey;
        String clientIdEntifier = TYAppService.clientIdEntifier;
        String android_id = TYAppService.dm.android_id;

        String channel = "";
        if (mCtx != null) {
            channel = channel + ChannelUtil.getChannel(mCtx, "META-INF/gamechannel");
        }

        String info = "agentid    : " + agentid + "\n"
                + "imeil    : " + imei + "\n"
                + "appid    : " + appid + "\n"
                + "clientId    : " + clientId + "\n"
                + "clientKey    : " + clientKey + "\n"
                + "clientIdEntifier    : " + clientIdEntifier + "\n"
                + "从metainfo读取的渠道    : " + channel + "\n"
                + "android_id    : " + android_id + "\n";

        // 日志中不输出clientKey
        LG.e("tysdk_info_log", TextUtils.isEmpty(clientKey) ? info : info.replace(clientKey, "******"));
        return info;

    }

    /**
     * Finishes every activity whose client record is paused or stopped. The record class is found
     * by its simple name, either ActivityRecord or ActivityClientRecord. The first exception stops
     * the loop, so later activities stay open.
     */
    public static void recycle() {
        try {
            final Class<?> activityThreadClass =
                    Class.forName("android.app.ActivityThread");
            final Object activityThread =
                    activityThreadClass.getMethod("currentActivityThread").invoke(activityThreadClass);
            final Field activitiesField =
                    activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            final Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.entrySet()) {
                final Object record = ((Map.Entry) activityRecord).getValue();
                Class recordClass = null;
                // This search over nested classes repeats for each entry. If neither name exists,
                // recordClass stays null and the next line throws, which the outer catch absorbs.
                for (Class c : activityThreadClass.getDeclaredClasses()) {
                    if (c.getSimpleName().equals("ActivityRecord") || c.getSimpleName().equals("ActivityClientRecord")) {
                        recordClass = c;
                        break;
                    }
                }
                final Field pausedField = recordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                final boolean paused = (boolean) pausedField.get(record);
                final Field stoppedField = recordClass.getDeclaredField("stopped");
                stoppedField.setAccessible(true);
                final boolean stopped = (boolean) stoppedField.get(record);
                if (paused || stopped) {
                    final Field activityField =
                            recordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    final Activity activity = (Activity) activityField.get(record);
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the current year, month, day, 12-hour-clock hour and minute under "todayRemind". The
     * fields are joined as text without zero padding before parsing to long. The value is then
     * read back only to log it.
     */
    public static void saveCurTime(Activity activity) {
        if (spUtils == null) {
            spUtils = new SPUtils(activity, activity.getPackageName() + "tyy");
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);//获取年份
        int month = calendar.get(Calendar.MONTH) + 1;//获取月份
        int day = calendar.get(Calendar.DAY_OF_MONTH);//获取日
        int hour = calendar.get(Calendar.HOUR);//获取小时
        int minute = calendar.get(Calendar.MINUTE);//获取分钟

        String ss = "" + year + month + day + hour + minute;
        spUtils.put("todayRemind", Long.parseLong(ss));
        long ss1 = (long) spUtils.getSharedPreference("todayRemind", 0l);
        Log.w("TYYSDK", "ss : " + ss1);
    }

    /**
     * Time of the last accepted save, shared across all calls to saveImageToGallery.
     */
    private static long firstTime = 0;

    public static void saveImageToGallery(Activity activity, View screen) {
        long secondTime = System.currentTimeMillis();
        // Calls less than 3000 ms after the last accepted one are dropped silently. firstTime
        // moves only when a save is attempted.
        if (secondTime - firstTime > 3000) {//两次保存间隔大于3秒才执行

            firstTime = secondTime;//更新firstTime

            //把控件当成画布，把画布中的图像缓存到Bitmap中
            screen.buildDrawingCache();

            Bitmap bitmap = screen.getDrawingCache();

            //获取SD卡根目录
            File dir = new File(Environment.getExternalStorageDirectory(), "TyyIMG");
            if (!dir.exists()) {
                dir.mkdir();
            }

            //生成文件名，（图片文件以.jpg结尾）
            String fileName = System.currentTimeMillis() + ".jpg";
            //在SD卡根目录下生成图片
            File file = new File(dir, fileName);
            try {
                //将Bitmap保存到指定文件目录下
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();

                //保存图片后，把图片添加到系统图库中
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), fileName, null);
                //发送广播，通知图库更新图片
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath()));
                activity.sendBroadcast(intent);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // This toast appears even when writing the file failed, because the exceptions above
            // are only printed.
            Toast.makeText(activity, "截屏已保存到图库中", Toast.LENGTH_LONG).show();
        }
    }

    @SuppressWarnings("deprecation")
    public static void setBackgroundOfVersion(View view, Drawable drawable) {
        int sdkVersion = Build.VERSION.SDK_INT; //版本号
        //根据版本号，设置图片。
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Returns themeColor whether or not the view is null. Only a non-null view gets a rounded
     * background of radius 10 px in that colour.
     */
    public static int setTextViewBackground(TextView textView) {
        if (textView != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(10f);
            gradientDrawable.setColor(themeColor);
            textView.setBackgroundDrawable(gradientDrawable);
            return themeColor;
        }
        return themeColor;
    }

    /**
     * Safe to call from any thread. Off the main looper, including on threads with no looper where
     * myLooper is null, the toast is posted to the main thread. message + "" turns null into
     * "null".
     */
    public static final void show(final Context context, final String message) {
        if (context == null) {
            return;
        }

        Looper mainLooper = Looper.myLooper();
        if (mainLooper != Looper.getMainLooper()) {
            LG.i("tysdk_show_nomain",""+message);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message + "", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            LG.i("tysdk_show",""+message);
            Toast.makeText(context, message + "", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same threading rule as show, with isLong choosing LENGTH_LONG over LENGTH_SHORT.
     */
    public static final void show(final Context context, final String message, final boolean isLong) {
        if (context == null) {
            return;
        }


        Looper mainLooper = Looper.myLooper();
        if (mainLooper != Looper.getMainLooper()) {
            LG.i("tysdk_show_nomain",""+message);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (isLong) {
                        Toast.makeText(context, message + "", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, message + "", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else {
            LG.i("tysdk_show",""+message);
            if (isLong) {
                Toast.makeText(context, message + "", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, message + "", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Copies text as plain clip data and confirms with a long toast. showCopy2 differs only in the
     * toast wording.
     */
    public static void showCopy(Context context, String text) {
        if (context == null) {
            Log.e("showCopy", "context is null");
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("simple text", text);
        clipboard.setPrimaryClip(clipData);
        Toast.makeText(context, "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
    }

    public static void showCopy2(Context context, String text) {
        if (context == null) {
            Log.e("showCopy", "context is null");
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("simple text", text);
        clipboard.setPrimaryClip(clipData);
        Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
    }

    /**
     * Writing 0 makes isShowNotice return false, since any real day key is larger.
     */
    public static void showGameNotice(Activity context) {
        if (spUtils == null) {
            spUtils = new SPUtils(context, context.getPackageName() + "tyy");
        }
        spUtils.put("isShowNotice", 0L);
    }


    /**
     * With QQ installed, flag 0 opens a wpa chat and any other flag opens a crm chat. Without QQ,
     * a web page opens instead. A failure to start the activity shows a toast instead of throwing.
     */
    public static void startQQCustomService(String number, int flag, Context ctx) {
        String url = "";
        try {
            if (hasOtherAPP("com.tencent.mobileqq", ctx)) {
                if (flag == 0) {
                    url = "mqq://im/chat?chat_type=wpa&uin=" + number + "&version=1&src_type=web&web_src=oicqzone.com";
                } else {
                    url = "mqqwpa://im/chat?chat_type=crm&uin=" + number + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
                }
            } else {
                url = "https://im.qq.com/immobile";
            }
            Log.w("TYYSDK", "url : " + url);
            Uri uri = Uri.parse(url);
            //创建intent
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            Toast.makeText(ctx, "请检查是否安装QQ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the flag variant, nothing here is caught, so a failure to start the activity
     * propagates to the caller.
     */
    public static void startQQCustomService(String number, Context ctx) {
        String url = "";
        if (hasOtherAPP("com.tencent.mobileqq", ctx)) {
            url = "mqq://im/chat?chat_type=wpa&uin=" + number + "&version=1&src_type=web";
        } else {
            url = "http://wpa.b.qq.com/cgi/wpa.php?ln=2&uin=" + number + "&site=qq&menu=yes";
        }
        Log.w("TYYSDK", "url : " + url);
        Uri uri = Uri.parse(url);
        //创建intent
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, uri));

    }

    public static void switchAccount(final Activity activity) {
        // The logout request is issued on the calling thread before any UI work is queued.
        NetHandler.Logout(null);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LG.e(TAG, "切换账号");
                HeartbeatUtils.closeHeartbeat();
                // Outside isWeiduan mode the SDK closes the page, disables quick login, removes
                // the float window and logs out both itself and TYRSDK. In isWeiduan mode it only
                // notifies the game's switch-account callback, if one is registered.
                if (!TYAppService.isWeiduan) {
                    activity.finish();
                    activity.overridePendingTransition(Ry.anim.tysdkn_slide_in_from_left, Ry.anim.tysdkn_slide_out_to_right);
                    PreferencesUtils.saveisShowQuikLogin(activity, false);
                    FloatWindowUtils.closeFloatWindow();
                    FloatWindowUtils.stop();
                    TYRSDK.getInstance().setSubSDKLogout();
                    UserStatasUtils.logout(activity);
                } else {
                    SwitchAccountCallBack sAccountCallBack = TYSDKManager.accountCallBack;
                    if (sAccountCallBack != null)
                        sAccountCallBack.switchAccount();
                }
            }
        });
    }

    /**
     * PayTask.pay blocks until the payment flow ends, so it runs on a new thread. The result
     * string arrives in the caller's Handler as a message with what alipay_code (1000) and obj set
     * to that result.
     */
    public static void toAlipay(Activity ctx, final String orderparams, final Handler handler, final NetCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(ctx).pay(orderparams, true);
                handler.sendMessage(handler.obtainMessage(alipay_code, result));
            }
        }).start();
    }

    public static final void toTel(Activity activity, String tel  ) {
        // ACTION_DIAL only fills the dialer with the number; it does not place the call.
        final Intent itDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));// 启动拨号
        itDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(itDial);
    }
     /**
      * Returns the app's targetSdkVersion, or 0 for a null context, a missing package manager or
      * name, or any lookup failure.
      */
     public static int targetSdkVersion_get(Context context) {
        if(context == null) {
            return 0;
        } else {
            if(context.getPackageManager() != null && !TextUtils.isEmpty(context.getPackageName())) {
                try {
                    if(context.getPackageManager().getPackageInfo(context.getPackageName(), 0) != null) {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        if(packageInfo != null && packageInfo.applicationInfo != null) {
                            return packageInfo.applicationInfo.targetSdkVersion;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return 0;
        }
    }

    /**
     * True when the target SDK is 23 or higher. The 0 returned on failure makes this false.
     */
    public static boolean veris6(Context context) {
        int sdkVer = targetSdkVersion_get(context);
		return sdkVer >= Build.VERSION_CODES.M;
	}
}

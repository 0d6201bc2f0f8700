/*
 * Hosts the SDK's full-screen panel. The static newInstance variants start it with extras naming a
 * mode (menu, payment, web page, direct action or fragment tag), and onCreate turns that mode into
 * a first OnJump call. OnJump keeps every opened page in fragmentMap, whose insertion order serves
 * as a back stack: the last entry is the visible fragment. popFragment and the back key walk it
 * backwards and finish the activity at a menu page or the last page. Event subscribers let other
 * components open pages, dialogs and apps here, and onActivityResult routes file picks, photo
 * results and payment results.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.sdk.tysdk.TYEvent.Subscribe;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYEvent.ThreadMode;
import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.adapter.MainactAdapter;
import com.sdk.tysdk.bean.ImageBrowseParam;
import com.sdk.tysdk.bean.MainItemBean;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.NewMsgNotice;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.bean.TYWebParam;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.event.AutoLoginEvent;
import com.sdk.tysdk.event.CallPhoneEvent;
import com.sdk.tysdk.event.ClickBlankEvent;
import com.sdk.tysdk.event.ClosAllEvent;
import com.sdk.tysdk.event.DialogEvent;
import com.sdk.tysdk.event.ExitEvent;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.ForgetPassEvent;
import com.sdk.tysdk.event.GiftEvent;
import com.sdk.tysdk.event.MainItemEvent;
import com.sdk.tysdk.event.MoneyRefreshEvent;
import com.sdk.tysdk.event.NewMessageDialogEvent;
import com.sdk.tysdk.event.NewOpenApp;
import com.sdk.tysdk.event.NewWebEvent;
import com.sdk.tysdk.event.NotifyFloatEvent;
import com.sdk.tysdk.event.OpenAppEvent;
import com.sdk.tysdk.event.OpenImagsEvent;
import com.sdk.tysdk.event.OpenNewApp;
import com.sdk.tysdk.event.OpenWebView;
import com.sdk.tysdk.event.QQEvents;
import com.sdk.tysdk.event.QQGroupEvent;
import com.sdk.tysdk.event.ReadMessageEvent;
import com.sdk.tysdk.event.ReturnMainEvent;
import com.sdk.tysdk.event.SchemeOpenAppEvent;
import com.sdk.tysdk.event.SelectItemEvent;
import com.sdk.tysdk.event.SwitchUserEvent;
import com.sdk.tysdk.event.ToTybEvent;
import com.sdk.tysdk.event.ToastEvent;
import com.sdk.tysdk.event.UpdateMineEvent;
import com.sdk.tysdk.event.VerEvent;
import com.sdk.tysdk.event.WFTPayEvent;
import com.sdk.tysdk.fragment.GamePayFragment;
import com.sdk.tysdk.fragment.ImgeBrowseFragment;
import com.sdk.tysdk.fragment.MineFragment;
import com.sdk.tysdk.fragment.NewBaseF;
import com.sdk.tysdk.fragment.PayTyFragment;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.handle.PhotoHandler;
import com.sdk.tysdk.interfaces.MineFragActionListener;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.OnLoad;
import com.sdk.tysdk.interfaces.OnUpdateListener;
import com.sdk.tysdk.interfaces.OnUploadCallBack;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.DimensionUtil;
import com.sdk.tysdk.utils.FloatWindowUtils;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.LG;
import com.sdk.tysdk.utils.PermissionUtil;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.SdkInfoUtil;
import com.sdk.tysdk.utils.TYLog;
import com.sdk.tysdk.utils.UserStatasUtils;
import com.tygrm.sdk.TYRUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * OnJump passes this activity to TYFactory.getFragment, so created fragments can reach OnJump,
 * OnBack and photoSelect through the two listener interfaces.
 */
public class TYActivity extends FragmentActivity implements OnFragJumpListener, MineFragActionListener {
    private static final String TAG = TYActivity.class.getSimpleName();
    private ListView tysdkn_main_left_lisview;
    private View tysdkn_ty_top_head;
    private FrameLayout tysdkn_frame_contain;
    private MainactAdapter adapter;
    /**
     * The fragment OnJump showed last; it is hidden in the same transaction that shows or adds the
     * next page, and while it is still null the first page is added without any hide.
     */
    private NewBaseF currentFragment;
    private int index = 0;

    //用来管理fragment
    private LinkedHashMap<String, NewBaseF> fragmentMap = new LinkedHashMap<>();
    /**
     * Assigned in onCreate before the mode branches run; OnJump logs an error and does nothing
     * while it is null.
     */
    private FragmentManager mSupportFragmentManager;


    private String mTitle;
    private int mType;
    private String mUrl;
    private TYPayParam mPayParam;
    /**
     * The actionparam extra; payment and web modes fall back to it when no bean or URL was
     * supplied, and ToTybEvent reuses it as the PayTyFragment parameter.
     */
    private String actionParam;

    // FragmentTag
    private String fragmentTag;
    private String action;
    /**
     * Set together with money by WFTPayEvent and read in topIsWebViewFragment as the name of the
     * script function that receives the payment outcome text.
     */
    private String webviewFunc;
    /**
     * Replaced by initPhotoSelect and by every pick in showSeletePhotoDialog; whichever handler is
     * current gets first say over activity results that are not WebView file picks.
     */
    private PhotoHandler mPhotoHandler;

    /**
     * Pending WebView chooser callbacks, one per callback style; webGetFile stores them and
     * onActivityResult answers whichever is set and then clears both.
     */
    ValueCallback<Uri> uploadMsg;
    ValueCallback<Uri[]> filePathCallback;

    /**
     * String markers for menu red dots: jumpNewMsg adds "3" for system messages, "1" for gift or
     * discount messages and "0" for discount trade; clearRedMsg removes them, and the whole list
     * is handed to the adapter.
     */
    public ArrayList redList = new ArrayList();
    /**
     * Created while the activity is constructed on the main thread, so the delayed post in the
     * ReturnMainEvent handler also runs there.
     */
    Handler mHandler = new Handler();
    /**
     * Request codes for camera, storage and phone permission requests; onRequestPermissionsResult
     * only forwards to super, so an action blocked by a missing permission must be started again
     * after a grant.
     */
    private static int REQUESTCAMERA = 4545;
    private static int REQUESTWRITE = 4546;
    public static int REQUESTCALLPHONE = 4547;
    /**
     * Amount stored by the last WFTPayEvent and reported with the payment outcome in
     * onActivityResult; stays 0 if no such event arrived.
     */
    private double money;

    /**
     * Starts the given mode with payparam as the actionparam extra; returns without starting
     * anything when there is no caller or TYAppService.token is null, and disables the open
     * animation.
     */
    public static void newInstance(Activity activity, int type, String payparam) {
        if (activity == null) {
            return;
        }
        //未登录直接返回
        if (TYAppService.token == null) {
            return;
        }
        Intent intent = new Intent(activity, TYActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("actionparam", payparam);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Opens mode 2, a web page for url with title; an empty url or a missing token returns before
     * anything starts.
     */
    public static void newInstance(Activity activity, String url, String title) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //未登录直接返回
        if (TYAppService.token == null) {
            return;
        }
        Intent intent = new Intent(activity, TYActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
    /**
     * Starts mode 3 with crossed-over extras: the actionparam argument travels as "action",
     * payparam as "actionparam" and the action argument as "childfragment". onCreate reads them
     * back under the same keys and uses position as an index into the menu items, so it must be in
     * range.
     */
    public static void newInstance(Activity activity, String action, String actionparam, String payparam, int position) {
        if (activity == null) {
            return;
        }
        if (actionparam == null) {
            return;
        }
        //未登录直接返回
        if (TYAppService.token == null) {
            return;
        }
        Intent intent = new Intent(activity, TYActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("action", actionparam);
        intent.putExtra("actionparam", payparam);
        intent.putExtra("childfragment", action);
        intent.putExtra("postion", position);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Opens mode 0, the side-menu home page, with a horizontal slide in landscape and a bottom-up
     * slide in portrait.
     */
    public static void newInstance(Activity activity) {
        if (activity == null) {
            return;
        }
        //未登录直接返回
        if (TYAppService.token == null) {
            return;
        }
        Intent intent = new Intent(activity, TYActivity.class);
        intent.putExtra("type", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        int enterId = 0;
        int exitId = 0;
        if (AppUtils.isLand(activity)) {
            enterId = Ry.anim.tysdkn_slide_out_to_left;
            exitId = Ry.anim.tysdkn_slide_in_from_right;

            activity.overridePendingTransition(enterId, exitId);
        } else {
            enterId = Ry.anim.tysdkn_slide_in_from_bottom_to_top;
            exitId = Ry.anim.tysdkn_slide_out_to_bottom;
            activity.overridePendingTransition(enterId, exitId);
        }
    }

    /**
     * Puts no type extra, so mType becomes -1 and none of onCreate's mode branches run; only
     * switchFragment then opens fragmentTag with action as its parameter.
     */
    public static void newInstanceSwitchFrg(Activity activity, String fragmentTag, String action) {
        if (activity == null) {
            return;
        }
        //未登录直接返回
        if (TYAppService.token == null) {
            return;
        }
        Intent intent = new Intent(activity, TYActivity.class);
        intent.putExtra("fragmentTag", fragmentTag);
        intent.putExtra("action", action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        int enterId = 0;
        int exitId = 0;
        if (AppUtils.isLand(activity)) {
            enterId = Ry.anim.tysdkn_slide_out_to_left;
            exitId = Ry.anim.tysdkn_slide_in_from_right;
            activity.overridePendingTransition(enterId, exitId);
        } else {
            enterId = Ry.anim.tysdkn_slide_in_from_bottom_to_top;
            exitId = Ry.anim.tysdkn_slide_out_to_bottom;
            activity.overridePendingTransition(enterId, exitId);
        }
    }

    /**
     * Opens mode 1 with a serialized TYPayParam; unlike the other starters it does not check
     * TYAppService.token.
     */
    public static void newInstance(Activity activity, TYPayParam param) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, TYActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("param", param);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        int enterId = 0;
        int exitId = 0;
        if (AppUtils.isLand(activity)) {
            enterId = Ry.anim.tysdkn_slide_out_to_left;
            exitId = Ry.anim.tysdkn_slide_in_from_right;
            activity.overridePendingTransition(enterId, exitId);
        } else {
            enterId = Ry.anim.tysdkn_slide_in_from_bottom_to_top;
            exitId = Ry.anim.tysdkn_slide_out_to_bottom;
            activity.overridePendingTransition(enterId, exitId);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering first lets the subscribers below receive events posted by anything onCreate
        // triggers; onDestroy unregisters.
        TYEvent.getDefault().register(this);
        // Initializes Ry with this activity before any Ry layout, id or anim value is read below.
        Ry.init(this);
        // requestWindowFeature must run before setContentView; Android throws if the content is
        // already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        boolean isLand = AppUtils.isLand(this);
        int listviewWidth = 0;
        int screenHeight = DimensionUtil.getHeight(this);
        int screenWidth = DimensionUtil.getWidth(this);

        LinearLayout.LayoutParams ll_params = null;
        if (isLand) {
            setContentView(Ry.layout.tysdkn_ty_act);
            initView();
            // The adapter field is only created further down, so at this point the measurement
            // returns the 60dp fallback.
            listviewWidth = setListViewBasedOnChildren(tysdkn_main_left_lisview);
            // The content frame gets a fixed width of screenHeight minus the list width minus
            // 40dp; for example at density 3, with dip2px giving 180 and 120, a 1080 px height
            // yields 1080 - 180 - 120 = 780 px.
            ll_params = new LinearLayout.LayoutParams(screenHeight - listviewWidth - DimensionUtil.dip2px(this, 40), LinearLayout.LayoutParams.MATCH_PARENT);
            tysdkn_frame_contain.setLayoutParams(ll_params);
        } else {
            setContentView(Ry.layout.tysdkn_ty_act_portrait);
            initView();
            ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ll_params.gravity = Gravity.BOTTOM;
            tysdkn_frame_contain.setLayoutParams(ll_params);

        }
        // The floating window stays hidden while this screen is open; finish() makes it visible
        // again.
        FloatWindowView.getInstance(this).setVisibility(View.GONE);

        // Fills mType and the other intent fields before the mode branches below read them.
        handleIntent();
        TYAppService.isOpenYaoYiYao = true;

        adapter = new MainactAdapter(this);
        tysdkn_main_left_lisview.setAdapter(adapter);

        mSupportFragmentManager = getSupportFragmentManager();
        FloatWindowView.getInstance(this).hideNewMsgTip();

        // Mode 0: returnMain opens the first menu page, and each menu tap opens the tapped item's
        // page.
        if (mType == 0) {
            returnMain();
            tysdkn_main_left_lisview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MainItemBean item = adapter.getItems().get(position);
                    Log.w("TYYSDK", "getAction : " + item.getAction());
                    Log.w("TYYSDK", "getActionurl : " + item.getActionurl());
                    Log.w("TYYSDK", "getContent : " + item.getContent());
                    Log.w("TYYSDK", "getNormalbg : " + item.getNormalbg());
                    Log.w("TYYSDK", "getNortextcolor : " + item.getNortextcolor());
                    Log.w("TYYSDK", "getState : " + item.getState());
                    Log.w("TYYSDK", "getSeltextcolor : " + item.getSeltextcolor());
                    Log.w("TYYSDK", "getSelectbg : " + item.getSelectbg());
                    // Tapping the already selected item does nothing, so its page is not rebuilt
                    // or re-added.
                    if (item.isSelected()) {
                        return;
                    }
                    adapter.setSelect(item);
                    OnJump(null, item.getAction(), item.getActionurl());
                }
            });
        }

        else if (mType == 1) {
            // Mode 1 hides the menu and marks the screen as opened for payment, so cancelPay can
            // report a cancel when the single payment page is closed with back.
            tysdkn_main_left_lisview.setVisibility(View.GONE);
            openedForPay = true;
            if (mPayParam == null && TextUtils.isEmpty(actionParam)) {
                Toast.makeText(this, "支付参数为null", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // Prefers the JSON form of mPayParam and falls back to actionParam; launched through
            // newInstance(activity, 1, json) the order parameter is that json string.
            String orderParam = "";
            if (mPayParam != null) {
                orderParam = JsonUtil.parseBeanToJson(mPayParam);
            }
            if (TextUtils.isEmpty(orderParam) && !TextUtils.isEmpty(actionParam)) {
                orderParam = actionParam;
            }
            adapter.setSelect(null);
            String payFragmentTag = "";

            // The web payment page is used only when init data exists, names a non-empty paygame
            // and payCanWeb() is true; otherwise the native GamePayFragment opens.
            if (TYAppService.sNewInitSdkBean != null
                    && !TextUtils.isEmpty(TYAppService.sNewInitSdkBean.paygame)
                    && TYAppService.sNewInitSdkBean.payCanWeb()) {
                Log.w("TYYSDK", "TYAppService.sNewInitSdkBean : iffffffff " + orderParam);

                payFragmentTag = WebViewFragment.TAG;
            } else {
                Log.w("TYYSDK", "TYAppService.sNewInitSdkBean : elseelseelseelseelse " + orderParam);

                payFragmentTag = GamePayFragment.TAG;
            }
            OnJump(null, payFragmentTag, orderParam);
        }

        else if (mType == 2) {
            // Mode 2 opens a web page with no menu item selected; menu taps work as in mode 0.
            tysdkn_main_left_lisview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MainItemBean item = adapter.getItems().get(position);
                    if (item.isSelected()) {
                        return;
                    }
                    adapter.setSelect(item);
                    OnJump(null, item.getAction(), item.getActionurl());
                }
            });
            adapter.setSelect(null);
            // With neither a URL nor actionParam there is nothing to show, so the activity closes
            // at once with a left-to-right slide and skips the rest of onCreate.
            if (TextUtils.isEmpty(mUrl) && TextUtils.isEmpty(actionParam)) {
                finish();
                overridePendingTransition(Ry.anim.tysdkn_slide_in_from_left, Ry.anim.tysdkn_slide_out_to_right);
                return;
            }
            else {
                // mUrl and mTitle are wrapped in TYWebParam JSON, the same format MainItemEvent
                // and NewWebEvent hand to WebViewFragment.
                String webparam = "";
                if (!TextUtils.isEmpty(mUrl)) {
                    TYWebParam twp = new TYWebParam();
                    twp.url = mUrl;
                    twp.title = mTitle;
                    webparam = JsonUtil.parseBeanToJson(twp);
                }
                if (TextUtils.isEmpty(webparam) && !TextUtils.isEmpty(actionParam)) {
                    webparam = actionParam;
                }
                OnJump(null, WebViewFragment.TAG, webparam);
            }
        }

        else if (mType == 3) {
            // action here is what the mode-3 starter received as actionparam, and childfragment
            // its action argument; the default position of 1 applies only when the extra is
            // missing.
            String fragment = getIntent().getStringExtra("childfragment");
            String action = getIntent().getStringExtra("action");
            String params = getIntent().getStringExtra("actionparam");
            int position = getIntent().getIntExtra("postion", 1);
            adapter.setSelect(adapter.getItems().get(position));
            tysdkn_main_left_lisview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MainItemBean item = adapter.getItems().get(position);
                    if (item.isSelected()) {
                        return;
                    }
                    adapter.setSelect(item);
                    OnJump(null, item.getAction(), item.getActionurl());
                }
            });
            // An empty action returns from onCreate, skipping switchFragment, getAllMoneyInfo and
            // the permission request; a non-empty childfragment takes precedence over params as
            // the page parameter.
            if (action.isEmpty()) return;
            if (!fragment.isEmpty()){
                OnJump(null, action, fragment);
            }else {
                OnJump(null, action, params);
            }
        }

        // Runs for every mode but only opens a page when a fragmentTag extra was supplied;
        // otherwise OnJump returns on the empty action.
        switchFragment();
        getAllMoneyInfo();
        SdkInfoUtil.requestPermissions_configAndSavaeData(this, REQUESTWRITE);
    }

    /**
     * Clears and drops fragmentMap; popFragment, cancelPay, topIsWebViewFragment and the avatar
     * callback test it for null before use.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TYAppService.isOpenYaoYiYao = false;
        TYEvent.getDefault().unregister(this);
        fragmentMap.clear();
        fragmentMap = null;
    }

    /**
     * Reads every extra any starter may set; a missing type leaves mType at -1, which matches no
     * mode branch.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        fragmentTag = intent.getStringExtra("fragmentTag");
        action = intent.getStringExtra("action");
        mUrl = intent.getStringExtra("url");
        mType = intent.getIntExtra("type", -1);
        mPayParam = (TYPayParam) intent.getSerializableExtra("param");
        actionParam = intent.getStringExtra("actionparam");
    }

    /**
     * Looks up the three views from whichever layout onCreate chose; the top header serves as the
     * close area.
     */
    private void initView() {
        Dialogs.cleanDialog();
        tysdkn_frame_contain = findViewById(Ry.id.tysdkn_frame_contain);
        tysdkn_ty_top_head = findViewById(Ry.id.tysdkn_ty_top_head);
        tysdkn_main_left_lisview = findViewById(Ry.id.tysdkn_main_left_lisview);
        // Tapping the header posts ClickBlankEvent, closes the screen with an
        // orientation-dependent slide and brings the floating window back, asking the float
        // manager to refresh when one exists.
        tysdkn_ty_top_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TYEvent.getDefault().post(new ClickBlankEvent());
                finish();
                int enterId = 0;
                int exitId = 0;
                if (AppUtils.isLand(TYActivity.this)) {
                    enterId = Ry.anim.tysdkn_slide_out_to_left;
                    exitId = Ry.anim.tysdkn_slide_out_to_right;
                    overridePendingTransition(enterId, exitId);
                } else {
                    enterId = Ry.anim.tysdkn_slide_in_from_bottom_to_top;
                    exitId = Ry.anim.tysdkn_slide_out_to_bottom;
                    overridePendingTransition(enterId, exitId);
                }
                FloatWindowView.getInstance(TYActivity.this).setVisibility(View.VISIBLE);
                FloatWindowManager floatWindowManager = FloatWindowUtils.mFloatWindowManager;
                if(floatWindowManager!=null){
                    floatWindowManager.notifyFloat();
                }
            }

        });
    }

    /**
     * 获取所有我的金额信息
     */
    private void getAllMoneyInfo() {
        // Both callbacks are empty, so this request leaves no state in this activity.
        NetHandler.getpayaccount(new NewNetCallBack<NewZJInfo>() {

            @Override
            public void onSuccess(NewZJInfo data) {

            }

            @Override
            public void onFail(OnetError errorCode) {

            }
        });
    }

    /**
     * InitAllData runs in both onStart and onResume, so a fresh launch triggers it twice.
     */
    @Override
    protected void onStart() {
        super.onStart();
        NetHandler.InitAllData(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetHandler.InitAllData(getApplicationContext());
        Dialogs.cleanDialog();
    }


    /**
     * Picks index from the first pending notice flag and clears only that flag (system gives 3,
     * gift or coupon 1, none 0), then opens and selects the first menu item when the init data has
     * more than three items; with three or fewer nothing is opened.
     */
    private void returnMain() {
        if (NewMsgNotice.getInstance().isSystemMsg()) {
            NewMsgNotice.getInstance().setSystemMsg(false);
            index = 3;
        } else if (NewMsgNotice.getInstance().isGiftMsg()) {
            NewMsgNotice.getInstance().setGiftMsg(false);
            index = 1;
        } else if (NewMsgNotice.getInstance().isCouponMsg()) {
            NewMsgNotice.getInstance().setCouponMsg(false);
            index = 1;
        } else {
            index = 0;
        }
        if (TYAppService.sNewInitSdkBean != null) {
            List<MainItemBean> mainitem = TYAppService.sNewInitSdkBean.mainitem;
            if (mainitem != null && mainitem.size() > 3) {
                MainItemBean item = TYAppService.sNewInitSdkBean.mainitem.get(0);
                adapter.setSelect(item);
                OnJump(null, item.getAction(), item.getActionurl());
            }
        }

    }

    private void switchFragment() {
        OnJump(null, fragmentTag, action);
    }

    /**
     * Reuses the cached fragment when its key exists and the caller passed none or that same
     * instance; the entry is removed and re-inserted so it becomes the last, top entry. Otherwise
     * any fragment under the key is removed, a new one comes from TYFactory unless supplied, and
     * it is added to the frame tagged with its key while the previous page is only hidden, never
     * removed.
     */
    @Override
    public void OnJump(NewBaseF fragment, String action, String actionUrl) {

        if (mSupportFragmentManager == null) {
            TYLog.e("mSupportFragmentManager is null!");
            return;
        }

        if (TextUtils.isEmpty(action)) {
            return;
        }

        FragmentTransaction transaction = mSupportFragmentManager.beginTransaction();
        String key = "";
        // useActionAsKey is a one-shot flag from popFragment, where action already is a stored
        // key; hashing it again would give a different key and add a second page.
        if (useActionAsKey) {
            useActionAsKey = false;
            key = action;
        } else {
            key = produceKey(action, actionUrl);
        }
        if (fragmentMap.containsKey(key) && (fragment == null || fragment == fragmentMap.get(key))) {
            fragment = fragmentMap.get(key);
            //重新放入，使其位于末尾
            fragmentMap.remove(key);
            fragmentMap.put(key, fragment);
            // Hiding currentFragment relies on a page already showing, which holds whenever the
            // map has entries.
            transaction.hide(currentFragment).show(fragment).commit();
            currentFragment = fragment;
        } else {
            // 传入的新页面与已打开的页面同 key 时替换旧页面
            NewBaseF old = fragmentMap.remove(key);
            if (old != null) {
                transaction.remove(old);
            }
            if (fragment == null) {
                fragment = TYFactory.getFragment(this, action, actionUrl, this);
            }
            // An action TYFactory cannot build leaves the screen unchanged.
            if (fragment == null) {
                return;
            }
            // A MineFragment gets an UpdateMineEvent before it is added.
            sendMineEvent(fragment);

            fragmentMap.put(key, fragment);
            if (currentFragment == null) {
                currentFragment = fragment;
                transaction.add(Ry.id.tysdkn_frame_contain, currentFragment, key).commit();
            } else {
                transaction.hide(currentFragment).add(Ry.id.tysdkn_frame_contain, fragment, key).commit();
                currentFragment = fragment;

            }

        }
    }

    /**
     * Posts UpdateMineEvent only for MineFragment instances, both when OnJump creates one and when
     * popFragment reveals one.
     */
    public void sendMineEvent(NewBaseF fragment) {
        if (fragment instanceof MineFragment) {
            TYEvent.getDefault().post(new UpdateMineEvent());
        }
    }

    /**
     * Builds action followed by the hash of action plus actionUrl, a null or empty actionUrl
     * counting as nothing. Example: action "A" with no URL hashes "A" to 65, key "A65"; with URL
     * "x" the source "Ax" hashes to 65*31+120 = 2135, key "A2135". The same action and parameter
     * always give the same key, which is how cached pages are found.
     */
    private String produceKey(String action, String actionUrl) {
        String keySource = action + (TextUtils.isEmpty(actionUrl) ? "" : actionUrl);
        int keyHash = keySource.hashCode();

        return action + keyHash;
    }

    /**
     * Maps a menu type to its marker (0 to "0", 1 to "1", 2 to "3"), removes one occurrence and
     * refreshes the adapter; other types change nothing. hasnewnotice then mirrors whether any
     * marker remains.
     */
    public void clearRedMsg(int type) {
        switch (type) {
            case 0:
                if (redList.contains("0")) {
                    redList.remove("0");
                    adapter.setRedMsgNotify(redList);
                }
                break;
            case 1:
                if (redList.contains("1")) {
                    redList.remove("1");
                    adapter.setRedMsgNotify(redList);
                }
                break;
            case 2:
                if (redList.contains("3")) {
                    redList.remove("3");
                    adapter.setRedMsgNotify(redList);
                }
                break;
        }

        if (redList == null || redList.isEmpty() || redList.size() <= 0) {
            TYAppService.hasnewnotice = false;
        } else {
            TYAppService.hasnewnotice = true;
        }
    }


    /**
     * Adds a marker for each stored time above zero, appending again on every call, so repeated
     * calls can hold several copies of a marker while clearRedMsg removes one per call.
     */
    public void jumpNewMsg() {
        long systemMsgTime = TYRUtils.getIsBlockNewMsgTime(getApplicationContext(), "newMsgMsgTime");
        long giftMsgTime = TYRUtils.getIsBlockNewMsgTime(getApplicationContext(), "newMsgGiftTime");
        long discountMsgTime = TYRUtils.getIsBlockNewMsgTime(getApplicationContext(), "newMsgDiscountTime");
        long discountTradTime = TYRUtils.getIsBlockNewMsgTime(getApplicationContext(), "newDiscountTradTime");


        if (systemMsgTime > 0) {
            redList.add("3");
        }
        if (giftMsgTime > 0 || discountMsgTime > 0) {
            redList.add("1");
        }
        if (discountTradTime > 0) {
            redList.add("0");
        }
        // maxTime is the system time only when it is strictly larger than both others, otherwise
        // the larger of gift and discount; system 5, gift 5, discount 0 gives 5 through the else
        // branch. The adapter is refreshed when maxTime or the trade time is positive.
        long maxTime = 0;
        if (systemMsgTime > giftMsgTime && systemMsgTime > discountMsgTime) {
            maxTime = systemMsgTime;
        } else {
            maxTime = giftMsgTime > discountMsgTime ? giftMsgTime : discountMsgTime;
        }
        if (maxTime > 0) {
            adapter.setRedMsgNotify(redList);
        } else if (discountTradTime > 0) {
            adapter.setRedMsgNotify(redList);
        }
    }


    /**
     * Handles only the first event of a held back key. With pages open, a web page that can go
     * back consumes it; otherwise cancelPay may report a cancel and OnBack pops one page, and the
     * event is always consumed. With no pages the floating window is shown and default handling
     * follows.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (fragmentMap.size() > 0) {
                NewBaseF oldF = getTopEntry(fragmentMap).getValue();
                // 网页可以后退时只做网页后退
                if (oldF instanceof WebViewFragment && ((WebViewFragment) oldF).webBack()) {
                    return true;
                }
                cancelPay();
                OnBack();
                return true;
            }
            FloatWindowView.getInstance(this).setVisibility(View.VISIBLE);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set only in mode 1; cancelPay does nothing otherwise.
     */
    boolean openedForPay;

    /**
     * Reports a cancelled payment with amount 0 only when the payment page or its web replacement
     * is the single remaining page, so the pop that follows finishes the activity; with more pages
     * back just pops one.
     */
    private void cancelPay() {
        if (openedForPay) {
            if (fragmentMap != null && fragmentMap.size() > 0) {
                NewBaseF top = getTopEntry(fragmentMap).getValue();
                if (fragmentMap.size() != 1 || !(top instanceof GamePayFragment || top instanceof WebViewFragment)) {
                    return;
                }
                AppUtils.onPayReqFail(this, "取消支付", 0);
            }
        }
    }


    void switchUser() {
        AppUtils.switchAccount(this);
    }
    /**
     * Set by popFragment right before OnJump and cleared by OnJump on its next call.
     */
    private boolean useActionAsKey = false;

    @Override
    public void OnBack() {
        popFragment();
    }

    /**
     * Goes back one page. It finishes the activity instead when one page is left or when the top
     * page belongs to a menu item, whose key equals produceKey of that item's action and URL.
     * Otherwise the top fragment is removed and the new last entry is shown through OnJump, as its
     * menu item (also selected in the adapter) or, for other pages, under its stored key with
     * useActionAsKey set.
     */
    private void popFragment() {
        if (fragmentMap == null) {
            return;
        }
        if (fragmentMap.size() > 0) {
            //只剩一个fragment时直接关闭
            if (fragmentMap.size() - 1 == 0) {
                this.finish();
                int enterId = 0;
                int exitId = 0;
                if (AppUtils.isLand(this)) {
                    enterId = Ry.anim.tysdkn_slide_in_from_left;
                    exitId = Ry.anim.tysdkn_slide_out_to_right;
                    overridePendingTransition(enterId, exitId);
                } else {
                    enterId = Ry.anim.tysdkn_slide_in_from_bottom_to_top;
                    exitId = Ry.anim.tysdkn_slide_out_to_bottom;
                    overridePendingTransition(enterId, exitId);
                }
                return;
            }
            //移除上一个Fragment

            Map.Entry<String, NewBaseF> topEntry = getTopEntry(fragmentMap);
            //需要依据Key 判断一下topEntry是否主菜单项
            String preTag = topEntry.getKey();
            NewBaseF toRemoveFragment = topEntry.getValue();

            for (MainItemBean item : adapter.getItems()) {
                if (produceKey(item.getAction(), item.getActionurl()).equals(preTag)) {
                    this.finish();
                    int enterId = 0;
                    int exitId = 0;
                    if (AppUtils.isLand(this)) {
                        enterId = Ry.anim.tysdkn_slide_in_from_left;
                        exitId = Ry.anim.tysdkn_slide_out_to_right;
                        overridePendingTransition(enterId, exitId);
                    } else {
                        enterId = Ry.anim.tysdkn_slide_in_from_bottom_to_top;
                        exitId = Ry.anim.tysdkn_slide_out_to_bottom;
                        overridePendingTransition(enterId, exitId);
                    }
                    return;
                }
            }

            fragmentMap.remove(preTag);
            // commitAllowingStateLoss lets this removal run even after the activity state has been
            // saved, where commit would throw.
            mSupportFragmentManager.beginTransaction().remove(toRemoveFragment).commitAllowingStateLoss();
            //将上一个显示
            Map.Entry<String, NewBaseF> newTopEntry = getTopEntry(fragmentMap);
            preTag = newTopEntry.getKey();
            final NewBaseF newTopFragment = newTopEntry.getValue();
            //需要通知mineFragment更新界面数据
            sendMineEvent(newTopFragment);

            for (MainItemBean item : adapter.getItems()) {
                if (produceKey(item.getAction(), item.getActionurl()).equals(preTag)) {
                    // OnJump recomputes the same key and, since newTopFragment is the stored
                    // instance, only moves it to the end and shows it.
                    OnJump(newTopFragment, item.getAction(), item.getActionurl());
                    adapter.setSelect(item);
                    return;
                }
            }
            useActionAsKey = true;
            OnJump(newTopFragment, preTag, newTopFragment.actionParam);
        } else {
            //需要Finish
            finish();
            // Reached with an empty map; finishes and then hides the floating window that finish()
            // had just shown.
            int enterId = 0;
            int exitId = 0;
            if (AppUtils.isLand(TYActivity.this)) {
                enterId = Ry.anim.tysdkn_slide_in_from_left;
                exitId = Ry.anim.tysdkn_slide_out_to_right;
                overridePendingTransition(enterId, exitId);
            } else {
                enterId = Ry.anim.tysdkn_slide_in_from_bottom_to_top;
                exitId = Ry.anim.tysdkn_slide_out_to_bottom;
                overridePendingTransition(enterId, exitId);
            }
            FloatWindowView.getInstance(this).setVisibility(View.GONE);

        }
    }

    /**
     * Walks the whole entry set and returns the last entry, the most recently inserted or
     * re-inserted page; an empty map gives null, so callers check size first.
     */
    public <K, V> Map.Entry<K, V> getTopEntry(LinkedHashMap<K, V> map) {
        Set<Map.Entry<K, V>> entries = map.entrySet();
        Iterator<Map.Entry<K, V>> iterator = entries.iterator();
        Map.Entry<K, V> topEntry = null;
        while (iterator.hasNext()) {
            topEntry = iterator.next();
        }
        return topEntry;
    }

    /**
     * Every close path goes through here: clears isShowFloatLayout, re-enables and shows the
     * floating window and sets a no-animation transition; callers that call
     * overridePendingTransition after finish() replace it with their own.
     */
    @Override
    public void finish() {
        TYAppService.isShowFloatLayout = false;
        super.finish();
        overridePendingTransition(0, 0);
        FloatWindowView.getInstance(this).setEnabled(true);
        FloatWindowView.getInstance(this).setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AutoLoginEvent event) {

        boolean isAutoLogin = event.isAutoLogin;
        PreferencesUtils.saveisShowQuikLogin(this, isAutoLogin);
    }

    /**
     * Pops one page by popFragment's rules, the same path as the back key but without the web-back
     * check or cancelPay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClosAllEvent event) {
        popFragment();
    }

    /**
     * Replaces the no-animation transition set by finish() with a left-to-right slide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishSDkEvent event) {
        finish();
        overridePendingTransition(Ry.anim.tysdkn_slide_in_from_left, Ry.anim.tysdkn_slide_out_to_right);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReadMessageEvent event) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Logs out, sends the user to the home screen and ends the whole process with System.exit(0),
     * so nothing runs afterwards, onDestroy included.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExitEvent event) {
        NetHandler.Logout(null);
        UserStatasUtils.logout(this);
        AppUtils.recycle();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        System.exit(0);
    }

    /**
     * Only moves the menu highlight; no page is opened. position must be a valid menu index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectItemEvent event) {
        int position = event.position;
        final MainItemBean mainItemBean = adapter.getItems().get(position);
        if (mainItemBean.isSelected()) {
            return;
        }
        adapter.setSelect(mainItemBean);
    }

    /**
     * An empty url is ignored; otherwise a web page opens keyed by the URL and title JSON, so the
     * same link and title bring back the cached page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainItemEvent event) {
        String title = event.title;
        String url = event.url;
        if (!TextUtils.isEmpty(url)) {
            TYWebParam twp = new TYWebParam();
            twp.url = url;
            twp.title = title;

            String orderParam = JsonUtil.parseBeanToJson(twp);
            OnJump(null, WebViewFragment.TAG, orderParam);
        }
        return;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewOpenApp event) {
        AppUtils.newOpenApp(this, event.params);
    }


    /**
     * Measures every menu row with measure(0, 0), whose zero specs mean UNSPECIFIED, sets the list
     * width to the widest row and returns that width. When there is no adapter, or every row
     * measured 0 wide, it returns 60dp in pixels, though in the second case the list itself still
     * gets width 0.
     */
    public int setListViewBasedOnChildren(ListView listView) {
        MainactAdapter listAdapter = adapter;
        if (listAdapter == null) {
            return DimensionUtil.dip2px(this, 60);
        }
        int maxwidth = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            int itemWidth = listItem.getMeasuredWidth();
            if (itemWidth > maxwidth) {
                maxwidth = itemWidth;
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.width = maxwidth;
        listView.setLayoutParams(params);
        maxwidth = maxwidth == 0 ? DimensionUtil.dip2px(this, 60) : maxwidth;
        return maxwidth;
    }


    /**
     * An empty list is ignored; otherwise images and start position go to ImgeBrowseFragment as
     * JSON, so the same list and position reopen the cached browser page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenImagsEvent event) {
        int position = event.position;
        ArrayList<String> imags = event.getImags();
        if (imags.size() > 0) {
            String params = "";
            ImageBrowseParam browseParam = new ImageBrowseParam();
            browseParam.imags = imags;
            browseParam.position = position;
            params = JsonUtil.parseBeanToJson(browseParam);
            OnJump(null, ImgeBrowseFragment.TAG, params);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GiftEvent event) {
        Dialogs.showDialog_code(this, event.title, event.content, event.copyButtonText, event.code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Reads forceUpdate from TYAppService.sNewInitSdkBean, so init data must be loaded before this
     * event arrives; choosing update opens url through AppUtils.openWebView, skip does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VerEvent event) {
        final String url = event.url;
        Dialogs.showUpdata(this, TYAppService.sNewInitSdkBean.forceUpdate, url, new OnUpdateListener() {
            @Override
            public void skip() {

            }

            @Override
            public void update() {
                AppUtils.openWebView(TYActivity.this, url);

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewMessageDialogEvent event) {
        Dialogs.showMessageDialog(this, event.title, event.content, event.closeText);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenAppEvent event) {
        AppUtils.openApp(this, event.data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenNewApp event) {
        AppUtils.openApp(this, event.packageName, event.key, event.value);
    }

    /**
     * Reopens the first menu page, then posts MoneyRefreshEvent 200 ms later on the main thread
     * through mHandler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReturnMainEvent event) {
        returnMain();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                TYEvent.getDefault().post(new MoneyRefreshEvent());
            }
        }, 200);

    }

    /**
     * Opens any url as a web page the same way as MainItemEvent, keyed by the URL and title JSON.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewWebEvent event) {
        String url = event.url;
        String title = event.title;
        TYWebParam twp = new TYWebParam();
        twp.url = url;
        twp.title = title;

        String orderParam = JsonUtil.parseBeanToJson(twp);
        OnJump(null, WebViewFragment.TAG, orderParam);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyFloatEvent event) {
        Log.w("showFloatLayout", "NotifyFloatEvent x : ");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallPhoneEvent event) {
        AppUtils.toTel(this, event.number);
    }

    /**
     * Has no thread mode, unlike the other handlers; it only stores the amount and script function
     * used by the next payment result, overwriting earlier values.
     */
    @Subscribe
    public void onEvent(WFTPayEvent event) {
        this.money = event.money;
        this.webviewFunc = event.webviewFunc;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QQEvents events) {
        AppUtils.startQQCustomService(events.qq, events.type, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QQGroupEvent events) {
        AppUtils.joinQQGroup(this, events.qqGroup);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenWebView view) {
        AppUtils.openWebView(this, view.url);
    }



    /**
     * Opens PayTyFragment with the launch actionParam, which is null unless the starter set it;
     * the same value each time gives the same key and the cached page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToTybEvent event) {
        OnJump(null, PayTyFragment.TAG, actionParam);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchUserEvent event) {
        checkUser();
    }

    /**
     * Only the confirm button calls switchUser; cancel just closes the dialog.
     */
    private void checkUser() {
        new AlertDialog.Builder(this).setTitle("切换账号").setMessage("是否切换账号").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switchUser();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).show();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DialogEvent event) {
        Dialogs.showDialog(this, event.isSuc, event.title, event.content, event.buttonText);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToastEvent event) {
        // The handler already runs on the main thread, so this toast is shown right away; the "" +
        // prefix turns a null msg into the text "null".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TYActivity.this, "" + event.msg, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ForgetPassEvent event) {
        // Opens the pay-password page from init data with issdk=1 appended as a query string;
        // nothing happens without init data or a URL.
        if (TYAppService.sNewInitSdkBean != null) {
            String payPasswordUrl = TYAppService.sNewInitSdkBean.getpaypassword;
            if (!TextUtils.isEmpty(payPasswordUrl)) {
                TYWebParam twp = new TYWebParam();
                twp.url = payPasswordUrl + "?issdk=1";
                twp.title = "忘记密码";
                String orderParam = JsonUtil.parseBeanToJson(twp);
                OnJump(null, WebViewFragment.TAG, orderParam);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SchemeOpenAppEvent event) {
        AppUtils.openAppWithScheme(this, event.action, event.uri);

    }

    public void requestPermissions_CAMERA() {
        PermissionUtil.requestPermissions_CAMERA(this, REQUESTCAMERA);
    }

    public void requestPermissions_WRITE() {
        PermissionUtil.requestPermissions_EXTERNAL_STORAGE(this, REQUESTWRITE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Handles results in order: WebView file picks first, then anything the current PhotoHandler
     * claims, then payment results. Outside the file branch a null intent pops the top page
     * through ClosAllEvent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.w("TYYSDK", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + intent + "]");
        if (requestCode == REQUEST_WEB_GET_FILE) {
            if (uploadMsg != null) {
                // The single-URI callback gets the data URI only for RESULT_OK with an intent,
                // otherwise null.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                uploadMsg.onReceiveValue(result);
            }
            if (filePathCallback != null) {
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        String dataString = intent.getDataString();
                        ClipData clipData = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            clipData = intent.getClipData();
                        }
                        // Multi-select results come from ClipData, and a data string, when
                        // present, replaces them with one URI; two images picked with no data
                        // string give a two-element array, while a cancelled pick delivers null.
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                filePathCallback.onReceiveValue(results);
            }
            // Both callbacks are cleared so a later result cannot answer the same chooser again.
            filePathCallback = null;
            uploadMsg = null;
            return;
        }

        boolean handled = true;
        // A PhotoHandler that returns false stops processing here; with no handler every result
        // goes on to the payment checks.
        if (mPhotoHandler != null) {
            handled = mPhotoHandler.onActivityResult(requestCode, resultCode, intent);
            if (!handled) {
                return;
            }
        }

        if (intent == null) {
            TYEvent.getDefault().post(new ClosAllEvent());
            return;
        }
        if (handled) {
            // Result code 1180 carries issc and msg extras; any other code counts as success only
            // when the resultCode extra equals success ignoring case, and a result with no extras
            // reports nothing.
            if (resultCode == 1180) {

                boolean issc = intent.getBooleanExtra("issc", false);
                String msg = intent.getStringExtra("msg");
                LG.e(TAG, "-------------msg-------------" + msg);
                if (issc) {
                    // money is the amount from the last WFTPayEvent, 0 if none arrived.
                    AppUtils.onPayReqSuc(this, "支付成功" + msg, money);
                    topIsWebViewFragment("支付成功" + msg);
                } else {
                    AppUtils.onPayReqFail(this, "支付失败" + msg, money);
                    topIsWebViewFragment("支付失败" + msg);
                }
            } else {
                if (intent.getExtras() != null) {
                    String respCode = intent.getExtras().getString("resultCode");
                    LG.e(TAG, "-------------respCode-------------" + respCode);
                    if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")){
                        AppUtils.onPayReqSuc(this, "支付成功", money);
                        topIsWebViewFragment("支付成功");
                    }else {
                        AppUtils.onPayReqFail(this, "支付失败", money);
                        topIsWebViewFragment("支付失败");

                    }
                }
            }
        }
    }

    /**
     * Passes the outcome text to the top web page's function named by webviewFunc; nothing happens
     * when the top page is not a WebViewFragment, its web view is null or no function name was
     * stored.
     */
    private void topIsWebViewFragment(String msg){
        if (fragmentMap != null && fragmentMap.size() > 0) {
            Map.Entry<String, NewBaseF> topEntry = getTopEntry(fragmentMap);
            NewBaseF newBaseF = topEntry.getValue();
            if (newBaseF instanceof WebViewFragment){
                ProgressWebView mWebView = ((WebViewFragment) newBaseF).mWebView;
                if (mWebView != null && !TextUtils.isEmpty(webviewFunc)){
                    AppUtils.loadFunc(mWebView, webviewFunc, msg);
                }
            }
        }
    }


    /**
     * 跳转图库
     */
    private void goToPhotos () {
        // Opens a chooser for openable image content; its result comes back to onActivityResult
        // under REQUEST_WEB_GET_FILE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Log.w("TYYSDK", "进入本地图库");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_WEB_GET_FILE);
    }

    /**
     * Request code for WebView file picks, checked first in onActivityResult.
     */
    private int REQUEST_WEB_GET_FILE = 142;

    /**
     * Stores both callback styles, replacing any pending ones, so onActivityResult can answer
     * whichever the caller supplied; type and acceptType do not change the image-only picker.
     */
    public void webGetFile(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback, int type, String acceptType) {
        this.uploadMsg = uploadMsg;
        this.filePathCallback = filePathCallback;
        goToPhotos();
    }


    /**
     * Creates a fresh avatar PhotoHandler before showing its chooser, which also makes it the
     * handler onActivityResult consults.
     */
    @Override
    public void photoSelect() {
        initPhotoSelect();
        mPhotoHandler.showChooseItem("选择头像");
    }

    private void initPhotoSelect() {
        mPhotoHandler = new PhotoHandler(this, new OnUploadCallBack() {

            @Override
            public void onSucc(String url) {
                TYAppService.tyuserinfo.setAvatar(url);

                // This key matches only a MineFragment opened with an empty actionUrl, since
                // produceKey hashes the URL into the key.
                String hash = produceKey(MineFragment.TAG, null);
                if (fragmentMap != null && fragmentMap.containsKey(hash)) {
                    MineFragment mf = (MineFragment) fragmentMap.get(hash);
                    if (mf != null) {
                        mf.setAvart(url);
                    }
                }

            }
        });

    }
    /**
     * Checks camera and then storage permission; if either is missing it requests it and returns
     * without a dialog. Otherwise it shows a three-column grid of the photos collected so far, and
     * the local adapter here shadows the menu adapter field.
     */
    public void showSeletePhotoDialog(final Activity activity, final int maxCount, final OnLoad load) {
        if (!PermissionUtil.canCAMERA(activity)) {
            Toast.makeText(activity, "请打开相机权限", Toast.LENGTH_SHORT).show();
            requestPermissions_CAMERA();
            return;
        } else if (!PermissionUtil.canREAD_WRITE(activity)) {
            Toast.makeText(activity, "请打开SD卡读写权限", Toast.LENGTH_SHORT).show();
            requestPermissions_WRITE();
            return;
        }

        final List selectedPhotos = new ArrayList<>();
        SeletePhotAdapter adapter = new SeletePhotAdapter(selectedPhotos, activity);
        GridView child = new GridView(activity);
        child.setNumColumns(3);
        child.setAdapter(adapter);
        // The neutral button hands the same selectedPhotos list to UploadClickListener, so it
        // uploads whatever was collected by the time it is pressed.
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle("总共能选择" + maxCount + "张图片")
                .setView(child)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("选择照片", null)
                .setNeutralButton("确认", new UploadClickListener(this,selectedPhotos,activity,load))
                .show();
        // Attaching the listener after show() replaces the dialog's default one, so this button
        // keeps the dialog open for further picks.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPhotos.size() - 1 > maxCount) {
                    Toast.makeText(activity, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each pick replaces mPhotoHandler with a multi-select handler whose successes
                // append to selectedPhotos and refresh the grid.
                mPhotoHandler = new PhotoHandler(TYActivity.this, true, new OnUploadCallBack() {
                    @Override
                    public void onSucc(String url) {
                        selectedPhotos.add(url);
                        adapter.notifyDataSetChanged();
                    }
                });
                mPhotoHandler.selectPhoto("选择照片");
            }
        });
    }



}

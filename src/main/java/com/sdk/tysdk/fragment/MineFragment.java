/*
 * Builds the SDK's user-centre screen: a profile header, balances, a monthly-card row, settings
 * toggles and a grid of menu items, all filled from the static state held in TYAppService.
 * onCreateView inflates a layout for the current orientation, and initView binds the views, wires
 * the toggles and clicks, renders cached data through setuserinfo and then starts getUserInfo.
 * getUserInfo replaces TYAppService.tyuserinfo with the server copy, re-renders, and calls
 * getAllMoneyInfo, which renders once more when it succeeds. Grid clicks go through setListener,
 * which opens a fragment with onJump, posts a SwitchUserEvent or shows a web dialog. Event-bus
 * handlers and onHiddenChanged start fresh fetches.
 */
package com.sdk.tysdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.Subscribe;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYEvent.ThreadMode;
import com.sdk.tysdk.adapter.MineItemAdapter;
import com.sdk.tysdk.bean.GameNewInfo;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.NewMainItemBean;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.event.PropertyChangeEvent;
import com.sdk.tysdk.event.SwitchUserEvent;
import com.sdk.tysdk.event.UpdateMineEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.MineFragActionListener;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.view.ImageViewPlus;
import com.sdk.tysdk.ui.view.MyGridView;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.FloatWindowUtils;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.PermissionUtil;
import com.sdk.tysdk.utils.Ry;
import com.tygrm.sdk.TYRUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends NewBaseF {
    public static final String TAG = "MineFragment";
    private static final String ALLSTAR = "******************";
    private static final String MIDDLESTAR = "1****************1";
    /**
     * 消费记录
     **/
    private static final String CONSUMELOG = "消费记录";
    private final String realNameUrl = "http://sdk.example/setting/realnamehtml.html";
    private final String bindPhoneUrl = "http://sdk.example/setting/bindmobilehtml.html";
    private final String setPayPwdUrl = "http://sdk.example/setting/changepaypasshtml.html";
    private final String changePwdUrl = "http://sdk.example/setting/changeuserpasshtml.html";
    TextView card_tip;
    TextView card_button;
    View yuekaroot;
    /**
     * View references filled in by initView; every render method below expects initView to have
     * run first.
     */
    TextView tysdkn_sdk_version_tv, tysdkn_tv_bind_phone_hint, tysdkn_tv_real_name_hint, tysdkn_tv_mine_user_name, tysdkn_tv_mine_nick_name
            , tysdkn_tv_mine_my_yu_bi, tysdkn_tv_mine_my_balance;
    ImageViewPlus tysdkn_user_img;
    RelativeLayout tysdkn_layout_member_lable;
    LinearLayout tysdkn_discount_layout;

    RelativeLayout tysdkn_rl_self_motion_login;
    CheckBox tysdkn_cb_self_auto_login, tysdkn_self_open_yyy_cb, floatBallCheckBox;
    View floatBallRow;
    ImageView tysdkn_img_new_vip;
    View btnPayTyId;
    MyGridView mineGridviewId;
    MineItemAdapter mineItemAdapter;
    /**
     * Kept from the constructor; it is null when the framework recreates the fragment through the
     * no-argument constructor.
     */
    private MineFragActionListener actionListener;
    WebViewFragment webViewFragment;
    /**
     * Set by setConsumeLogUrl to the httpurl of the indexconfig entry whose title equals
     * CONSUMELOG.
     */
    private String consumeLogUrl;
    /**
     * Set true after a web grid item opens and after each getUserInfo answer, success or failure;
     * the UpdateMineEvent handler clears it.
     */
    private boolean isRefresh;
    private TextView tysdkn_tv_my_integral;
    LinearLayout tysdkn_yubi_info_layout_id, tysdkn_integral_info_layout_id;
    ImageView tysdkn_tysdkn_float_item_red_iv;

    /**
     * Used by the framework when it restores the activity; the listeners are then null.
     */
    public MineFragment() {
        this(null, null);
    }

    /**
     * Hands the jump listener to the base class; the inherited onFragJumpListener field is then
     * passed to every fragment this screen opens.
     */
    public MineFragment(MineFragActionListener actionListener, OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
        this.actionListener = actionListener;

    }

    /**
     * Requests the pay account but does not read the returned NewZJInfo; on success it re-renders
     * everything from TYAppService through setuserinfo. Failures are ignored, so the shown
     * balances stay as they were.
     */
    private void getAllMoneyInfo() {
        NetHandler.getpayaccount(new NewNetCallBack<NewZJInfo>() {
            @Override
            public void onSuccess(NewZJInfo newZJInfo) {
                Log.d(TAG, "getpayaccount");
                setuserinfo();
            }

            @Override
            public void onFail(OnetError error) {

            }
        });
    }

    /**
     * Takes epoch seconds, so it multiplies by 1000 to get the milliseconds Date expects; 86400
     * becomes 86,400,000 ms, one day past the epoch, formatted in the default time zone. A new
     * SimpleDateFormat is built on each call, so no instance is shared.
     */
    public static String formatDate(long seconds) {
        long time = seconds * 1000;
        SimpleDateFormat sd = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(time);
        return sd.format(date);
    }

    /**
     * Views must be found before setuserinfo runs, because it writes into them. The stored toggle
     * states are applied before their listeners are attached, so that initial setChecked does not
     * save anything back.
     */
    private void initView(View view) {
        yuekaroot = view.findViewById(Ry.id.yuekaroot);
        card_tip = view.findViewById(Ry.id.tysdkn_rl_current_game);
        card_button = view.findViewById(Ry.id.tysdkn_rl_cunhao_case);


        tysdkn_sdk_version_tv = view.findViewById(Ry.id.tysdkn_sdk_version_tv);
        tysdkn_tv_bind_phone_hint = view.findViewById(Ry.id.tysdkn_tv_bind_phone_hint);
        tysdkn_tv_real_name_hint = view.findViewById(Ry.id.tysdkn_tv_real_name_hint);
        tysdkn_tv_mine_user_name = view.findViewById(Ry.id.tysdkn_tv_mine_user_name);
        tysdkn_tv_mine_nick_name = view.findViewById(Ry.id.tysdkn_tv_mine_nick_name);
        tysdkn_user_img = view.findViewById(Ry.id.tysdkn_user_img);
        tysdkn_tv_mine_my_yu_bi = view.findViewById(Ry.id.tysdkn_tv_mine_my_yubi);
        tysdkn_layout_member_lable = view.findViewById(Ry.id.tysdkn_layout_member_lable);
        tysdkn_discount_layout = view.findViewById(Ry.id.tysdkn_discount_layout_id);
        tysdkn_tv_mine_my_balance = view.findViewById(Ry.id.tysdkn_tv_mine_my_balance);
        tysdkn_tv_my_integral = view.findViewById(Ry.id.tysdkn_tv_my_integral);
        tysdkn_rl_self_motion_login = view.findViewById(Ry.id.tysdkn_rl_self_motion_login);
        tysdkn_cb_self_auto_login = view.findViewById(Ry.id.tysdkn_cb_self_auto_login);
        tysdkn_self_open_yyy_cb = view.findViewById(Ry.id.tysdkn_self_open_yyy_cb);
        floatBallCheckBox = view.findViewById(Ry.id.tysdkn_water_mark_tv6);
        floatBallRow = view.findViewById(Ry.id.tysdkn_water_mark_tv5);
        tysdkn_img_new_vip = view.findViewById(Ry.id.tysdkn_img_new_vip);
        tysdkn_yubi_info_layout_id = view.findViewById(Ry.id.tysdkn_yubi_info_layout_id);
        tysdkn_integral_info_layout_id = view.findViewById(Ry.id.tysdkn_integral_info_layout_id);
        tysdkn_tysdkn_float_item_red_iv = view.findViewById(Ry.id.tysdkn_tysdkn_float_item_red_iv);



        tysdkn_sdk_version_tv.setText("版本号 v5.2.7");
        // Concatenating with "" turns hover_button into its string form whatever its type. Only an
        // exact "0" hides floatBallRow; any other value shows it.
        if(("" + TYAppService.hover_button).equals("0")){
            floatBallRow.setVisibility(View.GONE);
        }else{
            floatBallRow.setVisibility(View.VISIBLE);
        }
        // The float-ball box mirrors the global TYAppService.ShowFloatLayout flag, which the click
        // handler below changes.
        floatBallCheckBox.setChecked(TYAppService.ShowFloatLayout);
        floatBallCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the box has already toggled. When it is now unchecked
                // the user wants to hide the ball, so the box is re-checked and only the dialog's
                // button clears the flag, unchecks the box and calls templeShakeList. Checking the
                // box sets the flag at once.
                if(!floatBallCheckBox.isChecked()){
                    floatBallCheckBox.setChecked(true);
                     Dialogs.showFloastViewTip(getActivity(), new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             TYAppService.ShowFloatLayout = false;
                             floatBallCheckBox.setChecked(false);
                             FloatWindowUtils.templeShakeList();
                         }
                     });
                }else{
                    TYAppService.ShowFloatLayout = true;
                }
            }
        });

        boolean showQuickLogin = PreferencesUtils.getisShowQuikLogin(getActivity());
        boolean openYYY = PreferencesUtils.getIsOpenYYY(getActivity());
        tysdkn_self_open_yyy_cb.setChecked(openYYY);
        tysdkn_cb_self_auto_login.setChecked(showQuickLogin);

        tysdkn_cb_self_auto_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Auto-login is saved only with storage read/write permission. Without it, a tip
                // opens whose button requests the permission with request code 10050.
                if (PermissionUtil.canREAD_WRITE(getActivity())) {
                    tysdkn_cb_self_auto_login.setChecked(isChecked);
                    PreferencesUtils.saveisShowQuikLogin(getActivity(), isChecked);
                } else {
                    Dialogs.showPermissionTip(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionUtil.requestPermissions_EXTERNAL_STORAGE(getActivity(), 10050);
                        }
                    });
                    // storage permission missing: revert the toggle
                    tysdkn_cb_self_auto_login.setChecked(!isChecked);
                }
            }
        });
        tysdkn_self_open_yyy_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // Unlike auto-login, this toggle is saved straight to preferences with no
                // permission check.
                tysdkn_self_open_yyy_cb.setChecked(isChecked);
                PreferencesUtils.saveOpenYYY(getActivity(), isChecked);
            }
        });


        // Cached data is drawn at once; getUserInfo then fetches fresh data and draws again when
        // it returns.
        setuserinfo();
        getUserInfo();

        btnPayTyId = view.findViewById(Ry.id.tysdkn_btn_pay_ty_id);
        mineGridviewId = view.findViewById(Ry.id.tysdkn_rl_mine_gridview_id);
        // setListener reads the clicked position from TYAppService.sNewInitSdkBean.new_main_item,
        // so grid positions must match indexes in that list.
        mineItemAdapter = new MineItemAdapter(getContext());
        mineGridviewId.setAdapter(mineItemAdapter);
        mineGridviewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setListener(position);
            }
        });
        btnPayTyId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onJump(PayTyFragment.newInstance(onFragJumpListener), "充值宇币", "");
            }
        });
        // The bean is captured once here, so the two info click handlers below use this snapshot
        // even if TYAppService.sNewInitSdkBean is replaced later.
        final NewInitSdkBean sNewInitSdkBean = TYAppService.sNewInitSdkBean;
        tysdkn_yubi_info_layout_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isYub and isBindPhone are global flags set just before the web dialog opens:
                // true/false for the currency tips, false/false for the integral tips.
                TYAppService.isYub = true;
                TYAppService.isBindPhone = false;
                Dialogs.showWebview(getActivity(), "", sNewInitSdkBean.tips_currency, TYAppService.token);
            }
        });
        tysdkn_integral_info_layout_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TYAppService.isYub = false;
                TYAppService.isBindPhone = false;
                Dialogs.showWebview(getActivity(), "", sNewInitSdkBean.tips_integral, TYAppService.token);
            }
        });

        tysdkn_discount_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RechargeDiscountFra.TAG is used both as the argument to CurrentGameFragment and
                // as the jump title.
                onJump(CurrentGameFragment.newInstance(onFragJumpListener, RechargeDiscountFra.TAG), RechargeDiscountFra.TAG, "");
            }
        });
        AppUtils.isLand(getContext());
        // The monthly-card row changes visibility only when both the init bean and its gameinfo
        // exist; otherwise it keeps the layout's default.
        if (TYAppService.sNewInitSdkBean != null) {
            GameNewInfo gameinfo = TYAppService.sNewInitSdkBean.getGameinfo();
            if (gameinfo != null) {
                boolean platform_activity = gameinfo.isPlatform_activity();
                if (platform_activity) {
                    yuekaroot.setVisibility(View.VISIBLE);
                } else {
                    yuekaroot.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The Bundle stays empty and the listeners go through the constructor, so neither can be
     * restored from arguments.
     */
    public static MineFragment newInstance(MineFragActionListener actionListener, OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment(actionListener, onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A non-empty action is matched by name: message, subAccount, password or switch. Any other
     * non-empty action does nothing. A null or empty action means a web item. For example, title
     * "绑定手机" with a phone already on record opens the unbind-tips dialog with isBindPhone true and
     * returns. With no phone on record, it falls through to open WebViewFragment with the item's
     * url and title.
     */
    private void setListener(int position) {
        NewInitSdkBean sNewInitSdkBean = TYAppService.sNewInitSdkBean;
        NewMainItemBean newMainItemBean = sNewInitSdkBean.new_main_item.get(position);
        if(newMainItemBean.getAction() != null&&!newMainItemBean.getAction().equals("")){
            if ("message".equals(newMainItemBean.getAction())){
                onJump(NewsFragment.newInstance(onFragJumpListener), "我的消息",  "");
            }else if ("subAccount".equals(newMainItemBean.getAction())){
                // The sub-account page is opened by tag alone, with a null fragment, so onJump
                // must resolve it by AddIDFragment.TAG.
                onJump(null, AddIDFragment.TAG, "");
            }else if ("password".equals(newMainItemBean.getAction())){
                onJump(PasswordManageFragment.newInstance(onFragJumpListener), "密码管理", "");
            }else if ("switch".equals(newMainItemBean.getAction())){
               TYEvent.getDefault().post(new SwitchUserEvent());
            }

        }else{
            if("绑定手机".equals(newMainItemBean.getTitle())&&!TextUtils.isEmpty(TYAppService.tyuserinfo.getPhone())){
                TYAppService.isBindPhone = true;
                Dialogs.showWebview(getActivity(), "", sNewInitSdkBean.tips_phone_unbind, TYAppService.token);
                return;
            }
            isRefresh = true;
            onJump(WebViewFragment.newInstance(newMainItemBean.getUrl(),newMainItemBean.getTitle(), onFragJumpListener), WebViewFragment.TAG, "");
        }
    }

    /**
     * An empty or null name is refused locally with a toast and no request. On success only the
     * global user info's nickname changes; the header text is not redrawn here.
     */
    private void setNickName(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            AppUtils.show(getActivity(), "昵称不能为空");
            return;
        }
        NetHandler.nickNameAvatar("", nickName, new NetCallBack() {
            @Override
            public <T> void onFail(T info) {
                // The failure payload is cast to OnetError, so the callback has to deliver that
                // type.
                OnetError error = (OnetError) info;
                AppUtils.show(getActivity(), "修改失败" + error.getMsg());
            }

            @Override
            public <T> void onSuccess(T info) {
                AppUtils.show(getActivity(), "修改成功");
                TYAppService.tyuserinfo.setNickname(nickName);

            }
        });
    }

    /**
     * Draws everything from TYAppService and can be called any number of times; each call rebinds
     * the click listeners. It returns early when the user info is null, which can happen when a
     * network answer arrives after logout.
     */
    private void setuserinfo() {
        final TYUserInfo tyuserinfo = TYAppService.tyuserinfo;
        if (tyuserinfo == null) { // logged out while an answer was on its way
            return;
        }
        Long vipCardExpireTime = tyuserinfo.getVipCardExpireTime();
        int couponStatus = tyuserinfo.getCouponStatus();
        // The whole card row always opens the monthly-card purchase page, whatever the card state.
        yuekaroot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onJump(CardFragment.newInstance(onFragJumpListener), "充值月卡", "");
            }
        });
        // An expiry of 0 means no card, so a buy prompt is shown. Any other value is epoch
        // seconds, shown through formatDate, and couponStatus then decides between the claimed
        // label and a claim button.
        if (vipCardExpireTime == 0) {
            card_tip.setText("购买月卡每天领6元券");
            card_button.setText("去购买");
            card_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onJump(CardFragment.newInstance(onFragJumpListener), "充值月卡", "");
                }
            });
        } else {
            card_tip.setText("月卡有效期:" + formatDate(vipCardExpireTime));
            if (couponStatus != 0) {
                card_button.setText("已领取");
            } else {
                card_button.setText("领取");
                card_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NetHandler.claimDailyCoupon(new NewNetCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                // Only a true result marks the coupon as claimed and refetches
                                // user info; false leaves the button as it is.
                                if (aBoolean) {
                                    card_button.setText("已领取");
                                    getUserInfo();
                                }
                            }

                            @Override
                            public void onFail(OnetError error) {
                                AppUtils.show(getActivity(), "" + error.getMsg());

                            }
                        });

                    }
                });
            }
        }
        // Each render recomputes the consume-log URL from the init bean, so that bean must be set
        // before any render.
        setConsumeLogUrl();
        if (tyuserinfo != null) {
            tysdkn_tv_mine_user_name.setText(tyuserinfo.getUsername());
            String nickName = tyuserinfo.getNickname();
            // Long nicknames are cut to five characters plus an ellipsis: "abcdefgh" shows as
            // "abcde...", and a name of exactly five characters is shown unchanged.
            if (nickName.length() > 5) {
                nickName = nickName.substring(0, 5) + "...";
            }
            tysdkn_tv_mine_nick_name.setText(nickName);
            tyuserinfo.getNickname();
            String imgPath = tyuserinfo.getAvatar();
            // A non-empty avatar path is loaded from the network into the image view; an empty one
            // falls back to the default drawable.
            if (!TextUtils.isEmpty(imgPath)) {
                HttpUtils.onNetAcition(tysdkn_user_img, imgPath, 2);
            } else {
                tysdkn_user_img.setImageResource(Ry.drawable.tysdkn_center_usercenter_fg);
            }
        }
        // Each balance field is written only when its global value is non-null, so a null value
        // leaves the earlier text in place.
        BigDecimal tyb = TYAppService.usertyb;
        if (tyb != null) {
            tysdkn_tv_mine_my_yu_bi.setText(tyb.toString());
        }
        String balance = TYAppService.coupon_num;
        if (balance != null) {
            tysdkn_tv_mine_my_balance.setText(balance);
        }
        String integral = TYAppService.integral;
        if (integral != null) {
            tysdkn_tv_my_integral.setText(integral);
        }
        String phone = tyuserinfo.getPhone();
        Log.d(TAG, "phone" + phone);
        tyuserinfo.getMemberlevel();
        // The new-VIP icon is always hidden; only the member-level background shows the level.
        tysdkn_img_new_vip.setVisibility(View.GONE);
        showMemberLevel(tyuserinfo);
        // The red dot is shown only when couponRedDot is exactly 1; any other value hides it.
        if (tyuserinfo.getCouponRedDot() == 1) {
            tysdkn_tysdkn_float_item_red_iv.setVisibility(View.VISIBLE);
        } else {
            tysdkn_tysdkn_float_item_red_iv.setVisibility(View.GONE);
        }

    }

    /**
     * Levels 1 to 6 each set the matching background drawable. Level 0 or any other value leaves
     * the background as it was, so an earlier level's drawable stays.
     */
    void showMemberLevel(TYUserInfo tyuserinfo) {
        int memberlevel = tyuserinfo.getMemberlevel();
        switch (memberlevel) {
            case 0:
                break;
            case 1:
                setBackground(Ry.drawable.memberlevel1);
                break;
            case 2:
                setBackground(Ry.drawable.memberlevel2);
                break;
            case 3:
                setBackground(Ry.drawable.memberlevel3);
                break;
            case 4:
                setBackground(Ry.drawable.memberlevel4);
                break;
            case 5:
                setBackground(Ry.drawable.memberlevel5);
                break;
            case 6:
                setBackground(Ry.drawable.memberlevel6);
                break;
        }
    }

    /**
     * Packs title and url into a JSON string and sends it as onJump's third argument, with no
     * fragment and WebViewFragment.TAG as the title. If building the JSON throws, the stack trace
     * is printed and no jump happens.
     */
    private void startWebView(String title, String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("url", url);
            onJump(null, WebViewFragment.TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads TYAppService.tyuserinfo.loginbean, so a user must already be stored. On success the
     * global user info is replaced and the screen is drawn at once. getAllMoneyInfo then draws
     * again when it succeeds, and the adapter is told to refresh the grid.
     */
    public void getUserInfo() {
        NetHandler.getMineUserinfo(getActivity(), TYAppService.token, TYAppService.tyuserinfo.loginbean, new NewNetCallBack<TYUserInfo>() {
            @Override
            public void onSuccess(TYUserInfo tyUserInfo) {
                TYAppService.tyuserinfo = tyUserInfo;
                Log.d(TAG, "getMineUserinfo----"+tyUserInfo.getPhone()+"---"+System.currentTimeMillis());
                getAllMoneyInfo();
                setuserinfo();
                isRefresh = true;
                mineItemAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFail(OnetError error) {
                // On failure the server's message is shown; isRefresh is still set, so the
                // UpdateMineEvent handler sees an answer arrived.
                AppUtils.show(getActivity(), error.getMsg());
                isRefresh = true;

            }
        });
    }

    /**
     * A non-empty path is loaded only if the image view is already bound; an empty path resets to
     * the default drawable.
     */
    public void setAvart(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (tysdkn_user_img != null) {
                HttpUtils.onNetAcition(tysdkn_user_img, path, 2);
            }
        } else {
            tysdkn_user_img.setImageResource(Ry.drawable.tysdkn_center_usercenter_fg);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen once, by orientation, and inflated with no parent, so the root gets
        // no layout params from the container.
        final View rootView = inflater.inflate(AppUtils.isLand(getContext()) ? Ry.layout.tysdkn_fragment_mine
                : Ry.layout.tysdkn_fragment_mine_vertical, null, false);
        initView(rootView);
        // A stored time above 0 for this key calls setMsgRedDis(true), otherwise false; that
        // method's body is empty here.
        if (TYRUtils.getIsBlockNewMsgTime(getActivity().getApplicationContext(), "newDiscountTradTime") > 0) {
            setMsgRedDis(true);
        } else {
            setMsgRedDis(false);
        }

        return rootView;
    }

    /**
     * Any property change refetches balances, and the success path redraws the screen. Unlike the
     * handler below, no main-thread mode is given.
     */
    @Subscribe
    public void onEvent(PropertyChangeEvent event) {
        getAllMoneyInfo();
    }

    /**
     * Delivered on the main thread; it only logs and clears isRefresh when it is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateMineEvent event) {
        Log.d(TAG, "onEvent");
        if (isRefresh) {
            Log.d(TAG, "isRefresh=" + isRefresh);
            isRefresh = false;
        }
    }

    /**
     * Each time the fragment is shown again, user info is refetched; being hidden triggers
     * nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.w(TAG, "hidden : " + hidden);
        if (!hidden) {
            getUserInfo();
        }
    }

    /**
     * Only logs; the layout picked in onCreateView is not swapped on rotation.
     */
    @Override
    void onScreenOrientationChange(boolean isLand) {
        Log.d(TAG, "isLand----");
    }

    /**
     * Paints the member-level label; showMemberLevel passes a drawable resource id.
     */
    void setBackground(int drawable) {
        tysdkn_layout_member_lable.setBackgroundResource(drawable);
    }

    public void setMsgRedDis(boolean isShowRed) {
    }

    /**
     * Scans every entry, so with duplicate titles the last match wins. A null or empty list, or no
     * match, leaves consumeLogUrl unchanged.
     */
    void setConsumeLogUrl() {
        List<NewInitSdkBean.IndexconfigBean> indexconfig = TYAppService.sNewInitSdkBean.indexconfig;
        if (indexconfig != null && indexconfig.size() > 0) {
            for (int i = 0; i < indexconfig.size(); i++) {
                NewInitSdkBean.IndexconfigBean indexconfigBean = indexconfig.get(i);
                if (CONSUMELOG.equals(indexconfigBean.title)) {
                    consumeLogUrl = indexconfigBean.httpurl;
                }
            }
        }
    }
}

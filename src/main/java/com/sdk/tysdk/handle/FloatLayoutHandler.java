/*
 * Builds the floating-menu panel. It shows the signed-in user's avatar, nickname and 宇币 balance
 * from TYAppService, fills a GridView with quick icons fetched over the network, and routes taps
 * on those icons to SDK screens. The constructor does all setup through initView. When no user is
 * signed in, initView hides the floating window and stops early, so the grid, datas and adapter
 * are never created. FloatAdapter calls back into onClick with a position code, and that code
 * selects which screen opens.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.tysdk.adapter.FloatAdapter;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.QuickIconListBean;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.fragment.ActionFragment;
import com.sdk.tysdk.fragment.AddIDFragment;
import com.sdk.tysdk.fragment.CurrentGameFragment;
import com.sdk.tysdk.fragment.PayTyFragment;
import com.sdk.tysdk.fragment.RechargeDiscountFra;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.run.OpenUIRun;
import com.sdk.tysdk.ui.FloatWindowView;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FloatLayoutHandler implements FloatAdapter.ItemClick {

    /**
     * Kept for the click handlers, which open screens and show toasts against this activity.
     */
    private Activity mActivity;
    private FloatAdapter adapter;
    /**
     * Shared backing list for FloatAdapter: initData rewrites it in place and then notifies the
     * adapter, so the same list instance must be kept.
     */
    private List<QuickIconListBean.ListBean> datas;

    public FloatLayoutHandler(View root, Activity activity) {
        this.mActivity = activity;
        initView(root);
    }

    private void initData() {
        NetHandler.getQuickIconList(new NewNetCallBack<QuickIconListBean>() {
            @Override
            public void onSuccess(QuickIconListBean data) {
                try {
                    // Cleared before refilling so that repeated fetches do not pile up icons; any
                    // exception from here on is only printed.
                    datas.clear();
                    if (data.getList().size() > 0) {
                        datas.addAll(data.getList());
                        for (int i = 0; i < datas.size(); i++) {
                            // Drops every icon whose title is exactly "超V会员". Stepping i back
                            // after a removal makes the loop re-check the element that slid into
                            // slot i, so with matches at 2 and 3 both are removed.
                            if (datas.get(i).getTitle().equals("超V会员")) {
                                datas.remove(datas.get(i));
                                i--;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(OnetError error) {

            }
        });
    }

    private void initView(View root) {
        ImageView tysdkn_user_img = root.findViewById(Ry.id.tysdkn_user_img);
        TextView tv_mine_nick_name_float = root.findViewById(Ry.id.tysdkn_tv_mine_nick_name);
        RelativeLayout float_layout_rl = root.findViewById(Ry.id.tysdkn_float_layout_rl);
        TextView yubi_tv = root.findViewById(Ry.id.tysdkn_yubi_tv);
        float_layout_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the current dialog, then posts OpenUIRun to the main looper, so the UI it
                // opens is launched on the main thread after this click returns.
                Dialogs.cleanDialog();
                new Handler(Looper.getMainLooper()).post(new OpenUIRun(mActivity));
            }
        });
        TYUserInfo tyuserinfo = TYAppService.tyuserinfo;
        // With no signed-in user the floating window is hidden and setup ends here, before the
        // grid is bound.
        if (tyuserinfo == null) {
            FloatWindowView.getInstance(mActivity).setVisibility(View.GONE);
            return;
        } else {
            FloatWindowView.getInstance(mActivity).setVisibility(View.VISIBLE);
        }

        String avatar = tyuserinfo.getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            HttpUtils.onNetAcition(tysdkn_user_img, avatar, 2);
        } else {
            tysdkn_user_img.setImageResource(Ry.drawable.tysdkn_center_usercenter_fg);
        }
        tv_mine_nick_name_float.setText(tyuserinfo.getNickname());
        BigDecimal usertyb = TYAppService.usertyb;
        // The balance line is set only when a value exists; otherwise the text from the layout
        // stays.
        if (usertyb != null) {
            yubi_tv.setText("宇币: " + usertyb.toString());
        }
        GridView float_layout_gv = root.findViewById(Ry.id.tysdkn_float_layout_gv);
        // Created before initData so the network callback has a list to fill; the adapter below
        // wraps this same instance.
        datas = new ArrayList<>();
        initData();

        adapter = new FloatAdapter(mActivity, datas, this);
        float_layout_gv.setAdapter(adapter);

    }

    @Override
    public void onClick(int position, String title, String desc) {
        // Position 5 only shows a "not yet open" toast, so it leaves the dialog open; every other
        // code closes it first, including positions that match no case.
        if (position != 5) {
            Dialogs.cleanDialog();
        }
        switch (position) {
            case 1:
                TYActivity.newInstanceSwitchFrg(mActivity, AddIDFragment.TAG, "");
                break;
            case 2:
                TYActivity.newInstanceSwitchFrg(mActivity, CurrentGameFragment.TAG, "");
                break;
            case 3:
                TYActivity.newInstanceSwitchFrg(mActivity, PayTyFragment.TAG, "");
                break;
            case 4:
                // Positions 4 and 7 open the same CurrentGameFragment host and pass a second tag
                // naming the inner screen to show.
                TYActivity.newInstanceSwitchFrg(mActivity, CurrentGameFragment.TAG, RechargeDiscountFra.TAG);
                break;
            case 5:
                Toast.makeText(mActivity, "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                // Both flags are reset before the web view opens it with
                // sNewInitSdkBean.tips_integral and the current token.
                TYAppService.isYub = false;
                TYAppService.isBindPhone = false;
                Dialogs.showWebview(mActivity, "", TYAppService.sNewInitSdkBean.tips_integral, TYAppService.token);
                break;
            case 7:
                TYActivity.newInstanceSwitchFrg(mActivity, CurrentGameFragment.TAG, ActionFragment.TAG);
                break;
            case 8:
            	// Position 8 passes the clicked item's title and desc straight through to
            	// TYActivity.
            	TYActivity.newInstance(mActivity, title, desc);
            	break;
        }
    }

}

package com.sdk.tysdk.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.interfaces.OnFragJumpListener;

/**
 * 用户中心各页面的基类。每个页面创建时注册到 TYEvent，销毁时注销（子类自己不注册）。
 */
public abstract class NewBaseF extends Fragment {

    protected OnFragJumpListener onFragJumpListener;
    protected Context mContext;
    /**
     * 打开本页时的参数（TYFactory 设置），TYActivity 回退时用它重新显示本页
     */
    public String actionParam;

    public NewBaseF(OnFragJumpListener onFragJumpListener) {
        this.onFragJumpListener = onFragJumpListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TYEvent.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TYEvent.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onScreenOrientationChange(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * 横竖屏切换，参数为是否横屏
     */
    abstract void onScreenOrientationChange(boolean isLand);

    /**
     * 跳转到另一个页面
     */
    void onJump(NewBaseF fragment, String action, String actionUrl) {
        if (onFragJumpListener != null) {
            onFragJumpListener.OnJump(fragment, action, actionUrl);
        }
    }

    /**
     * 关闭当前页面
     */
    void onBack() {
        if (onFragJumpListener != null) {
            onFragJumpListener.OnBack();
        }
    }

    void show(String msg) {
        Context context = mContext != null ? mContext : getActivity();
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}

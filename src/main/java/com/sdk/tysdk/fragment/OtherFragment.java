/*
 * Builds a grid of extra menu entries taken from the SDK init response in
 * TYAppService.sNewInitSdkBean.otheritem. Tapping an entry opens a WebViewFragment with the url
 * and title parsed from that entry's action JSON. The grid gets an adapter only when init has
 * succeeded and the bean is non-null; otherwise a toast asks the user to log in again. The entries
 * at positions 0 and 2 also hide their red badge and ask the server to clear a named new-message
 * flag.
 */
package com.sdk.tysdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.tysdk.bean.MainItemBean;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherFragment extends NewBaseF{
    public static final String TAG = "OtherFragment";

    public OtherFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    private void initView(View view) {
        // If this check fails the grid never gets an adapter and stays empty.
        if (TYAppService.sIsInitSuccess && TYAppService.sNewInitSdkBean != null) {
            ((GridView) view.findViewById(Ry.id.tysdkn_gv_other_menu)).setAdapter(new BaseAdapter() {

                @Override
                public boolean isEnabled(int position) {
                    // Grid cells are not clickable through the GridView. Taps go to the listener
                    // on each cell's tysdkn_ll_other_item layout.
                    return false;
                }

                @Override
                public int getCount() {
                    // The count is read from the shared bean on every call, so a change to that
                    // list shows up on the next layout pass.
                    return TYAppService.sNewInitSdkBean.otheritem.size();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    // convertView is ignored, so a new cell is inflated on every call.
                    final MainItemBean item = TYAppService.sNewInitSdkBean.otheritem.get(position);
                    View view = View.inflate(getActivity(), Ry.layout.tysdkn_item_other_icon,
                            null);
                    ImageView tysdkn_iv_other_icon = view.findViewById(Ry.id.tysdkn_iv_other_icon);
                    final ImageView tysdkn_img_other_news = view.findViewById(Ry.id.tysdkn_img_other_news);
                    // Passes the icon view, the item's normalbg value and the number 2 to the
                    // shared loader.
                    HttpUtils.onNetAcition(tysdkn_iv_other_icon, item.getNormalbg(), 2);
                    ((TextView) view.findViewById(Ry.id.tysdkn_tv_other_name)).setText(item
                            .getContent());
                    ((LinearLayout) view.findViewById(Ry.id.tysdkn_ll_other_item))
                            .setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
											// 判断是那个icon
                                            if (position == 0) {
												// 点击图标的时候，清除红色提示小圈
                                                tysdkn_img_other_news.setVisibility(View.INVISIBLE);
												NetHandler.ClearMsgNew("gamecirclenew", null);
                                            }
                                            // These checks depend on grid order. Position 0 clears
                                            // "gamecirclenew" and position 2 clears "sdktestnew".
                                            // The badge is hidden only on this cell, and no
                                            // callback is passed for the server request.
                                            if (position == 2) {
												// 点击图标的时候，清除红色提示小圈
												tysdkn_img_other_news.setVisibility(View.INVISIBLE);
                                                NetHandler.ClearMsgNew("sdktestnew", null);
                                            }
                                            try {
                                                // actionurl must be a JSON object with "url" and
                                                // "title" strings, for example
                                                // {"url":"…","title":"…"}. Bad JSON or a missing key
                                                // throws JSONException, which is only printed. In
                                                // that case nothing opens, although the badge step
                                                // above has already run.
                                                JSONObject object = new JSONObject(item.getActionurl());
                                                onJump(WebViewFragment.newInstance(object.getString("url"),object.getString("title"),onFragJumpListener), WebViewFragment.TAG, "");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                    return view;
                }
            });
        } else {
            show("请重新登录后尝试操作！");
        }
    }

    /**
     * An empty arguments Bundle is attached, and the listener goes through the constructor.
     */
    public static OtherFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        OtherFragment fragment = new OtherFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void onScreenOrientationChange(boolean isLand) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent is null, so the root's layout_* attributes are not applied.
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_other, null, false);
        initView(view);
        return view;
    }

}

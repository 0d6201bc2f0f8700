/*
 * Shows the full detail of a single message, which is passed in through the fragment arguments.
 * newInstance stores the bean under "bean", and onCreateView inflates the layout and calls
 * initView. initView reads the bean back and fills in the title, the type label, the formatted
 * date and the content. It also wires the back button and, when the layout has one, a copy area
 * that copies the message content.
 */
package com.sdk.tysdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.tysdk.bean.NewsListBean;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.DateUtil;
import com.sdk.tysdk.utils.Ry;

/**
 * 消息详情
 */

public class NewsInfoFragment extends NewBaseF {
    public static final String TAG = "NewsInfoFragment";
    private NewsListBean.DatalistBean datalistBean;

    /**
     * Used by the framework when it restores the activity; the listeners are then null.
     */
    public NewsInfoFragment() {
        this(null);
    }

    public NewsInfoFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    private void initView(View view) {
        try {
            // If the fragment has no arguments, getSerializable is called on null and throws. That
            // is caught here, a toast is shown, and none of the views are filled.
            datalistBean = (NewsListBean.DatalistBean) getArguments().getSerializable("bean");
        } catch (NullPointerException e) {
            show("数据是空的。");
            return;
        }
        // The copy area is optional in the layout. The null check lets layouts without it still
        // work.
        View copyArea=view.findViewById(Ry.id.tysdkn_dialog_copy);
        if (copyArea!=null){
            copyArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appending "" turns null content into the text "null" instead of passing
                    // null.
                    AppUtils.showCopy2(mContext,datalistBean.getM_content()+"");
                }
            });
        }

        TextView tv_news_title = view.findViewById(Ry.id.tysdkn_tv_news_title);
        TextView tv_news_class = view.findViewById(Ry.id.tysdkn_tv_news_class);
        TextView tv_news_date = view.findViewById(Ry.id.tysdkn_news_date);
        TextView tv_news_content = view.findViewById(Ry.id.tysdkn_tv_news_content);
        ImageView iv_news_back = view.findViewById(Ry.id.tysdkn_news_info_back);


        tv_news_title.setText(datalistBean.getM_title());
        // A type of 0 is labelled as a system message; any other value is labelled as an activity.
        tv_news_class.setText(datalistBean.getM_type() == 0 ? "[ 系统 ]" : "[ 活动 ]");
        tv_news_date.setText(DateUtil.newsDateFormat(datalistBean.getM_time()));
        tv_news_content.setText(datalistBean.getM_content());
        iv_news_back.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            onBack();
                    }
                });


    }

    public static NewsInfoFragment newInstance(NewsListBean.DatalistBean bean,OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        NewsInfoFragment fragment = new NewsInfoFragment(onFragJumpListener);
        // The bean has to be Serializable to go into the Bundle, and initView reads it back under
        // this same key.
        args.putSerializable("bean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void onScreenOrientationChange(boolean isLand) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false and the parent is null, so the view is returned unattached for the
        // fragment host to add.
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_news_info, null, false);
        initView(view);
        return view;
    }
}

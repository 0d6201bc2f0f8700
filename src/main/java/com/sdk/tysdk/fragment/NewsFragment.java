/*
 * Shows the signed-in user's message list fetched from the server, with a progress bar while
 * loading and an empty-state panel when nothing comes back. onCreateView inflates the layout,
 * clears the host TYActivity's red badge, and calls initView, which wires the views and adapter
 * and then starts initData. The inner NewsListAdapter renders the shared datalistBeans field,
 * which each successful fetch replaces. Tapping a row opens NewsInfoFragment and marks the message
 * read on the server and in local preferences. Long-pressing a row asks for confirmation;
 * deleteNews then deletes it on the server and reloads the whole list.
 */
package com.sdk.tysdk.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.NewsListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.event.ReadMessageEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.DateUtil;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容：用户消息
 * 包含：消息列表、无消息提示
 */

public class NewsFragment extends NewBaseF{
    /**
     * Public so it can serve as the tag for onJump, as this class does with NewsInfoFragment.TAG.
     */
    public static final String TAG = "NewsFragment";

    private LinearLayout tysdkn_ll_nothing_news;
    private ProgressBar tysdkn_pb_news;
    private ListView lv_news;
    private NewsListAdapter newsAdapter;

    /**
     * The adapter reads this field directly. initData swaps in the server's list, which may be
     * null, so getCount checks for null.
     */
    private List<NewsListBean.DatalistBean> datalistBeans = new ArrayList<>();
    private long timeMax = 0;

    /**
     * Used by the framework when it restores the activity; the listeners are then null.
     */
    public NewsFragment() {
        this(null);
    }

    public NewsFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    /**
     * 已读
     * @param bean
     */
    private void readNews(final NewsListBean.DatalistBean bean) {
        // Neither request passes a callback, so this fragment does not react to either result. The
        // list request uses the same arguments as initData.
        NetHandler.newsSetting(TYAppService.token, "read", bean.getM_id(), null);
        NetHandler.getNewsList(TYAppService.token,3,1,null);
        // The read flag is kept locally under the key "<m_id>&<mem_id>" so that read state is per
        // user; for example, message 12 for member 5 is stored as "12&5". getView checks this key,
        // so the red dot hides on the next redraw even before the server reports the change.
        PreferencesUtils.putBoolean(getActivity(),"news_read",bean.getM_id()+"&"+TYAppService.mem_id,true);

    }

    /**
     * 删除消息
     *
     * @param id
     */
    final void deleteNews(final int id) {
        // The server action is "deleted", and the message is identified by its m_id.
        NetHandler.newsSetting(TYAppService.token, "deleted", id,
                new NewNetCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // After a successful delete the whole list is fetched again rather than
                        // the row being removed locally. A failed delete leaves the list as it is
                        // and shows the server's message.
                        initData();
                    }

                    @Override
                    public void onFail(OnetError onetError) {
                        show(onetError.getMsg());
                    }
                });
    }

    /**
     * 新建实例
     * @param onFragJumpListener
     * @return
     */
    public static NewsFragment newInstance(
            OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        // The listener is passed through the constructor. A fragment restored through the
        // no-argument constructor has a null listener instead.
        NewsFragment fragment = new NewsFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void onScreenOrientationChange(boolean isLand) {
    }

    /**
     * 加载消息列表
     */
    private void initData() {
        // When there is no network, this shows a toast and returns before the progress bar
        // appears. Any rows already shown stay as they were.
        if(!HttpUtils.isNetWorkConneted(getActivity())){
            AppUtils.show(getActivity(),"请检查网络");
            return;
        }
        tysdkn_pb_news.setVisibility(View.VISIBLE);
        // The numbers 3 and 1 match the request made in readNews.
        NetHandler.getNewsList(TYAppService.token, 3,1,new NewNetCallBack<NewsListBean>() {
            @Override
            public void onSuccess(NewsListBean bean) {
                    // The progress bar is hidden before the null check, so an empty response
                    // cannot leave it spinning.
                    tysdkn_pb_news.setVisibility(View.GONE);
                    if (bean == null) {
                        return;
                    }
                    // The reference is replaced, not copied into. Because the adapter reads the
                    // field, notifyDataSetChanged is enough to show the new rows.
                    datalistBeans = bean.getDatalist();
                    newsAdapter.notifyDataSetChanged();
                    // A null list and an empty list both show the "nothing" panel.
                    if (datalistBeans != null && datalistBeans.size() > 0) {
                        tysdkn_ll_nothing_news.setVisibility(View.GONE);
                    } else {
                        tysdkn_ll_nothing_news.setVisibility(View.VISIBLE);
                    }
            }

            @Override
            public void onFail(OnetError onetError) {
                // On failure the empty panel is shown even if rows from an earlier fetch are still
                // in the list.
                tysdkn_pb_news.setVisibility(View.GONE);
                tysdkn_ll_nothing_news.setVisibility(View.VISIBLE);
                show(onetError.getMsg());
            }
        });

    }
    /**
     * The adapter must be set before initData runs, because the fetch callback calls
     * notifyDataSetChanged on newsAdapter.
     */
    private void initView(View view) {
        lv_news= view.findViewById(Ry.id.tysdkn_lv_news);
        tysdkn_ll_nothing_news = view.findViewById(Ry.id.tysdkn_ll_nothing);
        tysdkn_pb_news = view.findViewById(Ry.id.tysdkn_progressbar);
        newsAdapter = new NewsListAdapter();
        lv_news.setAdapter(newsAdapter);
        view.findViewById(Ry.id.tysdk_back_ll).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBack();
                    }
                });
        // A fresh fetch starts every time the view is created.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout_* attributes are not
        // applied.
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_news, null);
        initView(view);
        ((TYActivity)getActivity()).clearRedMsg(2);
        return view;
    }

/**
 * 消息列表Adapter
 */
class NewsListAdapter extends BaseAdapter {

    @Override
    public boolean isEnabled(int position) {
        // Rows are not clickable through the ListView itself. Taps and long presses are handled by
        // listeners on rl_news inside each row.
        return false;
    }

    @Override
    public int getCount() {
        return datalistBeans == null ? 0 : datalistBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View v;
        // A recycled row view is reused, but its children are looked up again on every call
        // because no view holder is used.
        if (view != null) {
            v = view;
        } else {
            v = View.inflate(getActivity(), Ry.layout.tysdkn_item_news, null);
        }
        TextView tv_item_news_title;
        TextView tv_item_news_date;
        ImageView iv_news_red;
        RelativeLayout rl_news;
        TextView news_see_tv;
        TextView tv_item_news_content;
        tv_item_news_title = v.findViewById(Ry.id.tysdkn_tv_item_news_title);
        tv_item_news_date = v.findViewById(Ry.id.tysdkn_tv_item_news_date);
        iv_news_red = v.findViewById(Ry.id.tysdkn_iv_news_red);
        rl_news = v.findViewById(Ry.id.tysdkn_rl_news);
        news_see_tv = v.findViewById(Ry.id.tysdkn_news_see_tv);
        tv_item_news_content = v.findViewById(Ry.id.tysdkn_tv_item_news_content);

        // The position must be below getCount, so datalistBeans is non-null here.
        final NewsListBean.DatalistBean bean = datalistBeans.get(position);

        // The listeners are set again on every bind so that a recycled row always acts on its
        // current bean.
        rl_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen opens first, then readNews sends the read request and stores
                // the local flag.
                onJump(NewsInfoFragment.newInstance(bean,onFragJumpListener), NewsInfoFragment.TAG, null);
                readNews(bean);
                // This clears the service-wide new-notice flag. ReadMessageEvent is then posted
                // for any subscribers outside this fragment.
                if (TYAppService.hasnewnotice) {
                    TYAppService.hasnewnotice = false;
                }
                TYEvent.getDefault().post(new ReadMessageEvent());
                // The redraw uses the preference flag that readNews just wrote, so the tapped
                // row's red dot disappears.
                newsAdapter.notifyDataSetChanged();
            }
        });

        // A new listener is made for each bind, carrying the bean shown at that moment.
        rl_news.setOnLongClickListener(new NewsItemLongClickListener(this, bean));

        // A message with mode 1 counts as read whatever the local flag says.
        if (bean.getMode() == 1 || PreferencesUtils.getBoolean(getActivity(),"news_read",bean.getM_id()+"&"+TYAppService.mem_id)) {
            iv_news_red.setVisibility(View.INVISIBLE);
        } else {
            iv_news_red.setVisibility(View.VISIBLE);
        }

        tv_item_news_title.setText(bean.getM_title());
        tv_item_news_content.setText(bean.getM_content());
        tv_item_news_date.setText(DateUtil.newsDateFormat(bean.getM_time()));
        return v;
    }

    /**
     * 删除监听器
     */
    class NewsItemLongClickListener implements View.OnLongClickListener {
        final NewsListAdapter adapter;
        final NewsListBean.DatalistBean bean;

        NewsItemLongClickListener(NewsListAdapter adapter, NewsListBean.DatalistBean bean) {
            this.adapter = adapter;
            this.bean = bean;
        }

        @Override
        public boolean onLongClick(View v) {
            // The dialog only asks for confirmation. Pressing cancel does nothing, and pressing
            // the positive button calls deleteNews.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("弹出警告框");
            builder.setMessage("确定删除吗？");
            // 添加确定按钮
            builder.setPositiveButton("确定", new DeleteConfirmListener(this));
            // 添加取消按钮
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            // 使用builder创建出对话框对象
            AlertDialog dialog = builder.create();
            // 显示对话框
            dialog.show();
            // Returning true consumes the long press, so the row's click listener does not also
            // fire and open the detail screen.
            return true;
        }

        class DeleteConfirmListener implements DialogInterface.OnClickListener {
            final NewsItemLongClickListener longClickListener;

            DeleteConfirmListener(NewsItemLongClickListener longClickListener) {
                this.longClickListener = longClickListener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The message id comes from the bean held by the long-click listener that opened
                // this dialog.
                deleteNews(longClickListener.bean.getM_id());
            }
        }
    }
}
}

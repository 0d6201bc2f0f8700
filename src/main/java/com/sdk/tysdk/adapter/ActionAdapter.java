/*
 * Shows activity entries as rows with a label, title, description, a status word and up to three
 * badges, reusing inflated rows through an ActionViewHolder kept in each view's tag. The list is
 * read again on every bind. Tapping a row's container passes that entry's url to the ItemOnClick
 * given to the constructor, and a null callback makes taps do nothing.
 */
package com.sdk.tysdk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.tysdk.bean.ActionListBean;
import com.sdk.tysdk.utils.Ry;

import java.util.List;

public class ActionAdapter extends BaseAdapter {


    /**
     * Held as passed in; getCount, getItem and each bind read it directly, so the list must not be
     * null.
     */
    private List<ActionListBean.ListBean> dataList;
    //上下文
    private Activity mContext;
    //布局加载器
    private LayoutInflater mInflater;
    //item的点击回调接口
    private ItemOnClick onClick;
    public ActionAdapter(Activity context, List<ActionListBean.ListBean> list, ItemOnClick onClick){

        this.dataList = list;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.onClick=onClick;
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        //复用item view
        ActionViewHolder actionViewHolder;
        // Views are found once per inflated row; a reused row already carries its holder in its
        // tag, so only the data binding below runs again.
        if (view == null) {
            //加载item视图
            view = View.inflate(mContext, Ry.layout.tysdkn_action_adpter_item, null);
            actionViewHolder = new ActionViewHolder();
            //容器
            actionViewHolder.container=view.findViewById(Ry.id.tysdkn_action_item_ll);
            //标签
            actionViewHolder.label= view.findViewById(Ry.id.tysdkn_action_item_tv);

            //标题
            actionViewHolder.title= view.findViewById(Ry.id.tysdkn_action_item_title_tv);
            //时间
            actionViewHolder.time= view.findViewById(Ry.id.tysdkn_action_item_time_tv);
            //状态
            actionViewHolder.status=view.findViewById(Ry.id.tysdkn_action_status_tv);

            actionViewHolder.gamePayVipBadge=view.findViewById(Ry.id.tysdkn_game_pay_vip);

            //省钱活动
            actionViewHolder.savePriceBadge=view.findViewById(Ry.id.tysdkn_save_price_id);

            //充值送鱼币
            actionViewHolder.yubiChargeBadge=view.findViewById(Ry.id.tysdkn_yubi_charge_sale_alert);

            view.setTag(actionViewHolder);
        } else {
            actionViewHolder = (ActionViewHolder) view.getTag();
        }
        //当前活动状态

        int badgeType = dataList.get(position).badgeType;  //下面规定：0默认不显示，1：省钱活动，2：充值送鱼币

        // badgeType 0 hides both badges, 1 shows only the save-price badge and 2 shows only the
        // recharge badge; any other value leaves visibility as it is.
        if (badgeType==0){
            actionViewHolder.savePriceBadge.setVisibility(View.GONE);
            actionViewHolder.yubiChargeBadge.setVisibility(View.GONE);
        }else if (badgeType==1) {
            actionViewHolder.savePriceBadge.setVisibility(View.VISIBLE);
            actionViewHolder.yubiChargeBadge.setVisibility(View.GONE);
        }else if (badgeType==2) {
            actionViewHolder.savePriceBadge.setVisibility(View.GONE);
            actionViewHolder.yubiChargeBadge.setVisibility(View.VISIBLE);
        }


        // An is_rebate of 1 gives the apply label; any other value, including 0, gives the view
        // label.
        int status = dataList.get(position).getIs_rebate();
        if (status == 1) {
            actionViewHolder.status.setText("申请 >");
        } else {
            actionViewHolder.status.setText("查看 >");
        }

        // A value of 0 or more shows the VIP badge; a negative one hides it with INVISIBLE, so its
        // space in the layout is kept.
        if(dataList.get(position).getVisible()>= 0){
            actionViewHolder.gamePayVipBadge.setVisibility(View.VISIBLE);
        }else {
            actionViewHolder.gamePayVipBadge.setVisibility(View.INVISIBLE);
        }
//标签
        actionViewHolder.label.setText(dataList.get(position).getLabel());
        //标题
        actionViewHolder.title.setText(dataList.get(position).getTitle());
        //描述
        actionViewHolder.time.setText(dataList.get(position).getDescription()+"");
        //item的点击事件
        actionViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener is replaced on every bind, so a reused container always reports the
                // position it was last bound to.
                if(onClick!=null){
                    // The url is read when the tap happens, from whatever entry the list holds at
                    // that position then.
                    onClick.onClick(dataList.get(position).getUrl());
                }
            }
        });

        return view;
    }
    /**
     *
     *控价持有内部类
     */
    class ActionViewHolder {
        /**
         * Whole-row tap target that carries the click listener.
         */
        LinearLayout container;
        //标签的textview
        TextView label;
        TextView title;
        /**
         * Filled with the entry's description, with a null description shown as the text null.
         */
        TextView time;
        //状态
        TextView status;
        //活动提醒标志

        View gamePayVipBadge;

        /**
         * Shown only when badgeType is 1.
         */
        View savePriceBadge;

        /**
         * Shown only when badgeType is 2.
         */
        View yubiChargeBadge;

    }
    /**
     * 设置点击事件处理的回调接口
     */
    public interface ItemOnClick{
        //点击事件

        void onClick(String url);
    }

}

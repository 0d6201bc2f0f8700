/*
 * Fills rows of quick icons: each bind requests the icon image through HttpUtils, sets the title
 * and decides whether to show a red dot. Deciding the dot also writes shared state, setting the
 * gift flag on the NewMsgNotice singleton and possibly the stored value under newMsgGift. Binding
 * therefore has side effects each time a row is drawn. Tapping a row passes its type, url and
 * title to the ItemClick given to the constructor.
 */
package com.sdk.tysdk.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.bean.NewMsgNotice;
import com.sdk.tysdk.bean.QuickIconListBean;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;
import com.tygrm.sdk.TYRUtils;

import java.util.List;

public class FloatAdapter extends BaseAdapter {

    private Context context;
    private List<QuickIconListBean.ListBean> datas;
    private LayoutInflater inflater;
    private ItemClick click;


    public FloatAdapter(Context context, List<QuickIconListBean.ListBean> datas,ItemClick itemClick) {

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.datas = datas;
        this.click=itemClick;

    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FloatViewHolder floatViewHolder;
        // Inflated rows keep their FloatViewHolder in the tag, so later binds skip the view
        // lookups.
        if (convertView == null) {
            convertView=inflater.inflate(Ry.layout.tysdkn_float_adapter_item,null);
            floatViewHolder=new FloatViewHolder();
            floatViewHolder.title=convertView.findViewById(Ry.id.tysdkn_float_item_tv);
            floatViewHolder.icon=convertView.findViewById(Ry.id.tysdkn_float_item_iv);
            floatViewHolder.redDot=convertView.findViewById(Ry.id.tysdkn_tysdkn_float_item_red_iv);
            floatViewHolder.root=convertView.findViewById(Ry.id.tysdkn_float_item_rl);
            convertView.setTag(floatViewHolder);
        }else {
            floatViewHolder= (FloatViewHolder)convertView.getTag();
        }

        //加载网络圖片

        HttpUtils.onNetAcition(floatViewHolder.icon,datas.get(position).getIcon(),1);

        //标题

        floatViewHolder.title.setText(datas.get(position).getTitle());

        // A redDot of exactly 1 always shows the dot and sets the gift flag, without checking
        // TYAppService.isShowGiftRed or the stored value.
        if (datas.get(position).getRedDot() == 1){
            //显示红点
            NewMsgNotice.getInstance().setGiftMsg(true);
            floatViewHolder.redDot.setVisibility(View.VISIBLE);
        }else if (datas.get(position).getRedDot() > 1) {
            //更新阻塞信息
            long isBlocktime = TYRUtils.getIsBlockNewMsgTime(context, "newMsgGift");
            // Values above 1 are compared with the value stored under "newMsgGift", and equal
            // values pass. With 100 stored, a redDot of 120 stores 120 and sets the flag; a redDot
            // of 90 leaves both the stored value and the flag alone and hides the dot.
            if (datas.get(position).getRedDot() >= isBlocktime){
                //老时间，更新一下时间服务端的时间
                TYRUtils.setIsBlockNewMsgTime(context, datas.get(position).getRedDot(), "newMsgGift");
                // The flag is set whenever the value passes the stored one, even when the dot
                // stays hidden below because TYAppService.isShowGiftRed is false.
                NewMsgNotice.getInstance().setGiftMsg(true);
                //显示
                if (TYAppService.isShowGiftRed){
                    Log.w("isShowGiftRed","TYAppService.isShowGiftRed : " + position);
                    floatViewHolder.redDot.setVisibility(View.VISIBLE);
                } else {
                    floatViewHolder.redDot.setVisibility(View.GONE);
                }
            } else {
                floatViewHolder.redDot.setVisibility(View.GONE);
            }
        }else {
            // A redDot of 0 or below hides the dot and touches no shared state.
            floatViewHolder.redDot.setVisibility(View.GONE);
        }

        //item的点击事件
        floatViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //回调
                if(click!=null){
                    // Type, url and title are read when the tap happens, from the entry at this
                    // position then.
                    click.onClick(datas.get(position).getType(),datas.get(position).getUrl(),datas.get(position).getTitle());
                }
            }
        });

        return convertView;
    }

    /**
     * 持有类
     */
    class FloatViewHolder{
        //图标
        ImageView icon;
        //标题
        TextView title;
        //小红点
        ImageView redDot;
        //根部局
        RelativeLayout root;
    }

    /**
     *回调接口
     */
    public  interface ItemClick{
        void onClick(int type,String url,String title);
    }
}

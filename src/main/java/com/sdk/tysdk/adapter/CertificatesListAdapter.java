/*
 * Lists certificate types by name next to a selection icon. Tapping a row reports its name, id and
 * index to the listener, records that index as the selection and redraws, so only that row shows
 * the selected drawable. The selected index is a static field, shared by every instance and kept
 * when a new adapter is built; it starts at 0, so the first row appears selected before any tap.
 */
package com.sdk.tysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.tysdk.bean.RealTypeBean;
import com.sdk.tysdk.utils.Ry;

import java.util.List;

public class CertificatesListAdapter extends BaseAdapter {
    private List<RealTypeBean> list;

    private Context mContext;

    private LayoutInflater mInflater;

    /** 维护的选定的position*/
    private static int position=0;

    //自定义的回调
    private certificatesTypeOnclick mOnclick;

    /**
     * Does not reset the static selection, so a new adapter shows whichever index was chosen last,
     * even on a shorter list.
     */
    public CertificatesListAdapter(List<RealTypeBean> list, Context context) {

        this.list=list;

        this.mContext=context;

        mInflater=LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null, so rows are reached only through the callback.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int index, View view, ViewGroup viewGroup) {

        CertificateViewHolder certificateViewHolder;
        if (view==null){
            //加载布局
            view = mInflater.inflate(Ry.layout.tysdkn_real_name_dialog_id_list_item, null, false);
            //持有
            certificateViewHolder = new CertificateViewHolder();

            //名称
            certificateViewHolder.nameText = view.findViewById(Ry.id.tysdkn_real_name_dialog_certificates_tv);

            //证件图标
            certificateViewHolder.selectIcon = view.findViewById(Ry.id.tysdkn_dialog_real_name_sel_iv);

            //容器
            certificateViewHolder.container = view.findViewById(Ry.id.tysdkn_real_name_dialog_certificates_ll);

            view.setTag(certificateViewHolder);
        }else {
            certificateViewHolder = (CertificateViewHolder) view.getTag();
        }

        //设置数据

        certificateViewHolder.nameText.setText(list.get(index).getName());

        // The selection moves only when a listener is set; without one, a tap neither updates
        // position nor refreshes.
        certificateViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnclick!=null){
                    // The listener runs before position changes, so during the callback the static
                    // field still holds the previous choice.
                    mOnclick.onClick(list.get(index).getName(),list.get(index).getId(),index);

                    //设置
                    CertificatesListAdapter.position=index;

                    //刷新数据
                    notifyDataSetChanged();
                }

            }
        });

        // The icon is set on every bind so a reused view drops its old mark. For example, after
        // choosing 2 when 0 was selected, the refresh gives row 0 the unselected drawable and row
        // 2 the selected one.
        if (position==index){
            certificateViewHolder.selectIcon.setBackgroundResource(Ry.drawable.tysdkn_real_name_sel);
        }else {
            certificateViewHolder.selectIcon.setBackgroundResource(Ry.drawable.tysdkn_real_name_no_sel);
        }

        return view;
    }


    public void setOnclick(certificatesTypeOnclick onclick){

        this.mOnclick=onclick;
    }
    /**
     * 持有
     */

    class CertificateViewHolder{

        //名称
        TextView nameText;

        //被选择的标记
        ImageView selectIcon;

        //item的背景背景
        LinearLayout container;
    }

    /**
     * 设置点击事件监听
     */
    public interface certificatesTypeOnclick{

        /**
         * item的监听
         * @param name
         * @param id
         * @param index
         */
        public void onClick(String name,String id,int index);

    }
}

/*
 * Binds a list of saved UserInfo accounts to rows that show each username and, depending on a flag
 * fixed at construction, a delete button. Taps on the name or on the delete button go to the one
 * Onclick listener set through setOnclick, with the row's account.
 */
package com.sdk.tysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.tysdk.db.UserInfo;
import com.sdk.tysdk.utils.Ry;

import java.util.List;

/**
 * 账号列表的
 */
public class AccountListAdapter extends BaseAdapter {

    /**数据*/

    List<UserInfo> mUserInfos;

    /**
     * Set through setOnclick after construction; while it is null, both kinds of tap are ignored.
     */
    Onclick mOnclick;

    /**上下文*/
    Context mContext;

    /**
     * Fixed for the adapter's lifetime, so either every row shows its delete button or none does.
     */
    private boolean isDel;

    LayoutInflater mInflater;
    public AccountListAdapter(List<UserInfo> list,Context context,boolean isDel){
        this.isDel=isDel;
        this.mUserInfos =list;

        this.mContext =context;

        mInflater = LayoutInflater.from(context);



    }

    /**
     * 数据的条数
     */
    @Override
    public int getCount() {
        // Rows are only reachable through the click callbacks, since getItem returns null and
        // getItemId returns 0 for every row.
        return mUserInfos.size();
    }

    /**
     * 获取数据
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    /**
     * item的id
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * 设置数据
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // A new row is inflated on every call and convertView is ignored, so each bind also
        // attaches fresh listeners to fresh views.
        View view = mInflater.inflate(Ry.layout.tysdkn_login_dialog_account_list_item, null, false);

        TextView rl = view.findViewById(Ry.id.tysdkn_login_dialog_account_list_item_account);
        //删除按钮


        View delete=view.findViewById(Ry.id.tysdkn_login_dialog_account_list_item_delete);

        if(isDel==true){
            delete.setVisibility(View.VISIBLE);
        }else
        delete.setVisibility(View.GONE);

        // Captured by both listeners below, so each row reports its own account no matter when it
        // is tapped.
        UserInfo userInfo = mUserInfos.get(position);

        rl.setText(userInfo.username);

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnclick!=null){
                    mOnclick.onClick(userInfo);

                }
            }
        });
        //点击删除按钮的点击事件处理

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete tap only reports the account; removing it from the list and
                // refreshing is left to the listener.
                if(mOnclick!=null){
                    mOnclick.onDelete(userInfo);

                }

            }
        });

        return view;
    }


    public void setOnclick(Onclick onclick){
        this.mOnclick=onclick;

    }
    public interface Onclick{
        //事件的接口
        void onClick(UserInfo userInfo);

        /**
         *删除任务监听
         */
        void onDelete(UserInfo userInfo);
    }

}

/*
 * Manages sub-accounts as one row each plus a final row for adding a new one, using two row types
 * so reused views keep a matching holder. The first sub-account row is marked as current. Its edit
 * button opens a rename dialog; a changed name is sent with the sub-account's mem_id and, on
 * success, written into TYAppService.tyuserinfo's list before refreshing. The add row opens a
 * dialog whose name is sent with an empty mem_id; on success the returned sub-account is appended
 * to that same global list and the adapter refreshes.
 */
package com.sdk.tysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.bean.Loginbean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.List;

/**
 * 小号的管理的adapter
 */
public class IdManagerAdapter extends BaseAdapter {

    /**
     * 小号的类型
     */
    private static final int DEFAULT_TYPE = 0;

    /**
     * 添加的小号的类型
     */
    private static final int ADD_ID_TYPE = 1;
    /**
     * 用户信息
     */
    TYUserInfo mUserInfo;
    /**
     * 数据
     */
    List<Loginbean.Subaccount> subaccounts;

    /**
     * 布局加载器
     */
    LayoutInflater mInflater;

    /**
     * 上下文
     */
    Context mContext;

    /**
     * A missing sub-account list is replaced by a new empty list, so subaccounts is never null and
     * the add row still appears. An existing list, even an empty one, is shared with mUserInfo, so
     * a sub-account added to it shows here.
     */
    public IdManagerAdapter(TYUserInfo tyUserInfo, Context context) {
        mUserInfo = tyUserInfo;
        subaccounts = mUserInfo != null && mUserInfo.getLoginbean() != null && mUserInfo.getLoginbean().getSubaccount() != null ? mUserInfo.getLoginbean().getSubaccount() : new ArrayList<Loginbean.Subaccount>();
        this.mContext = context;
        mInflater = LayoutInflater.from(context);

    }

    /**
     * Always one more than the number of sub-accounts, and 1 for an empty list: with 3
     * sub-accounts there are 4 rows, 0 to 2 for accounts and 3 for the add row.
     */
    @Override
    public int getCount() {
        //加1的原因最后一个是添加新小号的项
        return subaccounts.size() != 0 ? subaccounts.size() + 1 : 1;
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
    public int getItemViewType(int position) {
        // With an empty list every position is the add row; otherwise only the position equal to
        // the size is, matching the extra row counted in getCount.
        if (subaccounts == null || subaccounts.size() <= 0) {
            return ADD_ID_TYPE;
        } else if (position == subaccounts.size()) {
            return ADD_ID_TYPE;
        } else {
            return DEFAULT_TYPE;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        //获取类型
        int type = getItemViewType(i);

        //持有
        AddIdViewHolder addIdViewHolder = null;

        SubaccountViewHolder subaccountViewHolder = null;

        // Because the type decides both the layout inflated here and the holder cast when reusing,
        // a recycled view always carries the holder class expected for its type.
        if (view == null) {
            //复用
            if (type == DEFAULT_TYPE) {
                //加载布局
                view = mInflater.inflate(Ry.layout.tysdkn_id_adapter_item, null, false);

                //持有
                subaccountViewHolder = new SubaccountViewHolder();

                //昵称
                subaccountViewHolder.nickname = view.findViewById(Ry.id.tysdkn_id_nick);

                //当前
                subaccountViewHolder.currentLabel = view.findViewById(Ry.id.tysdkn_id_current);

                //当前选中
                subaccountViewHolder.currentCheckBox = view.findViewById(Ry.id.tysdkn_cb_current_user);

                //编辑按钮
                subaccountViewHolder.editLayout = view.findViewById(Ry.id.tysdkn_id_edit);

                //方便复用
                view.setTag(subaccountViewHolder);

            } else if (type == ADD_ID_TYPE) {
                view = mInflater.inflate(Ry.layout.tysdkn_id_adapter_add_item, null, false);
                //持有
                addIdViewHolder = new AddIdViewHolder();
                //添加按钮
                addIdViewHolder.addButton = view.findViewById(Ry.id.tysdkn_add_id_add);

                view.setTag(addIdViewHolder);
            }
        } else {
            if (type == DEFAULT_TYPE) {
                subaccountViewHolder = (SubaccountViewHolder) view.getTag();
            } else if (type == ADD_ID_TYPE) {
                addIdViewHolder = (AddIdViewHolder) view.getTag();
            }
        }


        if (type == DEFAULT_TYPE) {
            // This reads the user info's list rather than subaccounts; both are the same list
            // whenever it existed at construction.
            final Loginbean.Subaccount subaccount = mUserInfo.getLoginbean().getSubaccount().get(i);

            subaccountViewHolder.nickname.setText(subaccount.getNickname());
            subaccountViewHolder.currentLabel.setVisibility(View.GONE);
            subaccountViewHolder.currentCheckBox.setVisibility(View.GONE);

            // The current marker is hidden first and then shown only for position 0, so a reused
            // row never keeps it from an earlier position.
            if(i==0){
                subaccountViewHolder.currentLabel.setVisibility(View.VISIBLE);
                subaccountViewHolder.currentCheckBox.setVisibility(View.VISIBLE);
            }
            subaccountViewHolder.editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Name and mem_id are taken from the sub-account captured at bind time, when
                    // the edit button is tapped.
                    final String nickname = subaccount.getNickname();

                    final String memId = subaccount.getMem_id();

                    Dialogs.showAddidLyaout(mContext, "修改小号名称", nickname, "", 3, "修改", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog hands back the entered text through the tag of the
                            // clicked view.
                            String newName = v.getTag().toString();
                            //非法验证
                            if (newName.equals("")) {
                                AppUtils.show(mContext, "输入正确的名称");
                                return;
                            }
                            //无修改
                            if (newName.equals(nickname)) {
                                // An unchanged name returns here without sending a request.
                                return;
                            }
                            // The same request serves renaming, with this mem_id, and adding,
                            // which passes an empty mem_id.
                            NetHandler.addNewmmId(newName, memId, new NewNetCallBack<String>() {
                                @Override
                                public void onSuccess(String json) {
                                    AppUtils.show(mContext, "修改成功");
                                    // The success message is shown before these checks, so with no
                                    // global user info or login data, no nickname is changed and
                                    // the list is not refreshed.
                                    if (TYAppService.tyuserinfo == null) {
                                        return;
                                    }
                                    if (TYAppService.tyuserinfo.getLoginbean() == null) {
                                        return;
                                    }
                                    // This local list hides the field of the same name; matching
                                    // is by mem_id and stops at the first hit, so only one entry
                                    // is renamed.
                                    List<Loginbean.Subaccount> subaccounts = TYAppService.tyuserinfo.getLoginbean().getSubaccount();
                                    //获取全局的
                                    for (Loginbean.Subaccount storedSubaccount : subaccounts) {
                                        if (storedSubaccount.getMem_id().equals(subaccount.getMem_id())) {
                                            storedSubaccount.setNickname(newName);
                                            break;
                                        }
                                    }
                                    //刷新
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFail(OnetError e) {
                                    AppUtils.show(mContext, "修改失败" + e.getMsg());
                                }
                            });

                        }
                    });
                }
            });
        } else if (type == ADD_ID_TYPE) {

            // The add row opens a dialog for the new sub-account's name, and empty text is refused
            // before any request.
            addIdViewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dialogs.showAddidLyaout(mContext, "添加新小号", "", "名称不能大于10个字符", 3, "添加", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String addId = v.getTag().toString();
                            //非法验证
                            if (addId.equals("")) {
                                AppUtils.show(mContext, "输入正确的名称");
                                return;
                            }
                            //添加
                            NetHandler.addNewmmId(addId, "", new NewNetCallBack<String>() {
                                // The subaccount field of the reply is parsed and appended to the
                                // global list, then the refresh grows getCount by one: with 2
                                // accounts, the add row moves from position 2 to 3.
                                @Override
                                public void onSuccess(String json) {
                                    //添加的小号返回的数据转成小号的数据
                                    Loginbean.Subaccount newSubaccount = JsonUtil.parseJsonToBean(JsonUtil.getFieldValue(json, "subaccount"), Loginbean.Subaccount.class);
                                    //添加数据到当前界面
                                    TYAppService.tyuserinfo.getLoginbean().getSubaccount().add(newSubaccount);
                                    //刷新数据
                                    notifyDataSetChanged();
                                    AppUtils.show(mContext, "创建成功");

                                }

                                @Override
                                public void onFail(OnetError e) {
                                    AppUtils.show(mContext, "创建失败" + e.getMsg());
                                }
                            });

                        }
                    });
                }
            });

        }
        return view;
    }

    /**
     * Always 2, for the sub-account row and the add row: the list reads this once when the adapter
     * is set, and a list that starts with only the add row gets sub-account rows once one is added.
     */
    @Override
    public int getViewTypeCount() {
        //返回类型的的数量
        return 2;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only defers to the base class, which tells attached lists to rebind.
        super.notifyDataSetChanged();
    }

    /**
     * 持有
     */
    class SubaccountViewHolder {
        TextView nickname;
        TextView currentLabel;
        CheckBox currentCheckBox;
        /**
         * Tap target that opens the rename dialog for this row.
         */
        RelativeLayout editLayout;
    }

    class AddIdViewHolder {
        /**
         * Tap target that opens the add dialog.
         */
        TextView addButton;
    }
}

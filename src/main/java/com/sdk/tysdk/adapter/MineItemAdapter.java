/*
 * Fills the "mine" page grid with up to eight feature cells, built from the init bean's
 * new_main_item list and the current user info in TYAppService. getMineIconInfo turns each item
 * into a MineIconInfo holding its image, title and points value. For the bind-phone and real-name
 * items it also adds a status text and a right icon. getView rebuilds that list on every call and
 * binds the entry at its own position. Cell and icon sizes depend on whether the device is in
 * landscape, and the 我的消息 cell shows the user's message count when that count is non-zero.
 */
package com.sdk.tysdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.bean.MineIconInfo;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.NewMainItemBean;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.DimensionUtil;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.List;

public class MineItemAdapter extends BaseAdapter {

	private static final String ALLSTAR = "******************";
	
	private static final String MIDDLESTAR = "1****************1";
	
	private Context mContext;
	
	public MineItemAdapter(Context context) {
		mContext = context;
	}

	private boolean isNet(){
		if (TYAppService.sNewInitSdkBean == null)
			return false;
		
		if(TYAppService.sNewInitSdkBean.indexconfig != null && TYAppService.sNewInitSdkBean.indexconfig.size() > 0){
			return true;
		}
		
		return false;
	}
	
	@Override
	public int getCount() {
    	// Up to 8 cells, one for each item the init bean carries; getView indexes
    	// getMineIconInfo() by position, which holds one entry per item.
    	if(TYAppService.sNewInitSdkBean == null) {
    		return 0;
    	} else {
    	    return Math.min(8, TYAppService.sNewInitSdkBean.getNew_main_item().size());
    	}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * 获取我的页面功能项列表
	 */
	public List<MineIconInfo> getMineIconInfo(){
		 // Returns an empty list when the init bean is missing or has no items; otherwise it holds
		 // one entry per item in the same order, so index n matches item n.
		 List<MineIconInfo> iconInfos = new ArrayList<>(8);
		 if(TYAppService.sNewInitSdkBean == null){
			 return  new ArrayList<MineIconInfo>();
		 }
		 
		 List<NewMainItemBean> mainItemBeans =TYAppService.sNewInitSdkBean.getNew_main_item();
		 if(mainItemBeans.size() == 0){
			 return new ArrayList<MineIconInfo>();
		 }
		 
		 TYUserInfo userInfo = TYAppService.tyuserinfo;
		 
		 for (int index = 0 ; index <  mainItemBeans.size() ; index++){
			 NewMainItemBean itemBean = mainItemBeans.get(index);
			 
			 // As a side effect, the bind-phone item's url and title are copied into TYAppService
			 // each time this list is built.
			 if (itemBean.getTitle().equals("绑定手机")) {
				 
				 TYAppService.bindPhoneUrl = itemBean.getUrl();
				 TYAppService.bindPhoneTitle = itemBean.getTitle();
			 }
			 MineIconInfo iconInfo = new MineIconInfo();
			 iconInfo.setUrl(itemBean.getImg());
			 iconInfo.setFeatureName(itemBean.getTitle());
			 iconInfo.setNew_main_item(itemBean.getIntegral());
			 String title = itemBean.getTitle();
			if ("绑定手机".equals(title)) {
				String phone = userInfo.getPhone();
				// The status text depends only on whether the user's phone is empty, and an empty
				// or null phone reads as not bound.
				String bindStatus = TextUtils.isEmpty(phone) ? "未绑定" : "已绑定";
				iconInfo.setAlertMessage(bindStatus);
				iconInfo.setRightIconShow(true);
				iconInfo.setRightIconUrl(Ry.drawable.tysdkn_send_credits);
			} else  if ("实名认证".equals(title)) {
				int realNameStatus = userInfo.getReal();
				// Values 0 to 3 each map to a status text; any other value leaves the alert
				// message unset, so that cell shows no alert text.
				switch (realNameStatus) {
				case 0:
					iconInfo.setAlertMessage("未认证");
					break;
				case 1:
					iconInfo.setAlertMessage("已认证");
					break;
				case 2:
					iconInfo.setAlertMessage("认证审核中");
					break;
				case 3:
					iconInfo.setAlertMessage("认证失败");
					break;
				}
				iconInfo.setRightIconShow(true);
				iconInfo.setRightIconUrl(Ry.drawable.tysdkn_send_credits);
			}
			 
			 iconInfos.add(iconInfo);
		 }

		
		return iconInfos;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View gameIconView = LayoutInflater.from(mContext).inflate(Ry.layout.tysdkn_fragment_mine_gridview_item, null, false);
		// The full list is rebuilt for each cell, which also rewrites the bind-phone fields in
		// TYAppService each time.
		List<MineIconInfo> icons = getMineIconInfo();
		//游戏图标
		ImageView gameIcon = gameIconView.findViewById(Ry.id.tysdkn_img_game_icon);
		//积分图标
		ImageView iconShow = gameIconView.findViewById(Ry.id.tysdkn_img_send_credits_id);
		//功能名称
		TextView nameTextView  = gameIconView.findViewById(Ry.id.tysdkn_text_feature_name_id);
		//alert文字
		TextView alertTextView = gameIconView.findViewById(Ry.id.tysdkn_text_alert_name_id);
		
		TextView appmsgcount = gameIconView.findViewById(Ry.id.text_number_id);

		MineIconInfo info = icons.get(position);
		
		HttpUtils.onNetAcition(gameIcon, info.getUrl(), 1);

		boolean land = AppUtils.isLand(mContext);
		// The points badge is 23 by 11 dp and sits to the right of the game icon; setMargins takes
		// pixels, so the negative offsets pull the badge over the icon's corner.
		RelativeLayout.LayoutParams iconShowParams = 
				   new RelativeLayout.LayoutParams(DimensionUtil.dip2px(mContext, 23),DimensionUtil.dip2px(mContext, 11));
		
		RelativeLayout.LayoutParams gameIconViewParams;
		// Landscape uses a 20 dp icon and text size 10, while portrait uses a 26 dp icon and size
		// 12; both give the cell a height of 67 dp.
		if (land) {
			
			nameTextView.setTextSize(10);
			gameIconViewParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(mContext, 67));		                                                  
			RelativeLayout.LayoutParams  gameIconParams = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(mContext, 20), DimensionUtil.dip2px(mContext, 20));
			gameIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			gameIcon.setLayoutParams(gameIconParams);
			iconShowParams.setMargins(-15,-20, 0, 0);
		} else {
			
			nameTextView.setTextSize(12);
			gameIconViewParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(mContext, 67));		                                                  
			RelativeLayout.LayoutParams  gameIconParams = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(mContext, 26), DimensionUtil.dip2px(mContext, 26));
			gameIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			gameIcon.setLayoutParams(gameIconParams);
			iconShowParams.setMargins(-15,-15, 0, 0);
		}
		iconShowParams.addRule(RelativeLayout.RIGHT_OF, Ry.id.tysdkn_img_game_icon);

		
		RelativeLayout gameIconViewLayout = (RelativeLayout) gameIconView;
		gameIconViewLayout.setGravity(Gravity.CENTER_VERTICAL);
		gameIconViewLayout.setLayoutParams(gameIconViewParams);

		iconShow.setLayoutParams(iconShowParams);
		
		if (info.isRightIconShow()) {
			iconShow.setBackgroundResource(info.getRightIconUrl());
		}
		nameTextView.setText(info.getFeatureName());
		String alertString = info.getAlertMessage();
		// A null or empty alert keeps whatever text the layout gives the alert view.
		if (alertString != null  && !"".equals(alertString)) {
			alertTextView.setText(alertString);
			
		}
		// Only the first four cells, positions 0 to 3, are made visible here; later cells keep the
		// alert view's visibility from the layout.
		if (position<=3) {
			alertTextView.setVisibility(View.VISIBLE);
		}
		// The points badge shows only when the item's integral value is above zero; for example, 5
		// shows it and 0 hides it.
		iconShow.setVisibility(info.getNew_main_item() > 0 ? View.VISIBLE : View.GONE);
		
		if(info.getFeatureName() == null){
			return gameIconView;
		}
		
		if("我的消息".equals(info.getFeatureName())){
			
			
			// A count of zero keeps the count view as the layout sets it; any other count is shown
			// as plain decimal text.
			int msgcount = TYAppService.tyuserinfo.getMessage();
			
			if(msgcount == 0)
			return gameIconView;
			
			appmsgcount.setVisibility(View.VISIBLE);
			
			appmsgcount.setText(""+msgcount);
			
			return gameIconView;
		}
		
		
	return gameIconView;
	}
}

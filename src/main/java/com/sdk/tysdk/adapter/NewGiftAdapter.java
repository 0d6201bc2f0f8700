/*
 * Renders a list of gift entries and lets the user act on each one from its row. getView binds
 * title, content and remaining count, then chooses the action button's state from the entry and
 * from a locally stored claim flag. The button either stays disabled, opens a service page,
 * launches the platform app, or starts a claim request through getGift. A successful claim stores
 * the same flag that getView reads, so the row shows as claimed once it is bound again. Tapping
 * the info area of any row posts an event carrying that gift's details page address.
 */
package com.sdk.tysdk.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.GiftListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.StartAppJson;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.event.NewGiftEvent;
import com.sdk.tysdk.event.ReceiveEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;

public class NewGiftAdapter extends BaseAdapter{
	
	 /**
	  * Held by reference, not copied, and indexed directly by getCount, getItem and getView, so it
	  * must not be null.
	  */
	 private  ArrayList<GiftListBean.DatalistBean> dataList;
	 private LayoutInflater mInflater;
	 private Activity mContext;
	 /**
	  * Set to true the first time a recharge row with a visible label is bound, and never reset
	  * afterwards; from then on, labelled ordinary rows also get the fixed-size label parameters.
	  */
	 private boolean giftAdapterIsRechargeGift;
	 
	 
	 public NewGiftAdapter( Activity context, ArrayList<GiftListBean.DatalistBean> dataList) {
		 this.dataList = dataList;
		 this.mContext = context;
		 this.mInflater = LayoutInflater.from(context);
	 }

	 @Override
	 public int getCount() {
	  return dataList.size();
	 }

	 @Override
	 public Object getItem(int position) {
	  return dataList.get(position);
	 }

	 @Override
	 public long getItemId(int position) {
	  return position;
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	  // Row views are recycled: findViewById runs only when a new row is inflated, and the holder
	  // stored in the view's tag is reused for later positions.
	  GiftHolder holder;
	  if (convertView == null) {
		  convertView = View.inflate(mContext, Ry.layout.tysdkn_item_get_gift,null);
		  holder = new GiftHolder();
		  holder.numberTv = convertView.findViewById(Ry.id.tysdkn_gift_number_tv);
		  holder.actionBtn = convertView.findViewById(Ry.id.tysdkn_bt_gift_center);
		  holder.titleTv = convertView.findViewById(Ry.id.tysdkn_tv_gift_name);
		  holder.descTv = convertView.findViewById(Ry.id.tysdkn_tv_gift_desc);
		  holder.infoLayout = convertView.findViewById(Ry.id.tysdkn_ll_gift_info);
		  holder.layout = convertView.findViewById(Ry.id.tysdkn_layout_item_gift_rv);	
		  holder.rechargeTv = convertView.findViewById(Ry.id.tysdkn_recharge_gift_tv);
		  convertView.setTag(holder);
	  }else{
		  holder = (GiftHolder) convertView.getTag();
	  }
	  
	  // Final so the click listeners created below can capture the entry for this position.
	  final GiftListBean.DatalistBean item=dataList.get(position);
	  
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin=20;
		params.rightMargin=20;
	  holder.titleTv.setText(item.getTitle());
	  holder.descTv.setText(item.getContent());

	  
	  // The remaining count is wrapped in HTML so that the label and the number get different
	  // colours.
	  holder.numberTv.setText(Html.fromHtml("<font color='#666666'>剩余数量: </font><font color=\"#30B8FF\">"+
			  item.getRemain()+"</font>"));

	  // Converts 70x24 dp to pixels, rounding to nearest; at density 2.0, 70*2.0+0.5 = 140.5,
	  // which truncates to 140 px.
	  float density=mContext.getResources().getDisplayMetrics().density;
		int width = (int)(70*density+0.5f);
		int height = (int)(24*density+0.5f);
	  if (item.getIs_recharge_gift()==1 ){  //充值礼包
		  if (item.isShowLable()) {
			  giftAdapterIsRechargeGift = true;
			  holder.rechargeTv.setVisibility(View.VISIBLE);
			  holder.rechargeTv.setBackgroundResource(Ry.drawable.tysdkn_recharge_gift);
			  LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(width,height);
			  // This margin is in raw pixels, not scaled by density: 2*10+10 = 30 px.
			  labelParams.topMargin=2*10+10;
			  holder.rechargeTv.setLayoutParams(labelParams);
		  }else {
			  holder.rechargeTv.setVisibility(View.GONE);
			  params.topMargin=2*10;
		  }
	 	  }else {  //普通礼包
			  if (item.isShowLable()) {
				  holder.rechargeTv.setVisibility(View.VISIBLE);
				  holder.rechargeTv.setBackgroundResource(Ry.drawable.tysdkn_ordinary_gift);
					  // Depends on state left by earlier rows, so the size of an ordinary label
					  // can change with the order in which rows were bound.
					  if (giftAdapterIsRechargeGift) {
						  LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(width,height);
						  labelParams.topMargin=3*10;
						  holder.rechargeTv.setLayoutParams(labelParams);
					  }
			  }else {
				  holder.rechargeTv.setVisibility(View.GONE);
				  params.topMargin=2*10;
			  }
	  }
	  
	  // A row counts as claimed if the server reports a non-empty hasgetgift or a local flag
	  // exists under the key giftId&memberId, e.g. "12&34" for gift 12 and member 34.
	  if((item.getHasgetgift()!=null && !TextUtils.isEmpty(item.getHasgetgift()))
			  || PreferencesUtils.getBoolean(mContext,item.getGift_id()+"&"+ TYAppService.small_mem_id)){
			  holder.actionBtn.setText("已领取");
			  holder.actionBtn.setEnabled(false);
		  }else {
			  // A remaining count of zero or less turns the button into a link that posts an event
			  // with the service page and the gift title.
			  if(item.getRemain() <= 0) {
				  holder.actionBtn.setText("淘号");
				  holder.actionBtn.setEnabled(true);
				  holder.actionBtn.setBackgroundResource(Ry.drawable.tysdkn_button_yuanjiao_selector);
				  holder.actionBtn.setOnClickListener(new View.OnClickListener() {
					  @Override
					  public void onClick(View v) {
						  TYEvent.getDefault()
								  .post(new ReceiveEvent("http://sdk3.gamesdk.example/service/run.html",item.getTitle()));
					  }
				  });
			  }else {
				  // Gifts with app_only == 1 cannot be claimed here; the click instead builds a
				  // StartAppJson and hands its JSON to AppUtils.newOpenApp.
				  if (item.getApp_only()==1) {
					  holder.actionBtn.setText("平台领取");
					  holder.actionBtn.setEnabled(true);
					  holder.actionBtn.setBackgroundResource(Ry.drawable.tysdkn_gift_platform_bg);
					  holder.actionBtn.setTextColor(Color.parseColor("#30B8FF"));
					  holder.actionBtn.setOnClickListener(new View.OnClickListener() {
						  @Override
						  public void onClick(View v) {
							  StartAppJson startAppJson = new StartAppJson();
							  startAppJson.setActivity("gamePackage");
							  // Integer.parseInt throws NumberFormatException unless
							  // TYAppService.appid is a decimal integer string.
							  startAppJson.setGame_id(Integer.parseInt(TYAppService.appid));
							  startAppJson.setUid(TYAppService.tyuserinfo.getUid()+"");
							  String json = JsonUtil.parseBeanToJson(startAppJson);
							  AppUtils.newOpenApp(mContext, json);
						  }
					  });
				  } else {
					  // Only this last branch, with gifts in stock, not claimed and not app-only,
					  // sends the claim request.
					  holder.actionBtn.setEnabled(true);
					  holder.actionBtn.setText("立即领取");
					  holder.actionBtn.setTextColor(Color.parseColor("#ffffff"));
					  holder.actionBtn.setBackgroundResource(Ry.drawable.tysdkn_gift_blue_bg);//背景
					  holder.actionBtn.setOnClickListener(new View.OnClickListener() {
						  @Override
						  public void onClick(View v) {
							  getGift(item);
						  }
					  });
				  }
			  }
		  }
		// The gift id is appended to the details URL as a query parameter; with gift_id 12 the URL
		// ends in details.html?gift_id=12.
		holder.infoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			String url = "http://sdk3.gamesdk.example/gift/details.html?gift_id="
					+item.getGift_id();

			TYEvent.getDefault().post(new ReceiveEvent(url,item.getTitle()));
			}
		});
	  
	  return convertView;
	  
	 }
	 
	 
	 /**
	  * Caches a row's child views; the layout object is found but getView never reads it.
	  */
	 class GiftHolder {
	     TextView titleTv;
	     TextView descTv;
	     TextView numberTv;
	     LinearLayout infoLayout;
	     Button actionBtn;						//领取按钮
	     RelativeLayout layout;
		 TextView rechargeTv;					//充值标签

	 }
	 
	 
	 /**
	  * 领取礼包请求
	  */
	 private void getGift(final GiftListBean.DatalistBean item){
	  // Sends the gift id and session token. On success it reads the "code" field from the
	  // response, shows it in a dialog, posts NewGiftEvent and stores the claim flag; on failure
	  // it shows the error message in a Toast.
	  NetHandler.getGift(item.getGift_id(), TYAppService.token, new NewNetCallBack<String>() {
	   
	   @Override
	   public void onSuccess(String data) {
	   	String code=JsonUtil.getFieldValue(data,"code");
		Dialogs.showDialog_code(mContext, "领取成功", "礼包码：", "复制礼包码", code, new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
	    TYEvent.getDefault().post(new NewGiftEvent());
	    // Writes true under the same giftId&memberId key that getView checks, so the row shows as
	    // claimed even if the server's hasgetgift is still empty.
	    PreferencesUtils.putBoolean(mContext, true, item.getGift_id()+"&"+TYAppService.small_mem_id);
	   }
	   
	   @Override
	   public void onFail(OnetError error) {
		   Toast.makeText(mContext,error.getMsg(),Toast.LENGTH_SHORT).show();

	   }
	  });

	 }
}

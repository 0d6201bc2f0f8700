/*
 * Shows the gifts the user has already claimed, reusing the row layout of the gift list. Each row
 * shows the validity end time in the count view, plus title and content, and a button that opens a
 * dialog with the stored gift code. A recharge or ordinary label is shown depending on the entry's
 * flags, with label sizes partly driven by state kept across rows. Tapping the info area posts an
 * event with the gift's details page address.
 */
package com.sdk.tysdk.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.MyGiftListBean;
import com.sdk.tysdk.event.ReceiveEvent;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.Ry;

import java.util.List;

public class ReceivedAdapter extends BaseAdapter{
	 private  List<MyGiftListBean.DatalistBean> dataList;
	 private LayoutInflater mInflater;
	 private Activity mContext;
	 /**
	  * Set to true once a recharge row with a visible label is bound, and never cleared; while it
	  * stays false, labelled ordinary rows get a fixed-size label with a 30 px bottom margin.
	  */
	 private boolean myGiftAdapterIsRechargeGift;

	 public ReceivedAdapter(Activity context, List<MyGiftListBean.DatalistBean> dataList ) {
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
		 ReceivedGiftHolder holder;
		 if (convertView == null) {
			 // Uses the same layout as the gift list, so the view that shows the remaining count
			 // there shows the validity end time here.
			 convertView = View.inflate(mContext, Ry.layout.tysdkn_item_get_gift, null);
			 holder = new ReceivedGiftHolder();
			 holder.validityTv = convertView.findViewById(Ry.id.tysdkn_gift_number_tv);
			 holder.nameTv = convertView.findViewById(Ry.id.tysdkn_tv_gift_name);
			 holder.descTv = convertView.findViewById(Ry.id.tysdkn_tv_gift_desc);
			 holder.infoLayout = convertView.findViewById(Ry.id.tysdkn_ll_gift_info);
			 holder.rechargeTv = convertView.findViewById(Ry.id.tysdkn_recharge_gift_tv);
			 holder.itemLayout = convertView.findViewById(Ry.id.tysdkn_layout_item_gift_rv);
			 holder.actionBtn = convertView.findViewById(Ry.id.tysdkn_bt_gift_center);
			 convertView.setTag(holder);
		 } else {
			 holder = (ReceivedGiftHolder) convertView.getTag();
		 }

		 final MyGiftListBean.DatalistBean item=dataList.get(position);

		 holder.validityTv.setText("有效期: "+item.getEnd_time());
		 holder.validityTv.setTextColor(Color.parseColor("#111111"));//时间
		 // Hidden first so a recycled row never keeps a label from its previous entry; the
		 // branches below show it again when isShowLable is true.
		 holder.rechargeTv.setVisibility(View.GONE);
		 holder.nameTv.setText(item.getTitle());
		 holder.descTv.setText(item.getContent());
		 holder.actionBtn.setText("使用");

		 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				 LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		 params.leftMargin=20;
		 params.rightMargin=20;
		 // Label size is 70x24 dp rounded to pixels; at density 3.0 that is 210x72 px.
		 float density=mContext.getResources().getDisplayMetrics().density;
		     if (item.getIs_recharge_gift() == 1) { //充值礼包
				 if (item.isShowLable()) { //显示标签
					 holder.rechargeTv.setVisibility(View.VISIBLE);
					 holder.rechargeTv.setBackgroundResource(Ry.drawable.tysdkn_recharge_gift);
					 myGiftAdapterIsRechargeGift = true;
					 int width = (int)(70*density+0.5f);
					 int height = (int)(24*density+0.5f);
					 LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(width,height);
					 // These margins are raw pixels (20 px), not scaled by density.
					 labelParams.topMargin=2*10;
					 labelParams.bottomMargin=2*10;
					 holder.rechargeTv.setLayoutParams(labelParams);
				 }else {   //不显示标签
					 holder.rechargeTv.setVisibility(View.GONE);
					 params.topMargin=2*10;
					 params.bottomMargin=2*10;

				 }

		     }else {  //普通礼包
				 if (item.isShowLable()) { //显示标签
					 holder.rechargeTv.setVisibility(View.VISIBLE);
					 holder.rechargeTv.setBackgroundResource(Ry.drawable.tysdkn_ordinary_gift);
					 // Opposite test to the one in the gift list: here the fixed-size label
					 // applies only while no recharge label has been bound yet.
					 if (!myGiftAdapterIsRechargeGift) {
						 int width = (int)(70*density+0.5f);
						 int height = (int)(24*density+0.5f);
						 LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(width,height);
						 labelParams.bottomMargin=10*3;
						 holder.rechargeTv.setLayoutParams(labelParams);
					 }
				 }else {  //不显示标签
					 holder.rechargeTv.setVisibility(View.GONE);
					 params.topMargin=2*10;
				 }
		     }
		  // Always applied, so margins changed for an earlier entry do not carry over to a
		  // recycled row; only the branches without a label add a top margin.
		  holder.itemLayout.setLayoutParams(params);
		 // Shows the code already stored on the entry, with no network request.
		 holder.actionBtn.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 String code = item.getCode();
				 Dialogs.showDialog_code(mContext, "礼包码", "", "复制礼包码",code, new View.OnClickListener() {
					 @Override
					 public void onClick(View view) {

					 }
				 });
			 }
		 });

		 //=====================礼包信息==========================================
		 holder.infoLayout.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				// Same details address as in the gift list, keyed by gift id, so both lists open
				// the same page for a gift.
				String url = "http://sdk3.gamesdk.example/gift/details.html?gift_id="
						+item.getGift_id();


				 TYEvent.getDefault().post(new ReceiveEvent(url,item.getTitle()));
			 }
		 });

		 return convertView;
	 }
	 
	 /**
	  * 已领取礼包条目视图
	  */
	 class ReceivedGiftHolder {
	     /**
	      * Filled with the entry's end time, prefixed with a validity label.
	      */
	     TextView validityTv;//有效期
	     TextView nameTv;//标题
	     TextView descTv;//内容
		 RelativeLayout itemLayout;
	     Button actionBtn;//礼包码
	     LinearLayout infoLayout;
		 TextView rechargeTv;//充值标签
	 }
	 
	}

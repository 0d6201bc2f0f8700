/*
 * Feeds a list with one cell per entry of the init bean's indexconfig, showing the entry's title
 * and a network-loaded image. Tapping a cell posts a MainItemEvent carrying the entry's http url
 * and title on the TYEvent bus and hides that cell's red dot.
 */
package com.sdk.tysdk.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.event.MainItemEvent;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;

import java.util.List;

public class MianItemAdapter extends BaseAdapter {

	private LayoutInflater inflate;

	private Context mContext;
	public MianItemAdapter(LayoutInflater inflate,Context context) {
		this.inflate = inflate;
		this.mContext = context;
	}

	/**
	 * True only when the shared init bean exists and has at least one indexconfig entry; otherwise
	 * getCount reports zero, so getView never reads a missing list.
	 */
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
		return isNet()?TYAppService.sNewInitSdkBean.indexconfig.size():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new view is inflated on every call and convertView is not reused.
		convertView = inflate.inflate(
				Ry.layout.tysdkn_main_f_adapter_item, null, false);

		ImageView iv = convertView
				.findViewById(Ry.id.tysdkn_main_f_item_iv);

		TextView tv = convertView
				.findViewById(Ry.id.tysdkn_main_f_item_tv);

		final View dot = convertView
				.findViewById(Ry.id.tysdkn_main_f_item_red);

		// The dot shows only on the cell whose position equals TYAppService.redindex, and only
		// while hasnewnotice is set; for example, redindex 2 lights cell 2.
		dot.setVisibility(TYAppService.redindex == position
			&& TYAppService.hasnewnotice ? View.VISIBLE : View.INVISIBLE);

		tv.setText(TYAppService.sNewInitSdkBean.indexconfig.get(position).title);

		final String title = TYAppService.sNewInitSdkBean.indexconfig.get(
				position).title;

		final String imgurl = TYAppService.sNewInitSdkBean.indexconfig.get(
				position).imgurl;

		final String httpUrl = TYAppService.sNewInitSdkBean.indexconfig.get(
				position).httpurl;
		
		HttpUtils.onNetAcition(iv, imgurl, 1);

		Log.w("TYYSDK", "title : " + title);

		Log.w("TYYSDK", "imgurl : " + imgurl);

		Log.w("TYYSDK", "httpurl : " + httpUrl);

		convertView.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				

				TYEvent.getDefault().post(new MainItemEvent(httpUrl,title));
				
				// Only this view's dot is hidden; the shared hasnewnotice flag is not cleared, so
				// a later getView for that position shows the dot again while the flag stays set.
				dot.setVisibility(View.INVISIBLE);

			}
		});

		return convertView;
	}
}

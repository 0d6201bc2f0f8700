/*
 * Lists payment types as rows, each with a name and an image loaded from the type's image address.
 * It tracks one selected index, which starts at the first row. Clicking a row makes it the
 * selected one, reports it to an optional IPayType listener and redraws the list so only that row
 * shows the selected background and check image.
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

import com.sdk.tysdk.bean.PayType;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.List;

public class PayListAdapter extends BaseAdapter {
	
	protected LayoutInflater inflater;
	protected Context context;
	protected List<PayType> list;
	/**
	 * Index of the selected row; 0 means the first row is highlighted before any click, and the
	 * value is not range-checked against the list size.
	 */
	private int pos = 0;
	private IPayType payType;

	public PayListAdapter(final Context context, List<PayType> list) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		// A null list is replaced with an empty one, so getCount returns 0 instead of throwing.
		if (null == list) {
			this.list = new ArrayList<PayType>();
		} else
			this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(Ry.layout.tysdkn_pay_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.tysdkn_pay_type_img = view.findViewById(Ry.id.tysdkn_pay_type_img);
			viewHolder.tysdkn_pay_type_tv = view.findViewById(Ry.id.tysdkn_pay_type_tv);
			viewHolder.tysdkn_pay_type_rl = view.findViewById(Ry.id.tysdkn_pay_type_rl);
			viewHolder.tysdkn_pay_type_sel_img = view.findViewById(Ry.id.tysdkn_pay_type_sel_img);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		PayType type = list.get(position);

		viewHolder.tysdkn_pay_type_tv.setText(type.getName());
		HttpUtils.loadImage(viewHolder.tysdkn_pay_type_img, type.getImage(), 1);
		
		// Both branches set the background and visibility explicitly, because a recycled row may
		// still carry the other state.
		if (pos == position) {
			viewHolder.tysdkn_pay_type_rl.setBackgroundResource(Ry.drawable.tysdkn_recharge_choose_stroke);
			viewHolder.tysdkn_pay_type_sel_img.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tysdkn_pay_type_rl.setBackgroundResource(Ry.drawable.tysdkn_recharge_choose_stroke_nor);
			viewHolder.tysdkn_pay_type_sel_img.setVisibility(View.GONE);
		}
		viewHolder.tysdkn_pay_type_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.w("TYYSDK", "payType : " + list.get(position));
				// The selection is updated before the listener runs and before
				// notifyDataSetChanged, so the redraw highlights the row just clicked.
				pos = position;

				if (null != payType) {
					// Passes the item's name, its index and its key as the money, pos and
					// notifyURL arguments, in that order.
					payType.payType(list.get(position).getName(),position,list.get(position).getKey());
				}
				notifyDataSetChanged();
			}
		});
		return view;
	}

	public static class ViewHolder {
		ImageView tysdkn_pay_type_img;
		TextView tysdkn_pay_type_tv;
		RelativeLayout tysdkn_pay_type_rl;
		ImageView tysdkn_pay_type_sel_img;
	}

	public interface IPayType{
		void payType(String money,int pos, String notifyURL);
	}

	/**
	 * Optional; if it is never set, clicks still change the selection but report it to no one.
	 */
	public void setOnclickListener(IPayType payType){
		this.payType=payType;
	}
	
	
}

/*
 * Backs a list of main-menu buttons whose entries come from the shared init bean held by
 * TYAppService. When that bean or its item list is missing or empty, it falls back to an empty
 * list. Each row shows a title, an icon loaded over the network, an optional red dot and, on the
 * first row, a tag view. Callers mark one entry selected through setSelect and pass the unread
 * positions through setRedMsgNotify; both redraw the list, and getView then animates and colours
 * the selected row. Selection state lives on the item beans themselves, so it is shared with
 * anything else holding that list.
 */
package com.sdk.tysdk.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.bean.MainItemBean;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.DimensionUtil;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;
import com.tygrm.sdk.TYRL;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainactAdapter extends BaseAdapter {

	Context mContext;

	LayoutInflater mInflater;

	List<MainItemBean> items;

	/**
	 * Positions that have unread messages, stored as strings such as "2"; null means this source
	 * marks no dots.
	 */
	private ArrayList newMsgRed = null;

	public MainactAdapter(Context context) {

		// Holds a reference to the init bean's own list, so setSelected calls made here change
		// those shared beans.
		items = TYAppService.sNewInitSdkBean != null
				&& TYAppService.sNewInitSdkBean.mainitem != null
				&& TYAppService.sNewInitSdkBean.mainitem.size() >= 1 ? TYAppService.sNewInitSdkBean.mainitem : new ArrayList<MainItemBean>();

		this.mContext = context;

		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Resets every entry's selected flag before setSelect picks a new one, so at most one row is
	 * selected at a time.
	 */
	private void clearSelect() {
		for (MainItemBean item1 : items) {
			item1.setSelected(false);
		}
	}

	class ViewHolder {
		ImageView icon;
		TextView titleText;
		ImageView redDot;
		ImageView headingImage;
		View tagView;
		
		
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean; callers that want the beans use
		// getItems.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public List<MainItemBean> getItems(){
		return items;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {

			convertView = mInflater.inflate(
					Ry.layout.tysdkn_main_f_adapter_item_2, null, false);

			viewHolder = new ViewHolder();
			viewHolder.icon = convertView
					.findViewById(Ry.id.tysdkn_main_f_item_iv);
			viewHolder.headingImage = convertView
					.findViewById(Ry.id.tysdkn_title_img_heard_gb);
			viewHolder.redDot = convertView
					.findViewById(Ry.id.tysdkn_main_f_item_red);
			viewHolder.titleText = convertView
					.findViewById(Ry.id.tysdkn_main_f_item_tv);
			viewHolder.tagView = convertView
					.findViewById(Ry.id.tysdkn_main_f_item_tag);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Recycled rows carry the previous row's state, so the tag, dot and heading image are
		// reset before this position decides what to show.
		viewHolder.tagView.setVisibility(View.INVISIBLE);

		viewHolder.redDot.setVisibility(View.INVISIBLE);
		
		viewHolder.headingImage.setVisibility(View.GONE);

		if (position == 0) {
			viewHolder.tagView.setVisibility(View.VISIBLE);
		}

		final MainItemBean item = items.get(position);

		viewHolder.titleText.setText(item.getContent());

		// A position counts as unread when its decimal string is in the list; for example,
		// position 3 matches "3".
		if (newMsgRed != null && newMsgRed.contains("" + position)) {

			viewHolder.redDot.setVisibility(View.VISIBLE);
		} else {

			viewHolder.redDot.setVisibility(View.GONE);
		}

		// The shared notice flag is consumed here: the first 消息 row drawn clears it, so later
		// redraws show that dot only if the unread list marks it.
		if (TYAppService.hasnewnotice && item.getContent().equals("消息")) {

			TYAppService.hasnewnotice = false;

			viewHolder.redDot.setVisibility(View.VISIBLE);
		}
		
		// The first row never shows a red dot, which overrides both checks above.
		if(position==0){
			
			viewHolder.redDot.setVisibility(View.GONE);
		}

		RelativeLayout.LayoutParams reParams = (RelativeLayout.LayoutParams) viewHolder.icon
				.getLayoutParams();

		// The size is reset on every bind because a recycled icon may have been resized for
		// another row.
		reParams.width = DimensionUtil.dip2px(mContext, 58);
		reParams.height = DimensionUtil.dip2px(mContext, 56);

		viewHolder.icon.setLayoutParams(reParams);

		if (item.getContent().equals("我的1")) {
			RelativeLayout.LayoutParams reParams1 = (RelativeLayout.LayoutParams) viewHolder.icon
					.getLayoutParams();

			reParams.width = DimensionUtil.dip2px(mContext, 33);
			reParams.height = DimensionUtil.dip2px(mContext, 33);

			viewHolder.icon.setLayoutParams(reParams1);
		}

		try {
			if (item.isSelected()) {

				float translationY = viewHolder.icon.getTranslationY();

				// Animating translationY from its current value to the same value moves nothing;
				// it only serves as the step that the scale animations are chained after.
				ObjectAnimator anim = ObjectAnimator.ofFloat(viewHolder.icon,
						"translationY", translationY, translationY);

				ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(
						viewHolder.icon, "scaleY", 1, 1.5f, 1);

				ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(
						viewHolder.icon, "scaleX", 1, 1.5f, 1);

				ObjectAnimator textScaleY = ObjectAnimator.ofFloat(
						viewHolder.titleText, "scaleY", 1, 1.5f, 1);

				ObjectAnimator textScaleX = ObjectAnimator.ofFloat(
						viewHolder.titleText, "scaleX", 1, 1.5f, 1);

				AnimatorSet animatorSet = new AnimatorSet();

				// The icon and the title both scale from 1 to 1.5 and back to 1, and
				// setDuration(50) gives each child animation 50 ms.
				animatorSet.play(animatorScaleY).with(animatorScaleX)
						.after(anim);

				animatorSet.play(textScaleY).with(textScaleX).after(anim);

				animatorSet.setDuration(50);

				animatorSet.start();

				// Color.parseColor throws on a malformed colour string; the catch below turns that
				// into a log line and leaves the row partly bound.
				viewHolder.titleText.setTextColor(Color.parseColor(item
						.getSeltextcolor()));

				if (item.getContent().equals("我的1")) {

					// For this item the user's avatar replaces the configured selected image, and
					// the return skips the selectbg load.
					String imgurl = TYAppService.tyuserinfo.getAvatar();

					if (!TextUtils.isEmpty(imgurl)) {
						HttpUtils.onNetAcition(viewHolder.icon, imgurl, 1);
						viewHolder.headingImage.setVisibility(View.VISIBLE);
					}

					return convertView;
				}

				if (TextUtils.isEmpty(item.getSelectbg()))
					return convertView;

				HttpUtils.onNetAcition(viewHolder.icon,item.getSelectbg(), 1);
			} else {

				viewHolder.titleText.setTextColor(Color.parseColor(item
						.getNortextcolor()));

				if (item.getContent().equals("我的1")) {

					String imgurl = TYAppService.tyuserinfo.getAvatar();

					if (!TextUtils.isEmpty(imgurl))
						HttpUtils.onNetAcition(viewHolder.icon, imgurl, 1);

					return convertView;
				}

				if (TextUtils.isEmpty(item.getNormalbg()))
					return convertView;

				HttpUtils.onNetAcition(viewHolder.icon,item.getNormalbg(), 1);

			}
		} catch (Exception e) {

			// Any failure while binding is only logged, and the row is still returned.
			TYRL.e("适配主页按钮出错");
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void setRedMsgNotify(ArrayList newMsgRed) {
		

		this.newMsgRed = newMsgRed;

		notifyDataSetChanged();
	}

	/**
	 * Clears all selections even when no match follows, and requests a redraw only when it finds
	 * an entry whose content equals the given item's. Passing null leaves every row unselected
	 * without a redraw.
	 */
	public void setSelect(MainItemBean item) {

		if (items == null || items.size() < 1)
			return;

		clearSelect();

		if (item == null)
			return;

		for (MainItemBean item1 : items) {
			if (item1.getContent().equals(item.getContent())) {

				item1.setSelected(true);
				notifyDataSetChanged();
				break;
			}

		}
	}

}

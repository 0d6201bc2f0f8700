/*
 * Shows the current game's recharge discounts and claimable coupons in a list, and lets the user
 * claim a coupon or open the platform app for app-only ones. loadData requests the promotion data
 * through NetHandler.getPromotion, switches between the progress bar, the list and the empty view,
 * then stores the response in dataBean and refreshes CouponAdapter. The adapter reads dataBean
 * directly: row 0 is a recharge-discount summary and each later row is one coupon. A coupon claim
 * goes through getCoupon, which on success reloads the data, posts a PropertyChangeEvent and asks
 * for the pay account.
 */
package com.sdk.tysdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.DiscountInformationBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.StartAppJson;
import com.sdk.tysdk.event.PropertyChangeEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.DateUtil;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.Ry;

public class RechargeDiscountFra extends NewBaseF{
	public static final String TAG = "RechargeDiscountFra";
	private ListView listView;//优惠ListView
	private CouponAdapter myAdapter;
	private LinearLayout tysdkn_ll_nothing;
	private DiscountInformationBean dataBean;
	private ProgressBar tysdkn_progressbar;
	private static final int FIRST_TYPE = 0;
	private static final int DEFAULT_TYPE = 1;

	/**
	 * Any message it receives shows the fixed "claimed, see my coupons" toast, ignoring the
	 * message contents; the no-argument Handler binds to the looper of the thread that builds the
	 * fragment.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(getContext(), "已领取,请前往'我的优惠劵'查看", Toast.LENGTH_SHORT).show();
		}
	};

	public RechargeDiscountFra(OnFragJumpListener onFragListener) {
        super(onFragListener);
    }
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container plays no part in resolving the root's layout
        // params.
        View rootView = inflater.inflate(Ry.layout.tysdkn_fragment_discount, null, false);
		initView(rootView);
        return rootView;
    }
	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView(View rootView) {
		listView = rootView.findViewById(Ry.id.tysdkn_lv_discount);
		tysdkn_progressbar = rootView.findViewById(Ry.id.tysdkn_progressbar);
		tysdkn_ll_nothing = rootView.findViewById(Ry.id.tysdkn_ll_nothing);

		myAdapter = new CouponAdapter();
		listView.setAdapter(myAdapter);
		// The fetch starts as soon as the views are bound, so each new view creation sends a new
		// request.
		loadData();
	}

	/**
	 * The list is hidden, not removed, during loading, so it keeps its adapter and old rows until
	 * the response arrives.
	 */
	private void loadData() {
		tysdkn_progressbar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.INVISIBLE);
		tysdkn_ll_nothing.setVisibility(View.GONE);

		NetHandler.getPromotion(TYAppService.token, TYAppService.appid, new NewNetCallBack<DiscountInformationBean>() {
			@Override
			public void onSuccess(final DiscountInformationBean data) {
				tysdkn_progressbar.setVisibility(View.GONE);
				// On a null bean or coupon list the progress bar goes away but the list stays
				// invisible and the empty view stays gone, leaving the area blank.
				if (data == null || data.getCoupon() == null) {
					Log.e(TAG, " NetHandler.getPromotion error[DiscountInformationBean is null]");
					return;
				}

				// Empty state only when there are no coupons and neither rate lies strictly
				// between 0 and 10. Example: no coupons, first rate 10, member rate 0 gives the
				// empty view; a member rate of 8.5 instead shows a list with just the summary row.
				// getDiscount must be non-null here.
				if (data.getCoupon().size() <= 0
						&& !(data.getDiscount().getFirst_mem_rate() < 10 && data.getDiscount().getFirst_mem_rate() > 0)
						&& !(data.getDiscount().getMem_rate() < 10 && data.getDiscount().getMem_rate() > 0)) {
					tysdkn_ll_nothing.setVisibility(View.VISIBLE);
					return;
				}

				tysdkn_ll_nothing.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// dataBean is replaced only after the checks pass, so a rejected response leaves
				// the previous data in the adapter.
				if (dataBean != null) {
					dataBean = null;
				}
				dataBean = data;
				myAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFail(OnetError error) {
				// On failure the list is not made visible again, so only the empty view and the
				// error message show.
				show(error.getMsg());
				tysdkn_ll_nothing.setVisibility(View.VISIBLE);
				tysdkn_progressbar.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Called after a successful claim to request the pay account again; it passes no callback.
	 */
	private void getAllMoneyInfo() {
	    NetHandler.getpayaccount(null);
    }
	class CouponAdapter extends BaseAdapter {
		/**
		 * Shared by all rows; getView assigns a fresh holder when it builds a coupon row and reads
		 * it in the same call, so it always belongs to the row just built.
		 */
		ViewHolder holder = null;
		@Override
		public int getCount() {
			if(dataBean == null) return 0;
			// One extra row for the discount summary. Example: 3 coupons give 4 rows, and
			// positions 1 to 3 map to coupon indexes 0 to 2.
			return dataBean.getCoupon().size()+1;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		class ViewHolder{
			TextView valueText,nameText,obtainText,leftValue,rightValue,descText,conditionText,
			startTimeText,getConditionText;
			RelativeLayout background;
		}
		@Override
		public int getItemViewType(int position) {
	        // FIRST_TYPE is 0, so this test picks out position 0 as the summary row.
	        if(position == FIRST_TYPE)
	            return FIRST_TYPE;
	        else
	            return DEFAULT_TYPE;
	    }
		@Override
		public boolean isEnabled(int position) {
			return false; //让列表不接受点击事件
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is never reused; each call inflates a new row view.
			View view = null;
			int type = getItemViewType(position);
			switch (type) {
	        case FIRST_TYPE:
	            view = View.inflate(getActivity(), Ry.layout.tysdkn_item_cz_discount, null);
	            break;
	        case DEFAULT_TYPE:
				holder = new ViewHolder();
				view = View.inflate(getActivity(), Ry.layout.tysdkn_item_get_discount_coupon, null);
				holder.background = view.findViewById(Ry.id.tysdkn_rl_discount_bg);
				holder.descText = view.findViewById(Ry.id.tysdkn_tv_discount_desc);
				holder.nameText = view.findViewById(Ry.id.tysdkn_tv_discount_name);
				holder.obtainText = view.findViewById(Ry.id.tysdkn_tv_obtain);
				holder.valueText = view.findViewById(Ry.id.tysdkn_tv_discount_value);
				holder.leftValue = view.findViewById(Ry.id.tysdkn_tv_value_left);
				holder.rightValue = view.findViewById(Ry.id.tysdkn_tv_value_right);
				holder.conditionText = view.findViewById(Ry.id.tysdkn_tv_discount_condition);
				holder.startTimeText = view.findViewById(Ry.id.tysdkn_discount_start_time_tv);
				holder.getConditionText = view.findViewById(Ry.id.tysdkn_tv_get_condition);
				view.setTag(holder);
	            break;
	           
	        }
			
			switch (type) {
	        case FIRST_TYPE:
				TextView cz_name = view.findViewById(Ry.id.tysdkn_tv_cz_discount_name);
				TextView cz_desc = view.findViewById(Ry.id.tysdkn_tv_cz_discount_desc);
				TextView cz_num = view.findViewById(Ry.id.tysdkn_tv_cz_discount_num);
				LinearLayout ll_discount = view.findViewById(Ry.id.tysdkn_ll_discount_item);

				// The scene checks run in order and a later match overwrites the texts set by an
				// earlier one. Example: scene 1 with first rate 9.0 shows "9.0折" and the
				// first-recharge title. Scene 0 uses the first rate with no range check.
				Double nowMem;
				Double rate = dataBean.getDiscount().getFirst_mem_rate();
				Double allRate = dataBean.getDiscount().getMem_rate();

				if(allRate > 0 && allRate < 10 && dataBean.getDiscount().getScene() == 2) {
					nowMem = allRate;
					cz_num.setText(nowMem+"折");
					cz_desc.setText("直接在游戏内充值,享受"+nowMem+"折优惠");
					cz_name.setText("续充折扣");
				}

				if(rate > 0 && rate < 10 && dataBean.getDiscount().getScene() == 1) {
					nowMem = rate;
					cz_num.setText(nowMem+"折");
					cz_desc.setText("直接在游戏内充值,享受"+nowMem+"折优惠");
					cz_name.setText("首充折扣");
				}

				if(dataBean.getDiscount().getScene() == 0) {
					nowMem = rate;
					cz_num.setText(nowMem+"折");
					cz_desc.setText("直接在游戏内充值,享受"+nowMem+"折优惠");
					cz_name.setText("充值折扣");
				}

				// Hides the summary whenever both rates fall outside 0 to 10, whatever the scene.
				if((allRate <= 0 || allRate >= 10) && (rate <= 0 || rate >= 10)){
					ll_discount.setVisibility(View.GONE);
				}
				
	            break;
	        case DEFAULT_TYPE:
				// Minus one because row 0 is the summary, not a coupon.
				final DiscountInformationBean.CouponBean coup = dataBean.getCoupon().get(position-1);
				// Both unit labels start hidden; each coupon type then shows the one it needs.
				holder.leftValue.setVisibility(View.INVISIBLE);
				holder.rightValue.setVisibility(View.INVISIBLE);
				switch (coup.getType()){
				case 1:
					holder.background.setBackgroundResource(Ry.drawable.tysdkn_discount_bg);
					holder.leftValue.setVisibility(View.VISIBLE);
					holder.valueText.setText(coup.getValue());
					holder.conditionText.setText("游戏首充券");
					break;
				case 2:
				case 3:
					holder.background.setBackgroundResource(Ry.drawable.tysdkn_discount_bg);

					holder.leftValue.setVisibility(View.VISIBLE);
					holder.valueText.setText(coup.getValue());
					holder.conditionText.setText("交易补贴券");
					break;
				case 4:
					holder.background.setBackgroundResource(Ry.drawable.tysdkn_discount_bg);
					holder.rightValue.setVisibility(View.VISIBLE);
					holder.rightValue.setText("倍");
					// The value is parsed as an integer before display, so "2" shows as "2" with
					// the "倍" suffix; a non-integer string throws NumberFormatException.
					holder.valueText.setText(""+(Integer.valueOf(coup.getValue())));
					holder.conditionText.setText("充值积分券");
					break;
				case 5:
					holder.background.setBackgroundResource(Ry.drawable.tysdkn_discount_bg);
					holder.leftValue.setVisibility(View.VISIBLE);
					holder.valueText.setText(coup.getValue());
					holder.conditionText.setText("宇币抵扣券");
					break;
				case 6:
					holder.background.setBackgroundResource(Ry.drawable.tysdkn_discount_bg);
					holder.leftValue.setVisibility(View.VISIBLE);
					holder.valueText.setText(coup.getValue());
					holder.conditionText.setText("充值抵扣券");
					break;
				default:
					break;
				}
				// Set again here so unknown types also get the coupon background.
				holder.background.setBackgroundResource(Ry.drawable.tysdkn_discount_bg);

				if(coup.getOfficial_user_only() == 1) {
					holder.getConditionText.setVisibility(View.VISIBLE);
				} else {
					holder.getConditionText.setVisibility(View.GONE);
				}
				
				holder.nameText.setText(coup.getTitle());
				holder.descText.setText(coup.getContent());
				holder.startTimeText.setText("截止时间:"+DateUtil.getTime(coup.getEnd_time()));

				/**
				 * 优惠券领取状态
				 */
				if (coup.getNot_get() == 1 && coup.getRemain() > 0) {// 立即领取
					holder.obtainText.setText("立即领取");
					holder.obtainText.setEnabled(true);
					holder.obtainText.setBackgroundResource(Ry.drawable.tysdkn_gift_blue_bg);
				} else if (coup.getNot_get() == 2) {// 已使用
					holder.obtainText.setText("已使用");
					holder.obtainText.setBackgroundResource(Ry.drawable.tysdkn_button_yuanjiao_2);
				}

				// Later status checks override earlier ones: sold out beats "claim now",
				// already-claimed beats sold out, and app-only beats all. Example: not_get 1 with
				// remain 0 ends as a disabled "已领完" button.
				if (coup.getRemain() <= 0) {// 已领完
					holder.obtainText.setText("已领完");
					holder.obtainText.setEnabled(false);
					holder.obtainText.setBackgroundResource(Ry.drawable.tysdkn_button_yuanjiao_2);
				}
			
				if(coup.getNot_get() == 0) { // 已领取
					holder.obtainText.setText("已领取");
					holder.obtainText.setBackgroundResource(Ry.drawable.tysdkn_button_yuanjiao_3);
					holder.obtainText.setClickable(false);
					holder.obtainText.setEnabled(false);
					Log.w("getEnd_time","getEnd_time : "+coup.getEnd_time());
					// For a claimed coupon the deadline text is replaced by the validity text
					// built from the same end time.
					holder.startTimeText.setText("有效期:"+DateUtil.getTimeCompareSize(coup.getEnd_time()));
				}
				if (coup.getApp_only() == 1) {
					holder.obtainText.setText("平台领取");
					holder.obtainText.setEnabled(true);
					holder.obtainText.setClickable(true);
					holder.obtainText.setBackgroundResource(Ry.drawable.tysdkn_gift_platform_bg);
					// Only app-only coupons get this text color; other rows keep the layout's
					// color.
					holder.obtainText.setTextColor(Color.parseColor("#30B8FF"));
				}

				// A disabled button gets no clicks, so this runs only for claimable or app-only
				// coupons.
				holder.obtainText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (coup.getApp_only() == 1) {
							StartAppJson startAppJson = new StartAppJson();
							startAppJson.setActivity("cashCoupon");// 固定值
							// appid must be numeric, or parseInt throws before the app is opened.
							startAppJson.setGame_id(Integer.parseInt(TYAppService.appid));
							startAppJson.setUid(TYAppService.tyuserinfo.getUid() + "");// 用户UID
							String parseBeanToJson = JsonUtil.parseBeanToJson(startAppJson);
							AppUtils.newOpenApp(mContext, parseBeanToJson);
						} else {
							// getCoupon is asynchronous, so loadData reloads at once and the
							// success path reloads again once the claim completes.
							getCoupon(coup);
							loadData();
						}
					}
				});
	            break;
	           
	        }
			return view;
		}
		
	}
	
	
	/**
	 * Passes the listener through the constructor and sets an empty argument Bundle.
	 */
	public static RechargeDiscountFra newInstance(OnFragJumpListener onFragListener) {
		Bundle args = new Bundle();
		RechargeDiscountFra fragment = new RechargeDiscountFra(onFragListener);
		fragment.setArguments(args);
		return fragment;
	}

	private void getCoupon(final DiscountInformationBean.CouponBean coup) {
		NetHandler.getCoupon(coup.getId(), TYAppService.token, TYAppService.appid, new NewNetCallBack<String>() {
			@Override
			public void onSuccess(String data) { //status = 1
				// Only a status of "1" counts as success; any other status is ignored without a
				// message.
				String status = JsonUtil.getFieldValue(data, "status");
				if(status.equals("1")){
					show("领取成功");
					// After the refresh and reload, other listeners learn of the change through
					// the event bus, and the pay account is requested again.
					myAdapter.notifyDataSetChanged();
					loadData();
					TYEvent.getDefault().post(new PropertyChangeEvent());
					getAllMoneyInfo();
				}
			}

			@Override
			public void onFail(OnetError error) {
				Log.w("onFail","error : "+error.getMsg());
				// Errors whose text mentions "我的优惠券" are only logged and not shown to the user.
				if(!error.getMsg().contains("我的优惠券"))
					show(error.getMsg());
			}
		});
	}

	@Override
	void onScreenOrientationChange(boolean isLand) {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}

/*
 * Shows an order-confirmation screen for one item and starts payment by WeChat or Alipay.
 * afterBindView reads the item, price, order number and order type from the host activity's
 * intent, which jumpThisPage fills, then fills the views and preselects Alipay. Tapping pay checks
 * an existing order with queryPayOrder, or first submits a new order whose returned message
 * becomes the order number. BasePayFragment's startPay runs once the server allows it. The outcome
 * comes back as a PayResultEvent on the main thread, which may open the order list, may refresh
 * special items and always closes the activity.
 */
package com.alroto.maintenanceengineer.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alroto.base.baseInterface.BaseBean;
import com.alroto.base.constant.Constants;
import com.alroto.base.util.PhotoImageLoader;
import com.alroto.base.util.SPUtils;
import com.alroto.base.util.TextViewUtil;
import com.alroto.base.util.ToastUtil;
import com.alroto.maintenanceengineer.MyCallBack;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.activity.OrderListActivity;
import com.alroto.maintenanceengineer.activity.PaySuccessActivity;
import com.alroto.maintenanceengineer.bean.QueryPayOrderBean;
import com.alroto.maintenanceengineer.event.PayResultEvent;
import com.alroto.maintenanceengineer.event.RefreshSpecialListEvent;
import com.alroto.maintenanceengineer.requestInterface.Api;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPayFragment extends BasePayFragment implements View.OnClickListener {
	@Bind(R.id.cb_pay_weChat)
	CheckBox cb_pay_weChat;	// 微信支付
	@Bind(R.id.cb_pay_aliPay)
	CheckBox cb_pay_aliPay;	// 支付宝支付
	@Bind(R.id.left_back_iv)
	ImageView leftBackIv;
	@Bind(R.id.top_title)
	TextView topTitle;
	@Bind(R.id.iv_item_center)
	ImageView ivItemCenter;
	@Bind(R.id.tv_item_center)
	TextView tvItemCenter;
	@Bind(R.id.rl_pay_aliPay)
	RelativeLayout rlPayAliPay;
	@Bind(R.id.rl_pay_weChat)
	RelativeLayout rlPayWeChat;
	@Bind(R.id.rl_pay_km)
	RelativeLayout rlPayKm;
	@Bind(R.id.buy_user_tv)
	TextView buyUserTv;
	@Bind(R.id.buy_phone_tv)
	TextView buyPhoneTv;
	@Bind(R.id.user_info_layout)
	LinearLayout userInfoLayout;
	@Bind(R.id.special_poster_iv)
	ImageView specialPosterIv;
	@Bind(R.id.price_tv)
	TextView priceTv;
	@Bind(R.id.special_name_tv)
	TextView specialNameTv;
	@Bind(R.id.special_des_tv)
	TextView specialDesTv;
	@Bind(R.id.total_price_tv)
	TextView totalPriceTv;
	@Bind(R.id.cb_pay_km)
	CheckBox cbPayKm;
	@Bind(R.id.amount_price_tv)
	TextView amountPriceTv;
	@Bind(R.id.pay_immediate_tv)
	TextView payImmediateTv;
	@Bind(R.id.type_name_tv)
	TextView typeNameTv;
	@Bind(R.id.updata_time_tv)
	TextView updataTimeTv;
	private Dialog loadingDialog;
	private String posterUrl;
	private String specialName;
	private String typeName;
    private String orderDes;
	/**
	 * When false, any pay result opens OrderListActivity before the activity closes.
	 */
	private boolean generatedOrder = false;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_consult_pay_request;
	}

	@Override
	public void afterBindView(Bundle savedInstanceState) {
		// Registering here is what lets onEvent receive the PayResultEvent posted by
		// WXPayEntryActivity.
		EventBus.getDefault().register(this);
		// Extras are read from the activity's intent rather than fragment arguments, because
		// jumpThisPage puts them on the WXPayEntryActivity intent.
		Intent intent = getActivity().getIntent();
		mPayPrice = intent.getStringExtra("price");
		mCourseID = intent.getStringExtra("mCourseID");
		posterUrl = intent.getStringExtra("posterUrl");
		specialName = intent.getStringExtra("specialName");
		typeName = intent.getStringExtra("orderName");
		generatedOrder = intent.getBooleanExtra("generatedOrder", false);
		mOrderID = intent.getStringExtra("orderNO");
		orderDes = intent.getStringExtra("orderDes");
		// A missing extra gives 0, which is SPECIAL_ORDER, so such a screen submits through
		// submitSpecialOrder and posts a refresh on success.
		orderType = intent.getIntExtra("orderType",0);
        String updateCycleDesc = intent.getStringExtra("updateCycleDesc");
        // isEmpty covers both null and "", so the shorter jumpThisPage overload leaves the update
        // line as the layout defines it.
        if(!TextUtils.isEmpty(updateCycleDesc)){
            updataTimeTv.setVisibility(View.VISIBLE);
            updataTimeTv.setText(updateCycleDesc);
        }
        initView();
		initListener();
	}



	private void initView() {
		topTitle.setText("确认订单");
		buyUserTv.setText(Constants.nickName);
		buyPhoneTv.setText(SPUtils.getString("account_id",""));
		specialNameTv.setText(specialName);
		priceTv.setText("¥ " + mPayPrice);
		// The total and the amount to pay show the same price because a single item is ordered;
		// setParam likewise sends it as both OrderMoney and PayMoney.
		totalPriceTv.setText(TextViewUtil.configTextView(getString(R.string.pay_total_price),"¥ " + mPayPrice,mContext.getResources().getColor(R.color.gray_color1),mContext.getResources().getColor(R.color.home_orange_color)));
		amountPriceTv.setText(TextViewUtil.configTextView(getString(R.string.amount_pay),"¥ " + mPayPrice,mContext.getResources().getColor(R.color.gray_color1),mContext.getResources().getColor(R.color.home_orange_color)));
		typeNameTv.setText(typeName);
		specialDesTv.setText(orderDes);
		PhotoImageLoader imageLoader = new PhotoImageLoader(mContext, 0,
				R.color.light_blue);
		imageLoader.displayImage(posterUrl, specialPosterIv);
	}

	private void initListener() {
		leftBackIv.setOnClickListener(this);
		// The default selection must match mPayWay: Alipay is checked and mPayWay is 1, the same
		// state rl_pay_aliPay sets, and jumpPayResult labels the method from this value.
		cb_pay_aliPay.setChecked(true);
		mPayWay = 1;
		payImmediateTv.setOnClickListener(this);
	}


// 隐藏软键盘
	public void hideSoftInputView() {
		// Hides the keyboard only when the window isn't already in hidden mode and some view has
		// focus, because the token comes from the focused view.
		InputMethodManager manager = ((InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE));
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Forcing always-hidden mode runs in every case, so the keyboard also stays down when
		// focus moves later.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Called by WXPayEntryActivity when the user cancels inside WeChat.
	 */
	@Override
	public void cancelPayToast() {
		Toast.makeText(mContext, "支付取消", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Runs on the main thread because it dismisses the dialog and starts or finishes activities;
	 * every result, success or failure, ends by closing the activity.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PayResultEvent event) {
		dissmissProgressDialog();
		// For example, with generatedOrder false a cancelled payment still opens the order list.
		if (!generatedOrder) {
			Intent intent = new Intent(mContext, OrderListActivity.class);
			startActivity(intent);
		}
		// The refresh goes out only for a successful payment of a SPECIAL_ORDER; course orders and
		// failures post nothing.
		if (event.result == PayResultEvent.Result.SUCCEED && orderType == 0) {
			EventBus.getDefault().post(new RefreshSpecialListEvent(mCourseID));
		}
		getActivity().finish();
	}

	@Override
	protected void jumpPayResult() {
		Intent intent = new Intent(mContext, PaySuccessActivity.class);
		intent.putExtra("payTime", mPayTime);
		// mPayWay 0 gives the WeChat label; any other value, including the default 1, gives the
		// Alipay label.
		intent.putExtra("mPayWay", mPayWay == 0 ? "微信" : "支付宝");
		intent.putExtra("payID", payID);
		intent.putExtra("payMoney", payMoney != null ? payMoney : mPayPrice);//微信回调不带金额
		startActivity(intent);
	}


	/**
	 * The row taps keep the two boxes mutually exclusive and set mPayWay to match; cbPayKm is
	 * never changed by either handler.
	 */
	@OnClick(R.id.rl_pay_weChat) void rl_pay_weChat(){
		cb_pay_weChat.setChecked(true);
		cb_pay_aliPay.setChecked(false);
		mPayWay = 0;
	}
	@OnClick(R.id.rl_pay_aliPay) void rl_pay_aliPay(){
		cb_pay_aliPay.setChecked(true);
		cb_pay_weChat.setChecked(false);
		mPayWay = 1;
	}



	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound view fields through the binder's unbind once the view hierarchy is
		// gone.
		ButterKnife.unbind(this);
	}
    /**
     * The initializer is replaced in afterBindView by the intent value, which defaults to 0.
     */
    private int orderType =-1;
    public static final int SPECIAL_ORDER = 0;
    public static final int COURSE_ORDER = 1;
    /**
     * No PAGE_TYPE extra is set, so WXPayEntryActivity falls to case 0 and hosts this fragment;
     * every key here must match a read in afterBindView.
     */
    public static void jumpThisPage(Context context,String price, String mCourseID, String orderNO, String posterUrl,String specialName,String orderName,String orderDes,boolean generatedOrder,String updateCycleDesc, int orderType){
        Intent buyIntent = new Intent(context, WXPayEntryActivity.class);
        buyIntent.putExtra("price",price);
        buyIntent.putExtra("mCourseID",mCourseID);
        buyIntent.putExtra("posterUrl",posterUrl);
        buyIntent.putExtra("specialName",specialName);
        buyIntent.putExtra("orderName",orderName);
        buyIntent.putExtra("orderDes",orderDes);
        buyIntent.putExtra("generatedOrder",generatedOrder);
        buyIntent.putExtra("orderNO",orderNO);
        buyIntent.putExtra("updateCycleDesc",updateCycleDesc);
        buyIntent.putExtra("orderType",orderType);

        context.startActivity(buyIntent);
    }
    public static void jumpThisPage(Context context,String price, String mCourseID, String orderNO, String posterUrl,String specialName,String orderName,String orderDes,boolean generatedOrder, int orderType){
        // Passes "" for updateCycleDesc, which afterBindView's isEmpty check treats as absent.
        jumpThisPage(context,price,mCourseID,orderNO,posterUrl,specialName,orderName,orderDes,generatedOrder,"",orderType);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_back_iv:
				getActivity().finish();
				break;
			case R.id.pay_immediate_tv:
				if (mPayWay == -1) {
					ToastUtil.show(mContext,"请选择支付方式");
				}
				// An order number exists when the caller passed orderNO or an earlier submit
				// succeeded; in that case the order is checked directly instead of creating a new
				// one.
				if (!TextUtils.isEmpty(mOrderID)) {
					queryPayOrder();
				}else{
					submitOrder();
				}
				break;

		}
	}
	/**
	 * Asks the server whether mOrderID can be paid. Data true starts payment, and false shows the
	 * server's message. Any exception in handling, such as an empty body, is caught and printed.
	 */
	private void queryPayOrder() {
		Api.request().queryPayOrder(mOrderID)
				.enqueue(new MyCallBack<QueryPayOrderBean>(mContext){
					@Override
					public void requestSuccess(Call<QueryPayOrderBean> call, Response<QueryPayOrderBean> response) {
						super.requestSuccess(call,response);
						try {
							QueryPayOrderBean queryPayOrderBean = response.body();
							if (queryPayOrderBean.Data) {
								MyPayFragment.this.startPay();
							} else {
                                ToastUtil.show(MyPayFragment.this.mContext,queryPayOrderBean.getResultMessage());
                            }
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * The progress dialog shown here stays up on success; it is dismissed in onEvent or in the
	 * null, -1 and failure branches.
	 */
	private void submitOrder(){
		showProgressDialog();
		RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),setParam());
		Call<BaseBean> submit;
		// SPECIAL_ORDER goes to submitSpecialOrder; any other type, including COURSE_ORDER, goes
		// to submitOrder.
		if (orderType == SPECIAL_ORDER){
			submit = Api.request().submitSpecialOrder(body);
		}else{
			submit = Api.request().submitOrder(body);
		}
		submit.enqueue(new Callback<BaseBean>() {
			@Override
			public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
				BaseBean baseBean = response.body();
				// On result code 0 the result message carries the new order number. Storing it in
				// mOrderID makes a later pay tap skip straight to queryPayOrder.
				if (baseBean !=null && baseBean.getResultCode() ==0){
					mOrderID = baseBean.getResultMessage();
					queryPayOrder();
				}else if (baseBean == null){
					dissmissProgressDialog();
				}else if (baseBean.getResultCode()==-1){
					dissmissProgressDialog();
					ToastUtil.show(mContext, baseBean.getResultMessage());
				}
			}

			@Override
			public void onFailure(Call<BaseBean> call, Throwable t) {
				dissmissProgressDialog();
			}
		});
	}
	/**
	 * Builds the order body, for example price "99", course "12" and name "X" give
	 * {"OrderInfo":{"OrderMoney":"99","PayMoney":"99"},"ProductList":[{"PID":"12","PTitle":"X","PPrice":"99"}]}.
	 */
	private String setParam(){
		Gson gson = new Gson();
		JsonObject OrderInfo = new JsonObject();
		OrderInfo.addProperty("OrderMoney",mPayPrice);
		OrderInfo.addProperty("PayMoney",mPayPrice);

		JsonObject ProductInfo = new JsonObject();
		ProductInfo.addProperty("PID",mCourseID);
		ProductInfo.addProperty("PTitle",specialName);
		ProductInfo.addProperty("PPrice",mPayPrice);

		JsonArray array= new JsonArray();
		array.add(ProductInfo);

		JsonObject totalObject = new JsonObject();
		totalObject.add("OrderInfo",OrderInfo);
		totalObject.add("ProductList",array);

		return gson.toJson(totalObject);
	}
}

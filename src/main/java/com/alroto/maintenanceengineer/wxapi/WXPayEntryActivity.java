/*
 * Hosts the pay screen and receives WeChat pay results. afterBindView picks MyPayFragment or
 * DialogPayFragment from the PAGE_TYPE extra and attaches it at once. It then registers the app
 * and hands the starting intent to the WeChat API. onNewIntent does the same for intents that
 * arrive later. onResp turns the result code into a toast and a PayResultEvent for subscribers,
 * and on success it also calls the fragment's jumpPayResult.
 */
package com.alroto.maintenanceengineer.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.alroto.base.base.BaseFragmentActivity;
import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.application.MyApplication;
import com.alroto.maintenanceengineer.event.PayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseFragmentActivity implements
		IWXAPIEventHandler {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private BasePayFragment fragment;
	public static final String PAGE_TYPE = "page_type";
	/**
	 * Created in the constructor from the application context, so it exists before afterBindView
	 * or onNewIntent use it.
	 */
	private final IWXAPI mWexinPay;

	public WXPayEntryActivity() {
		mWexinPay = WXAPIFactory.createWXAPI(MyApplication.getAppContext(),
				APP_ID);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_pay;
	}

	@Override
	public void afterBindView(Bundle savedInstanceState) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// A missing PAGE_TYPE gives 0 and so MyPayFragment.
		switch (getIntent().getIntExtra(PAGE_TYPE, 0)) {
			case 0:
				fragment = new MyPayFragment();
				break;
			case 1:
				fragment = new DialogPayFragment();
				break;
		}
		ft.add(R.id.content, fragment);
		// The fragment is attached before the intent is handled: a pay result that starts this
		// screen afresh goes to it in onResp.
		ft.commitNow();
		setWexinPay();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	public IWXAPI getWexinPay() {
		return mWexinPay;
	}

	public void setWexinPay() {
		mWexinPay.registerApp(APP_ID);
		mWexinPay.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent makes later getIntent calls see the newest one.
		setIntent(intent);
		mWexinPay.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		System.out.println("微信支付结果--->" + resp.errCode + "," + resp.errStr
				+ ",transaction:" + resp.transaction + "," + resp.openId);
		// Only pay responses are handled, and only these three codes; any other code shows nothing
		// and posts no event.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
					// The event is posted before jumpPayResult, so MyPayFragment's main-thread
					// subscriber, reached directly from this main-thread call, requests finish
					// before the success screen is started.
					EventBus.getDefault().post(new PayResultEvent(PayResultEvent.Result.SUCCEED));
					fragment.jumpPayResult();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					fragment.cancelPayToast();
					EventBus.getDefault().post(new PayResultEvent(PayResultEvent.Result.FAILED));
					break;
				case BaseResp.ErrCode.ERR_COMM:
					Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
					EventBus.getDefault().post(new PayResultEvent(PayResultEvent.Result.FAILED));
					break;
			}
		}
	}
}

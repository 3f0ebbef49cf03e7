/*
 * Runs a payment from a fragment. startPay reads the chosen way from mPayWay and asks the backend
 * through Api for signed order data for mOrderID and mPayPrice, so those fields must be set before
 * it is called. It then hands that data to the WeChat or Alipay SDK. WeChat requests go through
 * the IWXAPI taken from the hosting WXPayEntryActivity. Alipay runs on a worker thread, and its
 * result string comes back to mHandler, which parses it, shows a toast, posts a PayResultEvent on
 * the default EventBus and, on success, calls the subclass's jumpPayResult.
 */
package com.alroto.maintenanceengineer.wxapi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alroto.base.base.BaseFragment;
import com.alroto.base.util.ToastUtil;
import com.alroto.maintenanceengineer.bean.AliPayResult;
import com.alroto.maintenanceengineer.bean.WXPayResult;
import com.alroto.maintenanceengineer.event.PayResultEvent;
import com.alroto.maintenanceengineer.requestInterface.Api;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 支付基类
 */
public abstract class BasePayFragment extends BaseFragment {
    protected Dialog dialog;
    protected Dialog mDialog;
    /**
     * -1 means nothing chosen, and startPay then stops with a toast; 0 sends the order to WeChat
     * and 1 to Alipay.
     */
    protected int mPayWay = -1;//支付方式
    protected String mOrderID;//订单ID
    protected String mCourseID;//需课程id
    protected String mOrderType;//订单类型
    protected String mPaySucessType;//支付状态
    protected String mPayPrice;//支付金额

    /**
     * Message.what used by the Alipay worker thread when it posts its result to mHandler.
     */
    protected static final int SDK_PAY_FLAG = 1;
    protected static final int GET_PAY_INFO = 10086;
    /**
     * Filled, together with mPayTime and payMoney, only when an Alipay result reports success;
     * each stays null when cut cannot find its markers.
     */
    protected String payID;
    protected String mPayTime;//支付时间
    protected String payMoney;//支付金额
    protected String mConsultType;//咨询类型

    @SuppressLint({"HandlerLeak", "InlinedApi"})
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    System.out.println("payResult---->" + payResult.getResult());
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        String payInfo = payResult.getResult();
                        // Each value is the text between two markers, e.g.
                        // "...&trade_no=123&trade_status=..." gives "123"; a missing marker yields
                        // null instead of throwing.
                        payID = cut(payInfo, "&trade_no=", "&trade_status");
                        mPayTime = cut(payInfo, "notify_time=", "&notify_type");
                        payMoney = cut(payInfo, "total_fee=", "&trade_no");
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                        // The success event is posted before jumpPayResult, so subscribers receive
                        // it before the subclass moves on.
                        EventBus.getDefault().post(new PayResultEvent(PayResultEvent.Result.SUCCEED));
                        jumpPayResult();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            cancelPayToast();
                        } else { // 其他值判断为支付失败
                            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                        // Every status other than 9000, including pending 8000 and cancel 6001, is
                        // reported to subscribers as FAILED.
                        EventBus.getDefault().post(new PayResultEvent(PayResultEvent.Result.FAILED));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    protected KMPayEntity kmPayEntity;

    private BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Set by weixinpay, either from the host activity or created there on demand.
     */
    private IWXAPI wxApi;

    /**
     * The progress dialog is shown before any request; each branch that gives up dismisses it,
     * while the branches that reach an SDK leave it open.
     */
    protected void startPay() {
        if (mPayWay == -1) {
            ToastUtil.show(mContext, "请选择支付方式");
            return;
        }
        try {
            showProgressDialog();
            if (mPayWay == 0) {
                // Checking for the app first means no backend request is made when WeChat cannot
                // pay.
                if (isWXAppInstalledAndSupported()) {
                    // String concatenation sends the text "null" when mPayPrice is unset.
                    Call<WXPayResult> wxPayResultCall = Api.request().wxPay(mOrderID,""+mPayPrice);
                    wxPayResultCall.enqueue(new Callback<WXPayResult>() {
                        @Override
                        public void onResponse(Call<WXPayResult> call, Response<WXPayResult> response) {
                            WXPayResult wxPayResult = response.body();
                            // Only resultCode 0 builds a PayReq; its fields are copied one to one
                            // from the server's data into the SDK request.
                            if (wxPayResult != null && wxPayResult.getResultCode() == 0) {
                                PayReq payReq = new PayReq();
                                payReq.appId = wxPayResult.getData().getAppid();
                                payReq.partnerId = wxPayResult.getData().getPartnerId();
                                payReq.prepayId = wxPayResult.getData().getPrepay_id();
                                payReq.nonceStr = wxPayResult.getData().getNonce_str();
                                payReq.timeStamp = wxPayResult.getData().getTimeStamp();
                                payReq.sign = wxPayResult.getData().getSign();
                                payReq.packageValue = wxPayResult.getData().getPackageX();
                                weixinpay(payReq);
                            } else {
                                dissmissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(Call<WXPayResult> call, Throwable t) {
                            ToastUtil.show(mContext, "网络不稳定，请稍后再试");
                            dissmissProgressDialog();
                        }
                    });
                } else {
                    dissmissProgressDialog();
                    ToastUtil.show(mContext, "请先安装微信客户端！");
                }
            } else if (mPayWay == 1) {
                Call<AliPayResult> aliPayResultCall = Api.request().aliPay(mOrderID,""+mPayPrice);
                aliPayResultCall.enqueue(new Callback<AliPayResult>() {
                    @Override
                    public void onResponse(Call<AliPayResult> call, Response<AliPayResult> response) {
                        AliPayResult aliPayResult = response.body();
                        // A missing body or an empty order string is handled like a failed
                        // request: the dialog is closed and nothing else happens.
                        if (aliPayResult != null && !TextUtils.isEmpty(aliPayResult.getData())) {
                            alipay(aliPayResult.getData());
                        } else {
                            dissmissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<AliPayResult> call, Throwable t) {
                        ToastUtil.show(mContext, "网络不稳定，请稍后再试");
                        dissmissProgressDialog();
                    }
                });
            } else if (mPayWay == 2) {
            }
        } catch (Exception e) {
            // Only exceptions thrown while setting up the calls land here; errors inside the async
            // callbacks are not caught by this block.
            e.printStackTrace();
        }
    }

    /**
     * Creates a fresh IWXAPI on each call; paying needs WeChat installed and a supported API level
     * of at least Build.PAY_SUPPORTED_SDK_INT.
     */
    protected boolean isWXAppInstalledAndSupported() {

        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);

        msgApi.registerApp("YOUR_WEIXIN_APP_ID");
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled() && msgApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;

        return sIsWXAppInstalledAndSupported;
    }

    protected void kmPay() {
    }

    /**
     * 调用支付宝SDK发起支付
     *
     * @param orderinfo 支付请求参数字符串
     */
    protected void alipay(final String orderinfo) {
        // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread and its
        // result is sent back through mHandler.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                String result = alipay.pay(orderinfo, true);
                // Carries the raw result string to mHandler, tagged with SDK_PAY_FLAG so the
                // switch reaches the Alipay branch.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 用户取消支付时的处理
     */
    public void cancelPayToast() {
    }

    /**
     * 拼接参数
     *
     * @param params 参数集合
     * @return 参数字符串
     * @throws UnsupportedEncodingException ex
     */
    private String formatParam(Map params) throws UnsupportedEncodingException {
        StringBuilder payParams;

        Iterator it = params.entrySet().iterator();
        payParams = new StringBuilder();
        String val;
        while (it.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) it.next();
            val = entry.getValue();
            if (!TextUtils.isEmpty(val)) {
                payParams.append(entry.getKey()).append("=").append(val);
            }
        }
        return payParams.toString();
    }

    protected void weixinpay(PayReq reqParams) {
        // The cast requires the fragment to be hosted by WXPayEntryActivity; any other host throws
        // ClassCastException.
        WXPayEntryActivity wxPayEntryActivity = (WXPayEntryActivity) getActivity();
        wxApi = wxPayEntryActivity.getWexinPay();
        // When the host has no IWXAPI, one is created and registered with the appId the server
        // returned for this order.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(getActivity(), reqParams.appId);
            wxApi.registerApp(reqParams.appId);
        }
        wxApi.sendReq(reqParams);
    }

    private void dealResult(String result) {
    }

    /**
     * The text between start and end in the pay result, or null when either is missing (AliPay's
     * app-pay result holds a JSON answer without these keys).
     */
    private static String cut(String payInfo, String start, String end) {
        // indexOf finds the first match of each marker, and end is searched from the start of the
        // string, so an end that comes before start gives null. E.g. "a=1&b=2" with "a=" and "&b"
        // gives from 0 and to 3, returning "1"; adjacent markers return "".
        int from = payInfo == null ? -1 : payInfo.indexOf(start);
        int to = from < 0 ? -1 : payInfo.indexOf(end);
        return to < from + start.length() ? null : payInfo.substring(from + start.length(), to);
    }

    // 支付成功跳转其他界面
    protected abstract void jumpPayResult();
}

/*
 * Drives the order and payment screens end to end under Robolectric, using AppHost to log in,
 * start activities, follow the screen each click opens and poll until text appears. Payments stay
 * inside the test: AliPay's answer is preset through PayTask.answer before a pay button is
 * clicked, WeChat's answer is either handed to onResp or sent as the intent WeChat's app would
 * start, and the server's AliNotify call is made directly to mark an order paid. Order rows are
 * read as the joined visible text of a tab's ListView, which list, rows and click find through
 * OrderFragment's "index" argument. Each test logs in a new account first.
 */
package com.alroto.maintenanceengineer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alroto.base.constant.Constants;
import com.alroto.maintenanceengineer.activity.OrderListActivity;
import com.alroto.maintenanceengineer.activity.PaySuccessActivity;
import com.alroto.maintenanceengineer.activity.SpecialDescriptionActivity;
import com.alroto.maintenanceengineer.activity.WatchVideoCourseActivity;
import com.alroto.maintenanceengineer.fragment.OrderFragment;
import com.alroto.maintenanceengineer.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 7: confirm an order and pay (unpaid), the payment result screen after a test's paid answer, my orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayJobsTest {
    /**
     * Random trade numbers differ between runs, so finding one on the result screen shows it came
     * from this test's preset answer.
     */
    private static final Random RANDOM = new Random();

    @Before
    public void setUp() {
        // The null answer leaves no AliPay result preset from an earlier test, so a pay click
        // without an answer of its own ends as a cancel.
        AppHost.reset();
        PayTask.answer(null);
        AppHost.toastReady();
    }

    @After
    public void tearDown() {
        // Clearing again after the test keeps a preset answer from reaching whatever runs next in
        // the same process.
        PayTask.answer(null);
    }

    @Test
    public void buyCourseWithWeChatMissingThenAliPayUnpaidLeavesOrderToBePaid() {
        // The returned mobile number must appear on the confirm screen next to the course and
        // price.
        String mobile = AppHost.loginAsNewAccount();
        WXPayEntryActivity pay = openPayFromCourse("c06");
        String screen = AppHost.visibleTexts(pay.getWindow().getDecorView());
        assertTrue(screen, screen.contains("确认订单") && screen.contains(mobile) && screen.contains("老年人营养膳食指南")
                && screen.contains("¥ 9.9"));

        // With WeChat chosen, the pay click still creates the order; the only visible result is
        // the missing-client toast.
        pay.findViewById(R.id.rl_pay_weChat).performClick();
        pay.findViewById(R.id.pay_immediate_tv).performClick();
        AppHost.waitFor(() -> "请先安装微信客户端！".equals(ShadowToast.getTextOfLatestToast()));
        // Switching to AliPay with no preset answer makes the pay come back unpaid, which shows
        // the cancel toast and closes the pay screen.
        pay.findViewById(R.id.rl_pay_aliPay).performClick();
        pay.findViewById(R.id.pay_immediate_tv).performClick();
        AppHost.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()) && pay.isFinishing());

        // The cancel leads on to the order list, where the unpaid order waits.
        OrderListActivity orders = AppHost.followTo(OrderListActivity.class);
        AppHost.waitFor(() -> rows(orders, 0).contains("老年人营养膳食指南"));
        String rows = rows(orders, 0);
        assertTrue(rows, rows.contains("待付款") && rows.contains("¥9.9"));
        // split with limit -1 keeps trailing empty pieces, so the count is exact: one "订单号：" gives
        // two pieces and 2 - 1 = 1, so the AliPay try reused the order instead of adding another.
        assertEquals(1, rows.split("订单号：", -1).length - 1);  // one order, the one the WeChat try created
    }

    @Test
    public void paidSpecialShowsResultScreenAndThenSubscribed() {
        AppHost.loginAsNewAccount();
        String trade = "T" + RANDOM.nextInt(1000000);
        // The answer is preset before the pay click that consumes it.
        PayTask.answer(paidAnswer("19.9", trade));
        SpecialDescriptionActivity special = AppHost.launch(SpecialDescriptionActivity.class,
                new Intent().putExtra("id", "sp3"));
        AppHost.waitFor(() -> AppHost.visibleTexts(special.getWindow().getDecorView()).contains("健康生活专题"));
        special.findViewById(R.id.special_buy_tv).performClick();
        WXPayEntryActivity pay = AppHost.followTo(WXPayEntryActivity.class);
        AppHost.waitFor(() -> AppHost.visibleTexts(pay.getWindow().getDecorView()).contains("健康生活专题"));
        pay.findViewById(R.id.pay_immediate_tv).performClick();

        // A paid answer starts both screens, so each is followed in turn before the result screen
        // is read.
        PaySuccessActivity result = AppHost.followTo(PaySuccessActivity.class);  // on top of the order list
        OrderListActivity orders = AppHost.followTo(OrderListActivity.class);
        String shown = AppHost.visibleTexts(result.getWindow().getDecorView());
        // Each checked value comes from paidAnswer: its notify time, the trade number and the fee,
        // shown as "￥19.9 元" beside the AliPay label.
        assertTrue(shown, shown.contains("2024-05-01 10:00:00") && shown.contains("支付宝") && shown.contains(trade)
                && shown.contains("￥19.9 元"));

        // The server learns of the payment only from this notify; the special is then opened again
        // as a bought one.
        notifyPaid(orders, 0, trade);
        SpecialDescriptionActivity again = AppHost.launch(SpecialDescriptionActivity.class,
                new Intent().putExtra("id", "sp3"));
        AppHost.waitFor(() -> AppHost.visibleTexts(again.getWindow().getDecorView()).contains("健康生活专题"));
        // bottom_layout is hidden once the special counts as bought.
        assertFalse(again.findViewById(R.id.bottom_layout).isShown());
    }

    @Test
    public void myOrdersCloseDeletePayAgainAndOpenPaidCourse() throws Exception {
        AppHost.loginAsNewAccount();
        // Two orders for the same course are created straight through the API, so the list starts
        // with two unpaid rows.
        submit("api/order/submit", "c04");
        submit("api/order/submit", "c04");
        OrderListActivity orders = AppHost.launch(OrderListActivity.class, new Intent());
        // split without a limit drops trailing empty pieces, so two "待付款" rows give three pieces
        // as long as text follows the last one; the wait ends only once both rows are drawn.
        AppHost.waitFor(() -> rows(orders, 0).split("待付款").length == 3);

        // Close then delete the top row; one order number is then left, which split turns into two
        // pieces.
        click(list(orders, 0), R.id.close_order_btn);
        AppHost.waitFor(() -> rows(orders, 0).contains("交易关闭"));
        click(list(orders, 0), R.id.delete_btn);
        AppHost.waitFor(() -> rows(orders, 0).split("订单号：").length == 2);

        // The remaining order is paid from its row's pay button with a fresh preset answer.
        PayTask.answer(paidAnswer("19.9", "T" + RANDOM.nextInt(1000000)));
        click(list(orders, 0), R.id.pay_immediate_btn);
        WXPayEntryActivity pay = AppHost.followTo(WXPayEntryActivity.class);
        pay.findViewById(R.id.pay_immediate_tv).performClick();
        AppHost.followTo(PaySuccessActivity.class);
        // The notify marks the top order of tab 0 as paid; its trade number T3 is separate from
        // the answer's random one.
        notifyPaid(orders, 0, "T3");

        // Tab 1 lists paid orders; its list exists only after the tab is chosen, which list and
        // rows tolerate by returning null and an empty string.
        tab(orders, "购买成功").performClick();
        AppHost.waitFor(() -> rows(orders, 1).contains("交易成功"));
        ListView paid = list(orders, 1);
        // Clicking the paid row opens the bought course, which must show its video and no longer
        // its buy button.
        paid.performItemClick(paid.getChildAt(0), 0, 0);
        WatchVideoCourseActivity course = AppHost.followTo(WatchVideoCourseActivity.class);
        AppHost.waitFor(() -> ((TextView) course.findViewById(R.id.course_title_tv)).getText().length() > 0);
        assertTrue(course.findViewById(R.id.video_layout).isShown());
        assertFalse(course.findViewById(R.id.course_buy_now_tv).isShown());
    }

    @Test
    public void aliPayAppPayAnswerAndWeChatAnswerToAFreshPayScreenOpenResultScreen() {
        AppHost.loginAsNewAccount();
        // The result field here is a JSON app-pay response rather than the key=value form of
        // paidAnswer, and it must still lead to the result screen.
        PayTask.answer("resultStatus={9000};memo={处理成功};result={{\"alipay_trade_app_pay_response\":{\"code\":\"10000\","
                + "\"msg\":\"Success\",\"total_amount\":\"9.90\",\"trade_no\":\"2024050122001\",\"timestamp\":"
                + "\"2024-05-01 10:00:00\"},\"sign\":\"s\",\"sign_type\":\"RSA2\"}}");  // AliPay's app-pay answer
        openPayFromCourse("c06").findViewById(R.id.pay_immediate_tv).performClick();
        PaySuccessActivity result = AppHost.followTo(PaySuccessActivity.class);
        String shown = AppHost.visibleTexts(result.getWindow().getDecorView());
        // The amount shows as "￥9.9 元" though the answer writes it "9.90".
        assertTrue(shown, shown.contains("支付宝") && shown.contains("￥9.9 元"));

        // This new instance gets no pay click; the intent from weChatPaid alone must lead to a
        // result screen.
        AppHost.launch(WXPayEntryActivity.class, weChatPaid());  // WeChat's app starts the pay screen anew
        AppHost.followTo(PaySuccessActivity.class);
    }

    @Test
    public void weChatOkOpensResultScreen() {
        AppHost.loginAsNewAccount();
        WXPayEntryActivity pay = openPayFromCourse("c06");
        pay.findViewById(R.id.rl_pay_weChat).performClick();
        PayResp resp = new PayResp();  // what WeChat's app would hand back after paying
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // onResp is called directly after choosing WeChat; ERR_OK must lead to a result screen
        // labelled WeChat.
        pay.onResp(resp);
        PaySuccessActivity result = AppHost.followTo(PaySuccessActivity.class);
        String shown = AppHost.visibleTexts(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains("微信") && shown.contains("￥9.9 元"));
    }

    @Test
    public void myOrdersKeepTheirRowsWhenLoadMoreFailsAndALateAnswerIsDropped() throws Exception {
        String mobile = AppHost.loginAsNewAccount();
        // Eleven orders give the list rows for LearnJobsTest's load-more check, which fails the
        // following loads and expects the rows already shown to stay.
        for (int i = 0; i < 11; i++) submit("api/order/submit", "c04");
        OrderListActivity orders = AppHost.launch(OrderListActivity.class, new Intent());
        AppHost.waitFor(() -> list(orders, 0) != null);
        LearnJobsTest.loadMoreFailuresKeepTheRows(list(orders, 0), mobile);

        // Signing the token out makes the fragment's next order request come back with no data.
        AppHost.api("api/account/signout", Constants.mToken, null);  // the answer will have no data
        ActivityController<OrderListActivity> closed = Robolectric.buildActivity(OrderListActivity.class, new Intent()).setup();
        // Idling lets the new screen's OrderFragment send its request before the screen is torn
        // down.
        ShadowLooper.idleMainLooper();
        // The fragment is taken before destroy, while the fragment manager still holds it.
        Fragment tab = AppHost.fragment(closed.get(), OrderFragment.class);
        closed.pause().stop().destroy();
        Thread.sleep(500);  // time for the answer to come
        // After the late answer is processed, the destroyed fragment must not be registered on
        // EventBus.
        AppHost.idleFor(100);
        assertFalse(EventBus.getDefault().isRegistered(tab));
    }

    @Test
    public void closedOrderIsNotPaidAndBoughtCourseIsNotOrderedAgain() throws Exception {
        AppHost.loginAsNewAccount();
        // The returned OrderNo is used to close this order behind the list's back.
        String closed = submit("api/order/submit", "c06");
        OrderListActivity orders = AppHost.launch(OrderListActivity.class, new Intent());
        AppHost.waitFor(() -> rows(orders, 0).contains("待付款"));
        AppHost.api("api/order/close?id=" + closed, Constants.mToken, null);  // closed elsewhere while the list still offers pay
        // The row still offers pay because the list was loaded before the close.
        click(list(orders, 0), R.id.pay_immediate_btn);
        WXPayEntryActivity pay = AppHost.followTo(WXPayEntryActivity.class);
        PayTask.answer(paidAnswer("9.9", "T1"));  // would be paid, if the pay screen went on to AliPay
        pay.findViewById(R.id.pay_immediate_tv).performClick();
        // Though a paid answer is preset, the pay click ends on the closed-order toast instead of
        // a result screen.
        AppHost.waitFor(() -> "该订单已关闭".equals(ShadowToast.getTextOfLatestToast()));

        AppHost.toastReady();
        WXPayEntryActivity again = openPayFromCourse("c06");
        // The same course is bought through a second order while this pay screen is open, so its
        // pay click must be refused with the already-bought toast.
        String bought = submit("api/order/submit", "c06");  // paid elsewhere while this pay screen is open
        assertEquals("success", AppHost.get("api/Pay/AliNotify?out_trade_no=" + bought + "&trade_no=T2&trade_status=TRADE_SUCCESS"));
        again.findViewById(R.id.pay_immediate_tv).performClick();
        AppHost.waitFor(() -> "您已购买该课程".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---------------------------------------------------------------- helpers

    /** The course screen as the home list opens it, then its buy button. */
    private static WXPayEntryActivity openPayFromCourse(String id) {
        // These extras describe a published, unbought, paid course, so the course screen shows its
        // buy button.
        Intent intent = new Intent().putExtra("id", id).putExtra("isPublished", true).putExtra("hasBuy", false)
                .putExtra("isfree", false);
        WatchVideoCourseActivity course = AppHost.launch(WatchVideoCourseActivity.class, intent);
        // The buy button is shown only after the course has loaded, so the click waits for it.
        AppHost.waitFor(() -> course.findViewById(R.id.course_buy_now_tv).isShown());
        course.findViewById(R.id.course_buy_now_tv).performClick();
        return AppHost.followTo(WXPayEntryActivity.class);
    }

    /** The intent WeChat's app starts the pay screen with after a paid order (the SDK's message extras and checksum). */
    private static Intent weChatPaid() {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle extras = new Bundle();
        // toBundle writes errCode and the other response fields into the extras.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID", from = "com.tencent.mm";
        int version = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // The extras copy the message fields the opensdk reads from an incoming intent, so the new
        // pay screen receives the answer as it would from WeChat's app.
        return new Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", from)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, from));
    }

    /** What AliPay's app answers on a paid order (the fields BasePayFragment cuts out, in their order). */
    private static String paidAnswer(String fee, String tradeNo) {
        // resultStatus 9000 with key=value pairs carrying notify_time, total_fee and trade_no, the
        // three values the result screen is checked for.
        return "resultStatus={9000};memo={};result={notify_time=2024-05-01 10:00:00&notify_type=trade_status_sync"
                + "&total_fee=" + fee + "&trade_no=" + tradeNo + "&trade_status=TRADE_SUCCESS}";
    }

    /** The provider's notify for the first order of a tab (its number as the row shows it). */
    private static void notifyPaid(OrderListActivity orders, int tab, String tradeNo) {
        AppHost.waitFor(() -> rows(orders, tab).contains("订单号："));
        // (?s) lets . cross line breaks; the lazy .*? stops at the first "订单号：", \S+ takes the
        // number up to the next whitespace and the rest is dropped, so only the top row's number
        // remains.
        String no = rows(orders, tab).replaceAll("(?s).*?订单号：(\\S+).*", "$1");
        // The server answers "success" when it accepts the notify.
        assertEquals("success", AppHost.get("api/Pay/AliNotify?out_trade_no=" + no + "&trade_no=" + tradeNo
                + "&trade_status=TRADE_SUCCESS"));
    }

    /** Submits an order as the pay screen does, with the session's token; answers the new OrderNo. */
    private static String submit(String path, String pid) {
        // Only the PID changes between calls; amounts are sent as zero and the title empty.
        String body = "{\"OrderInfo\":{\"OrderMoney\":\"0\",\"PayMoney\":\"0\"},\"ProductList\":[{\"PID\":\"" + pid
                + "\",\"PTitle\":\"\",\"PPrice\":\"0\"}]}";
        // The new OrderNo comes back in ResultMessage; callers pass it to close and AliNotify.
        return AppHost.api(path, Constants.mToken, body).get("ResultMessage").getAsString();
    }

    private static ListView list(OrderListActivity orders, int tab) {
        for (Fragment f : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
            // Tabs are told apart by their "index" argument; a fragment with no view yet is
            // skipped, so null comes back until that tab is drawn.
            if (f instanceof OrderFragment && f.getArguments().getInt("index") == tab && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.course_lv);
            }
        }
        return null;
    }

    private static String rows(OrderListActivity orders, int tab) {
        ListView lv = list(orders, tab);
        // An empty string instead of null lets waitFor predicates call contains or split before
        // the list exists.
        return lv == null ? "" : AppHost.visibleTexts(lv);
    }

    /** Clicks a button of the first row. */
    private static void click(ListView lv, int id) {
        // getChildAt counts drawn children, so 0 is the first row on screen.
        lv.getChildAt(0).findViewById(id).performClick();
    }

    private static View tab(Activity a, String title) {
        // The tabs view's first child is the strip holding one TextView per tab title.
        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            // contentEquals compares characters whatever CharSequence type getText returns.
            if (title.contentEquals(((TextView) strip.getChildAt(i)).getText())) return strip.getChildAt(i);
        }
        // An unknown title fails the test at once instead of clicking nothing.
        throw new AssertionError("no tab " + title);
    }
}

/*
 * Shows a payment result page filled from the launching Intent's extras: a time, a payment way, a
 * payment id and an amount. Both the back arrow and the button close the page.
 */
package com.alroto.maintenanceengineer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alroto.base.base.BaseActivity;
import com.alroto.maintenanceengineer.R;

/*
    支付成功界面
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.left_back_iv)
    ImageView leftBackIv;//返回
    @Bind(R.id.top_title)
    TextView topTitle;//标题
    @Bind(R.id.iv_pay_success)
    ImageView ivPaySuccess;//图标
    @Bind(R.id.tv_pay_success)
    TextView tvPaySuccess;//支付成功
    @Bind(R.id.tv_trade_name)
    TextView tvTradeName;//交易抬头
    @Bind(R.id.tv_pay_way)
    TextView tvPayWay;//支付方式
    @Bind(R.id.tv_pay_number)
    TextView tvPayNumber;//交易编号
    @Bind(R.id.tv_pay_money)
    TextView tvPayMoney;//交易金额
    @Bind(R.id.click)
    Button click;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    public void afterBindView(Bundle savedInstanceState) {
        initUI();
    }


    private void initUI() {
        // Needs extras on the launching Intent; the value under "payTime" goes into the trade-name
        // field, and a missing key leaves that field empty.
        Bundle bundle = getIntent().getExtras();
        tvTradeName.setText(bundle.getString("payTime"));
        tvPayWay.setText(bundle.getString("mPayWay"));
        tvPayNumber.setText(bundle.getString("payID"));
        // The amount is framed by a currency sign before it and a unit character after it, e.g.
        // payMoney "12.50" shows as the sign, 12.50, a space and the unit.
        tvPayMoney.setText("\uffe5"+bundle.getString("payMoney")+" \u5143");
        leftBackIv.setOnClickListener(this);
        click.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_iv:
            // The back arrow and the button share one case, so both just finish the activity.
            case R.id.click:
                finish();
                break;

        }

    }


}

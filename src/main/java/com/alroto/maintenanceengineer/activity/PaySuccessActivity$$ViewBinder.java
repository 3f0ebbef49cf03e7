/*
 * Fills PaySuccessActivity's nine view fields from a layout source and clears them again. bind
 * finds each id through the Finder as a required view, casts it to the field's declared type and
 * stores it on the target, with the quoted field text naming the field in any error. unbind sets
 * the same nine fields back to null, so the target no longer holds the views once unbound.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

public class PaySuccessActivity$$ViewBinder<T extends PaySuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
    // Lookup and cast are separate steps: a missing id fails in findRequiredView, a view of the
    // wrong type in castView, each naming the field from the quoted text.
    target.leftBackIv = (ImageView) finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = (TextView) finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.iv_pay_success, "field 'ivPaySuccess'");
    target.ivPaySuccess = (ImageView) finder.castView(view, R.id.iv_pay_success, "field 'ivPaySuccess'");
    view = finder.findRequiredView(source, R.id.tv_pay_success, "field 'tvPaySuccess'");
    target.tvPaySuccess = (TextView) finder.castView(view, R.id.tv_pay_success, "field 'tvPaySuccess'");
    view = finder.findRequiredView(source, R.id.tv_trade_name, "field 'tvTradeName'");
    target.tvTradeName = (TextView) finder.castView(view, R.id.tv_trade_name, "field 'tvTradeName'");
    view = finder.findRequiredView(source, R.id.tv_pay_way, "field 'tvPayWay'");
    target.tvPayWay = (TextView) finder.castView(view, R.id.tv_pay_way, "field 'tvPayWay'");
    view = finder.findRequiredView(source, R.id.tv_pay_number, "field 'tvPayNumber'");
    target.tvPayNumber = (TextView) finder.castView(view, R.id.tv_pay_number, "field 'tvPayNumber'");
    view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'tvPayMoney'");
    target.tvPayMoney = (TextView) finder.castView(view, R.id.tv_pay_money, "field 'tvPayMoney'");
    view = finder.findRequiredView(source, R.id.click, "field 'click'");
    target.click = (Button) finder.castView(view, R.id.click, "field 'click'");
  }

  @Override public void unbind(T target) {
    // Every field bound above is cleared here, one for one, so the two lists must change together.
    target.leftBackIv = null;
    target.topTitle = null;
    target.ivPaySuccess = null;
    target.tvPaySuccess = null;
    target.tvTradeName = null;
    target.tvPayWay = null;
    target.tvPayNumber = null;
    target.tvPayMoney = null;
    target.click = null;
  }
}

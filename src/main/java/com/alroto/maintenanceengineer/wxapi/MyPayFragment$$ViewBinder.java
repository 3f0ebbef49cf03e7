/*
 * Binds MyPayFragment's view fields to the views of its layout and attaches click handlers to the
 * two payment rows. unbind clears the same fields again. bind looks up each id through the Finder
 * on source, casts the view to the field's declared type and assigns it on target. A missing id or
 * a wrong type therefore fails during binding, and the quoted description names the field. bind
 * has to run after the layout is inflated. unbind belongs to view teardown, so the fragment stops
 * holding views that are gone.
 */
package com.alroto.maintenanceengineer.wxapi;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alroto.maintenanceengineer.R;

/**
 * T is bounded by MyPayFragment, so any subclass can use this binder with the same fields and
 * handlers.
 */
public class MyPayFragment$$ViewBinder<T extends com.alroto.maintenanceengineer.wxapi.MyPayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each castView works on the view found just before
    // it; the find/cast pairs must stay together.
    View view;
    // findRequiredView throws when the id is absent from source, using the quoted text in its
    // message; each cast then checks the view against the field's type.
    view = finder.findRequiredView(source, R.id.cb_pay_weChat, "field 'cb_pay_weChat'");
    target.cb_pay_weChat = finder.castView(view, R.id.cb_pay_weChat, "field 'cb_pay_weChat'");
    view = finder.findRequiredView(source, R.id.cb_pay_aliPay, "field 'cb_pay_aliPay'");
    target.cb_pay_aliPay = finder.castView(view, R.id.cb_pay_aliPay, "field 'cb_pay_aliPay'");
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
    target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.iv_item_center, "field 'ivItemCenter'");
    target.ivItemCenter = finder.castView(view, R.id.iv_item_center, "field 'ivItemCenter'");
    view = finder.findRequiredView(source, R.id.tv_item_center, "field 'tvItemCenter'");
    target.tvItemCenter = finder.castView(view, R.id.tv_item_center, "field 'tvItemCenter'");
    // The description names both the field and the method because this view also receives a click
    // listener before the local is reassigned.
    view = finder.findRequiredView(source, R.id.rl_pay_aliPay, "field 'rlPayAliPay' and method 'rl_pay_aliPay'");
    target.rlPayAliPay = finder.castView(view, R.id.rl_pay_aliPay, "field 'rlPayAliPay'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a fast double tap calls the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // target is final so the anonymous listener can capture it; the handler is
          // package-private in MyPayFragment, which this class can reach only because it sits in
          // the same package.
          target.rl_pay_aliPay();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_pay_weChat, "field 'rlPayWeChat' and method 'rl_pay_weChat'");
    target.rlPayWeChat = finder.castView(view, R.id.rl_pay_weChat, "field 'rlPayWeChat'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.rl_pay_weChat();
        }
      });
    // rlPayKm is bound as a plain field; unlike the WeChat and Alipay rows it gets no click
    // listener.
    view = finder.findRequiredView(source, R.id.rl_pay_km, "field 'rlPayKm'");
    target.rlPayKm = finder.castView(view, R.id.rl_pay_km, "field 'rlPayKm'");
    view = finder.findRequiredView(source, R.id.buy_user_tv, "field 'buyUserTv'");
    target.buyUserTv = finder.castView(view, R.id.buy_user_tv, "field 'buyUserTv'");
    view = finder.findRequiredView(source, R.id.buy_phone_tv, "field 'buyPhoneTv'");
    target.buyPhoneTv = finder.castView(view, R.id.buy_phone_tv, "field 'buyPhoneTv'");
    view = finder.findRequiredView(source, R.id.user_info_layout, "field 'userInfoLayout'");
    target.userInfoLayout = finder.castView(view, R.id.user_info_layout, "field 'userInfoLayout'");
    view = finder.findRequiredView(source, R.id.special_poster_iv, "field 'specialPosterIv'");
    target.specialPosterIv = finder.castView(view, R.id.special_poster_iv, "field 'specialPosterIv'");
    view = finder.findRequiredView(source, R.id.price_tv, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.price_tv, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.special_name_tv, "field 'specialNameTv'");
    target.specialNameTv = finder.castView(view, R.id.special_name_tv, "field 'specialNameTv'");
    view = finder.findRequiredView(source, R.id.special_des_tv, "field 'specialDesTv'");
    target.specialDesTv = finder.castView(view, R.id.special_des_tv, "field 'specialDesTv'");
    view = finder.findRequiredView(source, R.id.total_price_tv, "field 'totalPriceTv'");
    target.totalPriceTv = finder.castView(view, R.id.total_price_tv, "field 'totalPriceTv'");
    view = finder.findRequiredView(source, R.id.cb_pay_km, "field 'cbPayKm'");
    target.cbPayKm = finder.castView(view, R.id.cb_pay_km, "field 'cbPayKm'");
    view = finder.findRequiredView(source, R.id.amount_price_tv, "field 'amountPriceTv'");
    target.amountPriceTv = finder.castView(view, R.id.amount_price_tv, "field 'amountPriceTv'");
    view = finder.findRequiredView(source, R.id.pay_immediate_tv, "field 'payImmediateTv'");
    target.payImmediateTv = finder.castView(view, R.id.pay_immediate_tv, "field 'payImmediateTv'");
    view = finder.findRequiredView(source, R.id.type_name_tv, "field 'typeNameTv'");
    target.typeNameTv = finder.castView(view, R.id.type_name_tv, "field 'typeNameTv'");
    view = finder.findRequiredView(source, R.id.updata_time_tv, "field 'updataTimeTv'");
    target.updataTimeTv = finder.castView(view, R.id.updata_time_tv, "field 'updataTimeTv'");
  }

  /**
   * Only the fragment's references are dropped; the listeners set in bind stay on the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.cb_pay_weChat = null;
    target.cb_pay_aliPay = null;
    target.leftBackIv = null;
    target.topTitle = null;
    target.ivItemCenter = null;
    target.tvItemCenter = null;
    target.rlPayAliPay = null;
    target.rlPayWeChat = null;
    target.rlPayKm = null;
    target.buyUserTv = null;
    target.buyPhoneTv = null;
    target.userInfoLayout = null;
    target.specialPosterIv = null;
    target.priceTv = null;
    target.specialNameTv = null;
    target.specialDesTv = null;
    target.totalPriceTv = null;
    target.cbPayKm = null;
    target.amountPriceTv = null;
    target.payImmediateTv = null;
    target.typeNameTv = null;
    target.updataTimeTv = null;
  }
}

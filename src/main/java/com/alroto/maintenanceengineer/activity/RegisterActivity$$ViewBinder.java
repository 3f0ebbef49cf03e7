/*
 * Generated ButterKnife binder that connects RegisterActivity's view fields to the views in its
 * inflated layout. bind looks up each view by resource ID, casts it to the field's type and stores
 * it on the target activity. unbind clears the same eleven fields so the activity no longer holds
 * its views.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_account_del_iv, "field 'registerAccountDelIv'");
    target.registerAccountDelIv = finder.castView(view, R.id.register_account_del_iv, "field 'registerAccountDelIv'");
    view = finder.findRequiredView(source, R.id.register_phone_iv, "field 'registerPhoneIv'");
    target.registerPhoneIv = finder.castView(view, R.id.register_phone_iv, "field 'registerPhoneIv'");
    view = finder.findRequiredView(source, R.id.register_account_input_et, "field 'registerAccountInputEt'");
    target.registerAccountInputEt = finder.castView(view, R.id.register_account_input_et, "field 'registerAccountInputEt'");
    view = finder.findRequiredView(source, R.id.register_send_msg_btn, "field 'registerSendMsgBtn'");
    target.registerSendMsgBtn = finder.castView(view, R.id.register_send_msg_btn, "field 'registerSendMsgBtn'");
    view = finder.findRequiredView(source, R.id.register_send_msg_iv, "field 'registerSendMsgIv'");
    target.registerSendMsgIv = finder.castView(view, R.id.register_send_msg_iv, "field 'registerSendMsgIv'");
    view = finder.findRequiredView(source, R.id.register_verify_code_et, "field 'registerVerifyCodeEt'");
    target.registerVerifyCodeEt = finder.castView(view, R.id.register_verify_code_et, "field 'registerVerifyCodeEt'");
    view = finder.findRequiredView(source, R.id.register_pwd_view_iv, "field 'registerPwdViewIv'");
    target.registerPwdViewIv = finder.castView(view, R.id.register_pwd_view_iv, "field 'registerPwdViewIv'");
    view = finder.findRequiredView(source, R.id.register_pwd_iv, "field 'registerPwdIv'");
    target.registerPwdIv = finder.castView(view, R.id.register_pwd_iv, "field 'registerPwdIv'");
    view = finder.findRequiredView(source, R.id.register_pwd_input_et, "field 'registerPwdInputEt'");
    target.registerPwdInputEt = finder.castView(view, R.id.register_pwd_input_et, "field 'registerPwdInputEt'");
    view = finder.findRequiredView(source, R.id.goto_register_btn, "field 'gotoRegisterBtn'");
    target.gotoRegisterBtn = finder.castView(view, R.id.goto_register_btn, "field 'gotoRegisterBtn'");
    view = finder.findRequiredView(source, R.id.goto_login_btn, "field 'gotoLoginBtn'");
    target.gotoLoginBtn = finder.castView(view, R.id.goto_login_btn, "field 'gotoLoginBtn'");
  }

  /**
   * Resets every field set in bind, and only those, to null. Call it only after bind; afterwards
   * the activity's view fields can no longer be used.
   */
  @Override
  public void unbind(T target) {
    target.registerAccountDelIv = null;
    target.registerPhoneIv = null;
    target.registerAccountInputEt = null;
    target.registerSendMsgBtn = null;
    target.registerSendMsgIv = null;
    target.registerVerifyCodeEt = null;
    target.registerPwdViewIv = null;
    target.registerPwdIv = null;
    target.registerPwdInputEt = null;
    target.gotoRegisterBtn = null;
    target.gotoLoginBtn = null;
  }
}

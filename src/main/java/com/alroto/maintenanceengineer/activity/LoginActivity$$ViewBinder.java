/*
 * Connects LoginActivity's nine view fields to the activity's layout: the account and password
 * inputs, their icons, and the login, register and forgot-password controls. bind looks up every
 * id with findRequiredView, which fails with the quoted field description if the layout lacks it.
 * castView then gives the view the field's declared type, EditText, ImageView or TextView. unbind
 * nulls each field again so no view is held through them after the screen goes away.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines handles one field; the string serves only as the name in the error raised
    // for a missing or mistyped view.
    view = finder.findRequiredView(source, R.id.login_account_del_iv, "field 'loginAccountDelIv'");
    target.loginAccountDelIv = finder.castView(view, R.id.login_account_del_iv, "field 'loginAccountDelIv'");
    view = finder.findRequiredView(source, R.id.login_phone_iv, "field 'loginPhoneIv'");
    target.loginPhoneIv = finder.castView(view, R.id.login_phone_iv, "field 'loginPhoneIv'");
    view = finder.findRequiredView(source, R.id.login_account_input_et, "field 'loginAccountInputEt'");
    target.loginAccountInputEt = finder.castView(view, R.id.login_account_input_et, "field 'loginAccountInputEt'");
    view = finder.findRequiredView(source, R.id.login_pwd_view_iv, "field 'loginPwdViewIv'");
    target.loginPwdViewIv = finder.castView(view, R.id.login_pwd_view_iv, "field 'loginPwdViewIv'");
    view = finder.findRequiredView(source, R.id.login_pwd_iv, "field 'loginPwdIv'");
    target.loginPwdIv = finder.castView(view, R.id.login_pwd_iv, "field 'loginPwdIv'");
    view = finder.findRequiredView(source, R.id.login_pwd_input_et, "field 'loginPwdInputEt'");
    target.loginPwdInputEt = finder.castView(view, R.id.login_pwd_input_et, "field 'loginPwdInputEt'");
    view = finder.findRequiredView(source, R.id.goto_login_btn, "field 'gotoLoginBtn'");
    target.gotoLoginBtn = finder.castView(view, R.id.goto_login_btn, "field 'gotoLoginBtn'");
    view = finder.findRequiredView(source, R.id.goto_register_btn, "field 'gotoRegisterBtn'");
    target.gotoRegisterBtn = finder.castView(view, R.id.goto_register_btn, "field 'gotoRegisterBtn'");
    view = finder.findRequiredView(source, R.id.forget_pwd_tv, "field 'forgetPwdTv'");
    target.forgetPwdTv = finder.castView(view, R.id.forget_pwd_tv, "field 'forgetPwdTv'");
  }

  /**
   * Must name exactly the fields that bind set; a field added above but not cleared here would
   * keep its view referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.loginAccountDelIv = null;
    target.loginPhoneIv = null;
    target.loginAccountInputEt = null;
    target.loginPwdViewIv = null;
    target.loginPwdIv = null;
    target.loginPwdInputEt = null;
    target.gotoLoginBtn = null;
    target.gotoRegisterBtn = null;
    target.forgetPwdTv = null;
  }
}

/*
 * Connects RetrievePwdActivity's thirteen view fields to the views of its layout through
 * ButterKnife's Finder, and clears them again. bind looks up each id in source, casts the found
 * view to the field's type and assigns it to target. unbind sets the same fields back to null. The
 * activity's fields must stay non-private and match the ids used here. Renaming a field or an id
 * therefore needs the matching change in both methods.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

/**
 * T is bounded by RetrievePwdActivity, so the same binder also serves subclasses that inherit
 * these fields.
 */
public class RetrievePwdActivity$$ViewBinder<T extends RetrievePwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and castView throws when the view
    // has the wrong type. The quoted description names the field in that error, so each
    // description must match the field it belongs to.
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
    target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.retrieve_account_del_iv, "field 'retrieveAccountDelIv'");
    target.retrieveAccountDelIv = finder.castView(view, R.id.retrieve_account_del_iv, "field 'retrieveAccountDelIv'");
    view = finder.findRequiredView(source, R.id.retrieve_phone_iv, "field 'retrievePhoneIv'");
    target.retrievePhoneIv = finder.castView(view, R.id.retrieve_phone_iv, "field 'retrievePhoneIv'");
    view = finder.findRequiredView(source, R.id.retrieve_account_input_et, "field 'retrieveAccountInputEt'");
    target.retrieveAccountInputEt = finder.castView(view, R.id.retrieve_account_input_et, "field 'retrieveAccountInputEt'");
    view = finder.findRequiredView(source, R.id.retrieve_send_msg_btn, "field 'retrieveSendMsgBtn'");
    target.retrieveSendMsgBtn = finder.castView(view, R.id.retrieve_send_msg_btn, "field 'retrieveSendMsgBtn'");
    view = finder.findRequiredView(source, R.id.retrieve_send_msg_iv, "field 'retrieveSendMsgIv'");
    target.retrieveSendMsgIv = finder.castView(view, R.id.retrieve_send_msg_iv, "field 'retrieveSendMsgIv'");
    view = finder.findRequiredView(source, R.id.retrieve_verify_code_et, "field 'retrieveVerifyCodeEt'");
    target.retrieveVerifyCodeEt = finder.castView(view, R.id.retrieve_verify_code_et, "field 'retrieveVerifyCodeEt'");
    view = finder.findRequiredView(source, R.id.retrieve_pwd_iv, "field 'retrievePwdIv'");
    target.retrievePwdIv = finder.castView(view, R.id.retrieve_pwd_iv, "field 'retrievePwdIv'");
    view = finder.findRequiredView(source, R.id.retrieve_pwd_input_et, "field 'retrievePwdInputEt'");
    target.retrievePwdInputEt = finder.castView(view, R.id.retrieve_pwd_input_et, "field 'retrievePwdInputEt'");
    view = finder.findRequiredView(source, R.id.retrieve_ensure_pwd_iv, "field 'retrieveEnsurePwdIv'");
    target.retrieveEnsurePwdIv = finder.castView(view, R.id.retrieve_ensure_pwd_iv, "field 'retrieveEnsurePwdIv'");
    view = finder.findRequiredView(source, R.id.retrieve_ensure_pwd_input_et, "field 'retrieveEnsurePwdInputEt'");
    target.retrieveEnsurePwdInputEt = finder.castView(view, R.id.retrieve_ensure_pwd_input_et, "field 'retrieveEnsurePwdInputEt'");
    view = finder.findRequiredView(source, R.id.goto_save_btn, "field 'gotoSaveBtn'");
    target.gotoSaveBtn = finder.castView(view, R.id.goto_save_btn, "field 'gotoSaveBtn'");
  }

  /**
   * Nulls every field that bind assigned, so the activity holds no view references after
   * unbinding. Any field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.leftBackIv = null;
    target.topTitle = null;
    target.retrieveAccountDelIv = null;
    target.retrievePhoneIv = null;
    target.retrieveAccountInputEt = null;
    target.retrieveSendMsgBtn = null;
    target.retrieveSendMsgIv = null;
    target.retrieveVerifyCodeEt = null;
    target.retrievePwdIv = null;
    target.retrievePwdInputEt = null;
    target.retrieveEnsurePwdIv = null;
    target.retrieveEnsurePwdInputEt = null;
    target.gotoSaveBtn = null;
  }
}

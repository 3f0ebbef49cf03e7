/*
 * Connects the ten @Bind view fields of SpecialDescriptionActivity to the views with the same ids
 * in its layout. bind fills them in a fixed order, one lookup and cast per field. unbind sets
 * every one back to null, so the activity stops referring to its views.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;

public class SpecialDescriptionActivity$$ViewBinder<T extends SpecialDescriptionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first requires a view with this id in the source, then casts it to the field's
    // declared type. The quoted description is only used in the error raised when either step
    // fails. That error stops binding, so fields later in the list stay null.
    view = finder.findRequiredView(source, R.id.special_poster_iv, "field 'specialPosterIv'");
    target.specialPosterIv = finder.castView(view, R.id.special_poster_iv, "field 'specialPosterIv'");
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
    target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.special_title_tv, "field 'specialTitleTv'");
    target.specialTitleTv = finder.castView(view, R.id.special_title_tv, "field 'specialTitleTv'");
    view = finder.findRequiredView(source, R.id.special_des_tv, "field 'specialDesTv'");
    target.specialDesTv = finder.castView(view, R.id.special_des_tv, "field 'specialDesTv'");
    view = finder.findRequiredView(source, R.id.special_you_can_tv, "field 'specialYouCanTv'");
    target.specialYouCanTv = finder.castView(view, R.id.special_you_can_tv, "field 'specialYouCanTv'");
    view = finder.findRequiredView(source, R.id.special_population_tv, "field 'specialPopulationTv'");
    target.specialPopulationTv = finder.castView(view, R.id.special_population_tv, "field 'specialPopulationTv'");
    view = finder.findRequiredView(source, R.id.special_notice_tv, "field 'specialNoticeTv'");
    target.specialNoticeTv = finder.castView(view, R.id.special_notice_tv, "field 'specialNoticeTv'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    // The bottom_layout view must be a LinearLayout, or a subclass of it, for this cast to
    // succeed.
    target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.special_probation_tv, "field 'specialProbationTv'");
    target.specialProbationTv = finder.castView(view, R.id.special_probation_tv, "field 'specialProbationTv'");
    view = finder.findRequiredView(source, R.id.special_buy_tv, "field 'specialBuyTv'");
    target.specialBuyTv = finder.castView(view, R.id.special_buy_tv, "field 'specialBuyTv'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, any code in the activity that touches these fields gets a
    // NullPointerException, so view work must stop before this call.
    target.specialPosterIv = null;
    target.leftBackIv = null;
    target.specialTitleTv = null;
    target.specialDesTv = null;
    target.specialYouCanTv = null;
    target.specialPopulationTv = null;
    target.specialNoticeTv = null;
    target.bottomLayout = null;
    target.specialProbationTv = null;
    target.specialBuyTv = null;
  }
}

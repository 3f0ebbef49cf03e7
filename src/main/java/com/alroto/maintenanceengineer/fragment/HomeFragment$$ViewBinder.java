/*
 * Connects each of HomeFragment's ten view fields to its view in the fragment layout when the view
 * is bound, and clears them again on unbind. HomeFragment's own code triggers this pairing through
 * ButterKnife.bind and ButterKnife.unbind. The field names match HomeFragment's @Bind fields one
 * for one.
 */
package com.alroto.maintenanceengineer.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alroto.maintenanceengineer.R;
import com.alroto.maintenanceengineer.view.HomeNewsListView;
import com.alroto.maintenanceengineer.view.HomeScrollView;
import com.alroto.maintenanceengineer.view.refreshloadview.RefreshSwipeRefreshLayout;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field it looks up the required view by id and casts it to the field's declared type.
   * The quoted field description is the text ButterKnife puts in its error when the id is missing
   * from the layout or the view has another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_home_banner, "field 'vpHomeBanner'");
    target.vpHomeBanner = finder.castView(view, R.id.vp_home_banner, "field 'vpHomeBanner'");
    view = finder.findRequiredView(source, R.id.ll_home_banner_point, "field 'llHomeBannerPoint'");
    target.llHomeBannerPoint = finder.castView(view, R.id.ll_home_banner_point, "field 'llHomeBannerPoint'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.home_news_list, "field 'homeNewsList'");
    target.homeNewsList = finder.castView(view, R.id.home_news_list, "field 'homeNewsList'");
    view = finder.findRequiredView(source, R.id.ll_special_course, "field 'llSpecialCourse'");
    target.llSpecialCourse = finder.castView(view, R.id.ll_special_course, "field 'llSpecialCourse'");
    view = finder.findRequiredView(source, R.id.left_back_iv, "field 'leftBackIv'");
    target.leftBackIv = finder.castView(view, R.id.left_back_iv, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.iv_titleBar_right, "field 'ivTitleBarRight'");
    target.ivTitleBarRight = finder.castView(view, R.id.iv_titleBar_right, "field 'ivTitleBarRight'");
    view = finder.findRequiredView(source, R.id.home_kj_more_tv, "field 'homeKjMoreTv'");
    target.homeKjMoreTv = finder.castView(view, R.id.home_kj_more_tv, "field 'homeKjMoreTv'");
  }

  /**
   * Nulls every bound field. HomeFragment's Retrofit callbacks test these fields for null, so a
   * response that arrives after unbind is dropped instead of touching a detached view.
   */
  @Override public void unbind(T target) {
    target.vpHomeBanner = null;
    target.llHomeBannerPoint = null;
    target.scrollview = null;
    target.swipeRefreshLayout = null;
    target.homeNewsList = null;
    target.llSpecialCourse = null;
    target.leftBackIv = null;
    target.topTitle = null;
    target.ivTitleBarRight = null;
    target.homeKjMoreTv = null;
  }
}

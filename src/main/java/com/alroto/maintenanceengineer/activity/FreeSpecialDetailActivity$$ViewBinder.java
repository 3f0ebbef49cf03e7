/*
 * Binds FreeSpecialDetailActivity's five view fields and sends a tap on the back icon to
 * onViewClicked; unbind clears those fields.
 */
package com.alroto.maintenanceengineer.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alroto.maintenanceengineer.R;

public class FreeSpecialDetailActivity$$ViewBinder<T extends FreeSpecialDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws through finder when its id is missing, so the layout must contain all six
   * ids.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.poster_iv, "field 'posterIv'");
    target.posterIv = finder.castView(view, R.id.poster_iv, "field 'posterIv'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    // The back icon is looked up only to attach the listener and has no field, which is why unbind
    // leaves it alone.
    view = finder.findRequiredView(source, R.id.left_back_iv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.topTitle = null;
    target.titleTv = null;
    target.timeTv = null;
    target.posterIv = null;
    target.webView = null;
  }
}

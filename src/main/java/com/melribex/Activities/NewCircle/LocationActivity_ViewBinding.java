/*
 * Binds LocationActivity's views from its layout: the title and address fields are assigned
 * straight onto the activity, and the back, current and done views all forward clicks to the
 * activity's onViewClicked. unbind reverses every step, and only once.
 */
package com.melribex.Activities.NewCircle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melribex.R;

public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  private View ivBackView;
  private View tvCurrentView;
  private View tvDoneView;

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationActivity_ViewBinding(final LocationActivity target, View source) {
    this.target = target;

    // One debouncing listener serves all three views, and rapid repeat clicks are dropped;
    // onViewClicked tells the views apart by the view it is passed.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.edAddress = Utils.findRequiredViewAsType(source, R.id.ed_address, "field 'edAddress'", EditText.class);
    ivBackView = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView.setOnClickListener(listener);
    tvCurrentView = Utils.findRequiredView(source, R.id.tv_current, "method 'onViewClicked'");
    tvCurrentView.setOnClickListener(listener);
    tvDoneView = Utils.findRequiredView(source, R.id.tv_done, "method 'onViewClicked'");
    tvDoneView.setOnClickListener(listener);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationActivity target = this.target;
    // A second unbind fails here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.edAddress = null;

    // Removing each listener drops the reference back to the activity that the listener holds.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCurrentView.setOnClickListener(null);
    tvCurrentView = null;
    tvDoneView.setOnClickListener(null);
    tvDoneView = null;
  }
}

/*
 * Wires the event screen's views into the activity's fields and routes clicks on nine views to
 * onViewClicked through debouncing listeners; unbind undoes both. Every lookup is required, so
 * binding fails on a layout that lacks any of these ids.
 */
package com.melribex.Activities.EventDetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melribex.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the event screen's views; every clickable one sends its clicks to onViewClicked.
 */
public class EventDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Each id here must exist in the layout and must have a case in onViewClicked for its click to
   * do anything.
   */
  private static final int[] CLICKABLE = {R.id.iv_back, R.id.tv_save, R.id.tv_location, R.id.tv_start_date,
      R.id.tv_end_date, R.id.tv_accept, R.id.tv_decline, R.id.tv_cancel_event, R.id.tv_delete};

  private EventDetailsActivity target;

  /**
   * Holds the view found for each CLICKABLE entry at the same index, so unbind can detach its
   * listener.
   */
  private final View[] clickViews = new View[CLICKABLE.length];

  @UiThread
  public EventDetailsActivity_ViewBinding(EventDetailsActivity target) {
    // Binds against the window's decor view, so the content view must already be set, as onCreate
    // does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventDetailsActivity_ViewBinding(final EventDetailsActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.ivGroup = Utils.findRequiredViewAsType(source, R.id.iv_group, "field 'ivGroup'", CircleImageView.class);
    target.tvCreator = Utils.findRequiredViewAsType(source, R.id.tv_creator, "field 'tvCreator'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    target.swForward = Utils.findRequiredViewAsType(source, R.id.sw_forward, "field 'swForward'", Switch.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layoutAccept = Utils.findRequiredViewAsType(source, R.id.layout_accept, "field 'layoutAccept'", LinearLayout.class);
    target.tvCancelEvent = Utils.findRequiredViewAsType(source, R.id.tv_cancel_event, "field 'tvCancelEvent'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    for (int i = 0; i < CLICKABLE.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, CLICKABLE[i], "method 'onViewClicked'");
      // DebouncingOnClickListener drops a click that follows another before the next frame, which
      // keeps a double tap from sending a request twice.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    EventDetailsActivity target = this.target;
    // A second unbind throws; clearing target right after the check is what makes a repeat call
    // fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSave = null;
    target.ivGroup = null;
    target.tvCreator = null;
    target.tvReason = null;
    target.tvLocation = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.swForward = null;
    target.recyclerView = null;
    target.layoutAccept = null;
    target.tvCancelEvent = null;
    target.tvDelete = null;

    // Listeners are removed before the references are dropped, so the views no longer point at the
    // activity.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}

/*
 * Connects FullVideoActivity's annotated fields and click handler to its layout. The constructor
 * looks up each view by id, casts it into the activity's field and routes clicks on the play icon
 * and back layout to onViewClicked. unbind later clears all of this. The two clickable views are
 * kept in their own fields so unbind can remove their listeners.
 */
package com.melribex.Activities.FullVideoPlayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melribex.R;

public class FullVideoActivity_ViewBinding implements Unbinder {
  private FullVideoActivity target;

  private View imgPlayView;

  private View layBackView;

  @UiThread
  public FullVideoActivity_ViewBinding(FullVideoActivity target) {
    // With only the activity given, views are looked up from the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullVideoActivity_ViewBinding(final FullVideoActivity target, View source) {
    this.target = target;

    View view;
    target.videoView1 = Utils.findRequiredViewAsType(source, R.id.videoView1, "field 'videoView1'", VideoView.class);
    target.layoutConstart = Utils.findRequiredViewAsType(source, R.id.layout_constart, "field 'layoutConstart'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.img_play, "field 'imgPlay' and method 'onViewClicked'");
    target.imgPlay = Utils.castView(view, R.id.img_play, "field 'imgPlay'", ImageView.class);
    imgPlayView = view;
    // DebouncingOnClickListener drops clicks that arrive right after another, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_back, "field 'layBack' and method 'onViewClicked'");
    target.layBack = Utils.castView(view, R.id.lay_back, "field 'layBack'", LinearLayout.class);
    layBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FullVideoActivity target = this.target;
    // A second unbind throws because target is nulled on the first call. Clearing the listeners
    // drops their references to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView1 = null;
    target.layoutConstart = null;
    target.imgPlay = null;
    target.layBack = null;

    imgPlayView.setOnClickListener(null);
    imgPlayView = null;
    layBackView.setOnClickListener(null);
    layBackView = null;
  }
}

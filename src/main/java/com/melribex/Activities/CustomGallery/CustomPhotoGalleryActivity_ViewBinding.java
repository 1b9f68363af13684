/*
 * Wires the gallery activity to its layout. The constructor finds recycler_gallery and ed_caption,
 * failing if either is missing, and routes taps on iv_back and ibtn_done through one debouncing
 * listener to onViewClicked. unbind nulls those fields, removes the listeners and throws if called
 * twice.
 */
package com.melribex.Activities.CustomGallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melribex.R;

public class CustomPhotoGalleryActivity_ViewBinding implements Unbinder {
  private CustomPhotoGalleryActivity target;

  private View viewBack;

  private View viewDone;

  @UiThread
  public CustomPhotoGalleryActivity_ViewBinding(CustomPhotoGalleryActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomPhotoGalleryActivity_ViewBinding(final CustomPhotoGalleryActivity target, View source) {
    this.target = target;

    target.recyclerGallery = Utils.findRequiredViewAsType(source, R.id.recycler_gallery, "field 'recyclerGallery'", RecyclerView.class);
    target.edCaption = Utils.findRequiredViewAsType(source, R.id.ed_caption, "field 'edCaption'", EditText.class);
    // A single debouncing listener for both buttons, so a double tap on Done does not deliver the
    // result twice.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    };
    viewBack = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack.setOnClickListener(click);
    viewDone = Utils.findRequiredView(source, R.id.ibtn_done, "method 'onViewClicked'");
    viewDone.setOnClickListener(click);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomPhotoGalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so a failure below still leaves the bindings marked as cleared.
    this.target = null;

    target.recyclerGallery = null;
    target.edCaption = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}

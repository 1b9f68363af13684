/*
 * Connects the activity's annotated fields and click handler to its views. The constructor looks
 * up surface_camera and img_video, failing if either is missing, and gives both buttons one
 * debouncing listener that calls onViewClicked. unbind clears those fields and listeners and may
 * be called only once.
 */
package com.melribex.Activities.CustomCamera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melribex.R;

public class CustomCameraActivity_ViewBinding implements Unbinder {
  private CustomCameraActivity target;

  private View viewCapture;

  private View viewVideo;

  @UiThread
  public CustomCameraActivity_ViewBinding(CustomCameraActivity target) {
    // Binding against the decor view searches the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomCameraActivity_ViewBinding(final CustomCameraActivity target, View source) {
    this.target = target;

    target.surfaceCamera = Utils.findRequiredViewAsType(source, R.id.surface_camera, "field 'surfaceCamera'", SurfaceView.class);
    // One debouncing listener serves both buttons, so a quick second tap on either of them is
    // ignored.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    };
    viewCapture = Utils.findRequiredView(source, R.id.img_capture, "method 'onViewClicked'");
    viewCapture.setOnClickListener(click);
    viewVideo = Utils.findRequiredView(source, R.id.img_video, "field 'imgVideo' and method 'onViewClicked'");
    // img_video is both a bound field and a click target, so a single lookup serves both.
    target.imgVideo = Utils.castView(viewVideo, R.id.img_video, "field 'imgVideo'", ImageView.class);
    viewVideo.setOnClickListener(click);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomCameraActivity target = this.target;
    // A second unbind is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceCamera = null;
    target.imgVideo = null;

    viewCapture.setOnClickListener(null);
    viewCapture = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
  }
}

/*
 * Connects ShareActivity's annotated fields and its click handler to views found by id, and undoes
 * that link on unbind. The constructor looks up recyclerView and iv_back under the given root and
 * fails if either is missing. It sends iv_back clicks through a debouncing listener to
 * onViewClicked. unbind clears those fields and the listener.
 */
package com.melribex.Activities.Share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melribex.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View ivBackView;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // With no explicit root, the window's decor view is searched, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.iv_back = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}

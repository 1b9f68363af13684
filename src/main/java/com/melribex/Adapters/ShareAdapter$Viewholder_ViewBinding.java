/*
 * Binds the user avatar and the selection icon of a ShareAdapter row to the holder's fields, then
 * clears them again. The constructor fails if either view id is missing from the row. unbind may
 * run only once.
 */
package com.melribex.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melribex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShareAdapter$Viewholder_ViewBinding implements Unbinder {
  private ShareAdapter.Viewholder target;

  @UiThread
  public ShareAdapter$Viewholder_ViewBinding(ShareAdapter.Viewholder target, View source) {
    this.target = target;

    target.iv_user = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'iv_user'", CircleImageView.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareAdapter.Viewholder target = this.target;
    // A second unbind throws here because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_user = null;
    target.iv_select = null;
  }
}

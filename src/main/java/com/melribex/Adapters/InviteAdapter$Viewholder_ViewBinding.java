/*
 * Butter Knife binding that fills an InviteAdapter row's avatar, check icon and name fields from
 * the row view and clears them on unbind.
 */
package com.melribex.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melribex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class InviteAdapter$Viewholder_ViewBinding implements Unbinder {
  private InviteAdapter.Viewholder target;

  @UiThread
  public InviteAdapter$Viewholder_ViewBinding(InviteAdapter.Viewholder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type.
    target.iv_user = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'iv_user'", CircleImageView.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteAdapter.Viewholder target = this.target;
    // A second unbind throws because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_user = null;
    target.iv_select = null;
    target.tv_name = null;
  }
}

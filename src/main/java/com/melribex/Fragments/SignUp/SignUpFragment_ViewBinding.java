/*
 * Binds SignUpFragment's fields to the views under the given root and sends clicks on the profile
 * picture and on the sign-up button to the fragment's onClick. Unlike the activity binding, the
 * caller must pass the root view in, and unbind clears the fields and listeners once.
 */
package com.melribex.Fragments.SignUp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melribex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SignUpFragment_ViewBinding implements Unbinder {
  private SignUpFragment target;

  private View ivProfileView;
  private View btnSignUpView;

  @UiThread
  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    target.edit_first_name = Utils.findRequiredViewAsType(source, R.id.edit_first_name, "field 'edit_first_name'", EditText.class);
    target.edit_last_name = Utils.findRequiredViewAsType(source, R.id.edit_last_name, "field 'edit_last_name'", EditText.class);
    target.edit_country_code = Utils.findRequiredViewAsType(source, R.id.edit_country_code, "field 'edit_country_code'", EditText.class);
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
    // The profile picture is both a field and a click target, so the view found here is cast for
    // the field and also kept, so that its listener can be cleared later.
    view = Utils.findRequiredView(source, R.id.iv_profile, "field 'iv_profile' and method 'onClick'");
    target.iv_profile = Utils.castView(view, R.id.iv_profile, "field 'iv_profile'", CircleImageView.class);
    ivProfileView = view;
    // Each view gets its own debouncing listener; both forward to onClick, which switches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_up, "field 'btn_sign_up' and method 'onClick'");
    target.btn_sign_up = Utils.castView(view, R.id.btn_sign_up, "field 'btn_sign_up'", Button.class);
    btnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpFragment target = this.target;
    // A second call to unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_first_name = null;
    target.edit_last_name = null;
    target.edit_country_code = null;
    target.edit_phone = null;
    target.iv_profile = null;
    // After this the fragment's view fields are null, so the fragment must not touch them until it
    // is bound again.
    target.btn_sign_up = null;

    ivProfileView.setOnClickListener(null);
    ivProfileView = null;
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
  }
}

/*
 * Looks up the phone, country-code and login-button views of a LoginFragment by id, and routes
 * button clicks to its onClick through a debouncing listener. unbind clears those fields and the
 * listener, and may run only once.
 */
package com.melribex.Fragments.Login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melribex.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Kept so that unbind can remove the click listener from the button.
   */
  private View btnLoginView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
    target.edit_country_code = Utils.findRequiredViewAsType(source, R.id.edit_country_code, "field 'edit_country_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    btnLoginView = view;
    // The debouncing listener drops rapid repeated taps, so a double tap opens Account Kit only
    // once.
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
    LoginFragment target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_phone = null;
    target.edit_country_code = null;
    target.btn_login = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}

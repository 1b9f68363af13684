/*
 * Binds the views of NewCircleActivity's layout to its fields by resource id, and sends clicks on
 * five of them to the activity's single onViewClicked handler. The constructor looks up every view
 * under the given root and casts it to the field's type. By default that root is the window's
 * decor view. The five clickable views are also kept here so that unbind can detach their
 * listeners. unbind may run only once; after it, every bound field on the activity is null.
 */
package com.melribex.Activities.NewCircle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melribex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewCircleActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; it is cleared there, and that null is how a second unbind is
   * detected.
   */
  private NewCircleActivity target;

  /**
   * The five views below are the ones that have click listeners. They are stored apart from the
   * activity's fields so unbind can reach them even after those fields are nulled.
   */
  private View ivLogoView;
  private View tvTitleView;
  private View imgLocationCheckView;
  private View tvNextView;
  private View ivProfileView;

  @UiThread
  public NewCircleActivity_ViewBinding(NewCircleActivity target) {
    // Uses the decor view as the search root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewCircleActivity_ViewBinding(final NewCircleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once, using the given description in its message, if the layout
    // lacks the id, so a renamed id shows up when the screen opens.
    view = Utils.findRequiredView(source, R.id.iv_logo, "field 'ivLogo' and method 'onViewClicked'");
    target.ivLogo = Utils.castView(view, R.id.iv_logo, "field 'ivLogo'", ImageButton.class);
    ivLogoView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after another one. This keeps a
    // double tap from running onViewClicked twice. All five listeners pass the clicked view, so
    // the handler must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are looked up and cast in one step, and no copy is kept here.
    target.shuffleSwitch = Utils.findRequiredViewAsType(source, R.id.shuffleSwitch, "field 'shuffleSwitch'", Switch.class);
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    target.layoutInvite = Utils.findRequiredViewAsType(source, R.id.layout_invite, "field 'layoutInvite'", LinearLayout.class);
    target.imgStartCheck = Utils.findRequiredViewAsType(source, R.id.img_start_check, "field 'imgStartCheck'", Switch.class);
    target.imgEndCheck = Utils.findRequiredViewAsType(source, R.id.img_end_check, "field 'imgEndCheck'", Switch.class);
    target.edLoaction = Utils.findRequiredViewAsType(source, R.id.ed_loaction, "field 'edLoaction'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_location_check, "field 'imgLocationCheck' and method 'onViewClicked'");
    target.imgLocationCheck = Utils.castView(view, R.id.img_location_check, "field 'imgLocationCheck'", Switch.class);
    imgLocationCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edStartDate = Utils.findRequiredViewAsType(source, R.id.ed_start_date, "field 'edStartDate'", EditText.class);
    target.edEndDate = Utils.findRequiredViewAsType(source, R.id.ed_end_date, "field 'edEndDate'", EditText.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    target.tvMap = Utils.findRequiredViewAsType(source, R.id.tv_map, "field 'tvMap'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_profile, "field 'ivProfile' and method 'onViewClicked'");
    target.ivProfile = Utils.castView(view, R.id.iv_profile, "field 'ivProfile'", CircleImageView.class);
    ivProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last field bound; the field order here matches the order in which unbind nulls the fields.
    target.tv_text_mesage = Utils.findRequiredViewAsType(source, R.id.tv_text_mesage, "field 'tv_text_mesage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCircleActivity target = this.target;
    // Clearing target before the other steps makes a repeated call throw rather than touch views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvTitle = null;
    target.shuffleSwitch = null;
    target.tvInvite = null;
    target.layoutInvite = null;
    target.imgStartCheck = null;
    target.imgEndCheck = null;
    target.edLoaction = null;
    target.imgLocationCheck = null;
    target.edStartDate = null;
    target.edEndDate = null;
    target.edName = null;
    target.tvMap = null;
    target.tvNext = null;
    target.ivProfile = null;
    target.tv_text_mesage = null;

    // Listeners are removed as well as references. Otherwise the views would keep the anonymous
    // listeners, and through them the activity.
    ivLogoView.setOnClickListener(null);
    ivLogoView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    imgLocationCheckView.setOnClickListener(null);
    imgLocationCheckView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    ivProfileView.setOnClickListener(null);
    ivProfileView = null;
  }
}

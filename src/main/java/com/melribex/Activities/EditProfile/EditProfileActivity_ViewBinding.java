/*
 * Connects EditProfileActivity's views. The back view, the done view and the picture are looked
 * up, cast into the activity's fields and given a shared debounced listener that forwards to
 * onViewClicked. The two name fields are bound without listeners. unbind nulls every field and
 * detaches each listener, and refuses a second call.
 */
package com.melribex.Activities.EditProfile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melribex.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * ButterKnife binding: the bar's back and done buttons and the picture send their clicks to
 * onViewClicked.
 */
public class EditProfileActivity_ViewBinding implements Unbinder {
    private EditProfileActivity target;

    private View ivLogoView;
    private View tvNextView;
    private View ivProfileView;

    @UiThread
    public EditProfileActivity_ViewBinding(EditProfileActivity target) {
        // The decor view is the root, so the layout must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
        this.target = target;

        // Shared by the three clickable views. The debounce drops a click that follows another too
        // closely, which keeps done from firing twice on a double tap.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        };
        // findRequiredView throws, naming the field and method, when the id is missing from the
        // layout.
        ivLogoView = Utils.findRequiredView(source, R.id.iv_logo, "field 'ivLogo' and method 'onViewClicked'");
        // castView throws if the view is not an ImageButton.
        target.ivLogo = Utils.castView(ivLogoView, R.id.iv_logo, "field 'ivLogo'", ImageButton.class);
        ivLogoView.setOnClickListener(click);
        tvNextView = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(tvNextView, R.id.tv_next, "field 'tvNext'", TextView.class);
        tvNextView.setOnClickListener(click);
        ivProfileView = Utils.findRequiredView(source, R.id.iv_profile, "field 'ivProfile' and method 'onViewClicked'");
        target.ivProfile = Utils.castView(ivProfileView, R.id.iv_profile, "field 'ivProfile'", CircleImageView.class);
        ivProfileView.setOnClickListener(click);
        // Typed lookups throw if either name field is missing or is not an EditText.
        target.edFirstName = Utils.findRequiredViewAsType(source, R.id.ed_first_name, "field 'edFirstName'", EditText.class);
        target.edLastName = Utils.findRequiredViewAsType(source, R.id.ed_last_name, "field 'edLastName'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditProfileActivity target = this.target;
        // target is nulled on the first unbind, so a second call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLogo = null;
        target.tvNext = null;
        target.ivProfile = null;
        target.edFirstName = null;
        target.edLastName = null;

        // Listeners are removed before the view references are dropped, so no view keeps a path to
        // the activity.
        ivLogoView.setOnClickListener(null);
        ivLogoView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
        ivProfileView.setOnClickListener(null);
        ivProfileView = null;
    }
}

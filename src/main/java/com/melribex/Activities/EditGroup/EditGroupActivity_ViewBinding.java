/*
 * Connects EditGroupActivity's views. The back view, the done view and the picture are each looked
 * up, cast into the activity's fields and given one shared click listener that calls
 * onViewClicked, which switches on the view id. The name field is bound without a listener. unbind
 * nulls the fields and detaches the listeners; a second call throws.
 */
package com.melribex.Activities.EditGroup;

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
public class EditGroupActivity_ViewBinding implements Unbinder {
    private EditGroupActivity target;

    private View ivLogoView;
    private View tvNextView;
    private View ivProfileView;

    @UiThread
    public EditGroupActivity_ViewBinding(EditGroupActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditGroupActivity_ViewBinding(final EditGroupActivity target, View source) {
        this.target = target;

        // One listener serves all three views. DebouncingOnClickListener drops a click that
        // arrives right after another, so a double tap on done sends a single request.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        };
        // findRequiredView throws when the id is absent from the layout. The description string
        // names the field and method in that error.
        ivLogoView = Utils.findRequiredView(source, R.id.iv_logo, "field 'ivLogo' and method 'onViewClicked'");
        // castView throws when the view found is not an ImageButton.
        target.ivLogo = Utils.castView(ivLogoView, R.id.iv_logo, "field 'ivLogo'", ImageButton.class);
        ivLogoView.setOnClickListener(click);
        tvNextView = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(tvNextView, R.id.tv_next, "field 'tvNext'", TextView.class);
        tvNextView.setOnClickListener(click);
        ivProfileView = Utils.findRequiredView(source, R.id.iv_profile, "field 'ivProfile' and method 'onViewClicked'");
        target.ivProfile = Utils.castView(ivProfileView, R.id.iv_profile, "field 'ivProfile'", CircleImageView.class);
        ivProfileView.setOnClickListener(click);
        // The name field needs only a typed lookup because it has no click handler.
        target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditGroupActivity target = this.target;
        // A repeated unbind is caught here because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLogo = null;
        target.tvNext = null;
        target.ivProfile = null;
        target.edName = null;

        // Each listener is removed before its view reference is dropped, so the views stop calling
        // into the activity.
        ivLogoView.setOnClickListener(null);
        ivLogoView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
        ivProfileView.setOnClickListener(null);
        ivProfileView = null;
    }
}

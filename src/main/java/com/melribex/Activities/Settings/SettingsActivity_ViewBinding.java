/*
 * Connects SettingsActivity's annotated fields and click handler to the views in its layout. The
 * constructor looks up each id under the source view, casts it to the field's type and stores it
 * on the activity, and for the eight clickable ids also attaches a listener that forwards to
 * onViewClicked. Each clickable view is kept in its own field so unbind can later null the
 * activity's fields and detach those listeners. A binding is single-use: unbind clears the target
 * first and a second call throws.
 */
package com.melribex.Activities.Settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melribex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which uses that as its already-cleared marker.
     */
    private SettingsActivity target;

    /**
     * Each of these holds one of the eight clickable views, assigned in the constructor right
     * after its lookup, so unbind can remove that view's listener.
     */
    private View ivLogoView;
    private View layoutInviteFriendsView;
    private View ivProfileView;
    private View layoutReportProblemView;
    private View layoutPrivacyView;
    private View layoutSignOutView;
    private View layoutDeleteAccountView;
    private View tvUserNameView;

    /**
     * Uses the window's decor view as the search root, so the content view must already be set, as
     * onCreate does before ButterKnife.bind.
     */
    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description when the id is missing from source, so a
        // layout lacking any of these ids fails at bind time rather than on first use.
        view = Utils.findRequiredView(source, R.id.iv_logo, "field 'ivLogo' and method 'onViewClicked'");
        // castView checks the view's type and likewise throws on a mismatch, naming the field in
        // the message.
        target.ivLogo = Utils.castView(view, R.id.iv_logo, "field 'ivLogo'", ImageButton.class);
        ivLogoView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap opens one dialog or activity rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Views with no click binding are looked up and cast in one step.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvReportPro = Utils.findRequiredViewAsType(source, R.id.tv_report_pro, "field 'tvReportPro'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_invite_friends, "field 'layoutInviteFriends' and method 'onViewClicked'");
        target.layoutInviteFriends = Utils.castView(view, R.id.layout_invite_friends, "field 'layoutInviteFriends'", RelativeLayout.class);
        layoutInviteFriendsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvReportProblem = Utils.findRequiredViewAsType(source, R.id.tv_report_problem, "field 'tvReportProblem'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_report_problem, "field 'layoutReportProblem' and method 'onViewClicked'");
        target.layoutReportProblem = Utils.castView(view, R.id.layout_report_problem, "field 'layoutReportProblem'", RelativeLayout.class);
        layoutReportProblemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_privacy, "field 'layoutPrivacy' and method 'onViewClicked'");
        target.layoutPrivacy = Utils.castView(view, R.id.layout_privacy, "field 'layoutPrivacy'", RelativeLayout.class);
        layoutPrivacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvSignOut = Utils.findRequiredViewAsType(source, R.id.tv_sign_out, "field 'tvSignOut'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_sign_out, "field 'layoutSignOut' and method 'onViewClicked'");
        target.layoutSignOut = Utils.castView(view, R.id.layout_sign_out, "field 'layoutSignOut'", RelativeLayout.class);
        layoutSignOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvDeleteAccount = Utils.findRequiredViewAsType(source, R.id.tv_delete_account, "field 'tvDeleteAccount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_delete_account, "field 'layoutDeleteAccount' and method 'onViewClicked'");
        target.layoutDeleteAccount = Utils.castView(view, R.id.layout_delete_account, "field 'layoutDeleteAccount'", RelativeLayout.class);
        layoutDeleteAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The picture and the name share onViewClicked with the rows; the id decides the branch
        // there.
        view = Utils.findRequiredView(source, R.id.iv_profile, "field 'ivProfile' and method 'onViewClicked'");
        target.ivProfile = Utils.castView(view, R.id.iv_profile, "field 'ivProfile'", CircleImageView.class);
        ivProfileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName' and method 'onViewClicked'");
        target.tvUserName = Utils.castView(view, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        tvUserNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.layoutUserDetail = Utils.findRequiredViewAsType(source, R.id.layout_user_detail, "field 'layoutUserDetail'", LinearLayout.class);
    }

    /**
     * May run only once: the target is cleared before anything else, so a second call hits the
     * exception.
     */
    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.ivLogo = null;
        target.tvTitle = null;
        target.tvReportPro = null;
        target.layoutInviteFriends = null;
        target.tvReportProblem = null;
        target.layoutReportProblem = null;
        target.tvPrivacy = null;
        target.layoutPrivacy = null;
        target.tvSignOut = null;
        target.layoutSignOut = null;
        target.tvDeleteAccount = null;
        target.layoutDeleteAccount = null;
        target.ivProfile = null;
        target.tvUserName = null;
        target.layoutUserDetail = null;

        // Detaching the listeners stops the views from holding the anonymous listeners that point
        // back to the activity.
        ivLogoView.setOnClickListener(null);
        ivLogoView = null;
        layoutInviteFriendsView.setOnClickListener(null);
        layoutInviteFriendsView = null;
        layoutReportProblemView.setOnClickListener(null);
        layoutReportProblemView = null;
        layoutPrivacyView.setOnClickListener(null);
        layoutPrivacyView = null;
        layoutSignOutView.setOnClickListener(null);
        layoutSignOutView = null;
        layoutDeleteAccountView.setOnClickListener(null);
        layoutDeleteAccountView = null;
        ivProfileView.setOnClickListener(null);
        ivProfileView = null;
        tvUserNameView.setOnClickListener(null);
        tvUserNameView = null;
    }
}

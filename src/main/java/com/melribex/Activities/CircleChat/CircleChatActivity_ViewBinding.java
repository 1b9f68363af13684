/*
 * Binds the views of CircleChatActivity's layout to the activity's fields and wires their click
 * handling, then undoes both. The constructor looks up each id under a root view, casts it to the
 * field's type and assigns it on the activity. Ten clickable views also get a debouncing listener
 * that forwards to target.onViewClicked, and their View references are kept here. unbind may run
 * once after construction; it nulls the activity's fields and detaches those listeners. The layout
 * must contain every id, or construction throws.
 */
package com.melribex.Activities.CircleChat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melribex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CircleChatActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, and that is how a second unbind call is
     * detected.
     */
    private CircleChatActivity target;

    /**
     * Clickable views are kept separately from the activity's fields so that unbind can still
     * remove their listeners after those fields are nulled.
     */
    private View ivLogoView;
    private View tvTitleView;
    private View ivGroupUserView;
    private View ibCameraView;
    private View ibtnPostCommentView;
    private View shareLocationView;
    private View galleryImgBtnView;
    private View cameraImgBtnView;
    private View videoImgBtnView;
    private View audioImgBtnView;

    @UiThread
    public CircleChatActivity_ViewBinding(CircleChatActivity target) {
        // The window's decor view is the search root, so an id anywhere in the activity's view
        // hierarchy can be found. The content view must already be set, or the required lookups
        // fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CircleChatActivity_ViewBinding(final CircleChatActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: the same reference is cast into the activity field and
        // also saved here for unbinding.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_logo, "field 'ivLogo' and method 'onViewClicked'");
        target.ivLogo = Utils.castView(view, R.id.iv_logo, "field 'ivLogo'", ImageButton.class);
        ivLogoView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click's
        // re-enable has run, so a quick double tap reaches onViewClicked once. Every clickable
        // view shares that one handler, which has to branch on the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
        target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        tvTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_group_user, "field 'ivGroupUser' and method 'onViewClicked'");
        target.ivGroupUser = Utils.castView(view, R.id.iv_group_user, "field 'ivGroupUser'", CircleImageView.class);
        ivGroupUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Views without click handling are looked up and cast in one step and are not kept here,
        // since unbind has no listener to remove from them.
        target.recyclerChat = Utils.findRequiredViewAsType(source, R.id.recycler_chat, "field 'recyclerChat'", RecyclerView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.txtNoMsg = Utils.findRequiredViewAsType(source, R.id.txt_no_msg, "field 'txtNoMsg'", TextView.class);
        target.edComment = Utils.findRequiredViewAsType(source, R.id.edComment, "field 'edComment'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ib_camera, "field 'ibCamera' and method 'onViewClicked'");
        target.ibCamera = Utils.castView(view, R.id.ib_camera, "field 'ibCamera'", ImageButton.class);
        ibCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ibtn_post_comment, "field 'ibtnPostComment' and method 'onViewClicked'");
        target.ibtnPostComment = Utils.castView(view, R.id.ibtn_post_comment, "field 'ibtnPostComment'", ImageButton.class);
        ibtnPostCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", TextView.class);
        view = Utils.findRequiredView(source, R.id.shareLocation, "field 'shareLocation' and method 'onViewClicked'");
        target.shareLocation = Utils.castView(view, R.id.shareLocation, "field 'shareLocation'", ImageView.class);
        shareLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.gallery_img_btn, "field 'galleryImgBtn' and method 'onViewClicked'");
        target.galleryImgBtn = Utils.castView(view, R.id.gallery_img_btn, "field 'galleryImgBtn'", ImageView.class);
        galleryImgBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_img_btn, "field 'cameraImgBtn' and method 'onViewClicked'");
        target.cameraImgBtn = Utils.castView(view, R.id.camera_img_btn, "field 'cameraImgBtn'", ImageView.class);
        cameraImgBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_img_btn, "field 'videoImgBtn' and method 'onViewClicked'");
        target.videoImgBtn = Utils.castView(view, R.id.video_img_btn, "field 'videoImgBtn'", ImageView.class);
        videoImgBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.audio_img_btn, "field 'audioImgBtn' and method 'onViewClicked'");
        target.audioImgBtn = Utils.castView(view, R.id.audio_img_btn, "field 'audioImgBtn'", ImageView.class);
        audioImgBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Lookups run in order, so if any of these trailing ones fails, the earlier fields are
        // already assigned and the earlier listeners already attached.
        target.addContentFrame = Utils.findRequiredViewAsType(source, R.id.add_content_frame, "field 'addContentFrame'", FrameLayout.class);
        target.txtNewMsg = Utils.findRequiredViewAsType(source, R.id.txt_new_msg, "field 'txtNewMsg'", TextView.class);
        target.chatBottomCancel = Utils.findRequiredViewAsType(source, R.id.chat_bottom_cancel, "field 'chatBottomCancel'", FrameLayout.class);
        target.chatBottomMsg = Utils.findRequiredViewAsType(source, R.id.chat_bottom_msg, "field 'chatBottomMsg'", FrameLayout.class);
    }

    /**
     * Marked CallSuper so that a subclass overriding unbind must still run this cleanup.
     */
    @Override
    @CallSuper
    public void unbind() {
        CircleChatActivity target = this.target;
        // A second call finds target null and throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first marks the binding as spent for the check above.
        this.target = null;

        // Nulls every field the constructor assigned, so the activity stops holding views from its
        // old hierarchy.
        target.ivLogo = null;
        target.tvTitle = null;
        target.ivGroupUser = null;
        target.recyclerChat = null;
        target.progress = null;
        target.txtNoMsg = null;
        target.edComment = null;
        target.ibCamera = null;
        target.ibtnPostComment = null;
        target.footer = null;
        target.shareLocation = null;
        target.galleryImgBtn = null;
        target.cameraImgBtn = null;
        target.videoImgBtn = null;
        target.audioImgBtn = null;
        target.addContentFrame = null;
        target.txtNewMsg = null;
        target.chatBottomCancel = null;
        target.chatBottomMsg = null;

        // Each anonymous listener captures the activity, so detaching it removes the path from the
        // view tree back to the activity. The saved View fields are used here because the
        // activity's own fields were just nulled.
        ivLogoView.setOnClickListener(null);
        ivLogoView = null;
        tvTitleView.setOnClickListener(null);
        tvTitleView = null;
        ivGroupUserView.setOnClickListener(null);
        ivGroupUserView = null;
        ibCameraView.setOnClickListener(null);
        ibCameraView = null;
        ibtnPostCommentView.setOnClickListener(null);
        ibtnPostCommentView = null;
        shareLocationView.setOnClickListener(null);
        shareLocationView = null;
        galleryImgBtnView.setOnClickListener(null);
        galleryImgBtnView = null;
        cameraImgBtnView.setOnClickListener(null);
        cameraImgBtnView = null;
        videoImgBtnView.setOnClickListener(null);
        videoImgBtnView = null;
        audioImgBtnView.setOnClickListener(null);
        audioImgBtnView = null;
    }
}

/*
 * Connects DashBoardActivity's views. The constructor looks up the toolbar and the list under the
 * given root, fills the activity's fields, and gives the new-circle view a debounced listener that
 * calls onViewClicked. unbind clears those fields and the listener; calling it a second time
 * throws.
 */
package com.melribex.Activities.Dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melribex.R;

/**
 * Binds the circle list's toolbar and list; the new-circle button sends clicks to onViewClicked.
 */
public class DashBoardActivity_ViewBinding implements Unbinder {
    private DashBoardActivity target;

    private View tvNewCircleView;

    @UiThread
    public DashBoardActivity_ViewBinding(DashBoardActivity target) {
        // Uses the window's decor view as root, so setContentView must have run before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DashBoardActivity_ViewBinding(final DashBoardActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // The new-circle view is kept only here, not on the activity, so that unbind can detach
        // its listener.
        tvNewCircleView = Utils.findRequiredView(source, R.id.tv_new_circle, "method 'onViewClicked'");
        tvNewCircleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DashBoardActivity target = this.target;
        // target is nulled on the first unbind, which is how a repeated unbind is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;

        // Detaching the listener drops its reference to the activity.
        tvNewCircleView.setOnClickListener(null);
        tvNewCircleView = null;
    }
}

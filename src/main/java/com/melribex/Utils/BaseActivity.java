/*
 * Base class for the app's activities, offering toasts, status bar toggles and navigation helpers.
 * Each start or stop helper posts a Runnable to a Handler on the main looper and runs it after 800
 * ms. The call therefore returns at once and the navigation happens later. Most of the
 * activity-starting variants also apply the shared enter and exit animations.
 */
package com.melribex.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.melribex.R;

public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog mProgressDialog;


    /**
     * Short-duration toast tied to this activity's context.
     */
    protected void makeToast(String message) {
        Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets FLAG_FULLSCREEN on the window, which hides the status bar until showStatusBar runs.
     */
    protected void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void showStatusBar() {
        // Below API 16 the fullscreen window flag is cleared; from API 16 on, the decor view's
        // system UI visibility is reset to visible instead, and the window flag stays as it was.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * True on API 23 and later, the level where runtime permissions apply.
     */
    protected boolean isVersionMarsh() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    protected void logOut() {

    }

    // start the given activity after a short delay
    protected <T extends Activity> void startActivity(final Class<T> destination) {
        // A new main-looper Handler is created on each call, and the Runnable runs after a fixed
        // 800 ms.
        final Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(BaseActivity.this, destination));
                overridePendingTransition(R.anim.enter_animation, R.anim.exit_animation);
                // The Runnable has already been dequeued when it runs, so removeCallbacks only
                // clears other pending posts of this same instance.
                mHandler.removeCallbacks(this);
            }
        }, 800);

    }


    /**
     * Starts the caller's intent exactly as built, with no transition override, after the same 800
     * ms delay.
     */
    protected <T extends Activity> void startActivity(final Class<T> destination, final Intent intent) {
        final Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
                mHandler.removeCallbacks(this);
            }
        }, 800);

    }

    /**
     * Builds an explicit intent for the given service class and stops it after 800 ms.
     */
    protected <T extends Service> void stopService(final Class<T> destination) {
        final Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(BaseActivity.this, destination);
                stopService(intent);
                mHandler.removeCallbacks(this);
            }
        }, 800);

    }


    /**
     * The bundle is copied into the intent only when the delay ends, so changes the caller makes
     * to it within those 800 ms are still sent.
     */
    protected <T extends Service> void startServiceWithExtras(final Bundle bundle, final Class<T> destination) {
        final Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(BaseActivity.this, destination);
                intent.putExtras(bundle);
                startService(intent);
                mHandler.removeCallbacks(this);
            }
        }, 800);

    }

    // start the given activity after a short delay
    protected <T extends Activity> void startPreviousActivity(final Class<T> destination) {
        // Same steps as startActivity(Class): an explicit intent plus the shared animations after
        // 800 ms.
        final Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(BaseActivity.this, destination));
                overridePendingTransition(R.anim.enter_animation, R.anim.exit_animation);
                mHandler.removeCallbacks(this);
            }
        }, 800);


    }

    // start the given activity with extras after a short delay
    protected <T extends Activity> void startActivityWithExtras(final Class<T> destination, final Bundle bundle) {
        final Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(BaseActivity.this, destination);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_animation, R.anim.exit_animation);
                mHandler.removeCallbacks(this);
            }
        }, 800);

    }

    // start the given activity with extras in a new task, clearing the back stack
    protected <T extends Activity> void startActivityWithExtrasBackClear(final Class<T> destination, final Bundle bundle) {
        final Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(BaseActivity.this, destination);
                intent.putExtras(bundle);
                // NEW_TASK with CLEAR_TASK finishes every activity in the target task before this
                // one starts, so Back cannot return to the screens behind it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_animation, R.anim.exit_animation);
                mHandler.removeCallbacks(this);
            }
        }, 800);

    }


    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        // The menu icon is set before the toolbar goes to the support library, so every subclass
        // gets it; the toolbar is dereferenced here and must be non-null.
        toolbar.setNavigationIcon(R.drawable.menu_icon);
        super.setSupportActionBar(toolbar);
    }


}

package com.melribex.Utils;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Touch listeners that react to a tap on one of a TextView's compound drawables.
 */
public class DrawableClickListener {

    /**
     * Calls onDrawableClick when a touch ends on the TextView's right drawable.
     */
    public static abstract class RightDrawableClickListener implements View.OnTouchListener {

        private final TextView view;

        public RightDrawableClickListener(TextView view) {
            this.view = view;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Drawable right = view.getCompoundDrawables()[2];
            if (right == null) {
                return false;
            }
            boolean onDrawable = event.getX() >= view.getWidth() - view.getPaddingRight() - right.getBounds().width();
            if (!onDrawable) {
                return false;
            }
            // The down event is taken so that the matching up event reaches this listener.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                return onDrawableClick();
            }
            return false;
        }

        public abstract boolean onDrawableClick();
    }
}

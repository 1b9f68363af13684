/*
 * Checks that the share screen shows a four-column grid of twelve entries, that tapping an entry's
 * check mark selects it and redraws the check image, and that back finishes the screen.
 */
package com.melribex.Activities.Share;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.melribex.AppTestCase;
import com.melribex.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareActivityTest extends AppTestCase {

    @Test
    public void tapOnCheckTogglesEntry() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        ImageView check = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_select);
        check.performClick();
        idle();
        assertTrue(activity.shareList.get(0).isSelected());
        // The holder is looked up again after idle because the rebind may have produced a new
        // view. The image is identified by the resource it was created from.
        check = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_select);
        assertEquals(R.drawable.check, shadowOf(check.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.iv_back).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks that a CustomEditText given the textBefore attribute "+" shows that prefix ahead of the
 * text it is set to.
 */
package com.melribex.Utils;

import android.app.Activity;

import com.melribex.AppTestCase;
import com.melribex.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class CustomEditTextTest extends AppTestCase {

    @Test
    public void showsPrefixBeforeItsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomEditText editText = new CustomEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textBefore, "+")
                .build());

        editText.setText("44");
        assertEquals("+44", editText.getText().toString());
        // Feeding the shown "+44" back through setText must keep a single prefix rather than
        // stacking it into "++44".
        editText.setText(editText.getText());
        assertEquals("+44", editText.getText().toString());
    }
}

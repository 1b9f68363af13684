/*
 * EditText that keeps a fixed prefix, read from the textBefore XML attribute, at the start of
 * whatever text is set on it.
 */
package com.melribex.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melribex.R;

public class CustomEditText extends AppCompatEditText {

    private String mTextBefore;



    public CustomEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {


        // Reads the CustomTextView styleable, and recycle releases the TypedArray once the prefix
        // string has been copied out.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        mTextBefore = typedArray.getString(R.styleable.CustomTextView_textBefore);
        typedArray.recycle();

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // setText can run from the superclass constructor before init sets mTextBefore, so a null
        // prefix is treated as empty; with prefix "+", text "123" becomes "+123", while "+123" is
        // left as it is.
        String prefix = (TextUtils.isEmpty(mTextBefore)) ? "" : mTextBefore;
        super.setText(String.valueOf(text).startsWith(prefix) ? text : prefix + text, type);
    }

}

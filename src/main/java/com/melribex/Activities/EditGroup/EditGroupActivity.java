package com.melribex.Activities.EditGroup;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The edit circle screen (skeleton; its own issue completes it).
 */
public class EditGroupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

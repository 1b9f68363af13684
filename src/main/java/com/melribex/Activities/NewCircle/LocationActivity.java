package com.melribex.Activities.NewCircle;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The location picker (skeleton; its own issue completes it).
 */
public class LocationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

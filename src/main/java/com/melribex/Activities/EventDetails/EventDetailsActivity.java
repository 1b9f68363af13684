package com.melribex.Activities.EventDetails;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The event details screen (skeleton; its own issue completes it).
 */
public class EventDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

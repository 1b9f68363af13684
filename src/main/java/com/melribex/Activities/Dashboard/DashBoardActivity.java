package com.melribex.Activities.Dashboard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The circle list screen (skeleton; its own issue completes it).
 */
public class DashBoardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

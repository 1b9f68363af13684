package com.melribex.Activities.CustomCamera;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The in-app camera (skeleton; its own issue completes it).
 */
public class CustomCameraActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void cancelSavePicTaskIfNeed() {
    }

    public void cancelSaveVideoTaskIfNeed() {
    }
}

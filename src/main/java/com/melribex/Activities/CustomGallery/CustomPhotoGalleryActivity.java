package com.melribex.Activities.CustomGallery;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The chat's image picker (skeleton; its own issue completes it).
 */
public class CustomPhotoGalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

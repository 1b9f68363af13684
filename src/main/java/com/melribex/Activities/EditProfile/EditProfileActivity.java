package com.melribex.Activities.EditProfile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The edit profile screen (skeleton; its own issue completes it).
 */
public class EditProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

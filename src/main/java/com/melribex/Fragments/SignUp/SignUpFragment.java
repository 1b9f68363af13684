package com.melribex.Fragments.SignUp;

import android.support.v4.app.Fragment;

/**
 * The sign-up tab (skeleton; its own issue completes it).
 */
public class SignUpFragment extends Fragment {
}

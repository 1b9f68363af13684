package com.melribex.interfaces;

import android.os.Bundle;

/**
 * Lets a fragment hand data to its hosting activity.
 */
public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Bundle bundle, int position);
}

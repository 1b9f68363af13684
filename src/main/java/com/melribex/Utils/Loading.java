package com.melribex.Utils;

/**
 * Progress indicator control shared by the screens' view interfaces.
 */
public interface Loading {
    void showLoading();

    void hideLoading();
}

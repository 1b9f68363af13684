// Stand-in for the AccountKit phone sign-in service (UIManager): the look of the sign-in screens.
package com.facebook.accountkit.ui;

public interface UIManager {

    void setThemeId(int themeId);
}

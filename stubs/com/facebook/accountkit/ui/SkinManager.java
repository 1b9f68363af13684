// Stand-in for the AccountKit phone sign-in service (SkinManager): the stand-in draws no sign-in
// screens, so the skin settings are accepted and not used.
package com.facebook.accountkit.ui;

public class SkinManager implements UIManager {

    public enum Skin {
        CONTEMPORARY
    }

    public enum Tint {
        WHITE
    }

    public SkinManager(Skin skin, int primaryColor, int backgroundImage, Tint tint, double tintIntensity) {
    }

    @Override
    public void setThemeId(int themeId) {
    }
}

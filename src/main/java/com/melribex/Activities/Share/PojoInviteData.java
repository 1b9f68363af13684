package com.melribex.Activities.Share;

import android.graphics.Bitmap;

/**
 * One entry of the share grid: an id, a name, a picture and whether it is selected.
 */
public class PojoInviteData {

    private String id;
    private String name;
    private Bitmap imageBitmap;
    private boolean selected;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}

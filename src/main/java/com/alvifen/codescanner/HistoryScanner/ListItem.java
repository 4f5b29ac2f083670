/*
 * Holds one history row as plain fields, each set and read on its own: the ID, time, type and text
 * columns, the visibleData and visibleType strings shown in the list, and the type's icon.
 * DerpAdapter binds the icon, visibleType, visibleData and time into each row.
 */
package com.alvifen.codescanner.HistoryScanner;

import android.graphics.drawable.Drawable;

/**
 * One history row: the stored columns plus the label and icon shown for its type.
 */
public class ListItem {
    /**
     * ID is kept as text, and nothing here checks or converts any value.
     */
    private String ID, time, type, text, visibleData, visibleType;
    private Drawable icon;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getVisibleData() {
        return visibleData;
    }

    public void setVisibleData(String visibleData) {
        this.visibleData = visibleData;
    }

    public String getVisibleType() {
        return visibleType;
    }

    public void setVisibleType(String visibleType) {
        this.visibleType = visibleType;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}

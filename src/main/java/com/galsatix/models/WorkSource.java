/*
 * Plain holder for a named source with icon and optional background drawables, plus a mutable
 * selected flag and a default-icon flag that only the three-drawable constructor sets.
 */
package com.galsatix.models;

import android.graphics.drawable.Drawable;

public class WorkSource {
    private final String name;
    private final Drawable icon;
    private final Drawable background;

    private boolean selected;
    private boolean defaultIcon = false;

    public WorkSource(String name, Drawable icon, Drawable background, boolean selected) {
        this.name = name;
        this.icon = icon;
        this.selected = selected;
        this.background = background;
    }    
    
    /**
     * Leaves background null and defaultIcon false; the two-argument form also starts unselected.
     */
    public WorkSource(String name, Drawable icon, boolean selected) {
        this.name = name;
        this.icon = icon;
        this.selected = selected;
        this.background = null;
    }

    public WorkSource(String name, Drawable icon) {
        this(name, icon, false);
    }

    /**
     * Starts selected and flagged as the default icon; background stays null whatever drawable is
     * passed third.
     */
    public WorkSource(String name, Drawable icon, Drawable drawable) {
        this.name = name;
        this.icon = icon;
        this.selected = true;
        this.defaultIcon = true;
        this.background = null;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean select) {
        this.selected = select;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isDefaultIcon() {
        return defaultIcon;
    }

    public Drawable getBackground() {
        return background;
    }
}

package com.quasarix.otoreport.library;

import android.widget.LinearLayout;

/**
 * A menu entry: its action id, the levels it is hidden for (as "|level|" items) and its view.
 */
public class MenuEntry {
    private final String menuId;
    private final String levels;
    private final LinearLayout view;

    public MenuEntry(String menuId, String levels, LinearLayout view) {
        this.menuId = menuId;
        this.levels = levels;
        this.view = view;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getLevels() {
        return levels;
    }

    public LinearLayout getView() {
        return view;
    }
}

package com.raldetia.livescore.livesoccerhd.models;

/**
 * A row of the side menu; the title "separator" marks a divider row.
 */
public class MenuEntry {

    public String title;
    public int icon;
    public int selectedIcon;

    public MenuEntry(String title, int icon, int selectedIcon) {
        this.title = title;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
    }
}

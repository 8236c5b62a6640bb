/*
 * Immutable tab entry whose package-private fields TabView reads directly; both icons are drawable
 * resource ids, and 0 draws no icon.
 */
package com.dravivia.common.android.common.view.tabview;

/**
 * TabView 的一项: 选中和未选中图标, 文字
 */
public class TabViewChild {

    final int selectedIcon;
    final int normalIcon;
    final String text;

    public TabViewChild(int selectedIcon, int normalIcon, String text) {
        this.selectedIcon = selectedIcon;
        this.normalIcon = normalIcon;
        this.text = text;
    }
}

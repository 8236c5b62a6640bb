/*
 * Callback for a list item being selected or deselected, identified by its adapter position.
 */
package com.dravivia.pos.presentation.view.adapter;

/**
 * 列表项选中 / 取消选中
 */
public interface OnItemSelectCallback {

    void onItemSelect(int position);

    void onItemDissmiss(int position);
}

/*
 * Callback the table services invoke to clear the current bill once their work ends.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.service.callback;

/**
 * 清空当前桌台清单
 */
public interface CleanAllCallback {
    void onCleanAllCallback();
}

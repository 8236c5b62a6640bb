/*
 * Result of sending hot keys: success, or error with a message.
 */
package com.dravivia.pos.presentation.view.fragment.setting.esbalance.callback;

public interface IHotKeyUpCallback {
    void success();

    void error(String errorMsg);
}

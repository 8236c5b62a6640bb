/*
 * Result of opening the scale connection: success, or error with a message.
 */
package com.dravivia.pos.presentation.view.fragment.setting.esbalance.callback;

public interface IConnCallback {
    void success();

    void error(String errorMsg);
}

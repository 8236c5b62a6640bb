/*
 * Result of sending PLUs. progress(total, current) counts current from 1 up to total.
 */
package com.dravivia.pos.presentation.view.fragment.setting.esbalance.callback;

public interface IPluUpCallback {
    void success();

    void progress(int total, int current);

    void error(String errorMsg);
}

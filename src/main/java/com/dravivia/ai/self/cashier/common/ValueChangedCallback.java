/*
 * A single-method callback that passes a changed value of type T to the listener.
 */
package com.dravivia.ai.self.cashier.common;

public interface ValueChangedCallback<T> {
    void onValueChanged(T value);
}

package com.dravivia.ai.self.cashier.common;

import com.dravivia.pos.main.helper.textview.TextWatcherListener;

/**
 * 只需覆写关心的方法的 TextWatcher
 */
public abstract class TextChangedWatcher extends TextWatcherListener {
}

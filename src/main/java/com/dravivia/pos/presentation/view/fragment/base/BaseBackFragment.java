package com.dravivia.pos.presentation.view.fragment.base;

import com.dravivia.pos.main.events.BaseEvent;

/**
 * 可返回上一页的 Fragment (由 start 打开, pop 返回)
 */
public abstract class BaseBackFragment<T extends BaseEvent> extends BaseMainFragment<T> {
}

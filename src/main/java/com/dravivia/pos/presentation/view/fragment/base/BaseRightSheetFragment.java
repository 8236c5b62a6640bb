/*
 * Adapts the base template for side-sheet pages: the content layout becomes the root layout, and
 * onCreateInit runs as initData after EventBus registration.
 */
package com.dravivia.pos.presentation.view.fragment.base;

import com.dravivia.pos.main.events.BaseEvent;

/**
 * 右侧弹出的编辑页
 */
public abstract class BaseRightSheetFragment extends BaseMainFragment<BaseEvent> {

    protected abstract int getContentLayoutResourceId();

    protected abstract void onCreateInit();

    @Override
    protected int getRootViewLayoutResourceId() {
        return getContentLayoutResourceId();
    }

    @Override
    protected void initData() {
        onCreateInit();
    }
}

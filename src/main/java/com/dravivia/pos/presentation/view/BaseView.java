package com.dravivia.pos.presentation.view;

/**
 * 所有 Presenter 回调 View 的标记接口
 */
public interface BaseView {
}

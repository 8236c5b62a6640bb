/*
 * Passes the space value unchanged to the inherited decoration and adds nothing of its own.
 */
package com.dravivia.pos.presentation.view.component;

/**
 * 网格列表项之间的等距间隔 (与 AI 收银端的同名装饰相同)
 */
public class GridSpaceItemDecoration extends com.dravivia.ai.self.cashier.widget.decoration.GridSpaceItemDecoration {
    public GridSpaceItemDecoration(int space) {
        super(space);
    }
}

/*
 * Extends the selector group so that the index last passed to setSelect can be read back,
 * including the -1 from setSelectNone and indexes set by clicks.
 */
package com.dravivia.pos.presentation.view.fragment.setting.printer;

/**
 * 三个视图组成的单选组: 点击一个即选中它，其余取消; 记住选中的序号
 */
public class SingleSelectViewGroup extends SingleSelectorGroup {

    private int curSelectIndex;

    @Override
    public void setSelect(int index) {
        curSelectIndex = index;
        super.setSelect(index);
    }

    public int getCurSelectIndex() {
        return curSelectIndex;
    }
}

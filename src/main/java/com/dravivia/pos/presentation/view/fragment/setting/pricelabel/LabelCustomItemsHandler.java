/*
 * Reuses the label-element tag row for three fixed custom-text elements, with ids 101 to 103.
 * Clicking an element that is already on the label opens a text dialog prefilled with its name.
 * The entered text replaces the name, is redrawn, and is reported through onItemChanged.
 */
package com.dravivia.pos.presentation.view.fragment.setting.pricelabel;

import android.content.Context;
import android.view.View;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.setting.LabelItemModel;
import com.dravivia.pos.presentation.view.dialog.setting.TicketAdTextDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 价签编辑: 自定义文字元素 (类型ID 101~103)。未添加时点击添加；已添加时点击修改文字
 */
public class LabelCustomItemsHandler extends LabelItemsHandler {

    public LabelCustomItemsHandler(Context context, View rootView) {
        super(context, rootView, R.id.ll_label_custom_items, new ArrayList<>(Arrays.asList(
                new LabelItemModel(101, "自定义1"), new LabelItemModel(102, "自定义2"), new LabelItemModel(103, "自定义3"))));
    }

    @Override
    protected void onItemTagClick(int position, LabelItemModel model) {
        // Status 1 means the element is not on the label. The base click listener then marks it as
        // added after this hook returns, so no dialog is needed for that case.
        if (model.getStatus() == 1) {
            return;
        }
        new TicketAdTextDialog(mContext, 100, content -> {
            model.setName(content);
            refresh();
            onItemChanged(position, model);
        }).setInputContent(model.getName()).show();
    }

    protected void onItemChanged(int position, LabelItemModel model) {
    }
}

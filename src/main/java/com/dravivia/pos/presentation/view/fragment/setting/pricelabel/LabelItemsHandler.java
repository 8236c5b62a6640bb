/*
 * Builds one TextView tag per label element inside a container and keeps the two lists
 * index-aligned, so mItems[i] is drawn by mViews[i]. A status of 0 means the element is on the
 * label, and its tag shows as activated. A status of 1 means the element can be added again. Click
 * and long-click pass the element to the subclass hooks. refresh() then repaints names and
 * activation from the models after each change.
 */
package com.dravivia.pos.presentation.view.fragment.setting.pricelabel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.setting.LabelItemModel;
import com.dravivia.printer.universal.view.LabelAttr;
import com.dravivia.printer.universal.view.SubLabelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 价签编辑: 可添加的商品属性标签。点击添加到价签，长按从价签删除；已在价签上的显示为选中
 */
public class LabelItemsHandler {

    protected final Context mContext;
    private final LinearLayout mContainer;
    private final List<LabelItemModel> mItems = new ArrayList<>();
    private final List<TextView> mViews = new ArrayList<>();

    public LabelItemsHandler(Context context, View rootView) {
        // The public form lists every LabelAttr value. Subclasses pass their own container id and
        // element list through the package-private constructor.
        this(context, rootView, R.id.ll_label_items, createAttrItems());
    }

    LabelItemsHandler(Context context, View rootView, int containerId, List<LabelItemModel> items) {
        mContext = context;
        mContainer = rootView.findViewById(containerId);
        mItems.addAll(items);
        for (int i = 0; i < mItems.size(); i++) {
            // The listeners capture the index and read the model at click time, so they pick up
            // renames made after construction.
            final int position = i;
            TextView tag = new TextView(context);
            tag.setText(mItems.get(i).getName());
            tag.setOnClickListener(v -> {
                LabelItemModel model = mItems.get(position);
                onItemTagClick(position, model);
                // This runs after the hook, so a clicked element always ends up marked as on the
                // label, whatever the hook did.
                model.setStatus(0);
                refresh();
            });
            tag.setOnLongClickListener(v -> {
                onItemDeleteClick(position, mItems.get(position));
                return true;
            });
            mViews.add(tag);
            mContainer.addView(tag);
        }
        refresh();
    }

    private static List<LabelItemModel> createAttrItems() {
        List<LabelItemModel> items = new ArrayList<>();
        for (LabelAttr attr : LabelAttr.values()) {
            // Removes the full-width colon from each attribute title so the tag shows a bare name.
            items.add(new LabelItemModel(attr.getValue(), attr.getTitle().replace("：", "")));
        }
        return items;
    }

    protected void onItemTagClick(int position, LabelItemModel model) {
    }

    protected void onItemDeleteClick(int position, LabelItemModel model) {
    }

    /** 元素已从价签删除，可再次添加 */
    protected void remove(LabelItemModel model) {
        model.setStatus(1);
        refresh();
    }

    /** 价签上已有的元素标为已添加 */
    public void setupDatas(List<SubLabelItem> labelData) {
        for (LabelItemModel model : mItems) {
            for (SubLabelItem item : labelData) {
                // Matching is by id only. A saved non-null name replaces the default one, so
                // renamed custom text comes back. Elements that are not found keep their current
                // status.
                if (item.getId() == model.getId()) {
                    model.setStatus(0);
                    if (item.getName() != null) {
                        model.setName(item.getName());
                    }
                }
            }
        }
        refresh();
    }

    public void setupSelectById(int id) {
        for (int i = 0; i < mItems.size(); i++) {
            mViews.get(i).setSelected(mItems.get(i).getId() == id);
        }
    }

    public void setupResetSelected() {
        for (TextView view : mViews) {
            view.setSelected(false);
        }
    }

    void refresh() {
        for (int i = 0; i < mItems.size(); i++) {
            mViews.get(i).setText(mItems.get(i).getName());
            mViews.get(i).setActivated(mItems.get(i).getStatus() == 0);
        }
    }
}

/*
 * Text view that works as a drop-down: a tap opens a PopupMenu built from the current item list,
 * and a picked item goes through setSelect before the optional callback is told. The selection is
 * only curSelectId plus the shown text and colour, and setSelect and onReset switch between the
 * selected and the default colour.
 */
package com.dravivia.pos.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupMenu;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框: 点击弹出选项列表, 选中项的文字显示在框内并回调; 未选时显示默认文字
 */
public class PullDownCheckView extends AppCompatTextView {
    private final List<CheckViewMoel> items = new ArrayList<>();
    private String defaultText = "";
    private int defaultTextColor;
    private int selectedTextColor;
    private OnSelectCallback onSelectCallback;
    /**
     * Boxed so that null can mean nothing is selected.
     */
    private Long curSelectId;

    public interface OnSelectCallback {
        void onSelected(CheckViewMoel checkItem);
    }

    public static class CheckViewMoel {
        private final long id;
        private final String itemName;

        public CheckViewMoel(long id, String itemName) {
            this.id = id;
            this.itemName = itemName;
        }

        public Long getId() {
            return id;
        }

        public String getItemName() {
            return itemName;
        }
    }

    public PullDownCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both colours start as the view's own text colour, so until a setter changes one,
        // selecting or resetting leaves the colour as it was.
        defaultTextColor = selectedTextColor = getCurrentTextColor();
        setOnClickListener(v -> showItems());
    }

    private void showItems() {
        PopupMenu menu = new PopupMenu(getContext(), this);
        for (int i = 0; i < items.size(); i++) {
            // Each menu item's id and order are its index in items, which the click listener uses
            // to find the model again.
            menu.getMenu().add(0, i, i, items.get(i).itemName);
        }
        menu.setOnMenuItemClickListener(item -> {
            // items is read at click time, so it must still hold this index while the menu is
            // open.
            CheckViewMoel model = items.get(item.getItemId());
            setSelect(model.id, model.itemName);
            if (onSelectCallback != null) onSelectCallback.onSelected(model);
            return true;
        });
        menu.show();
    }

    /**
     * Pairs ids[i] with names[i]; names must be at least as long as ids, and any extra names are
     * ignored.
     */
    public void setCheckItemDatas(long[] ids, String[] names) {
        items.clear();
        for (int i = 0; i < ids.length; i++) {
            items.add(new CheckViewMoel(ids[i], names[i]));
        }
    }

    public void setCheckItemDatas(List<CheckViewMoel> datas) {
        // Only the option list changes; the current selection, text and colour stay as they were.
        items.clear();
        items.addAll(datas);
    }

    /** 选中项的ID，未选时为null */
    public Long getCurSelectId() {
        return curSelectId;
    }

    public void setSeledTextColor(int color) {
        selectedTextColor = color;
    }

    public void setContentDefaultText(String text) {
        defaultText = text;
    }

    public void setContentDefaultTextColor(int color) {
        defaultTextColor = color;
    }

    /** 回到未选状态 */
    public void onReset() {
        curSelectId = null;
        setText(defaultText);
        setTextColor(defaultTextColor);
    }

    /** 回到未选状态; clearItems 为 true 时同时清空选项 */
    public void onReset(boolean clearItems) {
        if (clearItems) {
            items.clear();
        }
        onReset();
    }

    /** 选中ID为 id 的项, 框内显示 name */
    public void setSelect(long id, String name) {
        curSelectId = id;
        setText(name);
        setTextColor(selectedTextColor);
    }

    public void setOnSelectCallback(OnSelectCallback callback) {
        this.onSelectCallback = callback;
    }
}

/*
 * List-style drop-down on a text view: names and ids arrive as parallel arrays, a tap opens a
 * ListPopupWindow anchored under the view, and choosing a row runs select(), which records the
 * index, shows the name and fires the callback. Each colour setting uses 0 as not set, which
 * leaves the existing colour in place. Loading new items selects the first one at once, so a
 * callback that is already registered fires inside setCheckItemDatas.
 */
package com.dravivia.pos.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 下拉选择框 (列表式): 点击弹出选项列表, 一屏显示 defaultSelectItemCount 项, 超出可滚动;
 * 选中项的文字显示在框内. 设置选项后选中第一项
 */
public class PullDownCheckView02 extends AppCompatTextView {
    private String[] names = new String[0];
    private long[] ids = new long[0];
    /**
     * 0 or less means the popup height is not capped.
     */
    private int defaultSelectItemCount;
    private String defaultText;
    private int seledTextColor;
    private int defaultTextColor;
    private int itemSelectedColor;
    private int itemUnSelectedColor;
    /**
     * Index into names of the current choice; -1 when nothing is chosen.
     */
    private int selected = -1;
    private PullDownViewWidthGetter widthGetter;
    private OnSelectCallback onSelectCallback;

    public interface PullDownViewWidthGetter {
        int onWidth();
    }

    public interface OnSelectCallback {
        void onSelected(CheckItemModel checkItemModel);
    }

    public static class CheckItemModel {
        private final long id;
        private final String name;

        CheckItemModel(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        @Override
        public String toString() {
            return "CheckItemModel{id=" + id + ", name=" + name + "}";
        }
    }

    public PullDownCheckView02(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showItems());
    }

    private void showItems() {
        ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        // The adapter keeps the array object current when the popup opens, so a later
        // setCheckItemDatas does not change a popup that is already showing.
        popup.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names) {
            @Override
            public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
                android.widget.TextView item = (android.widget.TextView) super.getView(position, convertView, parent);
                // Row colours apply only once a selected colour is set; then the chosen row gets
                // itemSelectedColor and every other row gets itemUnSelectedColor as it stands.
                if (itemSelectedColor != 0) {
                    item.setTextColor(position == selected ? itemSelectedColor : itemUnSelectedColor);
                }
                return item;
            }
        });
        if (widthGetter != null) {
            popup.setWidth(widthGetter.onWidth());
        }
        if (defaultSelectItemCount > 0 && names.length > defaultSelectItemCount) {
            // Caps the list at defaultSelectItemCount rows, each taken to be as tall as this view:
            // with a count of 5, a 40 px view and 8 names the popup is 200 px high and scrolls;
            // with 5 names or fewer it keeps its natural height.
            popup.setHeight(defaultSelectItemCount * getHeight());
        }
        popup.setOnItemClickListener((parent, view, position, id) -> {
            select(position);
            popup.dismiss();
        });
        popup.show();
    }

    private void select(int position) {
        selected = position;
        setText(names[position]);
        if (seledTextColor != 0) {
            setTextColor(seledTextColor);
        }
        // The callback fires only when ids has an entry for this position; with fewer ids than
        // names, the later names are shown but never reported.
        if (onSelectCallback != null && position < ids.length) {
            onSelectCallback.onSelected(new CheckItemModel(ids[position], names[position]));
        }
    }

    /** Back to the default text with nothing chosen. */
    public void onReset() {
        selected = -1;
        // defaultText is null until setContentDefaultText is called, and TextView shows null as
        // empty text.
        setText(defaultText);
        if (defaultTextColor != 0) {
            setTextColor(defaultTextColor);
        }
    }

    public void setBackgroudColor(int color) {
        setBackgroundColor(color);
    }

    public void setContentDefaultText(String text) {
        defaultText = text;
    }

    public void setSeledTextColor(int color) {
        seledTextColor = color;
    }

    public void setContentDefaultTextColor(int color) {
        defaultTextColor = color;
    }

    public void setItemTextSelectedColor(int color) {
        itemSelectedColor = color;
    }

    public void setItemTextUnSelectedColor(int color) {
        itemUnSelectedColor = color;
    }

    public void setOnPullDownViewWidthGetter(PullDownViewWidthGetter getter) {
        widthGetter = getter;
    }

    public void setOnSelectCallback(OnSelectCallback callback) {
        onSelectCallback = callback;
    }

    public void setDefaultSelectItemCount(int count) {
        defaultSelectItemCount = count;
    }

    public void setCheckItemDatas(long[] ids, String[] names) {
        // Keeps the caller's arrays without copying, so later changes to them show up in the next
        // popup.
        this.ids = ids;
        this.names = names;
        // With an empty names array the previous index, text and colour stay as they were.
        if (names.length > 0) {
            select(0);
        }
    }
}

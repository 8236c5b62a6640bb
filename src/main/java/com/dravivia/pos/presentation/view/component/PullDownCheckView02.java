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
    private int defaultSelectItemCount;

    public PullDownCheckView02(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showItems());
    }

    private void showItems() {
        ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        if (defaultSelectItemCount > 0 && names.length > defaultSelectItemCount) {
            popup.setHeight(defaultSelectItemCount * getHeight());
        }
        popup.setOnItemClickListener((parent, view, position, id) -> {
            select(position);
            popup.dismiss();
        });
        popup.show();
    }

    private void select(int position) {
        setText(names[position]);
    }

    public void setDefaultSelectItemCount(int count) {
        defaultSelectItemCount = count;
    }

    public void setCheckItemDatas(long[] ids, String[] names) {
        this.names = names;
        if (names.length > 0) {
            select(0);
        }
    }
}

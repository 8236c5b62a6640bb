/*
 * Footer text with two states, loading and no more, switched by package-private methods that only
 * classes in this package can call; it starts in the loading state.
 */
package com.dravivia.pos.presentation.view.component.SwipeToLoadLayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dravivia.pos.R;

/**
 * 列表底部加载更多提示: 加载中 / 没有更多
 */
public class LoadMoreFooterView extends AppCompatTextView {

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLoading();
    }

    void setLoading() {
        setText(R.string.txt_load_more_loading);
    }

    void setNoMore() {
        setText(R.string.txt_load_more_no_more);
    }
}

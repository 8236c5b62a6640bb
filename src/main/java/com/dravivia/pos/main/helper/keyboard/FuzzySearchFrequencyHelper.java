package com.dravivia.pos.main.helper.keyboard;

import android.os.Handler;
import android.os.Looper;

/**
 * 模糊搜索限频: 输入停止 500ms 后才开始搜索
 */
public class FuzzySearchFrequencyHelper {
    private static final long DELAY = 500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable search;

    public FuzzySearchFrequencyHelper(final ICallSearch callSearch) {
        search = callSearch::onStartSearch;
    }

    /** Called on each change of the search text; only the last change within 500 ms searches. */
    public void onChange() {
        handler.removeCallbacks(search);
        handler.postDelayed(search, DELAY);
    }

    public interface ICallSearch {
        void onStartSearch();
    }
}

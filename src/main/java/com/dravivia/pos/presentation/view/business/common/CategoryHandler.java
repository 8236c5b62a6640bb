/*
 * Prepares a category tree for a two-level picker. setMultiModels copies the top-level nodes.
 * startFilter rebuilds the first-level list and a map from each first-level id to its non-null
 * children, resets selection flags and the current picks, then signals completion on the UI
 * thread. The picker reads getFirst and getSecond and records its choices with the setCur methods,
 * which are not checked against the lists.
 */
package com.dravivia.pos.presentation.view.business.common;

import com.dravivia.pos.domain.model.model.cashier.CommodityCategoryModel;
import com.dravivia.pos.main.MainHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把分类树拆成一级分类列表和每个一级分类下的二级分类, 并记录当前选中的一、二级分类
 */
public class CategoryHandler {

    private OnFilterCallback mOnFilterCallback;
    private final List<CommodityCategoryModel> mMultiCategoryModels = new ArrayList<>();
    private final List<CommodityCategoryModel> mFirstCategoryModels = new ArrayList<>();
    private final Map<Long, List<CommodityCategoryModel>> mSecondCategoryPool = new HashMap<>();
    private CommodityCategoryModel mCurFirstCategoryModel;
    private CommodityCategoryModel mCurSecondCategoryModel;

    public void setOnFilterCallback(OnFilterCallback filterCallback) {
        mOnFilterCallback = filterCallback;
    }

    public void setMultiModels(List<CommodityCategoryModel> models) {
        mMultiCategoryModels.clear();
        // A null list leaves the handler empty, so the next startFilter yields no categories.
        if (models != null) {
            mMultiCategoryModels.addAll(models);
        }
    }

    /** 拆分后在主线程回调; 之前选中的分类被清除 */
    public void startFilter() {
        mFirstCategoryModels.clear();
        mSecondCategoryPool.clear();
        mCurFirstCategoryModel = null;
        mCurSecondCategoryModel = null;
        // Null entries are skipped at both levels. Each kept first-level node has its select flag
        // reset, and haveSubclass is set from whether it kept any children.
        for (CommodityCategoryModel first : mMultiCategoryModels) {
            if (first == null) {
                continue;
            }
            first.setSelect(false);
            mFirstCategoryModels.add(first);
            List<CommodityCategoryModel> seconds = new ArrayList<>();
            if (first.getChildList() != null) {
                for (CommodityCategoryModel second : first.getChildList()) {
                    if (second != null) {
                        second.setSelect(false);
                        seconds.add(second);
                    }
                }
            }
            first.setHaveSubclass(!seconds.isEmpty());
            // Every first-level id gets an entry, empty when it has no children, so getSecond
            // returns an empty list rather than null for known ids; a repeated id keeps the later
            // node's children.
            mSecondCategoryPool.put(first.getId(), seconds);
        }
        // The split itself runs on the calling thread; only the callback is posted.
        MainHandler.runOnUiThread(() -> {
            if (mOnFilterCallback != null) {
                mOnFilterCallback.onFilterFinish();
            }
        });
    }

    /** 一级分类列表(同一个列表对象, 每次拆分重新填充) */
    public List<CommodityCategoryModel> getFirst() {
        return mFirstCategoryModels;
    }

    public List<CommodityCategoryModel> getSecond(Long firstId) {
        return firstId == null ? null : mSecondCategoryPool.get(firstId);
    }

    public void setCurFirst(CommodityCategoryModel model) {
        mCurFirstCategoryModel = model;
    }

    public void setCurSecond(CommodityCategoryModel model) {
        mCurSecondCategoryModel = model;
    }

    public CommodityCategoryModel getCurFirstModel() {
        return mCurFirstCategoryModel;
    }

    public CommodityCategoryModel getCurSecondModel() {
        return mCurSecondCategoryModel;
    }

    public interface OnFilterCallback {
        void onFilterFinish();
    }
}

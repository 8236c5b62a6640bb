/*
 * Splits a flat list of commodity categories into first-level and second-level lists for display.
 * When isUseCache is set, each entry is marked selected if YgCache holds its id. Callers pass the
 * list to setMultiModels and then call startFilter, which runs filterFirstCategory and then
 * filterSecondCategory on a background task. It then posts onFilterFinish to the handler and
 * stores the list in CommodityCategoryCache. The getters return the filtered lists or the children
 * grouped by first-level id, and the cache variants keep only selected entries.
 */
package com.dravivia.ai.self.cashier.manager;

import android.os.Handler;

import com.xuexiang.xui.utils.CollectionUtils;
import com.dravivia.ai.self.cashier.common.CommodityCategoryCache;
import com.dravivia.ai.self.cashier.common.TaskRunner;
import com.dravivia.ai.self.cashier.common.YgLog;
import com.dravivia.ai.self.cashier.model.CommodityCategoryModel;
import com.dravivia.ai.self.cashier.store.YgCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CategoryHandler {

    /**
     * onFilterFinish is posted through this handler rather than called on the background task.
     */
    private final Handler mHandler = TaskRunner.mainHandler;

    private OnFilterCallback mOnFilterCallback;

    //一级分类
    private List<CommodityCategoryModel> mMultiCategoryModels = new ArrayList<>();
    /**
     * Rebuilt from mMultiCategoryModels on each filter run; the catch-all entry is kept last.
     */
    private List<CommodityCategoryModel> mFirstCategoryModels = new ArrayList<>();
    //二级分类
    private List<CommodityCategoryModel> mSecondCategoryModels = new ArrayList<>();
    /**
     * Maps each first-level id to its second-level children; rebuilt together with
     * mSecondCategoryModels.
     */
    private Map<Long, List<CommodityCategoryModel>> mSecondCategoryPool = new HashMap<>();
    //标记是否使用缓存中分类
    public boolean isUseCache;
    private CommodityCategoryModel mCurFirstCategoryModel;
    private CommodityCategoryModel mCurSecondCategoryModel;

    /**
     * Shares the instance lock with setMultiModels and filterSecondCategory, so the input list
     * cannot be replaced while it is being filtered.
     */
    private synchronized void filterFirstCategory() {
        if (CollectionUtils.isEmpty(mMultiCategoryModels)) {
            return;
        }

        //清空
        mFirstCategoryModels.clear();

        CommodityCategoryModel otherFirstCategory = null;

        for (CommodityCategoryModel firstCategory : mMultiCategoryModels) {
            if (firstCategory != null) {
                firstCategory.setLevel(1);
                // The select flag is overwritten on every run and is false whenever isUseCache is
                // off.
                firstCategory.setSelect(isUseCache && YgCache.get().checkCategoryExist(firstCategory.getId()));
                // An entry with parentId 0 and id 0 is held back and added at the end; if several
                // match, only the last one is kept.
                if (firstCategory.getParentId() == 0 && firstCategory.getId() == 0) {
                    otherFirstCategory = firstCategory;
                } else {
                    mFirstCategoryModels.add(firstCategory);
                }
            }
        }

        //将一级分类中的其它分类放到最后
        if (otherFirstCategory != null) {
            mFirstCategoryModels.add(otherFirstCategory);
        }
        YgLog.d("筛选一级分类 ### " + mFirstCategoryModels);
    }

    private synchronized void filterSecondCategory() {

        // Reads the first-level list, so it must run after filterFirstCategory.
        if (CollectionUtils.isEmpty(mFirstCategoryModels)) {
            return;
        }

        //清空
        mSecondCategoryModels.clear();
        mSecondCategoryPool.clear();

        for (CommodityCategoryModel firstCategory : mFirstCategoryModels) {

            // A first-level entry with no children gets no map entry, and its haveSubclass flag is
            // left as it was.
            if (firstCategory.getChildList() == null || firstCategory.getChildList().isEmpty()) {
                continue;
            }

            List<CommodityCategoryModel> categoryList = new ArrayList<>();

            for (CommodityCategoryModel secondCategory : firstCategory.getChildList()) {
                if (secondCategory != null) {
                    secondCategory.setLevel(2);
                    secondCategory.setSelect(isUseCache && YgCache.get().checkCategoryExist(secondCategory.getId()));
                    categoryList.add(secondCategory);
                }
            }

            firstCategory.setHaveSubclass(!categoryList.isEmpty());

            mSecondCategoryModels.addAll(categoryList);
            mSecondCategoryPool.put(firstCategory.getId(), categoryList);
        }
        YgLog.d("筛选二级分类 ### " + mSecondCategoryPool);
    }


    public void setOnFilterCallback(OnFilterCallback filterCallback) {
        mOnFilterCallback = filterCallback;
    }

    public void startFilter() {

        // With no input the callback runs at once on the caller's thread, and the filtered lists
        // keep their old contents.
        if (CollectionUtils.isEmpty(mMultiCategoryModels)) {
            if (mOnFilterCallback != null) {
                mOnFilterCallback.onFilterFinish();
            }
            return;
        }

        TaskRunner.async(new Runnable() {
            @Override
            public void run() {

                filterFirstCategory();

                filterSecondCategory();

                // The callback is posted before setMultiCategory runs, so a listener may run
                // before the category cache is updated.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnFilterCallback != null) {
                            mOnFilterCallback.onFilterFinish();
                        }
                    }
                });

                CommodityCategoryCache.getInstance().setMultiCategory(mMultiCategoryModels);
            }
        });
    }

    public synchronized void setMultiModels(List<CommodityCategoryModel> models) {
        // Copies the references into the existing list instead of keeping the caller's list.
        mMultiCategoryModels.clear();
        if (models != null) {
            mMultiCategoryModels.addAll(models);
        }
    }

    public void saveSelectedToCache() {
        Set<String> categorySet = YgCache.get().getCategorySet();
        YgLog.d("当前缓存的分类 >> " + categorySet);
        // Only entries of the input list are added or removed, not their children; ids are stored
        // as strings.
        for (CommodityCategoryModel model : mMultiCategoryModels) {
            if (model.isSelect()) {
                categorySet.add(model.getId() + "");
            } else {
                categorySet.remove(model.getId() + "");
            }
        }
        YgLog.d("保存选中的分类 >> " + categorySet);
        YgCache.get().saveCategorySet(categorySet);
    }

    public List<CommodityCategoryModel> getFirst() {
        return getFirst(false);
    }

    public List<CommodityCategoryModel> getFirst(boolean useCache) {
        if (useCache) {
            return getCacheFirst();
        }
        // Returns the internal list itself, whose contents change on the next filter run.
        return mFirstCategoryModels;
    }

    public List<CommodityCategoryModel> getCacheFirst() {
        List<CommodityCategoryModel> models = new ArrayList<>();
        for (CommodityCategoryModel model : mFirstCategoryModels) {
            if (model.isSelect()) {
                models.add(model);
            }
        }
        return models;
    }

    public List<CommodityCategoryModel> getSecond(long categoryId, boolean useCache) {
        if (useCache) {
            return getCacheSecond(categoryId);
        }
        // Returns null for an id with no children, whereas getCacheSecond returns an empty list.
        return mSecondCategoryPool.get(categoryId);
    }

    public List<CommodityCategoryModel> getAllSecond() {
        return mSecondCategoryModels;
    }

    public List<CommodityCategoryModel> getCacheSecond(long categoryId) {

        List<CommodityCategoryModel> models = new ArrayList<>();
        List<CommodityCategoryModel> allModels = mSecondCategoryPool.get(categoryId);

        if (allModels != null) {
            for (CommodityCategoryModel model : allModels) {
                if (model.isSelect()) {
                    models.add(model);
                }
            }
        }

        return models;
    }

    public CommodityCategoryModel getCurFirstModel() {
        return mCurFirstCategoryModel;
    }

    public CommodityCategoryModel getCurSecondModel() {
        return mCurSecondCategoryModel;
    }

    public void setCurFirst(CommodityCategoryModel curFirstCategoryModel) {
        mCurFirstCategoryModel = curFirstCategoryModel;
    }

    public void setCurSecond(CommodityCategoryModel curSecondCategoryModel) {
        mCurSecondCategoryModel = curSecondCategoryModel;
    }

    public interface OnFilterCallback {
        void onFilterFinish();
    }
}

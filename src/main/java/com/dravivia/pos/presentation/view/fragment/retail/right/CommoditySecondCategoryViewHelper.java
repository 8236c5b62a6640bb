/*
 * Shows the second-level categories of a first-level category in a popup dropped below the anchor
 * view. show() asks the CategoryHandler for the children and builds a four-column grid. A tap
 * clears every select flag, marks the tapped model and dismisses the popup. It then forwards the
 * model to the optional callback. The handler must be set before show is called.
 */
package com.dravivia.pos.presentation.view.fragment.retail.right;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CommodityCategoryModel;
import com.dravivia.pos.presentation.view.business.common.CategoryHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级分类下的二级分类弹框, 显示在分类栏下方; 点选一项后关闭并回调
 */
public class CommoditySecondCategoryViewHelper {

    private final Context mContext;
    private final View mRelationView;
    private CategoryHandler mHandler;
    private CommoditySecondCategoryAdataper.OnItemClickCallback mOnItemClickCallback;
    private PopupWindow mPopupWindow;

    public CommoditySecondCategoryViewHelper(Context context, View relationView) {
        mContext = context;
        mRelationView = relationView;
    }

    /**
     * Subclasses may override this. A positive value is used as the width in pixels.
     */
    protected int getPopViewWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void setHandler(CategoryHandler handler) {
        mHandler = handler;
    }

    public void setOnItemClickCallback(CommoditySecondCategoryAdataper.OnItemClickCallback callback) {
        mOnItemClickCallback = callback;
    }

    public void show(Long firstCategoryId) {
        List<CommodityCategoryModel> seconds = mHandler.getSecond(firstCategoryId);
        // With no children, no popup is shown and nothing is called back.
        if (CollectionUtil.isEmpty(seconds)) {
            return;
        }
        RecyclerView rcv = new RecyclerView(mContext);
        rcv.setBackgroundColor(Color.WHITE);
        rcv.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The lambda reads mPopupWindow at tap time. By then the field holds the popup created
        // below.
        rcv.setAdapter(new CommoditySecondCategoryAdataper(mContext, seconds, (model, position) -> {
            // Flags are cleared on the handler's list. The adapter's copy holds the same model
            // objects, so the highlight follows.
            resetSelect(seconds);
            model.setSelect(true);
            mPopupWindow.dismiss();
            if (mOnItemClickCallback != null) {
                mOnItemClickCallback.onItemClick(model, position);
            }
        }));
        int width = getPopViewWidth();
        // Only a positive width is kept. For example, 600 gives 600 px, while WRAP_CONTENT (-2) or
        // any other non-positive value becomes MATCH_PARENT. The popup is focusable, so it takes
        // input focus while shown.
        mPopupWindow = new PopupWindow(rcv, width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.showAsDropDown(mRelationView);
    }

    public static void resetSelect(List<CommodityCategoryModel> models) {
        if (models == null) {
            return;
        }
        for (CommodityCategoryModel model : models) {
            model.setSelect(false);
        }
    }

    public static class CommoditySecondCategoryAdataper extends CommonAdapter<CommodityCategoryModel> {

        private final OnItemClickCallback mCallback;

        public CommoditySecondCategoryAdataper(Context context, List<CommodityCategoryModel> datas, OnItemClickCallback callback) {
            // The list is copied, so later changes to the caller's list do not change the rows.
            // The models inside the list are shared.
            super(context, R.layout.item_retail_category_tab, new ArrayList<>(datas));
            mCallback = callback;
        }

        @Override
        protected void convert(ViewHolder holder, CommodityCategoryModel model, int position) {
            TextView tv = holder.getView(R.id.tv_category_name);
            tv.setText(model.getCategoryName());
            tv.setTextColor(model.isSelect() ? Color.BLUE : Color.DKGRAY);
            // The position is read with getAdapterPosition at tap time, not taken from the bind,
            // so it stays current if rows move.
            holder.itemView.setOnClickListener(v -> mCallback.onItemClick(model, holder.getAdapterPosition()));
        }

        public interface OnItemClickCallback {
            void onItemClick(CommodityCategoryModel model, int position);
        }
    }
}

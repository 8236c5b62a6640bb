/*
 * Drop-down table picker: the caller fills the list with setModels and sets a callback, then
 * show() builds a fresh RecyclerView and a focusable PopupWindow below the anchor view. A row
 * click in the nested adapter reaches a lambda that first dismisses the popup and then passes the
 * table and its position to the caller's callback, if one is set.
 */
package com.dravivia.pos.presentation.view.component;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 联台/合台的桌台列表弹框: 点选一张桌台后关闭并回调
 */
public class MergeTableListView {

    private final Context mContext;
    private final View mAnchor;
    /**
     * Own copy, refilled by setModels; the adapter created in show() reads this same list object.
     */
    private final List<DeskModel> mModels = new ArrayList<>();
    private TableAdataper.OnItemClickCallback mCallback;
    /**
     * Created anew on each show(); the row-click lambda dismisses whichever popup was made last.
     */
    private PopupWindow mPopupWindow;

    public MergeTableListView(Context context, View anchor) {
        mContext = context;
        mAnchor = anchor;
    }

    public void setOnItemClickCallback(TableAdataper.OnItemClickCallback callback) {
        mCallback = callback;
    }

    public void setModels(List<DeskModel> models) {
        mModels.clear();
        mModels.addAll(models);
    }

    public void show() {
        RecyclerView rcv = new RecyclerView(mContext);
        rcv.setBackgroundColor(Color.WHITE);
        rcv.setLayoutManager(new LinearLayoutManager(mContext));
        rcv.setAdapter(new TableAdataper(mContext, mModels, (model, pos) -> {
            mPopupWindow.dismiss();
            if (mCallback != null) {
                mCallback.onItemClick(model, pos);
            }
        }));
        // Uses the anchor's width once it has been measured; before layout getWidth() is 0, so the
        // popup falls back to wrapping its content. The final true makes the popup focusable.
        mPopupWindow = new PopupWindow(rcv, mAnchor.getWidth() > 0 ? mAnchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.showAsDropDown(mAnchor);
    }

    public static class TableAdataper extends CommonAdapter<DeskModel> {

        private final OnItemClickCallback mCallback;

        public TableAdataper(Context context, List<DeskModel> datas, OnItemClickCallback callback) {
            super(context, R.layout.item_retail_select_chip, datas);
            mCallback = callback;
        }

        @Override
        protected void convert(ViewHolder holder, DeskModel model, int position) {
            TextView tv = holder.getView(R.id.tv_name);
            tv.setText(model.getDeskName());
            // Selected tables are drawn blue and the rest dark gray.
            tv.setTextColor(model.isSelect() ? Color.BLUE : Color.DKGRAY);
            // The position is read with getAdapterPosition() at click time rather than captured
            // from convert, so it stays current after rows shift; RecyclerView returns NO_POSITION
            // (-1) while the row is being removed.
            holder.itemView.setOnClickListener(v -> mCallback.onItemClick(model, holder.getAdapterPosition()));
        }

        public interface OnItemClickCallback {
            void onItemClick(DeskModel model, int pos);
        }
    }
}

/*
 * Shows one spec group as a horizontal chip list with single selection. setDatas fills the list
 * the adapter renders; a tap marks that chip selected and all others unselected, redraws and
 * reports the choice; getSelected reads the current choice back. Selection is stored on the Spec
 * objects themselves, not in the handler.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.handler;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.commodity.GoodsSpecModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组规格(如 "杯型")的单选列表
 */
public class SpecSelectHandler {

    /**
     * Same list instance the adapter was built on, so it is only cleared and refilled, never
     * reassigned.
     */
    private final List<GoodsSpecModel.Spec> mSpecs = new ArrayList<>();
    private final CommonAdapter<GoodsSpecModel.Spec> mAdapter;
    private OnItemClickCallback mCallback;

    public SpecSelectHandler(Context context, RecyclerView recyclerView) {
        mAdapter = new CommonAdapter<GoodsSpecModel.Spec>(context, R.layout.item_retail_select_chip, mSpecs) {
            @Override
            protected void convert(ViewHolder holder, GoodsSpecModel.Spec spec, int position) {
                TextView tv = holder.getView(R.id.tv_name);
                tv.setText(spec.getValue());
                tv.setTextColor(spec.isSelect() ? Color.BLUE : Color.DKGRAY);
                tv.setOnClickListener(v -> {
                    // Compares by reference, so exactly one item ends up selected even when two
                    // specs share a value; the flags are written on the Spec objects passed to
                    // setDatas.
                    for (GoodsSpecModel.Spec item : mSpecs) {
                        item.setSelect(item == spec);
                    }
                    // Position is read before notifyDataSetChanged, after which RecyclerView may
                    // report NO_POSITION until the next layout.
                    int adapterPosition = holder.getAdapterPosition();
                    notifyDataSetChanged();
                    // Fires even when the tapped chip was already selected.
                    if (mCallback != null) {
                        mCallback.onSelectChanged(spec, adapterPosition);
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mAdapter);
    }

    public void setDatas(List<GoodsSpecModel.Spec> specs) {
        mSpecs.clear();
        // Null just leaves the list empty.
        if (specs != null) {
            mSpecs.addAll(specs);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setOnSelectChangedListener(OnItemClickCallback callback) {
        mCallback = callback;
    }

    public GoodsSpecModel.Spec getSelected() {
        // Returns the first selected spec, or null when none is, e.g. right after setDatas with
        // every flag false.
        for (GoodsSpecModel.Spec spec : mSpecs) {
            if (spec.isSelect()) {
                return spec;
            }
        }
        return null;
    }

    public interface OnItemClickCallback {
        void onSelectChanged(GoodsSpecModel.Spec spec, int position);
    }
}

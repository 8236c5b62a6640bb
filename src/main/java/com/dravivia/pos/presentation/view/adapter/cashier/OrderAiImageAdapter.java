/*
 * Shows a list of image strings as full-width pictures. Callers fill the list returned by getDatas
 * and then notify the adapter. Each row is an ImageView built in code, and Glide loads the string
 * at that position into it.
 */
package com.dravivia.pos.presentation.view.adapter.cashier;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单的 AI 识别图片(自助收银拍下的托盘照片)
 */
public class OrderAiImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<String> datas = new ArrayList<>();

    public OrderAiImageAdapter(Context context) {
        this.context = context;
    }

    public List<String> getDatas() {
        return datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // Height 240 is in pixels, as layout params take it, and CENTER_CROP fills that band and
        // trims what overflows.
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Glide.with(context).load(datas.get(position)).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}

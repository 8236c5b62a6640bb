/*
 * Shows member detail rows of key and value, with an optional third part driven by extraType. 0
 * hides that part and any other value shows it. 1 also makes it clickable, calling
 * onExtraClickCallback, which subclasses override.
 */
package com.dravivia.pos.presentation.view.adapter.member;

import android.content.Context;
import android.view.View;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.member.MemberDetailInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 会员详情的信息行: 名称, 值, 以及可选的附加部分 (extraType 1 可点击的操作, 2 附加值)
 */
public class MemberDetailAdapter extends CommonAdapter<MemberDetailInfo> {

    public MemberDetailAdapter(Context context, List<MemberDetailInfo> datas) {
        super(context, R.layout.adapter_item_member_detail, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final MemberDetailInfo item, int position) {
        holder.setText(R.id.tv_key, item.getKey());
        holder.setText(R.id.tv_value, item.getValue());
        holder.setVisible(R.id.tv_extra, item.getExtraType() != 0);
        holder.setText(R.id.tv_extra, item.getExtra() == null ? "" : item.getExtra());
        // Other types set a null listener, so a recycled row from a clickable item does not keep
        // its old click handler.
        holder.getView(R.id.tv_extra).setOnClickListener(item.getExtraType() == 1 ? v -> onExtraClickCallback(item) : (View.OnClickListener) null);
    }

    /** A click on a row's action part (extraType 1). */
    public void onExtraClickCallback(MemberDetailInfo item) {
    }
}

/*
 * Lists members with name, formatted phone and balance, plus a login button in each row. The
 * button reports JOB_LOGIN and the row's model through OnItemClickCallback, and clicks are ignored
 * when no callback is set. notifyChange and getAdapterDates let PullRefreshLoadMoreHelper refresh
 * the list and reach the CommonAdapter's data list.
 */
package com.dravivia.pos.presentation.view.adapter.member;

import android.content.Context;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.member.MemberResultModel;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.component.SwipeToLoadLayout.PullRefreshLoadMoreHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 会员列表: 姓名, 手机号, 余额, 登录按钮
 */
public class MemberListInfoAdapter extends CommonAdapter<MemberResultModel> implements PullRefreshLoadMoreHelper.IAdapter {
    /** The job of the row's login button. */
    public static final int JOB_LOGIN = 1;
    /**
     * Optional. It is read only when the button is clicked, so it can be set after rows are bound.
     */
    private OnItemClickCallback onItemClickCallback;

    public MemberListInfoAdapter(Context context, List<MemberResultModel> datas) {
        super(context, R.layout.adapter_item_member_list, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final MemberResultModel item, int position) {
        holder.setText(R.id.tv_member_name, StringUtil.toSafeString(item.getName()));
        holder.setText(R.id.tv_member_phone, StringUtil.formatPhoneNumber(item.getPhone()));
        holder.setText(R.id.tv_member_balance, StringUtil.keepTwoDecimal(item.getMemberBalance()));
        holder.getView(R.id.tv_member_login).setOnClickListener(v -> {
            if (onItemClickCallback != null) {
                onItemClickCallback.onClick(JOB_LOGIN, item);
            }
        });
    }

    public void setOnItemClickCallback(OnItemClickCallback onItemClickCallback) {
        this.onItemClickCallback = onItemClickCallback;
    }

    @Override
    public void notifyChange() {
        notifyDataSetChanged();
    }

    @Override
    public List getAdapterDates() {
        return mDatas;
    }

    /**
     * Receives a job code, which is JOB_LOGIN in every call this adapter makes, and the member the
     * row shows.
     */
    public interface OnItemClickCallback {
        void onClick(int job, MemberResultModel data);
    }
}

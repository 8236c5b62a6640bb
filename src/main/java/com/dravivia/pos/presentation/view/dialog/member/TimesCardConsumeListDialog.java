/*
 * Lists a member's times cards in a RecyclerView. initDatas builds the list with an adapter bound
 * to the cards field. setMemberInfo queries the member's cards through TimesCardCommon and refills
 * that same list, so the adapter must already exist when the answer arrives.
 */
package com.dravivia.pos.presentation.view.dialog.member;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.cashier.TimesCardModel;
import com.dravivia.pos.main.events.MemberDialogEvent;
import com.dravivia.pos.presentation.view.business.common.TimesCardCommon;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员的次卡使用情况: 会员持有的次卡列表
 */
public class TimesCardConsumeListDialog extends BaseMemberDialog<MemberDialogEvent> {
    /**
     * The adapter keeps this list by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<TimesCardModel> cards = new ArrayList<>();
    private CommonAdapter<TimesCardModel> adapter;

    public TimesCardConsumeListDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_times_card_consume_list;
    }

    @Override
    protected void initDatas() {
        initCloseAll(R.id.rl_dialog_close);
        initBack(R.id.rl_back_btn);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcv_times_cards);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The purchase item layout is reused; convert blanks the price and hides the selection
        // mark, leaving only the card name.
        recyclerView.setAdapter(adapter = new CommonAdapter<TimesCardModel>(mContext, R.layout.adapter_item_times_card_purchase, cards) {
            @Override
            protected void convert(ViewHolder holder, TimesCardModel item, int position) {
                holder.setText(R.id.tv_times_card_name, item.getName());
                holder.setText(R.id.tv_times_card_price, "");
                holder.setVisible(R.id.iv_times_card_selected, false);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void setMemberInfo(MemberInfoModel memberInfo) {
        // The query answer is an untyped object that is cast to a card list; a null answer leaves
        // the list empty.
        TimesCardCommon.queryCards(memberInfo.getId(), true, data -> {
            cards.clear();
            if (data != null) {
                cards.addAll((List<TimesCardModel>) data);
            }
            // notifyDataSetChanged redraws all rows, and it needs initDatas to have assigned the
            // adapter first.
            adapter.notifyDataSetChanged();
        });
    }
}

package com.dravivia.pos.presentation.view.dialog.cashier;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.cashier.WaiterModel;
import com.dravivia.pos.domain.model.param.cashier.QueryWaiterParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择整单服务员: 点选一位(再点取消), 确定时回调所选服务员, 未选则回调 null
 */
public class WaiterDialog extends BaseDialog<BaseEvent> implements CashierDeskPreseter.QueryWaiterView {

    private final List<WaiterModel> mWaiters = new ArrayList<>();
    private CommonAdapter<WaiterModel> mAdapter;
    private long mSelId;

    public WaiterDialog(Context context) {
        super(context);
    }

    public void setSelId(long selId) {
        mSelId = selId;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_retail_list;
    }

    @Override
    protected void initDatas() {
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.retail_waiter_title);
        RecyclerView rcv = findViewById(R.id.rcv_dialog_list);
        rcv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CommonAdapter<WaiterModel>(mContext, R.layout.item_retail_select_chip, mWaiters) {
            @Override
            protected void convert(ViewHolder holder, WaiterModel waiter, int position) {
                TextView tv = holder.getView(R.id.tv_name);
                tv.setText(waiter.getName());
                tv.setTextColor(waiter.getId() == mSelId ? Color.BLUE : Color.DKGRAY);
                tv.setOnClickListener(v -> {
                    mSelId = waiter.getId() == mSelId ? 0 : waiter.getId();
                    notifyDataSetChanged();
                });
            }
        };
        rcv.setAdapter(mAdapter);
        findViewById(R.id.tv_dialog_negative).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_dialog_positive).setOnClickListener(v -> {
            WaiterModel selected = null;
            for (WaiterModel waiter : mWaiters) {
                if (waiter.getId() == mSelId) {
                    selected = waiter;
                }
            }
            dismiss();
            if (resultCallback2 != null) {
                resultCallback2.onResult(selected);
            }
        });
        QueryWaiterParam param = new QueryWaiterParam();
        param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this).queryWaiter(param);
    }

    @Override
    public void queryWaiterSuccess(List<WaiterModel> data) {
        mWaiters.clear();
        if (data != null) {
            mWaiters.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void queryWaiterFail(int code, String msg) {
        showMessage(msg);
    }
}

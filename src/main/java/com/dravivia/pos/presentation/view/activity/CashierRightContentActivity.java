/*
 * Hosts the table selection screen. startTableList puts the TableHandleParam into the Intent, and
 * initData reads it back and loads TableSelectFragment as the single root.
 */
package com.dravivia.pos.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.TableHandleParam;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.presentation.view.activity.base.BaseCommonActivity;
import com.dravivia.pos.presentation.view.fragment.restaurant.TableSelectFragment;

/**
 * 右侧内容页: 换台/合台时选择目标桌台
 */
public class CashierRightContentActivity extends BaseCommonActivity<BaseEvent> {

    private static final String EXTRA_TABLE_HANDLE = "TABLE_HANDLE";

    /**
     * startActivity is called without FLAG_ACTIVITY_NEW_TASK, so context should be an Activity.
     * The param must be Serializable, because initData reads it with getSerializableExtra.
     */
    public static void startTableList(Context context, TableHandleParam param) {
        Intent intent = new Intent(context, CashierRightContentActivity.class);
        intent.putExtra(EXTRA_TABLE_HANDLE, param);
        context.startActivity(intent);
    }

    @Override
    protected int getActivityLayoutResID() {
        return R.layout.activity_retail_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // On recreation the fragments are restored from saved state, so loading the root again
        // would add a second one.
        if (savedInstanceState == null) {
            TableHandleParam param = (TableHandleParam) getIntent().getSerializableExtra(EXTRA_TABLE_HANDLE);
            loadMultipleRootFragment(R.id.fl_main, 0, TableSelectFragment.newInstance(param));
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
    }
}

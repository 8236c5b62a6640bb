/*
 * Shows the kitchen-ticket print goods stored in the database for one configuration id and the
 * current shop, in a paged list with pull-to-refresh and load-more. Rows can be selected one at a
 * time or all at once. They can be deleted singly or as the selected set, and more goods can be
 * added through PrintAppendCommodityDialog, after which the list reloads. The adapter and the
 * paging helper share mDatas. When the dialog closes, the number of rows still stored for the
 * configuration is passed to resultCallback2.
 */
package com.dravivia.pos.presentation.view.dialog.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.disk.db.dao.KitchenCommodityDao;
import com.dravivia.pos.domain.executor.impl.ThreadPoolExecutor;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.setting.KitchenTicketPrintGoodModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.view.component.SwipeToLoadLayout.LoadMoreFooterView;
import com.dravivia.pos.presentation.view.component.SwipeToLoadLayout.PullRefreshLoadMoreHelper;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PrintSelectedCommodityDialog extends BaseDialog {
    private RecyclerView mRecyclerView;
    private CommodityAdapter mCommodityAdapter;
    private PullRefreshLoadMoreHelper mPullRefreshLoadMoreHelper;
    private int mDataCount;//视图中的总数量
    private List<KitchenTicketPrintGoodModel> mDatas = new ArrayList<>();
    /**
     * Scopes every query and count in this dialog, together with the current shop id.
     */
    private long mConfigurationId;
    private View rlSelAll;

    public PrintSelectedCommodityDialog(Context context, long configurationId) {
        super(context);
        this.mConfigurationId = configurationId;
    }

    private void initViews() {

        initCloseView(R.id.tv_finish);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        // The adapter is built over mDatas itself, so removing items from mDatas and calling
        // notifyChange is enough to update the rows.
        mCommodityAdapter = new CommodityAdapter(mContext, mDatas) {

            @Override
            protected void onSelect(KitchenTicketPrintGoodModel model) {
                if (model == null) {
                    return;
                }
                // Flips only this row. The select-all control's own state is not changed here.
                model.setSelect(!model.isSelect());
                mCommodityAdapter.notifyDataSetChanged();

            }

            @Override
            protected void onDelete(KitchenTicketPrintGoodModel model) {
                onHandleDelete(model);
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mCommodityAdapter);
        //视图列表控制器
        mPullRefreshLoadMoreHelper = new PullRefreshLoadMoreHelper()
                .setListView(mRecyclerView)
                .setIAdapter(mCommodityAdapter)
                .setPerPageSize(20)
                .setSwipeToLoadLayout((SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout))
                .setLoadMoreFooterView((LoadMoreFooterView) findViewById(R.id.swipe_load_more_footer))
                .setRefreshEnable(true)
                .setLoadMoreEnable(true)
                .setRecyclerView2BottomAutoLoadMore(true)
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        queryCommodity();
                    }
                })
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        queryCommodity();
                    }
                }).end();
        // Triggers the first load. Refresh and load-more both end in queryCommodity.
        mPullRefreshLoadMoreHelper.autoRefresh();

        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintAppendCommodityDialog printAppendCommodityDialog = new PrintAppendCommodityDialog(mContext, mConfigurationId);
                printAppendCommodityDialog.setResultCallback2(new OnResultCallback2() {
                    @Override
                    public void onResult(Object result) {
                        // Any result from the append dialog reloads the list from the first
                        // refresh, so newly stored goods appear.
                        mPullRefreshLoadMoreHelper.autoRefresh();
                    }
                });
                printAppendCommodityDialog.show();
            }
        });
        findViewById(R.id.tv_clan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHandleCleanAll();
            }
        });
        rlSelAll = findViewById(R.id.rl_sel_all);
        rlSelAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHandleSelAll();
            }
        });

        Logger.d("厨打方案选择打印商品 ### 选择的商品信息 ### 初始化完成");
    }

    /**
     * Reads the helper's current page with a page size of 100 for this configuration and shop. A
     * null result is reported as a failed refresh or load.
     */
    private void queryCommodity() {
        PageModel<KitchenTicketPrintGoodModel> model = KitchenCommodityDao.queryAll(mConfigurationId, WtContext.getInstance().getShopId(), mPullRefreshLoadMoreHelper.getCurPage(), 100);
        if (model == null) {
            mPullRefreshLoadMoreHelper.refreshOrLoadMoreFail();
        } else {
            mPullRefreshLoadMoreHelper.refreshOrLoadMoreSuccess(model);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_cashier_kitchen_print_selected_commodity;
    }

    @Override
    protected void initDatas() {

        initViews();
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.d("厨打方案选择打印商品 ### 选择的商品信息 ### 弹窗关闭");
                // The count is read from the database rather than from mDatas, so it covers rows
                // on pages that were never loaded.
                int count = KitchenCommodityDao.queryAllCount(mConfigurationId, WtContext.getInstance().getShopId());
                if (resultCallback2 != null) {
                    resultCallback2.onResult(count);
                }
            }
        });
    }

    /**
     * 选择商品处理事件
     */
    private void onHandleSelAll() {
        // With an empty list, the select-all control is not toggled.
        if (CollectionUtil.isEmpty(mDatas)) {
            return;
        }
        // The control's new selected state is copied to every non-null row. For example, tapping
        // it while unselected with five rows loaded selects all five, and tapping it again clears
        // all five.
        rlSelAll.setSelected(!rlSelAll.isSelected());
        for (KitchenTicketPrintGoodModel model : mDatas) {
            if (model == null) {
                continue;
            }
            model.setSelect(rlSelAll.isSelected());
        }
        mCommodityAdapter.notifyChange();
    }

    /**
     * 删除选中的商品
     */
    private void onHandleCleanAll() {
        if (CollectionUtil.isEmpty(mDatas)) {
            return;
        }

        showProgress();
        // The delete runs on a pool thread over a copy of mDatas. mDatas itself is changed, and
        // UI updates are made, through mHandler.
        final List<KitchenTicketPrintGoodModel> snapshot = new ArrayList<>(mDatas);
        ThreadPoolExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<KitchenTicketPrintGoodModel> models = new ArrayList<>();
                for (KitchenTicketPrintGoodModel model : snapshot) {
                    if (model == null) {
                        continue;
                    }
                    if (model.isSelect()) {
                        models.add(model);
                    }
                }
                // When nothing is selected, progress is hidden, a toast is shown, and the database
                // and list stay untouched.
                if (CollectionUtil.isEmpty(models)) {
                    hideProgressOnMainThread();
                    //请选择商品
                    ToastCommom.ToastShow(mContext,"请选择商品");
                    return;
                }
                // Only rows that were selected when the snapshot was taken are deleted.
                KitchenCommodityDao.delete(models);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (KitchenTicketPrintGoodModel model : models) {
                            if (model != null) {
                                mDatas.remove(model);
                            }
                        }
                    }
                });
                // Posted after the removal runnable on the same handler, so the hide and the
                // adapter refresh run after mDatas has shrunk.
                hideProgressOnMainThread();
                notifyChangeOnMainThread();
            }
        });
    }

    private void hideProgressOnMainThread() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        });
    }

    private void notifyChangeOnMainThread() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCommodityAdapter.notifyChange();
            }
        });
    }

    /**
     * 删除处理事件
     */
    private void onHandleDelete(KitchenTicketPrintGoodModel model) {
        if (model == null) {
            return;
        }
        KitchenCommodityDao.delete(model);
        mDatas.remove(model);
        mCommodityAdapter.notifyChange();
    }

    /**
     * A row adapter that also serves as the paging helper's data source. Selection and deletion
     * are left to onSelect and onDelete.
     */
    public abstract class CommodityAdapter extends CommonAdapter<KitchenTicketPrintGoodModel> implements PullRefreshLoadMoreHelper.IAdapter {

        public CommodityAdapter(Context context, List<KitchenTicketPrintGoodModel> datas) {
            super(context, R.layout.adapter_item_selected_commodity, datas);
        }


        @Override
        protected void convert(ViewHolder holder, final KitchenTicketPrintGoodModel model, int position) {
            if (model == null) {
                return;
            }
            // The select icon reflects the model's flag, so after onSelect toggles the flag, a
            // redraw updates the icon.
            holder.getView(R.id.iv_select).setSelected(model.isSelect());
            holder.setText(R.id.tv_barcode, model.getBarcode());
            holder.setText(R.id.tv_name, model.getCommodityName());
            holder.setText(R.id.tv_category, model.getCategoryName());
            holder.setText(R.id.tv_sepc, model.getSpecification());
            holder.getView(R.id.item_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelect(model);
                }
            });
            holder.getView(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDelete(model);
                }
            });
        }

        protected abstract void onSelect(KitchenTicketPrintGoodModel model);

        protected abstract void onDelete(KitchenTicketPrintGoodModel model);
        @Override
        public void notifyChange() {
            notifyDataSetChanged();
        }

        @Override
        public List getAdapterDates() {
            return mDatas;
        }
    }
}

/*
 * Searches the shop's commodities by a trimmed key and lists each result name as a row. A tap on a
 * row passes its model to the callback set through setOnResultCallback2. The search goes through
 * an AbstractInteractor to the commodity repository, and the result replaces any rows already
 * shown. Errors appear as toasts and leave the old rows in place.
 */
package com.dravivia.pos.presentation.view.dialog.commodity.archives;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.interactor.AbstractInteractor;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.commodity.archives.CommodityArchivesModel;
import com.dravivia.pos.domain.model.param.cashier.QueryCommodityByBarCodeOrNameParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

import io.reactivex.rxjava3.core.Observable;

/**
 * 商品档案搜索: 按名称或条码搜索店铺商品，点击结果回调 CommodityArchivesModel
 * (isNeedDismiss 为 true 时随即关闭)
 */
public class CommodityArchivesSearchDialog extends BaseDialog {

    /**
     * Protected so subclasses can turn it off and keep the dialog open after a pick.
     */
    protected boolean isNeedDismiss = true;
    /**
     * A separate field from the base class's resultCallback2. Only setOnResultCallback2 sets it,
     * and only result rows call it.
     */
    private OnResultCallback2 onResultCallback2;
    /**
     * Sent with every search, so the choice applies to the next query.
     */
    private boolean onlySearchWeight;
    /**
     * Only stored and returned here, for the caller to read back; the search never uses it.
     */
    private int orignalSelectWeightPosition;
    private LinearLayout llResult;

    public CommodityArchivesSearchDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_commodity_archives_search;
    }

    @Override
    protected void initDatas() {
        llResult = findViewById(R.id.ll_search_result);
        EditText etSearch = findViewById(R.id.et_search_key);
        // The key is read and trimmed on each tap. An empty key is still sent as a search.
        findViewById(R.id.tv_search).setOnClickListener(v -> search(etSearch.getText().toString().trim()));
    }

    private void search(String key) {
        QueryCommodityByBarCodeOrNameParam param = new QueryCommodityByBarCodeOrNameParam();
        // The shop id goes into the parameter as a string, and the parameter object is built fresh
        // for each search.
        param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        param.setKey(key);
        param.setOnlySearchWeight(onlySearchWeight);
        // Asks for page 1 at size 50, so at most the first 50 matches are listed and no further
        // pages are requested.
        param.setPage("1");
        param.setSize("50");
        new AbstractInteractor<PageModel<CommodityArchivesModel>>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return RepositoryNetManagerImpl.getRepositoryManager().getCommodityRepository().queryCommodityByBarCodeOrName(param);
            }

            @Override
            protected void onSuccess(PageModel<CommodityArchivesModel> page) {
                showResult(page);
            }

            // Shows the server message as a toast and leaves the current rows as they were.
            @Override
            protected boolean onError(int code, String msg) {
                ToastCommom.ToastShow(mContext, msg);
                return true;
            }
        }.execute();
    }

    private void showResult(PageModel<CommodityArchivesModel> page) {
        // Clears before the null checks, so an empty page leaves the list blank rather than
        // showing the old rows.
        llResult.removeAllViews();
        if (page == null || page.getList() == null) {
            return;
        }
        for (CommodityArchivesModel model : page.getList()) {
            TextView row = new TextView(getContext());
            row.setText(model.getName());
            // The callback runs before the optional dismiss, so a listener that is set gets the
            // model either way.
            row.setOnClickListener(v -> {
                if (onResultCallback2 != null) {
                    onResultCallback2.onResult(model);
                }
                if (isNeedDismiss) {
                    dismiss();
                }
            });
            llResult.addView(row);
        }
    }

    public void setOnResultCallback2(OnResultCallback2 callback) {
        onResultCallback2 = callback;
    }

    public void setOnlySearchWeight(boolean onlySearchWeight) {
        this.onlySearchWeight = onlySearchWeight;
    }

    public int getOrignalSelectWeightPosition() {
        return orignalSelectWeightPosition;
    }

    public void setOrignalSelectWeightPosition(int position) {
        orignalSelectWeightPosition = position;
    }
}

/*
 * Fragment that shows goods with learned AI images in a four-column grid and lets the user delete,
 * move, browse or revise them; a tab switches between the learned set and a black list. A full
 * commodity query from the presenter is intersected with barcodes from YgCache or ImageTool, and
 * only codes for which ImageTool.checkEmptyAiImages returns false become rows. A keyword search
 * later filters against the same code set. Row selection lives in the adapter's checkedList as
 * position strings, so the delete and move paths clear it and refresh. Gallery sync hands local
 * image folders to AiImageSynchronizeService and, on success, starts an SDK learning revise whose
 * progress arrives through the static AiSdkTool listener.
 */
package com.dravivia.ai.self.cashier.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.button.ButtonView;
import com.dravivia.ai.sdk.aidl.AiRemoteResponse;
import com.dravivia.ai.sdk.aidl.ErrorCode;
import com.dravivia.ai.sdk.client.utils.ListUtils;
import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.base.BaseFragment;
import com.dravivia.ai.self.cashier.common.AiMessageListener;
import com.dravivia.ai.self.cashier.common.AiSdkTool;
import com.dravivia.ai.self.cashier.common.Dimen;
import com.dravivia.ai.self.cashier.common.ICommLoadingProxy;
import com.dravivia.ai.self.cashier.common.ImageTool;
import com.dravivia.ai.self.cashier.common.ModelConvert;
import com.dravivia.ai.self.cashier.common.Prompt;
import com.dravivia.ai.self.cashier.common.TaskRunner;
import com.dravivia.ai.self.cashier.common.ValueChangedCallback;
import com.dravivia.ai.self.cashier.common.YgLog;
import com.dravivia.ai.self.cashier.model.Any;
import com.dravivia.ai.self.cashier.presenter.CommodityPresenter;
import com.dravivia.ai.self.cashier.store.YgCache;
import com.dravivia.ai.self.cashier.ui.dialog.AiGallerySyncDialog;
import com.dravivia.ai.self.cashier.ui.dialog.DeleteLearnGoodsDialog;
import com.dravivia.ai.self.cashier.ui.dialog.LearnDetailDialog;
import com.dravivia.ai.self.cashier.ui.dialog.LearnImageDialog;
import com.dravivia.ai.self.cashier.ui.dialog.ReviteLearnGoodsDialog;
import com.dravivia.ai.self.cashier.widget.SearchKeyBoardView;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.log.util.MLog;
import com.dravivia.common.service.CurrencyUnitManager;
import com.dravivia.network.http.Http;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.business.ai.gallery.AiGalleryCache;
import com.dravivia.pos.presentation.view.business.ai.gallery.AiGalleryServiceHandler;
import com.dravivia.pos.presentation.view.business.ai.gallery.AiImageSynchronizeService;
import com.dravivia.pos.presentation.view.business.ai.gallery.ErrorMessage;
import com.dravivia.pos.presentation.view.business.ai.model.AIGoodsImageBean;
import com.dravivia.pos.presentation.view.business.ai.model.ImageDownloadProgress;
import com.dravivia.pos.presentation.view.business.ai.model.ImageUploadProgress;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * AI学习数据管理：列表分页的显示
 *
 */
public class ManageLearnListFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener, ValueChangedCallback<String> {

    private static final String TAG = "ManageLearnListFragment";

    private TextView tvSearchText;
    private SearchKeyBoardView keyBoardView;
    private SwipeRefreshLayout refreshLayout;
    private ButtonView leanDataRivite;
    private ButtonView blackOperateView;

    //AI售卖的全部商品列表
    private List<CashierCommodityModel> shopAllGoodsList = new ArrayList<>();

    private CommodityPresenter presenter;
    /**
     * Barcodes of the current tab, rewritten by each full query. The keyword search keeps only
     * goods whose barcode is in this list, so it is null until a full query has run.
     */
    List<String> allcodes;
    private LearnListAdapter listAdapter;
    /**
     * Last commodity list returned by either query, stored exactly as received, so it may be null.
     */
    private List<CashierCommodityModel> commodityList;

    @Override
    protected int layoutResID() {
        return R.layout.fragment_manage_learn_list;
    }

    @Override
    protected void initLoad(View rootView) {
        // The presenter has to exist before queryAllCommodity, which uses it for the first full
        // query with loading shown.
        presenter = new CommodityPresenter(this, rootView);
        queryAllCommodity(true, null);

        tvSearchText = (TextView) findViewById(R.id.search_text);
        tvSearchText.setOnClickListener(this);

        keyBoardView = (SearchKeyBoardView) findViewById(R.id.keyboard);
        // The keyboard types into tvSearchText and reports each keyword change to onValueChanged.
        keyBoardView.setTextView(tvSearchText);
        keyBoardView.setKeywordChangedCallback(this);
        keyBoardView.setOnHideKbClickListener(this);


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefresh);

        RecyclerView rv = (RecyclerView) findViewById(R.id.learn_list);
        // Four columns, with 20dp spacing converted to pixels.
        WidgetUtils.initGridRecyclerView(rv, 4, Dimen.dpToPx(20), 0);
        rv.setAdapter(listAdapter = new LearnListAdapter());
        listAdapter.setOnItemClickListener(this);

        leanDataRivite = (ButtonView) findViewById(R.id.learn_data_rivise);
        leanDataRivite.setOnClickListener(this);
        findViewById(R.id.delete_operate).setOnClickListener(this);

        //AI图库数据同步按钮
        findViewById(R.id.btnSyncData).setOnClickListener(this);

        blackOperateView = (ButtonView) findViewById(R.id.black_operate);
        blackOperateView.setOnClickListener(this);

        //黑名单显示开关
        RadioGroup rg = (RadioGroup) findViewById(R.id.check_group);
        // Switching tabs sets isBlackChecked, restyles the batch button so it offers the opposite
        // move, and re-runs the full query for the chosen code set.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            isBlackChecked = checkedId == R.id.black_check;
            if (isBlackChecked) {
                blackOperateView.setSolidColor(0xFFF0564C);
                blackOperateView.setText(R.string.yg_ai_remove_to_black_list);
            } else {
                blackOperateView.setSolidColor(0xFFFFBD20);
                blackOperateView.setText(R.string.yg_ai_move_to_black_list);
            }
            onRefresh();
        });
    }

    /**
     * 刷新
     */
    private void onRefresh() {
        // Quiet full query with no loading dialog, followed by clearing the keyword so the search
        // box matches the full list being shown.
        queryAllCommodity(false, null);
        keyBoardView.clearKeyword();
    }

    /**
     * 查询全部商品信息
     *
     * @param isShowLoading true:表示需要显示正在加载进度条
     * @param text          用于过滤已匹配商品
     */
    private void queryAllCommodity(boolean isShowLoading, String text) {
        // The text argument is passed through to the presenter. All list building happens in
        // onHandle, and it becomes visible only when onSuccess calls notifyDataSetChanged.
        presenter.queryAllCommodity(isShowLoading, null, text, false, new Http.Callback<List<CashierCommodityModel>>() {
            @Override
            public void onHandle(String s, List<CashierCommodityModel> cashierCommodityModels) {
                //商品列表，用于判断未匹配的商品
                shopAllGoodsList.clear();
                // shopAllGoodsList is refilled by every full query so reviseLearnData and
                // checkHistoryImageFileDirs see the current shop goods; a null or empty result
                // leaves it empty.
                if (CollectionUtil.isNotEmpty(cashierCommodityModels)) {
                    shopAllGoodsList.addAll(cashierCommodityModels);
                }

                commodityList = cashierCommodityModels;
                // Black-list mode reads codes from YgCache; otherwise the learned barcodes for the
                // current shop come from ImageTool.
                if (isBlackChecked) {
                    allcodes = YgCache.get().queryGoodsCodes(isBlackChecked);
                } else {
                    allcodes = ImageTool.getLearnGoodsBarcodeList(WtContext.getInstance().getShopId());
                }
                // Old rows and the selection are both dropped, since checkedList stores row
                // positions that mean nothing for the new data.
                listAdapter.getData().clear();
                listAdapter.checkedList.clear();
                // temp is a working copy: each code matched to a shop commodity is removed from
                // it, so afterwards it holds only codes the shop list lacks. Example: codes [A, B,
                // C] and goods [A, D] leave temp = [B, C]; A becomes a row only if its image check
                // passes, and D is ignored.
                List<String> temp = new ArrayList<>();
                if (ListUtils.isNotEmpty(allcodes)) {
                    temp.addAll(allcodes);
                }
                Long shopId = WtContext.getInstance().getShopId();
                if (cashierCommodityModels != null) {
                    for (CashierCommodityModel goods : cashierCommodityModels) {
                        //查询到的有效的条码
                        if (temp.contains(goods.getBarCode())) {
                            temp.remove(goods.getBarCode());
                            // A matched code is shown only when ImageTool.checkEmptyAiImages
                            // returns false for it.
                            if (!ImageTool.checkEmptyAiImages(shopId, goods.getBarCode())) {
                                listAdapter.getData().add(goods);
                            }
                        }
                    }
                }

                //商品列表中找不到的条码，单独作为商品显示
                if (!temp.isEmpty()) {
                    // Leftover codes get placeholder commodities that carry only the barcode and
                    // the fixed name "GoodName", so they can still be browsed and deleted. The
                    // same image check applies, and empty codes are skipped.
                    for (String code : temp) {
                        if (StringUtil.isNotEmpty(code) && !ImageTool.checkEmptyAiImages(shopId, code)) {
                            CashierCommodityModel commodity = new CashierCommodityModel();
                            commodity.setCommodityName("GoodName");
                            commodity.setBarCode(code);
                            listAdapter.getData().add(commodity);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(List<CashierCommodityModel> o) {
                YgLog.d("codes >> " + o.size());
                // onSuccess only updates the UI; the spinner stops whether or not any rows were
                // added.
                refreshLayout.setRefreshing(false);
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String message) {
                // The swipe spinner is stopped before the default error handling runs.
                refreshLayout.setRefreshing(false);
                super.onError(errorCode, message);
            }
        });
    }

    private void queryCommodityBykey(boolean isShowLoading, String key) {
        // The keyword search result is narrowed to barcodes in allcodes whose image check passes.
        // Unlike the full query, codes without a matching shop commodity are not added, so
        // placeholder rows disappear during a search.
        presenter.queryAllCommodityByKey(key, new Http.Callback<List<CashierCommodityModel>>() {
            @Override
            public void onHandle(String keyword, List<CashierCommodityModel> cashierCommodityModels) {
                commodityList = cashierCommodityModels;
                YgLog.d("codes >> onHandle" + cashierCommodityModels.size());
                listAdapter.getData().clear();
                listAdapter.checkedList.clear();
                // allcodes comes from the last full query; if none has finished yet, the search
                // leaves the list empty.
                if (cashierCommodityModels != null && allcodes != null) {
                    Long shopId = WtContext.getInstance().getShopId();
                    for (CashierCommodityModel goods : cashierCommodityModels) {
                        boolean emptyAiImages = ImageTool.checkEmptyAiImages(shopId, goods.getBarCode());
                        if (allcodes.contains(goods.getBarCode()) && !emptyAiImages) {
                            listAdapter.getData().add(goods);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(List<CashierCommodityModel> cashierCommodityModels) {
                YgLog.d("codes >> NotifyDataSetChanged" + cashierCommodityModels.size());
                refreshLayout.setRefreshing(false);
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String message) {
                refreshLayout.setRefreshing(false);
                super.onError(errorCode, message);
            }
        });
    }

    /**
     * 黑名单是否勾选的标志
     *
     */
    private boolean isBlackChecked;

    /**
     * 点击事件
     *
     */
    @Override
    public void onClick(View v) {
        // One handler serves the search box, the toolbar buttons and every row's checkbox
        // container, dispatching on the view id. Each branch is a separate if, not an else chain.
        int id = v.getId();
        //搜索框
        if (id == R.id.search_text) {
            // Tapping the search text opens the custom keyboard.
            keyBoardView.setVisibility(View.VISIBLE);
        }


        //AI图库数据同步
        if (id == R.id.btnSyncData) {
            // Sync starts only after the user confirms in AiGallerySyncDialog; syncAiGallery then
            // reloads the shop goods before syncing.
            String msg = getString(R.string.text_ai_gallery_sync_data_hint);
            AiGallerySyncDialog syncDialog = new AiGallerySyncDialog(getContext(), msg, new ICommonCallback() {
                @Override
                public void callback(Object data) {
                    syncAiGallery();
                }
            });
            syncDialog.show();
        }

        if (id == R.id.delete_operate) {
            // Batch delete needs at least one selected row, and the dialog is told how many are
            // selected.
            if (listAdapter.checkedList.isEmpty()) return;
            int size = listAdapter.checkedList.size();
            // Inside the confirm callback, UI work goes through runOnUiThread, while the SDK
            // deletes and sleeps run directly on the callback's thread.
            DeleteLearnGoodsDialog dia = new DeleteLearnGoodsDialog(getContext(), size, () -> {
                getActivity().runOnUiThread(presenter::showLoading);
                StringBuilder sb = new StringBuilder();
                // Each stored position string is parsed back to an int to fetch its row. Gallery
                // data is removed and the barcode collected only for goods the SDK reports SUCCESS
                // for.
                for (String position : listAdapter.checkedList) {
                    CashierCommodityModel goods = listAdapter.getItem(Integer.parseInt(position));
                    AiRemoteResponse response = AiSdkTool.aiSDK().deleteGoodsAndIndexMatchShip(ModelConvert.toAiGoods(goods));
                    if (response.getCode() == ErrorCode.SUCCESS.code) {
                        sb.append(goods.getBarCode()).append(",");
                        //删除AI图片数据
                        deleteAiGallery(goods.getBarCode());
                    }
                    // A 200 ms pause follows each SDK delete call, whatever its result.
                    TaskRunner.sleep(200);
                }
                // If no delete succeeded, nothing is removed from the caches; the failure toast is
                // shown and the list reloads.
                if (sb.length() == 0) {
                    getActivity().runOnUiThread(() -> {
                        Prompt.toast(R.string.yg_ai_shanchu_sb);
                        onRefresh();
                    });
                    return;
                }
                listAdapter.checkedList.clear();
                if (sb.length() > 0) {
                    // Drops the trailing comma: barcodes A and B build "A,B," and become "A,B",
                    // the comma-joined form the YgCache multi calls receive.
                    sb.deleteCharAt(sb.length() - 1);
                }
                //删除成功的条码
                String codes = sb.toString();
                //从学习数据中移除
                YgCache.get().deleteMultiLearnGoodsCode(codes);
                //从黑名单中移除
                YgCache.get().deleteMultiFromBlackList(codes);
                // The deleted codes are removed from both the learned set and the black list,
                // whichever tab is open, before the list reloads on the UI thread.
                getActivity().runOnUiThread(() -> {
                    Prompt.toast(R.string.yg_ai_cz_chengg);
                    onRefresh();
                });
            });
            dia.show();
        }

        if (id == R.id.learn_data_rivise) {
            // Revise runs only after the user confirms. Passing false records that no gallery sync
            // came first, which later picks the success message.
            new ReviteLearnGoodsDialog(getContext(), () -> reviseLearnData(false)).show();
        }
        if (id == R.id.black_operate) {
            // Moving between lists touches only YgCache, so after the refresh the moved rows show
            // up in the other tab.
            if (listAdapter.checkedList.isEmpty()) return;
            int size = listAdapter.checkedList.size();
            StringBuilder sb = new StringBuilder();
            for (String position : listAdapter.checkedList) {
                CashierCommodityModel goods = listAdapter.getItem(Integer.parseInt(position));
                sb.append(goods.getBarCode()).append(",");
                //sdk数据和本地图片不需要删除
            }
            listAdapter.checkedList.clear();
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            //选中的商品条码
            String codes = sb.toString();
            // In black-list mode the selected codes go back to the learned set; otherwise they
            // leave the learned set for the black list. Either way the number of selected items
            // prefixes the toast.
            if (isBlackChecked) {
                YgCache.get().deleteMultiFromBlackList(codes);
                //加入学习数据
                YgCache.get().saveLearnGoodsCode(codes);
                Prompt.toast(size + getString(R.string.yg_ai_ts_gspychmd));
            } else {
                YgCache.get().deleteMultiLearnGoodsCode(codes);
                //加入黑名单
                YgCache.get().saveToBlackList(codes);
                Prompt.toast(size + getString(R.string.yg_ai_ts_gspychmd));
            }

            onRefresh();
        }

        // Tapping a row's checkbox container flips its CheckBox. The box's own listener then
        // updates checkedList, so the container never edits the list directly.
        if (id == R.id.checkbox_container) {
            String position = (String) v.getTag();
            CheckBox check = v.findViewById(R.id.learn_item_check);
            if (listAdapter.checkedList.contains(position)) {
                check.setChecked(false);
            } else {
                check.setChecked(true);
            }
        }
    }

    /**
     * Removes one barcode's data in turn: the local AI image directory, the shop's gallery image
     * directory, the server gallery entry and the cached gallery records, then logs the cache.
     * Callers run it after a successful SDK delete or after a row's last image is removed.
     */
    private void deleteAiGallery(String barcode) {
        Long shopId = WtContext.getInstance().getShopId();
        ImageTool.delAiImageDir(barcode);

        //删除AI图片数据
        ImageTool.delAiGalleryImageDir(shopId, barcode);
        AiGalleryServiceHandler.deleteAiGallery(shopId, barcode);
        AiGalleryCache.get().removeByBarcode(shopId, barcode);
        AiGalleryCache.get().printAiGalleryDataBase(shopId);
    }

    /**
     * 列表点击
     *
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The Any<Boolean> holders are passed to the dialog, which can set them. Once it closes,
        // onDialogDismiss reads them to choose between delete, move or a plain row refresh.
        Any<Boolean> delele = Any.build(false);
        Any<Boolean> move = Any.build(false);
        CashierCommodityModel item = listAdapter.getItem(position);
        new LearnDetailDialog(getContext(), item, delele, move, isBlackChecked, loadingProxy).open(dialog -> {
            onDialogDismiss(delele, move, item, position);
        });
    }


    /**
     * Delete wins when both flags are set, because only the first true branch runs. Deletion calls
     * the SDK on a TaskRunner worker and touches the adapter only back on the main thread, and the
     * cache entry it removes depends on the open tab.
     */
    private void onDialogDismiss(Any<Boolean> delele, Any<Boolean> move, CashierCommodityModel item, int position) {
        if (delele.value) {
            presenter.showLoading();
            TaskRunner.async(() -> {
                AiRemoteResponse response = AiSdkTool.aiSDK().deleteGoodsAndIndexMatchShip(ModelConvert.toAiGoods(item));
                if (response.getCode() == ErrorCode.SUCCESS.code) {
                    deleteAiGallery(item.getBarCode());
                    // On success the row at the captured position is removed directly instead of
                    // re-querying.
                    TaskRunner.exeInMainThread(() -> {
                        listAdapter.removeAt(position);
                        // Selected positions no longer match the shifted rows, so the selection is reset.
                        listAdapter.checkedList.clear();
                        listAdapter.notifyDataSetChanged();
                        if (isBlackChecked) {
                            //从黑名单中移除
                            YgCache.get().deleteMultiFromBlackList(item.getBarCode());
                        } else {
                            //从学习数据中移除
                            YgCache.get().deleteMultiLearnGoodsCode(item.getBarCode());
                        }
                        presenter.dismissLoading();
                    });
                } else {
                    // On failure the SDK's message is shown and the row stays as it was.
                    TaskRunner.exeInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            presenter.dismissLoading();
                            Prompt.toast(response.getMessage());
                        }
                    });
                }
            });
        } else if (move.value) {
            // A move swaps the barcode between the black list and the learned set, then the full
            // list reloads. The selection is cleared first because the rows will change.
            if (isBlackChecked) {
                //删除之前的,然后加入到另外一个表中
                YgCache.get().deleteMultiFromBlackList(item.getBarCode());
                YgCache.get().saveLearnGoodsCode(item.getBarCode());
            } else {
                YgCache.get().deleteMultiLearnGoodsCode(item.getBarCode());
                YgCache.get().saveToBlackList(item.getBarCode());
            }
            listAdapter.checkedList.clear();
            Prompt.toast(R.string.yg_ai_cz_chenggong);
            // Neither flag set means the dialog changed nothing, so only that row is rebound.
            onRefresh();
        } else {
            // 数据没有发生变动
            listAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 搜索框变化监听
     *
     */
    @Override
    public void onValueChanged(String key) {
        // An empty keyword returns to the full query with loading shown; any other keyword runs
        // the narrowed search.
        if (StringUtil.isEmpty(key)) {
            queryAllCommodity(true, key);
        } else {
            queryCommodityBykey(true, key);
        }
    }

    /**
     * 学习列表的Adapter
     *
     */
    private class LearnListAdapter extends BaseQuickAdapter<CashierCommodityModel, BaseViewHolder> implements OnItemChildClickListener {

        /**
         * Selected rows as position strings. Because the values are Strings, remove(position) in
         * onCheckedChanged removes by value, not by index. The strings go stale once rows shift,
         * which is why the delete paths clear the list.
         */
        ArrayList<String> checkedList = new ArrayList<>();

        public LearnListAdapter() {
            // Starts with its own mutable ArrayList so that the getData().add and clear calls in
            // the query callbacks work.
            super(R.layout.item_learn_learn, new ArrayList<>());
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CashierCommodityModel item) {
            holder.setText(R.id.learn_name, item.getCommodityName());
            holder.setText(R.id.learn_price, CurrencyUnitManager.getInstance().getCurrencyUnit() + StringUtil.keepTwoDecimal(item.getCommoditySalesPrice()));
            holder.setText(R.id.learn_barcode, getString(R.string.yg_ai_goods_barcode) + item.getBarCode());
            // Each row hosts a nested RecyclerView. Its ImageNestAdapter is created once per view
            // and reused when the holder is recycled, so the child click ids are set only on the
            // first bind.
            RecyclerView imageContainer = holder.getView(R.id.nest_image_list);
            ImageNestAdapter imageNestAdapter = (ImageNestAdapter) imageContainer.getAdapter();
            if (imageNestAdapter == null) {
                imageNestAdapter = new ImageNestAdapter();
                imageNestAdapter.addChildClickViewIds(R.id.delete_self, R.id.learn_image);
                imageContainer.setAdapter(imageNestAdapter);
            }
            // The row's current position is stored in the nested adapter so image clicks can find
            // their parent row. It is rewritten on every bind because recycled holders move
            // between rows.
            final int position = getItemPosition(item);
            imageNestAdapter.itemPosition = position;
            imageNestAdapter.setOnItemChildClickListener(this);

            //只给符合当前格式的文件
            File[] files = ImageTool.getAllImageFiles(item.getBarCode());
            // The count text is built as prefix + count + unit; for example, 3 files put "3"
            // between the two strings.
            if (files != null && files.length > 0) {
                YgLog.d("image count >> " + files.length);
                holder.setText(R.id.learn_image_count, getString(R.string.yg_ai_learn_image) + files.length + getString(R.string.yg_ai_unit_paper));
                imageNestAdapter.setList(Arrays.asList(files));
            } else {
                //文件不见了，更新数据
                imageNestAdapter.setList(null);
                // A row with no matching files removes itself. post defers removeAt until the
                // RecyclerView has finished the current bind instead of changing the data
                // mid-bind.
                getRecyclerView().post(() -> removeAt(position));
            }

        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            CheckBox check = holder.getView(R.id.learn_item_check);
            // The old listener is detached before setChecked, so restoring a recycled checkbox's
            // state does not add or remove positions in checkedList.
            check.setOnCheckedChangeListener(null);
            check.setChecked(checkedList.contains(String.valueOf(position)));
            check.setTag(String.valueOf(position));
            check.setOnCheckedChangeListener(this::onCheckedChanged);

            // The container carries the same position tag and routes its clicks to the fragment's
            // onClick.
            LinearLayout container = holder.getView(R.id.checkbox_container);
            container.setOnClickListener(null);
            container.setTag(String.valueOf(position));
            container.setOnClickListener(ManageLearnListFragment.this);
            super.onBindViewHolder(holder, position);
        }

        void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag is the row position string set in onBindViewHolder.
            String position = (String) buttonView.getTag();
            if (isChecked) {
                checkedList.add(position);
            } else {
                checkedList.remove(position);
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            // Only ImageNestAdapter instances register this listener, so the cast holds; position
            // is the image's index within that row.
            final ImageNestAdapter imageNestAdapter = (ImageNestAdapter) adapter;

            // Deleting one image runs off the main thread. Its learned feature is removed from the
            // SDK first, and only if that succeeds are the server gallery record, the cached
            // record and the file removed.
            if (view.getId() == R.id.delete_self) {
                loadingProxy.showLoading();
                TaskRunner.async(() -> {
                    final File file = imageNestAdapter.getItem(position);
                    final CashierCommodityModel goods = getItem(imageNestAdapter.itemPosition);
                    //从SDK中移除该图片的学习特征
                    if (AiSdkTool.removeLearnFeatureWithImage(goods.getBarCode(), file.getAbsolutePath())) {

                        //删除其中的资源
                        Long shopId = WtContext.getInstance().getShopId();
                        String barcode = goods.getBarCode();
                        AIGoodsImageBean imageInfoByPath = AiGalleryCache.get().findImageInfoByImagePath(shopId, barcode, file.getAbsolutePath());
                        // With no gallery record for this path there is no server call, but the
                        // local file is still deleted.
                        if (imageInfoByPath != null) {
                            Long aiImageId = imageInfoByPath.getId();
                            //删除后台AI图库商品图片数据
                            if (AiGalleryServiceHandler.deleteAiGalleryImage(aiImageId).isOk()) {
                                AiGalleryCache.get().deleteGalleryImage(shopId, barcode, aiImageId, true);
                                //打印AI图库缓存，查看最新的数据
                                AiGalleryCache.get().printAiGalleryDataBase(shopId);
                            }
                        }

                        boolean delSuccess = ImageTool.deleteImageFile(file);
                        // UI updates return to the main thread. A failed file delete stops here
                        // with a toast, and the image stays in the list.
                        TaskRunner.exeInMainThread(() -> {
                            loadingProxy.dismissLoading();
                            if (!delSuccess) {
                                Prompt.toast(R.string.yg_ai_shanchu_sb);
                                return;
                            }
                            adapter.removeAt(position);
                            YgLog.d("delete image " + file.getName() + " >> " + file.delete());
                            Prompt.toast(R.string.yg_ai_cz_chengg);
                            // When the row's last image is gone, the whole row is removed and the
                            // tab's cache entry dropped. The goods' SDK and gallery data are then
                            // deleted in a further background task.
                            if (imageNestAdapter.getData().isEmpty()) {
                                removeAt(imageNestAdapter.itemPosition);
                                // Selected positions no longer match the shifted rows, so the selection is reset.
                                checkedList.clear();
                                notifyDataSetChanged();
                                if (isBlackChecked) {
                                    //从黑名单中移除
                                    YgCache.get().deleteMultiFromBlackList(goods.getBarCode());
                                } else {
                                    //从学习数据中移除
                                    YgCache.get().deleteMultiLearnGoodsCode(goods.getBarCode());
                                }

                                //图片已全部删除，把AI数据一并删除了
                                TaskRunner.async(() -> {
                                    // Loading is toggled through loadingProxy, which posts the
                                    // presenter calls to the main thread, so it can be called from
                                    // this worker.
                                    loadingProxy.showLoading();
                                    AiSdkTool.aiSDK().deleteGoodsAndIndexMatchShip(ModelConvert.toAiGoods(goods));
                                    //删除AI图片数据
                                    deleteAiGallery(goods.getBarCode());
                                    loadingProxy.dismissLoading();
                                });

                            } else {
                                // Otherwise only the parent row's count text is rebuilt from the
                                // nested adapter's new size; for example, 2 remaining images give
                                // prefix + "2" + unit.
                                TaskRunner.exeInMainThread(() -> {
                                    TextView count = (TextView) getViewByPosition(imageNestAdapter.itemPosition, R.id.learn_image_count);
                                    count.setText(R.string.yg_ai_learn_image);
                                    count.append(adapter.getItemCount() + getString(R.string.yg_ai_unit_paper));
                                });
                            }
                        });
                    } else {
                        // If the SDK does not confirm the feature removal, the gallery records and
                        // the file are left in place and a toast is posted.
                        loadingProxy.dismissLoading();
                        TaskRunner.exeInMainThread(() -> Prompt.toast(R.string.yg_ai_shanchu_sb));
                    }
                });
            } else if (view.getId() == R.id.learn_image) {
                //大图浏览 + ai删除
                Any<Boolean> delele = Any.build(false);
                // Opening an image shows LearnImageDialog with the image's index. Its outcome goes
                // through the same onDialogDismiss as a row click, using the row position captured
                // here.
                Any<Boolean> move = Any.build(false);
                CashierCommodityModel item = listAdapter.getItem(imageNestAdapter.itemPosition);
                final int itemPosition = imageNestAdapter.itemPosition;
                new LearnImageDialog(getContext(), item, delele, move, isBlackChecked, position, loadingProxy).open(dialog -> {
                    onDialogDismiss(delele, move, item, itemPosition);
                });
            }
        }
    }

    /**
     * 学习列表下面的图片列表
     *
     */
    private static class ImageNestAdapter extends BaseQuickAdapter<File, BaseViewHolder> {
        /**
         * Position of the owning row in LearnListAdapter, set during that row's bind.
         */
        int itemPosition;

        public ImageNestAdapter() {
            super(R.layout.item_learn_image_nest, new ArrayList<>());
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, File item) {
            ImageTool.show(holder.getView(R.id.learn_image), item, 10f);
        }
    }

    @Override
    public void onDestroy() {
        // 置空
        AiSdkTool.aiMessageListener = null;
        super.onDestroy();
    }

    //region新的图片批量学习

    /**
     * 加载动画代理
     */
    private ICommLoadingProxy loadingProxy = new ICommLoadingProxy() {
        // Each proxy method hands its presenter call to the main thread, letting worker tasks
        // show, update and hide the presenter's loading view.
        @Override
        public void showLoading() {
            TaskRunner.exeInMainThread(() -> {
                presenter.showLoading();
            });
        }

        @Override
        public void setLoadingMessage(String message) {
            // The base implementation runs first, then the presenter receives the message on the
            // main thread.
            super.setLoadingMessage(message);
            TaskRunner.exeInMainThread(() -> {
                presenter.setLoadingMessage(message);
            });
        }

        @Override
        public void dismissLoading() {
            TaskRunner.exeInMainThread(() -> {
                // Before hiding, the message is reset to the default loading text so the next
                // showLoading does not show a leftover sync or progress message.
                presenter.setLoadingMessage(getString(R.string.yg_ai_zhengzaijiaz));
                presenter.dismissLoading();
            });
        }
    };


    /**
     * 学习数据矫正：
     * 1.检查是否有未同步图片，如果有那么同步，如果无则开始批量学习
     *
     */
    private void reviseLearnData(boolean isAiGallerySyncExecuted) {
        // Needs shopAllGoodsList from a prior full query; if it is empty the user is told to
        // refresh and nothing runs. If shop goods have unsynced local image folders, a sync is
        // offered, and that sync runs the revise when it succeeds. Otherwise the revise starts
        // now.
        MLog.d(TAG, "reviseLearnData 》》》学习数据矫正");
        if (CollectionUtil.isEmpty(shopAllGoodsList)) {
            MLog.d(TAG, "查询店铺商品列表失败，请刷新后重试");
            TaskRunner.exeInMainThread(() -> {
                Prompt.toast(getString(R.string.text_ai_gallery_sync_data_query_goods_list_fail));
            });

            return;
        }

        loadingProxy.showLoading();
        //1.检查是否有未同步图片
        List<File> goodsImageDirs = checkHistoryImageFileDirs();
        if (CollectionUtil.isNotEmpty(goodsImageDirs)) {
            TaskRunner.exeInMainThread(() -> {
                String msg = getString(R.string.text_ai_gallery_sync_data_un_sync_image_hint);
                AiGallerySyncDialog syncDialog = new AiGallerySyncDialog(getContext(), msg, new ICommonCallback() {
                    @Override
                    public void callback(Object data) {
                        executeAiGallerySync(goodsImageDirs);
                    }
                });

                syncDialog.show();
            });
        } else {
            executeLearnDataRevise(isAiGallerySyncExecuted);
        }
    }

    /**
     * 执行学习数据矫正操作：以AI图库图片目录进行全量图片批量学习
     *
     */
    private void executeLearnDataRevise(final boolean isAiGallerySyncExecuted) {
        // Installs a progress listener, then asks the SDK to relearn from the shop's gallery
        // directory. A non-success response from the start call is reported at once.
        MLog.d(TAG, "学习数据矫正 》》》全量图片批量学习 》》》");
        loadingProxy.showLoading();
        //添加进度回调监控
        AiSdkTool.aiMessageListener = new AiMessageListener() {
            @Override
            public void onMessage(int size, int progress) {
                MLog.d(TAG, "学习数据矫正 》》》progress = " + progress);
                TaskRunner.exeInMainThread(() -> {
                    if (progress == -1) {
                        Prompt.toast(getString(R.string.yg_ai_cz_shibai));
                        presenter.dismissLoading();
                    } else if (progress == 100) {
                        if (isAiGallerySyncExecuted) {
                            Prompt.toast(getString(R.string.text_ai_gallery_sync_data_success_hint));
                        } else {
                            Prompt.toast(getString(R.string.yg_ai_cz_shujujzcg));
                        }
                        presenter.dismissLoading();
                    } else {
                        presenter.setLoadingMessage(getString(R.string.yg_ai_cz_shujujz) + progress + "%");
                    }
                });
            }
        };

        // Called with a null second argument; the returned directory's absolute path is what the
        // SDK is asked to learn from.
        File aiGalleryImageDir = ImageTool.getAiGalleryImageDir(WtContext.getInstance().getShopId(), null);
        MLog.d(TAG, "学习数据矫正 》》》全量图片批量学习 》》》aiGalleryImageDir = " + aiGalleryImageDir);
        AiRemoteResponse response = AiSdkTool.aiSDK().learnDateRivise(aiGalleryImageDir.getAbsolutePath());
        if (response.getCode() != ErrorCode.SUCCESS.code) {
            MLog.d(TAG, "学习数据矫正 》》》全量图片批量学习 》》》SDK学习失败");
            TaskRunner.exeInMainThread(() -> {
                Prompt.toast(R.string.yg_ai_cz_shibai);
                presenter.dismissLoading();
            });
        }
    }

    /**
     * 检查店铺历史数据：检查是否有未同步的AI图片数据
     * 1.如果存在商品的文件夹，并且有图片（非空文件夹，且不进行图片检查）
     * 2.店铺商品列表中存在的商品，才需要同步
     *
     * @return 返回需要同步的商品图片文件夹
     */
    private List<File> checkHistoryImageFileDirs() {
        //1.如果存在商品的文件夹，并且有图片（非空文件夹，且不进行图片检查）
        File[] files = ImageTool.getHistoryAiImageFiles();
        // Returns null when there are no history folders, and otherwise a possibly empty list.
        // Callers test the result with CollectionUtil, so either means nothing to sync.
        if (files == null || files.length == 0) {
            return null;
        }

        //远程数据 - 商品列表
        List<String> remoteGoodsList = new ArrayList<>();
        // Barcodes of the shop goods from the last query; folders are matched against them by
        // folder name.
        if (CollectionUtil.isNotEmpty(shopAllGoodsList)) {
            for (CashierCommodityModel cashierCommodityModel : shopAllGoodsList) {
                String barCode = cashierCommodityModel.getBarCode();
                remoteGoodsList.add(barCode);
            }
        }

        List<File> needRemoteUnFindGoods = new ArrayList<>();

        // A folder qualifies when it exists, lists at least one entry and its name is a shop
        // barcode. Example: folders A (2 files), B (empty) and Z (not a shop good) yield [A].
        for (File goodsFile : files) {
            if (goodsFile.exists()) {
                File[] goodsImageFiles = goodsFile.listFiles();
                if (goodsImageFiles != null && goodsImageFiles.length != 0 && remoteGoodsList.contains(goodsFile.getName())) {
                    //2.有效的商品，可以进行同步操作，是后台商品中存在的
                    needRemoteUnFindGoods.add(goodsFile);
                }
            }
        }

        return needRemoteUnFindGoods;
    }
    //endregion


    //region图库同步操作

    /**
     * 查询店铺商品列表
     *
     */
    private void syncAiGallery() {
        // Reloads the shop goods without the list's loading bar and refills shopAllGoodsList. If
        // unsynced folders exist, the user confirms a second dialog; otherwise the sync runs at
        // once with that empty or null list.
        loadingProxy.showLoading();
        loadingProxy.setLoadingMessage(getString(R.string.text_ai_gallery_sync_data_loading_hint));
        presenter.queryAllCommodity(false, null, null, false, new Http.Callback<List<CashierCommodityModel>>() {
            @Override
            public void onSuccess(List<CashierCommodityModel> cashierCommodityModels) {
                //商品列表，用于判断未匹配的商品
                shopAllGoodsList.clear();
                if (CollectionUtil.isNotEmpty(cashierCommodityModels)) {
                    shopAllGoodsList.addAll(cashierCommodityModels);
                }

                //检查是否存在历史需要同步的数据
                List<File> goodsImageDirs = checkHistoryImageFileDirs();

                loadingProxy.dismissLoading();

                if (CollectionUtil.isNotEmpty(goodsImageDirs)) {
                    String msg = getString(R.string.text_ai_gallery_sync_data_un_sync_image_hint);
                    AiGallerySyncDialog syncDialog = new AiGallerySyncDialog(getContext(), msg, new ICommonCallback() {
                        @Override
                        public void callback(Object data) {
                            executeAiGallerySync(goodsImageDirs);
                        }
                    });

                    syncDialog.show();
                } else {
                    executeAiGallerySync(goodsImageDirs);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // On error: default handling, a log line, the loading view hidden and the server
                // message shown as a toast.
                super.onError(errorCode, message);
                MLog.d(TAG, "AI图库数据同步 》》》查询店铺商品列表接口请求异常 》》》errorCode = " + errorCode + " msg = " + message);
                loadingProxy.dismissLoading();
                Prompt.toast(message);
            }
        });
    }


    /**
     * 执行AI图库同步
     *
     * @param goodsDirs 需要同步的商品图片文件夹
     */
    private void executeAiGallerySync(List<File> goodsDirs) {
        // The loading text is set before syncing, and the sync's error messages are localised with
        // the current context. The service then reports through a callback whose results are
        // handled on the main thread.
        loadingProxy.showLoading();
        loadingProxy.setLoadingMessage(getString(R.string.text_ai_gallery_sync_data_loading_hint));
        //ai图库数据同步 【本地 》云端（包括图片）】
        ErrorMessage.internationalization(getContext());
        TaskRunner.async(() -> {
            Long shopId = WtContext.getInstance().getShopId();
            AiImageSynchronizeService.getInstance().synchronize(shopId, goodsDirs, result -> {
                // Null results are ignored.
                if (result == null) return;

                TaskRunner.exeInMainThread(() -> {
                    // Result codes: 0 success, 1 failure, 2 download progress, 3 upload progress,
                    // 4 gallery cache update. Each is a separate check, and other codes do
                    // nothing.
                    int resultCode = result.getCode();
                    //数据同步成功，刷新列表
                    if (resultCode == 0) {
                        // On success the list reloads and the learning revise starts on a worker.
                        // true makes its completion toast report a finished sync, and loading
                        // stays up until the revise's listener ends it.
                        onRefresh();

                        //AI图库同步执行完毕后，执行数据矫正操作
                        TaskRunner.async(() -> {
                            executeLearnDataRevise(true);
                        });
                    }

                    //数据同步失败
                    if (resultCode == 1) {
                        loadingProxy.dismissLoading();
                        MLog.e(TAG, "数据同步失败 》》》" + "message = " + result.getMessage());
                        Prompt.toast(result.getMessage());
                    }

                    //图片下载进度监听
                    if (resultCode == 2) {
                        // Download progress shows as current/total; for example, 3 of 10 appends
                        // "(3/10)" to the download text.
                        if (result.getData() instanceof ImageDownloadProgress) {
                            ImageDownloadProgress downloadProgress = (ImageDownloadProgress) result.getData();
                            int total = downloadProgress.getTotal();
                            int current = downloadProgress.getCurrent();
                            MLog.d(TAG, "AI图库数据同步 》》》图片下载 》》》total = " + total + " current = " + current);
                            loadingProxy.setLoadingMessage(getString(R.string.text_ai_gallery_sync_data_loading_image_download_hint) + "(" + current + "/" + total + ")");
                        }
                    }

                    //图片上传进度监听
                    if (resultCode == 3) {
                        // Upload progress uses the same current/total format with the upload text.
                        if (result.getData() instanceof ImageUploadProgress) {
                            ImageUploadProgress uploadProgress = (ImageUploadProgress) result.getData();
                            MLog.d(TAG, "AI图库数据同步 》》》图片上传 》》》imageTotalCount = " + uploadProgress.imageTotalCount + " imageCurrentCount = " + uploadProgress.imageCurrentCount);
                            loadingProxy.setLoadingMessage(getString(R.string.text_ai_gallery_sync_data_loading_image_upload_hint) + "(" + uploadProgress.imageCurrentCount + "/" + uploadProgress.imageTotalCount + ")");
                        }
                    }

                    //后台AI图库与本地图库更新通知监听
                    if (resultCode == 4) {
                        // The status integer is only logged, and the message returns to the
                        // general sync text.
                        if (result.getData() instanceof Integer) {
                            Integer updateStatus = (Integer) result.getData();
                            MLog.d(TAG, "AI图库数据同步 》》》AI图库，更新本地缓存 》》》status = " + updateStatus);

                            loadingProxy.setLoadingMessage(getString(R.string.text_ai_gallery_sync_data_loading_hint));
                        }
                    }
                });
            });
        });

    }
    //endregion
}

/*
 * Loads the shop's weighing goods and its saved hotkey slots from the server, shows the slots in a
 * list, lets the user swap the commodity on a slot, and pushes hotkeys and then PLUs to the scale.
 * Loading is a chain: initData builds three presenters and calls initView, which calls
 * QueryWeightGoods; its success fills mDaHuaUploadWeightList and then calls queryDaHuaHotKeyList,
 * whose success rebuilds mDatas. mDatas is the list shared with the adapter, and edits from the
 * search dialog reach it only after the server accepts them. Uploading runs checkCommodityName,
 * then upHotKey, then upPlu, and each step starts the next only when it succeeds.
 */
package com.dravivia.pos.presentation.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cashier.electricscale.bean.ElectricScaleDataParam;
import com.cashier.electricscale.utils.SPGlobalUtils;
import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.adapter.CommonAdapter;
import com.dravivia.common.android.common.adapter.ViewHolder;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.common.android.common.view.zrclistview.ZrcListView;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.repository.SettingRepository;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.model.commodity.archives.CommodityArchivesModel;
import com.dravivia.pos.domain.model.model.setting.QueryWeightGoodsModel;
import com.dravivia.pos.domain.model.model.setting.WeightGoodsHotkeyModel;
import com.dravivia.pos.domain.model.param.setting.QueryWeightGoodsHotKeyParam;
import com.dravivia.pos.domain.model.param.setting.QueryWeightGoodsParam;
import com.dravivia.pos.domain.model.param.setting.UpdateWeightGoodsHotKeyParam;
import com.dravivia.pos.main.MainHandler;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.main.helper.ZrcListViewRefreshViewHelper;
import com.dravivia.pos.presentation.presenter.SettingPresenter;
import com.dravivia.pos.presentation.presenter.impl.SettingPresenterImpl;
import com.dravivia.pos.presentation.view.activity.base.BaseCommonActivity;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.dialog.commodity.archives.CommodityArchivesSearchDialog;
import com.dravivia.pos.presentation.view.dialog.setting.DaHuaEsGoodNameCheckResultDialog;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.base.IEsHandler;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.callback.IConnCallback;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.callback.IHotKeyUpCallback;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.callback.IPluUpCallback;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.bean.DaHuaDataParam;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.config.DaHuaConfig;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.config.PLUDaHuaUtil;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.handler.impl.DaHuaHotKeylHandler;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.handler.impl.DaHuaPlulHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 大华电子秤热键PLU上传Activity
 */
public class EsBalanceHotKeyPluUpV2Activity extends BaseCommonActivity
        implements View.OnClickListener,
        SettingPresenter.QueryWeightGoodsView, SettingPresenter.QueryWeightGoodsHotKeyListView,
        SettingPresenter.UpdateWeightGoodsHotKeyView {
    /**
     * Log tag for this screen. Some calls log under the separate "EsConfiguration" tag instead.
     */
    private static final String TAG = "EsBalanceHotKeyPluUpV2";
    private RelativeLayout rl_upload_hotkey;
    private ZrcListView mlv_hot_key;
    /**
     * Built over mDatas. setNewData later passes mDatas again, so the adapter and the activity
     * keep sharing one list.
     */
    private ElectronHotKeyUploadAdapter melectronhotkeyuploadadapter;

    /**
     * Each presenter is bound to this activity as its view and is used for one kind of request
     * only.
     */
    private SettingPresenter getNetShopSwitchInfoPresenter; //查询称重商品
    private SettingPresenter queryWeightGoodsHotKeyListPresenter;//查询已经设置的热键商品列表
    private SettingPresenter updateWeightGoodsHotKeyPresenter;

    /**
     * Hotkey slots in display order. The index is the slot position, and the adapter shows
     * position + 1 as the hotkey number. It is rebuilt by the hotkey query and edited one slot at
     * a time after an update succeeds.
     */
    List<QueryWeightGoodsModel.QueryWeightGoodsItemModel> mDatas = new ArrayList<>();

    /**
     * Every weighing good returned by the goods query. getWeights reads it, so it feeds both the
     * name check and the PLU upload.
     */
    List<ElectricScaleDataParam> mDaHuaUploadWeightList = new ArrayList<>();

    /**
     * A converted copy of mDatas that changeDaHuaHotKeyData rebuilds after every change to mDatas.
     */
    List<ElectricScaleDataParam> mDaHuaHotKeyList = new ArrayList<>();


    private TextView tv_upload_goods_count;

    //选择商品dialog
    private CommodityArchivesSearchDialog mCommodityArchivesSearchDialog;

    /**
     * Holds the pending replacement and the slot it targets. The dialog result sets both, and
     * updateWeightGoodsHotKeySuccess applies them to mDatas.
     */
    private QueryWeightGoodsModel.QueryWeightGoodsItemModel mUpdateNewModel;
    private int mUpdateNewModelPosition;


    @Override
    public void onEventMainThread(BaseEvent event) {
    }

    @Override
    public int getActivityLayoutResID() {
        return R.layout.dialog_electron_hotkey_upload;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        SPGlobalUtils.setContext(mContext);
        // All three presenters share this one repository instance.
        SettingRepository settingRepository = RepositoryNetManagerImpl.getRepositoryManager().getSettingRepository();
        getNetShopSwitchInfoPresenter = new SettingPresenterImpl(settingRepository, this);
        queryWeightGoodsHotKeyListPresenter = new SettingPresenterImpl(settingRepository, this);
        updateWeightGoodsHotKeyPresenter = new SettingPresenterImpl(settingRepository, this);
        // Calling initView here also starts the first network request, because initView ends with
        // QueryWeightGoods.
        initView();

    }

    private void initView() {
        mlv_hot_key = (ZrcListView) findViewById(R.id.lv_hot_key);

        melectronhotkeyuploadadapter = new ElectronHotKeyUploadAdapter(mContext, mDatas, R.layout.dialog_electron_hotkey_upload_item, true);
        mlv_hot_key.setAdapter(melectronhotkeyuploadadapter);
        // Fires when the commodity-name cell of a row is tapped, with that row's position.
        melectronhotkeyuploadadapter.setOnItemSelectCallback(new OnItemSelectCallback() {
            @Override
            public void onItemSelected(final int position) {
                // Ignores taps while no slots are loaded, so mDatas.get cannot be called on an
                // empty list.
                if (mDatas == null || mDatas.size() == 0) {
                    return;
                }
                final QueryWeightGoodsModel.QueryWeightGoodsItemModel mSelectModel = mDatas.get(position);
                if (mSelectModel == null) {
                    return;
                }

                Logger.t("EsConfiguration").d("DaHua 修改上传的称重商品：position = " + position);

                // The dialog and its result callback are created once, on the first tap, and
                // reused after that.
                if (mCommodityArchivesSearchDialog == null) {
                    mCommodityArchivesSearchDialog = new CommodityArchivesSearchDialog(mContext);

                    mCommodityArchivesSearchDialog.setOnResultCallback2(new BaseDialog.OnResultCallback2() {
                        @Override
                        public void onResult(Object result) {
                            if (result != null && result instanceof CommodityArchivesModel) {
                                CommodityArchivesModel commodity = (CommodityArchivesModel) result;
                                // mSelectModel.convert builds the replacement item from the chosen
                                // commodity.
                                mUpdateNewModel = mSelectModel.convert(commodity);
                                // The slot index is read back from the dialog, not from this
                                // closure. It therefore reflects the position recorded by the
                                // latest tap.
                                mUpdateNewModelPosition = mCommodityArchivesSearchDialog.getOrignalSelectWeightPosition();

                                // Copies the hotkey of the slot being replaced, so only the
                                // commodity changes. For example, a slot with hotkey "3" still has
                                // "3" afterwards.
                                mUpdateNewModel.setHotkey(mDatas.get(mUpdateNewModelPosition).getHotkey());

                                Logger.t("EsConfiguration").d("DaHua 修改上传的热键：" + mUpdateNewModel.toString());
                                // Only the server request is sent here. mDatas stays unchanged
                                // until the update succeeds.
                                updateDaHuaWeightHotKey();

                            }
                        }
                    });
                    mCommodityArchivesSearchDialog.setOnlySearchWeight(true);
                }
                // The dialog reopens only when it is not already showing. The tapped position is
                // stored before show so the result callback can read it.
                if (mCommodityArchivesSearchDialog != null && !mCommodityArchivesSearchDialog.isShowing()) {
                    mCommodityArchivesSearchDialog .setOrignalSelectWeightPosition(position);
                    mCommodityArchivesSearchDialog.show();
                }


            }
        });

        tv_upload_goods_count = (TextView) findViewById(R.id.tv_upload_goods_count);


        rl_upload_hotkey = (RelativeLayout) findViewById(R.id.rl_upload_hotkey);
        rl_upload_hotkey.setOnClickListener(this);
        findViewById(R.id.rl_close).setOnClickListener(this);
        QueryWeightGoods();
    }

    //查询称重上传商品列表
    public void QueryWeightGoods() {
        showProgress();
        QueryWeightGoodsParam par = new QueryWeightGoodsParam();
        par.setShopId(WtContext.getInstance().getShopId());
        // Requests type 2, page 1 and size 10000 as one page, so goods past the first 10000 are
        // never fetched.
        par.setType(2);
        par.setPage(1);
        par.setSize(10000); // 一次性获取所有的称重商品
        getNetShopSwitchInfoPresenter.queryWeightGoods(par);
    }

    private void changeDaHuaHotKeyData() {
        // Clears the list before addAll so repeated rebuilds do not pile up duplicate entries.
        mDaHuaHotKeyList.clear();
        mDaHuaHotKeyList.addAll(convert(mDatas));
        Logger.t("EsConfiguration").d("热键：mDaHuaHotKeyList   size = " + mDaHuaHotKeyList.size() + " content = " + mDaHuaHotKeyList);
    }

    @Override
    public void queryWeightGoodsSuccess(QueryWeightGoodsModel model) {
        // When the model or its data is null, the only action is hiding the progress, and the
        // hotkey query is never made.
        if (model != null && model.getData() != null) {
            mDaHuaUploadWeightList.clear();
            mDaHuaUploadWeightList.addAll(convert(model.getData().getList()));
            int size = mDaHuaUploadWeightList.size();
            Logger.t(TAG).d("称重商品数量 = " + size);
            // The full list is logged only below 100 items, which keeps large catalogues out of
            // the log.
            if (size < 100) {
                Logger.t(TAG).d("称重商品 = " + mDaHuaUploadWeightList.toString());
            }
            // The count label shows the converted list size, for example "(35" followed by the
            // localized suffix and ")".
            tv_upload_goods_count.setText("(" + mDaHuaUploadWeightList.size() + getString(R.string.txt_tv_weight_goods_count) + ")");
            hideProgress();
            // The hotkey query is chained here, so it runs only after the goods query has
            // succeeded.
            queryDaHuaHotKeyList();
        } else {
            hideProgress();
        }
    }

    @Override
    public void queryWeightGoodsFail(int errCode, String errMsg) {
        hideProgress();
        ToastCommom.ToastShow(errMsg);
    }


    //查询已经设置的热键商品列表
    public void queryDaHuaHotKeyList() {
        QueryWeightGoodsHotKeyParam queryWeightGoodsHotKeyParam = new QueryWeightGoodsHotKeyParam();
        queryWeightGoodsHotKeyParam.setShopId(WtContext.getInstance().getShopId());
        // The size 71 matches the 71-entry cap that getHotKeys applies before upload.
        queryWeightGoodsHotKeyParam.setSize(71); //最多查询71个热键
        showProgress();
        queryWeightGoodsHotKeyListPresenter.queryWeightGoodsHotKeyList(queryWeightGoodsHotKeyParam);
    }

    @Override
    public void queryWeightGoodsHotKeyListSuccess(List<WeightGoodsHotkeyModel> data) {
        hideProgress();
        // A null result leaves the previously shown slots untouched.
        if (data == null) {
            return;
        }
        // Rebuilds mDatas from scratch, one item per server entry, in server order.
        mDatas.clear();
        for (int i = 0; i < data.size(); i++) {
            QueryWeightGoodsModel.QueryWeightGoodsItemModel mQueryWeightGoodsItemModel = new QueryWeightGoodsModel.QueryWeightGoodsItemModel();
            WeightGoodsHotkeyModel mWeightGoodsHotkeyModel = data.get(i);
            // The numeric hotkey is stored as a string. convert turns it back into an int with
            // SafeUtil.toInt.
            mQueryWeightGoodsItemModel.setHotkey(String.valueOf(mWeightGoodsHotkeyModel.getHotKey()));
            mQueryWeightGoodsItemModel.setName(mWeightGoodsHotkeyModel.getName());
            mQueryWeightGoodsItemModel.setSellPrice(mWeightGoodsHotkeyModel.getPrice());
            // An empty PLU falls back to the 1-based index. For example, the third entry with no
            // PLU gets barcode "3".
            mQueryWeightGoodsItemModel.setBarcode(TextUtils.isEmpty(mWeightGoodsHotkeyModel.getPlu()) ? String.valueOf(i + 1) : mWeightGoodsHotkeyModel.getPlu());
            // The commodity id is kept as a string. The adapter shows "添加商品" for a row when
            // SafeUtil.toLong of this id gives 0.
            mQueryWeightGoodsItemModel.setId(String.valueOf(mWeightGoodsHotkeyModel.getCommodityId()));
            mDatas.add(mQueryWeightGoodsItemModel);
        }

        // Passes the same list reference back to the adapter and triggers a redraw.
        melectronhotkeyuploadadapter.setNewData(mDatas);

        changeDaHuaHotKeyData();
    }

    @Override
    public void queryWeightGoodsHotKeyListFail(int errCode, String errMsg) {
        hideProgress();
        ToastCommom.ToastShow(mContext, getString(R.string.txt_tv_get_hotkey_fail));
    }

    //提交新的热键商品
    public void updateDaHuaWeightHotKey() {
        // Without a pending replacement there is nothing to send.
        if (mUpdateNewModel == null) {
            return;
        }
        UpdateWeightGoodsHotKeyParam par = new UpdateWeightGoodsHotKeyParam();
        // SafeUtil.toLong converts the string id from convert into the numeric id the request
        // needs.
        par.setCommodityId(SafeUtil.toLong(mUpdateNewModel.getId()));
        par.setHotKey(mUpdateNewModel.getHotkey());
        par.setShopId(WtContext.getInstance().getShopId());
        showProgress();
        updateWeightGoodsHotKeyPresenter.updateWeightGoodsHotKey(par);
    }

    @Override
    public void updateWeightGoodsHotKeySuccess(BaseModel data) {
        hideProgress();
        // Removing and then re-inserting at the same index keeps the list size and the order of
        // the other slots. For example, with position 4, only the fifth row changes.
        mDatas.remove(mUpdateNewModelPosition);
        mDatas.add(mUpdateNewModelPosition, mUpdateNewModel);

        Logger.t("EsConfiguration").d("修改后的热键列表：mDatas = " + mDatas);
        melectronhotkeyuploadadapter.setNewData(mDatas);

        changeDaHuaHotKeyData();
    }

    @Override
    public void updateWeightGoodsHotKeyFail(int errCode, String errMsg) {
        hideProgress();
        ToastCommom.ToastShow(mContext, getString(R.string.txt_tv_upate_hotkey_fail));
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Uploading starts with the name check on a background thread, which then leads on to
        // upHotKey and upPlu.
        if (i == R.id.rl_upload_hotkey) {      //上传热键
            checkCommodityName();
        } else if (i == R.id.rl_close) {
            finish();
        }
    }

    //把称重商品信息转换成电子秤称重商品信息
    public List<ElectricScaleDataParam> convert(List<QueryWeightGoodsModel.QueryWeightGoodsItemModel> list) {
        // A null or empty input gives an empty list, never null.
        List<ElectricScaleDataParam> weightList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ElectricScaleDataParam weight = new ElectricScaleDataParam();
                QueryWeightGoodsModel.QueryWeightGoodsItemModel item = list.get(i);
                weight.setName(item.getName());
                // The item barcode becomes the scale-side PLU.
                weight.setPlu(item.getBarcode());
                weight.setSellingPrice(item.getSellPrice());
                // SafeUtil.toInt turns the string hotkey back into an int.
                weight.setHotKey(SafeUtil.toInt(item.getHotkey()));
                weightList.add(weight);
            }
        }
        return weightList;

    }

    private void upHotKey() {
        // The progress set here stays visible through the PLU step. It is hidden only by a
        // failure, by an empty goods list, or by the final success.
        showProgress("正在上传...");

        final List<DaHuaDataParam> hotKeys = getHotKeys();
        // With no slots, the hotkey step is skipped and the PLU upload starts directly.
        if (CollectionUtil.isEmpty(hotKeys)) {
            Logger.t(TAG).d("没有设置热键，直接上传PLU...");
            upPlu();
            return;
        }

        IEsHandler<DaHuaDataParam, DaHuaDataParam> handler = new DaHuaHotKeylHandler();
        // The IP address comes from DaHuaConfig each time an upload starts.
        handler.setIpAddress(DaHuaConfig.getIpAddress());
        handler.setHotKeys(hotKeys);
        handler.setConnCallback(new IConnCallback() {
            @Override
            public void success() {
                Logger.t(TAG).d("DaHuaHotKeylHandler 连接成功...");

            }

            @Override
            public void error(final String result) {
                Logger.t(TAG).d("DaHuaHotKeylHandler 连接失败...");
                MainHandler.get();
                // The error paths post their toast and progress changes through
                // MainHandler.runOnUiThread.
                MainHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        ToastCommom.ToastShow(mContext, "连接失败 ### " + result);
                    }
                });
            }
        });
        handler.setHotKeyUpCallback(new IHotKeyUpCallback() {
            @Override
            public void success() {
                Logger.t(TAG).d("DaHuaHotKeylHandler 热键上传成功...");
                Logger.t(TAG).d("DaHuaHotKeylHandler 准备上传PLU...");
                // PLUs are sent only after hotkeys succeed, or when there were no hotkeys at all.
                // A hotkey failure stops the whole upload.
                upPlu();
            }

            @Override
            public void error(final String result) {
                Logger.t(TAG).d("DaHuaHotKeylHandler 热键上传失败...");
                MainHandler.get();
                MainHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        ToastCommom.ToastShow(mContext, "上传失败 ### " + result);
                    }
                });
            }
        });
        handler.invoke();
    }

    private void upPlu() {
        // getWeights is called here and again below, so the list is built twice. An empty result
        // ends the upload with a toast.
        if (CollectionUtil.isEmpty(getWeights())) {
            Logger.t(TAG).d("没有称重商品，结束上传操作...");
            ToastCommom.ToastShow(mContext, "没有称重商品");
            hideProgress();
            return;
        }

        IEsHandler<DaHuaDataParam, DaHuaDataParam> handler = new DaHuaPlulHandler();
        handler.setIpAddress(DaHuaConfig.getIpAddress());
        handler.setWeights(getWeights());
        handler.setConnCallback(new IConnCallback() {
            @Override
            public void success() {
                Logger.t(TAG).d("DaHuaPlulHandler 连接成功...");
            }

            @Override
            public void error(final String result) {
                Logger.t(TAG).d("DaHuaPlulHandler 连接失败...");
                MainHandler.get();
                MainHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        ToastCommom.ToastShow(mContext, "连接失败 ### " + result);
                    }
                });
            }
        });
        handler.setPluUpCallback(new IPluUpCallback() {
            @Override
            public void success() {
                Logger.t(TAG).d("DaHuaPlulHandler PLU上传成功...");
                MainHandler.get();
                MainHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        ToastCommom.ToastShow(mContext, "上传成功");
                        // A successful PLU upload closes this screen.
                        mActivity.finish();
                    }
                });
            }

            @Override
            public void progress(final int total, final int current) {
                MainHandler.get();
                MainHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows a running count, for example "正在上传...\n5/120" after five of 120
                        // items.
                        updateProgressMessage("正在上传...\n" + current + "/" + total);
                    }
                });
            }

            @Override
            public void error(final String result) {
                Logger.t(TAG).d("DaHuaPlulHandler PLU上传失败...");
                MainHandler.get();
                MainHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        ToastCommom.ToastShow(mContext, "上传失败 ### " + result);
                    }
                });
            }
        });
        handler.invoke();
    }


    /**
     * 大华：获取热键
     */
    public List<DaHuaDataParam> getHotKeys() {
        List<DaHuaDataParam> hotKeys = new ArrayList<>();
        // Empty or null slots give an empty list, which makes upHotKey go straight to the PLU
        // upload.
        if (CollectionUtil.isEmpty(mDatas)) {
            return hotKeys;
        }

        try {
            int hotKey = 0;
            for (final QueryWeightGoodsModel.QueryWeightGoodsItemModel data : mDatas) {
                // Only the first 71 slots in list order are taken. For example, with 80 slots,
                // entries 72 to 80 are dropped.
                if (hotKey == 71) {
                    // 最多上传71个热键
                    break;
                }

                hotKeys.add(DaHuaDataParam.make(data.getName(), data.getBarcode(), data.getSellPrice()));
                hotKey++;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hotKeys;
    }

    /**
     * Builds the PLU upload list from every weighing good in the order it was loaded. Each entry
     * uses getPlu2 as its PLU. An exception stops the loop, and the entries built so far are
     * returned.
     */
    public List<DaHuaDataParam> getWeights() {
        List<DaHuaDataParam> weights = new ArrayList<>();
        if (!CollectionUtil.isEmpty(mDaHuaUploadWeightList)) {
            try {
                for (final ElectricScaleDataParam data : mDaHuaUploadWeightList) {
                    Logger.t("ElectricScaleDataParam = " + data.toString());
                    weights.add(DaHuaDataParam.make(data.getName(), data.getPlu2(), data.getSellingPrice()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return weights;
    }

    /**
     * 检验商品名称是否符合大华称名称规范
     */
    public void checkCommodityName() {
        showProgress();
        // Converting every name can take time on a large catalogue, so the check runs off the main
        // thread and posts its result back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<DaHuaDataParam> upList = getWeights();
                final List<PLUDaHuaUtil.ChinessConvertCodeResult> truepluChinessConvertCodeResult = new ArrayList<>();
                for (final DaHuaDataParam data : upList) {
                    PLUDaHuaUtil.ChinessConvertCodeResult result = PLUDaHuaUtil.getConvertResult(data.getName());
                    // Only names for which getConvertResult reports isContainException are
                    // collected, each tagged with its PLU so the dialog can identify the goods.
                    if (result != null && result.isContainException()) {
                        result.setCommodityPlu(data.getPlu2());
                        truepluChinessConvertCodeResult.add(result);
                    }
                }

                MainHandler.get();
                MainHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When problems are found, the dialog lists them, and any result from it
                        // continues the upload. Otherwise the upload starts at once, and upHotKey
                        // shows its own progress.
                        if (truepluChinessConvertCodeResult.size() > 0) {
                            hideProgress();
                            DaHuaEsGoodNameCheckResultDialog dialog = new DaHuaEsGoodNameCheckResultDialog(mContext);
                            dialog.show();
                            // The data is set after show, on the dialog that is already visible.
                            dialog.setData(truepluChinessConvertCodeResult);
                            dialog.setResultCallback2(new BaseDialog.OnResultCallback2() {
                                @Override
                                public void onResult(Object result) {
                                    upHotKey();
                                }
                            });
                        } else {
                            upHotKey();
                        }
                    }
                });
            }
        }).start();
    }

    //选择商品item的adapter
    public class ElectronHotKeyUploadAdapter extends CommonAdapter<QueryWeightGoodsModel.QueryWeightGoodsItemModel> implements ZrcListViewRefreshViewHelper.RefreshLoadAdapter {
        public ElectronHotKeyUploadAdapter(Context context, List<QueryWeightGoodsModel.QueryWeightGoodsItemModel> datas, int itemLayoutId, boolean isMultiChoice) {
            super(context, datas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, final QueryWeightGoodsModel.QueryWeightGoodsItemModel item, final int position) {
            // Leading zeros are stripped for display, so "000123" shows as "123" and "0000" shows
            // as an empty string.
            String plu = item.getBarcode2().replaceAll("^(0+)", "");
            holder.setText(R.id.tv_hotnum, String.valueOf(position + 1));
            holder.setText(R.id.tv_plu, plu);
            TextView mCommodityName = (TextView) holder.getView(R.id.tv_commodity_name);
            //设置商品跳转监听
            holder.getView(R.id.tv_commodity_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemSelectCallback != null) {
                        mOnItemSelectCallback.onItemSelected(position);
                    }
                }
            });
            mCommodityName.setTextColor(Color.parseColor("#479EFF"));
            //根据商品id判断该商品是否在收银系统中存在，不存在则显示为添加商品
            if (SafeUtil.toLong(item.getId()) == 0) {
                holder.setText(R.id.tv_commodity_name, "添加商品");
            } else {
                holder.setText(R.id.tv_commodity_name, item.getName());
            }

        }

        @Override
        public void setNewData(List data) {
            // Replaces the adapter's list reference instead of copying the items.
            this.mDatas = data;
            notifyDataSetChanged();
        }

        @Override
        public void addData(List data) {
            // Appends to whatever list the adapter holds. When that is the activity's mDatas, the
            // items are added there too.
            this.mDatas.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * The adapter checks this for null before each call, so rows work without it but taps do
         * nothing.
         */
        private OnItemSelectCallback mOnItemSelectCallback;

        public void setOnItemSelectCallback(OnItemSelectCallback callback) {
            this.mOnItemSelectCallback = callback;
        }
    }

    /**
     * item选择的接口
     */
    public interface OnItemSelectCallback {
        void onItemSelected(int position);
    }

}

/*
 * Manages the hotkey table of an electronic scale. It loads the shop's weighing-goods hotkeys from
 * the server through a settings presenter, shows them in a list, and pushes that list to the scale
 * through a network handler. Tapping a row's name opens a search dialog limited to weighing goods.
 * The chosen commodity is sent to the server under that row's hotkey and, on success, replaces the
 * row in mDatas. mDatas is the one list shared by the adapter, the update path and the upload
 * path, so an upload sends whatever it holds when the button is pressed. initData must run first,
 * because it builds both presenters before initView starts the first query.
 */
package com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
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
import com.dravivia.pos.domain.model.param.setting.UpdateWeightGoodsHotKeyParam;
import com.dravivia.pos.main.MainHandler;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.SettingElectronicBalanceEvent;
import com.dravivia.pos.main.helper.ZrcListViewRefreshViewHelper;
import com.dravivia.pos.presentation.presenter.SettingPresenter;
import com.dravivia.pos.presentation.presenter.impl.SettingPresenterImpl;
import com.dravivia.pos.presentation.view.activity.EsBalanceHotKeyPluUpV2Activity;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.dialog.commodity.archives.CommodityArchivesSearchDialog;
import com.dravivia.pos.presentation.view.fragment.base.BaseBackFragment;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.base.IEsHandler;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.callback.IConnCallback;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.callback.IHotKeyUpCallback;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.bean.DaHuaDataParam;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.config.DaHuaConfig;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.handler.impl.DaHuaHotKeylHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 大华电子秤 热键
 */
public class EsBalanceHotkeyFragment extends BaseBackFragment<SettingElectronicBalanceEvent>
        implements SettingPresenter.QueryWeightGoodsHotKeyListView, SettingPresenter.UpdateWeightGoodsHotKeyView,
        View.OnClickListener {

    private static final String TAG = "EsBalanceHotkeyFragment";

    /**
     * Return a new instance of this fragment
     */
    public static EsBalanceHotkeyFragment newInstance() {
        return new EsBalanceHotkeyFragment();
    }

    @Override
    public int getRootViewLayoutResourceId() {
        return R.layout.fragment_setting_electronic_balance_hotkey;
    }

    @Override
    protected void initData() {
        // Gives the scale library's SPGlobalUtils a context here, before initView triggers any
        // loading.
        SPGlobalUtils.setContext(mContext);

        SettingRepository settingRepository = RepositoryNetManagerImpl.getRepositoryManager().getSettingRepository();
        // Two presenter instances share one repository and both report back to this fragment: one
        // handles the list query and one handles single-hotkey updates. They must exist before
        // initView, whose last step fires the query.
        queryWeightGoodsHotKeyListPresenter = new SettingPresenterImpl(settingRepository, this);
        updateWeightGoodsHotKeyPresenter = new SettingPresenterImpl(settingRepository, this);

        initView();
    }

    private ZrcListView mlv_hot_key;
    private ElectronHotKeyUploadAdapter melectronhotkeyuploadadapter;
    private List<QueryWeightGoodsModel.QueryWeightGoodsItemModel> mDatas = new ArrayList<>();
    private CommodityArchivesSearchDialog mCommodityArchivesSearchDialog;

    private void initView(){
        mlv_hot_key = (ZrcListView) findViewById(R.id.lv_hot_key);
        // The adapter is built around mDatas itself, so refreshing it with setNewData(mDatas)
        // keeps the adapter and the fragment looking at the same list.
        melectronhotkeyuploadadapter = new ElectronHotKeyUploadAdapter(mContext, mDatas, R.layout.dialog_electron_hotkey_upload_item, true);
        mlv_hot_key.setAdapter(melectronhotkeyuploadadapter);

        // The adapter fires this with the row position when that row's commodity name is tapped.
        melectronhotkeyuploadadapter.setOnItemSelectCallback(new EsBalanceHotKeyPluUpV2Activity.OnItemSelectCallback() {
            @Override
            public void onItemSelected(final int position) {
                // Ignores taps while the list is still empty, for example before the first query
                // returns.
                if (mDatas == null || mDatas.size() == 0)
                    return;
                final QueryWeightGoodsModel.QueryWeightGoodsItemModel mSelectModel = mDatas.get(position);
                if (mSelectModel == null) {
                    return;
                }

                Logger.t("EsConfiguration").d("DaHua 修改上传的称重商品：position = "+position);
                // The search dialog and its result callback are created once, on the first tap,
                // and reused for every later tap.
                if (mCommodityArchivesSearchDialog == null) {
                    mCommodityArchivesSearchDialog = new CommodityArchivesSearchDialog(mContext);
                    mCommodityArchivesSearchDialog.setOnResultCallback2(new BaseDialog.OnResultCallback2() {
                        @Override
                        public void onResult(Object result) {
                            // The instanceof check already rejects null; any other result type is
                            // ignored and nothing is sent.
                            if (result != null && result instanceof CommodityArchivesModel) {
                                CommodityArchivesModel commodityArchivesModel = (CommodityArchivesModel) result;
                                mUpdateNewModel = mSelectModel.convert(commodityArchivesModel);
                                // The row is read back from the dialog, which stores the tapped
                                // position before each show, so the one reused callback still
                                // targets the row that opened the dialog.
                                mUpdateNewModelPosition = mCommodityArchivesSearchDialog.getOrignalSelectWeightPosition();
                                // Copies the slot's existing hotkey onto the new model, so the key
                                // number stays with the row and only the commodity behind it
                                // changes. For example, replacing a row whose hotkey is "4" sends
                                // hotkey "4" with the new commodity id.
                                mUpdateNewModel.setHotkey(mDatas.get(mUpdateNewModelPosition).getHotkey());
                                Logger.t("EsConfiguration").d("DaHua 修改上传的热键：" + mUpdateNewModel.toString());
                                updateDaHuaWeightHotKey();
                            }
                        }
                    });
                    mCommodityArchivesSearchDialog.setOnlySearchWeight(true); //只搜索称重商品
                }
                // Stores the target position and shows the dialog only when it is not already
                // open, so a second tap while it is open neither moves the target nor shows it
                // again.
                if (mCommodityArchivesSearchDialog != null && !mCommodityArchivesSearchDialog.isShowing()) {
                    mCommodityArchivesSearchDialog.setOrignalSelectWeightPosition(position);
                    mCommodityArchivesSearchDialog.show();
                }

            }
        });

        findViewById(R.id.rl_back_btn).setOnClickListener(this);
        findViewById(R.id.tv_upload_hotkey).setOnClickListener(this);



        // Starts the first load; the list stays empty until queryWeightGoodsHotKeyListSuccess
        // fills it.
        queryDaHuaHotKeyList();
    }



    /**
     * Scale-format mirror of mDatas, rebuilt in full after each load or successful update.
     */
    private List<ElectricScaleDataParam> mDaHuaHotKeyList = new ArrayList<>();

    /**
     * Clearing before addAll keeps the mirror the same length as mDatas instead of letting it grow
     * with each refresh.
     */
    private void changeDaHuaHotKeyData() {
        mDaHuaHotKeyList.clear();
        mDaHuaHotKeyList.addAll(convert(mDatas));
        Logger.t("EsConfiguration").d("热键：mDaHuaHotKeyList   size = " + mDaHuaHotKeyList.size() + " content = " + mDaHuaHotKeyList);
    }

    /**
     * 热键查询
     */
    private SettingPresenter queryWeightGoodsHotKeyListPresenter;

    public void queryDaHuaHotKeyList() {
        QueryWeightGoodsHotKeyParam param = new QueryWeightGoodsHotKeyParam();
        param.setShopId(WtContext.getInstance().getShopId());
        // Requests 71 entries, the same number getHotKeys caps the scale upload at.
        param.setSize(71);
        showProgress();
        queryWeightGoodsHotKeyListPresenter.queryWeightGoodsHotKeyList(param);
    }

    @Override
    public void queryWeightGoodsHotKeyListSuccess(List<WeightGoodsHotkeyModel> datas) {
        hideProgress();
        if (datas == null) {
            return;
        }
        mDatas.clear();
        for (int i = 0; i < datas.size(); i++) {
            QueryWeightGoodsModel.QueryWeightGoodsItemModel model = new QueryWeightGoodsModel.QueryWeightGoodsItemModel();
            WeightGoodsHotkeyModel weightGoodsHotkeyModel = datas.get(i);
            model.setHotkey(String.valueOf(weightGoodsHotkeyModel.getHotKey()));
            model.setName(weightGoodsHotkeyModel.getName());
            model.setSellPrice(weightGoodsHotkeyModel.getPrice());
            // Rows without a PLU get their 1-based index as barcode; for example, the third row
            // with an empty plu gets "3".
            model.setBarcode(TextUtils.isEmpty(weightGoodsHotkeyModel.getPlu()) ? String.valueOf(i + 1) : weightGoodsHotkeyModel.getPlu());
            // A commodityId of 0 becomes "0", which the adapter shows as the add-goods
            // placeholder.
            model.setId(String.valueOf(weightGoodsHotkeyModel.getCommodityId()));

            mDatas.add(model);
        }

        melectronhotkeyuploadadapter.setNewData(mDatas);
        changeDaHuaHotKeyData();
    }

    @Override
    public void queryWeightGoodsHotKeyListFail(int code, String e) {
        // On failure the old list stays as it was and only a toast reports it.
        hideProgress();
        ToastCommom.ToastShow(mContext, getString(R.string.txt_tv_get_hotkey_fail));
    }

    /**
     * 热键修改
     */
    private SettingPresenter updateWeightGoodsHotKeyPresenter;

    public void updateDaHuaWeightHotKey() {
        // There is nothing to send until a commodity has been chosen in the search dialog.
        if (mUpdateNewModel == null)
            return;
        UpdateWeightGoodsHotKeyParam updateWeightGoodsHotKeyParam = new UpdateWeightGoodsHotKeyParam();
        // The id string is turned back into a long with SafeUtil.toLong, the same conversion the
        // adapter uses to detect empty slots.
        updateWeightGoodsHotKeyParam.setCommodityId(SafeUtil.toLong(mUpdateNewModel.getId()));
        updateWeightGoodsHotKeyParam.setHotKey(mUpdateNewModel.getHotkey());
        updateWeightGoodsHotKeyParam.setShopId(WtContext.getInstance().getShopId());
        showProgress();
        updateWeightGoodsHotKeyPresenter.updateWeightGoodsHotKey(updateWeightGoodsHotKeyParam);
    }

    /**
     * Holds the pending replacement and, below it, its row index. Both are set by the dialog
     * callback and consumed when the update succeeds.
     */
    private QueryWeightGoodsModel.QueryWeightGoodsItemModel mUpdateNewModel;
    private int mUpdateNewModelPosition;

    @Override
    public void updateWeightGoodsHotKeySuccess(BaseModel model) {
        hideProgress();
        // Remove-then-add at the same index swaps the row in place, so every other row keeps its
        // position and its displayed key number. The list changes only after the server confirms.
        mDatas.remove(mUpdateNewModelPosition);
        mDatas.add(mUpdateNewModelPosition, mUpdateNewModel);
        Logger.t("EsConfiguration").d("修改后的热键列表：mDatas = " + mDatas);
        melectronhotkeyuploadadapter.setNewData(mDatas);
        changeDaHuaHotKeyData();
    }

    @Override
    public void updateWeightGoodsHotKeyFail(int code, String e) {
        // A failed update leaves mDatas untouched, so the row still shows its old commodity.
        hideProgress();
        ToastCommom.ToastShow(mContext, getString(R.string.txt_tv_upate_hotkey_fail));
    }


    /**
     * Maps each row to the scale library's data type in list order; null or empty input yields an
     * empty list. Hotkey strings are parsed with SafeUtil.toInt, so "12" becomes 12.
     */
    public List<ElectricScaleDataParam> convert(List<QueryWeightGoodsModel.QueryWeightGoodsItemModel> datas) {
        List<ElectricScaleDataParam> mCommodityArchivesModelList = new ArrayList<>();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                ElectricScaleDataParam electricPLUParam = new ElectricScaleDataParam();
                QueryWeightGoodsModel.QueryWeightGoodsItemModel commodityArchivesModel = datas.get(i);
                electricPLUParam.setName(commodityArchivesModel.getName());
                electricPLUParam.setPlu(commodityArchivesModel.getBarcode());
                electricPLUParam.setSellingPrice(commodityArchivesModel.getSellPrice());
                electricPLUParam.setHotKey(SafeUtil.toInt(commodityArchivesModel.getHotkey()));

                mCommodityArchivesModelList.add(electricPLUParam);
            }
        }
        return mCommodityArchivesModelList;
    }


    @Override
    public void onEventMainThread(SettingElectronicBalanceEvent event) {

    }

    @Override
    public void onClick(View v) {
        // Upload pushes the current list to the scale; back pops this fragment.
        switch (v.getId()) {
            case R.id.tv_upload_hotkey:
                upHotKey();
                break;
            case R.id.rl_back_btn:
                pop();
                break;
            default:
                break;
        }
    }

    /**
     * 上传热键
     */
    private void upHotKey() {
        // Progress is shown before the emptiness check, so the empty branch must hide it again.
        showProgress("正在上传...");
        List<DaHuaDataParam> hotKeys = getHotKeys();
        if (CollectionUtil.isEmpty(hotKeys)) {
            Logger.t(TAG).d("没有设置热键...");
            hideProgress();
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.setting_electronic_balance_common_hint_07));
            return;
        }
        // The handler gets the configured scale address, the entries and both callbacks before
        // invoke, so no result can arrive before a callback is attached.
        IEsHandler<DaHuaDataParam, DaHuaDataParam> handler = new DaHuaHotKeylHandler();
        handler.setIpAddress(DaHuaConfig.getIpAddress());
        handler.setHotKeys(hotKeys);
        handler.setConnCallback(new IConnCallback() {
            @Override
            public void success() {
                // A successful connection only logs; the progress stays up until the upload
                // callback reports.
                Logger.t(TAG).d("DaHuaHotKeylHandler 连接成功...");
            }

            @Override
            public void error(String errorMsg) {
                Logger.t(TAG).d("DaHuaHotKeylHandler 连接失败... errorMsg = " + errorMsg);
                // Handler callbacks are moved onto the UI thread before touching the progress view
                // or showing a toast.
                MainHandler.get();
                MainHandler.runOnUiThread(() -> {
                    hideProgress();
                    ToastCommom.ToastShow(mContext, "连接失败 " + errorMsg);
                });
            }
        });
        handler.setHotKeyUpCallback(new IHotKeyUpCallback() {
            @Override
            public void success() {
                Logger.t(TAG).d("DaHuaHotKeylHandler 热键上传成功...");
                MainHandler.get();
                MainHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        ToastCommom.ToastShow(mContext, "上传成功");
                    }
                });
            }

            @Override
            public void error(String errorMsg) {
                // Like success, each failure path hides the progress on the UI thread and shows
                // the message in a toast.
                Logger.t(TAG).d("DaHuaHotKeylHandler 热键上传失败...");
                MainHandler.get();
                MainHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        ToastCommom.ToastShow(mContext, "上传失败 " + errorMsg);
                    }
                });
            }
        });
        handler.invoke();
    }

    /**
     * Builds the scale entries from mDatas in list order, passing only name, barcode and sell
     * price; the hotkey field is not passed, so only list order tells the entries apart. At most
     * 71 entries are taken, so 80 rows yield 71. An exception from make stops the loop and returns
     * the entries built so far.
     */
    public List<DaHuaDataParam> getHotKeys() {
        List<DaHuaDataParam> list = new ArrayList<>();
        if (CollectionUtil.isEmpty(mDatas)) {
            return list;
        }
        try {
            int index = 0;
            for (QueryWeightGoodsModel.QueryWeightGoodsItemModel col : mDatas) {
                if (index == 71)
                    return list;
                list.add(DaHuaDataParam.make(col.getName(), col.getBarcode(), col.getSellPrice()));
                index = index + 1;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }


    public interface OnItemSelectCallback {
        void onItemSelected(int position);
    }

    public class ElectronHotKeyUploadAdapter extends CommonAdapter<QueryWeightGoodsModel.QueryWeightGoodsItemModel>
            implements ZrcListViewRefreshViewHelper.RefreshLoadAdapter {
        private EsBalanceHotKeyPluUpV2Activity.OnItemSelectCallback mOnItemSelectCallback;

        public ElectronHotKeyUploadAdapter(Context context, List<QueryWeightGoodsModel.QueryWeightGoodsItemModel> mData, int layoutRid, boolean multipleSelect) {
            super(context, mData, layoutRid);
        }

        @Override
        public void convert(ViewHolder helper, QueryWeightGoodsModel.QueryWeightGoodsItemModel item, final int position) {
            // Leading zeros are stripped from the shown PLU, so "000123" shows "123" and "000"
            // shows an empty string.
            String plu = item.getBarcode2().replaceAll("^(0+)", "");
            // The displayed key number is the 1-based row position, not the model's hotkey field.
            helper.setText(R.id.tv_hotnum, String.valueOf(position + 1));
            helper.setText(R.id.tv_plu, plu);
            TextView tv_commodity_name = (TextView) helper.getView(R.id.tv_commodity_name);
            // The listener is set again on every bind, so a recycled view reports its current
            // position.
            helper.getView(R.id.tv_commodity_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemSelectCallback != null) {
                        mOnItemSelectCallback.onItemSelected(position);
                    }
                }
            });
            tv_commodity_name.setTextColor(EsBalanceHotkeyFragment.this.mRes.getColor(R.color.wt_color_blue));

            // Rows whose id parses to 0 show the add-goods label instead of a name.
            if (SafeUtil.toLong(item.getId()) == 0) {
                helper.setText(R.id.tv_commodity_name, "添加商品");
            } else {
                helper.setText(R.id.tv_commodity_name, item.getName());
            }

        }


        /**
         * Replaces the adapter's list reference and redraws; the fragment passes mDatas itself.
         */
        @Override
        public void setNewData(List mList) {
            this.mDatas = mList;
            notifyDataSetChanged();
        }

        /**
         * Appends to the adapter's current list, which is mDatas whenever the fragment is the one
         * that set it.
         */
        @Override
        public void addData(List mList) {
            mDatas.addAll(mList);
            notifyDataSetChanged();
        }

        public void setOnItemSelectCallback(EsBalanceHotKeyPluUpV2Activity.OnItemSelectCallback mOnItemSelectCallback) {
            this.mOnItemSelectCallback = mOnItemSelectCallback;
        }
    }
}

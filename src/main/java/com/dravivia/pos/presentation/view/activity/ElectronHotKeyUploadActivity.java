/*
 * Shows the list of weighing goods and their hotkeys for an electronic scale and uploads both to
 * the scale at the ip passed in the intent. The goods list is loaded once the screen starts, in
 * one of two ways chosen by electronicname. A tap on the upload button connects through
 * ElectricV2Manager. Scale callbacks arrive through ElectricV2Notify and are turned into handler
 * messages; the handler steps from connect to hotkey upload to goods upload and finishes the
 * activity on success or failure. When electronicname is 0, rows can be edited through a search
 * dialog, and each edit is saved to the server before the hotkey list is rebuilt.
 */
package com.dravivia.pos.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cashier.electricscale.ElectricV2Notify;
import com.cashier.electricscale.bean.ElectricScaleDataParam;
import com.cashier.electricscale.utils.SPGlobalUtils;
import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.adapter.CommonAdapter;
import com.dravivia.common.android.common.adapter.ViewHolder;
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
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.main.events.SettingElectronicBalanceEvent;
import com.dravivia.pos.main.helper.ZrcListViewRefreshViewHelper;
import com.dravivia.pos.main.helper.electronic.ElectronicSPGLoballUtilsHellp;
import com.dravivia.pos.main.helper.newelec.ElectricV2Manager;
import com.dravivia.pos.presentation.presenter.SettingPresenter;
import com.dravivia.pos.presentation.presenter.impl.SettingPresenterImpl;
import com.dravivia.pos.presentation.view.activity.base.BaseCommonActivity;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.dialog.commodity.archives.CommodityArchivesSearchDialog;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.utils.EsBalanceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the view for three SettingPresenter callbacks, one per request kind, and as the scale
 * callback target.
 */
public class ElectronHotKeyUploadActivity extends BaseCommonActivity implements View.OnClickListener, SettingPresenter.QueryWeightGoodsView , SettingPresenter.QueryWeightGoodsHotKeyListView , SettingPresenter.UpdateWeightGoodsHotKeyView ,ElectricV2Notify {

    /**
     * Rows shown by the adapter; the adapter is built on this same list, so it is refilled in
     * place with clear() and addAll().
     */
    List<QueryWeightGoodsModel.QueryWeightGoodsItemModel> mDatas = new ArrayList<>();
    /**
     * For electronicname 1 these two lists are filled from the same sorted PLU rows in
     * queryWeightGoodsSuccess; for 0 the two mDaHua lists below are filled by two separate server
     * requests.
     */
    List<ElectricScaleDataParam> mDingJianHotKeyList = new ArrayList<>();//顶尖热键列表
    List<QueryWeightGoodsModel.QueryWeightGoodsItemModel> mDingJianUpWeightList = new ArrayList<>();//顶尖上传的秤重商品列表
    List<ElectricScaleDataParam> mDaHuaUploadWeightList = new ArrayList<>();//大华上传的秤重商品列表
    List<ElectricScaleDataParam> mDaHuaHotKeyList = new ArrayList<>();//大花热键列表
    private ImageView miv_close;
    private TextView tv_upload_goods_count;
    private RelativeLayout rl_upload_hotkey;
    private ZrcListView mlv_hot_key;
    private ElectronHotKeyUploadAdapter melectronhotkeyuploadadapter;
    private SettingPresenter getNetShopSwitchInfoPresenter;
    private SettingPresenter queryWeightGoodsHotKeyListPresenter;
    private SettingPresenter updateWeightGoodsHotKeyPresenter;
    private ElectricV2Manager mElectricV2Manager;
    private String ip = "";
    /**
     * Read again in initView, so the value used is the one returned by judgeElectronicName, not
     * this default.
     */
    private int electronicname = 2; //电子秤类型（0表示大华，1表示顶尖，2表示都不是）
    private CommodityArchivesSearchDialog mCommodityArchivesSearchDialog;//条码档案搜索弹框
    /**
     * Set in the dialog callback and read after the server confirms the edit, so both fields must
     * stay unchanged until updateWeightGoodsHotKeySuccess runs.
     */
    private QueryWeightGoodsModel.QueryWeightGoodsItemModel  mUpdateNewModel;//更新的记录
    private int mUpdateNewModelPosition; //更新记录的位置，即哪一行
    /**
     * Set once startUpload runs and cleared when the handler finishes the activity, so a second
     * connect-success message cannot start another upload.
     */
    private boolean isUpLoading = false;//是否正在上传热键和商品

    /**
     * Closes the scale connection and drops every queued handler message and runnable, so the 3 s
     * and 10 s delayed steps cannot run after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        Logger.t("dzc").d("传秤Activity onDestroy 断开电子秤连接 A");
        if(mElectricV2Manager != null){
            mElectricV2Manager.closeConnect();
            mElectricV2Manager = null;
            Log.d("dzc", "传秤Activity onDestroy 断开电子秤连接 B");
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int getActivityLayoutResID() {
        return R.layout.dialog_electron_hotkey_upload;
    }

    /**
     * Sets up the presenters before initView, because initView ends by starting the goods query,
     * which needs getNetShopSwitchInfoPresenter.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Gives the scale library's preference helper a context before any scale call.
        SPGlobalUtils.setContext(mContext);
        // The scale address used later by connect(); if the extra is missing this becomes null.
        ip = getIntent().getStringExtra("ip");
        electronicname = ElectronicSPGLoballUtilsHellp.getInstance().judgeElectronicName(this);//0表示大华，1表示顶尖，2表示都不是
        SettingRepository mSettingRepository = RepositoryNetManagerImpl.getRepositoryManager().getSettingRepository();
        // Three presenters share one repository, each held for one request kind: goods list,
        // hotkey list and hotkey update.
        getNetShopSwitchInfoPresenter = new SettingPresenterImpl(mSettingRepository,this);
        queryWeightGoodsHotKeyListPresenter  = new SettingPresenterImpl(mSettingRepository,this);
        updateWeightGoodsHotKeyPresenter  = new SettingPresenterImpl(mSettingRepository,this);
        initView();
        isUpLoading = false;
    }

    /**
     * A relaunch through onNewIntent lets a new upload start.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isUpLoading = false;
    }

    /**
     * Called only from onClick after the lists pass the empty check; progress stays shown until a
     * handler message hides it.
     */
    private void initAndConnectElectronic() {
        showProgress(mRes.getString(R.string.txt_tv_electronic_init_device));
        Logger.t("dzc").d("传秤 ### 初始化电子秤");
        // Closes any earlier connection before the manager is fetched again, so a repeated tap
        // does not leave an old connection open.
        if (mElectricV2Manager != null) {
            mElectricV2Manager.closeConnect();
            mElectricV2Manager = null;
        }
        mElectricV2Manager = ElectricV2Manager.get();

        // The scale type has to be chosen before setElectricV2Notify and connect; for any value
        // other than 0 or 1 the method toasts and returns without connecting, and the progress
        // shown above is not hidden here.
        switch (electronicname) {
            case 0:
                Logger.t("dzc").d("使用大华电子秤");
                mElectricV2Manager.changeElectric(ElectricV2Manager.ElectricType.ELECTRIC_TYPE_DAHUA);
                break;
            case 1:
                Logger.t("dzc").d("使用顶尖电子秤");
                mElectricV2Manager.changeElectric(ElectricV2Manager.ElectricType.ELECTRIC_TYPE_DINGJIAN);
                break;
            default:
                ToastCommom.ToastShow(mRes.getString(R.string.txt_tv_electronic_connect_fail_and_check_connect));
                return;
        }

        // Registers this activity for callbacks before connect(ip), so the connect result is not
        // missed.
        mElectricV2Manager.setElectricV2Notify(this);
        mElectricV2Manager.connect(ip);
    }

    /**
     * Created without a Looper argument during field setup, so it runs on the main thread; all
     * callback methods below post here so toasts, progress and list changes happen on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Codes 5 and 6 are only logged; none of the callback methods shown here sends
                // them.
                case 5:
                    Logger.t("dzc").d("FLAG_RECONNECT_SUCCESS 重连设备连接成功");
                    Logger.t("dzc").d("hotkey连接成功");
                    break;
                case 6:
                    Logger.t("dzc").d("FLAG_RECONNECT_FAILED 重连设备连接失败");
                    break;
                // Sent by onConnectSuccess; startUpload guards against running twice.
                case 4:
                    Logger.t("dzc").d("FLAG_CONNECT_SUCCESS 设备连接成功");
                    startUpload();
                    break;

                // Sent by startUpload 3 s after connecting; for electronicname 0 goods and hotkeys
                // are sent back to back, for 1 only hotkeys, with the goods following in case 12.
                case 11:
                    showProgress(mRes.getString(R.string.txt_tv_electronic_uploading_hotkey));
                    Logger.t("dzc").d("FLAG_UPLOAD_KEY 正在上传热键");
                    if(electronicname == 0){
                        mElectricV2Manager.uploadGoods(mDaHuaUploadWeightList);
                        mElectricV2Manager.uploadHotkey(mDaHuaHotKeyList);
                    }else if(electronicname == 1){
                        mElectricV2Manager.uploadHotkey(mDingJianHotKeyList);
                    }
                    break;
                // Only updates the progress text; nothing in this class sends 21.
                case 21:
                    showProgress(mRes.getString(R.string.txt_tv_electronic_uploading_hotkey));
                    Logger.t("dzc").d("FLAG_DAHUA_UPLOAD_KEY 正在上传热键");
                    break;
                // Sent by onUploadHotkeySuccess; hides progress, then hotkeyuploadsuccess shows it
                // again for the goods step.
                case 12:
                    Logger.t("dzc").d("FLAG_UPLOAD_KEY_SUCCESS 上传热键成功");
                    hideProgress();
                    hotkeyuploadsuccess();
                    break;
                // Sent by onUploadGoodsSuccess; the progress stays up another 10000 ms before the
                // toast and finish, and onDestroy cancels this runnable if the activity closes
                // first.
                case 15:
                    Logger.t("dzc").d("上传秤重商品成功，延时10s后关闭");
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            ToastCommom.ToastShow(mRes.getString(R.string.txt_tv_electronic_upload_googs_success));
                            Logger.t("dzc").d("PLU商品上传成功 上传秤重商品成功，关闭");
                            ElectronHotKeyUploadActivity.this.finish();
                            isUpLoading = false;
                        }
                    },10000);
                    break;
                // Sent by onUploadGoodsFailed with the error type as msg.obj; one known type gets
                // its own message, any other text is appended to the generic failure, and a null
                // obj gets the generic text only.
                case 16:
                    Logger.t("dzc").d("上传秤重商品失败");
                    hideProgress();
                    String text = (String) msg.obj;
                    if(text != null && (text instanceof  String)){
                        if("ERROR_TYPE_NAME_CONTAINS_CHARACTER".equals(msg.obj)){
                            ToastCommom.ToastShow(mRes.getString(R.string.txt_tv_electronic_upload_goods_name_can_not_caontain_character));
                        }else{
                            ToastCommom.ToastShow(mRes.getString(R.string.txt_tv_electronic_upload_googs_fail) + "," + msg.obj);
                        }
                    }else{
                        ToastCommom.ToastShow(mRes.getString(R.string.txt_tv_electronic_upload_googs_fail));
                    }

                    // Every failure path closes the screen, so a retry starts from a fresh launch.
                    ElectronHotKeyUploadActivity.this.finish();
                    isUpLoading = false;
                    break;
                // 13 comes from onUploadHotkeyFailed, 23 from onConnectFailed and onException.
                case 13:
                case 23:
                    hideProgress();
                    ToastCommom.ToastShow(mRes.getString(R.string.txt_tv_electronic_upload_googs_fail_and_check_connect));
                    Logger.t("dzc").d("PLU商品上传失败 上传称重商品失败，请检查设备连接，关闭传秤");
                    ElectronHotKeyUploadActivity.this.finish();
                    isUpLoading = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Second upload step, run after the hotkeys succeed.
     */
    public void hotkeyuploadsuccess() {
        Logger.t("dzc").d("开始上传秤重商品");
        showProgress(mRes.getString(R.string.txt_tv_electronic_uploading_googs));
        // Only mDingJianUpWeightList is sent here; it is filled only in the electronicname 1
        // branch of queryWeightGoodsSuccess, while for 0 the goods were already sent in case 11.
        if(mDingJianUpWeightList.size() > 0){
            List uplist = new ArrayList<>();
            uplist.addAll(mDingJianUpWeightList);
            // Registers the callback again before uploading, so onUploadGoodsSuccess or
            // onUploadGoodsFailed returns to this activity.
            mElectricV2Manager.setElectricV2Notify(this);
            mElectricV2Manager.uploadGoods(uplist);
        }
    }

    /**
     * Runs on connect success; a repeat call while isUpLoading is true only logs.
     */
    private void startUpload() {
        if (isUpLoading) {
            Logger.t("dzc").d("正在上传,请稍后");
            return;
        }
        if (!checkUploadCommodityIsEmpty()) {
            // Waits 3000 ms after the connection before message 11 starts the hotkey upload.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    handler.sendEmptyMessage(11);
                }
            }, 3000);
        } else {
            hideProgress();
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.txt_tv_electronic_upload_googs_can_not_be_empty));
        }
        // Set on both branches, including the empty-list toast, so later connect messages are
        // ignored until the flag is cleared.
        isUpLoading = true;
    }

    /**
     * Returns true if either list for the current scale type is empty; for example, electronicname
     * 1 with 5 hotkeys and 0 goods returns true.
     */
    private boolean checkUploadCommodityIsEmpty() {
        if (electronicname == 0) {
            if (mDaHuaUploadWeightList.size() <= 0 || mDaHuaHotKeyList.size() <= 0) {
                return true;
            } else {
                return false;
            }
        } else if (electronicname == 1) {
            if (mDingJianHotKeyList.size() <= 0 || mDingJianUpWeightList.size() <= 0) {
                return true;
            } else {
                return false;
            }
        }
        // For any other type the lists count as non-empty, so onClick goes on to
        // initAndConnectElectronic, which then shows the connect-fail toast.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The upload button only connects; the upload itself starts from the connect-success
        // message.
        if (id == R.id.rl_upload_hotkey) {
            if (!checkUploadCommodityIsEmpty()) {
                initAndConnectElectronic();
            } else {
                ToastCommom.ToastShow(mContext, mRes.getString(R.string.txt_tv_electronic_upload_googs_can_not_be_empty));
            }

        } else if (id == R.id.rl_close) {
            // Posts a SettingElectronicBalanceEvent with code 6 before closing.
            EventBus.getDefault().post(new SettingElectronicBalanceEvent(6));
            finish();
        }
    }

    /**
     * Binds the views, builds the adapter over mDatas, and starts the goods query as its last
     * step.
     */
    private void initView() {
        mlv_hot_key = (ZrcListView) findViewById(R.id.lv_hot_key);
        electronicname = ElectronicSPGLoballUtilsHellp.getInstance().judgeElectronicName(this);//0表示大华，1表示顶尖，2表示都不是
        boolean iscanedit = false;
        // Rows can be edited only when electronicname is 0.
        if (electronicname == 0) {
            iscanedit = true;
        }
        melectronhotkeyuploadadapter = new ElectronHotKeyUploadAdapter(mContext, mDatas, R.layout.dialog_electron_hotkey_upload_item, iscanedit);
        mlv_hot_key.setAdapter(melectronhotkeyuploadadapter);
        // Tapping a row name opens the archives search dialog; a picked commodity replaces that
        // row's goods and keeps its hotkey.
        melectronhotkeyuploadadapter.setOnItemSelectCallback(new OnItemSelectCallback() {
            @Override
            public void onItemSelected(final int position) {
                // Returns early if mDatas is empty or the tapped row is null, so the dialog never
                // opens for a missing row.
                if (mDatas == null || mDatas.size() == 0) return;
                final QueryWeightGoodsModel.QueryWeightGoodsItemModel mSelectModel = mDatas.get(position);
                if(mSelectModel == null) return;
                Logger.t("dzc").d("DaHua 修改上传的秤重商品：position = " + position);
                // The dialog and its result callback are created on the first tap and reused for
                // later taps.
                if (mCommodityArchivesSearchDialog == null) {
                    mCommodityArchivesSearchDialog = new CommodityArchivesSearchDialog(mContext);
                    mCommodityArchivesSearchDialog.setOnResultCallback2(new BaseDialog.OnResultCallback2() {
                        @Override
                        public void onResult(Object value) {
                            if (value != null && value instanceof CommodityArchivesModel) {
                                CommodityArchivesModel changeModel = (CommodityArchivesModel) value;
                                mUpdateNewModel = mSelectModel.convert(changeModel);//商品信息要修改
                                // The row index is read back from the dialog, which is given the
                                // tapped position just before show().
                                mUpdateNewModelPosition = mCommodityArchivesSearchDialog.getOrignalSelectWeightPosition();
                                // Copies the hotkey of the row being replaced onto the new model,
                                // so the edit changes only the goods bound to that key.
                                mUpdateNewModel.setHotkey(mDatas.get(mUpdateNewModelPosition).getHotkey());//热键不需要修改
                                Logger.t("dzc").d("DaHua 修改上传的热键：" + mUpdateNewModel.toString());
                                updateDaHuaWeightHotKey();//DaHua 修改传秤的热键
                            }
                        }
                    });
                    // Limits the dialog search to weighing goods.
                    mCommodityArchivesSearchDialog.setOnlySearchWeight(true);
                }
                // Ignores taps while the dialog is already open, so the stored position cannot
                // change during a pick.
                if (mCommodityArchivesSearchDialog != null && !mCommodityArchivesSearchDialog.isShowing()) {
                    mCommodityArchivesSearchDialog.setOrignalSelectWeightPosition(position);
                    mCommodityArchivesSearchDialog.show();
                }
            }
        });

        tv_upload_goods_count = (TextView) findViewById(R.id.tv_upload_goods_count);
        rl_upload_hotkey = (RelativeLayout) findViewById(R.id.rl_upload_hotkey);
        rl_upload_hotkey.setOnClickListener(this);
        miv_close = (ImageView) findViewById(R.id.iv_close);
        findViewById(R.id.rl_close).setOnClickListener(this);
        QueryWeightGoods();//获取上传秤重商品
    }

    @Override
    public void onEventMainThread(BaseEvent event) {

    }

    /**
     * List adapter for the hotkey rows; it also implements the refresh-helper interface so data
     * can be replaced or appended.
     */
    public class ElectronHotKeyUploadAdapter extends CommonAdapter<QueryWeightGoodsModel.QueryWeightGoodsItemModel> implements ZrcListViewRefreshViewHelper.RefreshLoadAdapter {
        private OnItemSelectCallback mOnItemSelectCallback;
        private boolean isCanEdit = false;

        /**
         * iscanedit decides whether the name cell is tappable and styled as a link.
         */
        public ElectronHotKeyUploadAdapter(Context mContext, List<QueryWeightGoodsModel.QueryWeightGoodsItemModel> mDatas, int layoutId, boolean iscanedit) {
            super(mContext, mDatas, layoutId);
            isCanEdit = iscanedit;
        }

        /**
         * Fills one row: its 1-based number, the PLU shown without leading zeros, and the name.
         */
        @Override
        public void convert(ViewHolder holder, QueryWeightGoodsModel.QueryWeightGoodsItemModel queryWeightGoodsItemModel, final int position){
            String pulstr = queryWeightGoodsItemModel.getBarcode2();
            // Strips leading zeros for display only; "00123" shows as "123", and "000" shows as an
            // empty cell.
            pulstr = pulstr.replaceAll("^(0+)", "");
            // The row number comes from the position, so row 0 shows "1".
            holder.setText(R.id.tv_hotnum, String.valueOf(position + 1));
            holder.setText(R.id.tv_plu, pulstr);
            TextView tvcomname = (TextView) holder.getView(R.id.tv_commodity_name);
            // When editing is allowed, the click listener is set on every bind, so a reused view
            // gets the current position.
            if (isCanEdit) {
                holder.getView(R.id.tv_commodity_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemSelectCallback != null) mOnItemSelectCallback.onItemSelected(position);
                    }
                });
                tvcomname.setTextColor(Color.parseColor("#479EFF"));
                // A row whose id converts to 0 has no goods bound to its key, so it shows the
                // add-goods text in place of the name.
                if(SafeUtil.toLong(queryWeightGoodsItemModel.getId()) == 0){
                    holder.setText(R.id.tv_commodity_name, "添加商品");
                }else{
                    holder.setText(R.id.tv_commodity_name, queryWeightGoodsItemModel.getName());
                }
            }else{
                tvcomname.setTextColor(Color.parseColor("#ff5c6d7e"));
                holder.setText(R.id.tv_commodity_name, queryWeightGoodsItemModel.getName());
            }
        }

        /**
         * Replaces the adapter's data reference and redraws the list.
         */
        @Override
        public void setNewData(List datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        /**
         * Appends to the current data and redraws the list.
         */
        @Override
        public void addData(List datas) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }

        public void setOnItemSelectCallback(OnItemSelectCallback callback) {
            this.mOnItemSelectCallback = callback;
        }
    }

    /**
     * Lets the activity react to a tap on a row's name, given its position.
     */
    public interface OnItemSelectCallback {
        void onItemSelected(int position);
    }

    //-------------------------------------------接口调用开始-------------------------------------
//QueryWeightGoodsView实现 获取秤重商品列表接口 start
    public void QueryWeightGoods() {
        // Requests page 1 with size 10000, so one request returns the whole goods list.
        showProgress();
        QueryWeightGoodsParam mQueryWeightGoodsParam = new QueryWeightGoodsParam();
        mQueryWeightGoodsParam.setShopId(WtContext.getInstance().getShopId());
        mQueryWeightGoodsParam.setType(2);
        mQueryWeightGoodsParam.setPage(1);
        mQueryWeightGoodsParam.setSize(10000);
        getNetShopSwitchInfoPresenter.queryWeightGoods(mQueryWeightGoodsParam);
    }

    /**
     * Fills the upload lists according to electronicname; both branches end with hideProgress, and
     * a null result or data only hides progress.
     */
    @Override
    public void queryWeightGoodsSuccess(final QueryWeightGoodsModel result) {
        if (result == null || result.getData()==null) {
            hideProgress();
            return;
        }
        // For electronicname 0 the goods list feeds only mDaHuaUploadWeightList; the rows shown
        // come from the hotkey request that follows.
        if (electronicname == 0) {
            mDaHuaUploadWeightList.clear();
            mDaHuaUploadWeightList.addAll(convert(result.getData().getList()));
            Logger.t("dzc").d("传秤商品：mDaHuaUploadWeightList size = " + mDaHuaUploadWeightList.size() + "  content = "+ mDaHuaUploadWeightList);
            setUploadWeightGoodsCount();
            hideProgress();
            queryDaHuaHotKeyList();
        } else if (electronicname == 1) {
            // Sorting and PLU building run on a worker thread, then handler.post moves the list
            // and adapter updates back to the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List actualList = result.getData().getList();
                    // Sorts by the items' natural ordering before the PLU rows are built.
                    Collections.sort(actualList);
                    final List pluList = new ArrayList<>();
                    pluList.addAll(EsBalanceUtil.getPluMessage(actualList));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mDatas.clear();
                            mDatas.addAll(pluList);
                            mDingJianUpWeightList.clear();
                            mDingJianHotKeyList.clear();
                            // The rows shown, the goods to upload and the hotkey list all come
                            // from the same pluList, so all three stay in the same order.
                            mDingJianUpWeightList.addAll(mDatas);
                            mDingJianHotKeyList.addAll(convert(mDatas));//更新热键列表
                            Logger.t("dzc").d("传秤商品：mDingJianUpWeightList size = " + mDingJianUpWeightList.size() + "  content = "+ mDingJianUpWeightList);
                            Logger.t("dzc").d("热键：mDingJianHotKeyList   size = "+mDingJianHotKeyList.size()+" content = "+mDingJianHotKeyList);
                            melectronhotkeyuploadadapter.setNewData(mDatas);
                            setUploadWeightGoodsCount();
                            hideProgress();
                        }
                    });
                }
            }).start();
        } else {
            hideProgress();
        }
    }

    /**
     * Writes the count in parentheses, for example "(12" plus the count label and ")"; for
     * electronicname 1 only rows with a positive id are counted.
     */
    private void setUploadWeightGoodsCount(){
        if(electronicname == 0){
            tv_upload_goods_count.setText("(" + mDaHuaUploadWeightList.size() + getString(R.string.txt_tv_weight_goods_count) + ")");
        }else if(electronicname == 1){
            tv_upload_goods_count.setText("(" + getDingJianUploadWeightCount() + getString(R.string.txt_tv_weight_goods_count) + ")");
        }
    }

    /**
     * Shows the server message as given.
     */
    @Override
    public void queryWeightGoodsFail(int code, String msg) {
        hideProgress();
        ToastCommom.ToastShow(msg);
    }
//QueryWeightGoodsView实现 获取秤重商品列表接口 end

//QueryWeightGoodsHotKeyListView实现 获取热键列表接口 start
    /*获取大花电子秤热键列表*/
    public void queryDaHuaHotKeyList() {
        // Builds the hotkey request for the current shop with a size of 71.
        QueryWeightGoodsHotKeyParam mQueryWeightGoodsHotKeyParam = new QueryWeightGoodsHotKeyParam();
        mQueryWeightGoodsHotKeyParam.setShopId(WtContext.getInstance().getShopId());
        mQueryWeightGoodsHotKeyParam.setSize(71);
        showProgress();
        queryWeightGoodsHotKeyListPresenter.queryWeightGoodsHotKeyList(mQueryWeightGoodsHotKeyParam);
    }

    /**
     * Rebuilds mDatas from the hotkey records, then rebuilds mDaHuaHotKeyList from it; a null
     * result only hides progress.
     */
    @Override
    public void queryWeightGoodsHotKeyListSuccess(List<WeightGoodsHotkeyModel> result) {
        hideProgress();
        if (result == null) {
            return;
        }
        mDatas.clear();
        for (int i = 0; i < result.size(); i++) {
            QueryWeightGoodsModel.QueryWeightGoodsItemModel mQueryWeightGoodsItemModel = new QueryWeightGoodsModel.QueryWeightGoodsItemModel();
            WeightGoodsHotkeyModel weightGoodsHotkeyModel = result.get(i);
            mQueryWeightGoodsItemModel.setHotkey(String.valueOf(weightGoodsHotkeyModel.getHotKey()));
            mQueryWeightGoodsItemModel.setName(weightGoodsHotkeyModel.getName());
            mQueryWeightGoodsItemModel.setSellPrice(weightGoodsHotkeyModel.getPrice());
            // A record without a PLU gets its 1-based index, so the fifth record (i = 4) gets
            // barcode "5".
            mQueryWeightGoodsItemModel.setBarcode(TextUtils.isEmpty(weightGoodsHotkeyModel.getPlu()) ? String.valueOf(i+1) : weightGoodsHotkeyModel.getPlu());//plu
            mQueryWeightGoodsItemModel.setId(String.valueOf(weightGoodsHotkeyModel.getCommodityId()));
            mDatas.add(mQueryWeightGoodsItemModel);
        }
        // The adapter must show the same mDatas that changeDaHuaHotKeyData converts next, so the
        // rows and the upload list match.
        melectronhotkeyuploadadapter.setNewData(mDatas);
        changeDaHuaHotKeyData();

    }

    /**
     * Rebuilds the list of hotkeys to upload from the current rows; it is called after each load
     * or edit so the upload sends what is shown.
     */
    private void changeDaHuaHotKeyData() {
        mDaHuaHotKeyList.clear();
        mDaHuaHotKeyList.addAll(convert(mDatas));
        Logger.t("dzc").d("热键：mDaHuaHotKeyList   size = "+mDaHuaHotKeyList.size()+" content = "+mDaHuaHotKeyList);
    }

    /**
     * On failure mDatas and mDaHuaHotKeyList keep their old contents, and a toast is shown.
     */
    @Override
    public void queryWeightGoodsHotKeyListFail(int code, String msg) {
        hideProgress();
        ToastCommom.ToastShow(mContext, getString(R.string.txt_tv_get_hotkey_fail));
    }
//QueryWeightGoodsHotKeyListView实现 获取热键列表接口 end

//UpdateWeightGoodsHotKeyView实现 修改大华传秤热键接口 start
    /*修改大花电子秤热键*/
    public void updateDaHuaWeightHotKey() {
        // Runs only once the dialog has produced a model; the row in mDatas is not changed until
        // the server confirms.
        if(mUpdateNewModel == null) return;
        UpdateWeightGoodsHotKeyParam mUpdateWeightGoodsHotKeyParam = new UpdateWeightGoodsHotKeyParam();
        // The commodity id is sent as a long made from the string id via SafeUtil.
        mUpdateWeightGoodsHotKeyParam.setCommodityId(SafeUtil.toLong(mUpdateNewModel.getId()));
        mUpdateWeightGoodsHotKeyParam.setHotKey(mUpdateNewModel.getHotkey());
        mUpdateWeightGoodsHotKeyParam.setShopId(WtContext.getInstance().getShopId());
        showProgress();
        updateWeightGoodsHotKeyPresenter.updateWeightGoodsHotKey(mUpdateWeightGoodsHotKeyParam);
    }

    /**
     * Swaps the confirmed model into the edited row at the same index, then refreshes the adapter
     * and the hotkey list.
     */
    @Override
    public void updateWeightGoodsHotKeySuccess(BaseModel result) {
        hideProgress();
        // Remove then add at the same index keeps the list size and every other row's position.
        mDatas.remove(mUpdateNewModelPosition);
        mDatas.add(mUpdateNewModelPosition,mUpdateNewModel);
        Logger.t("dzc").d("修改后的热键列表：mDatas = " + mDatas);
        melectronhotkeyuploadadapter.setNewData(mDatas);
        changeDaHuaHotKeyData();
    }

    /**
     * On failure the row keeps its old goods and only a toast is shown.
     */
    @Override
    public void updateWeightGoodsHotKeyFail(int code, String msg) {
        hideProgress();
        ToastCommom.ToastShow(mContext, getString(R.string.txt_tv_upate_hotkey_fail));
    }
//UpdateWeightGoodsHotKeyView实现 修改大华传秤热键接口 end
    //-------------------------------------------接口调用结束-------------------------------------
    /**
     * 将list的数据转换为List<ElectricScaleDataParam>
     */
    public List<ElectricScaleDataParam> convert(List<QueryWeightGoodsModel.QueryWeightGoodsItemModel> list) {
        // Maps each row to a scale record with name, barcode as PLU, price and hotkey; a null or
        // empty list gives an empty list, never null.
        List<ElectricScaleDataParam> mElectricScaleDataParams = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ElectricScaleDataParam mElectricScaleDataParam = new ElectricScaleDataParam();
                QueryWeightGoodsModel.QueryWeightGoodsItemModel model = list.get(i);
                mElectricScaleDataParam.setName(model.getName());//商品名称
                mElectricScaleDataParam.setPlu(model.getBarcode());//商品条码
                mElectricScaleDataParam.setSellingPrice(model.getSellPrice());//售价
                // The string hotkey is turned into an int through SafeUtil, so "3" becomes 3.
                mElectricScaleDataParam.setHotKey(SafeUtil.toInt(model.getHotkey()));
                mElectricScaleDataParams.add(mElectricScaleDataParam);
            }
        }
        return mElectricScaleDataParams;
    }

    /**
     * Each callback below only posts a handler code, so the handling runs on the handler's thread.
     */
    @Override
    public void onConnectSuccess() {
        handler.sendEmptyMessage(4);
    }

    /**
     * Connect failure uses the same handler case as onException.
     */
    @Override
    public void onConnectFailed() {
        handler.sendEmptyMessage(23);
    }

    /**
     * Leads to the 10 s delayed close in case 15.
     */
    @Override
    public void onUploadGoodsSuccess() {

        handler.sendEmptyMessage(15);
    }

    /**
     * Sends the error type as msg.obj so case 16 can match it.
     */
    @Override
    public void onUploadGoodsFailed(String errtype) {
        Message msg = handler.obtainMessage(16, errtype);
        handler.sendMessage(msg);
    }

    /**
     * The label and onUploadLable callbacks do nothing here.
     */
    @Override
    public void onUploadLabelSuccess() {

    }

    @Override
    public void onUploadLabelFailed() {

    }

    /**
     * Leads to case 12, which starts the goods step.
     */
    @Override
    public void onUploadHotkeySuccess() {
        handler.sendEmptyMessage(12);
    }

    @Override
    public void onUploadHotkeyFailed() {
        // Code 13 shares the failure case of code 23: the progress is hidden and the failure shown.
        handler.sendEmptyMessage(13);

    }

    @Override
    public void onUploadLable() {

    }

    /**
     * Shares case 23 with a failed connect, so an exception also closes the screen.
     */
    @Override
    public void onException() {
        handler.sendEmptyMessage(23);
    }

    /**
     * Counts mDingJianUpWeightList rows whose id converts to a positive long, so rows with id 0
     * are not counted; a null or empty list gives 0.
     */
    private int getDingJianUploadWeightCount(){
        int count = 0;
        if(mDingJianUpWeightList != null && mDingJianUpWeightList.size() != 0){
            for(int j = 0; j < mDingJianUpWeightList.size(); j++){
                QueryWeightGoodsModel.QueryWeightGoodsItemModel mQueryWeightGoodsItemModel = mDingJianUpWeightList.get(j);
                Logger.t("dzc").d("DINGJIAN  ### QueryWeightGoodsItemModel = "+ mQueryWeightGoodsItemModel);
                if(SafeUtil.toLong(mQueryWeightGoodsItemModel.getId()) > 0 && SafeUtil.toLong(mQueryWeightGoodsItemModel.getId()) > 0){
                    count++;
                }
            }
        }
        return count;
    }
}

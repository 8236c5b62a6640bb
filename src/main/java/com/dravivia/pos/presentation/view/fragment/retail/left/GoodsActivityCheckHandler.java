/*
 * Re-checks the promotion data of every coded item on the cashier bill against the server, and
 * rewrites the items whose activity, fold or fold-up values have changed. A static entry point
 * sets a shared busy flag, creates a fresh handler and sends the bill's coded items through a
 * cashier desk presenter. The server's answer is then matched back onto the bill rows on the UI
 * thread. When the check runs for settlement, the settlement page opens at once and a helper flag
 * marks the check as pending; the page is closed again if any item's promotion turned out to have
 * changed. The paths shown end in onComplete, which clears the busy flag and then runs the
 * onSafeComplete hook on the UI thread.
 */
package com.dravivia.pos.presentation.view.fragment.retail.left;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.common.log.util.MLog;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.param.cashier.CheckGoodsActivityInfoParam;
import com.dravivia.pos.main.MainHandler;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.business.common.TimesCardCommon;
import com.dravivia.pos.presentation.view.fragment.common.cashier.CommodifyBillCommonHandler;
import com.dravivia.pos.presentation.view.fragment.retail.left.handler.CommodityBillHelper;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Instances hold no fields of their own; a new one is created for each check so that the callback
 * overload can override onSafeComplete in an anonymous subclass.
 */
public class GoodsActivityCheckHandler  {

    private static final String TAG = GoodsActivityCheckHandler.class.getSimpleName();

    /**
     * 正在校验中
     */
    private static AtomicBoolean checking = new AtomicBoolean(false);

    /**
     * 校验清单商品的促销活动信息，并更新活动信息
     */
    public static void check(BaseCommodityBillFragment context, boolean isSettle) {
        // Entry point without a completion callback. The static checking flag is shared across all
        // instances, and a call made while it is set is dropped with only a log line.
        MLog.d("CommodityActivity", "查询清单中商品的促销活动信息 》》》1");
        if (checking.get()) {
            MLog.d(TAG, "正在校验，请稍后再试...");
            return;
        }
        // The flag stays set until onComplete runs at the end of whichever path the check takes,
        // including the empty-bill, scanned-only and request-failure paths.
        checking.set(true);
        GoodsActivityCheckHandler handler = new GoodsActivityCheckHandler();
        handler.checkGoodsActivityInfo(context, isSettle);
    }

    /**
     * Works like the overload above, but also calls callback.onComplete on the UI thread once the
     * check ends. When the call is dropped because the flag is set, the callback is not invoked at
     * all.
     */
    public static void check(BaseCommodityBillFragment fragment, boolean isSettle, final OnCheckCallback callback) {
        MLog.d("CommodityActivity", "查询清单中商品的促销活动信息 》》》2");
        if (checking.get()) {
            MLog.d(TAG, "正在校验，请稍后再试...");
            return;
        }
        checking.set(true);
        // The override keeps super's behavior and adds the callback; a null callback only means
        // the check runs without notification.
        GoodsActivityCheckHandler handler = new GoodsActivityCheckHandler(){
            @Override
            protected void onSafeComplete() {
                super.onSafeComplete();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        };
        handler.checkGoodsActivityInfo(fragment, isSettle);
    }

    /**
     * Builds the request from the bill, optionally starts settlement, then sends the request
     * unless no item needs checking. Both presenter results end in onComplete, either directly or
     * after onHandleActivityCheckResult.
     */
    protected void checkGoodsActivityInfo(final BaseCommodityBillFragment context, final boolean isSettle) {
        List<CashierCommodityModel> commodityDatas = context.getCommodityDatas();
        // An empty bill ends the check at once, and settlement is not opened even when isSettle is
        // true.
        if (CollectionUtil.isEmpty(commodityDatas)) {
            onComplete();
            return;
        }
        Logger.t("CommodityActivity").d("商品促销活动校验 isSettle = " + isSettle);
        CheckGoodsActivityInfoParam param = new CheckGoodsActivityInfoParam();
        param.setLogin(MemberCache.getInstance().isLogin());

        List<CheckGoodsActivityInfoParam.CommodityBase> commodityList = new ArrayList<>();
        int notFromScanCodeCounter = 0;
        for (CashierCommodityModel commodity : commodityDatas) {
            // Items without a code are left out of the request, so their promotion is never
            // updated here.
            if (commodity.isNoCode()) {
                continue;
            }
            CheckGoodsActivityInfoParam.CommodityBase base = new CheckGoodsActivityInfoParam.CommodityBase();
            base.setShopId(WtContext.getInstance().getShopId());
            base.setId(SafeUtil.toLong(commodity.getCommodityId()));
            base.setBarcode(commodity.getBarCode());
            // A missing parent id is sent as 0.
            base.setParentId(commodity.getParentId() == null ? 0L : commodity.getParentId());
            commodityList.add(base);
            // Only items not added by scanning count toward the check, but scanned items are still
            // sent in the request. Example: three coded items, two scanned and one typed in, give
            // three request entries and a counter of 1, so the request is made.
            Boolean fromScanCode = commodity.getFromScanCodeAdd();
            if (fromScanCode != null && fromScanCode) {
                // 扫码添加的商品，不计入需要校验的商品数
            } else {
                notFromScanCodeCounter ++;
            }
        }
        param.setCommodityBases(commodityList);

        // Settlement starts before the server answers; if the answer shows changed promotions,
        // onHandleActivityCheckResult closes the settlement page again.
        if (isSettle) {
            // The pending flag is raised only when a request will really be sent, and each path
            // after a sent request that runs with isSettle clears it again.
            if (!CollectionUtil.isEmpty(commodityList) && notFromScanCodeCounter > 0) {
                // 如果存在需要校验活动信息的商品，才标记为校验中
                CommodityBillHelper.getInstance().setActivityChecking(true);
            }
            // Bills that consume a times card settle with the times-card order type; all other
            // bills use the plain cashier type.
            if (TimesCardCommon.isContainTimesCardConsume(context.getCanSettleGoods())) {
                context.goToSettle(OrderType.TYPE_cikaxiaofie);
            } else {
                context.goToSettle(OrderType.TYPE_CASHIER);
            }
        }

        Logger.d("商品促销活动校验 ### notFromScanCodeCounter = " + notFromScanCodeCounter);
        // 全部为扫码商品，直接校验完毕
        if (notFromScanCodeCounter == 0) {
            Logger.d("商品促销活动校验 ### 没有可校验的商品，商品均来自扫码添加，不做活动校验处理");
            // If every item was scanned, the check ends without a request; since the pending flag
            // was not raised in this case, there is nothing to clear.
            onComplete();
            return;
        }

        // The view callbacks capture context and isSettle, so the answer is applied to the same
        // fragment and mode that started the check.
        CashierDeskPreseter presenter = new CashierDeskPreseterImpl(
                RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(),
                new CashierDeskPreseter.CheckGoodsActivityInfoView() {
                    @Override
                    public void checkGoodsActivityInfoSuccess(final List<CheckGoodsActivityInfoParam.CommodityResult> list) {
                        // An empty answer means there is nothing to update, so the pending flag is
                        // cleared here because this path skips the result handler.
                        if (CollectionUtil.isEmpty(list)) {
                            if (isSettle) {
                                // 活动校验标识清除
                                CommodityBillHelper.getInstance().setActivityChecking(false);
                            }
                            GoodsActivityCheckHandler.this.onComplete();
                            return;
                        }
                        // The result is matched on the UI thread, where the bill list is changed.
                        MainHandler.runOnUiThread(() -> onHandleActivityCheckResult(context, list, isSettle));
                    }

                    @Override
                    public void checkGoodsActivityInfoFail(int code, String message) {
                        // The presenter's failure message is shown as is, and the bill is left
                        // unchanged.
                        ToastCommom.ToastShow(message);
                        if (isSettle) {
                            // 活动校验标识清除
                            CommodityBillHelper.getInstance().setActivityChecking(false);
                        }
                        GoodsActivityCheckHandler.this.onComplete();
                    }
                });

        if (CollectionUtil.isEmpty(commodityList)) {
            Logger.d("商品促销活动校验 ### 没有可校验的商品");
            onComplete();
            return;
        }
        Logger.t("CommodityActivity").d("执行商品促销活动校验接口请求 》》》");
        // The answer comes back through the view callbacks defined above.
        presenter.checkGoodsActivityInfo(param);
    }

    /**
     * 清单商品列表更新活动信息
     * @param list 活动信息交验结果
     */
    private void onHandleActivityCheckResult(final BaseCommodityBillFragment context,
                                             final List<CheckGoodsActivityInfoParam.CommodityResult> list,
                                             final boolean isSettle) {
        // Reads the bill again because it may have changed while the request ran; an empty bill
        // only clears the flag and ends the check.
        List<CashierCommodityModel> commodityList = context.getCommodityDatas();
        if (CollectionUtil.isEmpty(commodityList)) {
            if (isSettle) {
                // 活动校验标识清除
                CommodityBillHelper.getInstance().setActivityChecking(false);
            }
            onComplete();
            return;
        }

        List<CashierCommodityModel> changedCommodityList = new ArrayList<>();
        // map keeps the first row for each commodity id, while map1 collects any later rows with
        // the same id that were not merged into it. Example: rows with ids 5, 7, 5, 5 give map {5:
        // first row, 7: second row} and map1 {5: [third row, fourth row]}.
        Map<Long, CashierCommodityModel> map = new HashMap<>();
        Map<Long, List<CashierCommodityModel>> map1 = new HashMap<>();
        for (CashierCommodityModel model : commodityList) {
            if(model == null) {
                continue;
            }

            // 缓存方便查询结果
            long commodityId = SafeUtil.toLong(model.getCommodityId());
            if (!map.containsKey(commodityId)) {
                map.put(commodityId, model);
            } else {
                if (!map1.containsKey(commodityId)) {
                    List<CashierCommodityModel> list1 = new ArrayList<>();
                    list1.add(model);
                    map1.put(commodityId, list1);
                } else {
                    List<CashierCommodityModel> list1 = map1.get(commodityId);
                    if(list1 != null) {
                        list1.add(model);
                    } else {
                        list1 = new ArrayList<>();
                        list1.add(model);
                    }
                    map1.put(commodityId, list1);
                }
            }
        }

        // index counts every result, including those with no matching row, so the logged number is
        // the result's position in the server list.
        int index = 0;
        for (CheckGoodsActivityInfoParam.CommodityResult r : list) {
            CashierCommodityModel data = map.get(r.getId());
            List<CashierCommodityModel> list1 = map1.get(r.getId());
            index++;
            // Results for ids that are no longer on the bill are skipped.
            if (data == null) {
                continue;
            }

            Logger.t("CommodityActivity").d("商品促销活动校验 ### 序号 = " + index
                    + " ### commodityName = " + data.getCommodityName() + " isSettle = " + isSettle);
            Logger.t("CommodityActivity").d("原始活动 activityName = " + data.getActivityName()
                    + " activityId = " + data.getActivityId()
                    + " fold = " + data.getFold() + " foldUpFold = " + data.getFoldUpFold());
            Logger.t("CommodityActivity").d("最新活动 activityName = " + r.getActivityName()
                    + " activityId = " + r.getActivityId()
                    + " fold = " + r.getFold() + " foldUpFold = " + r.getFoldUpFold());

            // Results with an id of 0 or below are not applied.
            if (SafeUtil.toLong(data.getCommodityId()) == r.getId() && r.getId() > 0) {
                // A row counts as changed when its activity id, fold or fold-up fold differs from
                // the result; the activity name alone is not compared.
                if (data.getActivityId() == r.getActivityId() && data.getFold() == r.getFold() && data.getFoldUpFold() == r.getFoldUpFold()) {
                    Logger.t("CommodityActivity").d("商品促销活动校验 ### 结果 ### 活动正常");
                } else {
                    Logger.t("CommodityActivity").d("商品促销活动校验 ### 结果 ### 活动改变");
                    // The row is recorded before it is rewritten, so the size of
                    // changedCommodityList is the number of rows whose promotion was replaced, and
                    // that number is shown to the cashier.
                    changedCommodityList.add(data);
                    // 活动信息更新
                    data.setActivityId(r.getActivityId());
                    data.setActivityName(r.getActivityName());
                    data.setFold(r.getFold());
                    // After the new activity values are copied, the sale price is recomputed first
                    // and then the discount amount, the same order used for the duplicate rows
                    // below.
                    data.setFoldUpFold(r.getFoldUpFold());
                    // 促销售价更新
                    CommodifyBillCommonHandler.updateCommoditySalePrice(data);
                    // 减免金额更新
                    CommodifyBillCommonHandler.updateCommodityDisscountAmount(data);
                }

                // Duplicate rows with the same id get the same comparison and update as the first
                // row.
                if (list1 != null && list1.size() > 0) {
                    Logger.t("CommodityActivity").d("商品促销活动校验 ### 存在相同商品ID，但是没有合并到一起的商品需要处理... alikeCommodities.size = " + list1.size());
                    for (CashierCommodityModel data1 : list1) {
                        if (data1.getActivityId() == r.getActivityId() && data1.getFold() == r.getFold() && data1.getFoldUpFold() == r.getFoldUpFold()) {
                            Logger.t("CommodityActivity").d("商品促销活动校验 ### 结果 ### 活动正常");
                        } else {
                            Logger.t("CommodityActivity").d("商品促销活动校验 ### 结果 ### 活动改变");
                            changedCommodityList.add(data1);
                            // 活动信息更新
                            data1.setActivityId(r.getActivityId());
                            data1.setActivityName(r.getActivityName());
                            data1.setFold(r.getFold());
                            data1.setFoldUpFold(r.getFoldUpFold());
                            // 促销售价更新
                            CommodifyBillCommonHandler.updateCommoditySalePrice(data1);
                            // 减免金额更新
                            CommodifyBillCommonHandler.updateCommodityDisscountAmount(data1);
                        }
                    }
                    // 移除
                    map1.remove(r.getId());
                    // Because the duplicate list has just been removed from map1, a second result
                    // with the same id would only re-check the first row.
                    Logger.t("CommodityActivity").d("商品促销活动校验 ### 存在相同商品ID，但是没有合并到一起的商品需要处理，处理完成，将这些商品移除匹配缓存区...");
                }
            }
        }

        // Matching is finished; the list refresh and the settlement handling are posted to the UI
        // thread.
        MainHandler.runOnUiThread(() -> {
            Logger.t("CommodityActivity").d("处理商品促销活动校验结果 ### 活动失效的商品数据 = " + changedCommodityList.size());
            // Activity relations are rebuilt only after all rows are updated, and the list is
            // redrawn afterwards; when nothing changed, neither step runs.
            if (changedCommodityList.size() > 0) {
                // 商品活动都更新完毕了，更新一下活动关联关系
                context.setRelationInfo();
                // 更新ListView UI
                context.refreshListUI();
            }

            // In settlement mode the pending flag is cleared whether or not anything changed.
            // Outside settlement, the times card list is refreshed with the whole bill instead.
            if (isSettle) {
                // 活动校验标识清除
                CommodityBillHelper.getInstance().setActivityChecking(false);
                if (changedCommodityList.size() > 0) {
                    // 弹出一个提示
                    Context context1 = context.getContext();
                    // The toast fills the changed-row count into a format string resource.
                    ToastCommom.ToastShow(context1, String.format(context1.getString(R.string.cashier_text_activity_invalid_commodity), changedCommodityList.size()));
                    // 刷新右侧商品列表
                    context.onRefreshRightCommodityData();
                    // 关闭结算页面
                    Logger.t("CommodityActivity").d("处理商品促销活动校验结果 ### 存在促销活动失效的商品，关闭结算页面...");
                    // The settlement page opened in checkGoodsActivityInfo may not exist yet; in
                    // that case, closing it is retried once through the main handler after 500 ms.
                    if (CashierSettlementActivity.instance != null) {
                        CashierSettlementActivity.instance.finish();
                    } else {
                        // 页面实例尚未创建时延迟关闭
                        MainHandler.get().postDelayed(CashierSettlementActivity::close, 500);
                    }
                }
            } else {
                // 刷新计次卡列表
                context.setupUseTimesCardBatchCommodity(commodityList);
            }

            // The busy flag is cleared only after the UI updates above have run.
            onComplete();
        });
    }

    /**
     * 校验完成，修改校验标识
     */
    private void onComplete() {
        // Clears the busy flag on the calling thread, which can be a presenter callback thread,
        // before posting onSafeComplete to the UI thread. A new check can therefore start before
        // the hook has run.
        checking.set(false);
        MainHandler.runOnUiThread(this::onSafeComplete);
    }

    /**
     * UI线程执行，处理更新相关UI
     */
    protected void onSafeComplete() {

    }

    /**
     * Notified through the callback overload of check once a check has ended, whatever its
     * outcome.
     */
    public interface OnCheckCallback {
        void onComplete();
    }
}

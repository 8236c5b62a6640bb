/*
 * Supplies the ids and localized labels for the take-out order status filter and keeps a
 * PullDownCheckView02 in step with the shop's pickup setting. queryTakeOutSetting runs an
 * asynchronous TakeOutSettingQueryHandler, and only when the pickup flag changes does it rebuild
 * the view's items. getOrderTypeIds and getOrderTypeTexts must stay parallel: index i of one pairs
 * with index i of the other, and both switch on the same flag. setPdcvSelOrderTypeView must be
 * called first, or no query is made.
 */
package com.dravivia.pos.presentation.view.fragment.takeout;

import android.content.Context;
import android.content.res.Resources;

import com.orhanobut.logger.Logger;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.takeout.TakeOutSettingModel;
import com.dravivia.pos.presentation.view.component.PullDownCheckView02;

/**
 * 类描述：外卖订单状态Datasource
 */
public class TakeOutOrderTypeDatasource {
    private static final String TAG = "TakeOutOrderTypeData";

    /**
     * Starts false, so the shorter lists are in effect until a successful query reports support;
     * it changes only in onSuccess.
     */
    private boolean isCurrentConfigWithSupportShopYourSelf = false;

    /**
     * Target view that is updated on a flag change; it is checked again in the callback because
     * the query completes later.
     */
    private PullDownCheckView02 mPdcvSelOrderTypeView;

    public void queryTakeOutSetting(final Context mContext) {
        // Without a view there is nothing to update, so the network query is skipped.
        if (mPdcvSelOrderTypeView == null) {
            return;
        }
        new TakeOutSettingQueryHandler() {
            @Override
            protected void onSuccess(TakeOutSettingModel model) {
                super.onSuccess(model);

                // sendSettingUser is a boxed value: null and every value other than 1 mean not
                // supported.
                boolean isSurpport = model.getSendSettingUser() != null
                        && model.getSendSettingUser() == 1;
                Logger.t(TAG).d("查询配送方式是否支持到店自提... isSurpport = " + isSurpport);

                // The view is rebuilt only when the flag flips, e.g. false to true; a repeated
                // result equal to the current flag leaves the view as it is.
                boolean isDataChange = false;
                if (isSurpport && !isCurrentConfigWithSupportShopYourSelf) {
                    isCurrentConfigWithSupportShopYourSelf = true;
                    isDataChange = true;

                } else if (!isSurpport && isCurrentConfigWithSupportShopYourSelf) {
                    isCurrentConfigWithSupportShopYourSelf = false;
                    isDataChange = true;
                }
                if (isDataChange && mPdcvSelOrderTypeView != null) {
                    // 9 and 8 are the lengths of the arrays returned for each flag state below.
                    mPdcvSelOrderTypeView.setDefaultSelectItemCount(isCurrentConfigWithSupportShopYourSelf ? 9 : 8);
                    mPdcvSelOrderTypeView.setCheckItemDatas(getOrderTypeIds(), getOrderTypeTexts(mContext));
                }
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);

                Logger.t(TAG).d("查询外卖配置 查询失败... code = " + errCode + " " +
                        " message = " + errMsg);
            }
        }.query();
    }

    public long[] getOrderTypeIds() {
        if (isCurrentConfigWithSupportShopYourSelf) {
            // The extra id 10 sits at index 4, where it pairs with the wait-delivery text in the
            // supported list.
            return new long[]{0,2,3,4,10,5,6,7,8};
        }
        return new long[]{0,2,3,4,5,6,7,8};
    }

    /**
     * Strings are read from resources on each call, so they follow the current locale.
     */
    public String[] getOrderTypeTexts(Context mContext) {
        Resources res = mContext.getResources();
        if (isCurrentConfigWithSupportShopYourSelf) {
            return new String[]{
                    res.getString(R.string.cashier_text_take_order_status_all),
                    res.getString(R.string.cashier_text_take_order_status_wait_receipt),
                    res.getString(R.string.cashier_text_take_order_status_order_over_time),
                    res.getString(R.string.cashier_text_take_order_status_order_refuse),
                    res.getString(R.string.cashier_text_take_order_status_order_wait_delivery),
                    res.getString(R.string.cashier_text_take_order_status_order_receipted),
                    res.getString(R.string.cashier_text_take_order_status_order_refunding),
                    res.getString(R.string.cashier_text_take_order_status_order_refund_success),
                    res.getString(R.string.cashier_text_take_order_status_order_refund_fail)
            };
        }
        // The same order as the supported list minus the wait-delivery entry, matching the eight
        // ids.
        return new String[]{
                res.getString(R.string.cashier_text_take_order_status_all),
                res.getString(R.string.cashier_text_take_order_status_wait_receipt),
                res.getString(R.string.cashier_text_take_order_status_order_over_time),
                res.getString(R.string.cashier_text_take_order_status_order_refuse),
                res.getString(R.string.cashier_text_take_order_status_order_receipted),
                res.getString(R.string.cashier_text_take_order_status_order_refunding),
                res.getString(R.string.cashier_text_take_order_status_order_refund_success),
                res.getString(R.string.cashier_text_take_order_status_order_refund_fail)
        };
    }

    public void setPdcvSelOrderTypeView(PullDownCheckView02 pdcvSelOrderTypeView) {
        this.mPdcvSelOrderTypeView = pdcvSelOrderTypeView;
    }
}

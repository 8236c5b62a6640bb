/*
 * Checks how close the current shop's service is to its end date and opens the renew fee dialog
 * when needed. execute queries the shop info with the ids from WtContext. The answer's end date
 * becomes a day count, which is logged. When showDialog is set and the count is at most
 * REMIND_DAYS, it opens a renew dialog of type 1.
 */
package com.dravivia.pos.presentation.view.dialog.renewfee;

import android.app.Activity;
import android.text.TextUtils;

import com.dravivia.common.log.util.MLog;
import com.dravivia.common.network.IRequestCallback;
import com.dravivia.pos.data.net_for_new.service.RequestManager;
import com.dravivia.pos.domain.model.model.account.ShopInfoBean;
import com.dravivia.pos.main.config.WtContext;

import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * 店铺软件服务到期检查: 查询当前店铺的到期日, 已到期或 {@link #REMIND_DAYS} 天内到期时打开续费弹窗.
 * 已到期时弹窗不可取消, 只有续费成功才关闭
 */
public class ShopExpireService {

    private static final String TAG = "ShopExpireService";
    private static final int REMIND_DAYS = 7;

    private final Activity activity;

    public ShopExpireService(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param showDialog 到期或将到期时是否打开续费弹窗
     */
    public void execute(boolean showDialog) {
        WtContext context = WtContext.getInstance();
        // The last argument of queryShopInfo tells whether the current shop id equals the total
        // shop id.
        RequestManager.newInstance().addCallback(new IRequestCallback<ShopInfoBean>() {
            @Override
            public void onSuccess(ShopInfoBean shopInfoBean) {
                Integer expireDays = checkExpireDays(shopInfoBean);
                MLog.d(TAG, "店铺到期检查 : 剩余天数 = " + expireDays);
                // No dialog opens when one was not asked for, when the date is unknown, when more
                // than seven days remain, or when the activity is finishing, since a dialog cannot
                // be shown on a finishing activity.
                if (!showDialog || expireDays == null || expireDays > REMIND_DAYS || activity.isFinishing()) {
                    return;
                }
                // The dialog is cancelable while the count is zero or more: three days left gives
                // a cancelable dialog, while one day past (-1) gives one that cannot be cancelled.
                new RenewFeeDialog(activity, shopInfoBean, 1, expireDays >= 0).show();
            }

            @Override
            public void onError(int code, String msg) {
                MLog.d(TAG, "店铺到期检查 : 查询店铺信息失败 " + code + " " + msg);
            }
        }).queryShopInfo(context.getShopId(), context.getCashierId(), context.getTotalShopId() == context.getShopId());
    }

    /**
     * 距到期日的天数: 今天到期为 0, 已过期为负; 没有店铺信息或到期日时为 null
     */
    public static Integer checkExpireDays(ShopInfoBean shopInfoBean) {
        if (shopInfoBean == null || TextUtils.isEmpty(shopInfoBean.getOutDate())) {
            return null;
        }
        try {
            // Only the first ten characters, the yyyy-MM-dd part, are parsed, so a trailing time
            // is ignored; an unparsable date gives null.
            LocalDate outDate = LocalDate.parse(shopInfoBean.getOutDate().substring(0, 10));
            // The count runs from today to the end date, so a date still ahead is positive.
            return Days.daysBetween(LocalDate.now(), outDate).getDays();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

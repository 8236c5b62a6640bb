/*
 * Queries a shop's operate status and shows the shop-expired dialog. Both query overloads send one
 * GET request and hand the result to an IQueryCallback. A response without data goes to onError
 * just like a failed request, so onSuccess never gets a null-free guarantee beyond hasData.
 */
package com.dravivia.pos.presentation.view.business.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.dravivia.ai.self.cashier.model.BaseModel;
import com.dravivia.network.http.Http;
import com.dravivia.network.http.Request;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.ShopOperateStatusModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.url.WtUrl;

/**
 * 门店营业状态: operateStatus 为 2 时门店已到期, 不能进入 (由调用方弹出到期提示)
 */
public class ShopOperateStatusManager {

    public interface IQueryCallback {
        void onSuccess(ShopOperateStatusModel model);

        void onError();
    }

    /** 查询当前门店 */
    public void query(IQueryCallback callback) {
        // Uses the shop id held in WtContext at the time of the call.
        query(WtContext.getInstance().getShopId(), callback);
    }

    public void query(long shopId, IQueryCallback callback) {
        Request request = Request.paramRequest(WtUrl.QUERY_SHOP_OPERATE_STATUS).addParam("shopId", shopId);
        Http.get().get(request, new Http.Callback<BaseModel<ShopOperateStatusModel>>() {
            @Override
            public void onSuccess(BaseModel<ShopOperateStatusModel> model) {
                // A reply that has no data is treated as a failure, with no code or message passed
                // on.
                if (model.hasData()) {
                    callback.onSuccess(model.data);
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The error code and message are dropped; IQueryCallback.onError takes no
                // arguments.
                callback.onError();
            }
        });
    }

    /** 门店到期提示; context 为空时用最上层的页面 */
    public static void showShopExpiredDialog(Context context) {
        // Any context that is not an Activity, such as the application context, is replaced by the
        // top activity, because an AlertDialog needs an activity window.
        Context ctx = context instanceof Activity ? context : ActivityUtils.getTopActivity();
        // With no activity available, no dialog is shown and nothing is reported.
        if (ctx == null) return;
        // The confirm button has no listener; it only closes the dialog.
        new AlertDialog.Builder(ctx)
                .setTitle(R.string.txt_shop_expired_title)
                .setMessage(R.string.txt_shop_expired_message)
                .setPositiveButton(R.string.cashier_text_table_tips_confrim, null)
                .show();
    }
}

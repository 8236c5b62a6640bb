/*
 * Sends one PLU message per weighed item over the base class's connection and reports progress to
 * mPluUpCallback.
 */
package com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.handler.impl;

import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.bean.DaHuaDataParam;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.config.PLUDaHuaUtil;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.handler.DaHuaBaseHandler;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 大华电子秤 称重商品PLU下发: 每个商品一条指令，逐条回报进度
 */
public class DaHuaPlulHandler extends DaHuaBaseHandler {

    @Override
    protected void send(OutputStream out) throws IOException {
        // mWeights must be set before invoke. An empty list sends nothing and reports success at
        // once.
        int total = mWeights.size();
        for (int i = 0; i < total; i++) {
            DaHuaDataParam param = mWeights.get(i);
            // Progress is reported before each write. With three items it reports (3,1), (3,2),
            // (3,3). If the second write fails, (3,2) has already been reported before the error.
            if (mPluUpCallback != null) {
                mPluUpCallback.progress(total, i + 1);
            }
            write(out, PLUDaHuaUtil.getPLUMessage(param.getPlu2(), param.getSellingPrice(), param.getName()));
        }
        if (mPluUpCallback != null) {
            mPluUpCallback.success();
        }
    }

    @Override
    protected void onSendError(String errorMsg) {
        if (mPluUpCallback != null) {
            mPluUpCallback.error(errorMsg);
        }
    }
}

/*
 * Declares the weighing-goods and scale-hotkey requests of the settings screen. Each request is
 * paired with a nested view interface that receives either the result or an error code and
 * message. The implementation casts its single view to the interface that matches the method
 * called. A caller must therefore pass a view implementing the interface of every method it
 * invokes.
 */
package com.dravivia.pos.presentation.presenter;

import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.model.setting.QueryWeightGoodsModel;
import com.dravivia.pos.domain.model.model.setting.WeightGoodsHotkeyModel;
import com.dravivia.pos.domain.model.param.setting.QueryWeightGoodsHotKeyParam;
import com.dravivia.pos.domain.model.param.setting.QueryWeightGoodsParam;
import com.dravivia.pos.domain.model.param.setting.UpdateWeightGoodsHotKeyParam;
import com.dravivia.pos.presentation.view.BaseView;

import java.util.List;

/**
 * 设置: 称重商品与电子秤热键
 */
public interface SettingPresenter {

    void queryWeightGoods(QueryWeightGoodsParam param);

    void queryWeightGoodsHotKeyList(QueryWeightGoodsHotKeyParam param);

    void updateWeightGoodsHotKey(UpdateWeightGoodsHotKeyParam param);

    interface QueryWeightGoodsView extends BaseView {
        void queryWeightGoodsSuccess(QueryWeightGoodsModel result);

        /**
         * code and msg are passed through unchanged from the interactor's onError.
         */
        void queryWeightGoodsFail(int code, String msg);
    }

    interface QueryWeightGoodsHotKeyListView extends BaseView {
        void queryWeightGoodsHotKeyListSuccess(List<WeightGoodsHotkeyModel> result);

        void queryWeightGoodsHotKeyListFail(int code, String msg);
    }

    interface UpdateWeightGoodsHotKeyView extends BaseView {
        void updateWeightGoodsHotKeySuccess(BaseModel result);

        void updateWeightGoodsHotKeyFail(int code, String msg);
    }
}

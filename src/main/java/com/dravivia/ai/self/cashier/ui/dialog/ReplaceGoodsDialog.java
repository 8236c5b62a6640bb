/*
 * Lets the user swap one recognition box for a different goods item. candidates puts goods whose
 * barcode matches a code from xiangShi first, in xiangShi order, then every other store item, and
 * leaves out goods carrying the recognized code. Choosing one builds a new AiRecognitionResult
 * with that item's code, name, price and image but the old box and similar list. The new result
 * goes to the callback together with index, and then the dialog closes.
 */
package com.dravivia.ai.self.cashier.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dravivia.ai.sdk.aidl.AiRecognitionResult;
import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.common.AiSdkTool;
import com.dravivia.ai.self.cashier.common.PriceTool;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 替换识别结果: 先列出识别给出的相似商品 (xiangShi "编码_..."), 其后是门店其他商品; 选中的商品替换该识别框
 */
public class ReplaceGoodsDialog extends BaseAiDialog {
    private final AiRecognitionResult result;
    /**
     * The box's position among the caller's results; it is passed back unchanged so the caller
     * knows which box to replace.
     */
    private final int index;
    private ResultCallback resultCallback;

    public ReplaceGoodsDialog(Activity activity, AiRecognitionResult result, int index) {
        super(activity);
        this.result = result;
        this.index = index;
    }

    public void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rows = setListContent(R.string.yg_ai_replace_goods_title);
        for (CashierCommodityModel goods : candidates()) {
            addButton(rows, goods.getCommodityName() + "  " + PriceTool.formatYuan(goods.getCommoditySalesPrice()), v -> replace(goods));
        }
    }

    private List<CashierCommodityModel> candidates() {
        List<String> codes = new ArrayList<>();
        if (result.xiangShi != null) {
            for (String similar : result.xiangShi) {
                // The code is the text before the first underscore, so "A1_B" gives "A1", and a
                // value with no underscore is used whole.
                int end = similar.indexOf('_');
                codes.add(end < 0 ? similar : similar.substring(0, end));
            }
        }
        List<CashierCommodityModel> list = new ArrayList<>();
        for (String code : codes) {
            for (CashierCommodityModel goods : AiSdkTool.allGoodsList) {
                // Duplicate checks use the model's equals, and because the outer loop runs over
                // codes, the similar goods keep xiangShi order.
                if (code.equals(goods.getBarCode()) && !code.equals(result.getGoodsCode()) && !list.contains(goods)) list.add(goods);
            }
        }
        for (CashierCommodityModel goods : AiSdkTool.allGoodsList) {
            // String.valueOf turns a null barcode into the text "null" instead of throwing, so
            // goods without a barcode stay in the list.
            if (!list.contains(goods) && !String.valueOf(goods.getBarCode()).equals(result.getGoodsCode())) list.add(goods);
        }
        return list;
    }

    private void replace(CashierCommodityModel goods) {
        // A new result is built instead of editing the original, so the caller's result is
        // untouched until the callback acts.
        AiRecognitionResult replaced = new AiRecognitionResult();
        replaced.setGoodsCode(goods.getBarCode());
        replaced.setGoodsName(goods.getCommodityName());
        replaced.setUnitPrice(goods.getCommoditySalesPrice());
        replaced.setImageUrl(goods.getCommodityImageUrl());
        replaced.left = result.left;
        replaced.top = result.top;
        replaced.right = result.right;
        replaced.bottom = result.bottom;
        // The same similar list is carried over, so the replaced box offers the same candidates if
        // it is replaced again.
        replaced.xiangShi = result.xiangShi;
        if (resultCallback != null) {
            resultCallback.onResult(replaced, index);
        }
        dismiss();
    }

    public interface ResultCallback {
        void onResult(AiRecognitionResult result, int index);
    }
}

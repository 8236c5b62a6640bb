package com.dravivia.pos.presentation.view.fragment.setting.pricelabel;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravivia.pos.domain.model.model.setting.CustPriceLabelModel;
import com.dravivia.printer.universal.view.LabelAttr;
import com.dravivia.printer.universal.view.SubLabelItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 价签模板缓存 (SharedPreferences 中的 JSON)。没有缓存时为一个默认模板: 40mm x 30mm，品名、售价、条码
 */
public class PriceLabelTemplateCacheHelper {

    private static final String KEY = "price_label_templates";
    private static final PriceLabelTemplateCacheHelper INSTANCE = new PriceLabelTemplateCacheHelper();

    public static PriceLabelTemplateCacheHelper getInstance() {
        return INSTANCE;
    }

    public synchronized List<CustPriceLabelModel> getTemplate(Context context) {
        String json = SPUtils.getInstance().getString(KEY, "");
        if (json.isEmpty()) {
            return new ArrayList<>(Arrays.asList(defaultTemplate()));
        }
        return new Gson().fromJson(json, new TypeToken<List<CustPriceLabelModel>>() {}.getType());
    }

    public synchronized void setTemplateCache(List<CustPriceLabelModel> templates) {
        SPUtils.getInstance().put(KEY, new Gson().toJson(templates));
    }

    private static CustPriceLabelModel defaultTemplate() {
        CustPriceLabelModel model = new CustPriceLabelModel();
        // the built-in template: its list entry shows the bundled preview image
        model.setId(1524551166169L);
        model.setUpdateTime(1524878689556L);
        model.setName("默认价签");
        model.setLabelWidth(40);
        model.setLabelHeight(30);
        model.setLabelInterval(2);
        model.setPrinterDpi(200);
        model.setSelected(true);
        model.setLabelData(new ArrayList<>(Arrays.asList(
                new SubLabelItem(LabelAttr.GOOD_NAME.getValue(), null, 16, 16, 1),
                new SubLabelItem(LabelAttr.GOOD_SELL_PRICE.getValue(), null, 16, 72, 2),
                new SubLabelItem(LabelAttr.GOOD_BARCODE.getValue(), null, 16, 144, 1))));
        return model;
    }
}

/*
 * A singleton that stores the price-label template list as one JSON string in global settings and
 * reads it back. getSelectTemplate scans that list for a template marked as selected. When nothing
 * is stored, or the stored JSON parses to null, a one-element list with the default template is
 * returned. So getTemplate never returns null.
 */
package com.dravivia.pos.presentation.view.fragment.setting.pricelabel;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravivia.pos.domain.model.model.setting.CustPriceLabelModel;
import com.dravivia.pos.main.utils.SPGlobalUtils;
import com.dravivia.printer.universal.view.LabelAttr;
import com.dravivia.printer.universal.view.SubLabelItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 价签模板缓存: 价签设置页保存的模板列表(JSON 存于本地设置), 结算打印价签时取选中的模板。
 * 没有保存过时为一个默认模板: 40mm x 30mm，品名、售价、条码
 */
public class PriceLabelTemplateCacheHelper {

    private static final String KEY_TEMPLATES = "PRICE_LABEL_TEMPLATES";
    private static final PriceLabelTemplateCacheHelper INSTANCE = new PriceLabelTemplateCacheHelper();
    private final Gson gson = new Gson();

    public static PriceLabelTemplateCacheHelper getInstance() {
        return INSTANCE;
    }

    public List<CustPriceLabelModel> getTemplate(Context context) {
        String json = (String) SPGlobalUtils.get(KEY_TEMPLATES, "");
        List<CustPriceLabelModel> templates = json.isEmpty() ? null
                : gson.fromJson(json, new TypeToken<List<CustPriceLabelModel>>() { }.getType());
        // Each call parses the JSON again or builds a new default list. Edits to the returned list
        // are therefore lost unless it is passed to setTemplateCache.
        return templates == null ? new ArrayList<>(Arrays.asList(defaultTemplate())) : templates;
    }

    public void setTemplateCache(List<CustPriceLabelModel> templates) {
        // Overwrites the whole stored list. An empty list is stored as "[]", which reads back as
        // an empty list, not as the default template.
        SPGlobalUtils.put(KEY_TEMPLATES, gson.toJson(templates));
    }

    /** 选中的模板, 没有时为 null */
    public CustPriceLabelModel getSelectTemplate(Context context) {
        for (CustPriceLabelModel template : getTemplate(context)) {
            // The first selected template wins. If no template is marked selected, the result is
            // null even when templates exist.
            if (template.isSelected()) {
                return template;
            }
        }
        return null;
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
        // The default label shows three elements: name, sell price and barcode.
        model.setLabelData(new ArrayList<>(Arrays.asList(
                new SubLabelItem(LabelAttr.GOOD_NAME.getValue(), null, 16, 16, 1),
                new SubLabelItem(LabelAttr.GOOD_SELL_PRICE.getValue(), null, 16, 72, 2),
                new SubLabelItem(LabelAttr.GOOD_BARCODE.getValue(), null, 16, 144, 1))));
        return model;
    }
}

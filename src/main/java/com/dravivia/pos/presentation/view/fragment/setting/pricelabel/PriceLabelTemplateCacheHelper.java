package com.dravivia.pos.presentation.view.fragment.setting.pricelabel;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravivia.pos.domain.model.model.setting.CustPriceLabelModel;
import com.dravivia.pos.main.utils.SPGlobalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 价签模板缓存: 价签设置页保存的模板列表(JSON 存于本地设置), 结算打印价签时取选中的模板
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
        return templates == null ? new ArrayList<>() : templates;
    }

    public void setTemplateCache(List<CustPriceLabelModel> templates) {
        SPGlobalUtils.put(KEY_TEMPLATES, gson.toJson(templates));
    }

    /** 选中的模板, 没有时为 null */
    public CustPriceLabelModel getSelectTemplate(Context context) {
        for (CustPriceLabelModel template : getTemplate(context)) {
            if (template.isSelected()) {
                return template;
            }
        }
        return null;
    }
}

package com.dravivia.pos.presentation.view.dialog.member.attr;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.member.MemberDetailInfo;
import com.dravivia.pos.domain.model.model.member.MemberInfoAttr;

import java.util.Arrays;
import java.util.List;

/**
 * 会员详情里按字段配置显示的行: 会员资料中该字段的值 (自定义字段在 properties 里, 按名称)
 */
public class MemberInfoAttrHandler {
    /** Fields the detail dialog already shows in its header or fixed rows. */
    private static final List<String> SHOWN = Arrays.asList("phone", "name", "gender", "birthDay", "status", "level", "pointExPiredDate", "nfcCardNo");

    /** The row of this field, or null for a field shown elsewhere. */
    public static MemberDetailInfo createItem(MemberInfoAttr attr, MemberInfoModel model) {
        if (attr == null || model == null || SHOWN.contains(attr.getName())) {
            return null;
        }
        return MemberDetailInfo.make(attr.getKey(), valueOf(model, attr), true);
    }

    /** The member's value of the field, read by the field name from the member's data. */
    static String valueOf(MemberInfoModel model, MemberInfoAttr attr) {
        JsonObject member = new Gson().toJsonTree(model).getAsJsonObject();
        JsonElement value = member.get(attr.getName());
        if (attr.getType() == 2 && member.has("properties") && member.get("properties").isJsonArray()) {
            for (JsonElement property : member.getAsJsonArray("properties")) {
                JsonObject p = property.getAsJsonObject();
                if (p.has("name") && p.get("name").getAsString().equals(attr.getKey())) {
                    value = p.get("value");
                }
            }
        }
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
    }
}

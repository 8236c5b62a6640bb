/*
 * Builds a goods check after a member logs in. Shop id, hq id, member level and member flag are
 * set directly, and makeParam copies in the cart's commodity ids.
 */
package com.dravivia.pos.domain.model.param.cashier;

import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckGoodsAfterMemberLoginParam implements Serializable {

    private long shopId;
    private long hqId;
    private Long memberLevel;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setHqId(long hqId) {
        this.hqId = hqId;
    }

    public void setMemberLevel(Long memberLevel) {
        this.memberLevel = memberLevel;
    }

    private boolean member;
    private List<Long> commodityIds;

    public void setMember(boolean member) {
        this.member = member;
    }

    /** Puts the ids of the cart's goods into {@code param}. */
    public void makeParam(CheckGoodsAfterMemberLoginParam param, List<CashierCommodityModel> goods) {
        // A new list is built on each call and replaces any earlier one. Null goods give an empty
        // list, and the cart's order and any duplicate ids are kept.
        List<Long> ids = new ArrayList<>();
        if (goods != null) {
            for (CashierCommodityModel model : goods) {
                ids.add(SafeUtil.toLong(model.getCommodityId()));
            }
        }
        // The ids are stored on param, not on the receiver, unless both are the same object.
        param.commodityIds = ids;
    }
}

/*
 * Static helpers that keep a cart line's prices consistent. updateCommoditySalePrice derives the
 * selling price from the original price and the member and activity rules.
 * updateCommodityDisscountAmount reads that price, so it must run afterwards;
 * setCommodityDisscountInfo stores member data and then calls both in that order. The other
 * helpers tag discount sources before checkout, map lines to display Commodity objects and remove
 * the add-on items tied to a line.
 */
package com.dravivia.pos.presentation.view.fragment.common.cashier;

import com.dravivia.common.android.common.model.Commodity;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.ChargingRelationItem;
import com.dravivia.pos.domain.model.model.cashier.CheckGoodsAfterMemberLoginModel;
import com.dravivia.pos.main.helper.cashier.CashierCommodityListHelper;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.MemberCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 清单商品价格的共用处理: 售价(会员价/会员折扣/活动折扣取低), 优惠金额, 折扣类型, 加料关联
 */
public class CommodifyBillCommonHandler {

    /** 改价的商品保持改后的价格; 否则取原价、会员价、活动价中最低的 */
    public static void updateCommoditySalePrice(CashierCommodityModel commodity) {
        if (commodity.isPriceEdit()) {
            return;
        }
        double original = commodity.getCommodityOrignalSalesPrice();
        double price = original;
        if (MemberCache.getInstance().isLogin()) {
            // A member price above zero takes precedence over the member fold. The fold is used
            // only when there is no member price, and only when it lies strictly between 0 and
            // 100.
            if (commodity.getMemberDiscountPrice() > 0) {
                price = Math.min(price, commodity.getMemberDiscountPrice());
            } else if (commodity.getMemberFold() > 0 && commodity.getMemberFold() < 100) {
                // The fold is applied to the original price, not to a price already reduced.
                price = Math.min(price, ArithmeticUtils.mul(original, commodity.getMemberFold() / 100, 2));
            }
        }
        // The activity fold applies to members and non-members alike and is compared with any
        // member price, so the lowest candidate wins.
        if (commodity.getActivityId() > 0 && commodity.getFold() > 0 && commodity.getFold() < 100) {
            price = Math.min(price, ArithmeticUtils.mul(original, commodity.getFold() / 100, 2));
        }
        // Math.min never raises the price: for example, an original price of 20 with a member
        // price of 25 stays 20.
        commodity.setCommoditySalesPrice(price);
    }

    /** 优惠金额 = (原价 - 售价) × 数量 */
    public static void updateCommodityDisscountAmount(CashierCommodityModel commodity) {
        double unit = ArithmeticUtils.sub(commodity.getCommodityOrignalSalesPrice(), commodity.getCommoditySalesPrice());
        // Example: original 10.00, sale 8.50 and quantity 3 give (10.00 - 8.50) × 3 = 4.50. A sale
        // price above the original gives a negative amount.
        commodity.setDisscountAmount(ArithmeticUtils.mul(unit, commodity.getCommodityNumber(), 2));
    }

    /** 结算前标记每个商品的折扣来源: 3 改价, 1 会员价, 0 会员折扣 */
    public static void setupGoodsDiscountType(List<CashierCommodityModel> commodities) {
        for (CashierCommodityModel commodity : commodities) {
            if (commodity.isPriceEdit()) {
                commodity.setUseMemberFoldOrPriceStatus(3);
            } else if (commodity.getMemberDiscountPrice() > 0) {
                commodity.setUseMemberFoldOrPriceStatus(1);
            } else {
                commodity.setUseMemberFoldOrPriceStatus(0);
            }
        }
    }

    public static List<Commodity> convert(List<CashierCommodityModel> commodities) {
        List<Commodity> list = new ArrayList<>();
        // Null or empty input returns a new empty list, never null.
        if (CollectionUtil.isEmpty(commodities)) {
            return list;
        }
        for (CashierCommodityModel commodity : commodities) {
            Commodity item = new Commodity();
            item.setName(commodity.getCommodityName());
            item.setPrice(commodity.getCommoditySalesPrice());
            item.setCount(commodity.getCommodityNumber());
            item.setTotalPrice(CashierCommodityListHelper.onCaculateCommoditySaleTotalAmount(commodity));
            // Every commodity type other than 2 is mapped to 1.
            item.setType(commodity.getCommodityType() == 2 ? 2 : 1);
            item.setImageUrl(commodity.getCommodityImageUrl());
            list.add(item);
        }
        return list;
    }

    /** 会员登录后写入该商品的会员价/会员折扣, 并重算售价和优惠 */
    public static void setCommodityDisscountInfo(CashierCommodityModel commodity, CheckGoodsAfterMemberLoginModel info) {
        // A fold of zero or less is stored as 100, which updateCommoditySalePrice treats as no
        // member fold because it requires a value below 100.
        commodity.setMemberFold(info.getMemberFold() <= 0 ? 100 : info.getMemberFold());
        commodity.setMemberDiscountPrice(info.getMemberPrice());
        updateCommoditySalePrice(commodity);
        updateCommodityDisscountAmount(commodity);
    }

    /** 从加料池中移除一个商品原有的加料(按本地 id 匹配) */
    public static void removeOldRelations(List<CashierCommodityModel> chargings, List<ChargingRelationItem> relations) {
        if (CollectionUtil.isEmpty(chargings) || CollectionUtil.isEmpty(relations)) {
            return;
        }
        // For each relation, at most one add-on is removed: the first item for which
        // matchRelationWithLocalId returns 1.
        for (ChargingRelationItem relation : relations) {
            Iterator<CashierCommodityModel> it = chargings.iterator();
            while (it.hasNext()) {
                if (CashierCommodityModel.matchRelationWithLocalId(it.next(), relation) == 1) {
                    // Removing through the iterator avoids ConcurrentModificationException; the
                    // caller's list is changed in place.
                    it.remove();
                    break;
                }
            }
        }
    }
}

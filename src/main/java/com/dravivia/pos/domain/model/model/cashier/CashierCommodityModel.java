/*
 * Holds one product line of a cashier order, with its identity, yuan prices, quantity, member
 * discount, table and order state, and the add-on ("charging") items linked to it. clone and
 * clones copy lines, and clone shares their lists with the source. convert turns a line into a
 * printer ticket Commodity, joining taste names looked up in TasteCacheHelper with the remark.
 * generationRelationJsonString, recoveryChargingRelationData and makeChargingRelationData move
 * add-on links between lists and JSON. matchRelationWithLocalId compares addMaterialId values to
 * link lines. equals and hashCode combine the superclass result with barCode.
 */
package com.dravivia.pos.domain.model.model.cashier;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.dto.OrderDetailDto;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderDetailModel;
import com.dravivia.pos.main.helper.cashier.CashierCommodityListHelper;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.business.common.TasteCacheHelper;
import com.dravivia.pos.presentation.view.fragment.restaurant.group.core.CollapsedGroupObject;
import com.dravivia.printer.universal.ticket.param.Commodity;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 收银 商品model
 */

public class CashierCommodityModel extends CollapsedGroupObject implements Serializable {

    /**
     * Converts the yuan sale price to an amount in hundredths, rounded to the nearest hundredth.
     */
    public long getUnitPrice() {
        // Multiplies by 100.0 and then rounds rather than casting, because a price such as 19.99
        // can multiply to slightly under 1999, and a cast to long would cut that to 1998 while
        // Math.round gives 1999; an exact half such as 0.005 yuan (0.5) rounds up to 1.
        return Math.round(getCommoditySalesPrice() * 100.0);
    }
    /**
     * Same conversion and rounding as getUnitPrice, applied to the original price.
     */
    public long getOriginSalePrice() {
        // A line whose original price was never set keeps the double default 0 and yields 0 here.
        return Math.round(getCommodityOrignalSalesPrice() * 100.0);
    }

    /**
     * Reads the public supplierId field declared further down, so callers that assign the field
     * directly bypass this accessor without any difference in result.
     */
    public long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
    }

    /**
     * 商品ID
     */
    private String commodityId;

    /**
     * 商品名称
     */
    private String commodityName;

    /**
     * 商品原价格
     */
    private double commodityOrignalSalesPrice;

    /**
     * 商品销售价格
     */
    private double commoditySalesPrice;

    /**
     * 商品成本价
     */
    private double commodityBuyingPrice;

    /**
     * 购买的数量
     */
    public double count = 1;

    /**
     * This run of public fields, down to wholesalePrice, has no accessors and is read or written
     * directly. Neither clone() nor toString() touches them, so a clone starts with 0, false or
     * null for each.
     */
    public long attribute;

    public String expiration;

    public boolean inventoryManage;

    public boolean isMorenAdd;

    public String itemNumber;

    public double onlinePrice;

    public double platformPrice;

    public String pluBarcode;

    public String remark;

    public String selfBarcode;

    public long ucl;

    public long warningNum;

    public double wholesalePrice;

    /**
     * 商品售卖数量
     */
    private double commodityNumber;

    /**
     * 往单上加商品时，未修改数量之前的原数量
     */
    private double originalBuyNumber;

    /**
     * 商品类型(1:标品 2:称重商品)
     */
    private int commodityType;

    /**
     * 商品规格
     */
    private String commoditySpecifications;

    /**
     * 商品单位
     */
    private String commodityUnit;

    /**
     * 商品条码
     */
    private String barCode;

    /**
     * 是否为扫码加菜
     */
    private boolean isScanCodeCommodity;

    /**
     * 商品图片
     */
    private String commodityImageUrl;

    /**
     * 是否是无码商品
     */
    private boolean isNoCode;

    /**
     * 标签 ID
     */
    private String lableId;

    /**
     * 标签名称
     */
    private String lableName;

    /**
     * 供应商ID
     */
    public long supplierId;

    /**
     * 盘点数量
     */
    private double inventoryNumber;

    /**
     * 是否删除
     */
    private boolean isDeleted;

    /**
     * 商品状态
     */
    private boolean status;

    /**
     * 会员折扣（75.8）
     */
    private double memberFold = 100;

    /**
     * 会员折扣价(7.58)
     */
    private double memberDiscountPrice;

    /**
     * 节点提成
     */
    private double commission;

    /**
     * 商品类型
     */
    private int style;

    /**
     * 营销员ID
     */
    private Long salesmanId;

    /**
     * 营销员名字
     */
    private String salesman;

    /**
     * 备注
     */
    private String reMark;

    /**
     * 口味ID
     */
    private List<Long> tastes;

    /**
     * 品牌id
     */
    private Long brandId;

    /**
     * 品牌
     */
    private String brand;

    /**
     * 父id
     */
    private Long parentId;

    /**
     * 子id
     */
    private Long childId;

    /**
     * Left at 0 unless convert(List) numbers the lines; convert(CashierCommodityModel) prints it
     * as the ticket serial number.
     */
    private int serialNumber;

    private String curCategoryName;

    //会员价(7.58)
    private double memberPrice;

    /**
     * 使用次卡之前的价格
     */
    private Double useTimesCardBeforePrice;

    /**
     * 商品原来是否被打折
     * 0:会员打折  1：会员优惠金额  3：改价
     */
    private int useMemberFoldOrPriceStatus;

    /**
     * 每单商品的补差价
     */

    private double disscountAmount;

    /**
     * 是否是改价商品
     */
    private boolean isPriceEdit;

    /**
     * 退款价
     */
    private double refundPrice;

    /**
     * 活动价
     */
    private double activityPrice;

    /**
     * 活动名称
     */
    private String activityName;

    /**
     * 活动id
     */
    private long activityId;

    /**
     * 阶梯倍率 0无 1有
     */
    private int foldUpFold;

    /**
     * 阶梯倍率
     */
    private double fold;

    /**
     * 批次
     */
    private String batch;

    /**
     * 是否被选中
     */
    private boolean isSelect;

    /**
     * 桌台ID
     */
    private Long tableId;

    /**
     * 桌台名
     */
    private String tableName;

    /**
     * 订单状态
     */
    private int orderStatus;

    /**
     *       类型（0,规格商品  1:非规格商品）
     */
    private int commodityExtraType = 1;

    /**
     * 规格id，用逗号分隔
     */
    private String specsIds;

    /**
     *  是否是新增菜品 true新增,false未新增,用来做记录之前没加过的菜
     */
    private boolean isNewAdd;

    /**
     *  是否点击了删除按钮,false 未点击,true点击了
     */
    private boolean isWaitDelete;

    /**
     *  是否点击了  退菜   按钮
     */
    private boolean isWaitReturn;

    /**
     * 是否是批量选择的菜品
     */
    private boolean isBatchChoice;

    /**
     *  为下单使用的字段,该商品在客户端是新增的或者点击付款之前被操作过
     *   1，表示没点付款之前被操作       2，表示没点付款之前该商品是新加的菜，后来又删除了
     *   0, 没有操作
     */
    private int updateType = 1;

    /**
     *  用于下单传给服务器 , 菜品退菜 或删除菜品的原因
     */
    private String reason;

    /**
     *  是否有额外附加属性   及规格或多属性 ，加料等
     */
    private boolean hasExtra;

    /**
     * 商品进单时 记录的  进单时的位置角标
     */
    private int indexInBill = -1;

    /**
     * 关联商品
     */
    private String relationGroupTableStatistics;

    /**
     * 被关联的商品集合
     */
    private List<CashierCommodityModel> chargings;
    /**
     * 商品对应的关联关系商品项
     */
    private List<ChargingRelationItem> chargingRelationItems;

    /**
     * 是否是编辑多属性商品
     */
    private boolean isEditMultiSpec = false;

    /**
     * 关联商品配置 json
     */
    private String chargingRaltionInfo;

    /**
     * 编辑规格/多属性商品前的本地商品id
     */
    private String originalCommodityLocalIdWithEditSpecs;

    /**
     * 商品被关联状态（厨房打印用的关联关系信息）
     */
    private String relationInfoForKitchen;
    /**
     * 商品被关联状态（保存被关联商品的必要数据）
     */
    private Commodity relationInfoCommodity;

    /**
     * 传参给服务器 要用的
     * 0原始   1新增   2改变
     */
    private int modityStatus;

    /**
     * 商品折后价
     */
    private double discountAfterPrice;

    /**
     * 关联桌台信息
     */
    private RelationDeskInfo relationDeskInfo;

    /**
     * 商品对应预点单的id
     */
    private Long checkOutPreOrderId;

    /**
     * 加料商品本地ID
     */
    private String addMaterialId;

    /**
     * Only stored and printed by toString here; clone() does not copy it.
     */
    private String mergeMatchFeature;

    /**
     * convert multiplies the printed quantity by this count and treats the default 0 as 1; clone()
     * does not copy it, so a clone starts at 0 and so prints as one.
     */
    private int mergeCount;

    /**
     * 该商品使用的次卡id
     */
    private Long timesCardId;
    /**
     * 是否选择了使用次卡或者二维码领取次卡
     */
    private Boolean choiceUseTimesCard;

    /**
     * Public field that is in neither clone() nor toString().
     */
    public double transferPrice;

    /**
     * 次卡消耗次数
     */
    private int timesCardConsumeTimes;

    /**
     * 最低价，列表展示改价时候输入框的 右下角显示提示  例：最低价为35.67元,不能小于这个金额
     */
    private Double minimumPrice;
    /**
     * 商品状态
     */
    private Integer goodsStatus;

    /**
     * 是否参与库存盘点
     */
    private Boolean stockTakingStatus;

    /**
     * 商品附加信息
     */
    private GoodsExtraBean goodsExtraBean = new GoodsExtraBean();

    /**
     * 是否通过扫码添加
     */
    private Boolean fromScanCodeAdd;
    /**
     * 商品总金额
     */
    private Double sumPrice;

    /**
     * refundType is declared just below; clone() copies it and toString() prints it.
     */
    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public int getRefundType() {
        return refundType;
    }

    /**
     * 退菜类型  1 未出单 2已出单
     */
    private int refundType;

    /**
     * 商品改价到的新价格,用于餐后增减菜功能
     */
    private double newPrice;

    /**
     * 商品池抵额
     */
    private double poolDeductionRate;

    /**
     * newPrice and poolDeductionRate are copied by clone() but are not part of toString().
     */
    public void setNewPrice(double newPrice) {
        this.newPrice = newPrice;
    }

    public double getNewPrice() {
        return newPrice;
    }

    public void setPoolDeductionRate(double poolDeductionRate) {
        this.poolDeductionRate = poolDeductionRate;
    }

    public double getPoolDeductionRate() {
        return poolDeductionRate;
    }
    public String getCommodityId() {
        return commodityId;
    }

    /**
     * Copied by clone() but left out of toString().
     */
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    /**
     * Price in yuan as a double; getUnitPrice derives the rounded hundredths from it, and convert
     * prints it as the ticket unit price.
     */
    public double getCommoditySalesPrice() {
        return commoditySalesPrice;
    }

    public void setCommoditySalesPrice(double commoditySalesPrice) {
        this.commoditySalesPrice = commoditySalesPrice;
    }

    public double getCommodityBuyingPrice() {
        return commodityBuyingPrice;
    }

    public void setCommodityBuyingPrice(double commodityBuyingPrice) {
        this.commodityBuyingPrice = commodityBuyingPrice;
    }

    /**
     * The getter also writes back: if the stored number is below count it is raised to count and
     * kept. With count at its default 1 and commodityNumber at its default 0, the first read
     * returns 1 and stores 1. After setCommodityNumber(0.5) it also reads back as 1.
     */
    public double getCommodityNumber() {
        if (commodityNumber < count) {
            commodityNumber = count;
        }
        return commodityNumber;
    }

    /**
     * Stores the value as given; the lower bound of count is only applied when getCommodityNumber
     * reads it.
     */
    public void setCommodityNumber(double commodityNumber) {
        this.commodityNumber = commodityNumber;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }

    public String getCommoditySpecifications() {
        return commoditySpecifications;
    }

    public void setCommoditySpecifications(String commoditySpecifications) {
        this.commoditySpecifications = commoditySpecifications;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public boolean isScanCodeCommodity() {
        return isScanCodeCommodity;
    }

    public void setScanCodeCommodity(boolean scanCodeCommodity) {
        isScanCodeCommodity = scanCodeCommodity;
    }

    public String getCommodityImageUrl() {
        return commodityImageUrl;
    }

    public void setCommodityImageUrl(String commodityImageUrl) {
        this.commodityImageUrl = commodityImageUrl;
    }

    public String getCommodityUnit() {
        return commodityUnit;
    }

    public void setCommodityUnit(String commodityUnit) {
        this.commodityUnit = commodityUnit;
    }

    public boolean isNoCode() {
        return isNoCode;
    }

    public void setNoCode(boolean noCode) {
        this.isNoCode = noCode;
    }

    public String getLableId() {
        return lableId;
    }

    public void setLableId(String lableId) {
        this.lableId = lableId;
    }

    public String getLableName() {
        return lableName;
    }

    public void setLableName(String lableName) {
        this.lableName = lableName;
    }

    public double getInventoryNumber() {
        return inventoryNumber;
    }

    public void setInventoryNumber(double inventoryNumber) {
        this.inventoryNumber = inventoryNumber;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Starts at 100, the same value createOneWithNoCode sets explicitly; the field's doc gives
     * 75.8 as a sample discounted value.
     */
    public double getMemberFold() {
        return memberFold;
    }

    public void setMemberFold(double memberFold) {
        this.memberFold = memberFold;
    }

    public double getMemberDiscountPrice() {
        return memberDiscountPrice;
    }

    public void setMemberDiscountPrice(double memberDiscountPrice) {
        this.memberDiscountPrice = memberDiscountPrice;
    }

    public double getCommodityOrignalSalesPrice() {
        return commodityOrignalSalesPrice;
    }

    public void setCommodityOrignalSalesPrice(double commodityOrignalSalesPrice) {
        this.commodityOrignalSalesPrice = commodityOrignalSalesPrice;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public Long getSalesmanId() {
        return salesmanId;
    }

    public void setSalesmanId(Long salesmanId) {
        this.salesmanId = salesmanId;
    }

    public String getSalesman() {
        return salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public String getReMark() {
        return reMark;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    /**
     * Returns the stored list itself; clone() hands the same list to the copy, and convert walks
     * it to look up taste names.
     */
    public List<Long> getTastes() {
        return tastes;
    }

    public void setTastes(List<Long> tastes) {
        this.tastes = tastes;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Long getChildId() {
        return childId;
    }

    public void setChildId(Long childId) {
        this.childId = childId;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getCurCategoryName() {
        return curCategoryName;
    }

    public void setCurCategoryName(String curCategoryName) {
        this.curCategoryName = curCategoryName;
    }

    public double getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(double memberPrice) {
        this.memberPrice = memberPrice;
    }

    public int getUseMemberFoldOrPriceStatus() {
        return useMemberFoldOrPriceStatus;
    }

    public void setUseMemberFoldOrPriceStatus(int useMemberFoldOrPriceStatus) {
        this.useMemberFoldOrPriceStatus = useMemberFoldOrPriceStatus;
    }

    public double getDisscountAmount() {
        return disscountAmount;
    }

    public void setDisscountAmount(double disscountAmount) {
        this.disscountAmount = disscountAmount;
    }

    public boolean isPriceEdit() {
        return isPriceEdit;
    }

    public void setPriceEdit(boolean priceEdit) {
        isPriceEdit = priceEdit;
    }

    public double getRefundPrice() {
        return refundPrice;
    }

    public void setRefundPrice(double refundPrice) {
        this.refundPrice = refundPrice;
    }

    public double getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public int getFoldUpFold() {
        return foldUpFold;
    }

    public void setFoldUpFold(int foldUpFold) {
        this.foldUpFold = foldUpFold;
    }

    public double getFold() {
        return fold;
    }

    public void setFold(double fold) {
        this.fold = fold;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public double getOriginalBuyNumber() {
        return originalBuyNumber;
    }

    public void setOriginalBuyNumber(double originalBuyNumber) {
        this.originalBuyNumber = originalBuyNumber;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getCommodityExtraType() {
        return commodityExtraType;
    }

    public void setCommodityExtraType(int commodityExtraType) {
        this.commodityExtraType = commodityExtraType;
    }

    public String getSpecsIds() {
        return specsIds;
    }

    public void setSpecsIds(String specsIds) {
        this.specsIds = specsIds;
    }

    public boolean isNewAdd() {
        return isNewAdd;
    }

    public void setNewAdd(boolean newAdd) {
        isNewAdd = newAdd;
    }

    public boolean isWaitDelete() {
        return isWaitDelete;
    }

    public void setWaitDelete(boolean waitDelete) {
        isWaitDelete = waitDelete;
    }

    public boolean isWaitReturn() {
        return isWaitReturn;
    }

    public void setWaitReturn(boolean waitReturn) {
        isWaitReturn = waitReturn;
    }

    public boolean isBatchChoice() {
        return isBatchChoice;
    }

    public void setBatchChoice(boolean batchChoice) {
        isBatchChoice = batchChoice;
    }

    /**
     * Starts at 1 rather than 0, so a freshly built line already counts as operated on under the
     * field's own codes.
     */
    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isHasExtra() {
        return hasExtra;
    }

    public void setHasExtra(boolean hasExtra) {
        this.hasExtra = hasExtra;
    }

    /**
     * Starts at -1 when the line has no recorded position in the bill; clone() keeps the source's
     * position.
     */
    public int getIndexInBill() {
        return indexInBill;
    }

    public void setIndexInBill(int indexInBill) {
        this.indexInBill = indexInBill;
    }

    public String getRelationGroupTableStatistics() {
        return relationGroupTableStatistics;
    }

    public void setRelationGroupTableStatistics(String relationGroupTableStatistics) {
        this.relationGroupTableStatistics = relationGroupTableStatistics;
    }

    /**
     * This list is shared with every clone, and makeChargingRelationData reads it to build
     * relation items.
     */
    public List<CashierCommodityModel> getChargings() {
        return chargings;
    }

    public void setChargings(List<CashierCommodityModel> chargings) {
        this.chargings = chargings;
    }

    /**
     * generationRelationJsonString serializes exactly these items; when the list is null or empty
     * it returns null.
     */
    public List<ChargingRelationItem> getChargingRelationItems() {
        return chargingRelationItems;
    }

    public void setChargingRelationItems(List<ChargingRelationItem> chargingRelationItems) {
        this.chargingRelationItems = chargingRelationItems;
    }

    public boolean isEditMultiSpec() {
        return isEditMultiSpec;
    }

    public void setEditMultiSpec(boolean editMultiSpec) {
        isEditMultiSpec = editMultiSpec;
    }

    public String getChargingRaltionInfo() {
        return chargingRaltionInfo;
    }

    public void setChargingRaltionInfo(String chargingRaltionInfo) {
        this.chargingRaltionInfo = chargingRaltionInfo;
    }

    public String getOriginalCommodityLocalIdWithEditSpecs() {
        return originalCommodityLocalIdWithEditSpecs;
    }

    public void setOriginalCommodityLocalIdWithEditSpecs(String originalCommodityLocalIdWithEditSpecs) {
        this.originalCommodityLocalIdWithEditSpecs = originalCommodityLocalIdWithEditSpecs;
    }

    /**
     * convert passes this string to the ticket as its charging text.
     */
    public String getRelationInfoForKitchen() {
        return relationInfoForKitchen;
    }

    public void setRelationInfoForKitchen(String relationInfoForKitchen) {
        this.relationInfoForKitchen = relationInfoForKitchen;
    }

    /**
     * convert passes this object to the ticket as its charging data.
     */
    public Commodity getRelationInfoCommodity() {
        return relationInfoCommodity;
    }

    public void setRelationInfoCommodity(Commodity relationInfoCommodity) {
        this.relationInfoCommodity = relationInfoCommodity;
    }

    /**
     * convert copies this status onto the ticket unchanged.
     */
    public int getModityStatus() {
        return modityStatus;
    }

    public void setModityStatus(int modityStatus) {
        this.modityStatus = modityStatus;
    }

    public double getDiscountAfterPrice() {
        return discountAfterPrice;
    }

    public void setDiscountAfterPrice(double discountAfterPrice) {
        this.discountAfterPrice = discountAfterPrice;
    }

    public RelationDeskInfo getRelationDeskInfo() {
        return relationDeskInfo;
    }

    public void setRelationDeskInfo(RelationDeskInfo relationDeskInfo) {
        this.relationDeskInfo = relationDeskInfo;
    }

    public Long getCheckOutPreOrderId() {
        return checkOutPreOrderId;
    }

    public void setCheckOutPreOrderId(Long checkOutPreOrderId) {
        this.checkOutPreOrderId = checkOutPreOrderId;
    }

    /**
     * This id is the key that matchRelationWithLocalId compares and that relation items carry in
     * their addMaterialId.
     */
    public String getAddMaterialId() {
        return addMaterialId;
    }

    public void setAddMaterialId(String addMaterialId) {
        this.addMaterialId = addMaterialId;
    }

    public String getMergeMatchFeature() {
        return mergeMatchFeature;
    }

    public void setMergeMatchFeature(String mergeMatchFeature) {
        this.mergeMatchFeature = mergeMatchFeature;
    }

    /**
     * A stored 0 is read back as 0 here; only convert turns it into 1.
     */
    public int getMergeCount() {
        return mergeCount;
    }

    public void setMergeCount(int mergeCount) {
        this.mergeCount = mergeCount;
    }

    public Long getTimesCardId() {
        return timesCardId;
    }

    public void setTimesCardId(Long timesCardId) {
        this.timesCardId = timesCardId;
    }

    public Double getUseTimesCardBeforePrice() {
        return useTimesCardBeforePrice;
    }

    public void setUseTimesCardBeforePrice(Double useTimesCardBeforePrice) {
        this.useTimesCardBeforePrice = useTimesCardBeforePrice;
    }

    public Boolean getChoiceUseTimesCard() {
        return choiceUseTimesCard;
    }

    public void setChoiceUseTimesCard(Boolean choiceUseTimesCard) {
        this.choiceUseTimesCard = choiceUseTimesCard;
    }

    public int getTimesCardConsumeTimes() {
        return timesCardConsumeTimes;
    }

    public void setTimesCardConsumeTimes(int timesCardConsumeTimes) {
        this.timesCardConsumeTimes = timesCardConsumeTimes;
    }

    public Double getMinimumPrice() {
        return minimumPrice;
    }

    public void setMinimumPrice(Double minimumPrice) {
        this.minimumPrice = minimumPrice;
    }

    /**
     * Starts as a new GoodsExtraBean, so it is non-null unless a caller passes null to the setter;
     * clone() gives the copy its own GoodsExtraBean.clone result.
     */
    public GoodsExtraBean getGoodsExtraBean() {
        return goodsExtraBean;
    }

    public void setGoodsExtraBean(GoodsExtraBean goodsExtraBean) {
        this.goodsExtraBean = goodsExtraBean;
    }

    public Long getBrandId() {
        return brandId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public Integer getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(Integer goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public Boolean getStockTakingStatus() {
        return stockTakingStatus;
    }

    public void setStockTakingStatus(Boolean stockTakingStatus) {
        this.stockTakingStatus = stockTakingStatus;
    }

    public Boolean getFromScanCodeAdd() {
        return fromScanCodeAdd;
    }

    public void setFromScanCodeAdd(Boolean fromScanCodeAdd) {
        this.fromScanCodeAdd = fromScanCodeAdd;
    }

    public Double getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(Double sumPrice) {
        this.sumPrice = sumPrice;
    }

    /**
     * 创建一个 无码商品
     */
    public static CashierCommodityModel createOneWithNoCode(Resources res, double price) {
        // One timestamp feeds both the id and the barcode. Two no-code lines created in the same
        // millisecond get the same barCode, and equals then reports them equal.
        long nowTime = System.currentTimeMillis();
        CashierCommodityModel model = new CashierCommodityModel();
        model.setCommodityId(String.valueOf(nowTime));
        model.setBarCode(String.valueOf(nowTime));
        // The display name comes from a string resource, so res must be non-null.
        model.setCommodityName(res.getString(R.string.cashier_text_no_code_commodity));
        // Both prices take the typed amount, so getUnitPrice and getOriginSalePrice return the
        // same value for a no-code line.
        model.setCommodityOrignalSalesPrice(price);// 原始价格
        model.setCommoditySalesPrice(price); // 销售价格
        model.setCommodityType(1); // 标品
        model.setScanCodeCommodity(false); // 扫码商品
        // Unit and specification are set to empty strings rather than null, so convert sends "" as
        // the ticket spec.
        model.setCommodityUnit("");  // 单位为""
        model.setCommoditySpecifications("");  // 规格为""
        model.setNoCode(true);  // 是无码商品
        model.setUseMemberFoldOrPriceStatus(1);  // 会员优惠方式
        model.setMemberFold(100);  // 会员折扣1  100
        model.setCommodityExtraType(1);  // 类型（0,规格商品  1:非规格商品
        model.setUpdateType(1);
        model.setGoodsStatus(1);
        return model;
    }

    /**
     * 复制商品，列表和关联对象仍与原商品共用
     */
    @Override
    public CashierCommodityModel clone() {
        CashierCommodityModel model = new CashierCommodityModel();
        // count is copied first and directly, since it has no setter, and the copy's
        // getCommodityNumber compares against it.
        model.count = this.count;

        // The local id comes through the accessors inherited from CollapsedGroupObject, so the
        // copy keeps the source's local id.
        model.setLocalId(this.getLocalId());
        model.setCommodityId(this.getCommodityId());
        model.setCommodityName(this.getCommodityName());
        model.setCommodityOrignalSalesPrice(this.getCommodityOrignalSalesPrice());
        model.setCommoditySalesPrice(this.getCommoditySalesPrice());
        model.setCommodityBuyingPrice(this.getCommodityBuyingPrice());
        // Copying through the getter can raise the source's own stored number to its count, so
        // both objects end with at least count.
        model.setCommodityNumber(this.getCommodityNumber());
        model.setCommodityType(this.getCommodityType());

        model.setCommoditySpecifications(this.getCommoditySpecifications());
        model.setCommodityUnit(this.getCommodityUnit());
        model.setBarCode(this.getBarCode());
        // Reads the boolean fields directly because their getters use is-names; the value copied
        // is the same.
        model.setScanCodeCommodity(this.isScanCodeCommodity);
        model.setCommodityImageUrl(this.getCommodityImageUrl());
        model.setNoCode(this.isNoCode);
        model.setLableId(this.getLableId());
        model.setLableName(this.getLableName());
        model.setSupplierId(this.getSupplierId());
        model.setInventoryNumber(this.getInventoryNumber());
        model.setMemberFold(this.getMemberFold());
        model.setMemberDiscountPrice(this.getMemberDiscountPrice());
        model.setCommission(this.getCommission());
        model.setStyle(this.getStyle());
        model.setSalesmanId(this.getSalesmanId());
        model.setSalesman(this.getSalesman());
        model.setReMark(this.getReMark());
        // The taste id list is handed over by reference, not duplicated.
        model.setTastes(this.getTastes());
        model.setParentId(this.getParentId());
        model.setChildId(this.getChildId());
        model.setMemberPrice(this.getMemberPrice());
        model.setUseMemberFoldOrPriceStatus(this.getUseMemberFoldOrPriceStatus());
        model.setDisscountAmount(this.getDisscountAmount());
        model.setPriceEdit(this.isPriceEdit());
        model.setRefundPrice(this.getRefundPrice());
        model.setActivityId(this.getActivityId());
        model.setActivityName(this.getActivityName());
        model.setFold(this.getFold());
        model.setFoldUpFold(this.getFoldUpFold());
        model.setBatch(this.getBatch());
        model.setTableId(this.getTableId());
        model.setTableName(this.getTableName());
        model.setOrderStatus(this.getOrderStatus());
        // A spec line (type 0) comes back as non-spec type 1 in the copy; a source of 1 stays 1,
        // and any other value is copied unchanged.
        model.setCommodityExtraType(this.getCommodityExtraType() == 0 ? 1 : this.getCommodityExtraType());
        model.setSpecsIds(this.getSpecsIds());
        model.setNewAdd(this.isNewAdd());
        model.setWaitDelete(this.isWaitDelete());
        model.setWaitReturn(this.isWaitReturn());
        model.setBatchChoice(this.isBatchChoice());

        model.setUpdateType(this.getUpdateType());
        model.setReason(this.getReason());
        model.setHasExtra(this.isHasExtra());
        model.setIndexInBill(this.getIndexInBill());

        model.setRelationGroupTableStatistics(this.getRelationGroupTableStatistics());
        // Both relation lists are passed by reference, so adding or removing an add-on through the
        // copy changes the source's list too.
        model.setChargings(this.getChargings());
        model.setChargingRelationItems(this.getChargingRelationItems());

        model.setEditMultiSpec(this.isEditMultiSpec());
        model.setChargingRaltionInfo(this.getChargingRaltionInfo());
        model.setOriginalCommodityLocalIdWithEditSpecs(this.getOriginalCommodityLocalIdWithEditSpecs());
        model.setRelationInfoForKitchen(this.getRelationInfoForKitchen());
        // The kitchen relation Commodity object is shared, not duplicated.
        model.setRelationInfoCommodity(this.getRelationInfoCommodity());

        model.setModityStatus(this.getModityStatus());
        model.setDiscountAfterPrice(this.getDiscountAfterPrice());
        model.setCheckOutPreOrderId(this.getCheckOutPreOrderId());
        model.setAddMaterialId(this.getAddMaterialId());

        model.setTimesCardId(this.getTimesCardId());
        // These wrapper fields may be null and are copied as null.
        model.setUseTimesCardBeforePrice(this.getUseTimesCardBeforePrice());
        model.setChoiceUseTimesCard(this.getChoiceUseTimesCard());
        model.setTimesCardConsumeTimes(this.getTimesCardConsumeTimes());
        model.setMinimumPrice(this.getMinimumPrice());
        // The extra bean is the one reference field given its own copy, through
        // GoodsExtraBean.clone.
        model.setGoodsExtraBean(GoodsExtraBean.clone(this.getGoodsExtraBean()));
        model.setBrand(this.getBrand());
        model.setBrandId(this.getBrandId());
        model.setGoodsStatus(this.getGoodsStatus());
        model.setStockTakingStatus(this.getStockTakingStatus());
        model.setFromScanCodeAdd(this.getFromScanCodeAdd());
        // Fields not set in this method, among them isSelect, isDeleted, status, serialNumber,
        // curCategoryName, originalBuyNumber, activityPrice, relationDeskInfo, mergeMatchFeature,
        // mergeCount and the public fields after count, keep their defaults in the copy.
        model.setSumPrice(this.getSumPrice());
        model.setRefundType(this.getRefundType());
        model.setNewPrice(this.getNewPrice());
        model.setPoolDeductionRate(this.getPoolDeductionRate());
        model.setCreateTime(this.getCreateTime());
        return model;
    }

    /**
     * 包装复制操作成方法
     */
    public static List<CashierCommodityModel> clones(List<CashierCommodityModel> list) {
        // The result is a new list even for null or empty input, so callers never get null back.
        List<CashierCommodityModel> newList = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return newList;
        }
        // Each element is cloned through clone(), so the list must hold no null entries; copies
        // keep the input order.
        for (CashierCommodityModel model : list) {
            newList.add(model.clone());
        }
        return newList;
    }

    /**
     * 商品转化为 打印小票商品
     */
    public static Commodity convert(CashierCommodityModel model) {
        Commodity commodity = new Commodity();
        // SafeUtil turns the String id into the ticket's long id; a no-code line's id is a
        // millisecond timestamp made only of digits.
        commodity.setCommodityId(SafeUtil.toLong(model.getCommodityId()));
        // A line with no parentId is printed under category 0.
        commodity.setCategoryId(model.getParentId() == null ? 0 : model.getParentId());
        // Prints 0 unless convert(List) has numbered the line first.
        commodity.setSerialNumber(String.valueOf(model.getSerialNumber()));
        commodity.setName(model.getCommodityName());

        // mergeCount scales the printed quantity; its default 0 means no merge and is treated as a
        // single line.
        int count = model.getMergeCount();

        if (count == 0) {
            count = 1;
        }
        // Quantity times merge count, so 2 items merged 3 times print as 6; getCommodityNumber's
        // floor of count applies to the quantity used here.
        double mergeNumberDouble = ArithmeticUtils.mul(model.getCommodityNumber(), count, 3);

        // Type 2 lines go through keepThreeDecimal so a fractional weight such as 1.25 is not cut
        // to a whole number; every other type goes through keepNoDecimal.
        if (model.getCommodityType() == 2) {  // 当是称重商品，数量不取整
            commodity.setCount(StringUtil.keepThreeDecimal(mergeNumberDouble));
        } else {
            commodity.setCount(StringUtil.keepNoDecimal(mergeNumberDouble));
        }

        // The ticket's unit price is the current sale price, not the original price.
        commodity.setPrice(StringUtil.keepTwoDecimal(model.getCommoditySalesPrice()));
        // The helper receives the same count as the quantity above, so an unmerged line totals once.
        double totalPrice = CashierCommodityListHelper.onCaculateCommoditySaleTotalAmount(count, model);
        // The total comes from the list helper, not from price times quantity here, and is
        // formatted with keepTwoDecimal like the unit price.
        commodity.setTotalPrice(StringUtil.keepTwoDecimal(totalPrice));

        commodity.setCommodityType(model.getCommodityType());
        commodity.setSpec(model.getCommoditySpecifications());

        // A null remark becomes a safe string, so the empty checks below treat it like an empty
        // one.
        String originRemark = StringUtil.toSafeString(model.getReMark());
        String tasteNames = "";
        // With taste ids 5 and 7 naming A and B, tasteNames becomes "A,B"; a null or empty taste
        // list leaves it empty.
        if (!CollectionUtil.isEmpty(model.getTastes())) {
            for (Long tasteID : model.getTastes()) {
                // An empty first name leaves tasteNames empty, so the next name starts without a
                // leading comma. An empty name later on is skipped.
                if (TextUtils.isEmpty(tasteNames)) {
                    tasteNames = StringUtil.toSafeString(TasteCacheHelper.getInstance().getTasteNameById(tasteID));
                } else if (!TextUtils.isEmpty(TasteCacheHelper.getInstance().getTasteNameById(tasteID))) {
                    tasteNames = tasteNames + "," + StringUtil.toSafeString(TasteCacheHelper.getInstance().getTasteNameById(tasteID));
                }
            }
        }

        // The branches cover all four mixes of empty and non-empty names and remark. Names A,B
        // with remark R give "A,B,R", names alone give "A,B", and a remark alone gives "R".
        String remark = "";
        if (!TextUtils.isEmpty(tasteNames) && !TextUtils.isEmpty(originRemark)) {
            remark = tasteNames + "," + originRemark;
        } else if (!TextUtils.isEmpty(tasteNames) && TextUtils.isEmpty(originRemark)) {
            remark = tasteNames;
        } else if (TextUtils.isEmpty(tasteNames) && TextUtils.isEmpty(originRemark)) {
            remark = "";
        } else if (TextUtils.isEmpty(tasteNames) && !TextUtils.isEmpty(originRemark)) {
            remark = originRemark;
        }

        // The combined taste and remark text goes into the ticket's taste field.
        commodity.setTaste(remark);
        // Add-on relation text and data pass straight from the line to the ticket.
        commodity.setCharging(model.getRelationInfoForKitchen());
        commodity.setChargingData(model.getRelationInfoCommodity());
        // The finished ticket line is a new Commodity; only serialNumber on the model may have
        // been changed, and only by the list overload.
        commodity.setModityStatus(model.getModityStatus());
        return commodity;
    }

    /**
     * 商品列表转化为 打印小票商品列表
     */
    public static List<Commodity> convert(List<CashierCommodityModel> list) {
        List<Commodity> newList = new ArrayList<>();
        // A null or empty input gives an empty list, not null.
        if (CollectionUtil.isEmpty(list)) {
            return newList;
        }
        for (int i = 0; i < list.size(); i++) {
            CashierCommodityModel cashierCommodityModel = list.get(i);
            // This writes the 1-based position back onto the caller's own model before converting
            // it, so the third line prints serial 3 and also keeps 3 afterwards.
            cashierCommodityModel.setSerialNumber(i + 1);
            newList.add(convert(list.get(i)));
        }
        return newList;
    }

    /**
     * 获取商品的备注和口味
     *
     * @return 出错时返回 null
     */
    public static String getTasteRemark(String originRemark, long[] specs) {
        // Any exception inside is printed and turns into a null result; otherwise the result is a
        // string, empty when there are no taste names and no remark.
        try {
            String remark = "";
            String tasteNames = "";
            // A null remark is turned into a safe string first, so it is handled like an empty
            // one.
            originRemark = StringUtil.toSafeString(originRemark);
            // Null or empty ids skip the lookup, and the result is then just the remark.
            if (specs != null && specs.length > 0) {
                for (long tasteID : specs) {
                    // Builds names the same way convert does: an empty first name is not kept, and
                    // later empty names are skipped, so no stray commas appear.
                    if (TextUtils.isEmpty(tasteNames)) {
                        tasteNames = StringUtil.toSafeString(TasteCacheHelper.getInstance().getTasteNameById(tasteID));
                    } else if (!TextUtils.isEmpty(TasteCacheHelper.getInstance().getTasteNameById(tasteID))) {
                        tasteNames = tasteNames + "," + StringUtil.toSafeString(TasteCacheHelper.getInstance().getTasteNameById(tasteID));
                    }
                }
            }
            // The same four-way join as convert, so ids naming A and B with remark R give "A,B,R".
            if (!TextUtils.isEmpty(tasteNames) && !TextUtils.isEmpty(originRemark)) {
                remark = tasteNames + "," + originRemark;
            } else if (!TextUtils.isEmpty(tasteNames) && TextUtils.isEmpty(originRemark)) {
                remark = tasteNames;
            } else if (TextUtils.isEmpty(tasteNames) && TextUtils.isEmpty(originRemark)) {
                remark = "";
            } else if (TextUtils.isEmpty(tasteNames) && !TextUtils.isEmpty(originRemark)) {
                remark = originRemark;
            }
            return remark;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 多口味时获取商品口味
     *
     * @param originRemark 备注
     * @param specs        口味id，用逗号分隔
     */
    public static String getMutilRemark(String originRemark, String specs) {
        try {
            long[] tasteIds = null;
            String[] tastes = null;
            // An empty or null spec string leaves tasteIds null, so getTasteRemark returns only
            // the remark.
            if (!TextUtils.isEmpty(specs)) {
                // The spec string splits on commas, so "3,8" becomes ids 3 and 8, and each piece
                // goes through SafeUtil.toLong.
                tastes = specs.split(",");
            }
            if (tastes != null && tastes.length > 0) {
                tasteIds = new long[tastes.length];
                for (int i = 0; tastes != null && i < tastes.length; i++) {
                    tasteIds[i] = SafeUtil.toLong(tastes[i]);
                }
            }

            // Whatever getTasteRemark returns, including null after an error there, is logged and
            // passed back unchanged.
            String remarkStr = getTasteRemark(originRemark, tasteIds);
            Logger.d("小票打印商品口味备注内容 ： tasteStr = " + remarkStr);
            return remarkStr;
        } catch (Exception e) {
            // An exception here is printed and the method returns null, just as getTasteRemark
            // does.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 为每一个商品 生成  关联商品数据（在 下单时，或者 提交厨房打印时 用这个）
     */
    public String generationRelationJsonString() {
        // No items gives null, not an empty JSON array, so callers have to handle null.
        if (CollectionUtil.isEmpty(chargingRelationItems)) {
            return null;
        }
        JsonArray jsonArray = new JsonArray();
        for (ChargingRelationItem item : chargingRelationItems) {
            JsonObject jsonObject = new JsonObject();
            // Each item becomes an object with commodityId, commodityNumber, addMaterialId and id;
            // the objects keep the list order.
            jsonObject.addProperty("commodityId", item.getCommodityId());
            jsonObject.addProperty("commodityNumber", item.getCommodityNumber());
            jsonObject.addProperty("addMaterialId", item.getAddMaterialId());
            // id repeats addMaterialId as a number, so "1700" gives "id":1700.
            // recoveryChargingRelationData can rebuild addMaterialId from id when the string form
            // is missing.
            jsonObject.addProperty("id", SafeUtil.toLong(item.getAddMaterialId()));
            jsonArray.add(jsonObject);
        }
        return jsonArray.toString();
    }

    /**
     * 转化为相关关联数据  （在 恢复 挂单的订单时 ，还原关联数据时 用这个）
     */
    public static List<ChargingRelationItem> recoveryChargingRelationData(String chargingRelationData) {
        // Null or empty input returns null without calling Gson.
        if (TextUtils.isEmpty(chargingRelationData)) {
            return null;
        }
        List<ChargingRelationItem> items = null;
        try {
            Type type = new TypeToken<List<ChargingRelationItem>>() {
            }.getType();
            // Gson fills ChargingRelationItem objects from the JSON array; a JSON array written by
            // generationRelationJsonString has the matching property names.
            items = new Gson().fromJson(chargingRelationData, type);
            if (!CollectionUtil.isEmpty(items)) {
                for (ChargingRelationItem item : items) {
                    // An item with no addMaterialId but a positive id gets its id as the match
                    // key, so {"id":42} ends with addMaterialId "42"; items with neither keep an
                    // empty key, and matching them gives -1.
                    if (TextUtils.isEmpty(item.getAddMaterialId())
                            && item.getId() > 0) {
                        item.setAddMaterialId(String.valueOf(item.getId()));
                    }
                }
            }
        } catch (JsonSyntaxException je) {
            je.printStackTrace();
        }
        return items;
    }

    /**
     * 产生关联
     *
     * @return 关联商品
     */
    public static List<ChargingRelationItem> makeChargingRelationData(CashierCommodityModel hasRelationCommodity) {
        // A null line or a line without add-ons gives null, not an empty list.
        if (hasRelationCommodity == null) {
            return null;
        }
        List<CashierCommodityModel> chargings = hasRelationCommodity.getChargings();
        if (CollectionUtil.isEmpty(chargings)) {
            return null;
        }
        List<ChargingRelationItem> data = new ArrayList<>();
        // Items follow the order of chargings. Each copies the add-on's local id, its commodity id
        // as a long, and its quantity, which getCommodityNumber raises to at least count.
        for (CashierCommodityModel item : chargings) {
            ChargingRelationItem temp = new ChargingRelationItem();
            temp.setAddMaterialId(item.getAddMaterialId());
            temp.setCommodityId(SafeUtil.toLong(item.getCommodityId()));
            temp.setCommodityNumber(item.getCommodityNumber());
            data.add(temp);
        }
        return data;
    }

    /**
     * 通过加料本地ID判断两者是否关联
     *
     * @return 1 关联，0 不关联，-1 无法判断
     */
    public static int matchRelationWithLocalId(CashierCommodityModel otherChargingData, CashierCommodityModel waitMatchChargingData) {
        // A null object counts as having no local id, which makes the result -1.
        String otherChargingDataLocalId = otherChargingData == null ? null : otherChargingData.getAddMaterialId();
        String waitMachChargingDataLocalId = waitMatchChargingData == null ? null : waitMatchChargingData.getAddMaterialId();
        return matchRelationResultCode(otherChargingDataLocalId, waitMachChargingDataLocalId);
    }

    /**
     * Same comparison as the overload above, for a line against a stored relation item.
     */
    public static int matchRelationWithLocalId(CashierCommodityModel otherChargingData, ChargingRelationItem waitMatchChargingData) {
        String otherChargingDataLocalId = otherChargingData == null ? null : otherChargingData.getAddMaterialId();
        String waitMachChargingDataLocalId = waitMatchChargingData == null ? null : waitMatchChargingData.getAddMaterialId();
        return matchRelationResultCode(otherChargingDataLocalId, waitMachChargingDataLocalId);
    }

    /**
     * Same comparison for a settled-order commodity detail against a relation item.
     */
    public static int matchRelationWithLocalId(CashierSettleOrderModel.CommodityDetail otherChargingData, ChargingRelationItem waitMatchChargingData) {
        String otherChargingDataLocalId = otherChargingData == null ? null : otherChargingData.getAddMaterialId();
        String waitMachChargingDataLocalId = waitMatchChargingData == null ? null : waitMatchChargingData.getAddMaterialId();
        return matchRelationResultCode(otherChargingDataLocalId, waitMachChargingDataLocalId);
    }

    /**
     * Same comparison for an order detail commodity against a relation item.
     */
    public static int matchRelationWithLocalId(OrderDetailDto.OrderCommodity otherChargingData, ChargingRelationItem waitMatchChargingData) {
        String otherChargingDataLocalId = otherChargingData == null ? null : otherChargingData.getAddMaterialId();
        String waitMachChargingDataLocalId = waitMatchChargingData == null ? null : waitMatchChargingData.getAddMaterialId();
        return matchRelationResultCode(otherChargingDataLocalId, waitMachChargingDataLocalId);
    }

    /**
     * Same comparison for a takeout order commodity against a relation item.
     */
    public static int matchRelationWithLocalId(TakeOutOrderDetailModel.TakeOutCommodityVOS otherChargingData, ChargingRelationItem waitMatchChargingData) {
        String otherChargingDataLocalId = otherChargingData == null ? null : otherChargingData.getAddMaterialId();
        String waitMachChargingDataLocalId = waitMatchChargingData == null ? null : waitMatchChargingData.getAddMaterialId();
        return matchRelationResultCode(otherChargingDataLocalId, waitMachChargingDataLocalId);
    }


    /**
     * Both ids non-empty: an exact, case-sensitive String.equals gives 1 for "12" and "12" and 0
     * for "12" and "13". If either id is null or empty the result is -1, and that case is logged.
     */
    private static int matchRelationResultCode(String otherChargingDataLocalId, String waitMachChargingDataLocalId) {
        int resultCode;
        if (!TextUtils.isEmpty(otherChargingDataLocalId)
                && !TextUtils.isEmpty(waitMachChargingDataLocalId)
                && !TextUtils.isEmpty(otherChargingDataLocalId)
                && !TextUtils.isEmpty(waitMachChargingDataLocalId)) {
            resultCode = otherChargingDataLocalId.equals(waitMachChargingDataLocalId) ? 1 : 0;
        } else {
            resultCode = -1;
        }
        if (resultCode == -1) {
            Logger.d("通过本地ID判断关联商品 ### 使用商品本地ID无法判断是否是关联商品...");
        }
        return resultCode;
    }

    @Override
    public boolean equals(Object obj) {
        // A true result from CollapsedGroupObject.equals ends the check before barCode is looked
        // at.
        if (super.equals(obj)) {
            return true;
        } else if (obj instanceof CashierCommodityModel) {
            CashierCommodityModel other = (CashierCommodityModel) obj;
            // Two lines whose barcodes are both null count as equal; if only one is null they are
            // not.
            if (this.barCode == null) {
                if (other.barCode != null) {
                    return false;
                }
                return true;
            }
            // Otherwise lines are equal when their barcode strings match exactly, whatever their
            // other fields hold.
            return this.barCode.equals(((CashierCommodityModel) obj).barCode);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A null barcode adds 0, and the int sum with the superclass hash wraps on overflow.
        int thisHashCode = this.barCode == null ? 0 : this.barCode.hashCode();
        return super.hashCode() + thisHashCode;
    }

    @Override
    public String toString() {
        // Prints most private fields and supplierId but none of the other public fields; chargings
        // print through this same method for each element.
        return "CashierCommodityModel{" +
                "commodityId='" + commodityId + '\'' +
                ", commodityName='" + commodityName + '\'' +
                ", commodityOrignalSalesPrice=" + commodityOrignalSalesPrice +
                ", commoditySalesPrice=" + commoditySalesPrice +
                ", commodityBuyingPrice=" + commodityBuyingPrice +
                ", count=" + count +
                ", commodityNumber=" + commodityNumber +
                ", originalBuyNumber=" + originalBuyNumber +
                ", commodityType=" + commodityType +
                ", commoditySpecifications='" + commoditySpecifications + '\'' +
                ", commodityUnit='" + commodityUnit + '\'' +
                ", barCode='" + barCode + '\'' +
                ", isScanCodeCommodity=" + isScanCodeCommodity +
                ", commodityImageUrl='" + commodityImageUrl + '\'' +
                ", isNoCode=" + isNoCode +
                ", lableId='" + lableId + '\'' +
                ", lableName='" + lableName + '\'' +
                ", supplierId=" + supplierId +
                ", inventoryNumber=" + inventoryNumber +
                ", isDeleted=" + isDeleted +
                ", status=" + status +
                ", memberFold=" + memberFold +
                ", memberDiscountPrice=" + memberDiscountPrice +
                ", commission=" + commission +
                ", style=" + style +
                ", salesmanId=" + salesmanId +
                ", salesman='" + salesman + '\'' +
                ", reMark='" + reMark + '\'' +
                ", tastes=" + tastes +
                ", brandId=" + brandId +
                ", brand='" + brand + '\'' +
                ", parentId=" + parentId +
                ", childId=" + childId +
                ", serialNumber=" + serialNumber +
                ", curCategoryName='" + curCategoryName + '\'' +
                ", memberPrice=" + memberPrice +
                ", minimumPrice=" + minimumPrice +
                ", useMemberFoldOrPriceStatus=" + useMemberFoldOrPriceStatus +
                ", disscountAmount=" + disscountAmount +
                ", isPriceEdit=" + isPriceEdit +
                ", refundPrice=" + refundPrice +
                ", activityName='" + activityName + '\'' +
                ", activityId=" + activityId +
                ", foldUpFold=" + foldUpFold +
                ", fold=" + fold +
                ", batch='" + batch + '\'' +
                ", isSelect=" + isSelect +
                ", tableId=" + tableId +
                ", tableName='" + tableName + '\'' +
                ", orderStatus=" + orderStatus +
                ", commodityExtraType=" + commodityExtraType +
                ", specsIds='" + specsIds + '\'' +
                ", isNewAdd=" + isNewAdd +
                ", isWaitDelete=" + isWaitDelete +
                ", isWaitReturn=" + isWaitReturn +
                ", isBatchChoice=" + isBatchChoice +
                ", updateType=" + updateType +
                ", reason='" + reason + '\'' +
                ", hasExtra=" + hasExtra +
                ", indexInBill=" + indexInBill +
                ", relationGroupTableStatistics='" + relationGroupTableStatistics + '\'' +
                ", chargings=" + chargings +
                ", chargingRelationItems=" + chargingRelationItems +
                ", isEditMultiSpec=" + isEditMultiSpec +
                ", chargingRaltionInfo='" + chargingRaltionInfo + '\'' +
                ", originalCommodityLocalIdWithEditSpecs='" + originalCommodityLocalIdWithEditSpecs + '\'' +
                ", relationInfoForKitchen='" + relationInfoForKitchen + '\'' +
                ", relationInfoCommodity=" + relationInfoCommodity +
                ", modityStatus=" + modityStatus +
                ", discountAfterPrice=" + discountAfterPrice +
                ", relationDeskInfo=" + relationDeskInfo +
                ", checkOutPreOrderId=" + checkOutPreOrderId +
                ", addMaterialId='" + addMaterialId + '\'' +
                ", mergeMatchFeature='" + mergeMatchFeature + '\'' +
                ", mergeCount=" + mergeCount +
                ", timesCardId=" + timesCardId +
                ", useTimesCardBeforePrice=" + useTimesCardBeforePrice +
                ", choiceUseTimesCard=" + choiceUseTimesCard +
                ", timesCardConsumeTimes=" + timesCardConsumeTimes +
                ", goodsStatus=" + goodsStatus +
                ", stockTakingStatus=" + stockTakingStatus +
                ", goodsExtraBean=" + goodsExtraBean +
                ", fromScanCodeAdd=" + fromScanCodeAdd +
                ", sumPrice=" + sumPrice +
                ", refundType=" + refundType +
                '}';
    }
}

/*
 * Carries the shop, filter, paging and sort choices of a commodity archive query and turns them
 * into a URL query string through toQueryString. Setters can be called in any order, and
 * toQueryString reads the fields at call time, so it must run after the last change.
 */
package com.dravivia.pos.domain.model.param.commodity.archives;

public class QueryArchivesCommodityParam {
    private long shopId;
    private long categoryId;
    private String barcodeOrName;
    private int type;
    private long lableId;
    /**
     * Page starts at 0 and size defaults to 20 entries. Both are always written to the query
     * string.
     */
    private int page = 0;
    private int size = 20;
    private int sort = 0; //0创建时间  1 库存升序  其他 库存降序

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getBarcodeOrName() {
        return barcodeOrName;
    }

    public void setBarcodeOrName(String barcodeOrName) {
        this.barcodeOrName = barcodeOrName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLableId() {
        return lableId;
    }

    public void setLableId(long lableId) {
        this.lableId = lableId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "QueryArchivesCommodityParam{" +
                "shopId=" + shopId +
                ", categoryId=" + categoryId +
                ", barcodeOrName='" + barcodeOrName + '\'' +
                ", type=" + type +
                ", lableId=" + lableId +
                ", page=" + page +
                ", size=" + size +
                '}';
    }

    public void setFilterTypeNormal() {
        this.type = 1;
    }

    public void setFilterTypeWeigh() {
        this.type = 2;
    }

    /**
     * Resetting type to 0 removes the type parameter from the toQueryString output.
     */
    public void setFilterNo() {
        this.type = 0;
    }

    public String toQueryString() {
        String param = "shopId=" + shopId + "&page=" + page + "&size=" + size;
        // A zero categoryId, lableId or type means no filter, so that parameter is left out.
        // barcodeOrName never goes into the string.
        if (categoryId != 0) {
            param += "&categoryId=" + categoryId;
        }
        if (lableId != 0) {
            param += "&lableId=" + lableId;
        }
        if (type != 0) {
            param += "&type=" + type;//0表示没有过滤,1表示普通商品 2表示称重商品
        }
        // For example, shopId 5, lableId 7, type 2 and sort 1 with the other defaults give
        // shopId=5&page=0&size=20&lableId=7&type=2&sort=inventoryNumber,asc. Any sort other than 0
        // or 1, such as -1 or 5, sorts by inventory descending.
        if (sort == 0) {
            param += "&sort=createTime,desc";
        }else  if (sort==1){
            param += "&sort=inventoryNumber,asc";
        }else {
            param += "&sort=inventoryNumber,desc";
        }
        return param;
    }
}

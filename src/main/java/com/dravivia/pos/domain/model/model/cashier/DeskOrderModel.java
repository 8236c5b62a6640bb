/*
 * Read-only snapshot of an order placed on a desk: desk and area names, table id, salesman,
 * creation time, a delete flag and the ordered lines. The lines reuse MakeDeskOrderParam.Detail,
 * so they share that request type's shape. The Long ids may be null, while isDelete and createTime
 * read 0 if never filled.
 */
package com.dravivia.pos.domain.model.model.cashier;

import com.dravivia.pos.domain.model.param.cashier.MakeDeskOrderParam;
import java.io.Serializable;
import java.util.List;

public class DeskOrderModel implements Serializable {

    private int isDelete;
    private Long id;
    private Long tableId;
    private List<MakeDeskOrderParam.Detail> details;
    private String deskName;
    private Long salesmanId;
    private String salesman;
    private String areaName;
    private long createTime;

    public int getIsDelete() {
        return isDelete;
    }

    public Long getId() {
        return id;
    }

    public Long getTableId() {
        return tableId;
    }

    public List<MakeDeskOrderParam.Detail> getDetails() {
        return details;
    }

    public String getDeskName() {
        return deskName;
    }

    public Long getSalesmanId() {
        return salesmanId;
    }

    public String getSalesman() {
        return salesman;
    }

    public String getAreaName() {
        return areaName;
    }

    public long getCreateTime() {
        return createTime;
    }
}

/*
 * Holds a desk id, an integer status and a diner count for a desk update. The id is a boxed Long
 * that may be null, and dinersNum has a setter but no getter.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class UpdateDeskStatusParam implements Serializable {

    private Long id;
    private int status;
    private int dinersNum;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDinersNum(int dinersNum) {
        this.dinersNum = dinersNum;
    }
}

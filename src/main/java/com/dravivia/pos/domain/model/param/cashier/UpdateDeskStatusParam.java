package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class UpdateDeskStatusParam implements Serializable {

    private long id;
    private int status;
    private int dinersNum;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

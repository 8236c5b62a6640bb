package com.dravivia.pos.domain.model.model.account;

import java.io.Serializable;

public class AccountLoginModel implements Serializable {

    private long userId;
    private String user;
    private String username;

    public long getUserId() {
        return userId;
    }

    public String getUser() {
        return user;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

/*
 * Carries the username, password and shop for an account login; its fields have setters only.
 */
package com.dravivia.ai.self.cashier.params;

public class AccountLoginParam {
    private String username;
    private String password;
    private Long shopId;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Takes a primitive long and boxes it, so once set the shopId is non-null; if never set it
     * stays null.
     */
    public void setShopId(long shopId) {
        this.shopId = shopId;
    }
}

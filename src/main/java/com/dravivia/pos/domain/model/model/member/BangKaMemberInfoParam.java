/*
 * Write-only pair of member id and NFC card number; with no getters, nothing here reads them back.
 */
package com.dravivia.pos.domain.model.model.member;

import java.io.Serializable;

/** 会员绑卡: 会员 id 与要绑定的卡号 */
public class BangKaMemberInfoParam implements Serializable {
    private Long id;
    private String nfcCardNo;

    public void setId(Long id) {
        this.id = id;
    }

    public void setNfcCardNo(String nfcCardNo) {
        this.nfcCardNo = nfcCardNo;
    }
}

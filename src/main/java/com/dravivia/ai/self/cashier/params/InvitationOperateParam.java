/*
 * Request to answer a shop invitation, with public fields set by the factory or directly.
 */
package com.dravivia.ai.self.cashier.params;

/**
 * 处理门店邀请: status 1 接受, 3 拒绝
 */
public class InvitationOperateParam {
    public long shopId;
    public long userId;
    public int status;

    /**
     * Copies the status as given, so this one factory builds requests with either status from the
     * class note, or any other value.
     */
    public static InvitationOperateParam newAcceptParam(long shopId, long userId, int status) {
        InvitationOperateParam param = new InvitationOperateParam();
        param.shopId = shopId;
        param.userId = userId;
        param.status = status;
        return param;
    }
}

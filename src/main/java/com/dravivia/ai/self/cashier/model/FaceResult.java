package com.dravivia.ai.self.cashier.model;

/**
 * 人脸识别结果中的一个会员: 会员卡号 (code) 或手机号
 */
public class FaceResult {
    public String code;
    public String phone;
}

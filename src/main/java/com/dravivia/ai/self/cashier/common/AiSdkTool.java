package com.dravivia.ai.self.cashier.common;

import com.dravivia.ai.sdk.aidl.AiRecognitionResult;
import com.dravivia.ai.sdk.aidl.ErrorCode;
import com.dravivia.ai.sdk.client.DraviviaAiSDK;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 收银页与其它页面共用的 AI 识别入口: 门店全部商品, 识别结果转给登记的页面, 学习进度转给
 * aiMessageListener, 按识别编码找商品
 */
public class AiSdkTool {
    public static final List<CashierCommodityModel> allGoodsList = new CopyOnWriteArrayList<>();
    public static AiMessageListener aiMessageListener;
    private static final List<AiSdkListener> sdkListeners = new CopyOnWriteArrayList<>();

    public static DraviviaAiSDK aiSDK() {
        return DraviviaAiSDK.getInstance();
    }

    public static void addSdkListener(AiSdkListener listener) {
        sdkListeners.add(listener);
    }

    public static void removeSdkListener(AiSdkListener listener) {
        sdkListeners.remove(listener);
    }

    public static void onAiRecognitionResult(List<AiRecognitionResult> data) {
        for (AiSdkListener listener : sdkListeners) {
            listener.onAiRecognitionResult(data);
        }
    }

    public static void onMessage(int pos, int len) {
        AiMessageListener listener = aiMessageListener;
        if (listener != null) listener.onMessage(pos, len);
    }

    /** 两次识别的商品编码 (含个数) 相同 */
    public static boolean equaseResult(List<AiRecognitionResult> last, List<AiRecognitionResult> now) {
        if (last == null || now == null) return last == now;
        return codes(last).equals(codes(now));
    }

    private static List<String> codes(List<AiRecognitionResult> results) {
        List<String> codes = new ArrayList<>();
        for (AiRecognitionResult result : results) codes.add(result.getGoodsCode());
        Collections.sort(codes);
        return codes;
    }

    /** 识别编码对应的门店商品 (副本, 售价已按会员更新), 并把名称与单价写回识别结果; 未知商品 (YG) 为 null */
    public static CashierCommodityModel findCommodity(AiRecognitionResult result) {
        String code = result.getGoodsCode();
        if (code == null || code.startsWith("YG")) return null;
        for (CashierCommodityModel goods : allGoodsList) {
            if (code.equals(goods.getBarCode())) {
                CashierCommodityModel clone = goods.clone();
                PriceTool.updateSalePrice(clone);
                result.setUnitPrice(clone.getCommoditySalesPrice());
                result.setGoodsName(clone.getCommodityName());
                return clone;
            }
        }
        return null;
    }

    /** 移除某商品由一张图片学到的特征, 成功为 true */
    public static boolean removeLearnFeatureWithImage(String code, String imagePath) {
        return aiSDK().removeLearnFeatureWithImage(code, imagePath).getCode() == ErrorCode.SUCCESS.code;
    }
}

/*
 * Receives raw JSON push payloads, reads only the common envelope to learn the message type, then
 * hands the same raw string to a per-type handler. Each handler parses the string again into the
 * envelope with a concrete data type and checks the payload. It then turns the payload into
 * changes to the global context, rows in the local database, and posts to the default EventBus
 * that other screens subscribe to. Handlers keep no instance state between calls, and a failed
 * parse is logged and ends handling of that message.
 */
package com.dravivia.pos.main.sdk.push.umeng;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.QrImageUploadPushType;
import com.dravivia.common.android.common.utils.GsonFactory;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.service.param.MsgCenterParam;
import com.dravivia.pos.data.disk.db.dao.MsgCenterDao;
import com.dravivia.pos.data.disk.db.dao.TakeOutNewOrderMessageDao;
import com.dravivia.pos.data.disk.db.entity.TakeOutNewOrderMessageEntity;
import com.dravivia.pos.domain.model.model.push.MessageCenterModel;
import com.dravivia.pos.domain.model.model.push.PaymentStatusMessage;
import com.dravivia.pos.domain.model.model.push.PushMessage;
import com.dravivia.pos.domain.model.model.push.QrCodeMessgae;
import com.dravivia.pos.domain.model.model.push.ScanCodeOrderInfoModel;
import com.dravivia.pos.domain.model.model.push.TakeOutOrderMessage;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderMessageModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.BackStageEvent;
import com.dravivia.pos.main.events.MainActivityEvent;
import com.dravivia.pos.main.events.ModifyHeadPortraitEvent;
import com.dravivia.pos.main.events.PhonePayEvent;
import com.dravivia.pos.main.events.PictureUploadNotifyEvent;
import com.dravivia.pos.main.manager.LoggerPluginHandler;
import com.dravivia.pos.main.sdk.push.DateDeserializer;
import com.dravivia.pos.main.utils.VersionUtil;
import com.dravivia.pos.presentation.view.business.permission.UserPermissionManager;

import de.greenrobot.event.EventBus;

import java.util.Date;

/**
 * 实时推送消息处理类
 */
public class UmengPushMessageDispatchHandler {
    /**
     * Tag attached to every log line written by this class.
     */
    private static final String TAG = "PushMessageHandler";

    /**
     * Entry point for one push payload. Null or empty strings are logged and dropped, and any
     * exception thrown while dispatching is printed and not rethrown, so one bad message does not
     * reach the caller.
     */
    public void onMessageReceieved(String message) {
        Logger.t(TAG).d("onMessageReceieved ### message = " + message);
        if (TextUtils.isEmpty(message)) {
            Logger.t(TAG).d("onMessageReceieved ### 消息处理失败 ### message = " + message);
            return;
        }
        try {
            onHandleMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onHandleMessage(String message) throws Exception {
        PushMessage pushMessage = null;
        try {
            // This first pass only needs the type, and the generic data field stays untyped, so
            // Gson builds maps such as LinkedTreeMap for object data; that is why each handler
            // below parses the raw string again with a typed TypeToken.
            pushMessage = GsonFactory.getCustomWhitDateFormat().fromJson(message, PushMessage.class);// 转实体类
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Malformed JSON leaves this null through the catch above, as does a payload that is the
        // JSON literal null.
        if (pushMessage == null) {
            Logger.t(TAG).d("handleInstantMessage ### 消息处理失败 ### 消息解析失败");
            return;
        }
        // Types not listed below fall to the default branch and are ignored.
        switch (pushMessage.getPushMsgType()) {
            case QRCODE_IMAGE_SYNC : // 处理二维码图片上传的消息
                handleQrImageUploadMessage(message);
                break;

            case PAYMENT_PUSH : // 处理支付
                handlePaymentPushMessage(message);
                break;

            case MESSAGE_CENTER_PUSH : // 通知消息
                handMessageCenterMessage(message);
                break;

            // Big-content messages go to the same handler as message-center messages and are
            // parsed into the same model.
            case BIG_CONTENT : // 大内容
                handMessageCenterMessage(message);
                break;

            case SHOP_PUSH_HQID :
                handleHqIdUpdateMessage(message);
                break;

            // Nothing from the payload is read here; the message only triggers a fresh permission
            // query.
            case PERMISSION_UPDATE :
                Logger.t(TAG).d("handleInstantMessage ### 处理权限变更消息");
                UserPermissionManager.getInstance().queryUserPermission();
                break;
            case UPLOAD_CLIENT_LOG:
                Logger.t(TAG).d("handleInstantMessage ### 接收到服务端推送的需要客户端上传日志的消息，处理客户端日志上传...");
                LoggerPluginHandler.get().uploadLogFile();
                break;
            case NEW_TAKE_OUT_FOOD_ORDER:
                Logger.t(TAG).d("handleInstantMessage ### 有新的外卖订单...");
                receivedNewTakeOutOrderMessage(message);
                break;
            case SCAN_CODE_PRE_ORDER:
                Logger.t(TAG).d("handleInstantMessage ### 扫码点餐新订单...");
                receivedNewScanCodeOrderMessage(message);
                break;
            case COMMODITY_UPDATE:
                // The Bundle is posted even when data is not a map or has no description, so
                // subscribers can receive an empty Bundle; data {"description":"x"} yields
                // commodityEditNotice = "x".
                Bundle bundle = new Bundle();
                Object obj = pushMessage.getData();
                Logger.t(TAG).d("handleInstantMessage ### 商品更新 data class: " + (obj == null ? null : obj.getClass().getName()));
                if (obj instanceof LinkedTreeMap) {
                    LinkedTreeMap tree = (LinkedTreeMap) obj;
                    // The cast expects a JSON string; any other value type throws
                    // ClassCastException, which onMessageReceieved catches.
                    String description = (String)tree.get("description");
                    if (description != null) {
                        bundle.putString("commodityEditNotice", description);
                    }
                }
                EventBus.getDefault().post(bundle);
                break;
            default :
                break;
        }
    }

    /**
     * The data field is the head-office shop id as a JSON number, parsed here as Long.
     */
    private void handleHqIdUpdateMessage(String message) {
        PushMessage<Long> msg = null;
        try {
            Gson gson = new Gson();
            msg = gson.fromJson(message, new TypeToken<PushMessage<Long>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (msg == null) {
            Logger.t(TAG).d("handleHqIdUpdateMessage ### 消息处理失败 ### 消息解析失败");
            return;
        }

        Long totalShopId = msg.getData();

        Logger.t(TAG).d("推送消息 总店ID更新 result = 【"+totalShopId+"】");

        boolean hasLoginIn = WtContext.getInstance().isIntoShop();
        Logger.t(TAG).d("推送消息 总店ID更新 查询店铺登录状态 = 【"+hasLoginIn+"】");
        // The context changes only for a positive id while a shop is entered; data 0, or no shop
        // entered, leaves the context untouched and posts nothing. Both the id and the chain flag
        // are set before event 10 is posted, so subscribers read the new values.
        if (totalShopId > 0 && hasLoginIn) {
            WtContext.getInstance().setTotalShopId(SafeUtil.toLong(totalShopId));
            WtContext.getInstance().setChain(true);

            EventBus.getDefault().post(new BackStageEvent(10));
        }
    }

    /**
     * 处理支付回调推送消息
     * @param message
     */
    private void handlePaymentPushMessage(String message) {
        PushMessage<PaymentStatusMessage> pushMessage = null;
        try {
            Gson gson = new Gson();
            pushMessage = gson.fromJson(message, new TypeToken<PushMessage<PaymentStatusMessage>>(){}.getType());// 转实体类
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pushMessage == null) {
            Logger.t(TAG).d("handlePaymentPushMessage ### 消息处理失败 ### 消息解析失败");
            return;
        }
        Logger.t(TAG).d("handleInstantMessage ### 处理用户扫码示例支付二维码支付成功消息");
        PaymentStatusMessage paymentStatusMessage = pushMessage.getData();// 获取到支付相关数据对象
        Logger.t(TAG).d("支付成功推送消息 " + paymentStatusMessage);

        // A missing payload, or any status other than "0", ends silently, so PhonePayEvent code 4
        // is posted only with the order number of a successful payment.
        if (paymentStatusMessage == null || !"0".equals(paymentStatusMessage.getStatusCode())) {// 0-成功
            return;
        }
        String orderNo = paymentStatusMessage.getOrderNo();
        Logger.t(TAG).d("用户扫码示例支付二维码支付成功的推送消息 orderNo = " + orderNo);

        EventBus.getDefault().post(new PhonePayEvent(4, orderNo));
    }

    /**
     * 二维码图片上传消息
     * @param message
     */
    private void handleQrImageUploadMessage(String message) {
        PushMessage<QrCodeMessgae> pushMessage = null;
        try {
            Gson gson = new Gson();
            pushMessage = gson.fromJson(message, new TypeToken<PushMessage<QrCodeMessgae>>(){}.getType());// 转实体类
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pushMessage == null) {
            Logger.t(TAG).d("handleQrImageUploadMessage ### 消息处理失败 ### 消息解析失败");
            return;
        }
        QrCodeMessgae qrCodeMessgae = pushMessage.getData();// 获取到二维码相关数据对象
        // The platform string picks which events are posted. Every branch uses exact equality
        // except the commodity branch, which uses contains, and a platform that matches no branch
        // posts nothing.
        if (qrCodeMessgae == null) return;
        // 微信图片上传
        if (QrImageUploadPushType.PAY_QRCODE_IMAGE_SYNC_WECHANT.getTypeMsg().equals(qrCodeMessgae.getPlatform())) {
            String wechantImgUrl = qrCodeMessgae.getQrCodeImageUrl();
            Logger.t(TAG).d("手机支付商家微信收款码图片上传的推送消息 result = 【"+wechantImgUrl+"】");
            // 通知后台更新微信图片
            EventBus.getDefault().post(new BackStageEvent(4, wechantImgUrl));
        } else if (QrImageUploadPushType.PAY_QRCODE_IMAGE_SYNC_ALIPAY.getTypeMsg().equals(qrCodeMessgae.getPlatform())) {// 支付宝图片上传
            String alipayImgUrl = qrCodeMessgae.getQrCodeImageUrl();
            Logger.t(TAG).d("手机支付商家支付宝收款码图片上传的推送消息 result = 【"+alipayImgUrl+"】");
            // 通知后台更新支付宝图片
            EventBus.getDefault().post(new BackStageEvent(3, alipayImgUrl));
        } else if (!TextUtils.isEmpty(qrCodeMessgae.getPlatform()) && qrCodeMessgae.getPlatform().contains(QrImageUploadPushType.COMMODITY_QRCODE_IMAGE_SYNC.getTypeMsg())) {// 商品图片上传
            String picUrl = qrCodeMessgae.getQrCodeImageUrl();
            StringBuilder builder = new StringBuilder();
            // The platform prefix is removed and the remainder joined to the URL with a fixed
            // marker; platform "COMMODITY_QRCODE_IMAGE_SYNC_123" with URL "u" gives
            // "123regex####regexu". That combined string is sent to both events below.
            builder.append(qrCodeMessgae.getPlatform().replaceAll("COMMODITY_QRCODE_IMAGE_SYNC_", ""));
            builder.append("regex" + "####" + "regex");
            builder.append(picUrl);
            Logger.t(TAG).d("扫码上传图片的推送消息 result = 【" + builder.toString() + "】");
            // 通知更新商品图片
            EventBus.getDefault().post(new PictureUploadNotifyEvent(17, builder.toString()));
            EventBus.getDefault().post(new BackStageEvent(5, builder.toString()));
        } else if (QrImageUploadPushType.QUEST_IMAGE_TICKET_HEADER_AD.getTypeMsg().equals(qrCodeMessgae.getPlatform())) {// 扫码上传图片
            String imageUrl = qrCodeMessgae.getQrCodeImageUrl();
            Logger.t(TAG).d("扫码上传图片的推送消息 result = 【"+imageUrl+"】");
            EventBus.getDefault().post(new BackStageEvent(6, imageUrl));
        } else if (QrImageUploadPushType.QUEST_IMAGE_TICKET_FOOTER_AD.getTypeMsg().equals(qrCodeMessgae.getPlatform())) {// 扫码上传图片
            String imageUrl = qrCodeMessgae.getQrCodeImageUrl();
            Logger.t(TAG).d("扫码上传图片的推送消息 result = 【"+imageUrl+"】");
            EventBus.getDefault().post(new BackStageEvent(7, imageUrl));
        } else if (QrImageUploadPushType.QUEST_IMAGE_NEW_SHOP_LOGO.getTypeMsg().equals(qrCodeMessgae.getPlatform())) {
            String imageUrl = qrCodeMessgae.getQrCodeImageUrl();
            Logger.t(TAG).d("扫码上传图片的推送消息 result = 【"+imageUrl+"】");
            EventBus.getDefault().post(new BackStageEvent(8, imageUrl));
        } else if (QrImageUploadPushType.QUEST_IMAGE_EDIT_SHOP_LOGO.getTypeMsg().equals(qrCodeMessgae.getPlatform())) {
            String imageUrl = qrCodeMessgae.getQrCodeImageUrl();
            Logger.t(TAG).d("扫码上传图片的推送消息 result = 【"+imageUrl+"】");
            EventBus.getDefault().post(new BackStageEvent(9, imageUrl));
        } else if (QrImageUploadPushType.QUEST_IMAGE_POS_SHOP_LOGO.getTypeMsg().equals(qrCodeMessgae.getPlatform())) {
            // The POS shop logo posts only the picture-upload event.
            String imageUrl = qrCodeMessgae.getQrCodeImageUrl();
            Logger.t(TAG).d("扫码上传图片的推送消息 result = 【"+imageUrl+"】");
            EventBus.getDefault().post(new PictureUploadNotifyEvent(17, imageUrl));
        } else if (QrImageUploadPushType.QUEST_IMAGE_POS_ACCOUNT_LOGO.getTypeMsg().equals(qrCodeMessgae.getPlatform())) {
            // The account logo posts the picture-upload event and also ModifyHeadPortraitEvent
            // code 1 with the same URL.
            String imageUrl = qrCodeMessgae.getQrCodeImageUrl();
            Logger.t(TAG).d("接收到图片上传的推送消息 result = 【"+imageUrl+"】");
            EventBus.getDefault().post(new PictureUploadNotifyEvent(17, imageUrl));
            EventBus.getDefault().post(new ModifyHeadPortraitEvent(1, imageUrl));
        }
    }

    /**
     * 消息中心推送
     * @param message
     */
    private void handMessageCenterMessage(String message) {
        PushMessage<MessageCenterModel> pushMessage = null;
        try {
            // Unlike the other typed handlers, this parse registers DateDeserializer for Date
            // fields in the model.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateDeserializer())
                    .create();
            pushMessage = gson.fromJson(message, new TypeToken<PushMessage<MessageCenterModel>>(){}.getType());// 转实体类
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pushMessage == null) {
            Logger.t(TAG).d("handMessageCenterMessage ### 消息处理失败 ### 消息解析失败");
            return;
        }
        MessageCenterModel model = pushMessage.getData();// 获取到数据对象
        Logger.t(TAG).d("消息中心推送 = " + model);

        MsgCenterParam param = new MsgCenterParam();
        param.setOrderNo(model.getOrderNo());
        param.setCreateTime(model.getCreateTime());
        param.setMessageType(model.getMessageType());
        param.setMessageNumber(model.getMessageNumber());
        param.setDescription(model.getDescription());
        param.setMessageName(model.getMessageName());
        param.setBigTextId(model.getBigTextId());
        // A missing shop id is stored as -1, which the positive check below treats as absent.
        if (model.getShopId() != null) {
            param.setShopId(model.getShopId());
        } else {
            param.setShopId(-1L);
        }
        param.setForcedUptFlag(model.getForcedUptFlag());

        Logger.t(TAG).d("消息中心推送 = " + param);

        // Rows are stored under the context's shop id when it is positive, and otherwise under the
        // message's id when that is positive; context 0 with message 42 stores under 42, and
        // context 7 with message 42 stores under 7.
        long shopId = WtContext.getInstance().getShopId();
        if (shopId <= 0 && param.getShopId() > 0) {
            shopId = param.getShopId();
        }
        if (param.getMessageType().byteValue() == 3) {// 如果是版本更新消息
            Logger.t(TAG).d("消息中心推送 ### 版本更新消息");
            // 校验当前准备更新的版本与APP现有版本
            boolean hasUpdate = VersionUtil.checkVersion(model.getNewVersionCode(), model.getNewVersionNo());
            // When VersionUtil reports no newer version, the message is neither saved nor posted.
            if (!hasUpdate) {
                Logger.t(TAG).d("消息中心推送 ### 版本更新消息 ### 当前已是最新版本，无需处理");
                return;
            }
            // 添加本地消息
            MsgCenterDao.addMsgCenter(param, shopId);
            // Version messages post event 4 without a payload, followed by event 5.
            EventBus.getDefault().post(new MainActivityEvent(4));// 通知消息中心进行更新
            EventBus.getDefault().post(new MainActivityEvent(5));
        } else {
            // Other message types are always stored and post event 4 carrying the built param.
            MsgCenterDao.addMsgCenter(param, shopId);
            EventBus.getDefault().post(new MainActivityEvent(4, param));
        }
    }

    /**
     * 收到一条新的外卖订单
     * @param message
     */
    private void receivedNewTakeOutOrderMessage(String message) {
        // The whole handler sits in one try block, so any parse or field error is printed and the
        // message is dropped.
        try {
            Gson gson = new Gson();
            PushMessage<TakeOutOrderMessage> pushMessage = gson.fromJson(message, new TypeToken<PushMessage<TakeOutOrderMessage>>(){}.getType());// 转实体类
            if (pushMessage == null) {
                return;
            }
            TakeOutOrderMessage orderMessage = pushMessage.getData();
            if (orderMessage == null) {
                Logger.t(TAG).d("收到一条新的外卖订单消息... orderMessage is null");
                return;
            }
            if (TextUtils.isEmpty(orderMessage.getOrderNo())) {
                return;
            }
            // Order numbers without the "HW8" prefix are dropped before anything is saved or
            // posted.
            if (!orderMessage.getOrderNo().startsWith("HW8")) {
                return;
            }
            Long shopId = orderMessage.getShopId();
            String status = orderMessage.getStatusCode();
            TakeOutOrderMessageModel model = new TakeOutOrderMessageModel();
            model.setShopId(shopId);
            model.setOrderNo(orderMessage.getOrderNo());

            // Status may arrive as boolean text or digit text: "true" or "1" maps to 1, "false" or
            // "0" maps to 0, and any other value leaves the receipt type unset on the model.
            if ("true".equals(status) || "false".equals(status)) {
                model.setReceiptType("true".equals(status) ? 1 : 0);
            } else if ("0".equals(status) || "1".equals(status)) {
                model.setReceiptType("1".equals(status) ? 1 : 0);
            }

            // 保存消息
            if (shopId != null && shopId == WtContext.getInstance().getShopId()) {
                TakeOutNewOrderMessageEntity entity = new TakeOutNewOrderMessageEntity();
                entity.setShopId(WtContext.getInstance().getShopId());
                entity.setOrderNo(orderMessage.getOrderNo());
                entity.setCreateTime(System.currentTimeMillis());
                entity.setReadStatus(0);
                TakeOutNewOrderMessageDao.addMessage(entity);
            }

            // Event 8 is posted whether or not a row was saved above.
            EventBus.getDefault().post(new MainActivityEvent(8, model));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到一条新的扫码点餐订单
     * @param message
     */
    private void receivedNewScanCodeOrderMessage(String message) {
        // The data is forwarded unchecked as the payload of event 10; if the envelope parses to
        // null, getData throws and the catch below drops the message.
        try {
            Gson gson = new Gson();
            PushMessage<ScanCodeOrderInfoModel> pushMessage = gson.fromJson(message, new TypeToken<PushMessage<ScanCodeOrderInfoModel>>(){}.getType());// 转实体类
            EventBus.getDefault().post(new MainActivityEvent(10, pushMessage.getData()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

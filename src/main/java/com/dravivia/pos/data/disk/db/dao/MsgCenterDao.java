/*
 * Keeps message-center notices per shop in a LitePal table. Adding a notice stores it as unread,
 * and other calls list, count, mark read or delete notices. Version-update notices (messageType 3)
 * are replaced rather than accumulated: adding one first deletes every type-3 row, whatever its
 * shop. Only some methods are synchronized, so adds and reads are not serialized against the
 * synchronized removals.
 */
package com.dravivia.pos.data.disk.db.dao;

import com.dravivia.common.service.param.MsgCenterParam;
import com.dravivia.pos.data.disk.db.entity.MsgCenterEntity;

import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MsgCenterDao {
    /**
     * 增加消息中心
     *
     * @param param
     * @return
     */
    public static boolean addMsgCenter(MsgCenterParam param, long shopId) {
        if (param == null) {
            return false;
        }
        //先删除，再添加
        if (param.getMessageType() == 3) {
            removeVersionUpdateMessage();
        }
        MsgCenterEntity msgCenterEntity = new MsgCenterEntity();
        msgCenterEntity.setMessageName(param.getMessageName());
        msgCenterEntity.setMessageNumber(param.getMessageNumber());
        msgCenterEntity.setDescription(param.getDescription());
        msgCenterEntity.setMessageType(param.getMessageType());
        // createTime is stored as epoch milliseconds taken from the param's Date, and both expiry
        // and ordering compare these numbers.
        msgCenterEntity.setCreateTime(param.getCreateTime().getTime());
        msgCenterEntity.setOrderNo(param.getOrderNo());
        msgCenterEntity.setShopId(shopId);
        msgCenterEntity.setUnread(true);
        msgCenterEntity.setForcedUptFlag(param.getForcedUptFlag());  //是否强制更新
        msgCenterEntity.setBigTextId(param.getBigTextId());
        return msgCenterEntity.save();
    }

    /**
     * 查询该店铺的消息
     *
     * @param shopId
     * @return
     */
    public static List<MsgCenterEntity> querMsgByShopId(long shopId) {
        // Returns all message types for the shop, newest first.
        return DataSupport
                .where("shopId = ?", String.valueOf(shopId))
                .order("createTime desc")
                .find(MsgCenterEntity.class);
    }

    /**
     * 删除超过一周的消息
     */
    public static void deleteExperiedMsg() {
        Calendar calendar = Calendar.getInstance();
        // The cutoff is seven calendar days before now, in milliseconds. A message created exactly
        // at the cutoff is deleted too.
        calendar.add(Calendar.DATE, -7);
        DataSupport.deleteAll(MsgCenterEntity.class, "createTime <= ?", "" + calendar.getTime().getTime());
    }

    /**
     * 把该消息设为已读
     *
     * @param entity 待设为已读的消息实体
     * @return
     */
    public static boolean setMsgRead(MsgCenterEntity entity) {
        // Only already-stored entities are accepted, so save() updates the existing row instead of
        // inserting a copy.
        if (!entity.isSaved()) {
            throw new IllegalStateException("该entity未经过持久化");
        }
        entity.setUnread(false);
        return entity.save();
    }

    /**
     * 查询该店铺未读消息条数
     *
     * @return
     */
    public static int unReadMsgCount(long shopId) {
        // The unread flag is matched against the literal 1 for true.
        return DataSupport
                .where("shopId = ? and isUnread = ?", "" + shopId, "" + 1)
                .count(MsgCenterEntity.class);
    }

    /**
     * 删除所有消息
     */
    public static void deleteAllMsg() {
        DataSupport.deleteAll(MsgCenterEntity.class);
    }

    /**
     * 删除所有的版本更新通知数据
     */
    public synchronized static void removeVersionUpdateMessage() {
        DataSupport.deleteAll(MsgCenterEntity.class, "messageType = ?", String.valueOf(3));
    }

    /**
     * 查询版本更新通知数据是否存在
     *
     * @return
     */
    public synchronized static int queryVersionUpdateMessageCount() {
        return DataSupport.where("messageType = ?", String.valueOf(3)).count(MsgCenterEntity.class);
    }



    /**
     * Counts rows matching all three of shop, message number and type; 0 means none are stored.
     */
    public static synchronized int findMessageByMessageCount(String messageNumber, int messageType, long shopId) {
        return DataSupport.where("shopId = ? and messageNumber = ? and messageType = ?", String.valueOf(shopId), messageNumber, String.valueOf(messageType)).count(MsgCenterEntity.class);

    }
    /**
     * Deletes on the same three-column key that findMessageByMessageCount counts.
     */
    public static synchronized void deleteMessageByMessageNumber(String messageNumber, int messageType, long shopId) {
        DataSupport.deleteAll(MsgCenterEntity.class, "shopId = ? and messageNumber = ? and messageType = ?", String.valueOf(shopId), messageNumber, String.valueOf(messageType));

    }

}

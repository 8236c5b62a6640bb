/*
 * Saves one takeout order message through the entity's own save; a null entity returns false
 * instead of throwing.
 */
package com.dravivia.pos.data.disk.db.dao;

import com.dravivia.pos.data.disk.db.entity.TakeOutNewOrderMessageEntity;

/**
 * 外卖新订单消息的本地存储
 */
public class TakeOutNewOrderMessageDao {

    public static synchronized boolean addMessage(TakeOutNewOrderMessageEntity entity) {
        return entity != null && entity.save();
    }
}

/*
 * Exercises MsgCenterDao against the real database for shop 161 and only writes results to the
 * log, asserting nothing. main adds a sample, lists messages, expires old ones, adds the sample
 * again, then marks each listed message read. It logs the unread count before and after marking
 * them read. testPutData resets the table to three samples, one each of types 1, 2 and 3.
 */
package com.dravivia.pos.data.disk.db.dao;

import com.orhanobut.logger.Logger;
import com.dravivia.common.service.param.MsgCenterParam;
import com.dravivia.pos.data.disk.db.entity.MsgCenterEntity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MsgCenterDaoTest {

    public static final String TAG = "MsgCenterDaoTest";

    /**
     * Takes no arguments, so it is called like any other static method rather than as a JVM entry
     * point.
     */
    public static void main(){

        //增加消息中心
        MsgCenterParam msgCenterParam = generateStoreData();
        MsgCenterDao.addMsgCenter(msgCenterParam,161);
        Logger.t(TAG).d("增加消息中心 addMsgcenter:"+msgCenterParam.toString());
        query(161);

        //删除错过消息
        MsgCenterDao.deleteExperiedMsg();
        Logger.t(TAG).d("删错过期消息 deleteExperiedMsg");
        query(161);

        //查询未读消息个数
        MsgCenterDao.addMsgCenter(msgCenterParam,161);

        Logger.t(TAG).d("增加消息中心 addMsgcenter:"+msgCenterParam.toString());
        query(161);
        queryUnReadCount(161);
        //置为已读
        List<MsgCenterEntity> lists = MsgCenterDao.querMsgByShopId(161);
        // These entities come from the query and are therefore stored, so setMsgRead does not
        // throw. Each save turns one row read, leaving the next unread count at zero unless rows
        // are added in the meantime.
        for(MsgCenterEntity ent:lists){
            MsgCenterDao.setMsgRead(ent);
            Logger.t(TAG).d("设置为已读 setMsgRead:" +ent.toString());
        }
        query(161);
        queryUnReadCount(161);
    }

    private static void query(long shopId){
        List<MsgCenterEntity> lists = MsgCenterDao.querMsgByShopId(shopId);
        Logger.t(TAG).d("查询消息中心 queryMsgcenter:"+ lists.toString());
    }

    private static void queryUnReadCount(long shopId){
        int unReadCount = MsgCenterDao.unReadMsgCount(shopId);
        Logger.t(TAG).d("查询未读消息个数 unReadCount:"+ unReadCount);

    }

    public static void testPutData(){
        // Clears every shop's messages first, so only the three samples remain afterwards.
        MsgCenterDao.deleteAllMsg();
        MsgCenterDao.addMsgCenter(generateStoreData(),161);
        MsgCenterDao.addMsgCenter(generateWarnningData(),161);
        MsgCenterDao.addMsgCenter(generateStroeData(),161);
    }

    private static MsgCenterParam generateStoreData(){

        Calendar calendar = Calendar.getInstance();
        // Calendar.set with year, month, day, hour and minute counts months from 0 and keeps
        // seconds and milliseconds from the current time.
        calendar.set(2018,2,18,00,00);
        java.util.Date date = calendar.getTime();
        MsgCenterParam msgCenterParam = new MsgCenterParam();
        msgCenterParam.setMessageName("库存调拨");
        msgCenterParam.setMessageNumber("123131313");
        msgCenterParam.setDescription("由 店铺 发来一个调拨单号，请及时进货");
        // Type 1 sample; the other two generators use types 2 and 3, where 3 is the version-update
        // type that addMsgCenter replaces.
        msgCenterParam.setMessageType((byte)1);
        msgCenterParam.setCreateTime(date);
        msgCenterParam.setOrderNo("RK180323460001");

        return msgCenterParam;
    }
    private static MsgCenterParam generateWarnningData(){

        Calendar calendar = Calendar.getInstance();
        calendar.set(2018,2,18,00,00);
        Date date = calendar.getTime();
        MsgCenterParam msgCenterParam = new MsgCenterParam();
        msgCenterParam.setMessageName("库存预警");
        msgCenterParam.setMessageNumber("RK180323460001");
        msgCenterParam.setDescription("您有 8 种商品库存不足了,请及时进货");
        msgCenterParam.setMessageType((byte)2);
        msgCenterParam.setCreateTime(date);
        msgCenterParam.setOrderNo("13131313");
        return msgCenterParam;
    }
    private static MsgCenterParam generateStroeData(){

        Calendar calendar = Calendar.getInstance();
        calendar.set(2018,3,3,00,00);
        Date date = calendar.getTime();
        MsgCenterParam msgCenterParam = new MsgCenterParam();
        msgCenterParam.setMessageName("版本更新");
        msgCenterParam.setMessageNumber("123131320");
        msgCenterParam.setDescription("又有新的版本更新了,点击可直接更新，如已更新可忽略此消息");
        msgCenterParam.setMessageType((byte)3);
        msgCenterParam.setCreateTime(date);
        msgCenterParam.setOrderNo("13131313");
        return msgCenterParam;
    }
}

package com.dravivia.pos.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravivia.common.network.bean.BaseModel;
import com.dravivia.common.network2.http.HttpConfig;
import com.dravivia.common.network2.http.HttpWorker;
import com.dravivia.common.network2.http.Request;
import com.dravivia.common.service.param.MsgCenterParam;
import com.dravivia.pos.data.disk.db.dao.KitchenCommodityDao;
import com.dravivia.pos.data.disk.db.dao.MsgCenterDao;
import com.dravivia.pos.data.disk.db.entity.MsgCenterEntity;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.setting.KitchenTicketPrintGoodModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class HttpWorkerAndDaoTest extends BackOfficeTestBase {

    /** Keeps the data or the (code, message) of one HttpWorker call. */
    private static class Result<T> {
        /**
         * Set by onSuccess; it must be non-null, or done() stays false and await times out.
         */
        T data;
        Object[] error;

        /**
         * Used as the await condition for each request.
         */
        boolean done() {
            return data != null || error != null;
        }
    }


    @Test
    public void httpWorkerGetPostAndErrors() {
        HttpWorker.init(RuntimeEnvironment.getApplication(), new HttpConfig(server.baseUrl()));
        Result<BaseModel<MemberInfoModel>> found = new Result<>();
        // Reused for two requests, so found.data is cleared between them.
        HttpWorker.Callback<BaseModel<MemberInfoModel>> findCallback = new HttpWorker.Callback<BaseModel<MemberInfoModel>>() {
            @Override
            public void onSuccess(BaseModel<MemberInfoModel> data) {
                found.data = data;
            }

            @Override
            public void onError(int code, String msg) {
                found.error = new Object[]{code, msg};
            }
        };

        Map<String, Object> member = new HashMap<>();
        member.put("shopId", 1);
        member.put("phone", "13900000077");
        member.put("name", "Ma Chao");
        Result<BaseModel<Object>> registered = new Result<>();
        // Only onSuccess is overridden, so on an error registered never becomes done and await
        // fails with "timed out".
        HttpWorker.get().post(Request.jsonRequest("EsMember/register", member), new HttpWorker.Callback<BaseModel<Object>>() {
            @Override
            public void onSuccess(BaseModel<Object> data) {
                registered.data = data;
            }
        });
        await(registered::done);
        // Code 0 in the envelope marks a successful registration.
        assertEquals(0, registered.data.getCode());

        // The path carries shop 1 and the phone number just registered.
        HttpWorker.get().get(Request.create("EsMember/findByPhone/1/13900000077"), findCallback);
        await(found::done);
        assertNull(found.error);
        assertEquals("Ma Chao", found.data.getData().getName());

        // a path the server does not know: the HTTP status reaches onError
        found.data = null;
        // found.error is still null from the earlier success, so done() waits for this reply,
        // whose HTTP status 404 lands in error[0].
        HttpWorker.get().get(Request.create("EsMember/noSuchEndpoint"), findCallback);
        await(found::done);
        assertEquals(404, found.error[0]);
    }

    @Test
    public void aDownloadBrokenOffPastItsHalfIsResumedIntoTheWholeFile() throws Exception {
        HttpWorker.init(RuntimeEnvironment.getApplication(), new HttpConfig(server.baseUrl()));
        byte[] picture = new byte[10000];
        // Byte i is i % 251, so byte 251 is 0 and byte 7000 is 223; the final comparison catches
        // bytes written at a wrong offset.
        for (int i = 0; i < picture.length; i++) picture[i] = (byte) (i % 251);
        Result<BaseModel<String>> uploaded = new Result<>();
        HttpWorker.get().upload(Request.create("file/upload").addFile("file", RequestBody.create(MediaType.parse("image/jpeg"), picture)),
                new HttpWorker.Callback<BaseModel<String>>() {
                    @Override
                    public void onSuccess(BaseModel<String> data) {
                        uploaded.data = data;
                    }
                });
        await(uploaded::done);
        // The upload's data is the URL of the stored file; its last path segment names the local
        // copy.
        String url = uploaded.data.getData();

        // 7000 of the 10000 bytes came before the download broke off
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "resume");
        dir.mkdirs();
        // The partial file is placed where the download will write, so the worker finds its 7000
        // bytes already present.
        File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        Files.write(file.toPath(), Arrays.copyOf(picture, 7000));
        Result<Object> done = new Result<>();
        HttpWorker.get().download(dir, url, new HttpWorker.Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Any non-null value makes done() true, since data may arrive as null.
                done.data = "";
            }

            @Override
            public void onError(int code, String msg) {
                done.error = new Object[]{code, msg};
            }
        });
        await(done::done);
        assertNull(done.error);
        // The whole file must equal the 10000 original bytes: the 7000 kept plus the remaining
        // 3000.
        assertArrayEquals(picture, Files.readAllBytes(file.toPath()));
    }

    private static MsgCenterParam message(String number, int type, long createTime) {
        MsgCenterParam param = new MsgCenterParam();
        param.setMessageName("msg " + number);
        param.setMessageNumber(number);
        param.setMessageType((byte) type);
        param.setCreateTime(new Date(createTime));
        return param;
    }

    @Test
    public void messageCentreOnLitePal() {
        // A day is 86,400,000 ms; deleting all messages first keeps earlier rows out of the
        // counts.
        long now = System.currentTimeMillis(), day = 24 * 3600_000L;
        MsgCenterDao.deleteAllMsg();
        // The second argument is the shop: shop 1 gets T1 (1 day old), W1 (8 days old) and version
        // messages V1 and V2, while shop 2 gets T2.
        assertTrue(MsgCenterDao.addMsgCenter(message("T1", 1, now - day), 1));
        MsgCenterDao.addMsgCenter(message("W1", 2, now - 8 * day), 1);
        MsgCenterDao.addMsgCenter(message("V1", 3, now - 2 * day), 1);
        MsgCenterDao.addMsgCenter(message("V2", 3, now), 1);
        MsgCenterDao.addMsgCenter(message("T2", 1, now), 2);

        // a new version message replaces the older one; newest first
        List<MsgCenterEntity> shop1 = MsgCenterDao.querMsgByShopId(1);
        // Four messages went to shop 1, but V2 replaced V1, leaving T1, W1 and V2.
        assertEquals(3, shop1.size());
        assertEquals("V2", shop1.get(0).getMessageNumber());
        assertEquals(1, MsgCenterDao.queryVersionUpdateMessageCount());
        assertEquals(3, MsgCenterDao.unReadMsgCount(1));

        // W1 at 8 days old is purged as expired, while T1 at 1 day old stays.
        MsgCenterDao.deleteExperiedMsg();
        assertEquals(0, MsgCenterDao.findMessageByMessageCount("W1", 2, 1));
        // The newest message in shop 1 is marked read, so shop 1 goes from 2 unread (T1, V2) to 1;
        // shop 2 still has T2.
        assertTrue(MsgCenterDao.setMsgRead(MsgCenterDao.querMsgByShopId(1).get(0)));
        assertEquals(1, MsgCenterDao.unReadMsgCount(1));
        assertEquals(1, MsgCenterDao.unReadMsgCount(2));
    }

    private static KitchenTicketPrintGoodModel good(long cfgId, long commodityId) {
        KitchenTicketPrintGoodModel model = new KitchenTicketPrintGoodModel();
        model.setCfgId(cfgId);
        model.setShopId(1);
        model.setCommodityId(commodityId);
        model.setCommodityName("goods " + commodityId);
        return model;
    }

    @Test
    public void kitchenGoodsOnLitePal() {
        List<KitchenTicketPrintGoodModel> goods = new ArrayList<>();
        // Plan 3 gets goods 101 to 103, plan 7 gets 104 and plan 9 gets 105, all in shop 1.
        for (long id = 101; id <= 103; id++) goods.add(good(3, id));
        goods.add(good(7, 104));
        goods.add(good(9, 105));
        KitchenCommodityDao.sava(goods);

        // Three goods in plan 3: the asserted 2 pages with 1 row match page 2 at 2 rows per page.
        PageModel<KitchenTicketPrintGoodModel> page = KitchenCommodityDao.queryAll(3, 1, 2, 2);
        assertEquals(3, page.getTotal());
        assertEquals(2, page.getPages());
        assertEquals(1, page.getList().size());
        assertEquals(104, KitchenCommodityDao.query(7, 1, 104).getCommodityId());

        // A new model carrying plan 3 and commodity 102 is enough to remove the stored row,
        // leaving 2.
        KitchenCommodityDao.delete(good(3, 102));
        assertEquals(2, KitchenCommodityDao.queryAllCount(3, 1));

        // plans 3 and 7 still exist: the goods of plan 9 are purged
        KitchenCommodityDao.deleteNotContainCfgIds(List.of(3L, 7L));
        assertEquals(0, KitchenCommodityDao.queryAllCount(9, 1));
        assertEquals(2, KitchenCommodityDao.queryAllCount(3, 1));
        assertEquals(1, KitchenCommodityDao.queryAllCount(7, 1));
    }
}

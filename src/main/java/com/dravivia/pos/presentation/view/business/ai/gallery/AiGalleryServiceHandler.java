/*
 * Wraps the gallery REST endpoints in blocking static calls: each method builds a URL or JSON
 * request, hands it to HttpWorker with an anonymous callback, then waits on a CountDownLatch until
 * that callback stores a CommonResponse in a one-element array. The list query feeds both the
 * single-barcode lookup here and the synchronization flow, and the gallery delete reads the server
 * id from AiGalleryCache before calling out. Because every method blocks the calling thread until
 * a callback fires, none of them should run on a thread that the callback itself needs in order to
 * run.
 */
package com.dravivia.pos.presentation.view.business.ai.gallery;

import android.net.Uri;

import com.dravivia.common.android.common.utils.CollectionUtils;
import com.dravivia.common.android.common.utils.StringUtil;
import com.dravivia.common.log.util.MLog;
import com.dravivia.common.network2.PageModel;
import com.dravivia.common.network2.bean.BaseModel;
import com.dravivia.common.network2.bean.CommonResponse;
import com.dravivia.common.network2.http.HttpWorker;
import com.dravivia.common.network2.http.Request;
import com.dravivia.pos.presentation.view.business.ai.model.AiGoodsGalleryBean;
import com.dravivia.pos.presentation.view.business.ai.model.AiGoodsGalleryModel;
import com.dravivia.pos.presentation.view.business.ai.model.SaveAiGalleryParam;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 商品图库数据 RESTFul接口 网络请求数据处理类
 */
public class AiGalleryServiceHandler {

    private static final String TAG = "AiGalleryServiceHandler";

    /**
     * 根据条码查询服务端AI图库商品数据
     */
    public static CommonResponse<AiGoodsGalleryModel> queryAiGalleryByCode (Long shopId, String barCode) {
        //根据条码查询
        CommonResponse<List<AiGoodsGalleryModel>> queryGalleryListResponse = queryAiGalleryList(shopId, barCode);
        // A failed list query is passed on with its own code and message, so the caller can tell a
        // network or server failure apart from a barcode that is simply absent.
        if (!queryGalleryListResponse.isOk()) {
            return CommonResponse.buildError(queryGalleryListResponse.getCode(), queryGalleryListResponse.getMessage());
        }
        List<AiGoodsGalleryModel> queryResult = queryGalleryListResponse.getData();
        AiGoodsGalleryModel target = null;
        // The keyword query can return several items, so only one whose barcode equals barCode is
        // kept. The first exact match wins, and with no match the loop leaves target null.
        if (CollectionUtils.isNotEmpty(queryResult)) {
            for (AiGoodsGalleryModel item : queryResult) {
                if (barCode.equals(item.getBarcode())) {
                    target = item;
                    break;
                }
            }
        }
        // A successful query with no exact match still returns success, only with null data, so
        // callers must check the data as well as isOk.
        return CommonResponse.buildSuccess(target);
    }

    //查询商品图库列表接口
    public static CommonResponse<List<AiGoodsGalleryModel>> queryAiGalleryList(Long shopId, String barCode) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(GalleryParamsConfig.urlQueryAiGalleryList);
        // The whole list is fetched as one page of up to 9999 items; any items past that are not
        // returned by this call.
        urlBuilder.append("?page=1&size=9999");
        urlBuilder.append("&shopId=").append(shopId);
        // With a null or empty barcode no keyword is sent, so the query covers the shop's entire
        // gallery; the synchronization flow relies on this by passing null. The barcode is
        // URL-encoded so that characters such as '&' cannot break the query string.
        if (StringUtil.isNotEmpty(barCode)) {
            urlBuilder.append("&keyword=").append(Uri.encode(barCode));
        }
        String url = urlBuilder.toString();
        // Anonymous callbacks can only capture effectively final locals, so the result is passed
        // back through this array and the latch is released only after the array slot is written.
        final CommonResponse[] response = new CommonResponse[1];
        final CountDownLatch latch = new CountDownLatch(1);
        HttpWorker.get().get(Request.create(url), new HttpWorker.Callback<BaseModel<PageModel<AiGoodsGalleryModel>>>() {
            @Override
            public void onSuccess(BaseModel<PageModel<AiGoodsGalleryModel>> itemBaseModel) {
                // Only the page's content is returned; paging details from PageModel are dropped.
                if (itemBaseModel.isOk()) {
                    PageModel<AiGoodsGalleryModel> page = itemBaseModel.data;
                    response[0] = CommonResponse.buildSuccess(page.getContent());
                } else {
                    response[0] = CommonResponse.buildError(itemBaseModel.code, itemBaseModel.msg);
                }
                latch.countDown();
            }

            @Override
            public void onError(int errorCode, String msg) {
                response[0] = CommonResponse.buildError(errorCode, msg);
                latch.countDown();
            }
        });
        try {
            // Blocks until onSuccess or onError counts down. An interrupt while waiting is
            // rethrown unchecked instead of returning a null response.
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return response[0];
    }

    //商品图库图片提交
    public static CommonResponse submitAiGallery(SaveAiGalleryParam params) {
        // The params object is sent as the JSON body of a POST.
        Request request = Request.jsonRequest(GalleryParamsConfig.urlSaveAiGalleryInfo, params);
        final CommonResponse[] response = new CommonResponse[1];
        final CountDownLatch latch = new CountDownLatch(1);
        HttpWorker.get().post(request, new HttpWorker.Callback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                if (baseModel.isOk()) {
                    MLog.d(TAG, "AI图库商品图片数据提交成功");
                    response[0] = CommonResponse.buildSuccess();
                } else {
                    MLog.d(TAG, "AI图库商品图片数据提交失败，message = " + baseModel.msg);
                    response[0] = CommonResponse.buildError(baseModel.code, baseModel.msg);
                }
                latch.countDown();
            }

            @Override
            public void onError(int errorCode, String msg) {
                // The base onError still runs before the error response is recorded and the latch
                // released.
                super.onError(errorCode, msg);
                MLog.d(TAG, "AI图库商品图片数据提交失败，message = " + msg);
                response[0] = CommonResponse.buildError(errorCode, msg);
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return response[0];
    }

    //删除服务器图库商品图片数据
    public static CommonResponse deleteAiGallery(Long shopId, String barCode) {
        MLog.d(TAG, "deleteAiGallery 》》》shopId = " + shopId + " barcode = " + barCode);
        // The server id comes from the local cache, not from a server lookup, so a barcode that
        // was never cached cannot be deleted through this method.
        AiGoodsGalleryBean goodsGalleryBean = AiGalleryCache.get().find(shopId, barCode);
        // No cached record or no cached id counts as success without any request, so a caller
        // treats "nothing to delete" the same as a completed delete.
        if (goodsGalleryBean == null || goodsGalleryBean.getId() == null) {
            MLog.e(TAG, "deleteAiGallery 》》》本地没有该商品的图库数据");
            return CommonResponse.buildSuccess();
        }
        String url = GalleryParamsConfig.urlAiGalleryDelete + "?ids=" + goodsGalleryBean.getId();
        final CommonResponse[] response = new CommonResponse[1];
        final CountDownLatch latch = new CountDownLatch(1);
        // The result is built in onHandle, while onSuccess is left empty; the latch is counted
        // down only in onHandle and onError.
        HttpWorker.get().delete(Request.create(url), new HttpWorker.Callback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {

            }

            @Override
            public void onHandle(String result, BaseModel baseModel) {
                super.onHandle(result, baseModel);
                MLog.e(TAG, "deleteAiGallery 》》》onSuccess 》》》model = " + baseModel);
                if (baseModel.isOk()) {
                    response[0] = CommonResponse.buildSuccess();
                } else {
                    response[0] = CommonResponse.buildError(baseModel.code, baseModel.msg);
                }
                latch.countDown();
            }

            @Override
            public void onError(int errorCode, String msg) {
                MLog.e(TAG, "deleteAiGallery 》》》onError 》》》errorCode = " + errorCode + " msg = " + msg);
                response[0] = CommonResponse.buildError(errorCode, msg);
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return response[0];
    }

    //删除AI图库商品图片
    public static CommonResponse deleteAiGalleryImage(Long imageId) {
        MLog.d(TAG, "deleteAiGalleryImage 》》》imageId = " + imageId);
        // A null image id is rejected locally with a common error, so no request is sent.
        if (imageId == null) {
            MLog.e(TAG, "deleteAiGalleryImage 》》》本地缓存的该商品图库图片ID为空");
            return CommonResponse.buildCommonError("local ai gallery data image id is null");
        }
        // The single id is passed through the same ids query parameter as the gallery delete.
        String url = GalleryParamsConfig.urlAiGalleryImageDelete + "?ids=" + imageId;
        final CommonResponse[] response = new CommonResponse[1];
        final CountDownLatch latch = new CountDownLatch(1);
        HttpWorker.get().delete(Request.create(url), new HttpWorker.Callback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {

            }

            @Override
            public void onHandle(String result, BaseModel baseModel) {
                super.onHandle(result, baseModel);
                MLog.e(TAG, "deleteAiGalleryImage 》》》onSuccess 》》》model = " + baseModel);
                if (baseModel.isOk()) {
                    response[0] = CommonResponse.buildSuccess();
                } else {
                    response[0] = CommonResponse.buildError(baseModel.code, baseModel.msg);
                }
                latch.countDown();
            }

            @Override
            public void onError(int errorCode, String msg) {
                MLog.e(TAG, "deleteAiGalleryImage 》》》onError 》》》errorCode = " + errorCode + " msg = " + msg);
                response[0] = CommonResponse.buildError(errorCode, msg);
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return response[0];
    }

}

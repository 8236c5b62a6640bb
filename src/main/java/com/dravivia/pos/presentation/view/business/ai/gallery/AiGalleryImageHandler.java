package com.dravivia.pos.presentation.view.business.ai.gallery;

import com.dravivia.base.NetServiceConfiguration;
import com.dravivia.common.network2.bean.CommonResponse;
import com.dravivia.pos.main.config.WtContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * AI 图库图片上传与下载. 调用方在后台线程里一张一张处理, 所以这里是同步请求
 */
public class AiGalleryImageHandler {
    private static final OkHttpClient client = new OkHttpClient();

    /** Uploads one picture; the data is its address on the server. */
    public static CommonResponse<String> uploadImage(String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return CommonResponse.buildCommonError("image file not found: " + path);
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        Request request = new Request.Builder().url(NetServiceConfiguration.getBaseUrl() + GalleryParamsConfig.urlImageUpload)
                .header("Authorization", WtContext.getInstance().getAccessToken()).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            int code = reply.get("code").getAsInt();
            if (code != 0 && code != 200) {
                return CommonResponse.buildError(code, reply.get("msg").getAsString());
            }
            return CommonResponse.buildSuccess(reply.get("data").getAsString());
        } catch (IOException | RuntimeException e) {
            return CommonResponse.buildCommonError(String.valueOf(e.getMessage()));
        }
    }

    /** Downloads a picture into the folder, named as in its address. */
    public static CommonResponse downloadImage(String dir, String url) {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return CommonResponse.buildCommonError("cannot create " + dir);
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return CommonResponse.buildError(response.code(), response.message());
            }
            try (InputStream in = response.body().byteStream()) {
                Files.copy(in, new File(folder, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return CommonResponse.buildSuccess();
        } catch (IOException | RuntimeException e) {
            return CommonResponse.buildCommonError(String.valueOf(e.getMessage()));
        }
    }
}

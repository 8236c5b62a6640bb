/*
 * Fetches face-pay credentials on a new thread and reports through the optional callback. The
 * sorted fields become a key=value& string ending with the API key, which is hashed with MD5 to
 * uppercase hex and sent with the fields as an XML body. The reply is scanned with a regex. On
 * success, the credential and its lifetime are stored in WxFacePayWrapper before onSuccess fires.
 */
package com.dravivia.pos.main.sdk.wxfacepay;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 向微信支付获取刷脸调用凭证: 参数按名排序签名 (MD5, 商户 API 密钥), 以 XML 发送,
 * 成功后把凭证和有效期交给 {@link WxFacePayWrapper}.
 * 地址可由系统属性 pos.wxFaceAuthInfoUrl 指向本机
 */
public class WxPayFaceAuthInfoRequest {

    private static final String TAG = "WxFacePayWrapper";
    private static final String AUTH_INFO_URL = "https://payapp.weixin.qq.com/face/get_wxpayface_authinfo";

    public void excute(WxPayFaceAuthInfoParam param, String apiKey, IRequestCallback callback) {
        new Thread(() -> {
            try {
                Map<String, String> fields = param.getFields();
                StringBuilder sign = new StringBuilder();
                StringBuilder xml = new StringBuilder("<xml>");
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    // Empty or null values are left out of both the signature and the body, so the
                    // two always list the same fields.
                    if (TextUtils.isEmpty(field.getValue())) {
                        continue;
                    }
                    sign.append(field.getKey()).append('=').append(field.getValue()).append('&');
                    xml.append('<').append(field.getKey()).append('>').append(escape(field.getValue()))
                            .append("</").append(field.getKey()).append('>');
                }
                // The key goes last and only into the signed text, never into the XML, e.g.
                // "a=1&b=2&key=K".
                sign.append("key=").append(apiKey);
                xml.append("<sign>").append(md5(sign.toString())).append("</sign></xml>");

                Request request = new Request.Builder().url(System.getProperty("pos.wxFaceAuthInfoUrl", AUTH_INFO_URL))
                        .post(RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), xml.toString())).build();
                String body;
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    body = response.body() == null ? "" : response.body().string();
                }
                String authinfo = tag(body, "authinfo");
                // A reply counts as success only with the success return_code and a non-empty
                // authinfo. Otherwise the server's code and message are passed on, and either may
                // be null.
                if (!WxFacePayWrapper.RETURN_SUCCESS.equals(tag(body, "return_code")) || TextUtils.isEmpty(authinfo)) {
                    SafeCallback.safeCallbackOnError(callback, tag(body, "return_code"), tag(body, "return_msg"));
                    return;
                }
                WxFacePayWrapper.getInstance().setAuthinfo(authinfo);
                // A missing or non-numeric expires_in throws here and is reported as error code
                // "1" by the catch below, after the credential has already been stored.
                WxFacePayWrapper.getInstance().setExpiresTime(Integer.parseInt(tag(body, "expires_in")));
                SafeCallback.safeCallbackOnSuccess(callback);
            } catch (Exception e) {
                Logger.t(TAG).d("微信刷脸支付 ### 获取调用凭证 ### " + e.getMessage());
                SafeCallback.safeCallbackOnError(callback, "1", e.getMessage());
            }
        }).start();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // %032X pads with leading zeros, so the hex is always 32 uppercase characters.
        return String.format("%032X", new BigInteger(1, digest));
    }

    private static String escape(String text) {
        // & is replaced first so the entities added by the later replacements are not escaped
        // twice.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The text of one XML element, CDATA or plain, or null. */
    private static String tag(String xml, String name) {
        // Non-greedy match of the first such element, with an optional CDATA wrapper stripped from
        // the captured text.
        Matcher m = Pattern.compile("<" + name + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }
}

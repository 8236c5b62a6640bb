package com.dravivia.pos.main.sdk.wxfacepay;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** With no face device the SDK refuses to start, and face pay reports the failure. */
@RunWith(RobolectricTestRunner.class)
public class WxFacePayWrapperTest {

    @Test
    public void initIsRefusedWithoutAFaceDevice() {
        List<String> results = new ArrayList<>();
        WxFacePayWrapper.getInstance().initWxpayface(RuntimeEnvironment.getApplication(), new IRequestCallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                results.add(errorCode + " " + errorMsg);
            }
        });
        assertEquals(List.of("1 微信刷脸支付初始化失败"), results);
    }
}

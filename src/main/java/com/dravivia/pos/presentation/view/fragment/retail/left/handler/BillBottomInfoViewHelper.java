/*
 * Makes the bill's bottom info bar visible when constructed; it binds no views and keeps no state.
 */
package com.dravivia.pos.presentation.view.fragment.retail.left.handler;

import android.content.Context;
import android.view.View;

/**
 * 清单底部的订单标记栏(号码牌、服务员), 其中的文本由清单页直接维护
 */
public class BillBottomInfoViewHelper {

    public BillBottomInfoViewHelper(Context context, View rootView) {
        rootView.setVisibility(View.VISIBLE);
    }
}

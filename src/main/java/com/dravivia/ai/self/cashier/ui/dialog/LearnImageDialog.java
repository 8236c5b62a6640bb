/*
 * Works the same as the detail dialog, except that showImages shows only the image at imageIndex,
 * at 400 dp, instead of every image at 120 dp. The files are listed again by barcode here, so
 * imageIndex must follow the same order that getAllImageFiles returns.
 */
package com.dravivia.ai.self.cashier.ui.dialog;

import android.content.Context;
import android.widget.LinearLayout;

import com.dravivia.ai.self.cashier.common.ICommLoadingProxy;
import com.dravivia.ai.self.cashier.common.ImageTool;
import com.dravivia.ai.self.cashier.model.Any;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;

import java.io.File;

/**
 * 学习图片大图浏览: 点开的那张图片放大显示, 其余同商品详情 (删除、黑名单)
 */
public class LearnImageDialog extends LearnDetailDialog {
    private final int imageIndex;

    public LearnImageDialog(Context context, CashierCommodityModel goods, Any<Boolean> delete, Any<Boolean> move,
                            boolean isBlack, int imageIndex, ICommLoadingProxy loadingProxy) {
        super(context, goods, delete, move, isBlack, loadingProxy);
        this.imageIndex = imageIndex;
    }

    @Override
    protected void showImages(LinearLayout rows) {
        File[] files = ImageTool.getAllImageFiles(goods.getBarCode());
        // A null array, or an index outside it (for example 3 when there are 3 files), shows no
        // image instead of throwing.
        if (files != null && imageIndex >= 0 && imageIndex < files.length) {
            addImage(rows, files[imageIndex], 400);
        }
    }
}

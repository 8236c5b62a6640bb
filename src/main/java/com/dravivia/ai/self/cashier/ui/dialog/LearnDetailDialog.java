/*
 * Shows one learned goods item: its name with barcode, its learning images, and two buttons. The
 * dialog takes no action itself. A button sets the matching Any<Boolean> holder to true and
 * closes, and the caller that passed the holders reads them once the dialog is gone. The wording
 * of the move button depends on isBlack. showImages and addImage are protected so a subclass can
 * change which images appear and at what size.
 */
package com.dravivia.ai.self.cashier.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.common.Dimen;
import com.dravivia.ai.self.cashier.common.ICommLoadingProxy;
import com.dravivia.ai.self.cashier.common.ImageTool;
import com.dravivia.ai.self.cashier.model.Any;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;

import java.io.File;

/**
 * 已学习商品详情: 名称、条码与学习图片; 可删除学习数据, 或移入/移出黑名单 (选择写入 delete / move, 关闭后由列表处理)
 */
public class LearnDetailDialog extends BaseAiDialog {
    protected final CashierCommodityModel goods;
    /**
     * Caller-owned holders that this dialog only ever sets to true, never back to false.
     */
    private final Any<Boolean> delete;
    private final Any<Boolean> move;
    /**
     * Chooses the text of the move button: the remove-from-list text when true, the move-to-list
     * text when false.
     */
    private final boolean isBlack;

    public LearnDetailDialog(Context context, CashierCommodityModel goods, Any<Boolean> delete, Any<Boolean> move,
                             boolean isBlack, ICommLoadingProxy loadingProxy) {
        super(context);
        this.goods = goods;
        this.delete = delete;
        this.move = move;
        this.isBlack = isBlack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rows = setListContent(R.string.yg_ai_learn_recognized_goods);
        addText(rows, goods.getCommodityName() + "  " + getContext().getString(R.string.yg_ai_goods_barcode) + goods.getBarCode());
        showImages(rows);
        addButton(rows, getContext().getString(R.string.yg_ai_learn_delete), v -> choose(delete));
        addButton(rows, getContext().getString(isBlack ? R.string.yg_ai_remove_to_black_list : R.string.yg_ai_move_to_black_list), v -> choose(move));
    }

    protected void showImages(LinearLayout rows) {
        File[] files = ImageTool.getAllImageFiles(goods.getBarCode());
        // A null array shows no images instead of failing.
        if (files == null) return;
        for (File file : files) {
            addImage(rows, file, 120);
        }
    }

    protected void addImage(LinearLayout rows, File file, int sizeDp) {
        ImageView image = new ImageView(getContext());
        // sizeDp is converted to pixels and used for both width and height, so each image is a
        // square, for example 120 dp on each side.
        int size = Dimen.dpToPx(sizeDp);
        rows.addView(image, new LinearLayout.LayoutParams(size, size));
        ImageTool.show(image, file, 10f);
    }

    /**
     * Only one holder is set per opening, because the dialog closes right after the first choice.
     */
    private void choose(Any<Boolean> choice) {
        choice.value = true;
        dismiss();
    }
}

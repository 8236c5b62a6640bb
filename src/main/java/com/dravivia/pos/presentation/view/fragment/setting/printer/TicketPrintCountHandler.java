/*
 * Builds one name-and-count row per ticket type and shows or hides the rows by the print point
 * type that the subclass returns. rows, counts and NAMES run parallel to TicketType order, so
 * position i is TicketType.values()[i]. That position is also the id written into each
 * TicketPrintTypeModel. init must run before setupData2UI or getSelectedDatas, because both walk
 * the lists it fills. Hidden rows keep their text but are left out of getSelectedDatas.
 */
package com.dravivia.pos.presentation.view.fragment.setting.printer;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.setting.TicketPrintCountModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrintTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印项目: 每种小票一行 (名称 + 份数)。后厨打印点只显示后厨小票
 * (收单、换桌、划单、退菜、拼单、改菜)
 */
public abstract class TicketPrintCountHandler {

    /**
     * Eleven names matched by position to the eleven TicketType constants; a new type needs its
     * name at the same position here.
     */
    private static final String[] NAMES = {"收单小票", "网络单小票", "退货单小票", "交接班小票", "会员充值小票",
            "换桌小票", "划单小票", "退菜小票", "拼单小票", "改菜小票", "预付小票"};
    private static final TicketType[] KITCHEN_TYPES = {TicketType.OFFLINE_ORDER, TicketType.CHANGE_DESK,
            TicketType.PLACE_ORDER, TicketType.RETURN_FOOD, TicketType.REMOVE_ORDER, TicketType.MODIFY_FOOD};

    private final Context mContext;
    private final View mRootView;
    private final List<View> rows = new ArrayList<>();
    private final List<EditText> counts = new ArrayList<>();

    public TicketPrintCountHandler(Context context, View rootView) {
        mContext = context;
        mRootView = rootView;
    }

    /**
     * 0 shows every ticket type; any other value shows only KITCHEN_TYPES.
     */
    protected abstract int getPointType();

    public void init() {
        LinearLayout container = mRootView.findViewById(R.id.ll_ticket_print_count);
        for (String name : NAMES) {
            LinearLayout row = new LinearLayout(mContext);
            TextView tvName = new TextView(mContext);
            tvName.setText(name);
            EditText etCount = new EditText(mContext);
            etCount.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Every row starts at 0 until setupData2UI loads stored counts.
            etCount.setText("0");
            row.addView(tvName);
            row.addView(etCount);
            container.addView(row);
            rows.add(row);
            counts.add(etCount);
        }
        setupChangeUiByPointType();
    }

    public void setupChangeUiByPointType() {
        for (int i = 0; i < rows.size(); i++) {
            // Can be called again after the point type changes, and each row is re-evaluated.
            rows.get(i).setVisibility(isShown(TicketType.values()[i]) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * @return 当前打印点显示的各项小票及份数
     */
    public List<TicketPrintTypeModel> getSelectedDatas() {
        List<TicketPrintTypeModel> datas = new ArrayList<>();
        for (int i = 0; i < counts.size(); i++) {
            if (isShown(TicketType.values()[i])) {
                String text = counts.get(i).getText().toString().trim();
                // An empty or blank field counts as 0; the id is the row index, which is the
                // TicketType ordinal.
                datas.add(new TicketPrintTypeModel(i, text.isEmpty() ? 0 : Integer.parseInt(text)));
            }
        }
        return datas;
    }

    public void setupData2UI(TicketPrintCountModel model) {
        for (int i = 0; i < counts.size(); i++) {
            // Counts are loaded into every row, hidden ones included.
            counts.get(i).setText(String.valueOf(TicketPrintCountUtil.get(model, TicketType.values()[i])));
        }
        // 编辑已有配置时打印点已先设置: 按它显示各项小票
        setupChangeUiByPointType();
    }

    private boolean isShown(TicketType type) {
        if (getPointType() == 0) {
            return true;
        }
        // Linear scan over the six kitchen types; for a kitchen point, NETWORK_ORDER for example
        // returns false.
        for (TicketType kitchenType : KITCHEN_TYPES) {
            if (kitchenType == type) {
                return true;
            }
        }
        return false;
    }
}

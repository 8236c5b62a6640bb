/*
 * Builds one form row per member field for the register and edit dialogs, and reads the entered
 * values back. The caller sets the member (edit) or the register presets and calls
 * createNewAttrView for each field config. It then adds the rows from the must-fill and optional
 * lists to its layout, and getContent and getView later look up an input by field key.
 * cleanAllViews empties the lookup map and both row lists before a rebuild.
 */
package com.dravivia.pos.presentation.view.dialog.member.attr;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.member.MemberInfoAttr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员注册 / 编辑表单: 每个字段一行 (名称 + 输入框或下拉选择), 按必填 / 选填分两组.
 * 字段按 attr 的 key 取值; 输入框的 tag 是字段名 (phone, name...).
 * textType: 3 下拉 (选项是 json 数组), 101 性别下拉, 100 / 102 日期 (yyyy-MM-dd), 其它为文字.
 */
public class MemberAttrHandler {
    /**
     * These are the fixed options of the gender select, type 101.
     */
    private static final List<String> GENDERS = Arrays.asList("男", "女");
    private final Context context;
    /**
     * Inputs by field key; a second field with the same key replaces the first here, while both
     * rows stay in the lists.
     */
    private final Map<String, View> inputs = new HashMap<>();
    private final List<LinearLayout> mustFillViews = new ArrayList<>();
    private final List<LinearLayout> notMustFillViews = new ArrayList<>();
    /**
     * Null selects register mode in initialValue; a set member selects edit mode.
     */
    private MemberInfoModel memberInfoModel;
    private String phoneNumber;
    private String nfcCardNo;
    private String defaultStatusName;
    private String defaultMemberLevelName;
    private String defaultPointExpiredDate;

    public MemberAttrHandler(Context context) {
        this.context = context;
    }

    public void setMemberInfoModel(MemberInfoModel memberInfoModel) {
        this.memberInfoModel = memberInfoModel;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setNfcCardNo(String nfcCardNo) {
        this.nfcCardNo = nfcCardNo;
    }

    public void setDefaultStatusName(String defaultStatusName) {
        this.defaultStatusName = defaultStatusName;
    }

    public void setDefaultMemberLevelName(String defaultMemberLevelName) {
        this.defaultMemberLevelName = defaultMemberLevelName;
    }

    public void setDefaultPointExpiredDate(String defaultPointExpiredDate) {
        this.defaultPointExpiredDate = defaultPointExpiredDate;
    }

    public void cleanAllViews() {
        inputs.clear();
        mustFillViews.clear();
        notMustFillViews.clear();
    }

    /** Builds the row of one field, filled with the member's value (edit) or the default (register). */
    public void createNewAttrView(final MemberInfoAttr attr) {
        LinearLayout row = new LinearLayout(context);
        TextView label = new TextView(context);
        label.setText(attr.getKey());
        // Label and input split the row width 1 to 2 through their layout weights.
        row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        String value = initialValue(attr);
        View input;
        List<String> options = options(attr);
        if (options != null) {
            Spinner spinner = new Spinner(context);
            spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, options));
            // A value not among the options, including null, gives index -1, so the first option
            // is selected: with options [男, 女] and value null the select shows 男.
            int index = options.indexOf(value);
            spinner.setSelection(Math.max(index, 0));
            // A locked select cannot be changed; tapping its row shows the configured reason
            // instead.
            if (attr.isDisableSelect()) {
                spinner.setEnabled(false);
                row.setOnClickListener(v -> ToastCommom.ToastShow(context, attr.getDisableSelectMessage()));
            }
            input = spinner;
        } else {
            EditText editText = new EditText(context);
            editText.setSingleLine();
            if ("phone".equals(attr.getName())) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            }
            editText.setText(value);
            input = editText;
        }
        // The tag is the field name while the map key is the field key, so callers can find an
        // input either way.
        input.setTag(attr.getName());
        row.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        // The row goes to the required group when the submit type is 1, and to the optional group
        // for any other value.
        inputs.put(attr.getKey(), input);
        (attr.getSubmitType() == 1 ? mustFillViews : notMustFillViews).add(row);
    }

    /** The options of a select field, or null for a text field. */
    private List<String> options(MemberInfoAttr attr) {
        if (attr.getTextType() == 101) {
            return GENDERS;
        }
        // A type-3 field with empty or missing JSON falls back to a text input; a JSON array such
        // as ["A","B"] becomes two options, copied into a new list.
        if (attr.getTextType() == 3 && attr.getJson() != null && !attr.getJson().isEmpty()) {
            return new ArrayList<>(Arrays.asList(new Gson().fromJson(attr.getJson(), String[].class)));
        }
        return null;
    }

    private String initialValue(MemberInfoAttr attr) {
        String name = attr.getName();
        // In register mode only phone, card number, level and point expiry get presets; other
        // fields start empty.
        if (memberInfoModel == null) {
            if ("phone".equals(name)) return phoneNumber;
            if ("nfcCardNo".equals(name)) return nfcCardNo;
            if ("level".equals(name)) return defaultMemberLevelName;
            if ("pointExPiredDate".equals(name)) return defaultPointExpiredDate;
            return null;
        }
        // In edit mode a card number set by the caller wins over the member's own.
        if ("nfcCardNo".equals(name) && nfcCardNo != null) return nfcCardNo;
        if ("status".equals(name)) return MemberInfoModel.formatMemberStatusStr(memberInfoModel.getStatus());
        if ("level".equals(name)) return memberInfoModel.getMemberLevelName();
        if ("pointExPiredDate".equals(name)) return memberInfoModel.getIntegralTime();
        if ("gender".equals(name)) return memberInfoModel.getSex();
        // Any other field is read from the member data by field name, or, for type-2 fields, from
        // its custom properties by key.
        return MemberInfoAttrHandler.valueOf(memberInfoModel, attr);
    }

    /** The text of the field with this key (the selected option of a select), "" if none. */
    public String getContent(String key, int validateType) {
        View view = inputs.get(key);
        // Any input that is not a Spinner is read as a TextView, and surrounding spaces are
        // trimmed.
        if (view instanceof Spinner) {
            Object item = ((Spinner) view).getSelectedItem();
            return item == null ? "" : item.toString();
        }
        return view == null ? "" : ((TextView) view).getText().toString().trim();
    }

    public View getView(String key, int validateType) {
        return inputs.get(key);
    }

    /**
     * Returns the live lists, so changes made by the caller affect later reads.
     */
    public List<LinearLayout> getMustFillAttrViews() {
        return mustFillViews;
    }

    public List<LinearLayout> getNotMustFillAttrViews() {
        return notMustFillViews;
    }
}

/*
 * Settings screen for the AI recognition features of the point-of-sale app. Most controls are
 * restored from SPUtils preferences in initData and write changes straight back through
 * onCheckedChanged, the checkbox listener or the pull-down callbacks. Score threshold, activation
 * status and speed-mode support are read from and written to DraviviaAiSDK instead. Actions that
 * another screen must handle, such as opening the SDK settings, the goods dialog or a model
 * switch, are posted as Bundles on the default EventBus. Changing the recognition model or speed
 * mode ends in AppUtils.exitApp, so those settings take effect only after a restart.
 */
package com.dravivia.pos.presentation.view.fragment.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.dravivia.ai.sdk.aidl.ActiveUserInfo;
import com.dravivia.ai.sdk.aidl.AiRemoteResponse;
import com.dravivia.ai.sdk.aidl.ErrorCode;
import com.dravivia.ai.sdk.client.DraviviaAiSDK;
import com.dravivia.base.utils.TelPoTool;
import com.dravivia.pos.R;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.component.PullDownCheckView;
import com.dravivia.pos.presentation.view.dialog.cashier.WtCommonConfirmV5Dialog;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingAiRecognizeFragment extends BaseMainFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Holds the activation status text; it is also clickable and opens SDK activation in onClick.
     */
    private TextView ai_status;
    public static SettingAiRecognizeFragment newInstance() {
        return new SettingAiRecognizeFragment();
    }

    @Override
    public int getRootViewLayoutResourceId() {
        return R.layout.fragment_setting_ai_recognize;
    }


    private SwitchButton learnToggle;
    private SwitchButton notPayToggle;
    private SwitchButton disablePayToggle;
    private SwitchButton showUnknownToggle;
    private SwitchButton switch_dengguang;
    private SwitchButton autoProdution;
    private SwitchButton disable_pay_autu_production;
    private SwitchButton member_auto_pay;
    private PullDownCheckView check_default_pay_way;
    private PullDownCheckView check_default_pay_success_time;
    private SwitchButton show_add_good;
    private SwitchButton wending_shibie;
    private TextView mode_a1;
    private TextView mode_c1;
    private TextView mode_d1;
    private TextView mode_e1;
    private TextView mode_f1;
    private TextView mode_g1;
    private TextView tvLingmindu;


    /**
     * Shows the recognition score threshold; updateScoreNumber reads its current text as the value
     * to step from.
     */
    private TextView tvScoreNumber;

    /**
     * Decides the value posted with openBillGoodsDialog: 1 while true, 2 otherwise; nothing in
     * this class reassigns it.
     */
    private boolean isDingdanCheck = true;
    /**
     * Mode views in the order initData adds them; setSelectMode walks this list to mark the one
     * whose tag matches.
     */
    private ArrayList<TextView> modleViews = new ArrayList<TextView>();
    private SwitchButton disable_zhupin_event;
    private CheckBox cb_card_pay;
    private CheckBox cb_face_pay;
    /**
     * The value -1 marks no device. The same -1 is stored under yg_zhu_ping_id when
     * disable_zhupin_event is switched off.
     */
    private int deviceId = -1;

    /**
     * Must run after the root view exists, because it looks up disable_zhupin_event itself. The
     * switch is on only when the stored id equals this deviceId. The listener is attached after
     * setChecked, so restoring the state does not write it back.
     */
    public void setDeviceId(int deviceId){
        this.deviceId = deviceId;
        disable_zhupin_event = (SwitchButton)findViewById(R.id.disable_zhupin_event);
        disable_zhupin_event.setChecked(SPUtils.getInstance().getInt("yg_zhu_ping_id",-1) == deviceId);
        disable_zhupin_event.setOnCheckedChangeListener(this);
        if (!disable_zhupin_event.isChecked()) {
            disable_zhupin_event.setText(R.string.yg_ai_status_no);
        }
    }

    @Override
    protected void initData() {
        initScoreNumber();
        initLingmindu();


        findViewById(R.id.rline_addshangping).setOnClickListener(this);
        findViewById(R.id.ai_sdk_setting).setOnClickListener(this);

        TextView camera_status = (TextView) findViewById(R.id.camera_status);
        SPUtils sp = SPUtils.getInstance();
        camera_status.setText(sp.getString("cameraConnect", getString(R.string.yg_ai_recognize_camera_no_connect)));
        learnToggle = (SwitchButton) findViewById(R.id.learn_toggle);
        // Each switch follows one pattern. The stored value is restored before the listener is
        // attached, so the restore does not re-save it. Only the off state gets text here; the on
        // state keeps whatever the layout shows.
        learnToggle.setChecked(sp.getBoolean("learnToggle", true));
        learnToggle.setOnCheckedChangeListener(this);
        if (!learnToggle.isChecked()) {
            learnToggle.setText(R.string.yg_ai_status_no);
        }
        notPayToggle = (SwitchButton) findViewById(R.id.not_pay_toggle);
        notPayToggle.setChecked(sp.getBoolean("notPayToggle", true));
        notPayToggle.setOnCheckedChangeListener(this);
        if (!notPayToggle.isChecked()) {
            notPayToggle.setText(R.string.yg_ai_status_no);
        }
        disablePayToggle = (SwitchButton) findViewById(R.id.disable_pay_toggle);
        disablePayToggle.setChecked(sp.getBoolean("disableUnknownPay", false));
        disablePayToggle.setOnCheckedChangeListener(this);
        if (!disablePayToggle.isChecked()) {
            disablePayToggle.setText(R.string.yg_ai_status_no);
        }

        disable_pay_autu_production = (SwitchButton) findViewById(R.id.disable_pay_autu_production);
        disable_pay_autu_production.setChecked(sp.getBoolean("ai_product_auto_zhifu", false));
        disable_pay_autu_production.setOnCheckedChangeListener(this);
        if (!disable_pay_autu_production.isChecked()) {
            disable_pay_autu_production.setText(R.string.yg_ai_status_no);
        }

        showUnknownToggle = (SwitchButton) findViewById(R.id.show_unknown_toggle);
        showUnknownToggle.setChecked(sp.getBoolean("showUnknownGoods", true));
        showUnknownToggle.setOnCheckedChangeListener(this);
        if (!showUnknownToggle.isChecked()) {
            showUnknownToggle.setText(R.string.yg_ai_status_no);
        }

        switch_dengguang = (SwitchButton) findViewById(R.id.switch_dengguang);
        switch_dengguang.setChecked(sp.getBoolean("ai_deng_guang", true));
        switch_dengguang.setOnCheckedChangeListener(this);
        if (!switch_dengguang.isChecked()) {
            switch_dengguang.setText(R.string.yg_ai_deng_no);
        }

        member_auto_pay = (SwitchButton) findViewById(R.id.member_auto_pay);
        // The key holds 0, 1 or 2 (see the checkboxes below), so any non-zero value turns this
        // switch on. For example, 2 turns it on and also checks cb_face_pay.
        member_auto_pay.setChecked(sp.getInt("yg_member_login_quikly_pay", 0) !=0);
        member_auto_pay.setOnCheckedChangeListener(this);
        if (!member_auto_pay.isChecked()) {
            member_auto_pay.setText(R.string.yg_ai_status_no);
        }

        wending_shibie = (SwitchButton) findViewById(R.id.wending_shibie);
        wending_shibie.setChecked(sp.getBoolean("ai_weng_ding_shi_bie", false));
        wending_shibie.setOnCheckedChangeListener(this);
        if (!wending_shibie.isChecked()) {
            wending_shibie.setText(R.string.yg_ai_status_no);
        }

        show_add_good = (SwitchButton) findViewById(R.id.show_add_good);
        show_add_good.setChecked(sp.getBoolean("ai_replace_add_good", false));
        show_add_good.setOnCheckedChangeListener(this);
        if (!show_add_good.isChecked()) {
            show_add_good.setText(R.string.yg_ai_status_no);
        }

        check_default_pay_way = (PullDownCheckView) findViewById(R.id.check_default_pay_way);
        // Ids are 1-based and line up with model_names, so the stored id n is shown with
        // model_names[n-1]. For example, the default 1 shows the phone-pay name.
        long[] model_ids = {1, 2, 3};
        String[] model_names = {getString(R.string.cashier_text_phone_pay_amount),getString(R.string.cashier_text_pay_way_card),getString(R.string.yg_face_pay_default)};

        check_default_pay_way.setCheckItemDatas(model_ids, model_names);
        check_default_pay_way.setSeledTextColor(Color.parseColor("#454A4E"));
        check_default_pay_way.setContentDefaultText(getString(R.string.cashier_text_phone_pay_amount));
        check_default_pay_way.setContentDefaultTextColor(Color.parseColor("#454A4E"));
        // onReset runs before setSelect so the restored choice is the one left selected.
        check_default_pay_way.onReset();
        long default_pay_way_id = sp.getLong("yg_default_pay_way",1);
        check_default_pay_way.setSelect(default_pay_way_id, model_names[(int)(default_pay_way_id-1)]);
        check_default_pay_way.setOnSelectCallback(new PullDownCheckView.OnSelectCallback() {
            @Override
            public void onSelected(PullDownCheckView.CheckViewMoel checkViewMoel) {
                // Only the id is persisted; the name is rebuilt from model_names on the next load.
                sp.put("yg_default_pay_way",checkViewMoel.getId().longValue());
            }
        });

        cb_card_pay = (CheckBox) findViewById(R.id.cb_card_pay);
        // Both checkboxes share checkedChangeListener, which keeps at most one of them checked. It
        // is attached before the checkbox state is restored, so restoring the value 1 or 2 writes
        // that same value back.
        cb_card_pay.setOnCheckedChangeListener(checkedChangeListener);
        cb_face_pay = (CheckBox) findViewById(R.id.cb_face_pay);
        cb_face_pay.setOnCheckedChangeListener(checkedChangeListener);
        int key_member_login_quikly_pay = sp.getInt("yg_member_login_quikly_pay", 0);
        if(key_member_login_quikly_pay == 1){
            cb_card_pay.setChecked(true);
        }else if(key_member_login_quikly_pay == 2){
            cb_face_pay.setChecked(true);
        }


        check_default_pay_success_time = (PullDownCheckView) findViewById(R.id.check_default_pay_success_time);
        // Ids 1 to 5 stand for seconds. The stored default 3 selects time_names[2], the "3" entry.
        long[] time_ids = {1, 2, 3,4,5};
        String[] time_names = {getString(R.string.cashier_text_miao,"1"),getString(R.string.cashier_text_miao,"2"),
                getString(R.string.cashier_text_miao,"3"),getString(R.string.cashier_text_miao,"4"),getString(R.string.cashier_text_miao,"5")};

        check_default_pay_success_time.setCheckItemDatas(time_ids, time_names);
        check_default_pay_success_time.setSeledTextColor(Color.parseColor("#454A4E"));
        check_default_pay_success_time.setContentDefaultTextColor(Color.parseColor("#454A4E"));
        long default_pay_success_time_id = sp.getLong("yg_default_pay_success_time",3);
        check_default_pay_success_time.setSelect(default_pay_success_time_id, time_names[(int)(default_pay_success_time_id-1)]);
        check_default_pay_success_time.setOnSelectCallback(new PullDownCheckView.OnSelectCallback() {
            @Override
            public void onSelected(PullDownCheckView.CheckViewMoel checkViewMoel) {
                sp.put("yg_default_pay_success_time",checkViewMoel.getId().longValue());
            }
        });
        autoProdution = (SwitchButton) findViewById(R.id.auto_production);
        autoProdution.setChecked(sp.getBoolean("ai_auto_production", true));
        autoProdution.setOnCheckedChangeListener(this);
        if (!autoProdution.isChecked()) {
            autoProdution.setText(R.string.yg_ai_status_no);
        }
        mode_a1 = (TextView) findViewById(R.id.mode_a1);
        mode_a1.setOnClickListener(this);
        // Each tag is the string stored under model_flag; onClick treats any tagged view as a
        // model choice and reads this tag.
        mode_a1.setTag("A1");
        modleViews.add(mode_a1);

        mode_c1 = (TextView) findViewById(R.id.mode_c1);
        mode_c1.setOnClickListener(this);
        mode_c1.setTag("C1");
        modleViews.add(mode_c1);

        mode_d1 = (TextView) findViewById(R.id.mode_d1);
        mode_d1.setOnClickListener(this);
        mode_d1.setTag("D1");
        modleViews.add(mode_d1);

        mode_e1 = (TextView) findViewById(R.id.mode_e1);
        mode_e1.setOnClickListener(this);
        mode_e1.setTag("E1");
        modleViews.add(mode_e1);

        mode_f1 = (TextView) findViewById(R.id.mode_f1);
        mode_f1.setOnClickListener(this);
        mode_f1.setTag("F1");
        modleViews.add(mode_f1);

        mode_g1 = (TextView) findViewById(R.id.mode_g1);
        mode_g1.setOnClickListener(this);
        mode_g1.setTag("G1");
        modleViews.add(mode_g1);

        // Falls back to A1 when nothing is stored, so the A1 view starts selected.
        String modelFlag = sp.getString("model_flag", "A1");
        setSelectMode(modelFlag);

        initAiState();

        initAiRecognitionSpeedMode();

    }

    private void initAiRecognitionSpeedMode() {
        View layoutRecognitionSpeedMode = findViewById(R.id.layoutRecognitionSpeedMode);
        View btnSpeedModeNormal = findViewById(R.id.btnSpeedModeNormal);
        View btnSpeedModeFast = findViewById(R.id.btnSpeedModeFast);

        // The whole speed-mode row is hidden when the SDK reports no turbo support.
        layoutRecognitionSpeedMode.setVisibility(
                DraviviaAiSDK.getInstance().isSupportTurboMode() ? View.VISIBLE : View.GONE);

        // 默认开启普通模式
        int mSpeedMode = SPUtils.getInstance().getInt("KEY_REC_SPEED_MODE", 1);
        btnSpeedModeNormal.setSelected(mSpeedMode == 1);
        btnSpeedModeFast.setSelected(mSpeedMode == 2);

        btnSpeedModeNormal.setOnClickListener(v -> {
            // Tapping the mode already in use does nothing; only the other button opens the
            // restart dialog.
            if (mSpeedMode == 1) {
                return;
            }

            setupRecSpeedMode(1);
        });

        btnSpeedModeFast.setOnClickListener(v -> {
            if (mSpeedMode == 2) {
                return;
            }

            setupRecSpeedMode(2);
        });
    }

    /**
     * 设置识别模式，重启APP生效
     *
     * @param mode 1: 普通模式  2: 极速模式
     */
    private void setupRecSpeedMode(int mode) {
        // The dialog has no negative button, so its callback is the only path that changes the
        // mode. The new value is never applied while the app is running: the callback saves it and
        // then exits.
        new WtCommonConfirmV5Dialog.Builder()
                .setTitle(getString(R.string.text_ai_recognition_setting_speed_mode_title))
                .setMessage(getString(R.string.text_ai_recognition_setting_speed_mode_change_tips))
                .setPositive(getString(R.string.text_ai_recognition_setting_speed_mode_change_reboot))
                .setShowNagetive(false)
                .setShowCloseView(true)
                .setCanceledOnTouchOutside(true)
                .setCallback(confirmed -> {
                    // The third argument commits the write synchronously, so the mode is on disk
                    // before the process exits two lines later.
                    SPUtils.getInstance().put("KEY_REC_SPEED_MODE", mode, true);

                    // The AI service is un-initialised before exitApp, so the next start brings it
                    // up again with the new mode.
                    DraviviaAiSDK.getInstance().unInitAiService();
                    AppUtils.exitApp();

                }).build(getContext()).show();
    }

    /**
     * Queries the SDK synchronously. On success, the data is a JSON object whose boolean
     * activeStatus picks one of two strings. On any other code, the SDK message is shown as is.
     */
    void initAiState() {
        ai_status = (TextView) findViewById(R.id.ai_status);
        ai_status.setOnClickListener(this);
        AiRemoteResponse<String> queryAiActiveStatusRes = DraviviaAiSDK.getInstance().queryAiActiveStatus();
        if (queryAiActiveStatusRes.getCode() == ErrorCode.SUCCESS.code) {
            String aiActiveStatusJson = queryAiActiveStatusRes.getData();
            try {
                JSONObject statusJson = new JSONObject(aiActiveStatusJson);
                boolean isActive = statusJson.getBoolean("activeStatus");
                if (isActive) {
                    ai_status.setText(getString(R.string.text_device_active_status_active_success));
                } else {
                    ai_status.setText(getString(R.string.text_device_active_status_go_active_hint_v2));
                }
            } catch (JSONException e) {
                // A malformed status string, or one without activeStatus, surfaces as a
                // RuntimeException rather than a fallback text.
                throw new RuntimeException(e);
            }
        } else {
            ai_status.setText(queryAiActiveStatusRes.getMessage());
        }
    }

    /**
     * Sets exactly those mode views whose tag equals modelFlag as selected. A flag that matches no
     * tag leaves every mode view deselected.
     */
    void setSelectMode(String modelFlag) {
        for (TextView textView : modleViews) {
            String tag = (String) textView.getTag();
            if(modelFlag.equals(tag)){
                textView.setSelected(true);
            }else {
                textView.setSelected(false);
            }
        }
    }

    private void initScoreNumber() {
        View btnScoreNumberReduce = findViewById(R.id.btnScoreNumberReduce);
        View btnScoreNumberAdd = findViewById(R.id.btnScoreNumberAdd);
        btnScoreNumberReduce.setOnClickListener(this);
        btnScoreNumberAdd.setOnClickListener(this);
        tvScoreNumber = (TextView) findViewById(R.id.tvScoreNumber);
        AiRemoteResponse<String> aiScoreNumberRes = DraviviaAiSDK.getInstance().queryAiScoreNumber();
        String aiScoreNumber = aiScoreNumberRes.getData();
        // An empty SDK answer shows 0.65; any other value is trimmed to two decimals by
        // StringUtil.keepTwoDecimal.
        tvScoreNumber.setText(StringUtil.isEmpty(aiScoreNumber) ? "0.65" : StringUtil.keepTwoDecimal(aiScoreNumber));
    }

    private void initLingmindu() {
        View btnLingminduReduce = findViewById(R.id.btnLingminduReduce);
        View btnLingminduAdd = findViewById(R.id.btnLingminduAdd);
        btnLingminduReduce.setOnClickListener(this);
        btnLingminduAdd.setOnClickListener(this);
        tvLingmindu = (TextView) findViewById(R.id.tvLingmindu);
        // Defaults to 4 when nothing is stored; updateLingmingdu keeps the value between 1 and 10.
        int weng_ding_lingmindu = SPUtils.getInstance().getInt("ai_weng_ding_lingmindu",4);
        tvLingmindu.setText(String.valueOf(weng_ding_lingmindu));
    }

    /**
     * The type value 1 lowers and 2 raises the threshold by 0.05. The current value comes from the
     * label text, not from the SDK, so the label must hold a parsable number.
     */
    private void updateScoreNumber(int type) {
        String curScoreNumber = tvScoreNumber.getText().toString();
        float num = StringUtil.keepTwoDecimalFloat(curScoreNumber);

        // 减分：识别阀值减0.05
        if (type == 1 && num <= 0.35) {
            return;
        }

        // 加分：识别阀值加0.05
        if (type == 2 && num >= 0.95f) {
            return;
        }

        // Worked case: 0.65 with type 1 becomes 0.60. After the bounds checks above, a step can
        // still go one step past each bound, down to about 0.30 from 0.35 or up to about 1.00 from
        // 0.95.
        if (type == 1) {
            num = num - 0.05f;
        } else {
            num = num + 0.05f;
        }

        // The label changes only if the SDK accepts the new value. On failure it keeps the old
        // number and the SDK message is shown.
        AiRemoteResponse<String> curAiScoreNumberRes = DraviviaAiSDK.getInstance().setAiScoreNumber(num);
        if (curAiScoreNumberRes.getCode() == ErrorCode.SUCCESS.code) {
            tvScoreNumber.setText(StringUtil.keepTwoDecimal(num));
        } else {
            showMessage(curAiScoreNumberRes.getMessage());
        }
    }

    /**
     * The type value 1 lowers and 2 raises the value by one within 1 to 10. For example, 4 with
     * type 2 becomes 5. Unlike the score, this value is kept only in SPUtils, and it is saved
     * before the label is updated.
     */
    private void updateLingmingdu(int type) {
        String curScoreNumber = tvLingmindu.getText().toString();
        // Integer.parseInt relies on the label holding only digits, as initLingmindu and this
        // method write it.
        int num = Integer.parseInt(curScoreNumber);

        // 减
        if (type == 1 && num <= 1) {
            return;
        }

        // 加
        if (type == 2 && num >= 10) {
            return;
        }

        if (type == 1) {
            num = num - 1;
        } else {
            num = num + 1;
        }

        SPUtils.getInstance().put("ai_weng_ding_lingmindu",num);

        tvLingmindu.setText(String.valueOf(num));
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        // Views with known ids are tested first; the tag branch at the end catches the mode views.
        if(v.getId() == R.id.ai_sdk_setting){
            bundle = new Bundle();
            bundle.putInt("openAiSdkSetting", 1);
            EventBus.getDefault().post(bundle);
        }
        else if (v.getId() == R.id.rline_addshangping) {
            bundle = new Bundle();
            // Posts 1 or 2 depending on isDingdanCheck; the subscriber decides what the number
            // means.
            bundle.putInt("openBillGoodsDialog", isDingdanCheck ? 1 : 2);
            EventBus.getDefault().post(bundle);

        } else if (v.getId() == R.id.btnScoreNumberReduce) {
            updateScoreNumber(1);
        } else if (v.getId() == R.id.btnScoreNumberAdd) {
            updateScoreNumber(2);
        }else if (v.getId() == R.id.btnLingminduReduce) {
            updateLingmingdu(1);
        } else if (v.getId() == R.id.btnLingminduAdd) {
            updateLingmingdu(2);
        }else if (v.getId() == R.id.ai_status) {
            // Starts SDK activation with an empty ActiveUserInfo; the status label is not
            // refreshed here.
            ActiveUserInfo userInfo = new ActiveUserInfo();
            DraviviaAiSDK.getInstance().openActivation(userInfo);
        } else if (v.getTag() != null) {
            // The model choice is shown, saved and posted on the EventBus before the dialog
            // appears. The dialog cannot be closed or dismissed by touching outside, so its only
            // exit is restarting the app.
            String modleFlage = (String) v.getTag();
            System.out.println("modleFlage:" + modleFlage);
            setSelectMode(modleFlage);
            SPUtils.getInstance().put("model_flag", modleFlage);
            bundle = new Bundle();
            bundle.putString("model_flag", modleFlage);
            EventBus.getDefault().post(bundle);
            new WtCommonConfirmV5Dialog.Builder()
                    .setMessage("切换识别模型，需要重启生效")
                    .setPositive("立即重启")
                    .setShowNagetive(false)
                    .setShowCloseView(false)
                    .setCanceledOnTouchOutside(false)
                    .setCallback(isTo -> {
                        AppUtils.exitApp();
                    }).build(getContext()).show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each branch maps one switch to its preference key; the switches are compared by
        // reference.
        if (buttonView == learnToggle) {
            SPUtils.getInstance().put("learnToggle", isChecked);
        }
        if (buttonView == notPayToggle) {
            SPUtils.getInstance().put("notPayToggle", isChecked);
        }
        if (buttonView == disablePayToggle) {
            SPUtils.getInstance().put("disableUnknownPay", isChecked);
        }
        if (buttonView == showUnknownToggle) {
            SPUtils.getInstance().put("showUnknownGoods", isChecked);
        }
        if (buttonView == autoProdution) {
            SPUtils.getInstance().put("ai_auto_production", isChecked);
        }
        if (buttonView == disable_pay_autu_production) {
            SPUtils.getInstance().put("ai_product_auto_zhifu", isChecked);
        }
        if(buttonView == member_auto_pay){
            // This switch writes only 1 or 0 to the same key the pay-type checkboxes set to 1 or
            // 2. Switching it on therefore means card pay on the next load.
            SPUtils.getInstance().put("yg_member_login_quikly_pay", isChecked?1:0);
        }
        if(buttonView == disable_zhupin_event){
            // Stores this fragment's deviceId when the switch is on and -1 when it is off; the
            // switch reads as on again only on a device with the same id.
            SPUtils.getInstance().put("yg_zhu_ping_id",isChecked?deviceId:-1);
        }
        if(buttonView == wending_shibie){
            SPUtils.getInstance().put("ai_weng_ding_shi_bie", isChecked);
        }
        if(buttonView == show_add_good){
            SPUtils.getInstance().put("ai_replace_add_good", isChecked);
        }

        // Every switch gets the generic yes or no text first, including switch_dengguang. The
        // block below then replaces that text with its own strings.
        if (isChecked) {
            buttonView.setText(R.string.yg_ai_status_yes);
        } else {
            buttonView.setText(R.string.yg_ai_status_no);
        }
        if(buttonView == switch_dengguang){
            SPUtils.getInstance().put("ai_deng_guang", isChecked);
            if(isChecked){
                buttonView.setText(R.string.yg_ai_deng_yes);
            }else {
                buttonView.setText(R.string.yg_ai_deng_no);
            }
            // The LED is switched right away through TelPoTool as well as saved, so the change
            // shows without a restart.
            TelPoTool.getInstance().switchLed(isChecked, getContext());
        }
    }

    /**
     * Makes the two checkboxes mutually exclusive. Checking one unchecks the other, which can fire
     * this listener again with false and write 0. The put that follows runs after that, so the
     * final stored value is 1 for card or 2 for face.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = (buttonView, isChecked) -> {
        if(buttonView.getId() == R.id.cb_card_pay){
            if(isChecked){
                cb_face_pay.setClickable(true);
                // setClickable(true) keeps the other box tappable after it is cleared, so the user
                // can switch choice later.
                cb_face_pay.setChecked(false);
                SPUtils.getInstance().put("yg_member_login_quikly_pay", 1);
            }else{
                // Clearing the checked box stores 0, meaning neither pay type; the same happens
                // for face pay below.
                SPUtils.getInstance().put("yg_member_login_quikly_pay", 0);
            }
        }else if(buttonView.getId() == R.id.cb_face_pay){
            if(isChecked){
                cb_card_pay.setClickable(true);
                cb_card_pay.setChecked(false);
                SPUtils.getInstance().put("yg_member_login_quikly_pay", 2);
            }else {
                SPUtils.getInstance().put("yg_member_login_quikly_pay", 0);
            }
        }
    };

    /**
     * The base fragment's event hook is left empty, so a BaseEvent delivered here changes nothing
     * on this screen.
     */
    @Override
    public void onEventMainThread(BaseEvent event) {

    }
}

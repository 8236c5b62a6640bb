/*
 * Shows a settings menu in which each item replaces the right-hand content area with one settings
 * page, hosted in the child fragment manager. show first empties that manager's back stack,
 * dropping pages started from the previous setting, and then commits the new page.
 */
package com.dravivia.pos.presentation.view.fragment.setting.root;

import androidx.fragment.app.FragmentManager;

import com.dravivia.pos.R;
import com.dravivia.pos.main.events.SettingMenuEvent;
import com.dravivia.pos.presentation.view.fragment.base.BaseBackFragment;
import com.dravivia.pos.presentation.view.fragment.setting.SettingAiRecognizeFragment;
import com.dravivia.pos.presentation.view.fragment.setting.SettingFaceRecognitionFragment;
import com.dravivia.pos.presentation.view.fragment.setting.SettingVersionUpdateFragment;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.SettingElectronicBalanceFragment;
import com.dravivia.pos.presentation.view.fragment.setting.pricelabel.SettingPriceLabelMianV2Fragment;
import com.dravivia.pos.presentation.view.fragment.setting.printer.SettingTicketPrinterFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 设置页(收银根页面的设置菜单): 左侧菜单, 右侧打开所选的设置; 设置页里 start 的下一级页面也在右侧打开
 */
public class SettingRootFragment extends BaseBackFragment<SettingMenuEvent> {

    public static SettingRootFragment newInstance() {
        return new SettingRootFragment();
    }

    @Override
    protected int getRootViewLayoutResourceId() {
        return R.layout.fragment_setting_root;
    }

    @Override
    protected void initData() {
        // Back leaves the whole settings screen, not only the open setting.
        findViewById(R.id.tv_setting_back).setOnClickListener(v -> pop());
        // Each click creates a new fragment, so the state of the previous page is not kept.
        findViewById(R.id.tv_setting_ai).setOnClickListener(v -> show(SettingAiRecognizeFragment.newInstance()));
        findViewById(R.id.tv_setting_face).setOnClickListener(v -> show(SettingFaceRecognitionFragment.newInstance()));
        findViewById(R.id.tv_setting_version).setOnClickListener(v -> show(SettingVersionUpdateFragment.newInstance()));
        findViewById(R.id.tv_setting_price_label).setOnClickListener(v -> show(SettingPriceLabelMianV2Fragment.newInstance()));
        findViewById(R.id.tv_setting_ticket_printer).setOnClickListener(v -> show(SettingTicketPrinterFragment.newInstance()));
        findViewById(R.id.tv_setting_scale).setOnClickListener(v -> show(SettingElectronicBalanceFragment.newInstance()));
    }

    /** 关闭右侧打开的各级页面, 换成所选的设置 */
    private void show(SupportFragment page) {
        FragmentManager fm = getChildFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, and the immediate variant
        // does it synchronously, so the stack is empty before the replace below.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // commitNow applies the replace synchronously and is not added to the back stack, so back
        // does not return to the previous setting; the class name serves as the tag.
        fm.beginTransaction().replace(R.id.fl_setting_content, page, page.getClass().getName()).commitNow();
    }

    /** 2: 人脸识别设置关闭了人脸识别; 菜单各项与它无关, 不随之变化 */
    @Override
    public void onEventMainThread(SettingMenuEvent event) {
    }
}

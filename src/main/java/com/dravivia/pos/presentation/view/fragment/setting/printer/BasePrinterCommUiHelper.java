/*
 * Connects the printer form to its persistence helper. The single BasePrinterHelperV2 created here
 * answers each query by calling back into this object. A subclass therefore changes the saved
 * device string or baud rate just by overriding the two protected getters. The edited config is
 * fixed at construction, and null means a new printer.
 */
package com.dravivia.pos.presentation.view.fragment.setting.printer;

import android.view.View;

import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 打印机配置页 (SettingPrinterConfigFragment) 的表单: 返回即退出该页, 保存与测试打印经同一个 BasePrinterHelperV2。
 * 各连接类型的子类给出设备的选择与提示
 */
public abstract class BasePrinterCommUiHelper extends PrinterCommUiHelperV2 {

    protected final SupportFragment mPage;
    private final TicketPrinterCfgModel mCfgModel;
    /**
     * Created once per form. Its methods call the overridable getters at call time, so save and
     * test print see the current form values.
     */
    private final BasePrinterHelperV2 mPrinterHelper = new BasePrinterHelperV2() {
        @Override
        public PrinterCommUiHelperV2 getPrinterCommUiHelper() {
            return BasePrinterCommUiHelper.this;
        }

        @Override
        public String getDeviceFeatureStr() {
            return BasePrinterCommUiHelper.this.getDeviceFeatureStr();
        }

        @Override
        public TicketPrinterCfgModel getCfgModel() {
            return mCfgModel;
        }

        @Override
        public int getSerialBaudrate() {
            return BasePrinterCommUiHelper.this.getSerialBaudrate();
        }
    };

    /**
     * @param cfgModel 编辑的配置, 新增时为null
     */
    public BasePrinterCommUiHelper(SupportFragment page, View rootView, TicketPrinterCfgModel cfgModel) {
        super(page.getContext(), rootView);
        mPage = page;
        mCfgModel = cfgModel;
    }

    /**
     * 保存的设备串: 默认为所选设备
     */
    protected String getDeviceFeatureStr() {
        // Subclasses that save extra data, such as the Bluetooth type, wrap this value instead of
        // replacing it.
        return getCheckedDeviceInfo();
    }

    /**
     * 波特率: 只有串口打印机选择, 其余为0
     */
    protected int getSerialBaudrate() {
        return 0;
    }

    @Override
    protected void setupFragmentPop() {
        mPage.pop();
    }

    @Override
    protected BasePrinterHelperV2 getBasePrinterHelper() {
        return mPrinterHelper;
    }
}

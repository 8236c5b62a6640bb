package com.dravivia.pos.presentation.view.fragment.setting.printer;

import android.view.View;

import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.presentation.view.dialog.setting.TicketAdTextDialog;
import com.dravivia.printer.universal.driver.conn.AutoConnController;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 网络打印机配置: 设备为打印机的IP地址 (端口见 NetPrinter)
 */
public class NetPrinterCommUiHelper extends PrinterCommUiHelperV2 {

    private final SupportFragment mPage;
    private final TicketPrinterCfgModel mCfgModel;
    private final BasePrinterHelperV2 mPrinterHelper = new BasePrinterHelperV2() {
        @Override
        public PrinterCommUiHelperV2 getPrinterCommUiHelper() {
            return NetPrinterCommUiHelper.this;
        }

        @Override
        public String getDeviceFeatureStr() {
            return getCheckedDeviceInfo();
        }

        @Override
        public TicketPrinterCfgModel getCfgModel() {
            return mCfgModel;
        }
    };

    /**
     * @param cfgModel 编辑的配置, 新增时为null
     */
    public NetPrinterCommUiHelper(SupportFragment page, View rootView, TicketPrinterCfgModel cfgModel) {
        super(page.getContext(), rootView);
        mPage = page;
        mCfgModel = cfgModel;
    }

    @Override
    protected void setupFragmentPop() {
        mPage.pop();
    }

    @Override
    protected void showSelectDevice() {
        new TicketAdTextDialog(mPage.getContext(), 15, this::setCheckedDevice).setInputContent(getCheckedDeviceInfo()).show();
    }

    @Override
    protected String getPrintOpenSwitchHint() {
        return "启用网络打印机";
    }

    @Override
    protected AutoConnController.ConnType getPrinterType() {
        return AutoConnController.ConnType.TYPE_NETWORK;
    }

    @Override
    protected String getSetupDeviceHint() {
        return "IP地址";
    }

    @Override
    protected BasePrinterHelperV2 getBasePrinterHelper() {
        return mPrinterHelper;
    }
}

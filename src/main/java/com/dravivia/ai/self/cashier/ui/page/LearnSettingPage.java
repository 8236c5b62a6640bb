/*
 * Page using the page_learn_setting layout, whose content is a ManageLearnListFragment placed into
 * learn_setting_container.
 */
package com.dravivia.ai.self.cashier.ui.page;

import android.os.Bundle;

import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.base.BasePage;
import com.dravivia.ai.self.cashier.ui.fragment.ManageLearnListFragment;

/**
 * 学习管理页: 已学习商品与黑名单 (ManageLearnListFragment)
 */
public class LearnSettingPage extends BasePage {

    @Override
    protected int layoutResID() {
        return R.layout.page_learn_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, and replacing it again would discard its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.learn_setting_container, new ManageLearnListFragment()).commit();
        }
    }
}

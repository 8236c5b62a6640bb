/*
 * Opens the cashier as cashier01 and goes to its settings menu before each test. Each test then
 * opens one settings page by tapping its entry and fetching the page through CashierEntry.page.
 * The tests preset SPUtils preferences, act on real views, and check both the preferences written
 * back and the views' visibility or text. The face test registers the test object on the default
 * EventBus for a single click only, so onEventMainThread collects just the events posted by that
 * click. The install test writes a one-byte package at UpdateManager's download path and deletes
 * it in finally.
 */
package com.dravivia.pos.presentation.view.fragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.dravivia.pos.R;
import com.dravivia.pos.data.BackOfficeTestBase;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.main.events.SettingMenuEvent;
import com.dravivia.pos.main.upgrade.UpdateManager;
import com.dravivia.pos.main.upgrade.model.UpGradeModel;
import com.dravivia.pos.presentation.view.activity.CashierEntry;
import com.dravivia.pos.presentation.view.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The face recognition, version update and AI recognition settings opened from the cashier's settings menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest extends BackOfficeTestBase {

    /**
     * Filled by onEventMainThread while the test is registered; JUnit makes a new test instance
     * per test, so each test starts with an empty list.
     */
    private final List<BaseEvent> events = new ArrayList<>();
    private ActivityController<MainActivity> cashier;

    @Before
    public void openCashier() throws Exception {
        CashierEntry.login(server, "cashier01", 1);
        cashier = CashierEntry.open();
        CashierEntry.tap(cashier.get(), R.id.tv_menu_setting);
    }

    @After
    public void closeCashier() {
        CashierEntry.close(cashier);
    }

    /** The settings page's entry tapped: the page it opens. */
    private View open(int entry, Class<? extends Fragment> page) {
        CashierEntry.tap(cashier.get(), entry);
        return CashierEntry.page(cashier.get(), page).getView();
    }

    /**
     * EventBus finds this handler by its method name and SettingMenuEvent parameter; it must stay
     * public to be found.
     */
    public void onEventMainThread(SettingMenuEvent event) {
        events.add(event);
    }

    @Test
    public void faceRecognitionSwitchedOnAndOffIsSaved() {
        // Starts from switched off, so the first click turns recognition on.
        SPUtils.getInstance().put("HAS_START_FACE_RECOGNITION", false);
        View root = open(R.id.tv_setting_face, SettingFaceRecognitionFragment.class);
        assertEquals(View.GONE, root.findViewById(R.id.linea_camera_set).getVisibility());

        root.findViewById(R.id.tb_face_recog_switch).performClick();
        assertTrue(SPUtils.getInstance().getBoolean("HAS_START_FACE_RECOGNITION"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.linea_camera_set).getVisibility());
        assertEquals("180", ((TextView) root.findViewById(R.id.pdcvCameraRotation)).getText().toString());

        // Registration is undone in finally, so a failing click does not leave the test registered
        // on the shared default bus.
        EventBus.getDefault().register(this);
        try {
            root.findViewById(R.id.tb_face_recog_switch).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Default true, so the check fails if the key were removed rather than written as false.
        assertFalse(SPUtils.getInstance().getBoolean("HAS_START_FACE_RECOGNITION", true));
        // Switching off posts one SettingMenuEvent, whose id must be 2.
        assertEquals(2, events.get(0).getEventId());
        assertEquals(View.GONE, root.findViewById(R.id.linea_camera_set).getVisibility());
    }

    @Test
    public void newVersionShownAndItsDownloadStarted() {
        View root = open(R.id.tv_setting_version, SettingVersionUpdateFragment.class);
        // The version check answers asynchronously, so the new-version row only appears later.
        await(() -> root.findViewById(R.id.rl_find_new_version).getVisibility() == View.VISIBLE);
        assertEquals("1.0.0", ((TextView) root.findViewById(R.id.tv_version_code)).getText().toString());
        assertEquals("First release", ((TextView) root.findViewById(R.id.tv_update_message)).getText().toString());

        TextView handle = root.findViewById(R.id.tv_handle);
        handle.performClick();
        // the back office offers no package address for this version: the download fails
        await(() -> handle.isEnabled() && "重新下载".equals(handle.getText().toString()));
    }

    @Test
    public void aDownloadedPackageGoesToTheSystemInstaller() throws Exception {
        View root = open(R.id.tv_setting_version, SettingVersionUpdateFragment.class);
        await(() -> root.findViewById(R.id.rl_find_new_version).getVisibility() == View.VISIBLE);
        // the package of the offered version was downloaded before
        File apk = new File(UpdateManager.getInstance(cashier.get()).getDownloadFilePath(param(UpGradeModel.class, "{versionCode:100}")));
        // The download directory may not exist yet in the test's file system.
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1});
        try {
            root.findViewById(R.id.tv_handle).performClick();
            // The installer intent is started from the application context, so it is read from the
            // application's shadow, not the activity's.
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The package is passed as a content URI rather than a file URI.
            assertEquals("content", install.getData().getScheme());
        } finally {
            apk.delete();
        }
    }

    @Test
    public void aiRecognitionChoicesAreSaved() {
        // Presets that the taps below must change, so each later value proves a write.
        SPUtils.getInstance().put("learnToggle", true);
        SPUtils.getInstance().put("yg_member_login_quikly_pay", 0);
        View root = open(R.id.tv_setting_ai, SettingAiRecognizeFragment.class);

        ((CompoundButton) root.findViewById(R.id.learn_toggle)).setChecked(false);
        assertFalse(SPUtils.getInstance().getBoolean("learnToggle", true));

        // member quick pay by face, then by card: the card choice is what stays
        root.findViewById(R.id.cb_face_pay).performClick();
        // Face quick pay is stored as 2 and card as 1; picking card unchecks face, so only one
        // choice is kept.
        assertEquals(2, SPUtils.getInstance().getInt("yg_member_login_quikly_pay"));
        root.findViewById(R.id.cb_card_pay).performClick();
        assertEquals(1, SPUtils.getInstance().getInt("yg_member_login_quikly_pay"));
        assertFalse(((CompoundButton) root.findViewById(R.id.cb_face_pay)).isChecked());
    }
}

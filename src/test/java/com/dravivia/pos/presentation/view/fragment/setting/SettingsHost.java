package com.dravivia.pos.presentation.view.fragment.setting;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.dravivia.pos.data.disk.db.entity.UserPermissionEntity;
import com.dravivia.pos.presentation.view.business.permission.UserPermission;

import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

/** Opens a settings screen the way the settings menu does: a root fragment of a Fragmentation activity. */
public final class SettingsHost {

    private SettingsHost() {
    }

    /** Opens the screen for cashier 11, who holds no setting permissions until {@link #grant}. */
    public static SupportActivity open(SupportFragment fragment) {
        DataSupport.deleteAll(UserPermissionEntity.class);
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        activity.loadMultipleRootFragment(container.getId(), 0, fragment);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The permission as the back office grants it to cashier 11 of shop 1 (saved at login). */
    public static void grant(UserPermission permission) {
        UserPermissionEntity entity = new UserPermissionEntity();
        entity.setShopId(1);
        entity.setUserId(11);
        entity.setPermissionCode(permission.name());
        entity.save();
    }
}

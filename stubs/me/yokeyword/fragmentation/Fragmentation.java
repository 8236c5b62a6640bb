// Stand-in for Fragmentation (me.yokeyword.fragmentation), which no registry serves: the global
// settings installed by the builder and the commit shared by SupportActivity and SupportFragment.
// The debug stack view is not part of the stand-in, so NONE is its only mode and debug() and
// stackViewMode() change nothing.
package me.yokeyword.fragmentation;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

public class Fragmentation {

    public static final int NONE = 0;

    private static volatile ExceptionHandler sHandler;

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    /** Commits even after the host saved its state, telling the handler when it has. */
    static void commit(FragmentManager fm, FragmentTransaction ft, String action) {
        warnIfStateSaved(fm, action);
        ft.commitAllowingStateLoss();
    }

    static boolean warnIfStateSaved(FragmentManager fm, String action) {
        boolean saved = fm.isStateSaved();
        ExceptionHandler handler = sHandler;
        if (saved && handler != null) {
            handler.onException(new IllegalStateException("Can not perform " + action + " after onSaveInstanceState!"));
        }
        return saved;
    }

    public static class FragmentationBuilder {

        private ExceptionHandler handler;

        public FragmentationBuilder stackViewMode(int mode) {
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            return this;
        }

        public FragmentationBuilder handleException(ExceptionHandler handler) {
            this.handler = handler;
            return this;
        }

        public void install() {
            sHandler = handler;
        }
    }
}

// Stand-in for Fragmentation (me.yokeyword.fragmentation), which no registry serves: a fragment
// that opens others over itself on its container's back stack (start), goes back (pop), loads a
// root child fragment, and reports when it becomes visible to the user (resumed, not hidden,
// parent visible): onLazyInitView the first time, then onSupportVisible / onSupportInvisible.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {

    protected FragmentActivity _mActivity;

    private boolean mSupportVisible;

    private boolean mLazyInitDone;

    private Bundle mSavedInstanceState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = requireActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && isParentVisible()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed() && isParentVisible()) {
            dispatchSupportVisible(!hidden);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLazyInitDone = false;
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public final boolean isSupportVisible() {
        return mSupportVisible;
    }

    /** Opens the fragment over this one in the same container; pop() comes back. */
    public void start(SupportFragment toFragment) {
        start(toFragment, true);
    }

    /** Like start, but this fragment stays shown under the new one. */
    public void startDontHideSelf(SupportFragment toFragment) {
        start(toFragment, false);
    }

    /** Pops the top of the back stack of the container this fragment is in. */
    public void pop() {
        FragmentManager fm = getParentFragmentManager();
        if (!Fragmentation.warnIfStateSaved(fm, "pop()")) {
            fm.popBackStack();
        }
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        SupportActivity.loadRoot(getChildFragmentManager(), containerId, 0, toFragment);
    }

    private void start(SupportFragment toFragment, boolean hideSelf) {
        FragmentAnimator animator = _mActivity instanceof SupportActivity
                ? ((SupportActivity) _mActivity).getFragmentAnimator() : new DefaultNoAnimator();
        FragmentManager fm = getParentFragmentManager();
        String tag = toFragment.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction()
                .setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(), animator.getPopExit())
                .add(getId(), toFragment, tag);
        if (hideSelf) {
            ft.hide(this);
        }
        Fragmentation.commit(fm, ft.addToBackStack(tag), "start()");
    }

    private boolean isParentVisible() {
        Fragment parent = getParentFragment();
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).mSupportVisible;
        }
        return parent == null || (parent.isResumed() && !parent.isHidden());
    }

    private void dispatchSupportVisible(boolean visible) {
        if (mSupportVisible == visible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment && child.isResumed() && !child.isHidden()) {
                    ((SupportFragment) child).dispatchSupportVisible(visible);
                }
            }
        }
    }
}

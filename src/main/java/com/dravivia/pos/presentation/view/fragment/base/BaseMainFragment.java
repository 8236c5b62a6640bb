/*
 * Base for cashier fragments built on the Fragmentation library's SupportFragment. onCreateView
 * caches the activity, context and resources and inflates the subclass layout. onViewCreated
 * registers with EventBus and then calls initData, so events can reach a subclass from its first
 * setup onward, and onDestroyView unregisters. The progress and toast helpers forward to the
 * hosting activity, and isVisible mirrors the library's visibility callbacks.
 */
package com.dravivia.pos.presentation.view.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.presentation.view.activity.base.BaseActivity;

import de.greenrobot.event.EventBus;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * 收银端 Fragment 基类: 布局、初始化模板、EventBus 事件和进度框
 */
public abstract class BaseMainFragment<T extends BaseEvent> extends SupportFragment {

    protected Context mContext;
    protected Resources mRes;
    protected Activity mActivity;
    protected View mRootView;
    /**
     * Set from onSupportVisible and onSupportInvisible, so it follows the library's idea of user
     * visibility rather than Fragment.isVisible().
     */
    public boolean isVisible;

    protected abstract int getRootViewLayoutResourceId();

    protected void initData() {
    }

    /**
     * EventBus 2 finds handlers by this method name and calls them on the main thread. Registering
     * a subscriber fails without such a method, and this declaration guarantees one exists.
     */
    public abstract void onEventMainThread(T event);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = mActivity;
        mRes = getResources();
        mRootView = inflater.inflate(getRootViewLayoutResourceId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check avoids EventBus's error on a second registration when the view is recreated
        // while this instance is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        isVisible = true;
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        isVisible = false;
    }

    @Override
    public void onDestroyView() {
        // Pairs with registration in onViewCreated, so a fragment kept on the back stack without a
        // view receives no events.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public View getRootView() {
        return mRootView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        // Unchecked cast: a wrong target type fails with ClassCastException at the caller's
        // assignment, and before onCreateView mRootView is null.
        return (V) mRootView.findViewById(id);
    }

    public void showProgress() {
        // Outside a BaseActivity, these progress helpers do nothing.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showProgress();
        }
    }

    public void showProgress(String msg) {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showProgress(msg);
        }
    }

    public void hideProgress() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).hideProgress();
        }
    }

    public void hideProgressImmediately() {
        hideProgress();
    }

    /** Closes every page opened over this one's children (start()), back to its root page. */
    public void onPopCleanStatck() {
        // Getting the child manager while detached, or popping after state is saved, would throw
        // IllegalStateException, so both cases are skipped.
        if (isAdded() && !getChildFragmentManager().isStateSaved()) {
            getChildFragmentManager().popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void showMessage(String msg) {
        ToastCommom.ToastShow(mContext, msg);
    }
}

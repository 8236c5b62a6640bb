package com.dravivia.ai.self.cashier.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * AI 收银端的 Fragment 基类: 装入 layoutResID 的布局后交给 initLoad; findViewById 查布局中的 View
 */
public abstract class BaseFragment extends Fragment {
    private View rootView;

    protected abstract int layoutResID();

    protected abstract void initLoad(View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutResID(), container, false);
        initLoad(rootView);
        return rootView;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }
}

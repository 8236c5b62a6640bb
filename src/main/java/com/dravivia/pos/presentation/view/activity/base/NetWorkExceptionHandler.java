/*
 * Adds a hidden network-error layer to a container. checkNetWorkStatus shows or hides it according
 * to the current connectivity and returns the result. The layer's reload button calls the
 * registered listener. The check runs only when a caller invokes it.
 */
package com.dravivia.pos.presentation.view.activity.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravivia.pos.R;

/**
 * 网络断开时在内容区上盖一层提示和"重新加载"按钮
 */
public class NetWorkExceptionHandler {

    private final Context mContext;
    private final View mExceptionView;
    private OnReloadListener mOnReloadListener;

    public NetWorkExceptionHandler(Context context, ViewGroup container) {
        mContext = context;
        mExceptionView = LayoutInflater.from(context).inflate(R.layout.layout_retail_network_exception, container, false);
        mExceptionView.setVisibility(View.GONE);
        // Added as the container's last child, so in a frame-style container it draws above the
        // existing content.
        container.addView(mExceptionView);
        mExceptionView.findViewById(R.id.tv_reload).setOnClickListener(v -> {
            // Clicks made before a listener is set do nothing.
            if (mOnReloadListener != null) {
                mOnReloadListener.onReload();
            }
        });
    }

    public void setOnReloadListener(OnReloadListener listener) {
        mOnReloadListener = listener;
    }

    /** 网络可用时隐藏提示层并返回 true */
    public boolean checkNetWorkStatus() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as disconnected and shows the layer.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        mExceptionView.setVisibility(connected ? View.GONE : View.VISIBLE);
        return connected;
    }

    public interface OnReloadListener {
        void onReload();
    }
}

/*
 * Base class for fragments with shared helpers: starting activities with a bundle extra, long
 * toasts, and one loading dialog that is created lazily and then reused. Every showLoading
 * overload ends in the String version, which does nothing once the fragment has no activity.
 * onDestroy takes the dialog down if it is still showing.
 */
package com.ixsario.zhaopin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.example.weight.loadimage.LoadingDialog;

import java.util.Map;
import java.util.TreeMap;

/**
 * Fragment 的基类
 */

public class BaseFragment extends Fragment {

    private LoadingDialog loadingDialog;
    /**
     * Protected so subclasses can use it; as a TreeMap it keeps its keys in sorted order.
     */
    protected Map<String, Object> map = new TreeMap<String, Object>();

    /**
     * 跳转
     */
    protected void startIntent(Class urlClass, Bundle bundle) {
        Intent intent = new Intent(getActivity(), urlClass);
        // The Bundle travels under the key "bundle", so the target activity has to read it from
        // that extra.
        intent.putExtra("bundle", bundle);
        getActivity().startActivity(intent);
    }


    protected void showLoading() {
        showLoading("");
    }

    protected void showToast(String content) {
        Toast.makeText(getActivity(), content, Toast.LENGTH_LONG).show();
    }

    /**
     * Because there is only one reused dialog, a Count of 3 means three show calls on the same
     * instance, not three dialogs.
     */
    protected void showLoading(int Count) {
        for (int i = 0; i < Count; ++i)
            showLoading();
    }

    /**
     * 依次为每个标识显示loading
     */
    protected void showLoading(String... something) {
        // showLoading(String) ignores its argument, so each entry just calls show again on the
        // same dialog.
        for (String temp : something)
            showLoading(temp);
    }

    /**
     * 显示loading 对话框
     */
    public void showLoading(String something) {

        if (getActivity() == null)
            return;
        if (loadingDialog == null)
            loadingDialog = LoadingDialog.createDialog(getActivity());
        // Set on every call, so tapping outside the dialog can always close it, even after it was
        // created somewhere else.
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.show();
    }


    /**
     * 取消loading 对话框
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.allDismiss();
        }
    }
}

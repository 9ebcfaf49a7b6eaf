/*
 * Shows a plain ProgressBar as the whole content of a platform Dialog; createDialog only wraps the
 * constructor, and allDismiss is a single dismiss() call.
 */
package com.example.weight.loadimage;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }

    public static LoadingDialog createDialog(Context context) {
        return new LoadingDialog(context);
    }

    /**
     * 不论之前显示过几次，都关闭
     */
    public void allDismiss() {
        dismiss();
    }
}

/*
 * Shows toasts: the short variant defers to StringUtils.showToast, and the long one calls
 * Toast.makeText with LENGTH_LONG directly.
 */
package com.ixsario.zhaopin.utils;

import android.content.Context;
import android.widget.Toast;

import com.example.weight.utils.StringUtils;

public class ToastUtil {

    public static void showShortToast(Context context, String msg) {
        StringUtils.showToast(context, msg);
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}

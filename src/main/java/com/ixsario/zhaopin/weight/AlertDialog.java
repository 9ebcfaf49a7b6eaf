/*
 * Wraps the platform AlertDialog.Builder behind a chainable API that takes View.OnClickListener
 * callbacks for its two buttons. builder() must be called first, since every other method uses the
 * builder it creates.
 */
package com.ixsario.zhaopin.weight;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 提示对话框：一条消息，取消和确定两个按钮
 */
public class AlertDialog {

    private Context context;
    private android.app.AlertDialog.Builder builder;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        builder = new android.app.AlertDialog.Builder(context);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        builder.setMessage(msg);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, toDialogListener(listener));
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, toDialogListener(listener));
        return this;
    }

    public void show() {
        builder.show();
    }

    private static DialogInterface.OnClickListener toDialogListener(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is a button constant such as BUTTON_POSITIVE, so getButton hands the
                // listener the exact Button that was pressed. The dialog closes on its own after
                // the click, and the listener must be non-null.
                listener.onClick(((android.app.AlertDialog) dialog).getButton(which));
            }
        };
    }
}

/*
 * Collects the destructive labels and then the other labels into one list, shows them as the items
 * of a platform AlertDialog with a cancel button, and reports every choice through a single
 * OnItemClickListener. The dialog is built once in the constructor, and show() only displays it.
 */
package com.example.weight.alertview;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 底部选择框：破坏性选项在前，其他选项在后；选中第 i 项回调 i，取消回调 -1
 */
public class AlertView {

    public enum Style {
        ActionSheet
    }

    private android.app.AlertDialog.Builder builder;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        // Indexes run across both arrays: with two destructive labels and three others, the first
        // of the other labels arrives as position 2. A null array adds nothing.
        List<String> items = new ArrayList<>();
        if (destructive != null) items.addAll(Arrays.asList(destructive));
        if (others != null) items.addAll(Arrays.asList(others));
        builder = new android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onItemClickListener.onItemClick(AlertView.this, which);
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onItemClickListener.onItemClick(AlertView.this, -1);
                    }
                });
    }

    public void show() {
        builder.show();
    }
}

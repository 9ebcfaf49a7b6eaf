/*
 * Builds a platform single-choice dialog over the given labels, remembers the most recently tapped
 * row in selected, and passes it to OnClickSelectListener only when 确定 is pressed. builder() must
 * run before setTitle and showDialog, which use the builder it creates.
 */
package com.ixsario.zhaopin.weight;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * 单选列表对话框：确定后把选中的序号交给 OnClickSelectListener
 */
public class AlertCategory {

    public interface OnClickSelectListener {
        void selectAction(int position);
    }

    private Context context;
    private int selected;
    private OnClickSelectListener listener;
    private List<String> items;
    private android.app.AlertDialog.Builder builder;

    public AlertCategory(Context context, int selected, OnClickSelectListener listener, List<String> items) {
        this.context = context;
        this.selected = selected;
        this.listener = listener;
        this.items = items;
    }

    public AlertCategory builder() {
        builder = new android.app.AlertDialog.Builder(context)
                .setSingleChoiceItems(items.toArray(new String[items.size()]), selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = which;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.selectAction(selected);
                    }
                });
        return this;
    }

    public AlertCategory setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public void showDialog() {
        builder.show();
    }
}

/*
 * Forwards alias changes to JPushInterface, numbering them with a call counter.
 */
package com.ixsario.zhaopin.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名：action 2 设置，3 删除
 */
public class ExampleUtil {

    private static int sequence = 0;

    public static void setJpush(Context context, int action, boolean isAliasAction, String alias) {
        // The counter advances on every call, including calls that return early or use an action
        // other than 2 or 3, which do nothing.
        sequence++;
        if (!isAliasAction) {
            return;
        }
        switch (action) {
            case 2:
                JPushInterface.setAlias(context, sequence, alias);
                break;
            case 3:
                JPushInterface.deleteAlias(context, sequence);
                break;
        }
    }
}

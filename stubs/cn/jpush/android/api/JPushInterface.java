/*
 * Stand-in for JPush's JPushInterface: the push server can't be had here. It keeps the device's alias
 * as that server would, for the run to read.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** The alias the push server holds for this device; null when it has none. */
    public static String alias;

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }
}

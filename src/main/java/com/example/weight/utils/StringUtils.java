/*
 * Static helpers for string checks, debug logging, toasts, opening URLs and typed reads and writes
 * against a single private SharedPreferences file. Login state, the token and the first-login flag
 * are stored as keys in that file. Each getter opens the file and returns a fixed default when the
 * key is missing. Each saver commits synchronously.
 */
package com.example.weight.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Gates logCat; while true, every logCat call writes at debug level under the tag "applog".
     */
    static boolean isLogCat=true;




    //判断是否为空
    public static boolean isEmpty(String str) {
        // Treats null, whitespace-only text and the word "null" in any letter case as empty. The
        // "null" check runs on the untrimmed string, so "Null" counts as empty but " Null " does
        // not.
        if (str == null || str.trim().length() == 0 ||
                str.toUpperCase().equals("NULL"))
            return true;
        else
            return false;
    }

    //用户id
    public static String getMembreId(Context context) {
        return getStringSharedPreferences(context, "member_id");
    }

    //用户是否已登录
    public static boolean isLogin(Context context) {
        // A missing member_id reads back as "", which isEmpty treats as empty, so a user counts as
        // logged out until an id has been saved.
        return !isEmpty(getMembreId(context));
    }

    //token
    public static String getToken(Context context) {
        return getStringSharedPreferences(context, "token");
    }


    //电话加密
    public static String telSecret(String str) {
        // Keeps the first 3 and last 4 characters, so "13812345678" becomes "138****5678". The
        // input must have at least 4 characters, or substring throws.
        return str.substring(0, 3) + "****" + str.substring(str.length() - 4, str.length());
    }

    //用于调试的log
    public static void logCat(String msg) {
        if (isLogCat) {
            Log.d("applog", msg);
        }
    }


    //Toast消息
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    //是否是第一次登陆
    public static boolean isFirstLogin(Context context) {
        // Reads false when the flag has never been saved.
        return getBooleanSharePrefrences(context, "IS_FIRST_LOGIN");
    }

    //存储第一次登录
    public static void saveFirstLogin(Context context, boolean is) {
        saveBooleanSharePerferences(context, "IS_FIRST_LOGIN", is);
    }

    //存储
    public static void saveStringSharePerferences(Context context, String key, String values) {
        SharedPreferences.Editor editor = context.getSharedPreferences("IXSARIO_ZHAOPIN_XIAOCHEGNXU", Context.MODE_PRIVATE).edit();
        editor.putString(key, values);
        // commit writes to disk before returning, so a read that follows sees the new value.
        editor.commit();
    }

    //存储boolean
    public static void saveBooleanSharePerferences(Context context, String key, boolean values) {
        SharedPreferences.Editor editor = context.getSharedPreferences("IXSARIO_ZHAOPIN_XIAOCHEGNXU", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, values);
        editor.commit();
    }

    //存储Long
    public static void saveLongSharePerfrences(Context context, String key, long values) {
        SharedPreferences.Editor editor = context.getSharedPreferences("IXSARIO_ZHAOPIN_XIAOCHEGNXU", Context.MODE_PRIVATE).edit();
        editor.putLong(key, values);
        editor.commit();
    }

    //获取string
    public static String getStringSharedPreferences(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("IXSARIO_ZHAOPIN_XIAOCHEGNXU", Context.MODE_PRIVATE);
        // A missing key yields "" rather than null, so callers can pass the result straight to
        // isEmpty.
        return preferences.getString(key, "");
    }

    //获取Long
    public static long getLongSharePrefrences(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("IXSARIO_ZHAOPIN_XIAOCHEGNXU", Context.MODE_PRIVATE);
        // A missing key yields 0, which cannot be told apart from a stored 0.
        return preferences.getLong(key, 0);
    }

    //获取Boolean
    public static boolean getBooleanSharePrefrences(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("IXSARIO_ZHAOPIN_XIAOCHEGNXU", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    //存入Integer
    public static void saveIntegerShareferences(Context context, String key, int values) {
        SharedPreferences.Editor editor = context.getSharedPreferences("IXSARIO_ZHAOPIN_XIAOCHEGNXU", Context.MODE_PRIVATE).edit();
        editor.putInt(key, values);
        editor.commit();
    }

    //获取Integer
    public static  int getIntSharedPreferences(Context context,String key){
        SharedPreferences preferences = context.getSharedPreferences("IXSARIO_ZHAOPIN_XIAOCHEGNXU", Context.MODE_PRIVATE);
        return preferences.getInt(key,0);
    }

    //电话号码正则表达式
    public static boolean isValidPhoneNum(String phoneNum) {
        // Matches exactly 11 digits: a 3-digit prefix plus 8 digits. 14 and 17 take any
        // third digit, while 15 and 18 never take 4.
        Pattern pattern = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4\\D])|(17[0-9])|(18[0-35-9]))\\d{8}$");//字符串前后加^$是为了完整匹配
        Matcher matcher = pattern.matcher(phoneNum);
        // matches() requires the whole string to fit the pattern, so the ^ and $ anchors change
        // nothing here.
        return matcher.matches();
    }

    public static void openBrowser(Context context,String url){
        Intent intent = new Intent();
        // This string is Intent.ACTION_VIEW, so the system picks an app that can show the URI,
        // such as a browser for an http URL.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);

    }


}

/*
 * Shows toasts using the application context. The show methods reuse one shared Toast and swap its
 * text, so a new message replaces the one on screen instead of waiting behind it. The showNew
 * methods create a fresh Toast each time. showCustomToast builds a centered toast from a custom
 * layout and moves to the main thread when called off it.
 */
package com.telrato.lty.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telrato.lty.base.BaseApplication;
import com.swxs.lty.R;

/**
 * Toast的封装
 */

public class ToastUtils {

    /**
     * Created on the first makeCachedToast call; later calls only change the text, so the first
     * call's duration stays in effect for every later message.
     */
    private static Toast toast;
    /**
     * Read when the class loads, so BaseApplication must already have its instance before any
     * method here runs.
     */
    private static Context context = BaseApplication.getInstance();

    public static void showShortToast(int resId) {
        makeCachedToast(resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(String text) {
        makeCachedToast(text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(int resId) {
        makeCachedToast(resId, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(String text) {
        makeCachedToast(text, Toast.LENGTH_LONG).show();
    }

    public static void showNewShortToast(int resId) {
        makeToast(resId, Toast.LENGTH_SHORT).show();
    }

    public static void showNewLongToast(int resId) {
        makeToast(resId, Toast.LENGTH_LONG).show();
    }

    public static void showNewLongToast(String text) {
        makeToast(text, Toast.LENGTH_LONG).show();
    }


    public static Toast makeCachedToast(int resId, int duration) {
        // Resolves the string resource to text and hands it to the String overload, which does the
        // caching.
        return makeCachedToast(context.getResources().getText(resId).toString(), duration);
    }

    public static Toast makeCachedToast(String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
        }
        return toast;
    }

    public static Toast makeToast(int resId, int duration) {
        return makeToast(context.getResources().getText(resId).toString(), duration);
    }

    public static Toast makeToast(String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    /**
     * 自定义Toast显示, Toast居中显示, 对View没有过于复杂的要求可以使用此方法
     *
     * @param text 显示的文本信息
     */
    public static void showCustomToast(final String text) {
        // A call from a background thread (a chapter fetch) shows its toast on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The posted call runs on the main looper, passes this check, and reaches the body
            // below.
            new Handler(Looper.getMainLooper()).post(() -> showCustomToast(text));
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view, null);
        TextView textView = (TextView) view.findViewById(R.id.tv);
        textView.setText(text);

        // A new local Toast that hides the static field; it is not cached, so custom toasts do not
        // replace each other.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();

    }
}

package com.galnofen.socialdownloader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

/**
 * The application, and the small helpers both fragments and the service call: toasts, snacks,
 * the network check and the first-run help, each help shown once per install.
 */
public class MyApp extends Application {

    /**
     * AppDriver.helpSeen writes to this same file name, so the two must match.
     */
    private static final String PREFS_HELP = "help_cases";

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void snack(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the result is null, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True once the help under this key has been shown.
     */
    public static boolean isCaseBefor(Context context, String key) {
        // A key that was never written reads as false, so each help shows on the first run.
        return context.getSharedPreferences(PREFS_HELP, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Shows the help text under the view and remembers that the help under this key was shown.
     */
    public static void showCase(Activity activity, View view, String text, String key) {
        TextView help = new TextView(activity);
        help.setText(text);
        help.setTextColor(0xFFFFFFFF);
        help.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        help.setPadding(24, 24, 24, 24);
        // The true flag makes the popup focusable, so a touch outside it or the back key dismisses
        // it.
        PopupWindow popup = new PopupWindow(help, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(view);
        // The key is recorded as soon as the popup opens, before the user dismisses it. apply
        // writes it to disk in the background.
        activity.getSharedPreferences(PREFS_HELP, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
    }
}

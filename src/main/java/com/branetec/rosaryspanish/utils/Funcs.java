/*
 * Static helpers, each taking a Context, that check for a mobile or Wi-Fi connection, start other
 * activities through intents (feedback mail, share sheet, store pages) and show a rating dialog.
 * Rating state is one boolean in the private "ratingPreference" preferences file. rateApp writes
 * it after opening the store, and isRatedApp reads it, so callers can skip asking again. The
 * dialog's positive button calls rateApp, which links these three together. Failures are swallowed
 * or answered with a web fallback, except in shareApp.
 */
package com.branetec.rosaryspanish.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ImageView;

import com.branetec.rosaryspanish.R;

import java.util.List;

/**
 * General helper functions.
 * Ex: check network exists, rate app, share app, rating dialog, feedback
 */

public class Funcs {

    /**
     * Returns true only when the active network's type is mobile or Wi-Fi. A null active network,
     * any other type, or any exception while querying gives false. The loop compares the same
     * active network against each of the two types in turn.
     */
    public static boolean hasNetworkConnection(Context cxt) {
        int[] networkTypes = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};
        try {
            ConnectivityManager cManager = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (int networkType : networkTypes) {
                NetworkInfo info = cManager.getActiveNetworkInfo();
                if (info != null) {
                    if (info.getType() == networkType)
                        return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static void feedback(Context cxt) {
        try {
            PackageManager pm = cxt.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(cxt.getPackageName(), 0);

            String appVersion = pInfo.versionName;
            // Builds a plain-text ACTION_SEND mail to the developer address resource. The app name
            // is appended to the subject, and the body starts with "Version:" plus the installed
            // versionName, then a tab-indented message line.
            Intent email = new Intent(Intent.ACTION_SEND);
            String[] aEmailList = {cxt.getResources().getString(R.string.email_address_developer)};
            email.putExtra(Intent.EXTRA_EMAIL, aEmailList);
            email.putExtra(Intent.EXTRA_SUBJECT, cxt.getResources().getString(R.string.email_subject_feedback) + " " + cxt.getResources().getString(R.string.app_name));
            email.putExtra(Intent.EXTRA_TEXT, "Version:" + appVersion + "\n\t" + cxt.getResources().getString(R.string.email_message_feedback));
            email.setType("text/plain");
            // Lists every activity able to take this mail. When several match the Gmail test, the
            // last one in the list wins. When none match, the system picks the handler.
            final List<ResolveInfo> matches = pm.queryIntentActivities(email, 0);
            ResolveInfo best = null;
            // prefer the Gmail app when it is installed
            for (final ResolveInfo info : matches)
                if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                    best = info;

            if (best != null)
                email.setClassName(best.activityInfo.packageName, best.activityInfo.name);
            // Any failure here, such as missing package info or no activity able to handle the
            // mail, is caught and ignored, so the user sees nothing.
            cxt.startActivity(email);
        } catch (Exception e) {
        }
    }

    public static void shareApp(Context cxt) {
        // The share text is fixed Spanish prose plus a store details URL built from the running
        // package name, so it follows whatever package is installed.
        String shareBody = "Descargar " + cxt.getResources().getString(R.string.app_name) + " Android App desde Play Store. Link:  https://play.google.com/store/apps/details?id=" + cxt.getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, cxt.getResources().getString(R.string.app_name) + " Android App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // Wrapped in a chooser so the user always picks the target. There is no catch, unlike the
        // other launchers.
        cxt.startActivity(Intent.createChooser(sharingIntent, "Compartir " + cxt.getResources().getString(R.string.app_name) + " con:"));
    }

    public static void showOurApps(Context cxt) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Tries the market: scheme first. If no store app handles it,
            // ActivityNotFoundException sends the same publisher search to the web URL instead.
            i.setData(Uri.parse("market://search?q=pub:" + "Example+Publisher"));
            cxt.startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            cxt.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + "Example+Publisher")));
        }
    }


    public static void rateApp(Context cxt) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Same market-then-web pattern, pointed at this package's details page.
            i.setData(Uri.parse("market://details?id=" + cxt.getPackageName()));
            cxt.startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            cxt.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + cxt.getPackageName())));
        }
        // Runs after either branch, so the flag means the store or browser was opened, not that a
        // rating was left. If the web fallback also throws, this line is not reached and the flag
        // stays unset.
        setSharedPrefRatedApp(cxt);
    }

    private static void setSharedPrefRatedApp(Context cxt) {
        SharedPreferences sp = cxt.getSharedPreferences("ratingPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isRated", true);
        // commit writes synchronously; its boolean result is not checked.
        editor.commit();
    }

    public static boolean isRatedApp(Context cxt) {
        SharedPreferences sp = cxt.getSharedPreferences("ratingPreference", Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install or cleared data reads as not rated.
        return sp.getBoolean("isRated", false);
    }

    /**
     * Needs a Context able to show a window, such as an Activity. The positive button calls
     * rateApp; the negative button only dismisses the dialog.
     */
    public static void showLikeDialogWithoutFeedback(final Context cxt) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(cxt);
        // set title
        alertDialogBuilder.setTitle(cxt.getResources().getString(R.string.rating_txt));
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);

        final ImageView image = new ImageView(cxt);
        image.setImageResource(R.drawable.banner_rosary);
        // Lets the banner keep its aspect ratio when the dialog sizes it.
        image.setAdjustViewBounds(true);

        // set dialog buttons and banner view
        alertDialogBuilder
                .setPositiveButton(cxt.getResources().getString(R.string.rating_txt_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        rateApp(cxt);
                    }
                }).setNegativeButton(cxt.getResources().getString(R.string.rating_txt_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setView(image);
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }
}

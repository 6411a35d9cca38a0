/*
 * Starts two platform activities from a caller's activity: this app's store page through a market
 * URI, and a chooser for sharing plain text.
 */
package com.games.makewords2.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class StoreHelper {

    /**
     * Opens this app's page in the store.
     */
    public static void openStore(Activity activity) {
        // The market scheme needs an app that handles it; with none installed, startActivity
        // throws ActivityNotFoundException, which is not caught here.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    /**
     * Sends the text through the chooser of the apps that can share it.
     */
    public static void share(Activity activity, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The subject doubles as the chooser's title.
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}

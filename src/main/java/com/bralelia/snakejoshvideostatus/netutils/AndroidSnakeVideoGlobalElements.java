/*
 * Application class that installs MultiDex as the base context is attached. It also offers static
 * helpers: a check for a connected network and a dialog asking the user to check their connection.
 * A shared Calendar and date format are held here for other code to use.
 */
package com.bralelia.snakejoshvideostatus.netutils;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.multidex.MultiDex;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AndroidSnakeVideoGlobalElements extends Application {

    public static Calendar calendar = Calendar.getInstance();
    public static SimpleDateFormat df;

    static {
        // The pattern gives a 12-hour clock with an AM/PM marker and semicolons between the time
        // fields.
        df = new SimpleDateFormat("dd-MM-yyyy hh;mm;ss a");
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate runs, so that classes kept in secondary dex files can be
        // loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Tells whether the device has a connected network.
     */
    public static boolean isConnected(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no network at all, so the result is false.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void showNoInternetDialog(Context activityContext) {
        AlertDialog alertDialog = new AlertDialog.Builder(activityContext).create();
        alertDialog.setTitle("Internet Connection");
        alertDialog.setMessage("Please check your internet connection ..");
        // The listener does nothing, so pressing OK only closes the dialog.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

}

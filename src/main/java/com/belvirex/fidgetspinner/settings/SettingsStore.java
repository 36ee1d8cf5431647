/*
 * Static helpers over the private SharedPreferences file named SETTINGS, which holds two integer
 * counters, a stored version string, and the smooth and quick-access flags. When a key is missing,
 * the getters return defaults: 0 for the counters, Beta for the version, true for smooth and false
 * for quick access. setSmoothEnabled also updates MainActivity.rotateByTouch, so the running
 * screen follows the change. setQuickAccessNotification posts or cancels an ongoing notification
 * and records the outcome through setQuickAccess. showWhatsNew displays a release-notes dialog.
 */
package com.belvirex.fidgetspinner.settings;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.belvirex.fidgetspinner.MainActivity;
import com.belvirex.fidgetspinner.R;

public class SettingsStore {

    /**
     * Reads versionName from the package manager. Any exception is swallowed and Beta is returned
     * instead.
     */
    public static String getAppVersionName(Context ctx) {
        String version = "Beta";
        try {
            version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception ex) {
        }

        return version;

    }

    /**
     * Returns 0 when the counter has never been stored.
     */
    public static int getStoredCounter(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        return settings.getInt("cvsvbef", 0);
    }

    public static void setStoredCounter(Context context, int counter) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("cvsvbef", counter);
        // apply queues an asynchronous write and commit writes synchronously. Both persist the
        // same edit.
        editor.apply();
        editor.commit();
    }

    /**
     * Returns the version last saved with setCurrentVersion, not the installed one, and defaults
     * to Beta.
     */
    public static String getCurrentVersion(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        return settings.getString("current_version", "Beta");
    }

    public static void setCurrentVersion(Context context, String version) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("current_version", version);
        editor.apply();
        editor.commit();
    }

    public static boolean isSmoothEnabled(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        return settings.getBoolean("smooth", true);
    }

    /**
     * Returns false when the flag has never been stored.
     */
    public static boolean isQuickAccessEnabled(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        return settings.getBoolean("quick_access", false);
    }

    public static void setQuickAccess(Context context, boolean val) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("quick_access", val);
        editor.apply();
        editor.commit();
    }

    public static void setSmoothEnabled(Context context, boolean val) {

        try {
            // Set before the preference write so the static flag takes effect immediately. Any
            // exception here is ignored, and the preference is still saved.
            MainActivity.rotateByTouch = val;
        } catch (Exception ex) {
        }

        SharedPreferences settings;
        settings = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("smooth", val);
        editor.apply();
        editor.commit();
    }

    public static int getSecondaryCounter(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        return settings.getInt("dasf", 0);
    }

    public static void setSecondaryCounter(Context context, int counter) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("dasf", counter);
        editor.apply();
        editor.commit();
    }

    // Posts or cancels the quick-access notification and returns the state that was actually stored.
    public static boolean setQuickAccessNotification(Context context, boolean value) {
        if (value) {

            Intent intent = new Intent(context, MainActivity.class);
            // Tapping the notification opens MainActivity. FLAG_UPDATE_CURRENT reuses an existing
            // PendingIntent for request code 0 and replaces its extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
            notificationStyle.setBigContentTitle("Quick Fidget: More");
            notificationStyle.bigText("Quick access to fidget saves you few taps. To mute this feature use setting in-app directly..");

            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);


            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // The notification is ongoing and not auto-cancelled, so it stays until cancel is
            // called with the same tag and id.
            builder.setSmallIcon(R.drawable.tinker_img)
                    .setLargeIcon(icon)
                    .setContentTitle("Quick Fidget")
                    .setContentText("When fidgeting is fun")
                    .setContentIntent(pendingIntent)
                    .setStyle(notificationStyle)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setAutoCancel(false)
                    .setOngoing(true);

            Notification notification = builder.build();

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                // This tag and id pair must match the cancel call in the else branch, or the
                // notification cannot be removed there.
                nm.notify("FidgetSpinnerLite", 43213, notification);
                // The flag is stored only after notify returns without an exception.
                setQuickAccess(context, value);
            } catch (Exception ex) {
                Toast.makeText(context, "Oops! Something just went the other way, will fix in coming update: " + ex, Toast.LENGTH_SHORT).show();
                // On failure the opposite state is saved and returned so callers can roll back
                // their UI. For example, value true with notify throwing saves false and returns
                // false.
                setQuickAccess(context, !value);
                return !value;
            }


        } else {

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                nm.cancel("FidgetSpinnerLite", 43213);
                // The flag is cleared only once cancel returns without an exception.
                setQuickAccess(context, value);
            } catch (Exception ex) {
                Toast.makeText(context, "Oops! Something just went the other way, will fix in coming update: " + ex, Toast.LENGTH_SHORT).show();
                setQuickAccess(context, !value);
                return !value;

            }

        }

        return value;
    }

    /**
     * Builds a cancelable alert titled with the given version; for example, 2.0 gives "Whats new
     * in v2.0?". The Got it button has a null listener, so it only dismisses the dialog.
     */
    public static void showWhatsNew(Context context, String version) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // set icon, cancelable and title
        alertDialogBuilder.setIcon(R.drawable.ic_new_releases_black_24dp);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle("Whats new in v" + version + "?");

        // set dialog message
        alertDialogBuilder.setMessage("More information about every spin.\nMaxRPM and Total Spins\n\nSemi-Smooth Fidget selected by Default\n(To change click Gear icon)");
        alertDialogBuilder.setPositiveButton("Got it", null);
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }


}

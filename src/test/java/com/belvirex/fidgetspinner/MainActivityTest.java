/*
 * Drives MainActivity under Robolectric and checks the launch, the what's-new check, and the
 * settings dialog's switches, rows and share action. Each test launches a fresh activity, opens
 * settings through the gear, and then reads the SharedPreferences file, the SettingsStore getters,
 * the shadow notification manager or started intents. A custom shadow makes every notification
 * post and cancel fail, which tests how the quick-access switch rolls back.
 */
package com.belvirex.fidgetspinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.belvirex.fidgetspinner.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Dialog openSettings(MainActivity activity) {
        activity.findViewById(R.id.gear).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static SwitchCompat switchOf(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    private static SharedPreferences settings() {
        // Reads the same preferences file that SettingsStore uses, so tests can seed values before
        // launch or check them afterwards.
        return RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
    }

    private static Notification posted(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification by the tag and id that the quick-access switch posts under;
        // null means none is active.
        return shadowOf(manager).getNotification("FidgetSpinnerLite", 43213);
    }

    @Test
    public void startShowsGearAndLoadsStoredSmoothValue() {
        // The stored value and the field start out opposite, so the final assertion proves that
        // onCreate reloaded the field from storage.
        settings().edit().putBoolean("smooth", false).commit();
        MainActivity.rotateByTouch = true;
        MainActivity activity = launch();
        assertTrue(activity.findViewById(R.id.gear).isShown());
        assertFalse(MainActivity.rotateByTouch);
    }

    @Test
    public void whatsNewShowsOncePerVersion() {
        MainActivity activity = launch();
        Dialog whatsNew = ShadowDialog.getLatestDialog();
        assertTrue(whatsNew.isShowing());
        // The title carries the build's version name, 1.0.
        assertEquals("Whats new in v1.0?", ((TextView) whatsNew.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("1.0", SettingsStore.getCurrentVersion(activity));

        // The stored version now matches, so the second launch opens no dialog and the latest
        // dialog is still the first one.
        launch();
        assertSame(whatsNew, ShadowDialog.getLatestDialog());
    }

    @Test
    public void gearOpensSettingsWithVersionAndStoredValues() {
        settings().edit().putBoolean("smooth", false).putBoolean("quick_access", true).commit();
        Dialog dialog = openSettings(launch());
        assertTrue(dialog.isShowing());
        assertEquals("SETTINGS ( v1.0 )", ((TextView) dialog.findViewById(R.id.tvSettingsTitle)).getText().toString());
        assertFalse(switchOf(dialog, R.id.switchSmooth).isChecked());
        assertTrue(switchOf(dialog, R.id.switchQuickAccess).isChecked());
    }

    @Test
    public void smoothSwitchIsStoredAndSurvivesReopening() {
        MainActivity activity = launch();
        Dialog dialog = openSettings(activity);
        // Smooth starts checked, so one click turns it off, and both the field and the store
        // follow.
        switchOf(dialog, R.id.switchSmooth).performClick();
        assertFalse(MainActivity.rotateByTouch);
        assertFalse(SettingsStore.isSmoothEnabled(activity));

        dialog.dismiss();
        // A newly opened dialog reads its state from storage rather than from the dismissed
        // dialog.
        assertFalse(switchOf(openSettings(activity), R.id.switchSmooth).isChecked());
    }

    @Test
    public void quickAccessSwitchPostsAndCancelsTheNotification() {
        MainActivity activity = launch();
        Dialog dialog = openSettings(activity);
        switchOf(dialog, R.id.switchQuickAccess).performClick();
        Notification notification = posted(activity);
        // The quick-access notification is ongoing and its tap reopens MainActivity.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(SettingsStore.isQuickAccessEnabled(activity));

        // A second click on the same switch cancels the notification and clears the flag.
        switchOf(dialog, R.id.switchQuickAccess).performClick();
        assertNull(posted(activity));
        assertFalse(SettingsStore.isQuickAccessEnabled(activity));
    }

    @Test
    public void shareRowOpensPlainTextChooser() {
        MainActivity activity = launch();
        openSettings(activity).findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via.", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey try this free Fidget Spinner Lite"));
    }

    @Test
    public void tapOnARowFlipsItsSwitch() {
        MainActivity activity = launch();
        Dialog dialog = openSettings(activity);
        // A tap on the row acts like a tap on its switch, so smooth turns off and quick access
        // turns on and posts.
        dialog.findViewById(R.id.ll_smooth).performClick();
        assertFalse(switchOf(dialog, R.id.switchSmooth).isChecked());
        assertFalse(SettingsStore.isSmoothEnabled(activity));

        dialog.findViewById(R.id.ll_quickAccess).performClick();
        assertTrue(switchOf(dialog, R.id.switchQuickAccess).isChecked());
        assertTrue(SettingsStore.isQuickAccessEnabled(activity));
        assertNotNull(posted(activity));
    }

    /** A notification service that refuses every post and cancel. */
    @Implements(NotificationManager.class)
    public static class FailingNotificationManager extends ShadowNotificationManager {
        /**
         * Both directions throw, so enabling and disabling quick access each fail.
         */
        @Implementation
        protected void notify(String tag, int id, Notification notification) {
            throw new SecurityException("refused");
        }

        @Implementation
        protected void cancel(String tag, int id) {
            throw new SecurityException("refused");
        }
    }

    /**
     * Turning quick access on fails at notify: a toast appears, and the switch and the store stay
     * off. Turning it off fails at cancel: the switch and the store stay on.
     */
    @Test
    @Config(shadows = FailingNotificationManager.class)
    public void quickAccessThatCannotBeChangedToastsAndKeepsTheStateKept() {
        MainActivity activity = launch();
        Dialog dialog = openSettings(activity);
        switchOf(dialog, R.id.switchQuickAccess).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Oops!"));
        assertFalse(switchOf(dialog, R.id.switchQuickAccess).isChecked());
        assertFalse(SettingsStore.isQuickAccessEnabled(activity));

        dialog.dismiss();
        // Seeding the flag directly makes the dialog open checked without posting anything.
        settings().edit().putBoolean("quick_access", true).commit();
        dialog = openSettings(activity);
        dialog.findViewById(R.id.ll_quickAccess).performClick();
        assertTrue(switchOf(dialog, R.id.switchQuickAccess).isChecked());
        assertTrue(SettingsStore.isQuickAccessEnabled(activity));
    }
}

/*
 * Checks that the two counters in SettingsStore start at zero, keep separate values, and sit under
 * two distinct keys in the same preferences file.
 */
package com.belvirex.fidgetspinner.settings;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Test
    public void countersStartAtZeroAndAreKeptApartInSettings() {
        Context context = RuntimeEnvironment.getApplication();
        // The counters have not been written yet, so each getter returns its default of 0.
        assertEquals(0, SettingsStore.getStoredCounter(context));
        assertEquals(0, SettingsStore.getSecondaryCounter(context));

        SettingsStore.setStoredCounter(context, 5);
        assertEquals(5, SettingsStore.getStoredCounter(context));
        // Writing 5 to the stored counter leaves the secondary counter at 0.
        assertEquals(0, SettingsStore.getSecondaryCounter(context));

        SettingsStore.setSecondaryCounter(context, 9);
        assertEquals(5, SettingsStore.getStoredCounter(context));
        assertEquals(9, SettingsStore.getSecondaryCounter(context));
        // Robolectric resets preferences between tests, so exactly two entries prove that each
        // counter has its own key and that no other value was written.
        assertEquals(2, context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getAll().size());
    }
}

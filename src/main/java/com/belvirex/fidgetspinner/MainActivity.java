/*
 * Runs the launcher screen: on create it copies the stored smooth flag into a static field, makes
 * the gear open the settings dialog, and compares the stored version with the installed version
 * name. That comparison shows the what's-new dialog once for each version.
 */
package com.belvirex.fidgetspinner;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.belvirex.fidgetspinner.settings.SettingsStore;

/**
 * The launcher screen: the gear opens SettingsDialog, and each installed version shows its
 * what's-new dialog once.
 */
public class MainActivity extends AppCompatActivity {

    // The stored smooth value, loaded at start; SettingsStore.setSmoothEnabled keeps it in step.
    public static boolean rotateByTouch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Other code reads this static field, so it is loaded before the gear can open the dialog
        // that changes it.
        rotateByTouch = SettingsStore.isSmoothEnabled(this);

        findViewById(R.id.gear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SettingsDialog(MainActivity.this, R.style.Theme_AppCompat_Light_Dialog).show();
            }
        });

        String version = SettingsStore.getAppVersionName(this);
        // A first launch and an upgrade both differ from the stored value, so both show the
        // dialog.
        if (!SettingsStore.getCurrentVersion(this).equals(version)) {
            SettingsStore.showWhatsNew(this, version);
            // The version is stored after the dialog is shown, so later launches of the same
            // version skip it.
            SettingsStore.setCurrentVersion(this, version);
        }
    }
}

/*
 * Shows the settings dialog. It inflates the layout, looks up its views, fills them from
 * SettingsStore, then attaches listeners that write changes back through SettingsStore. findViews
 * must run before bindValues and before the listeners are attached, because both read the view
 * fields it sets. Each setting can be toggled either by its switch or by tapping the surrounding
 * row, and both paths end in the same store call. The share row starts a plain-text share through
 * the dialog's context.
 */
package com.belvirex.fidgetspinner;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belvirex.fidgetspinner.settings.SettingsStore;

public class SettingsDialog extends Dialog {

    public SettingsDialog(final Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.activity_settings);

        // Kept for the listeners and for shareApp, which read preferences and start activities
        // through it.
        this.context = context;

        findViews();
        bindValues();

        switchSmooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SettingsStore.setSmoothEnabled(context, isChecked);
            }
        });

        smoothView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setChecked also runs the switch's change listener when the state changes, so the
                // preference is written there as well as on the next line.
                switchSmooth.setChecked(!switchSmooth.isChecked());
                SettingsStore.setSmoothEnabled(context, switchSmooth.isChecked());
            }
        });

        //Quick access
        switchQuickAccess.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // setQuickAccessNotification returns the state it actually stored, which is the
                // opposite of the request when posting or cancelling fails. In that case the
                // switch is flipped back to match; for example, turning it on while notify throws
                // returns false and the switch returns to off.
                boolean result = SettingsStore.setQuickAccessNotification(context, isChecked);
                if (isChecked != result)
                    switchQuickAccess.setChecked(!isChecked);
            }
        });

        quickAccessView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reconciliation as the switch listener: the state is toggled, stored, and
                // flipped back if the store reports the opposite result.
                switchQuickAccess.setChecked(!switchQuickAccess.isChecked());
                boolean result = SettingsStore.setQuickAccessNotification(context, switchQuickAccess.isChecked());
                if (switchQuickAccess.isChecked() != result)
                    switchQuickAccess.setChecked(!switchQuickAccess.isChecked());
            }
        });


        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
    }

    private void bindValues() {
        // getAppVersionName falls back to Beta, so the title can read "SETTINGS ( vBeta )".
        titleView.setText("SETTINGS ( v" + SettingsStore.getAppVersionName(context) + " )");
        switchSmooth.setChecked(SettingsStore.isSmoothEnabled(context));
        switchQuickAccess.setChecked(SettingsStore.isQuickAccessEnabled(context));
    }

    Context context;
    TextView titleView;
    View shareView, smoothView, quickAccessView;

    SwitchCompat switchSmooth, switchQuickAccess;

    private void findViews() {
        titleView = findViewById(R.id.tvSettingsTitle);
        switchSmooth = findViewById(R.id.switchSmooth);
        shareView = findViewById(R.id.ll_share);
        smoothView = findViewById(R.id.ll_smooth);
        switchQuickAccess = findViewById(R.id.switchQuickAccess);
        quickAccessView = findViewById(R.id.ll_quickAccess);
    }

    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey try this free Fidget Spinner Lite, I feel you may like it too.. https://share.example/app");
        sendIntent.setType("text/plain");
        // Wrapping the intent in a chooser lets the user pick the target app on each share.
        context.startActivity(Intent.createChooser(sendIntent, "Share via."));
    }


}

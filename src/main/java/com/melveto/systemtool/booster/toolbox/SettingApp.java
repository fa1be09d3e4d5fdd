/*
 * Each checkbox shows and saves one Pref boolean through bindSetting, while the other three
 * handlers leave the screen, share the app's store link or open the system language settings.
 */
package com.melveto.systemtool.booster.toolbox;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.utils.Pref;

/**
 * Settings of the battery service: the overheat warning, and what happens at 15 % (Wi-Fi off,
 * background apps stopped); the language row opens the system language settings.
 */
public class SettingApp extends AppCompatActivity {
    ImageView img_back;
    ImageView img_share;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_app);
        ButterKnife.bind(this);
        mAdView.loadAd(new AdRequest.Builder().build());
        // The temperature warning defaults to on, and the Wi-Fi-off and app-stopping actions
        // default to off, until the user first changes them.
        bindSetting(R.id.cb_attention_temp, "SETTING_DIALOG_ATTENTION_TEMP", true);
        bindSetting(R.id.cb_wifi_off, "SETTING_BAT_TAT_WIFI", false);
        bindSetting(R.id.cb_auto_kill, "rb_auto_kill", false);
    }

    private void bindSetting(int id, final String key, boolean def) {
        CheckBox box = findViewById(id);
        // The stored state is set before the listener is attached, so showing it writes nothing;
        // an untouched box only shows its default without storing it.
        box.setChecked(Pref.getBoolean(key, def));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Pref.putBoolean(key, isChecked);
            }
        });
    }

    void BackClick() {
        finish();
    }

    void ShareClick() {
        // Shares this package's store page as plain text through a chooser titled with the app
        // name.
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName()),
                getString(R.string.app_name)));
    }

    void Click_Tran() {
        startActivity(new Intent(Settings.ACTION_LOCALE_SETTINGS));
    }
}

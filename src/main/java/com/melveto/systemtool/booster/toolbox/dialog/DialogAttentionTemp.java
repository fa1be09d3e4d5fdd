/*
 * Runs as an activity with a dialog theme. Both buttons go through close, which saves the "don't
 * show again" choice and then finishes; the cool button also opens PhoneCoolerScanning.
 */
package com.melveto.systemtool.booster.toolbox.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.PhoneCoolerScanning;
import com.melveto.systemtool.booster.toolbox.utils.Pref;

import java.text.DecimalFormat;

/**
 * The overheat warning Service8 opens above 35.0 degrees: shows the temperature and leads to the
 * cooler; "don't show again" turns the warning off (SETTING_DIALOG_ATTENTION_TEMP).
 */
public class DialogAttentionTemp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the dialog style applies to this window.
        setTheme(R.style.Theme_AppCompat_Light_Dialog);
        super.onCreate(savedInstanceState);
        // With no stored value, the temperature line uses the default 300, which shows as "30.0°";
        // a stored 357 shows "35.7°".
        setContentView(R.layout.dialog_attention_temp);
        // "template" holds the temperature in tenths of a degree.
        ((TextView) findViewById(R.id.tv_temp)).setText(new DecimalFormat("0.0").format(Pref.getLong("template", 300) * 0.1) + "°");
        // Declared final so both click listeners can read it; its state is read at click time, not
        // when the screen opens.
        final CheckBox never = findViewById(R.id.cb_never);
        findViewById(R.id.btn_cool).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is saved first; finish does not cancel the cooler screen that is
                // started just after it.
                close(never.isChecked());
                startActivity(new Intent(DialogAttentionTemp.this, PhoneCoolerScanning.class));
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close(never.isChecked());
            }
        });
    }

    private void close(boolean never) {
        if (never) {
            // The setting is only ever turned off here; an unchecked box leaves it unchanged.
            Pref.putBoolean("SETTING_DIALOG_ATTENTION_TEMP", false);
        }
        finish();
    }
}

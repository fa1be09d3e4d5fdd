package com.melveto.systemtool.booster.toolbox;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.utils.Pref;

import java.text.DecimalFormat;
import java.util.Random;

/**
 * The cool-down: takes 1.0 to 4.0 degrees off the temperature and keeps that offset
 * (PHONE_COOLER_RANDOM, in tenths of a degree, used while PHONE_COOLER_COOL_DOWN is set) for
 * Service8 to subtract from its readings, mutes the overheat warning (PHONE_COOLER_NOTI_ENABLE),
 * which Service8 clears again 15 minutes later, and withdraws notification 68.
 */
public class PhoneCoolerEffect extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_cooler_effect);
        long temp = Pref.getLong("template", 300);
        int drop;
        if (Pref.getString("PHONE_COOLER_COOL_DOWN", "").equals("")) {
            drop = 10 + new Random().nextInt(31);
            Pref.putInt("PHONE_COOLER_RANDOM", drop);
            Pref.putString("PHONE_COOLER_COOL_DOWN", "1");
            temp -= drop;
            Pref.putLong("template", temp);
        } else {
            // Cooled already: the stored reading has the offset taken off.
            drop = Pref.getInt("PHONE_COOLER_RANDOM", 0);
        }
        Pref.putString("PHONE_COOLER_NOTI_ENABLE", "1");
        Pref.putLong("LASTTIME_COOLER", System.currentTimeMillis());
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(68);

        DecimalFormat dec = new DecimalFormat("0.0");
        ((TextView) findViewById(R.id.tv_temp)).setText(dec.format(temp * 0.1) + "°");
        ((TextView) findViewById(R.id.tv_drop)).setText(getString(R.string.cooled_down, dec.format(drop * 0.1) + "°"));
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

package com.melveto.systemtool.booster.toolbox;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.mellefen.applock.R;

/**
 * The screen after a battery save, also shown when the last save was less than 15 minutes ago.
 */
public class BetterySaverFinished extends AppCompatActivity {
    ImageView img_back;
    ImageView img_share;
    AdView mAdView;
    ImageView ivBlink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bettery_saver_finished);
        ButterKnife.bind(this);
        BoostedFinish.showFinished(this, mAdView, img_back, img_share, ivBlink);
    }
}

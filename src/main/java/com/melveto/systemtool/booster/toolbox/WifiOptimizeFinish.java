/*
 * Sets the result layout, binds it and passes the ad, back, share and blink views to
 * BoostedFinish.showFinished, which drives the whole screen.
 */
package com.melveto.systemtool.booster.toolbox;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.mellefen.applock.R;

/**
 * The "Wi-Fi optimised" result screen, with back and share.
 */
public class WifiOptimizeFinish extends AppCompatActivity {
    AdView mAdView;
    ImageView img_back;
    ImageView img_share;
    ImageView ivBlink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_optimize_finish);
        ButterKnife.bind(this);
        // The layout must be set and bound first, or the views passed here would not belong to
        // this screen.
        BoostedFinish.showFinished(this, mAdView, img_back, img_share, ivBlink);
    }
}

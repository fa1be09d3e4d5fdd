package com.melveto.systemtool.booster.toolbox;

import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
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
        mAdView.loadAd(new AdRequest.Builder().build());
        YoYo.with(Techniques.Flash).duration(1500).playOn(ivBlink);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareCompat.IntentBuilder.from(WifiOptimizeFinish.this)
                        .setType("text/plain")
                        .setChooserTitle(getString(R.string.app_name))
                        .setText("http://play.google.com/store/apps/details?id=com.mellefen.applock")
                        .startChooser();
            }
        });
    }
}

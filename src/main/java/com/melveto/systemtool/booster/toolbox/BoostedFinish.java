package com.melveto.systemtool.booster.toolbox;

import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mellefen.applock.R;

/**
 * The screen after a boost, also shown when the last boost was less than 15 minutes ago.
 */
public class BoostedFinish extends AppCompatActivity {
    AdView mAdView;
    ImageView img_back;
    ImageView img_share;
    ImageView ivBlink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boosted_finish);
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.tv_message)).setText(getMessage());
        showFinished(this, mAdView, img_back, img_share, ivBlink);
    }

    /**
     * The text of the screen; the junk clean's finished screen shows its own.
     */
    protected int getMessage() {
        return R.string.boost_finished;
    }

    /**
     * Loads the banner, blinks the done mark, and wires back (finish) and share (the store link).
     */
    static void showFinished(final AppCompatActivity activity, AdView adView, ImageView back, ImageView share, ImageView blink) {
        adView.loadAd(new AdRequest.Builder().build());
        AlphaAnimation animation = new AlphaAnimation(1f, 0.2f);
        animation.setDuration(600);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        blink.startAnimation(animation);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareCompat.IntentBuilder.from(activity)
                        .setType("text/plain")
                        .setChooserTitle(activity.getString(R.string.app_name))
                        .setText("http://play.google.com/store/apps/details?id=" + activity.getPackageName())
                        .startChooser();
            }
        });
    }
}

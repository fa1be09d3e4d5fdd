package com.melveto.systemtool.booster.toolbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.utils.Pref;

/**
 * The optimising screen that ends a phone boost or, with the extra "batterysaver", a battery save:
 * after a short spin it stores the time of the run (PHONEBOOST or BATTERYSAVER, read by the home
 * tiles) and opens the matching finished screen.
 */
public class BoostingActivity extends AppCompatActivity {
    static final long BOOSTING_TIME = 2500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boosting);
        final boolean batterySaver = "batterysaver".equals(getIntent().getStringExtra("batterysaver"));
        ((TextView) findViewById(R.id.tv_boosting)).setText(batterySaver ? R.string.saving_battery : R.string.boosting);
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        findViewById(R.id.img_boosting).startAnimation(rotate);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                Pref.putLong(batterySaver ? "BATTERYSAVER" : "PHONEBOOST", System.currentTimeMillis());
                startActivity(new Intent(BoostingActivity.this, batterySaver ? BetterySaverFinished.class : BoostedFinish.class));
                finish();
            }
        }, BOOSTING_TIME);
    }
}

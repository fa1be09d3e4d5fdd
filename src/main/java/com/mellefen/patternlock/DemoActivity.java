/*
 * Shows the demo layout and switches its lock view to lock type PATTERN_5, which is code 9, right
 * after the layout is inflated.
 */
package com.mellefen.patternlock;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.mellefen.applock.R;
import com.mellefen.manager.Constant;
import com.mellefen.view.CusViewLockScreen;

public class DemoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before findViewById, because the lookup searches the inflated
        // layout.
        setContentView(R.layout.demolayout);
        CusViewLockScreen cusViewLockScreen = findViewById(R.id.id_lockview);
        // The id_lockview view must exist in demolayout, or this line fails.
        cusViewLockScreen.setTypeLockView(Constant.PATTERN_5);
    }
}

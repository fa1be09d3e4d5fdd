/*
 * AppCompatActivity base that adds no behaviour of its own: onCreate only calls super, and
 * configureActionBar is an empty hook for subclasses.
 */
package com.melveto.pdfviewpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class BaseSampleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void configureActionBar() {

    }
}

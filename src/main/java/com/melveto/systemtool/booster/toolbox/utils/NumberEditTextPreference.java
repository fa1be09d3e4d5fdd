package com.melveto.systemtool.booster.toolbox.utils;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * An EditTextPreference whose field takes digits only, for the data limit in MB. An empty field is
 * stored as "0", no limit.
 */
public class NumberEditTextPreference extends EditTextPreference {

    public NumberEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void setText(String text) {
        super.setText(text == null || text.isEmpty() ? "0" : text);
    }
}

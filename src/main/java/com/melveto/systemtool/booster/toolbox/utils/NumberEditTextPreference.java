package com.melveto.systemtool.booster.toolbox.utils;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * An EditTextPreference whose field takes digits only, for the data limit in MB.
 */
public class NumberEditTextPreference extends EditTextPreference {

    public NumberEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}

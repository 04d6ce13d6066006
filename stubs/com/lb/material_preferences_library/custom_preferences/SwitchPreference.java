package com.lb.material_preferences_library.custom_preferences;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for material_preferences_library's switch row (the library is not served by any
 * registry). The framework's SwitchPreference does the work: a click flips and stores the checked
 * state under the row's key, then the click listener runs; setChecked(boolean) sets the checked
 * state.
 */
public class SwitchPreference extends android.preference.SwitchPreference {

    public SwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

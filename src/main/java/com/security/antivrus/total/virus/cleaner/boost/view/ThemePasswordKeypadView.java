package com.security.antivrus.total.virus.cleaner.boost.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.util.ThemeDrawableLoader;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.view.PasswordKeypadView;

import java.util.List;

/**
 * Number keypad of a keypad theme: the keys, PIN indicators and delete key show the theme's
 * images. The keys keep their digits (the entry is read from them) but draw them transparent,
 * since the theme's images carry the digits.
 */
public class ThemePasswordKeypadView extends PasswordKeypadView {

    public ThemePasswordKeypadView(Context context) {
        super(context);
    }

    public void setDeleteImage(ThemeDrawableLoader.ThemeImagePair pair) {
        ((ImageView) findViewById(R.id.touch_key_delete)).setImageDrawable(pair.toDrawable(android.R.attr.state_pressed));
    }

    /** In the order of the indicators; an image pair more or less than indicators is ignored. */
    public void setPasswordImages(List<ThemeDrawableLoader.ThemeImagePair> pairs) {
        ViewGroup list = (ViewGroup) findViewById(R.id.password_list);
        int next = 0;
        for (int i = 0; i < list.getChildCount() && next < pairs.size(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof ImageView) {
                ((ImageView) child).setImageDrawable(pairs.get(next++).toDrawable(android.R.attr.state_selected));
            }
        }
    }

    /** In key order: 1 to 9, then 0. */
    public void setNumberImages(List<ThemeDrawableLoader.ThemeImagePair> pairs) {
        ViewGroup keypad = (ViewGroup) findViewById(R.id.touch_keypad);
        int next = 0;
        for (int i = 0; i < keypad.getChildCount() && next < pairs.size(); i++) {
            View child = keypad.getChildAt(i);
            if (child instanceof TextView) {
                child.setBackgroundDrawable(pairs.get(next++).toDrawable(android.R.attr.state_pressed));
                ((TextView) child).setTextColor(Color.TRANSPARENT);
            }
        }
    }
}

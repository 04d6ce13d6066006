package com.security.antivrus.total.virus.cleaner.boost.app.lock.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.File;

/**
 * Loads the images of a keypad theme. A theme keeps its files under the app's files folder in
 * keypad_theme/&lt;theme id&gt;/, and its JSON (NumberEntity, PatternEntity) names them by path
 * relative to that folder.
 */
public class ThemeDrawableLoader {

    /** Null when the path is missing or the file does not load as an image. */
    public static Drawable load(Context context, String themeId, String relativePath) {
        if (themeId == null || relativePath == null) {
            return null;
        }
        File file = new File(new File(new File(context.getFilesDir(), "keypad_theme"), themeId), relativePath);
        return file.isFile() ? Drawable.createFromPath(file.getPath()) : null;
    }

    public static ThemeImagePair createPair(Drawable normal, Drawable selectedOrPressed) {
        return new ThemeImagePair(normal, selectedOrPressed);
    }

    /** A key's or indicator's two looks: as is, and while pressed or selected. */
    public static class ThemeImagePair {
        private final Drawable normal;
        private final Drawable active;

        ThemeImagePair(Drawable normal, Drawable active) {
            this.normal = normal;
            this.active = active;
        }

        /** A drawable that shows the active image in the given state (e.g. state_pressed). */
        public Drawable toDrawable(int activeState) {
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{activeState}, active.getConstantState() != null ? active.getConstantState().newDrawable() : active);
            drawable.addState(new int[]{}, normal.getConstantState() != null ? normal.getConstantState().newDrawable() : normal);
            return drawable;
        }
    }
}

package com.security.antivrus.total.virus.cleaner.boost.app.lock.entity;

/**
 * A pattern keypad theme, read with Gson from the "pattern_theme" setting. Paths are relative to
 * the theme's folder (see ThemeDrawableLoader).
 */
public class PatternEntity {
    private String themeId;
    private String bgImagePath;
    private NumberInfoBean numberInfo;
    private DrawlineColorBean drawlineColor;
    private int drawLineSize;

    public String getThemeId() {
        return themeId;
    }

    public String getBgImagePath() {
        return bgImagePath;
    }

    public NumberInfoBean getNumberInfo() {
        return numberInfo;
    }

    public DrawlineColorBean getDrawlineColor() {
        return drawlineColor;
    }

    public int getDrawLineSize() {
        return drawLineSize;
    }

    /** The dot images: as drawn and when on the pattern. */
    public static class NumberInfoBean {
        private String defaultbgfilePath;
        private String selectedbgfilePath;

        public String getDefaultbgfilePath() {
            return defaultbgfilePath;
        }

        public String getSelectedbgfilePath() {
            return selectedbgfilePath;
        }
    }

    public static class DrawlineColorBean {
        private int r;
        private int g;
        private int b;
        private int alpha;

        public int getR() {
            return r;
        }

        public int getG() {
            return g;
        }

        public int getB() {
            return b;
        }

        public int getAlpha() {
            return alpha;
        }
    }
}

/*
 * Gson fills this theme for the number keypad: its id, background image path, and a nested
 * NumberInfoBean with the cancel key images, the PIN indicator images and the number key images.
 * Fields have only getters and are set by reflection, so each field name must match its JSON key.
 * Any key missing from the JSON leaves its field null.
 */
package com.security.antivrus.total.virus.cleaner.boost.app.lock.entity;

import java.util.List;

/**
 * A number keypad theme, read with Gson from the "num_theme" setting. Paths are relative to the
 * theme's folder (see ThemeDrawableLoader).
 */
public class NumberEntity {
    private String themeId;
    private String bgImagePath;
    /**
     * Null when the JSON lacks numberInfo, so callers reading the nested paths must check it
     * first.
     */
    private NumberInfoBean numberInfo;

    public String getThemeId() {
        return themeId;
    }

    public String getBgImagePath() {
        return bgImagePath;
    }

    public NumberInfoBean getNumberInfo() {
        return numberInfo;
    }

    public static class NumberInfoBean {
        /**
         * Cancel key image shown at rest.
         */
        private String cancelNormalfilePath;
        /**
         * Cancel key image shown while pressed.
         */
        private String cancelPressfilePath;
        /**
         * One entry per PIN indicator, in display order.
         */
        private List<IndicatorInfosBean> indicatorInfos;
        /**
         * One entry per number key; list position gives the key, as the class comment below sets
         * out.
         */
        private List<NumberInfosBean> numberInfos;

        public String getCancelNormalfilePath() {
            return cancelNormalfilePath;
        }

        public String getCancelPressfilePath() {
            return cancelPressfilePath;
        }

        public List<IndicatorInfosBean> getIndicatorInfos() {
            return indicatorInfos;
        }

        public List<NumberInfosBean> getNumberInfos() {
            return numberInfos;
        }

        /** One PIN indicator: empty and filled. */
        public static class IndicatorInfosBean {
            private String defaultbgfilePath;
            private String selectedbgfilePath;

            public String getDefaultbgfilePath() {
                return defaultbgfilePath;
            }

            public String getSelectedbgfilePath() {
                return selectedbgfilePath;
            }
        }

        /** One number key, in key order (1 to 9, then 0): as is and pressed. */
        public static class NumberInfosBean {
            private String defaultbgfilePath;
            private String selectedbgfilePath;

            public String getDefaultbgfilePath() {
                return defaultbgfilePath;
            }

            public String getSelectedbgfilePath() {
                return selectedbgfilePath;
            }
        }
    }
}

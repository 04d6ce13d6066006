package com.security.antivrus.total.virus.cleaner.boost.bean;

/** One lock-screen theme of the downloaded theme list (Gson form: {"themeId": ..., "imgUrl": ...}). */
public class ScreenThemeEntity {
    private String themeId;
    private String imgUrl;

    public String getThemeId() {
        return themeId;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}

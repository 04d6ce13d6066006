/*
 * Gives the local theme JSON file in the app's files folder, creating its folder but not the file.
 */
package com.security.antivrus.total.virus.cleaner.boost.theme;

import com.security.antivrus.total.virus.cleaner.boost.AppConfig;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;

import java.io.File;

public class LocalThemeFile {

    public static File getLocalThemeFile() {
        // 主题文件所在目录
        File themeDir = new File(AntiVirusApplication.app.getFilesDir().getAbsolutePath() + AppConfig.trackingSource);
        if (!themeDir.exists()) {// 目录不存在时创建
            themeDir.mkdirs();
        }
        return new File(AntiVirusApplication.app.getFilesDir().
                getAbsolutePath() + AppConfig.trackingSource + "/local_theme.json");
    }

}

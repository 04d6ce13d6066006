/*
 * Downloads the theme list JSON once and saves it to the local theme file. The json_down_ok
 * preference is set only after the body is written, so a failed request or an error status leaves
 * it false and the next call tries again. Once the flag is true, calls do nothing.
 */
package com.security.antivrus.total.virus.cleaner.boost.theme;

import android.util.Log;

import com.security.antivrus.total.virus.cleaner.boost.AppConfig;

import com.security.antivrus.total.virus.cleaner.boost.util.PrefStore;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThemeDownloader {

    public static void downloadThemeList() {
        if(!PrefStore.getBoolean("json_down_ok",false)) {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(AppConfig.themeListUrl).build();

            // enqueue returns at once and the callback runs on an OkHttp thread, so callers cannot
            // assume the file exists when this method returns.
            okHttpClient.newCall(request).enqueue(new Callback() {
                private FileOutputStream outputStream;

                @Override
                public void onFailure(Request request, IOException e) {
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // An error status is a failed attempt too: nothing is written.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        return;
                    }
                    // string() reads the whole body into memory and closes it.
                    String json = response.body().string();
                    Log.e("OkHttpUtils1", "json:" + json);

                    // 首先找到当前文件
                    File file = LocalThemeFile.getLocalThemeFile();
                    //打开输出流
                    outputStream = new FileOutputStream(file);
                    // 文件不存在时创建
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    //将数据写到指定的文件
                    outputStream.write(json.getBytes());
                    outputStream.flush();
                    //关闭数据流
                    outputStream.close();

                    // Set last, so an exception while writing leaves the flag false and the
                    // download is tried again.
                    PrefStore.putBoolean("json_down_ok",true);
                }
            });

        }
    }

}

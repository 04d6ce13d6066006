/*
 * Looks up scan reports for file hashes and uploads files for scanning, reporting each outcome to
 * the caller's Handler as a Message whose what field holds an integer code. checkMd5 and checkApk
 * first query the local store through findByMd5 and post to the report endpoint only on a miss;
 * VirusResponseCallback parses the online answer and caches it. The three static RequestCall
 * fields hold the latest call of each kind so the cancel methods can abort it from a fresh thread.
 * Each new call replaces the previous reference.
 */
package com.security.antivrus.total.virus.cleaner.boost.antivirus;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.security.antivrus.total.virus.cleaner.boost.AppConfig;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.database.DatabaseManager;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.entity.MD5Entity;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.entity.VirusResponse;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;
import com.security.antivrus.total.virus.cleaner.boost.util.NetworkUtils;
import com.security.antivrus.total.virus.cleaner.boost.view.NumberProgressBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

public class AntiVirusManager {

    /**
     * Set by checkMd5 and read by cancelMd5Check; only the most recent call is reachable from
     * here.
     */
    private static RequestCall md5Call;
    /**
     * Set by uploadFile and cancelled by both cancelUpload and cancelUploadWithMessage.
     */
    private static RequestCall uploadCall;
    /**
     * Holds the latest report request started by checkApk.
     */
    private static RequestCall reportCall;

    /**
     * Resolves the MD5 of entity to a VirusResponse and stores it on entity. It sends code 200
     * with entity as obj when the answer comes from the cache or the network, and code 100 if the
     * request fails. Any cached record is accepted here, unlike in checkApk.
     */
    public static void checkMd5(final Context context, final Handler handler, final MD5Entity entity) {
        // One Message is obtained up front and sent by whichever branch or callback finishes, so
        // each path sends it once.
        final Message message = handler.obtainMessage();
        message.obj = entity;

        String md5 = entity.getMD5();
        VirusResponse response = DatabaseManager.getInstance(context).getStore().findByMd5(md5);
        if (response != null) {
            message.what = 200;
            entity.setResponse(response);
            handler.sendMessage(message);
        } else {//未从数据库中找到，线上查询
            EventTracker.getInstance(context).logEvent("threatbook","扫描APK");
            // The network type is appended as the nt query parameter, and the tag repeats the same
            // URL string.
            md5Call = OkHttpUtils.post().tag(AppConfig.reportServiceUrl + "/api/v1/file/report?nt="+ NetworkUtils.getNetworkType(context))
                    .url(AppConfig.reportServiceUrl + "/api/v1/file/report?nt="+ NetworkUtils.getNetworkType(context))
                    .addParams("apikey", "YOUR_THREATBOOK_API_KEY")
                    .addParams("resource", md5).build();

            // VirusResponseCallback parses the body and caches it under md5 before onResponse
            // runs, so the next lookup of the same hash is found in the store.
            md5Call.execute(new VirusResponseCallback(context,md5) {
                @Override
                public void onError(Request request, Exception e) {
                    message.what = 100;
                    handler.sendMessage(message);
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Object response) {
                    message.what = 200;
                    entity.setResponse((VirusResponse) response);
                    handler.sendMessage(message);
                }
            });

        }
    }

    /**
     * Cancels on a new thread, then sends 300 from that thread whether or not a call was ever
     * started.
     */
    public static void cancelMd5Check(final Handler handler) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                if (md5Call != null) {
                    md5Call.cancel();
                }
                handler.sendEmptyMessage(300);
            }
        };
        thread.start();
    }

    /**
     * Uploads file to the scan endpoint. It sends 600 with the parsed PostFileResponse as obj on
     * success and 400 on failure. It sends 410 at once if file is null or missing. If npb is
     * non-null, it follows the upload percentage.
     */
    public static void uploadFile(final Handler handler, File file,NumberProgressBar npb) {
        // A one-element array, so the anonymous callback can update the last percent it saw.
        int[] progress = {0};
        Message message = handler.obtainMessage();
        if (file != null && file.exists()) {
            String name = file.getName();
            uploadCall = OkHttpUtils.post().url(AppConfig.reportServiceUrl + "/api/v1/file/scan")
                    .addParams("apikey", "YOUR_THREATBOOK_API_KEY").addFile("file", name, file).build();
            EventTracker.getInstance(AntiVirusApplication.appContext).logEvent("threatbook","上传文件");
            uploadCall.execute(new PostFileResponseCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    System.out.println("AntiVirusManager.requestPostFileAntivirus------错误");
                    message.what = 400;
                    handler.sendMessage(message);
                }

                @Override
                public void onResponse(Object response) {
                    System.out.println("AntiVirusManager.requestPostFileAntivirus------上传成功");
                    message.what = 600;
                    message.obj = response;
                    handler.sendMessage(message);
                }

                @Override
                public void inProgress(float progressFloat) {
                    super.inProgress(progressFloat);

                    // Truncates the fraction to a whole percent, for example 0.257 gives 25. A
                    // repeated percent is skipped by the check below.
                    int percent = (int) (progressFloat*100);
                    if (progress[0] !=percent){
                        progress[0] = percent;
                        // The bar stops at 99 until the handler gets 600 or 400. progress[0] still
                        // records 100, so a second report of 1.0 is ignored.
                        if (percent == 100){
                            percent = 99;
                        }
                        System.out.println("AntiVirusManager.requestPostFileAntivirus------"+percent);
                        if (npb!=null){
                            npb.setProgress(percent);
                        }
                    }
                }

            });
        } else {
            System.out.println("AntiVirusManager.requestPostFileAntivirus------文件不存在");
            message.what = 410;
            handler.sendMessage(message);
        }
    }

    /**
     * Works like cancelMd5Check, but for the upload call, and sends 500 with no obj.
     */
    public static void cancelUpload(final Handler handler) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                if (uploadCall!=null){
                    uploadCall.cancel();
                }
                handler.sendEmptyMessage(500);
            }
        };
        thread.start();
    }

    /**
     * Works like cancelUpload, but the 500 message carries the given text as obj.
     */
    public static void cancelUploadWithMessage(final Handler handler,final String message) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                if (uploadCall!=null){
                    uploadCall.cancel();
                }
                Message msg = handler.obtainMessage();
                msg.obj = message;
                msg.what = 500;
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }

    /**
     * Reports a scan result for md5. It sends 710 if md5 is null or empty, 900 with a
     * VirusResponse as obj from the cache or the network, and 700 if the request fails.
     */
    public static void checkApk(final Context context, final Handler handler, String md5, NumberProgressBar npb) {
        final Message message = handler.obtainMessage();
        final int[] progress = {0};
        // obj starts as the md5 string, so the 710 and 700 messages carry the hash, while 900
        // replaces it with the response.
        message.obj = md5;
        if (TextUtils.isEmpty(md5)){
            message.what = 710;
            handler.sendMessage(message);
        }else{
            VirusResponse response = DatabaseManager.getInstance(context).getStore().findByMd5(md5);
            // Only a cached record whose response code is 1 is reused. Any other stored result
            // triggers a fresh online query, whose answer VirusResponseCallback caches again.
            if (response != null&&response.getResponse_code()==1) {
                message.obj = response;
                message.what = 900;
                handler.sendMessage(message);
            } else {//未从数据库中找到，线上查询
                EventTracker.getInstance(context).logEvent("threatbook","扫描APK");
                reportCall = OkHttpUtils.post().url(AppConfig.reportServiceUrl + "/api/v1/file/report?nt="+NetworkUtils.getNetworkType(context))
                        .addParams("apikey", "YOUR_THREATBOOK_API_KEY")
                        .addParams("resource", md5).build();
                reportCall.execute(new VirusResponseCallback(context,md5) {
                    @Override
                    public void onError(Request request, Exception e) {
                        message.what = 700;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void inProgress(float progressFloat) {
                        super.inProgress(progressFloat);
                    }

                    @Override
                    public void onResponse(Object response) {
                        System.out.println("response------>"+response);
                        message.obj = response;
                        message.what = 900;
                        handler.sendMessage(message);
                    }
                });
            }
        }
    }
}

/*
 * Uploads files to Qiniu storage through one shared UploadManager, and turns the SDK's callbacks
 * into messages on a caller's Handler plus the BaseApplication.upStatus busy flag. getUpManager
 * builds the manager from buildConfig on first use only, and uploadFile reuses it for each put.
 * getToken asks the app server for an upload token, and upLoadImage uploads with a token already
 * saved in preferences.
 */
package com.android.tanqin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.tanqin.base.BaseApplication;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.Proxy;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QiniuUtils {
    /**
     * Null until an instance is constructed; buildConfig hands the SDK whatever this holds at that
     * moment.
     */
    public static Recorder recorder;
    public static KeyGenerator keyGen;
    public static Map<String, String> params = null;
    private static UploadManager uploadManager;


    /**
     * This recorder stores nothing and its get returns null, so an interrupted chunked upload
     * always starts over from its first chunk.
     */
    public QiniuUtils() {
        recorder = new Recorder() {
            @Override
            public void set(String key, byte[] data) {
            }

            @Override
            public byte[] get(String key) {
                return null;
            }

            @Override
            public void del(String key) {
            }
        };
    }

    public static Configuration buildConfig(){
        // The system property qiniu.up, when set, is the upload server's address (the local stand-in),
        // also given as the proxy, as the SDK leaves the port out of mkfile's address.
        String up = System.getProperty("qiniu.up");
        // A file above the 512 KiB threshold goes up in 256 KiB chunks, so a 1 MiB file takes 4
        // chunk requests while a 400 KiB file goes in one. Both timeouts are in seconds. A
        // qiniu.up URI with no port gives -1 as the proxy port.
        return new Configuration.Builder()
                .zone(up == null ? Zone.zone0 : new Zone(new ServiceAddress(up), new ServiceAddress(up)))
                .proxy(up == null ? null : new Proxy(URI.create(up).getHost(), URI.create(up).getPort(), "", ""))
                .chunkSize(256 * 1024)
                .putThreshhold(512 * 1024)
                .connectTimeout(10)
                .responseTimeout(60)
                .recorder(recorder)
                .recorder(recorder, keyGen)
                .build();
    }
    /**
     * The manager is built only once, so the zone, recorder and keyGen read on that first call
     * stay fixed for every later upload.
     */
    public static UploadManager getUpManager() {
        if(uploadManager == null) {
            uploadManager = new UploadManager(buildConfig());
        }
        return uploadManager;
    }
    /**
     * 文件普通上传
     */
   public static void uploadFile(final File file, final String key, final String token, final Handler mHandler,final int filetype) {
        uploadManager = getUpManager();
        // The options send no extra params or mime type, skip the CRC check and carry no
        // cancellation signal.
        uploadManager.put(file, key, token, new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // The busy flag clears on every outcome before the Handler hears of it.
                        // Success sends filetype as the message's what, and failure sends 0.
                        BaseApplication.upStatus = false;
                        if(info.isOK()){
                            mHandler.sendEmptyMessage(filetype);
                        }else {
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {
                                // Only a fraction of exactly 1.0 clears the flag; any lower
                                // fraction sets it.
                                if(percent == 1){
                                    BaseApplication.upStatus = false;
                                }else {
                                    BaseApplication.upStatus = true;
                                }
                                // Only filetype 1 reports progress: what is 3 and arg1 is the
                                // truncated percent, so 0.456 gives 45.
                                if(filetype == 1){
                                    Message msg = new Message();
                                    msg.what = 3;
                                    msg.arg1 = (int) (percent*100);
                                    mHandler.sendMessage(msg);
                                }

                            }
                        }, null));
    }
    /**
     * Posts the saved uid and SYS_TOKEN value with the file key, and returns whatever
     * NetWorkUtils.post gives back. A missing preference is sent as an empty string. Each call
     * replaces the static params map.
     */
    public static String getToken(String fileKey,Context context) {
        params = new HashMap<String, String>();
        String uid  = PreferenceUtils.getPrefString(context, BaseApplication.UID, "");
        String systoken = PreferenceUtils.getPrefString(context, BaseApplication.SYS_TOKEN, "");
        params.put("uid",uid);
        params.put("token",systoken);
        params.put("fileKey",fileKey);
        return NetWorkUtils.post("https://api.example/apiServer/getUpToken",params,context);
    }


    public static void upLoadImage(String fileKey,File imageFile,Context mContext,Handler mHandler,int fileType){
        // Without a saved, non-empty token the method returns at once, uploading nothing and
        // sending no Handler message.
        String uptoken  =  PreferenceUtils.getPrefString(mContext, BaseApplication.QINIU_TOKEN, "");
        if(uptoken!= null && !uptoken.isEmpty() ){
        	uploadFile(imageFile,fileKey,uptoken,mHandler,fileType);
        }
    }

    public static void main(String[] args) {
    }


}

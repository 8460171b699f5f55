package com.bralerix.autolinker.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GETs off the main thread and hands the answer to a handler as message what. The WeChat API
 * address is the system property autolinker.wx.api, by default WeChat's own.
 */
public class NetworkUtil {
    private static final String WX_API = "https://api.weixin.qq.com";
    private static final OkHttpClient client = new OkHttpClient();

    /** The body as the String "result". */
    public static void sendWxAPI(Handler handler, String url, int what) {
        get(handler, url, what, false);
    }

    /** The body as the bytes "imgdata". */
    public static void getImage(Handler handler, String url, int what) {
        get(handler, url, what, true);
    }

    private static void get(final Handler handler, String url, final int what, final boolean image) {
        Request request = new Request.Builder()
                .url(url.replace(WX_API, System.getProperty("autolinker.wx.api", WX_API)))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NetworkUtil", "IOException = " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Bundle data = new Bundle();
                if (image) {
                    data.putByteArray("imgdata", response.body().bytes());
                } else {
                    // Read byte for byte as ISO-8859-1: the fragments find that encoding and
                    // decode the nickname as UTF-8 themselves.
                    data.putString("result", new String(response.body().bytes(), StandardCharsets.ISO_8859_1));
                }
                Message msg = handler.obtainMessage(what);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }
}

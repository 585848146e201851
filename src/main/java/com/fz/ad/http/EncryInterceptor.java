/*
 * Wraps OkHttp requests so that their parameters go through Love.e with a shared key and the
 * outgoing request carries the x-r-a, x-c-i and x-n-i headers, then passes the response body
 * through Love.d2 when the server flags it. The key is loaded once into Holder.mAesKey by
 * initAesKey and reused by every later request and response. For a POST with a FormBody the body
 * is replaced; for other POSTs and for GETs the query string is replaced. Requests with any other
 * method go out unchanged, but their responses still get the same check.
 */
package com.fz.ad.http;

import android.text.TextUtils;
import android.util.Log;

import com.agg.common.love.Love;
import com.agg.common.utils.RSAEncrypt;
import com.fz.ad.utils.AppUtils;
import com.fz.ad.utils.LoveUtil;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class EncryInterceptor implements Interceptor {

    private static final String TAG = "EncryInterceptor";

    /**
     * Returns null until initAesKey has run at least once, since nothing else in this class sets
     * the field.
     */
    public static String getAesKey() {
        return Holder.mAesKey;
    }

    /**
     * Double-checked: the unlocked test skips the lock once a key is present, and the test inside
     * the lock stops a second thread that waited from loading it again.
     */
    public static void initAesKey() {
        if (TextUtils.isEmpty(Holder.mAesKey)) {
            synchronized (Holder.class) {
                if (TextUtils.isEmpty(Holder.mAesKey)) {
                    Holder.mAesKey = Love.g(AppUtils.getAppContext(), "11");
                }
            }
        }
    }

    /**
     * Holds the key shared by every interceptor instance and every request in the process.
     */
    static class Holder {
        public static String mAesKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Request request = chain.request();
            HttpUrl url = request.url();
            // The same text/plain type labels both the new request body and the rebuilt response
            // body.
            MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
            // Runs before any Love call below, and initAesKey runs before mAesKey is read.
            LoveUtil.initSo();
            initAesKey();

            Log.i(TAG, "encrypt start url = " + url.toString());


            if (request.method().equals("POST")) {
                RequestBody requestBody = request.body();
                // The body is written into an in-memory buffer so that its text form can be read
                // as a UTF-8 string.
                Buffer bufferedSink = new Buffer();
                requestBody.writeTo(bufferedSink);
                String bodyStr = bufferedSink.readUtf8();
                bufferedSink.close();
                // Only form bodies are rewritten here; any other POST body is sent as is, and the
                // else branch works on the URL query instead.
                if (request.body() instanceof FormBody) {
                    Log.i(TAG, "EncryInterceptor POST the request method is post form ");
                    Log.i(TAG, "EncryInterceptor POST params string is " + url.toString() + "?" + bodyStr);
                    // The second argument comes from Love.gr; Integer.parseInt throws
                    // NumberFormatException when either id is not numeric, and the catch below
                    // turns that into an IOException.
                    String keyString = RSAEncrypt.encryptByPublicKey(Holder.mAesKey, Love.gr(AppUtils.getAppContext(), Integer.parseInt(BaseHttpParamUtils.getCoid()), Integer.parseInt(BaseHttpParamUtils.getNcoid())));
                    Log.i("EncryInterceptor POST", "the key encrypt by rsa is " + keyString);
                    String value = Love.e(AppUtils.getAppContext(), bodyStr, Holder.mAesKey);
                    RequestBody body = RequestBody.create(mediaType, value);
                    Log.i(TAG, "EncryInterceptor POST the params string encrypt by aes is " + value);
                    // Content-Type and Content-Length are set from the new body, because the
                    // length of the rewritten text differs from the original form's.
                    request = request.newBuilder()
                            .header("Content-Type", body.contentType().toString())
                            .header("Content-Length", String.valueOf(body.contentLength()))
                            .method(request.method(), body)
                            .header("x-r-a", keyString)
                            .header("x-c-i", BaseHttpParamUtils.getCoid())
                            .header("x-n-i", BaseHttpParamUtils.getNcoid())
                            .build();
                } else {
                    // The body is left untouched here; the URL is rebuilt with the processed query
                    // in place of the original one.
                    Log.i(TAG, "EncryInterceptor POST QUERY the request method is post query ");
                    Log.i(TAG, "EncryInterceptor POST QUERY params string is " + url.toString());
                    String scheme = url.scheme();
                    // HttpUrl.port() gives the scheme's default port when none is written, so the
                    // port always appears, e.g. 443 for https.
                    String host = url.host() + ":" + url.port();
                    String path = url.encodedPath();
                    String query = url.encodedQuery();
                    Log.i(TAG, "EncryInterceptor POST QUERY params string is " + url.toString());
                    String keyString = RSAEncrypt.encryptByPublicKey(Holder.mAesKey, Love.gr(AppUtils.getAppContext(), Integer.parseInt(BaseHttpParamUtils.getCoid()), Integer.parseInt(BaseHttpParamUtils.getNcoid())));
                    Log.i(TAG, "EncryInterceptor POST QUERY the key encrypt by rsa is " + keyString);
                    String value = Love.e(AppUtils.getAppContext(), query, Holder.mAesKey);
                    // URL-encoding lets the Love.e output sit in a query string; for example a '+'
                    // becomes %2B and '=' becomes %3D.
                    value = URLEncoder.encode(value, "utf-8");
                    Log.i(TAG, "EncryInterceptor POST QUERY the params string encrypt by aes is " + value);
                    String newurl = scheme + ":" + host + path + "?" + value;
                    Log.i(TAG, "EncryInterceptor POST QUERY newrequest is " + url.toString() + "?" + value);
                    request = request.newBuilder()
                            .header("x-r-a", keyString)
                            .header("x-c-i", BaseHttpParamUtils.getCoid())
                            .header("x-n-i", BaseHttpParamUtils.getNcoid())
                            .url(newurl)
                            .build();
                }
            } else if (request.method().equals("GET")) {
                // Unlike the POST query branch, this one checks for a missing or empty query
                // before calling Love.e.
                Log.i(TAG, "EncryInterceptor the request method is get ");
                String scheme = url.scheme();
                String host = url.host() + ":" + url.port();
                String path = url.encodedPath();
                String query = url.encodedQuery();
                Log.i(TAG, "EncryInterceptor GET params string is " + url.toString());
                String keyString = RSAEncrypt.encryptByPublicKey(Holder.mAesKey, Love.gr(AppUtils.getAppContext(), Integer.parseInt(BaseHttpParamUtils.getCoid()), Integer.parseInt(BaseHttpParamUtils.getNcoid())));
                Log.i(TAG, "EncryInterceptor GET the key encrypt by rsa is " + keyString);
                // With a query, the processed text becomes the whole new query; without one, the
                // URL is rebuilt with no '?' and only the headers are added.
                if (!TextUtils.isEmpty(query)) {
                    String value = Love.e(AppUtils.getAppContext(), query, Holder.mAesKey);
                    value = URLEncoder.encode(value, "utf-8");
                    Log.i("EncryInterceptor GET", "the params string encrypt by aes is " + value);
                    String newurl = scheme + ":" + host + path + "?" + value;
                    Log.i("EncryInterceptor GET", "newrequest is " + url.toString() + "?" + value);
                    request = request.newBuilder()
                            .header("x-r-a", keyString)
                            .header("x-c-i", BaseHttpParamUtils.getCoid())
                            .header("x-n-i", BaseHttpParamUtils.getNcoid())
                            .url(newurl).build();
                } else {
                    Log.i("EncryInterceptor GET", "params string  is null ");
                    String newurl = scheme + ":" + host + path;
                    Log.i("EncryInterceptor GET", "newrequest is " + url.toString());
                    request = request.newBuilder()
                            .header("x-r-a", keyString)
                            .header("x-c-i", BaseHttpParamUtils.getCoid())
                            .header("x-n-i", BaseHttpParamUtils.getNcoid())
                            .url(newurl).build();
                }
            }


            // url still holds the request's original URL.
            Log.i(TAG, "url " + url.toString() + " request end..\n\n\n");
            // Sends the possibly rewritten request down the chain; later interceptors and the
            // server see only that version.
            Response response = chain.proceed(request);
            String respHeader = response.header("x-r-a");
            Log.d(TAG, "EncryInterceptor respHeader: " + respHeader);
            // the server marks an encrypted response body with x-r-a = 1
            if (response.code() == 200 && respHeader != null && "1".equals(respHeader)) {
                ResponseBody responseBody = response.body();
                // string() reads the whole body into memory and consumes it, so a new body has to
                // be built before the response is returned.
                String rs = responseBody.string();
                Log.i(TAG, url.toString() + " response is " + rs);
                String decrypted = Love.d2(AppUtils.getAppContext(), rs, Holder.mAesKey);
                Log.i(TAG, url.toString() + " response decrypt is " + decrypted);
                responseBody.close();
                ResponseBody decryptedBody = ResponseBody.create(mediaType, decrypted);
                // Only the body changes; status, headers and other response fields are carried
                // over by newBuilder.
                response = response.newBuilder().body(decryptedBody).build();
            }


            // Any response that is not 200, or lacks x-r-a equal to "1", is returned exactly as it
            // arrived.
            return response;

        } catch (IOException e) {
            // IOExceptions are rethrown unchanged so OkHttp's own failure handling still sees
            // them.
            e.printStackTrace();
            throw e;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Any other error, such as a NumberFormatException from the ids, is wrapped, so
            // callers only ever receive an IOException, the one checked exception intercept
            // declares.
            throw new IOException(throwable);
        }
    }
}

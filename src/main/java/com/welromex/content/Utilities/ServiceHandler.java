package com.welromex.content.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.NameValuePair;

/**
 * Blocking HTTP calls for the AsyncTasks (call it from a background thread). Mode 1 is a GET
 * whose params go into the query string, mode 2 a form POST (application/x-www-form-urlencoded).
 * A reply is the body text of a 2xx answer; anything else gives null.
 */
public class ServiceHandler {

    public static final int GET = 1;
    public static final int POST = 2;

    /**
     * One client for all handlers, with the same 15 s timeouts as RetrofitAPI.
     */
    private static OkHttpClient sClient;

    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    public ServiceHandler() {
    }

    public String makeServiceCall(String url, int method) {
        return makeServiceCall(url, method, null);
    }

    /**
     * @param url    absolute address
     * @param method GET (1) or POST (2)
     * @param params form fields for a POST, query parameters for a GET; may be null
     * @return the body text, or null when the address is bad, the call fails or the status is not 2xx
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        Request request;
        if (method == POST) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (NameValuePair pair : params) {
                    form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
                }
            }
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                return null;
            }
            request = new Request.Builder().url(httpUrl).post(form.build()).build();
        } else {
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                return null;
            }
            if (params != null && !params.isEmpty()) {
                HttpUrl.Builder builder = httpUrl.newBuilder();
                for (NameValuePair pair : params) {
                    builder.addQueryParameter(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
                }
                httpUrl = builder.build();
            }
            request = new Request.Builder().url(httpUrl).get().build();
        }
        Response response = null;
        try {
            response = getClient().newCall(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return null;
    }

    /**
     * Posts params and one file as multipart/form-data.
     *
     * @param url       absolute address
     * @param params    text fields
     * @param filePath  path of the file to send
     * @param fileField name of the file part, e.g. "avatar"
     * @param mimeType  content type of the file part, e.g. "image/jpeg"
     * @return the body text of a 2xx answer
     * @throws UploadException when the file can't be read, the call fails or the status is not 2xx
     */
    public String multipartRequest(String url, Map<String, String> params, String filePath, String fileField, String mimeType) throws UploadException {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new UploadException("Bad address: " + url);
        }
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile() || !file.canRead()) {
            throw new UploadException("File not readable: " + filePath);
        }

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        builder.addFormDataPart(fileField, file.getName(), RequestBody.create(MediaType.parse(mimeType == null ? "application/octet-stream" : mimeType), file));

        Request request = new Request.Builder().url(httpUrl).post(builder.build()).build();
        Response response = null;
        try {
            response = getClient().newCall(request).execute();
            if (!response.isSuccessful() || response.body() == null) {
                throw new UploadException("Upload failed with status " + response.code());
            }
            return response.body().string();
        } catch (IOException e) {
            throw new UploadException("Upload failed", e);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}

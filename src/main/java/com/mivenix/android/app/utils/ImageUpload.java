/*
 * Sends multipart/form-data POST requests with HttpURLConnection. HttpUrlConn_Upload opens the
 * connection with getHttpUrlConnect, writes file parts with addImageContent, then text fields with
 * addFormField, then the closing delimiter, and reads the response into one string. The static
 * BOUNDARY appears both in the Content-Type header and in every part delimiter, so header and body
 * agree. Any exception, including IOExceptions the helpers wrap in RuntimeException, surfaces from
 * both overloads as AppException.network.
 */
package com.mivenix.android.app.utils;

import android.util.Log;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.beans.Image;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.HttpUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.xutils.common.util.LogUtil;

/**
 * ClassName: ImageUpload.
 * Description: 上传文件工具类.
 */
public class ImageUpload {

    /**
     * Generated once when the class loads and shared by every request in the process; body content
     * must not contain this string.
     */
    private static String BOUNDARY = UUID.randomUUID().toString();  //边界标识 随机生成
    private static String twoHyphens = "--";                    //前缀
    /**
     * The platform line separator ends every header line and delimiter written below.
     */
    private static String lineEnd = System.getProperty("line.separator");    //换行符

    /**
     * Sets up a POST with a 15 s connect timeout and a 30 s read timeout. setDoOutput is needed
     * for callers to write the body. connect() runs here, so all headers must be set before it;
     * callers then call getOutputStream.
     */
    public static HttpURLConnection getHttpUrlConnect(String urlString) throws IOException {
        String userAgent = HttpUtils.getUserAgent();
        URL url = new URL(urlString);
        HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
        httpUrlConnection.setDoInput(true);
        httpUrlConnection.setDoOutput(true);
        httpUrlConnection.setUseCaches(false);
        httpUrlConnection.setRequestMethod("POST");
        httpUrlConnection.setConnectTimeout(15000);
        httpUrlConnection.setReadTimeout(30000);
        httpUrlConnection.setRequestProperty("Accept-Charset", "UTF-8");
        httpUrlConnection.setRequestProperty("User-Agent", userAgent);
        httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
        httpUrlConnection.setRequestProperty("Accept", "application/json");
        httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        httpUrlConnection.connect();
        return httpUrlConnection;
    }

    /**
     * Each Image becomes one part, named with its form name plus index, for example formName "img"
     * at i = 0 gives name="img[0]". getFileName serves both as the filename text and as the local
     * path read.
     */
    private static void addImageContent(Image[] files, DataOutputStream output) {
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                Image file = files[i];
                StringBuilder split = new StringBuilder();
                split.append(twoHyphens + BOUNDARY + lineEnd);
                split.append("Content-Disposition:form-data; name=\"" + file.getFormName() + "[" + i + "]\"; filename=\"" + file.getFileName() + "[" + i + "]\"" + lineEnd);
                split.append("Content-Type:" + file.getContentType() + "[" + i + "]" + lineEnd);
                split.append(lineEnd);
                try {
                    LogUtil.e("addImageContent:" + file.getFileName());
                    output.writeBytes(split.toString());
                    File tempFile = new File(file.getFileName());
                    // A missing file still sends the part headers and the trailing line end, so
                    // the part arrives with an empty body.
                    if (tempFile.exists()) {
                        FileInputStream input = new FileInputStream(tempFile);
                        byte[] ch = new byte[8192];
                        int len;
                        while ((len = input.read(ch)) != -1) {
                            output.write(ch, 0, len);
                            output.flush();
                        }
                        input.close();
                    }
                    output.writeBytes(lineEnd);
                } catch (IOException e) {
                    // Wrapped as unchecked so the loop signature stays free of IOException; the
                    // caller's catch turns it into AppException.network.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Each path is sent as a part named pic[i]. Missing files are skipped entirely, so indices can
     * have gaps: paths [a, missing, c] yield pic[0] and pic[2].
     */
    private static void addImageContent(List<String> files, DataOutputStream output) {
        if (files != null && !files.isEmpty()) {
            for (int i = 0; i < files.size(); i++) {
                try {
                    String file = files.get(i);
                    File tempFile = new File(file);
                    if (tempFile.exists()) {
                        String split = twoHyphens + BOUNDARY + lineEnd;
                        String fileName = "Content-Disposition:form-data; name=\"pic[" + i + "]\"; filename=\"pic[" + i + "]\"" + lineEnd;
                        String type = "Content-Type:image/jpeg[" + i + "]" + lineEnd;
                        StringBuilder sb = new StringBuilder();
                        sb.append(split);
                        sb.append(fileName);
                        sb.append(type);
                        sb.append(lineEnd);
                        output.writeBytes(sb.toString());
                        FileInputStream input = new FileInputStream(tempFile);
                        byte[] ch = new byte[8192];
                        int len;
                        while ((len = input.read(ch)) != -1) {
                            output.write(ch, 0, len);
                            output.flush();
                        }
                        output.writeBytes(lineEnd);
                        output.flush();
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Each entry becomes its own text part. The value goes through string concatenation, so a null
     * value is sent as the text "null".
     */
    private static void addFormField(Set<Map.Entry<String, Object>> params, DataOutputStream output) {
        // 将所有参数项加到FormField里面去
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> param : params) {
            sb.append(twoHyphens + BOUNDARY + lineEnd);
            sb.append("Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + lineEnd);
            sb.append(lineEnd);
            sb.append(param.getValue() + lineEnd);
            LogUtils.e("addFormField" + param.getValue());
        }
        try {
            Log.e("request", sb.toString());
            // getBytes() with no argument uses the default charset, which on Android is UTF-8, so
            // the decode and re-encode round trip leaves UTF-8 bytes.
            output.write(new String(sb.toString().getBytes(), "utf-8").getBytes());
            output.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the body without checking the status. For an error status of 400 or above,
     * getInputStream throws, and that becomes AppException.network.
     */
    public static String HttpUrlConn_Upload(String url, Map<String, Object> params, Image[] files) throws AppException {
        String responsebody = "";
        try {
            UIHelper.logD("Network-URL(POST)：", url);
            HttpURLConnection connection = getHttpUrlConnect(url);
            DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
            addImageContent(files, dataOutputStream);
            // params must not be null: entrySet on null throws, and that is also reported as a
            // network error.
            addFormField(params.entrySet(), dataOutputStream);
            // The closing delimiter, "--" + BOUNDARY + "--", ends the multipart body and must be
            // the last thing written.
            dataOutputStream.writeBytes(twoHyphens + BOUNDARY + twoHyphens + lineEnd);
            dataOutputStream.flush();
            dataOutputStream.close();

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String response;
            while ((response = reader.readLine()) != null) {
                // readLine drops line terminators, so the lines of a multi-line response are
                // joined with no separator.
                responsebody += response;
            }
            UIHelper.logD("Network-Result(POST)：", responsebody);
            reader.close();
            return responsebody;
        } catch (Exception e) {
            e.printStackTrace();
            throw AppException.network(e);
        }
    }

    /**
     * Same body layout for a list of local paths. Only status 200 reads the body, and any other
     * status throws AppException.http. The catch below turns every exception, that one included,
     * into AppException.network.
     */
    public static String HttpUrlConn_Upload(String url, Map<String, Object> params, List<String> files) throws AppException {
        String responsebody = "";
        try {
            UIHelper.logD("Network-URL(POST)：", url);
            HttpURLConnection connection = getHttpUrlConnect(url);
            DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
            addImageContent(files, dataOutputStream);
            addFormField(params.entrySet(), dataOutputStream);
            dataOutputStream.writeBytes(twoHyphens + BOUNDARY + twoHyphens + lineEnd);
            dataOutputStream.flush();
            dataOutputStream.close();

            int statueCode = connection.getResponseCode();
            // A 200 with an empty body returns the initial empty string.
            if (statueCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String response;
                while ((response = reader.readLine()) != null) {
                    responsebody += response;
                }
                reader.close();
            } else {
                throw AppException.http(statueCode);
            }
            return responsebody;
        } catch (Exception e) {
            e.printStackTrace();
            throw AppException.network(e);
        }
    }
}

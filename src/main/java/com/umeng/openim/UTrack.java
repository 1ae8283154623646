/*
 * Sends launch and register reports for this device as JSON posts, using one process-wide instance
 * built from the application context and a scheduled thread pool. Each public track method first
 * checks that a device id exists, then sets a static in-flight flag, so another call is dropped
 * until the scheduled task clears that flag in its finally block. Each task builds a body from the
 * cached header plus device ids and posts it through sendRequest. On a success value of "ok" it
 * stores the results: the launch time and positive send policies, or the registered state. The
 * register body may also carry a sign read from a config file on external storage.
 */
package com.umeng.openim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.umeng.openim.common.Header;
import com.umeng.openim.common.Log;
import com.umeng.openim.common.UmengMessageDeviceConfig;
import com.umeng.openim.common.util.Helper;
import com.umeng.openim.common.util.HttpRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class UTrack {

    private static final String TAG = UTrack.class.getName();
    private Context mContext;
    private JSONObject header;

    private ScheduledThreadPoolExecutor mThreadPool;

    private static UTrack sSingleton;

    /**
     * Keeps only the application context, so the instance does not hold on to an Activity. The
     * header is built once here, and the pool's core size is four threads per available processor.
     */
    private UTrack(Context context) {
        this.mContext = context.getApplicationContext();
        initHeader();

        mThreadPool = new ScheduledThreadPoolExecutor(
                Runtime.getRuntime().availableProcessors() * 4);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; the context passed on
     * later calls is ignored.
     */
    public synchronized static UTrack getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new UTrack(context);
        }

        return sSingleton;
    }

    /**
     * One static flag per request kind, set on the caller's thread before scheduling and cleared
     * in the task's finally block. At most one request of each kind is queued or running at a
     * time, and a failed request does not block the next one.
     */
    private static boolean appLaunchSending = false;
    private static boolean registerSending = false;

    /**
     * 发送app launch request
     *
     * @param serialDelay 延迟时间（毫秒）
     */
    public void trackAppLaunch(long serialDelay) {
        // With no device id, nothing is scheduled and the flag is left untouched.
        if (!checkRequest()) {
            return;
        }

        if (appLaunchSending) {
            Log.d(TAG, "trackAppLaunch already in queue, abort this request.");
            return;
        } else {
            Log.d(TAG, "trackAppLaunch start, set appLaunchSending flag");
            appLaunchSending = true;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonRequest = getBasicJSONObject();
                    JSONObject jsonResponse = sendRequest(jsonRequest, MsgConstant.LAUNCH_ENDPOINT);

                    // getString throws if "success" is missing; that goes to the catch below and
                    // nothing is stored.
                    if (jsonResponse != null &&
                            TextUtils.equals(jsonResponse.getString("success"), "ok")) {

                        long currentDate = System.currentTimeMillis();
                        MsgLogStore.getInstance(mContext).setMsgConfigInfo_AppLaunchAt(currentDate);

                        //设置发送日志的策略
                        int launchLogSendPolicy = jsonResponse.getInt("launch_policy");
                        Log.d(TAG, "launch_policy:"+launchLogSendPolicy);
                        int tagSendPolicy = jsonResponse.getInt("tag_policy");
                        Log.d(TAG, "tag_policy:"+tagSendPolicy);
                        // Only a positive policy overwrites the stored value; zero or a negative
                        // value keeps the previous one. For example, launch_policy 3 with
                        // tag_policy 0 updates only the launch policy. A missing policy key throws
                        // after the launch time has already been saved.
                        if (launchLogSendPolicy > 0) {
                            MessageSharedPrefs.getInstance(mContext).setAppLaunchLogSendPolicy(launchLogSendPolicy);
                        }
                        if (tagSendPolicy >0) {
                            MessageSharedPrefs.getInstance(mContext).setTagSendPolicy(tagSendPolicy);
                        }
                    }

                }  catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, e.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, e.toString());
                } finally {
                    // Cleared whatever the outcome, so a failed launch request can be retried by
                    // the next call.
                    appLaunchSending = false;
                }
            }
        };

        Log.d(TAG, String.format("trackAppLaunch(delay=%d)", serialDelay));
        // The delay is in milliseconds; for example, 5000 runs the task on a pool thread about
        // five seconds later.
        mThreadPool.schedule(task, serialDelay, TimeUnit.MILLISECONDS);

    }

    /**
     * 发送register日志到服务器的队列
     */
    public void trackRegister() {
        if (!checkRequest()) {
            return;
        }

        if (registerSending) {
            Log.d(TAG, "sendRegisterLog already in queue, abort this request.");
            return;
        } else {
            Log.d(TAG, "trackRegisterLog start, set registerSending flag");
            registerSending = true;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonRequest = getBasicJSONObject();
                    // Null when storage is not mounted, the file is absent or it has no sign=
                    // line; in those cases no TD field is sent.
                    String sign = getTDSign();
                    if (!Helper.isEmpty(sign)) {
                        Log.d(TAG, "TestDevice sign =" + sign);
                        jsonRequest.put("TD", sign);
                    }
                    JSONObject jsonResponse = sendRequest(jsonRequest, MsgConstant.REGISTER_ENDPOINT);
                    // Only a success value of "ok" marks the device as registered. Any other
                    // response or exception leaves that state as it was, and the flag is still
                    // cleared below.
                    if (jsonResponse != null &&
                            TextUtils.equals(jsonResponse.getString("success"), "ok")) {
                        // trackRegister 日志发送成功
                        UmengRegistrar.setRegisteredToUmeng(mContext, true);
                    }

                } catch (HttpRequest.HttpRequestException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    registerSending = false;
                }
            }
        };

        // Register requests run at once, unlike launch requests, which take a delay from the
        // caller.
        int delay = 0;
        Log.d(TAG, String.format("trackRegister(delay=%d)", delay));

        mThreadPool.schedule(task, delay, TimeUnit.MILLISECONDS);
    }


    /**
     * Every request body carries the same cached header object, plus utdid and device_token, both
     * taken from the same device id call.
     */
    private JSONObject getBasicJSONObject() throws JSONException {
        String regId = UmengMessageDeviceConfig.getUtdid(mContext);
        String utdid = UmengMessageDeviceConfig.getUtdid(mContext);
        JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("header", header);
        jsonRequest.put("utdid", utdid);
        jsonRequest.put("device_token", regId);
        return jsonRequest;
    }


    /**
     * 发送HTTPJSON请求
     *
     * @param jsonRequest 请求的JSON对象
     * @param targetUrl   URL endpoint
     * @return 解析后的JSON对象
     * @throws JSONException
     */
    public static JSONObject sendRequest(JSONObject jsonRequest, String targetUrl)
            throws HttpRequest.HttpRequestException, JSONException, Exception {

        // Static and uses no instance state, so it can be called without the singleton.
        final String postBody = jsonRequest.toString();

        // Posts the JSON text and reads the reply as UTF-8; transport failures reach the caller as
        // exceptions.
        String responseString = HttpRequest.post(targetUrl)
                .acceptJson()
                .contentType("application/json")
                .send(postBody)
                .body("UTF-8");

        Log.d(TAG, "sendRequest() url=" + targetUrl
                + "\n request = " + jsonRequest
                + "\n response = " + responseString);

        // A reply that is not a JSON object throws JSONException, which both track tasks catch.
        JSONObject jsonResponse = new JSONObject(responseString);
        return jsonResponse;
    }

    private void initHeader() {
        // Returns early once the header exists, so repeated calls do not rebuild it.
        if (null != header) {
            return;
        }
        Header header = new Header();
        header.init(mContext);
        String messageAppkey = OpenIMAgent.getInstance(mContext).getMessageAppkey();
        String messageChannel = OpenIMAgent.getInstance(mContext).getMessageChannel();
        header.setUmengField(mContext, messageAppkey, messageChannel);
        // If writeTo fails, the exception is only printed, and the field keeps whatever writeTo
        // left in the object rather than null.
        this.header = new JSONObject();
        try {
            header.writeTo(this.header);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 返回head部分的数据
     */
    public JSONObject getHeader() {
        return header;
    }

    /**
     * 检测是否能够往服务器发送日志
     *
     * @return 是否继续
     */
    private boolean checkRequest() {
        boolean result = true;

        // Only the device id is checked; a null or empty value blocks both track methods.
        String deviceKey = UmengMessageDeviceConfig.getUtdid(mContext);
        if (TextUtils.isEmpty(deviceKey)) {
            Log.e(TAG, "UTDID is empty");
            result = false;
        }
        return result;
    }

    /**
     * 从外部存储的配置文件中读取测试设备的sign
     */
    @SuppressLint("NewApi")
    private String getTDSign() {
        // The file is looked up at the external storage root, under data, then the package name,
        // then this file name.
        final String mOutFilePath = "umeng-message.config";
        String sign = null;
        try {
            String state = Environment.getExternalStorageState();
            if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
                return null;
            }
            String dirPath = Environment.getExternalStorageDirectory().getPath()
                    + "/data/" + mContext.getPackageName() + "/";
            Log.d(TAG, "path=" + dirPath);
            File dir = new File(dirPath, mOutFilePath);
            if (!dir.exists()) {
                return null;
            }
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(dir));
                String tempString = null;
                // The first line starting with sign= wins and the rest of that line is returned as
                // is; for example, sign=abc gives abc. A file without such a line yields null.
                while ((tempString = reader.readLine()) != null) {
                    if (tempString.startsWith("sign=")) {
                        sign = tempString.substring("sign=".length());
                        break;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the reader even when reading fails.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure, such as an exception from the storage calls, is only printed, and
            // the method returns whatever sign holds at that point.
            e.printStackTrace();
        }
        return sign;
    }

}

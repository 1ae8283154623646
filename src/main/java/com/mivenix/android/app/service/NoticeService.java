/*
 * An Android service whose onBind returns null, so it offers clients no binding interface.
 */
package com.mivenix.android.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NoticeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}

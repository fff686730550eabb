// Stand-in for the ByteDance conversion SDK (an ad-attribution reporting service: plain stand-in that logs).
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;

public class BDConvert {
    private static final BDConvert INSTANCE = new BDConvert();

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppLog appLog) {
        Log.i("AppLogStub", "BDConvert init for " + context.getPackageName());
    }
}

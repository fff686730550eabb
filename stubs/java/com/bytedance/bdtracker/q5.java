// Stand-in for the ByteDance AppLog SDK's OAID reader (an ad-attribution reporting service: plain stand-in).
package com.bytedance.bdtracker;

import android.content.Context;

import com.bytedance.applog.IOaidObserver;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;

/** Reads the device's OAID (through the device-id stand-in) and gives it to the observer. */
public class q5 {
    private final Context context;

    public q5(Context context) {
        this.context = context;
    }

    public void a(IOaidObserver observer) {
        DeviceID.getOAID(context, new IGetter() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                observer.onOaidLoaded(new IOaidObserver.Oaid(oaid));
            }

            @Override
            public void onOAIDGetError(Exception error) {
                observer.onOaidLoaded(new IOaidObserver.Oaid(""));
            }
        });
    }
}

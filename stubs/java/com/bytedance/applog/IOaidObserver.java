// Stand-in for the ByteDance AppLog SDK's OAID observer (an ad-attribution reporting service: plain stand-in).
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}

// Stand-in for the ByteDance AppLog SDK's init settings (an ad-attribution reporting service: plain stand-in).
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;
    private int uriConfig;
    private boolean imeiEnable, autoTrackEnabled, logEnable, enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) { this.uriConfig = uriConfig; }
    public void setImeiEnable(boolean b) { imeiEnable = b; }
    public void setAutoTrackEnabled(boolean b) { autoTrackEnabled = b; }
    public void setLogEnable(boolean b) { logEnable = b; }
    public void setEnablePlay(boolean b) { enablePlay = b; }

    @Override
    public String toString() {
        return "appId=" + appId + " channel=" + channel + " uriConfig=" + uriConfig + " imei=" + imeiEnable
                + " autoTrack=" + autoTrackEnabled + " log=" + logEnable + " play=" + enablePlay;
    }
}

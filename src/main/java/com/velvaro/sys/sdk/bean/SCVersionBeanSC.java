package com.velvaro.sys.sdk.bean;

/**
 * The version check answer: isUpdate 1 means a newer game version exists, gameVersion is that
 * version as a number.
 */
public class SCVersionBeanSC {
    private int isUpdate;
    private String gameVersion;

    public SCVersionBeanSC(int isUpdate, String gameVersion) {
        this.isUpdate = isUpdate;
        this.gameVersion = gameVersion;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public String getGameVersion() {
        return gameVersion;
    }
}

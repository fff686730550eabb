package com.velvaro.sys.sdk.bean;

/**
 * The order the server created for a payment (the "data" of the PAY_ORDER reply). An idStatus of 1
 * means the account must pass real-name verification at bindUrl before paying at url.
 */
public class SCPayFKBean {
    private String orderID;
    private String url;
    private String bindUrl;
    private int idStatus;
    private boolean flag;

    public SCPayFKBean(String orderID, String url, String bindUrl, int idStatus, boolean flag) {
        this.orderID = orderID;
        this.url = url;
        this.bindUrl = bindUrl;
        this.idStatus = idStatus;
        this.flag = flag;
    }

    public String getUrl() {
        return url;
    }

    public String getBindUrl() {
        return bindUrl;
    }

    public int getIdStatus() {
        return idStatus;
    }
}

package com.velvaro.sys.sdk.bean;

import com.velvaro.sys.sdk.utils.SCCLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's order request. report() turns it into the SCCApi.PAY_ORDER form parameters.
 */
public class SCPayInfoBean {
    private String cpOrderID;
    private String money;
    private String productName;
    private String productDesc;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String extension;

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Logs the order description and returns the PAY_ORDER parameters built from the fields.
     */
    public Map<String, String> report(String info) {
        SCCLogger.i("pay order: " + info);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cpOrderID", cpOrderID);
        params.put("money", money);
        params.put("productName", productName);
        params.put("productDesc", productDesc);
        params.put("serverID", serverID);
        params.put("serverName", serverName);
        params.put("roleID", roleID);
        params.put("roleName", roleName);
        params.put("extension", extension);
        return params;
    }

    @Override
    public String toString() {
        return "SCPayInfoBean{cpOrderID=" + cpOrderID + ", money=" + money + ", productName=" + productName
                + ", serverID=" + serverID + ", roleID=" + roleID + "}";
    }
}

package com.velvaro.sys.sdk.bean;

import android.text.TextUtils;

/**
 * A game role as uploaded by ElvoViaCenterSDK.uploadPlayInfo.
 */
public class SCRoleInfo {
    private String roleName;
    private int roleLevel;
    private String serverID;
    private String moneyNum;

    public SCRoleInfo(String roleName, int roleLevel, String serverID, String moneyNum) {
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverID = serverID;
        this.moneyNum = moneyNum;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    /**
     * True when the role name or the server is missing.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(roleName) || TextUtils.isEmpty(serverID);
    }
}

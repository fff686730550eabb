// Stand-in for the aggregation host's role/extra-data bean (not served by any registry).
package com.elvovia.rh.sdk.b;

/** Role data the game submits through the host. */
public class ElvoViaUserExtraBean {
    private int dataType;
    private String gameName;
    private String moneyNum;
    private String mroleCTime;
    private String others;
    private String roleGameName;
    private String roleID;
    private String roleLevel;
    private String roleName;
    private String roleVIP;
    private int serverID;
    private String serverName;

    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public String getGameName() { return gameName; }
    public void setGameName(String gameName) { this.gameName = gameName; }
    public String getMoneyNum() { return moneyNum; }
    public void setMoneyNum(String moneyNum) { this.moneyNum = moneyNum; }
    public String getMroleCTime() { return mroleCTime; }
    public void setMroleCTime(String mroleCTime) { this.mroleCTime = mroleCTime; }
    public String getOthers() { return others; }
    public void setOthers(String others) { this.others = others; }
    public String getRoleGameName() { return roleGameName; }
    public void setRoleGameName(String roleGameName) { this.roleGameName = roleGameName; }
    public String getRoleID() { return roleID; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleVIP() { return roleVIP; }
    public void setRoleVIP(String roleVIP) { this.roleVIP = roleVIP; }
    public int getServerID() { return serverID; }
    public void setServerID(int serverID) { this.serverID = serverID; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
}

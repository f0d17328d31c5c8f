/*
 * Mutable role record with a setter for each of its eleven fields; only roleId, roleLevel and
 * serverName have getters, so the other eight are readable only inside this class.
 */
package com.pelmetia.sdk.core.model;

/**
 * A role report for SYSDK.submitRoleInfo; create time is in Unix seconds.
 */
public class SYRoleInfo {
    private String roleId;
    private String roleName;
    /**
     * A string, so a level such as "10" is not parsed or range-checked here.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * Stored as the given text; no check that it holds whole seconds.
     */
    private String roleCreateTime;
    private String fightValue;
    private String moneyNum;
    private String vip;
    private String partyId;
    /**
     * partyId and partyName are set separately, so one can be set without the other.
     */
    private String partyName;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerName() {
        return serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setFightValue(String fightValue) {
        this.fightValue = fightValue;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }
}

/*
 * Carries one role report from the game to the channel. AdapterFactory.toRole fills it from the
 * page's RoleInfo, turning numbers into text with String.valueOf, and QuataVanApi.upRole hands it
 * to the channel's onUpRole together with roleEvent. Every field except roleEvent is a String.
 */
package com.quatavan.android.bean;

/**
 * 角色信息: the role a game reports, as strings the channel passes on.
 */
public class QuataVanRole {
    /**
     * Tells the channel which report this is: CREATE_ROLE, ENTER_GAME or LEVEL_UP. It must be set
     * before upRole, because AdapterFactory.onUpRole calls name() on it when the result comes
     * back.
     */
    private QuataVanState roleEvent;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * Filled from RoleInfo.totalYB as decimal text.
     */
    private String balance;
    private String vipLevel;
    /**
     * Empty when the page gave no creation time (crTime 0); otherwise crTime as decimal text, e.g.
     * 12345 becomes "12345".
     */
    private String createTime;
    /**
     * Filled from RoleInfo.power as decimal text.
     */
    private String rolePower;
    /**
     * Filled from RoleInfo.guildId, so a number even though the field is a String.
     */
    private String partyId;
    private String partyName;

    public QuataVanState getRoleEvent() {
        return roleEvent;
    }

    public void setRoleEvent(QuataVanState roleEvent) {
        this.roleEvent = roleEvent;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }
}

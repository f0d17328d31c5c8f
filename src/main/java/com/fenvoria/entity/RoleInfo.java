/*
 * Holds a game role's profile: identity, levels, server, progress, currency, guild and career
 * details. update fills every field from a JSON string and returns this. The getters return the
 * stored values, except three. getRoleName and getPartyName turn null into an empty string, and
 * getBalance turns null into "0". balance and cashNum have getters but no setters, so update is
 * the only way to set them.
 */
package com.fenvoria.entity;

import com.fenvoria.utils.JSONObject;

public class RoleInfo {
    private String roleId;//角色Id
    private String roleName;//角色名称
    /**
     * The Integer fields stay null until set or updated, so unboxing one read before that throws
     * NullPointerException.
     */
    private Integer roleLevel;//角色等级
    private Integer vipLevel;//vip等级
    private String serverId;//服务器Id
    private String serverName;//服务器名称
    private String chapter;//章节
    /**
     * rolePower is a String, and nothing here parses it as a number.
     */
    private String rolePower;//战斗力

    private Integer rolePoint;//积分
    private String balance;//余额
    private String partyName;//公会名

    private Integer careerId;//职业id
    private String region;
    private String type;//类型
    private Integer time;
    private String cashNum;

    /**
     * Fields are read in this order. The getters of com.fenvoria.utils.JSONObject never throw, so a
     * missing or wrongly typed key gives null or 0 and the rest are still read; only malformed
     * JSON leaves every field as it was, and that error is dropped silently.
     */
    public RoleInfo update(String strRoleInfo) {
        try {
            // This is com.fenvoria.utils.JSONObject from the import, not org.json.
            JSONObject jsonRoleInfo = new JSONObject(strRoleInfo);
            // Each call overwrites all sixteen fields. A key missing from a later string resets
            // its field to null, or to 0 for the Integer fields, instead of keeping the old value.
            roleId = jsonRoleInfo.getString("roleId");
            roleName = jsonRoleInfo.getString("roleName");
            roleLevel = jsonRoleInfo.getInt("roleLevel");
            vipLevel = jsonRoleInfo.getInt("vipLevel");
            // The key is serverID, with capital ID, unlike the field serverId.
            serverId = jsonRoleInfo.getString("serverID");
            serverName = jsonRoleInfo.getString("serverName");
            chapter = jsonRoleInfo.getString("chapter");
            rolePower = jsonRoleInfo.getString("rolePower");
            rolePoint = jsonRoleInfo.getInt("rolePoint");
            balance = jsonRoleInfo.getString("balance");
            // The JSON key is partName, while the field and its getter say partyName; there is no
            // setter for it.
            partyName = jsonRoleInfo.getString("partName");

            careerId = jsonRoleInfo.getInt("careerId");
            region = jsonRoleInfo.getString("region");
            type = jsonRoleInfo.getString("type");
            time = jsonRoleInfo.getInt("time");
            cashNum = jsonRoleInfo.getString("cashNum");
        } catch (Exception e) {

        }
        // Returns this even if parsing failed. Callers can chain new RoleInfo().update(s), but
        // cannot detect a bad string this way.
        return this;
    }

    public String getRegion() {
        return region;
    }


    public String getCashNum() {
        return cashNum;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public Integer getCareerId() {
        return careerId;
    }

    public void setCareerId(Integer careerId) {
        this.careerId = careerId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        // Example: a role whose name was never set reads as "" here, not null. getRoleId has no
        // such default and can return null.
        return roleName == null ? "" : roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Integer getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(Integer roleLevel) {
        this.roleLevel = roleLevel;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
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

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public Integer getRolePoint() {
        return rolePoint;
    }

    public void setRolePoint(Integer rolePoint) {
        this.rolePoint = rolePoint;
    }

    public String getBalance() {
        // Example: after update with a string that has no balance key, the field is null and this
        // returns "0".
        return balance == null ? "0" : balance;
    }

    public String getPartyName() {
        return partyName == null ? "" : partyName;
    }
}

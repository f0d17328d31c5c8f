/*
 * Holds one player's role, server and payment details, filled from JSON strings sent by the game.
 * SetPayUser reads a payment request, and SetSubUser reads a submitted-info event whose "type"
 * picks which fields change; both then log the whole object through print. The get helpers below
 * never throw for a missing or mistyped key: they log it and return a default, so an absent field
 * becomes 0, "" or the given fallback. Fields persist across calls, so each message changes only
 * what it reads and keeps the rest from earlier messages.
 */
package com.wellavan.plugs;

import com.wellavan.tools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleInfo {
    /**
     * Several fields start with non-zero or placeholder defaults (serverId 1, roleLevel 1, power
     * 1, job 1, count 1, guildName "无"). These stand until a parsed message overwrites them.
     */
    public int serverId = 1; //  服务器ID
    public String serverName; //    服务器名
    public String roleId;   //    角色ID
    public String roleName; //    角色名称
    public int roleLevel = 1; //    角色等级
    public int vipLevel; //    vip等级
    public int totalYB = 0;//用户钻石数量
    public long power = 1;//角色战斗力
    public int sex = 0;//角色性别
    public int job = 1;//角色职业
    public long crTime = 0;//创建时间
    public long upTime;//更新时间
    public int guildId = 0;//帮派id
    public String guildName = "无";//用户帮会名称
    public String goodId = "";//道具ID
    public String goodName = "";//道具名称
    public String subType;   //数据类型
    public String extras = "";
    public String cpOrderNo = "";
    public String desc = "";
    public int amount;
    public int count = 1;
    public String quantifier = "个";
    public String cpNo;
    public String callbackUrl;

    public String uid;
    public String username;
    public String sign;
    public String opTime;//时间

    /**
     * Scratch slot for the multi-key lookups in SetSubUser. After a parsed message it holds the
     * last lookup, the role name, or "" when neither name key exists.
     */
    public String value = "";

    /**
     * Parses a payment message. Ten fields are read without a presence check, so a missing key
     * resets them to "" or 0; for example, a message without count sets count to 0, not its
     * default 1. The remaining keys overwrite only when present. Only the JSONObject constructor
     * can throw here, since the helpers catch their own errors. In that case no field changes,
     * print still runs and null is returned; otherwise the parsed object is returned.
     */
    public JSONObject SetPayUser(final String msg) {
        JSONObject json = null;
        try {
            Logger.e("Pay: " + msg + "\n");
            json = new JSONObject(msg);
            this.cpNo = getString(json, "cpNo");
            this.amount = getInt(json, "amount");
            this.goodName = getString(json, "subject");
            this.goodId = getString(json, "goodsId");
            this.extras = getString(json, "extrasParams");
            this.cpOrderNo = getString(json, "cpOrderNo");
            this.desc = getString(json, "desc");
            this.count = getInt(json, "count");
            this.quantifier = getString(json, "quantifier");
            this.callbackUrl = getString(json, "callbackUrl");

            if (hasValue(json, "uid"))//用户id
            {
                this.uid = getString(json, "uid");
            }
            if (hasValue(json, "username"))//用户名
            {
                this.username = getString(json, "username");
            }
            if (hasValue(json, "sign")) {
                this.sign = getString(json, "sign");
            }
            if (hasValue(json, "time"))//时间
            {
                this.opTime = getString(json, "time");
            }
            // userRoleId wins over roleId when both are present. getValue turns a numeric id such
            // as 1001 into the string "1001".
            if (hasValue(json, "userRoleId")) {
                this.roleId = getValue(json, "userRoleId");
            } else if (hasValue(json, "roleId")) {
                this.roleId = getValue(json, "roleId");
            }
            if (hasValue(json, "userRoleName")) {
                this.roleName = getString(json, "userRoleName");
            } else if (hasValue(json, "roleName")) {
                this.roleName = getString(json, "roleName");
            }
            if (hasValue(json, "vipLevel")) {
                this.vipLevel = getInt(json, "vipLevel", 0);//vip等级
            }
            if (hasValue(json, "totalYB")) {
                this.totalYB = getInt(json, "totalYB", 0);//用户钻石数量
            }
            // A serverId that is present but not numeric becomes 0 here, whereas SetSubUser falls
            // back to 1. A numeric string such as "12" is accepted by getInt and gives 12.
            if (hasValue(json, "serverId")) {
                this.serverId = getInt(json, "serverId", 0);//服务器ID
            }
            if (hasValue(json, "serverName")) {
                this.serverName = getString(json, "serverName");//服务器名字
            }
        } catch (JSONException e) {
            Logger.e("charge failed - JSONException: " + e.toString() + "\n");
        }
        this.print();

        return json;
    }

    /**
     * Parses a submitted-info message in two passes. First, the "type" value picks a branch that
     * sets the fields for that event. Then a block of alias keys runs for every type and overrides
     * what the branch set. A missing type reads as "" and matches no branch, so only the alias
     * block applies. As in SetPayUser, only invalid JSON reaches the catch, which leaves the
     * fields unchanged before print runs.
     */
    public void SetSubUser(final String msg) {
        try {
            Logger.e("SubmitInfo: " + msg + "\n");
            JSONObject json = new JSONObject(msg);
            this.subType = getString(json, "type");
            if (subType.equals("token")) {
                this.uid = getString(json, "gameUid");//游戏用户UID
            } else if (subType.equals("server")) {  //选服
                this.serverId = getInt(json, "serverId", 1);//服务器id
                this.serverName = getString(json, "serverName");//服务器名

            } else if (subType.equals("conn_server")) {
                this.serverId = getInt(json, "serverId", 1);//服务器id
                this.serverName = getString(json, "serverName");//服务器名
            } else if (subType.equals("create")) {
                // Creation time falls back to the current clock in milliseconds when "time" is
                // absent or not a number.
                this.crTime = getLong(json, "time", System.currentTimeMillis());//创建时间
                this.roleId = getValue(json, "roleId");//角色ID
                if (hasValue(json, "roleName")) {
                    this.roleName = getString(json, "roleName", "无角色");//角色名字

                }
                if (hasValue(json, "roleLevel")) {
                    this.roleLevel = getInt(json, "roleLevel", 1);//当前角色等级
                }
                this.upTime = System.currentTimeMillis();
            } else if (subType.equals("login")) {   //角色进入游戏
                // The login branch reads each key without a presence check, so a missing
                // roleLevel, vipLevel, power and so on becomes 0 and replaces any earlier value.
                this.roleId = getValue(json, "roleId");//角色ID
                this.roleName = getString(json, "roleName");//角色名字
                this.roleLevel = getInt(json, "roleLevel");//当前角色等级
                this.vipLevel = getInt(json, "vipLevel");//vip等级
                this.totalYB = getInt(json, "totalYB");//用户钻石数量
                this.power = getLong(json, "power");//角色战斗力
                this.sex = getInt(json, "sex");//角色性别
                this.job = getInt(json, "job");//角色职业
                this.crTime = getLong(json, "time");//创建时间
                this.guildId = getInt(json, "guildId", 0);//帮派id
                if (hasValue(json, "guildName")) {
                    this.guildName = getString(json, "guildName");//用户帮会名称
                }
                this.upTime = System.currentTimeMillis();
            } else if (subType.equals("lvUp")) {//角色升级
                if (hasValue(json, "roleName")) {
                    this.roleName = getString(json, "roleName");//角色名字
                }
                // roleLevel is read without a presence check, so a level-up message without it
                // sets the level to 0 unless userRoleLevel follows.
                this.roleLevel = getInt(json, "roleLevel");//当前角色等级
                this.upTime = System.currentTimeMillis();
                this.guildId = getInt(json, "guildId", 0);//帮派id
                if (hasValue(json, "guildName")) {
                    this.guildName = getString(json, "guildName", "无");//用户帮会名称
                }

            }
            // Alias keys from here on apply to every type and run after the branch. For example,
            // partyId overrides a guildId just set by the login branch.
            if (hasValue(json, "partyRoleName")) {
                this.guildName = getString(json, "partyRoleName");   //用户帮会名称
            }
            // guildName cannot be null here because getString returns "" rather than null, so only
            // the empty case needs the "无" placeholder.
            if (this.guildName.isEmpty()) {
                this.guildName = "无";
            }
            if (hasValue(json, "userRoleLevel")) {
                this.roleLevel = getInt(json, "userRoleLevel");//当前角色等级
            }
            if (hasValue(json, "partyId")) {
                this.guildId = getInt(json, "partyId");//帮派id
            }
            if (hasValue(json, "gameRolePower")) {
                this.power = getLong(json, "gameRolePower");//角色战斗力
            }
            // userRoleId is tried before roleId. If neither key is present, or the value found is
            // "", roleId keeps its previous value.
            this.value = getValue(json, new String[]{"userRoleId", "roleId"});
            if (!value.isEmpty()) {
                this.roleId = value;
            }
            // This order is the reverse of SetPayUser: roleName beats userRoleName when both are
            // present.
            this.value = getValue(json, new String[]{"roleName", "userRoleName"});
            if (!value.isEmpty()) {
                this.roleName = value;
            }
            if (hasValue(json, "roleCreateTime")) {
                this.crTime = getLong(json, "roleCreateTime");//角色创建时间
            }
            if (hasValue(json, "uid")) {
                this.uid = getString(json, "uid");//用户id
            }
            if (hasValue(json, "serverId")) {
                this.serverId = getInt(json, "serverId", 1);//服务器ID
            }
            if (hasValue(json, "serverName")) {
                this.serverName = getString(json, "serverName");//服务器名字
            }
        } catch (JSONException e) {
            Logger.e("SubmitInfo failed - JSONException: " + e.toString() + "\n");
        }
        this.print();
    }

    /**
     * True for any key present in the object, including one whose value is JSON null.
     */
    public final boolean hasValue(JSONObject json, String key) {
        return json.has(key);
    }

    public final String getString(JSONObject json, String key, String def) {
        return getValue(json, key, def);
    }

    public final String getValue(JSONObject json, String key) {
        return getValue(json, key, null);
    }

    /**
     * Returns the value of the first key in the array that is present, or "" when none is; callers
     * treat "" as not found.
     */
    public final String getValue(JSONObject json, String[] keys) {
        for (int i = 0; i < keys.length; i++) {
            if (hasValue(json, keys[i])) {
                return getValue(json, keys[i], null);
            }
        }
        return "";
    }

    /**
     * Any failure, most often a missing key, is logged and gives def. Otherwise the value is
     * turned into text, so numbers, booleans and nested objects all come back as strings.
     */
    public final String getValue(JSONObject json, String key, String def) {
        String res = def;
        try {
            res = json.get(key).toString();
        } catch (Exception e) {
            Logger.e("Not find Json value  key is " + key + " " + e.getMessage());
        }
        return res;
    }

    public final String getString(JSONObject json, String key) {
        return this.getString(json, key, "");
    }

    /**
     * json.getInt accepts numbers and numeric strings and truncates fractions, so 3.7 gives 3.
     * Anything else is logged and yields def.
     */
    public final int getInt(JSONObject json, String key, int def) {
        int res = def;
        try {
            res = json.getInt(key);
        } catch (Exception e) {
            Logger.e("Not find Json value  key is " + key + " " + e.getMessage());
        }
        return res;
    }

    public final int getInt(JSONObject json, String key) {
        return this.getInt(json, key, 0);
    }

    public final long getLong(JSONObject json, String key, long def) {
        long res = def;
        try {
            res = json.getLong(key);
        } catch (Exception e) {
            Logger.e("Not find Json value  key is " + key + " " + e.getMessage());
        }
        return res;
    }

    /**
     * Missing or non-numeric keys give 0, so callers that read time or power without a presence
     * check store 0 in that case.
     */
    public final long getLong(JSONObject json, String key) {
        return this.getLong(json, key, 0);
    }

    /**
     * Logs every field through Logger.Print with a fixed label. Both parse methods call it at the
     * end, even after a JSON error.
     */
    public void print() {
        Logger.Print(this, "角色基本信息");
    }
}

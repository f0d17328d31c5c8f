/*
 * Singleton bridge that wraps SDK events as JSON messages with a "type", usually a "succ" flag and
 * sometimes "data" or "msg", and delivers them to the page by calling FJWLASCallJSMsg in the X5
 * WebView. Until LoadOver marks the page's script as ready, messages wait in a map keyed by type;
 * after that, each one is sent at once. Init must supply the view and activity before anything is
 * sent. isInit and waitInit let LoadOver retry SDK init.
 */
package com.wellavan.sdk;

import android.app.Activity;

import com.wellavan.tools.JSONUtil;
import com.wellavan.tools.Logger;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKMgs {
    private static SDKMgs ins;

    /**
     * Created lazily on first use.
     */
    public static SDKMgs GetIns() {
        if (ins == null) {
            ins = new SDKMgs();
        }
        return ins;
    }

    private boolean initX5 = false;
    /**
     * Keyed by type, so only the latest message of each type waits; removing before put moves a
     * re-added type to the end. For example, queuing doInit, doLogin and then doInit again leaves
     * doLogin first and the newer doInit second. Both DoLogin overloads share the doLogin key.
     */
    private Map<String, String> messages = new LinkedHashMap<String, String>();
    private WebView view;
    private boolean isJSInit;
    private boolean isInit;
    private boolean waitInit;
    private Activity activity;

    public void Init(WebView v, Activity act) {
        view = v;
        activity = act;
    }

    public boolean IsInit() {
        return isInit;
    }

    /**
     * Always reports success.
     */
    public void DoInit() {
        if (!initX5) {
            initX5 = true;
        }

        DoInit(true);
    }

    public void WaitInit() {
        waitInit = true;
    }

    /**
     * Resends the success message only when init has already succeeded; otherwise it does nothing.
     */
    public void checkInit() {
        if (isInit) {
            DoInit(true);
        }
    }

    public void DoInit(boolean succ) {
        JSONObject jo = new JSONObject();

        JSONUtil.add(jo, "type", "doInit");
        JSONUtil.add(jo, "succ", succ);

        AddMessage(jo);

        // isInit records the reported result, which LoadOver checks before retrying init.
        isInit = succ;
    }


    public void DoPay(boolean succ, String order) {
        JSONObject jo = new JSONObject();

        JSONUtil.add(jo, "type", "doPay");
        JSONUtil.add(jo, "succ", succ);
        JSONUtil.add(jo, "msg", order);

        AddMessage(jo);
    }


    public void DoLogout(boolean succ) {
        JSONObject jo = new JSONObject();

        JSONUtil.add(jo, "type", "doLogout");
        JSONUtil.add(jo, "succ", succ);

        AddMessage(jo);
    }

    public void DoSwitchUser(boolean succ) {
        JSONObject jo = new JSONObject();

        JSONUtil.add(jo, "type", "doSwitchUser");
        JSONUtil.add(jo, "succ", succ);

        AddMessage(jo);
    }

    public void DoSwitchUser(boolean succ, String sid) {
        JSONObject jo = new JSONObject();

        JSONUtil.add(jo, "type", "doSwitchUser");
        JSONUtil.add(jo, "succ", succ);
        // The data object with the session id is attached only on success.
        if (succ) {
            JSONObject data = new JSONObject();
            JSONUtil.add(jo, "data", data);
            JSONUtil.add(data, "sid", sid);
        }

        AddMessage(jo);
    }

    public void DoLogin(boolean succ, String sid) {
        JSONObject jo = new JSONObject();

        JSONUtil.add(jo, "type", "doLogin");
        JSONUtil.add(jo, "succ", succ);
        if (succ) {
            JSONObject data = new JSONObject();
            JSONUtil.add(jo, "data", data);
            JSONUtil.add(data, "sid", sid);
        }
        AddMessage(jo);
    }

    public void DoSubmitInfoLog(boolean succ, String sid) {
        JSONObject jo = new JSONObject();

        JSONUtil.add(jo, "type", "SubmitInfoLog");
        JSONUtil.add(jo, "succ", succ);
        if (succ) {
            JSONObject data = new JSONObject();
            JSONUtil.add(jo, "data", data);
            JSONUtil.add(data, "sid", sid);
        }
        AddMessage(jo);
    }

    public void DoLogin(boolean succ, HashMap<String, Object> values) {
        JSONObject jo = new JSONObject();

        JSONUtil.add(jo, "type", "doLogin");
        JSONUtil.add(jo, "succ", succ);

        if (succ) {
            JSONObject data = new JSONObject();

            // Each entry of the map becomes a field of "data"; a failed login carries no data.
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                JSONUtil.add(data, entry.getKey(), entry.getValue());
            }

            JSONUtil.add(jo, "data", data);
        }

        AddMessage(jo);
    }

    public void DoExit() {
        JSONObject jo = new JSONObject();

        JSONUtil.add(jo, "type", "doExit");

        AddMessage(jo);
    }

    public void DoBindPhone(boolean succ) {
        JSONObject jo = new JSONObject();

        JSONUtil.add(jo, "type", "doBindPhone");
        JSONUtil.add(jo, "succ", succ);

        AddMessage(jo);
    }

    public void DoAuth(boolean succ) {
        JSONObject jo = new JSONObject();

        JSONUtil.add(jo, "type", "doAuth");
        JSONUtil.add(jo, "succ", succ);

        AddMessage(jo);
    }

    public void DoShare(boolean succ) {
        JSONObject jo = new JSONObject();

        JSONUtil.add(jo, "type", "doShare");
        JSONUtil.add(jo, "succ", succ);

        AddMessage(jo);
    }

    public void LoadOver() {
        Logger.e("JS init succ");
        // The flag is set before InitSDK and the flush, so messages created from now on skip the
        // map and go straight to Send.
        isJSInit = true;

        if (waitInit && !isInit) {
            // Runs the retry that initFailed asked for; it needs SDKFactory to have loaded an
            // adapter.
            SDKFactory.GetSDK().InitSDK();
        }

        if (messages.size() < 1)
            return;

        // Queued messages are sent in the order they were added.
        for (String msg : messages.values()) {
            Send(msg);
        }

        // The map stays empty after this, since the ready flag now routes new messages directly.
        messages.clear();
    }

    private void AddMessage(final JSONObject jo) {
        // Every builder in this class sets "type", so getString only throws if a message lacks it.
        String info = jo.toString();

        if (!isJSInit) {
            try {
                String type = jo.getString("type");
                if (messages.get(type) != null) {
                    messages.remove(type);
                }
                messages.put(type, info);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        } else {
            Send(info);
        }
    }

    private void Send(final String msg) {
        Logger.e(msg);
        // The WebView is called on the UI thread, as Android requires; msg is JSON text, so it
        // becomes an object literal argument to the script function.
        activity.runOnUiThread(new Runnable() {
            /** Runnable 接口 */
            public void run() {
                try {
                    view.loadUrl("javascript:FJWLASCallJSMsg(" + msg + ")");
                } catch (Exception e) {
                    Logger.e(msg + e.getMessage());
                }
            }
        });
    }
}

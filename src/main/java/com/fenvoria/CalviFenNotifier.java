package com.fenvoria;

import com.fenvoria.notifier.InitNotifier;
import com.fenvoria.notifier.LoginNotifier;
import com.fenvoria.notifier.impl.InitNotifierImpl;
import com.fenvoria.notifier.impl.LoginNotifierImpl;

/**
 * Keeps the listeners the game registers. Each is wrapped in its Impl, so the SDK's own work
 * (such as storing the logged-in user) runs before the game's listener is told.
 */
public class CalviFenNotifier {
    private static CalviFenNotifier instance;
    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;

    public static CalviFenNotifier getInstance() {
        if (null == instance) {
            instance = new CalviFenNotifier();
        }
        return instance;
    }

    /**
     * Null until setInitNotifier is called.
     */
    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    public void setInitNotifier(InitNotifier notifier) {
        // Each call builds a new wrapper around the given listener and replaces the earlier one,
        // so only the last listener set is told. getInitNotifier returns this wrapper, never the
        // bare listener.
        this.initNotifier = new InitNotifierImpl(notifier);
    }

    /**
     * Null until setLoginNotifier is called.
     */
    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public void setLoginNotifier(LoginNotifier notifier) {
        // Same rule for login: the wrapper is what getLoginNotifier returns, and setting again
        // drops the earlier listener.
        this.loginNotifier = new LoginNotifierImpl(notifier);
    }
}

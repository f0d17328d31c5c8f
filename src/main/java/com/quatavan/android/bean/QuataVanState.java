package com.quatavan.android.bean;

/**
 * What a channel hook is called for. The role events keep the page's numeric codes: create 1,
 * login 2, level-up 3.
 */
public enum QuataVanState {
    INIT(0),
    CREATE_ROLE(1),
    ENTER_GAME(2),
    LEVEL_UP(3),
    LOGOUT(4),
    SWITCH_ACCOUNT(5);

    /**
     * value() returns the code given above. For example, LEVEL_UP.value() is 3.
     */
    private final int value;

    QuataVanState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}

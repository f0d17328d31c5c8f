/*
 * User adapter handed out by the test AdapterFactory, in which every method is empty:
 * getChannelUser returns null, and login, realNameVerify, setRole, gameStart and logout do
 * nothing, so none of them reports a result.
 */
package com.fenvoria.sdkadapter.test;

import android.app.Activity;

import com.fenvoria.entity.ChannelUser;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.sdkadapter.IUserAdapter;

class UserAdapter implements IUserAdapter {

    @Override
    public ChannelUser getChannelUser(Activity activity) {
        return null;
    }

    @Override
    public void login(Activity activity) {

    }

    @Override
    public void realNameVerify(Activity activity) {

    }

    @Override
    public void setRole(Activity activity, RoleInfo roleInfo, boolean roleCreate) {

    }

    @Override
    public void gameStart(Activity activity) {

    }

    @Override
    public void logout(Activity activity) {

    }
}

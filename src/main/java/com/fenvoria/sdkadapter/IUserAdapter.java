package com.fenvoria.sdkadapter;

import android.app.Activity;

import com.fenvoria.entity.ChannelUser;
import com.fenvoria.entity.RoleInfo;

/**
 * User Adapter Interface
 */
public interface IUserAdapter {

    /**
     * Get channel user
     * @param activity caller
     * @return ChannelUser
     */
    ChannelUser getChannelUser(Activity activity);

    /**
     * User login
     * @param activity caller
     */
    void login(Activity activity);

    /**
     * real name verify
     * @param activity caller
     */
    void realNameVerify(Activity activity);

    /**
     * Set role information
     * @param activity caller
     * @param roleInfo role information
     */
    void setRole(Activity activity, RoleInfo roleInfo, boolean roleCreate);

    /**
     * Called with the caller activity; the test UserAdapter leaves it empty, and no other
     * behaviour is shown here.
     */
    void gameStart(Activity activity);

    /**
     * User logout
     * @param activity caller
     */
    void logout(Activity activity);
}

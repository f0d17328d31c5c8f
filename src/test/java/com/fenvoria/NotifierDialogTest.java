/*
 * Checks the side effects of the notifier wrappers on the User singleton.
 * SwitchAccountNotifierImpl stores the user and then passes it on. LogoutNotifierImpl clears it
 * before calling the wrapped onSuccess. RealNameVerifyNotifierImpl forwards the info object
 * unchanged. The loading dialog test checks that the LoadingDialog singleton shows a dialog on an
 * activity and that both dismiss and distory hide it. Neither test starts the SDK or talks to a
 * backend.
 */
package com.fenvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.fenvoria.entity.RealNameVerifyInfo;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.notifier.LogoutNotifier;
import com.fenvoria.notifier.RealNameVerifyNotifier;
import com.fenvoria.notifier.impl.LogoutNotifierImpl;
import com.fenvoria.notifier.impl.RealNameVerifyNotifierImpl;
import com.fenvoria.notifier.impl.SwitchAccountNotifierImpl;
import com.fenvoria.utils.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * The notifier wrappers, and the loading dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotifierDialogTest {
    @Test
    public void switchAccountStoresTheUserLogoutClearsItRealNamePassesThrough() {
        UserInfo user = new UserInfo();
        FenvoriaSupport.Game game = new FenvoriaSupport.Game();
        user.setUid("9");
        // The wrapper stores the user in User and also forwards it to the game.
        new SwitchAccountNotifierImpl(game).onSuccess(user);
        assertSame(user, User.getInstance().getUserInfo());
        assertSame(user, game.user);
        assertEquals(Collections.singletonList("success 9"), game.heard);

        // seen starts out non-null, so the null assertion below passes only if the wrapped
        // onSuccess ran and read a user that had already been cleared.
        UserInfo[] seen = {user};
        new LogoutNotifierImpl(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                seen[0] = User.getInstance().getUserInfo();
            }

            @Override
            public void onFailed(String message, String trace) {
            }
        }).onSuccess();
        assertNull(seen[0]);

        RealNameVerifyInfo info = new RealNameVerifyInfo();
        RealNameVerifyInfo[] verified = new RealNameVerifyInfo[1];
        new RealNameVerifyNotifierImpl(new RealNameVerifyNotifier() {
            @Override
            public void onSuccess(RealNameVerifyInfo realNameVerifyInfo) {
                verified[0] = realNameVerifyInfo;
            }

            @Override
            public void onFailed(String message, String trace) {
            }
        }).onSuccess(info);
        // assertSame shows the very object passed in is forwarded, not a copy.
        assertSame(info, verified[0]);
    }

    @Test
    public void loadingDialogShowsDismissesAndIsDroppedByDistory() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog loading = LoadingDialog.getInstance();
        loading.show(activity);
        // ShadowDialog.getLatestDialog returns the dialog that show just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        loading.dismiss();
        assertFalse(dialog.isShowing());

        loading.show(activity);
        // The latest dialog is fetched again after the second show, so the check does not depend
        // on the first dialog object being reused.
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        loading.distory();
        // distory hides a dialog that is still showing, just as dismiss does.
        assertFalse(dialog.isShowing());
    }
}

/*
 * Calls the demo channel's BaseUserAdapter.loginSuccess, which the backend checks, and inspects
 * what the Game set as login notifier in setUp records. The backend answers asynchronously, so
 * each check waits through FenvoriaSupport.await.
 */
package com.fenvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenvoria.baseAdapter.BaseUserAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.FenvoriaBackend;

/**
 * The channel's loginSuccess checked by the backend, and what the game hears back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginTest {
    private final FenvoriaSupport.Game game = new FenvoriaSupport.Game();
    private BaseUserAdapter user;

    @Before
    public void setUp() throws Exception {
        FenvoriaSupport.start();
        CalviFenNotifier.getInstance().setLoginNotifier(game);
        user = (BaseUserAdapter) FenvoriaSupport.channel("demo").adapterUser();
    }

    @After
    public void tearDown() throws Exception {
        FenvoriaSupport.reset();
    }

    @Test
    public void loginSuccessGivesTheGameTheBackendsUserAndKeepsIt() throws Exception {
        user.loginSuccess("player-7", "token-7");
        FenvoriaSupport.await(() -> game.user != null);
        // The uid is all digits and the user name carries the "fv_" prefix, both from the
        // backend's answer.
        assertTrue(game.user.getUid().matches("\\d+"));
        assertTrue(game.user.getUserName().startsWith("fv_"));
        // The same object the game received is kept as the current user.
        assertSame(game.user, User.getInstance().getUserInfo());
    }

    @Test
    public void refusedLoginReachesTheGameButCode30001IsAToastInstead() throws Exception {
        // A null token is refused. The game hears it as "failed " plus message plus trace, which
        // is "token is empty" and "code=10001" here.
        user.loginSuccess("player-8", null);
        FenvoriaSupport.await(() -> !game.heard.isEmpty());
        assertEquals("failed token is empty code=10001", game.heard.get(0));

        // For a blocked account the refusal is shown as a toast with the backend's message instead
        // of going to onFailed, so heard does not grow.
        FenvoriaBackend.blockAccount("player-banned");
        user.loginSuccess("player-banned", "token");
        FenvoriaSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号 player-banned 已被封禁", ShadowToast.getTextOfLatestToast());

        // loginCancel reaches the game at once. heard holding exactly two entries shows that the
        // banned login added none.
        user.loginCancel();
        assertEquals(Arrays.asList("failed token is empty code=10001", "cancel"), game.heard);
    }
}

/*
 * Robolectric tests that drive the login, sign-in and message screens and EventReporter against
 * the server reachable through the inherited `server` field. Most tests first log in through the
 * inherited login helper, each with its own phone number. They then check the result either
 * through the stored state in UserManager, on the screen the Activity shows, or by asking the
 * server again through ApiClient.
 */
package com.ralritec.shoppingguide.page.personal;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.dataoke.shoppingguide.app417545.R;
import com.ralritec.shoppingguide.ServerTestBase;
import com.ralritec.shoppingguide.manager.UserManager;
import com.ralritec.shoppingguide.network.ApiClient;
import com.ralritec.shoppingguide.page.personal.msg.MessageActivity;
import com.ralritec.shoppingguide.page.point.SignInActivity;
import com.ralritec.shoppingguide.util.stat.track.event.EventReporter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountTest extends ServerTestBase {
    /**
     * The application context, which UserManager and ApiClient take to read and store the login
     * token.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginWithPhoneKeepsTokenAndFinishes() {
        Activity login = login("13800000001");
        assertTrue(UserManager.getInstance().isLogin(context));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginWithEmptyPhoneSendsNothing() {
        // A phone of only spaces counts as empty, so no token is stored, the login screen stays
        // open and a toast asks for a phone number.
        Activity login = login("  ");
        assertFalse(UserManager.getInstance().isLogin(context));
        assertFalse(login.isFinishing());
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInShowsServerPointsOncePerDay() {
        login("13800000002");
        // Both openings on the same day must show 10 points and a one-day streak, so the second
        // sign-in adds neither points nor days.
        for (int i = 0; i < 2; i++) {
            Activity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
            assertEquals("10", ((TextView) signIn.findViewById(R.id.tv_sign_points)).getText().toString());
            assertEquals("已连续签到1天", ((TextView) signIn.findViewById(R.id.tv_sign_days)).getText().toString());
        }
    }

    @Test
    public void messagesAreListedAndMarkedRead() {
        login("13800000003");
        String token = UserManager.getInstance().getToken(context);
        // The server reports two unread messages before the list opens and 0 after, so loading the
        // message screen is what marks them read.
        assertEquals(2, ApiClient.get(context).getUserStatus(token).blockingFirst().get("unread").getAsInt());
        Activity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.list_message);
        assertEquals(2, list.getAdapter().getCount());
        // The first item's text is its title, a line break, then its body.
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("签到提醒\n今天还没有签到"));
        assertEquals(0, ApiClient.get(context).getUserStatus(token).blockingFirst().get("unread").getAsInt());
    }

    @Test
    public void eventReachesStatEndpoint() {
        EventReporter.report(context, "click", "sign", "home", "normal", "");
        assertEquals(Integer.valueOf(1), server.events.get("click"));
    }

    @Test
    public void routeIsKeptUntilRestarted() {
        // True starts a new route, giving "home.sign"; false appends to the kept route after ">";
        // true again drops it, giving "home.msg".
        assertEquals("home.sign", EventReporter.buildRoute(true, "home", "sign"));
        assertEquals("home.sign>sign_in.share", EventReporter.buildRoute(false, "sign_in", "share"));
        assertEquals("home.msg", EventReporter.buildRoute(true, "home", "msg"));
    }
}

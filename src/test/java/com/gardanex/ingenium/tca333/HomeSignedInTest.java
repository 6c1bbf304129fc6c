/*
 * Checks the home screen as signed-in users see it. signIn fills "Mydata" for a seed user, and
 * start opens the screen with fromWhere "login" and waits for the server's cards. Each test then
 * reads views, saved preferences, started intents or the rows the store recorded. The store is
 * static and outlives each test, so tests that read its rows count them before acting and check
 * only what was added.
 */
package com.gardanex.ingenium.tca333;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.gardanex.ingenium.tca333.Activity.Admin.ActivityUserProfile;
import com.gardanex.ingenium.tca333.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.tca333.Helper.Utility;
import com.gardanex.ingenium.tca333.Model.local.QuestionModel;
import com.gardanex.ingenium.tca333.View.ActivityLoginByNumber2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeSignedInTest extends HomeScreenTest {

    @Test
    public void eachRoleGetsItsCardsGreetingAndSettings() {
        // Each pair is a seed client_user_id and the number of cards its home screen must show.
        int[][] users = {{21, 19}, {22, 14}, {23, 16}};
        for (int[] user : users) {
            // Cleared each round so keys saved for the previous user cannot satisfy this user's
            // checks.
            context().getSharedPreferences("Mydata", 0).edit().clear().commit();
            SharedPreferences mydata = signIn(user[0]);
            start("login");
            assertEquals(user[1], main.getChildCount());
            assertTrue(text(home.findViewById(R.id.tv_greetings_message)).contains(mydata.getString("first_name", null)));
            assertEquals("Learn a little every day", text(home.findViewById(R.id.client_tag)));
            assertEquals("Powered by", text(home.findViewById(R.id.tv_powered_by)));
            // Waits for the served profile picture, which may still be loading when start returns.
            idleUntil(() -> loaded((ImageView) home.findViewById(R.id.iv_profile)));
            // Name/value pairs the screen must have written into "Mydata" from the server's
            // settings.
            String[] saved = {"youtube_method", "android", "alpha_method", "webview", "currency_code", "INR", "currency_symbol", "₹",
                    "timezone", "Asia/Kolkata", "alpha", "true", "beta", "true", "zoom", "false", "meet", "true"};
            for (int i = 0; i < saved.length; i += 2) {
                assertEquals(saved[i], saved[i + 1], mydata.getString(saved[i], null));
            }
        }
    }

    @Test
    public void greetingFollowsTheHour() {
        signIn(21);
        start("login");
        TimeZone zone = TimeZone.getDefault();
        String early = "Hi Riya,\nYou are up early today!", morning = "Good morning,\nRiya.";
        String afternoon = "Good afternoon,\nRiya.", evening = "Good evening,\nRiya.";
        // The hour/greeting pairs hit both ends of each band: 0 to 3 early, 4 to 11 morning, 12 to
        // 15 afternoon and 16 to 23 evening.
        Object[] hours = {0, early, 3, early, 4, morning, 11, morning, 12, afternoon, 15, afternoon, 16, evening, 23, evening};
        try {
            for (int i = 0; i < hours.length; i += 2) {
                long msOfDay = System.currentTimeMillis() % 86400000L;
                // Picks a raw offset that puts local time at half past the wanted hour. At 10:00
                // UTC (msOfDay 36,000,000), hour 4 gives 14,400,000 + 1,800,000 − 36,000,000 =
                // −19,800,000, so local time is 04:30. The half hour keeps the short run to
                // setGreetings clear of the hour's edges.
                TimeZone.setDefault(new SimpleTimeZone((int) ((int) hours[i] * 3600000L + 1800000L - msOfDay), "test"));
                home.setGreetings();
                assertEquals("hour " + hours[i], hours[i + 1], text(home.findViewById(R.id.tv_greetings_message)));
            }
        } finally {
            // Restored so the changed default zone does not carry into later tests in the same
            // JVM.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void endedSessionLogsOut() {
        // The stored client_user_id is replaced, and the screen must react to it by logging out.
        signIn(21).edit().putString("client_user_id", "99.0").commit();
        // Built directly rather than through start, because the wait here is for the screen to
        // finish, not for its cards.
        ActivityIntroduction home = Robolectric.buildActivity(ActivityIntroduction.class,
                new Intent().putExtra("fromWhere", "login")).setup().get();
        idleUntil(home::isFinishing);
        assertEquals(ActivityLoginByNumber2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Logging out must also remove the user's data from "Mydata".
        assertFalse(context().getSharedPreferences("Mydata", 0).contains("first_name"));
    }

    /** A stored report goes out at start: cleared after submitTest, or updateTestStatus for a demo test; kept when refused. */
    @Test
    public void pendingReportIsSentAtStart() {
        // Each row is a test_id, a test type and the call expected to close the report. Null marks
        // the report the server refuses.
        String[][] reports = {{"31", "homework", "submitTest"}, {"33", "demo test", "updateTestStatus"}, {"99", "test", null}};
        for (String[] report : reports) {
            signIn(21);
            Utility.addQuestionToGson(context(), new QuestionModel("{\"q1\":\"b\"}", report[0], report[1], "english"));
            // The store keeps rows across rounds and tests, so counts taken now let the checks
            // read only this round's rows.
            int sent = store.stored("studentTestActivity").size();
            int closed = report[2] == null ? 0 : store.stored(report[2]).size();
            start("login");
            idleUntil(() -> store.stored("studentTestActivity").size() > sent);
            assertEquals("{\"q1\":\"b\"}", store.stored("studentTestActivity").get(sent).get("test_activity"));
            if (report[2] == null) {
                // A refusal leaves nothing to wait for, so a fixed 300 ms passes before checking
                // that the report is still stored.
                settle(300);
                assertEquals("{\"q1\":\"b\"}", Utility.getQuestionFromGson(context()).getJson());
            } else {
                // Waits until the stored report is emptied, then checks that exactly one closing
                // row was added for this test_id.
                idleUntil(() -> Utility.getQuestionFromGson(context()).getJson().isEmpty());
                List<Map<String, String>> closing = store.stored(report[2]);
                assertEquals(closed + 1, closing.size());
                assertEquals(report[0], closing.get(closed).get("test_id"));
                assertEquals("submitted", closing.get(closed).get("status"));
            }
        }
    }

    @Test
    public void profileTapSendsTheUserMap() {
        signIn(21);
        start("login");
        // The extra reads back as a Map in which numeric ids are Double values and role_id is the
        // string "1.0".
        Map<?, ?> user = (Map<?, ?>) opens(home.findViewById(R.id.ll_open_profile), ActivityUserProfile.class, "fromWhere", "user")
                .getSerializableExtra("user_map");
        assertEquals("Riya", user.get("first_name"));
        assertEquals("riya@coaching.example", user.get("email"));
        assertEquals("1.0", user.get("role_id"));
        assertEquals(21.0, user.get("client_user_id"));
        assertEquals(501.0, user.get("user_id"));
        assertEquals(1.0, user.get("client_client_id"));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        signIn(22);
        start("login");
        home.onBackPressed();
        // The first press only warns.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // 2001 ms puts the next press just past the two-second window, so it counts as a first
        // press again and only warns.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2001));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // The third press falls within the window of the second, so the screen finishes and starts
        // an intent in the HOME category.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
    }
}

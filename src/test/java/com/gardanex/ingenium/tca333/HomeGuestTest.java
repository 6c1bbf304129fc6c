/*
 * Checks the home screen for guests, opened with fromWhere "skip" or "view". Each test starts it
 * through HomeScreenTest, checks which views show, clicks links and reads what was started, then
 * finishes it with one back press.
 */
package com.gardanex.ingenium.tca333;

import com.gardanex.ingenium.tca333.View.ActivityEnquiryForm;
import com.gardanex.ingenium.tca333.View.ActivityLoginByNumber2;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeGuestTest extends HomeScreenTest {

    @Test
    public void skipShowsTheGuestCardsAndLinksToTheLogin() {
        start("skip");
        // The guest card list is compared whole and in order, so any added, dropped or moved card
        // fails here.
        assertEquals(Arrays.asList("Posters", "About us", "Notice board", "Videos", "Star performers", "Testimonials",
                "Admission form", "Contact us", "Connect with us", "Share the app"), cardNames());
        assertFalse(shown(home.findViewById(R.id.ll_open_profile)));
        assertTrue(shown(home.findViewById(R.id.iv_app_logo)));
        opens(home.findViewById(R.id.register_tv), ActivityLoginByNumber2.class, "fromWhere", "skip");
        opens(card("Admission form").findViewById(R.id.tvAdmissionForm), ActivityEnquiryForm.class);
        // One press is enough for a guest to leave.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** "view" is a guest too, even over a signed-in teacher's preferences: no register, no form, no posting. */
    @Test
    public void viewIsAGuestWithInertLinks() {
        // A signed-in user's preferences are stored first, to show that "view" still gives the
        // guest screen.
        signIn(22);
        start("view");
        assertTrue(shown(home.findViewById(R.id.register_tv)));
        assertFalse(shown(home.findViewById(R.id.ll_open_profile)));
        home.findViewById(R.id.register_tv).performClick();
        card("Admission form").findViewById(R.id.tvAdmissionForm).performClick();
        card("Notice board").performClick();
        // Null here means none of the three clicks above started any screen.
        assertNull(next());
        assertFalse(shown(card("Notice board").findViewById(R.id.tv_write_a_post)));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}

/*
 * Robolectric tests of the FragmentLiveStream2 activity. The first test reaches it from
 * ActivityIntroduction by clicking every row whose go-live button shows. Its first page lists one
 * card per live platform enabled in the signed-in user's preferences, and its tab strip switches
 * pages, changes the search hint, clears the search text and collapses or expands the app bar.
 * page and cards read the tab fragments and the laid-out card titles after open has built the
 * activity and idled the main looper for a second.
 */
package com.gardanex.ingenium.tca333;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.tca333.Fragment.Teacher.FragmentLiveStream2;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeacherLiveStreamTest extends StandInTest {

    /**
     * Index i assumes the fragment manager holds the tab pages in tab order, with page 0 carrying
     * the card list.
     */
    private static View page(FragmentLiveStream2 live, int i) {
        return live.getSupportFragmentManager().getFragments().get(i).getView();
    }

    private static List<String> cards(FragmentLiveStream2 live) {
        RecyclerView rv = page(live, 0).findViewById(R.id.rv_users_liveC);
        List<String> titles = new ArrayList<>();
        // Only rows the list has laid out are its children, so a card scrolled off screen would be
        // missed.
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    private static FragmentLiveStream2 open(Intent intent) {
        FragmentLiveStream2 live = Robolectric.buildActivity(FragmentLiveStream2.class, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return live;
    }

    @Test
    public void liveCardOpensPlatformsAndTabs() {
        signIn(22);
        ActivityIntroduction home = Robolectric.buildActivity(ActivityIntroduction.class,
                new Intent().putExtra("fromWhere", "login")).setup().get();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ViewGroup main = home.findViewById(R.id.ll_main);
        // More than three children means the home rows have loaded.
        idleUntil(() -> main.getChildCount() > 3);
        // Every row whose go-live button is visible is clicked, and the activity that click starts
        // is then opened with the same intent.
        for (int i = 0; i < main.getChildCount(); i++) {
            View go = main.getChildAt(i).findViewById(R.id.tv_go_live_button);
            if (go != null && go.getVisibility() == View.VISIBLE) {
                main.getChildAt(i).performClick();
            }
        }
        FragmentLiveStream2 live = open(shadowOf(home).getNextStartedActivity());
        // The titles keep the order alpha, beta, zoom, meet, the same order seen in
        // platformFlagsPickTheCards.
        assertEquals("[Alpha Live, Beta Live, Google Meet]", cards(live).toString());
        View meet = ((RecyclerView) page(live, 0).findViewById(R.id.rv_users_liveC)).getChildAt(2);
        // The Meet card gets its colour, icon and description from resources; the icon is checked
        // by the resource it was created from.
        assertEquals(live.getColor(R.color.meet), ((CardView) meet).getCardBackgroundColor().getDefaultColor());
        assertEquals(R.drawable.meet, shadowOf(((ImageView) meet.findViewById(R.id.ivLive)).getDrawable()).getCreatedFromResId());
        assertTrue(((TextView) meet.findViewById(R.id.tvDescription)).getText().toString().startsWith("Here you can find"));

        TabLayout tabs = live.findViewById(R.id.htab_tabs_liveC);
        EditText search = live.findViewById(R.id.et_search_liveC);
        View appBar = live.findViewById(R.id.htab_appbar_liveC);
        // Text typed before the tab change must be cleared by it. Page 1 then shows the batches
        // hint and a collapsed app bar, which has a negative top.
        search.setText("maths");
        tabs.getTabAt(1).select();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(appBar.getTop() < 0);
        assertEquals("", search.getText().toString());
        assertEquals("Search for batches", search.getHint().toString());
        // Pages after the first show only a placeholder carrying their 1-based page number.
        assertEquals("Coming soon...2", ((TextView) page(live, 1).findViewById(R.id.tv_no_user_liveC)).getText().toString());
        tabs.getTabAt(2).select();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Tab 2 expands the app bar again and hides the search icon.
        assertEquals(0, appBar.getTop());
        assertEquals(View.INVISIBLE, live.findViewById(R.id.iv_search_liveC).getVisibility());
        assertEquals("Coming soon...3", ((TextView) page(live, 2).findViewById(R.id.tv_no_user_liveC)).getText().toString());
        tabs.getTabAt(0).select();
        // No idling follows this select, so the hint must change during the tab selection call
        // itself.
        assertEquals("Search for notifications", search.getHint().toString());
    }

    @Test
    public void platformFlagsPickTheCards() {
        // Each row gives the alpha, beta, zoom and meet values, then the expected titles. With all
        // four unset, the first three cards show and Meet does not. "TRUE" counts as true, so case
        // is ignored, and all four false leaves no card.
        String[][] cases = {
                {null, null, null, null, "[Alpha Live, Beta Live, Zoom Live]"},
                {"TRUE", "false", null, "true", "[Alpha Live, Zoom Live, Google Meet]"},
                {"false", "false", "false", "false", "[]"}};
        String[] keys = {"alpha", "beta", "zoom", "meet"};
        FragmentLiveStream2 live = null;
        for (String[] c : cases) {
            SharedPreferences.Editor e = signIn(22).edit();
            for (int i = 0; i < 4; i++) {
                // putString with null removes the key, so every row rewrites all four flags and
                // none carries over from the row before.
                e.putString(keys[i], c[i]);
            }
            e.commit();
            // A new activity is built for each row; live keeps the last one, whose flags are all
            // false.
            live = open(new Intent(context(), FragmentLiveStream2.class).putExtra("fromWhere", "teacher"));
            assertEquals(c[4], cards(live).toString());
        }
        // With no card to show, the empty-state text appears and the list is gone.
        assertEquals(View.VISIBLE, page(live, 0).findViewById(R.id.tv_no_user_liveC).getVisibility());
        assertEquals(View.GONE, page(live, 0).findViewById(R.id.rv_users_liveC).getVisibility());
    }
}

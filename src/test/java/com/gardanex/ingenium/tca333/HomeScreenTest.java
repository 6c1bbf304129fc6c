package com.gardanex.ingenium.tca333;

import android.content.Intent;
import android.widget.LinearLayout;

import com.gardanex.ingenium.tca333.Activity.Introduction.ActivityIntroduction;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class HomeScreenTest extends StandInTest {

    @Test
    public void guestHomeShowsTheCards() {
        ActivityIntroduction home = Robolectric.buildActivity(ActivityIntroduction.class,
                new Intent().putExtra("fromWhere", "skip")).setup().get();
        LinearLayout main = home.findViewById(R.id.ll_main);
        idleUntil(() -> main.getChildCount() > 0);
    }

    @Test
    public void signedInHomeShowsTheCards() {
        signIn(23);
        ActivityIntroduction home = Robolectric.buildActivity(ActivityIntroduction.class,
                new Intent().putExtra("fromWhere", "login")).setup().get();
        LinearLayout main = home.findViewById(R.id.ll_main);
        idleUntil(() -> main.getChildCount() > 3);
        assertTrue(main.getChildCount() > 3);
    }
}

package com.gardanex.ingenium.tca333;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardanex.ingenium.tca333.Activity.Introduction.ActivityIntroduction;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the home screen tests: start it as the app does, find its cards, read what it started.
 */
public abstract class HomeScreenTest extends StandInTest {

    ActivityController<ActivityIntroduction> controller;
    ActivityIntroduction home;
    LinearLayout main;

    /** Starts the home screen with this "fromWhere" and waits until the server's cards are in. */
    ActivityIntroduction start(String fromWhere) {
        controller = Robolectric.buildActivity(ActivityIntroduction.class, new Intent().putExtra("fromWhere", fromWhere)).setup();
        home = controller.get();
        main = home.findViewById(R.id.ll_main);
        idleUntil(() -> shown(home.findViewById(R.id.ll_powered_by_ingenium)));
        return home;
    }

    /** Waits this long in real time for answers on their way, then runs the main looper. */
    static void settle(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(getMainLooper()).idle();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** True once Picasso has put a served picture (16 px, unlike the placeholders) into the view. */
    static boolean loaded(ImageView view) {
        return view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() == 16;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    List<String> cardNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < main.getChildCount(); i++) {
            TextView name = main.getChildAt(i).findViewById(R.id.tv_feature_name);
            names.add(name == null ? null : name.getText().toString());
        }
        return names;
    }

    View card(String name) {
        return main.getChildAt(cardNames().indexOf(name));
    }

    Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    /** Clicks the view and checks it started this screen with these extras (name, value, ...). */
    Intent opens(View view, Class<?> screen, String... extras) {
        view.performClick();
        return check(next(), screen, extras);
    }

    static Intent check(Intent intent, Class<?> screen, String... extras) {
        assertNotNull("nothing started for " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        }
        return intent;
    }
}

/*
 * Robolectric tests of the teacher screens. They filter, multi-select and save the sent-tests
 * list, send an expired session back to login, check the sent-assignment fragment's list field,
 * and drag the FragmentMain image along its track until it snaps into place. The host helper adds
 * each fragment to one activity and builds that activity only while host is still null.
 * openSentTests always builds a new activity and new views, because FragmentSentTest takes its
 * search field, toolbars, buttons and counter in its constructor. tap and saved use the list and
 * save fields, so openSentTests must run before them.
 */
package com.gardanex.ingenium.tca333;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.Fragment.Teacher.FragmentMain;
import com.gardanex.ingenium.tca333.Fragment.Teacher.FragmentSentAssignment;
import com.gardanex.ingenium.tca333.Fragment.Teacher.FragmentSentTest;
import com.gardanex.ingenium.tca333.View.ActivityLoginByNumber2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class TeacherFragmentsTest extends StandInTest {

    private AppCompatActivity host;
    private AppCompatEditText search;
    private LinearLayout toolbar;
    private ImageButton save, cancel;
    private TextView count;
    private RelativeLayout appBar;
    private RecyclerView list;

    /**
     * commitNow attaches the fragment before getView is read. Idling the main looper for a second
     * then lets work the fragment posted, such as its first load, run before the view is returned.
     */
    private View host(Fragment f) {
        if (host == null) {
            host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        }
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return f.getView();
    }

    /** Does what the screen that hosts FragmentSentTest would: hands in its search field, toolbars and buttons. */
    private void openSentTests() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        search = new AppCompatEditText(host);
        toolbar = new LinearLayout(host);
        save = new ImageButton(host);
        cancel = new ImageButton(host);
        count = new TextView(host);
        appBar = new RelativeLayout(host);
        // The toolbar starts hidden, so the tests can see selection turn it on and saving or
        // cancelling turn it off again.
        toolbar.setVisibility(View.GONE);
        // Section "7" is the id that saved() later expects in the addSectionContent post.
        list = host(new FragmentSentTest(search, "7", toolbar, save, cancel, count, appBar)).findViewById(R.id.rvSentTestList);
    }

    private void tap(int... rows) {
        for (int row : rows) {
            // Idling before each click lets the list bind its rows.
            // findViewHolderForAdapterPosition gives null for a row that is not laid out, and the
            // click would then throw.
            shadowOf(getMainLooper()).idle();
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
        }
    }

    private String saved() {
        save.performClick();
        // The toast marks the end of the save, so only after it is the last recorded
        // addSectionContent post read; its test_array comes back as raw JSON text.
        idleUntil(() -> "Content added successfully".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> posts = store.stored("addSectionContent");
        Map<String, String> post = posts.get(posts.size() - 1);
        assertEquals("7", post.get("section_id"));
        return post.get("test_array");
    }

    @Test
    public void sentTestsFilterSelectAndSave() {
        signIn(22);
        openSentTests();
        // User 22 sees two sent tests before any filtering.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        // A padded, upper-case query is expected to leave exactly one row, so the filter must trim
        // the text and ignore case; clearing it brings both rows back.
        search.setText(" ALG ");
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        search.setText("");
        idleUntil(() -> list.getChildCount() == 2);
        // Row 1 is picked before row 0, and the saved array puts test 32 at order 1 and test 31 at
        // order 2, so the order follows the picks, not the list.
        tap(1, 0);
        assertEquals("2 Selected", count.getText().toString());
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(View.GONE, appBar.getVisibility());
        assertEquals("[{\"order\":1,\"test_id\":\"32\"},{\"order\":2,\"test_id\":\"31\"}]", saved());
        // Saving ends selection mode: the toolbar hides and the app bar comes back.
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals(View.VISIBLE, appBar.getVisibility());
    }

    @Test
    public void selectionKeepsPickOrder() {
        signIn(22);
        openSentTests();
        idleUntil(() -> list.getChildCount() == 2);
        tap(0);
        // Cancel drops the first pick of row 0, so that pick does not reach the save below.
        cancel.performClick();
        assertEquals(View.GONE, toolbar.getVisibility());
        // The picks run row 1, row 0, row 1 again (which unpicks it) and row 1 once more, leaving
        // row 0 first and row 1 second. Test 31 therefore gets order 1 and test 32 order 2, so a
        // re-picked row goes to the end.
        tap(1, 0, 1, 1);
        assertEquals("2 Selected", count.getText().toString());
        assertEquals("[{\"order\":1,\"test_id\":\"31\"},{\"order\":2,\"test_id\":\"32\"}]", saved());
    }

    @Test
    public void expiredSessionLogsOut() {
        // The saved token is replaced with one the backend does not hold for user 22. The first
        // load is then expected to get a session-expired answer, and the fragment must toast and
        // start the login activity.
        signIn(22).edit().putString("token", "tok-old").commit();
        openSentTests();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Session expired, please login again", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityLoginByNumber2.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sentAssignmentBindsItsList() throws Exception {
        FragmentSentAssignment f = new FragmentSentAssignment();
        View view = host(f);
        // rvMyCourseList is private, so it is read by reflection, and it must be the very view
        // with id rc_tests.
        java.lang.reflect.Field field = FragmentSentAssignment.class.getDeclaredField("rvMyCourseList");
        field.setAccessible(true);
        assertSame(view.findViewById(R.id.rc_tests), field.get(f));
    }

    private static void touch(View root, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The event is sent to the root, so it passes through the view tree as a real touch would;
        // its down time and event time are the same instant.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Presses the image near its top middle, moves the finger by (dx, dy) in steps, releases. */
    private static void drag(View root, View image, float dx, float dy, boolean release) {
        // The press point lies 50 px right of and 20 px below the image's top-left corner. Ten
        // moves then cover (dx, dy) in equal tenths, and leaving out the release lets a test check
        // the image mid-drag.
        float x = image.getX() + 50, y = image.getY() + 20;
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(root, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
        }
        if (release) {
            touch(root, MotionEvent.ACTION_UP, x + dx, y + dy);
        }
    }

    /**
     * The qualifiers fix a 360x640 dp screen at xxhdpi, 3 px per dp, so 1080x1920 px, which keeps
     * the pixel positions asserted below stable.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void dragFollowsTheTrackAndSnaps() {
        View root = host(new FragmentMain());
        View image = root.findViewById(R.id.image);
        drag(root, image, -250, -136, false);
        // With no release the image stays on the track. y moves the full -136, from 606 to 470,
        // while x is derived from y along a slope of 1.7333, giving 390 + (-136 x 1.7333), about
        // 154.3, rather than following the finger's -250.
        assertEquals(470, image.getY(), 0.5);
        assertEquals(390 + (470 - 606) * 1.7333f, image.getX(), 0.5);
        touch(root, MotionEvent.ACTION_UP, image.getX() + 50, image.getY() + 20);
        // Releasing at that point snaps the image to the upper-left anchor at (90, 433).
        assertEquals("90.0,433.0", image.getX() + "," + image.getY());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void pressedLowAnUpRightDragTakesTheRightArm() {
        View root = host(new FragmentMain());
        View image = root.findViewById(R.id.image);
        // The press is 80 px down instead of 20. Moves of +50 in x and -60 in y take y from 606 to
        // 546 and x to 390 + 60 x 1.7333, about 494, so an up-right drag follows the right arm.
        float x = image.getX() + 50, y = image.getY() + 80;
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(root, MotionEvent.ACTION_MOVE, x + 5 * i, y - 6 * i);
        }
        assertEquals(546, image.getY(), 0.5);
        assertEquals(390 - (546 - 606) * 1.7333f, image.getX(), 0.5);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void releaseSnapsToTheNearestAnchor() {
        View root = host(new FragmentMain());
        View image = root.findViewById(R.id.image);
        // Each row holds dx, dy and the expected x, y after release. Each drag starts where the
        // last one left the image, so from (390, 606) the rows visit the upper-left, centre,
        // upper-right, bottom, centre and bottom anchors in turn.
        float[][] drags = {{-250, -116, 90, 433}, {100, 77, 390, 606}, {250, -116, 690, 433}, {0, 500, 390, 950},
                {0, -194, 390, 606}, {0, 151, 390, 950}};
        // Rows five and six end with the finger at almost the same height, 776 and 777 in root
        // pixels, yet land on 606 and 950. The first is a drag up from 950 and the second a drag
        // down from 606, so the anchor is not chosen by end height alone.
        for (float[] d : drags) {
            drag(root, image, d[0], d[1], true);
            assertEquals(d[2] + "," + d[3], image.getX() + "," + image.getY());
        }
    }
}

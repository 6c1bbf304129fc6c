/*
 * Tests what the home cards do with the data they load: course lists, admission counts, notices
 * with their recipient wording and font spans, the write-a-post dialog with its SMS count, videos
 * and the player chosen by a saved preference, attendance, homework buttons, live-class
 * permissions and empty lists. Users are chosen with signIn and the screen opened with start from
 * HomeScreenTest; opens taps a view and checks the next started activity with its named extras.
 * The store object keeps each body posted per endpoint and fails any endpoint put in
 * store.failing, which the last two tests use and always clear in a finally block. Rows inside
 * RecyclerViews are reached with the local row helper, and a few tests call home's load methods
 * directly with empty lists.
 */
package com.gardanex.ingenium.tca333;

import android.Manifest;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.Activity.Admin.ActivityAddBatch;
import com.gardanex.ingenium.tca333.Activity.Admin.ActivityAddUser;
import com.gardanex.ingenium.tca333.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.tca333.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.tca333.Activity.Introduction.PlayYouTubeVideo;
import com.gardanex.ingenium.tca333.Activity.Student.ActivityStudentCourseDetail;
import com.gardanex.ingenium.tca333.Activity.Student.ActivityStudentCourseList;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityAllSavedDrafts;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityAttendance;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityMyAssignments;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityNoticeSentTo;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityUploadVideo;
import com.gardanex.ingenium.tca333.Fragment.Teacher.FragmentLiveStream2;
import com.gardanex.ingenium.tca333.Helper.CustomTypefaceSpan;
import com.gardanex.ingenium.tca333.View.ActivityPurchasedCourse;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFeaturesTest extends HomeScreenTest {

    /** The row at this position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // Scrolling and idling 100 ms gives a layout pass that attaches a holder; without it
        // findViewHolderForAdapterPosition returns null for rows out of view.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void studentCoursesListWithTheirPaddingEntries() {
        signIn(21);
        start("login");
        RecyclerView assigned = main.getChildAt(1).findViewById(R.id.rvCourseList);
        RecyclerView bought = main.getChildAt(2).findViewById(R.id.rvSubscribedCourseList);
        idleUntil(() -> bought.getAdapter() != null && assigned.getAdapter() != null);
        assertEquals(4, assigned.getAdapter().getItemCount());
        assertEquals(3, bought.getAdapter().getItemCount());
        assertEquals("My courses", text(main.getChildAt(2), R.id.tvMyCourse));
        // The assigned list has 4 items: item 0 opens nothing, items 1 and 2 open their courses,
        // and the last opens the full list; the bought list has no such leading item, only two
        // courses and the full list.
        row(assigned, 0).performClick();
        assertNull(next());
        opens(row(assigned, 1), ActivityStudentCourseDetail.class, "course_id", "101", "type", "assigned");
        opens(row(assigned, 2), ActivityStudentCourseDetail.class, "course_id", "102");
        opens(row(assigned, 3), ActivityStudentCourseList.class, "fromWhere", "student", "type", "assigned");
        opens(row(bought, 0), ActivityPurchasedCourse.class, "course_id", "101", "type", "subscribed");
        opens(row(bought, 1), ActivityPurchasedCourse.class, "course_id", "103");
        opens(row(bought, 2), ActivityStudentCourseList.class, "fromWhere", "student", "type", "subscribed");
        // User 24 has no bought courses, so the title and list are hidden; settle(300) makes sure
        // the load has finished, since the views would also look hidden before any data came.
        signIn(24);
        start("login");
        idleUntil(() -> shown(main.getChildAt(1).findViewById(R.id.rvCourseList)));
        settle(300);
        assertFalse(shown(main.getChildAt(2).findViewById(R.id.tvMyCourse)));
        assertFalse(shown(main.getChildAt(2).findViewById(R.id.rvSubscribedCourseList)));
    }

    @Test
    public void admissionCountsAndAddButtons() {
        signIn(23);
        start("login");
        View admission = card("Admissions");
        assertEquals("15", text(admission, R.id.tv_students_count));
        assertEquals("5", text(admission, R.id.tv_teachers_count));
        assertEquals("1", text(admission, R.id.tv_admins_count));
        // Both add buttons pass fromWhere "admission" and fromHomepage as the string "true".
        opens(admission.findViewById(R.id.tv_add_user), ActivityAddUser.class, "fromWhere", "admission", "fromHomepage", "true");
        opens(admission.findViewById(R.id.tv_add_batch), ActivityAddBatch.class, "fromWhere", "admission", "fromHomepage", "true");
    }

    @Test
    public void noticesNameTheirRecipientsInTheSavedTimezone() {
        signIn(21);
        start("login");
        start("login"); // the first start saved the client's timezone (the device here is on UTC)
        LinearLayout notices = card("Notice board").findViewById(R.id.ll_notices);
        // Three notices: for everyone, for one batch, and for three students, whose title names
        // the first one and then "and 2 others".
        assertEquals(3, notices.getChildCount());
        View everyone = notices.getChildAt(0), one = notices.getChildAt(1), many = notices.getChildAt(2);
        assertEquals("Neha Kapoor posted a notice for everyone.", text(everyone, R.id.tv_notice_title));
        assertEquals("Arun Mehta posted a notice for Class 10 - Morning.", text(one, R.id.tv_notice_title));
        assertEquals("Arun Mehta posted a notice for Riya Sharma and 2 others.", text(many, R.id.tv_notice_title));
        // The date is formatted as day, short month, year and 12-hour time in the timezone saved
        // by the first start.
        assertEquals("01 Jun 2024, 09:56 PM", text(everyone, R.id.tv_date));
        assertEquals("Bring your geometry box tomorrow.", text(one, R.id.tv_notice_text));
        idleUntil(() -> loaded((ImageView) many.findViewById(R.id.profile_image)));
        // A notice for one batch opens nothing, while the one for several students opens the
        // recipient list as a serializable list of three maps with a name key.
        one.findViewById(R.id.tv_notice_title).performClick();
        assertNull(next());
        List<?> sentTo = (List<?>) opens(many.findViewById(R.id.tv_notice_title), ActivityNoticeSentTo.class)
                .getSerializableExtra("arrayListSentTo");
        assertEquals(3, sentTo.size());
        assertEquals("Kabir Singh", ((Map<?, ?>) sentTo.get(1)).get("name"));
    }

    /** Names in the bold font, the words around them in the regular one; the space after the sender has no span. */
    @Test
    public void noticeTitleSpans() {
        signIn(21);
        start("login");
        LinearLayout notices = card("Notice board").findViewById(R.id.ll_notices);
        // In the first title the 11-letter sender takes 0-11, the space at 11 has no span, "posted
        // a notice for " is 12-32 regular, "everyone" 32-40 bold and the period 40-41 regular; the
        // second also marks "2 others" at 47-55 bold.
        assertEquals("[0-11 b, 12-32 r, 32-40 b, 40-41 r]", spans(notices.getChildAt(0)));
        assertEquals("[0-10 b, 11-31 r, 31-42 b, 42-47 r, 47-55 b, 55-56 r]", spans(notices.getChildAt(2)));
    }

    static String spans(View notice) {
        Spanned title = (Spanned) ((TextView) notice.findViewById(R.id.tv_notice_title)).getText();
        CustomTypefaceSpan[] spans = title.getSpans(0, title.length(), CustomTypefaceSpan.class);
        List<String> found = new ArrayList<>();
        for (CustomTypefaceSpan span : spans) {
            TextPaint paint = new TextPaint(), first = new TextPaint();
            span.updateDrawState(paint);
            spans[0].updateDrawState(first);
            // Each span is applied to a fresh paint and its typeface compared with the first
            // span's, so "b" means the same face as the first span, which the titles start with.
            found.add(title.getSpanStart(span) + "-" + title.getSpanEnd(span) + (paint.getTypeface() == first.getTypeface() ? " b" : " r"));
        }
        return found.toString();
    }

    /**
     * Each call signs in as the teacher and opens a new home screen, so each test gets its own
     * dialog.
     */
    Dialog writeAPost() {
        signIn(22);
        start("login");
        card("Notice board").findViewById(R.id.tv_write_a_post).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void writeAPostSendsTheNoticeToTheAddUserScreen() {
        Dialog post = writeAPost();
        TextView message = post.findViewById(R.id.et_your_post);
        // Send stays hidden while the message is empty.
        assertFalse(shown(post.findViewById(R.id.tv_send_notice)));
        message.setText("  Exam on Monday ");
        // The 17 characters typed count as 14, the length without the spaces at both ends, and
        // notice_message is sent trimmed too.
        assertEquals("Characters: 14", text(post.findViewById(R.id.tv_character_count)));
        assertEquals("SMS count: 1", text(post.findViewById(R.id.tv_sms_count)));
        // The counts are shown only once the SMS box is checked, and sendSMS then goes along as
        // "true".
        assertFalse(shown(post.findViewById(R.id.ll_character_count)));
        ((CheckBox) post.findViewById(R.id.cb_sms)).setChecked(true);
        assertTrue(shown(post.findViewById(R.id.ll_character_count)));
        opens(post.findViewById(R.id.tv_send_notice), ActivityAddUser.class,
                "fromWhere", "notice", "fromHomepage", "true", "sendSMS", "true", "notice_message", "Exam on Monday");
        post.findViewById(R.id.iv_close).performClick();
        assertFalse(post.isShowing());
    }

    @Test
    public void smsCountGrowsEvery161Characters() {
        Dialog post = writeAPost();
        TextView message = post.findViewById(R.id.et_your_post);
        // The pairs pin the limits: 160 characters are one SMS, 161 two and 322 three.
        int[][] counts = {{160, 1}, {161, 2}, {322, 3}};
        for (int[] count : counts) {
            // A char array of NUL characters is turned into count[0] letters a.
            message.setText(new String(new char[count[0]]).replace('\0', 'a'));
            assertEquals("SMS count: " + count[1], text(post.findViewById(R.id.tv_sms_count)));
            assertEquals("Characters: " + count[0], text(post.findViewById(R.id.tv_character_count)));
        }
        // Only spaces give an SMS count of 0 and hide send again, so the count is taken on trimmed
        // text.
        message.setText("   ");
        assertEquals("SMS count: 0", text(post.findViewById(R.id.tv_sms_count)));
        assertFalse(shown(post.findViewById(R.id.tv_send_notice)));
    }

    @Test
    public void videosOpenThePlayerOfTheSavedMethod() {
        signIn(22);
        start("login");
        LinearLayout videos = card("Videos").findViewById(R.id.ll_videos);
        idleUntil(() -> videos.getChildCount() == 5);
        View first = videos.getChildAt(0);
        assertEquals("Quadratic equations", text(first, R.id.tv_video_title));
        idleUntil(() -> loaded((ImageView) first.findViewById(R.id.video_thumbnail_image_view)));
        // With no saved youtube_method the tap opens the native player, passing the video id, the
        // database id "12.0" under two keys, the saved key and chat_allowed.
        opens(first.findViewById(R.id.ll_object), PlayYouTubeVideo.class, "videoId", "yt0000000a1", "video_id_database", "12.0",
                "videoIdDb", "12.0", "KEY", "stand-in-youtube-key", "chat_allowed", "true");
        // commit() writes at once, so the next tap sees "webview" and opens the stream screen
        // whose serverUrl ends in the video id; any other value opens the native player again.
        context().getSharedPreferences("Mydata", 0).edit().putString("youtube_method", "webview").commit();
        assertTrue(opens(first.findViewById(R.id.ll_object), ActivityBBBStream.class, "type", "youtube")
                .getStringExtra("serverUrl").endsWith("/yt0000000a1"));
        context().getSharedPreferences("Mydata", 0).edit().putString("youtube_method", "other").commit();
        opens(first.findViewById(R.id.ll_object), PlayYouTubeVideo.class, "videoId", "yt0000000a1");
        // The upload button names the home page as its caller.
        opens(card("Videos").findViewById(R.id.tv_upload_a_video), ActivityUploadVideo.class, "fromWhere", "ActivityHomePage");
    }

    @Test
    public void attendanceRowsOpenTheirBatch() {
        signIn(22);
        start("login");
        LinearLayout batches = card("Attendance").findViewById(R.id.ll_recent_attendance);
        assertEquals(2, batches.getChildCount());
        // The first batch opens attendance with its name and its id in double form, "5.0".
        opens(batches.getChildAt(0).findViewById(R.id.ll_batch), ActivityAttendance.class,
                "batch_name", "Class 10 - Morning", "client_batch_id", "5.0");
    }

    @Test
    public void homeworkCreatorActions() {
        signIn(22);
        start("login");
        View creator = card("Homework creator");
        opens(creator.findViewById(R.id.tv_create_homework), ActivityHomeWorkCreator.class, "fromWhere", "homepage");
        opens(creator.findViewById(R.id.cv_sent_assignment), ActivityMyAssignments.class);
        opens(creator.findViewById(R.id.cv_saved_assignment), ActivityAllSavedDrafts.class);
    }

    /** Without camera and audio the card asks for them; once granted the live stream screen opens. */
    @Test
    public void liveClassesAskForCameraThenOpenTheStream() {
        signIn(22);
        start("login");
        assertTrue(shown(card("Live classes").findViewById(R.id.tv_go_live_button)));
        // Without camera and audio the tap requests both, in that order; the request is seen as a
        // started activity with the permissions action.
        card("Live classes").performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[1]);
        shadowOf(home.getApplication()).grantPermissions(request.requestedPermissions);
        // Both results are 0, the value of PackageManager.PERMISSION_GRANTED, and the grant is
        // also recorded in the application, so the callback goes on to open the stream as teacher.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        check(next(), FragmentLiveStream2.class, "fromWhere", "teacher");
        signIn(21);
        start("login");
        // For the student the same tap opens the stream with fromWhere "student".
        opens(card("Live classes"), FragmentLiveStream2.class, "fromWhere", "student");
    }

    @Test
    public void emptyListsHideTheirSections() {
        start("skip");
        // The layouts are inflated on their own and the loaders called with empty lists, so the
        // empty branch runs without server data; each must hide its container.
        LayoutInflater inflater = LayoutInflater.from(home);
        View posters = inflater.inflate(R.layout.feature_posters, main, false);
        home.loadPosters(new ArrayList<>(), "posters", posters, null);
        assertFalse(shown(posters.findViewById(R.id.ll_feature)));
        View attendance = inflater.inflate(R.layout.card_view_feature_attendance, main, false);
        home.loadAttendance(new ArrayList<>(), attendance);
        assertFalse(shown(attendance.findViewById(R.id.ll_attendance)));
        View notices = inflater.inflate(R.layout.card_view_feature_notice_board, main, false);
        home.loadNotice(new ArrayList<>(), notices);
        assertFalse(shown(notices.findViewById(R.id.ll_notices)));
        View videos = inflater.inflate(R.layout.card_view_feature_video, main, false);
        home.loadVideo(new ArrayList<>(), videos);
        // The video section is checked only after settling, unlike the other three.
        settle(300);
        assertFalse(shown(videos.findViewById(R.id.ll_videos)));
    }

    @Test
    public void getAllVideosPostsTheYouTubeDetails() {
        signIn(23);
        start("login");
        // Each triple is a database id, the video name and the image name that the thumbnail
        // address must end in.
        String[][] expected = {{"12.0", "Quadratic equations", "yt-a1"}, {"13.0", "Newton's laws of motion", "yt-b2"},
                {"14.0", "Chemical bonding", "yt-c3"}, {"15.0", "Cell division", "yt-d4"}, {"16.0", "Indian history", "yt-e5"}};
        // The YouTube answers come back in a different order from call to call, so five calls are checked.
        for (int call = 0; call < 5; call++) {
            // posted is the count before this call, so get(posted) is the body this call sends.
            int posted = store.stored("addVideoDetails").size();
            ActivityIntroduction.getInstance().getAllVideos();
            idleUntil(() -> store.stored("addVideoDetails").size() > posted);
            // video_details is a JSON string inside the posted body, parsed here into maps; each
            // expected video is found by its id since the order varies.
            List<Map<String, String>> details = new Gson().fromJson(store.stored("addVideoDetails").get(posted).get("video_details"), List.class);
            assertEquals(expected.length, details.size());
            for (String[] video : expected) {
                Map<String, String> detail = details.stream().filter(d -> video[0].equals(d.get("video_id"))).findFirst().get();
                assertEquals(video[1], detail.get("video_name"));
                assertEquals("http://127.0.0.1:3901/img/" + video[2] + ".png", detail.get("video_thumbnail"));
            }
        }

        // a server error on either side posts nothing, and a refused post is not reported as done
        int posted = store.stored("addVideoDetails").size();
        // The listing, the YouTube answers and the post itself fail in turn; with nothing to wait
        // on, each case idles for 1.5 seconds.
        for (String endpoint : new String[]{"getAllVideos", "videos", "addVideoDetails"}) {
            store.failing.add(endpoint);
            try {
                ActivityIntroduction.getInstance().getAllVideos();
                long end = System.currentTimeMillis() + 1500;
                idleUntil(() -> System.currentTimeMillis() > end);
            } finally {
                store.failing.clear();
            }
        }
        // No failed case adds a post, and the latest toast is not "DONE".
        assertEquals(posted, store.stored("addVideoDetails").size());
        assertNotEquals("DONE", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheVideoKeyTheHomeScreenStillComesUp() {
        // When getGCPCredentials fails, the screen still comes up with no videos and no
        // YOUTUBE_KEY saved; the finally block clears failing even if an assert fails.
        store.failing.add("getGCPCredentials");
        try {
            SharedPreferences mydata = signIn(22);
            start("login");
            settle(500);
            assertEquals(0, ((ViewGroup) card("Videos").findViewById(R.id.ll_videos)).getChildCount());
            assertFalse(mydata.contains("YOUTUBE_KEY"));
        } finally {
            store.failing.clear();
        }
    }
}

/*
 * Tests that the home screen's cards open the right screens and show the right parts for each kind
 * of user. Each case pairs signIn, choosing a numbered user, with start, which opens the home
 * screen in "login" or "skip" mode; card finds a card by its title and opens taps a view and
 * checks the next started activity and the named extras. Users 21, 22 and 23 get student, teacher
 * and admin cards, and user 24 is a student whose admission form is filled. Several cards share a
 * title across roles and open different screens, so every role change starts the screen again.
 */
package com.gardanex.ingenium.tca333;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.Activity.Admin.ActivityAdmission;
import com.gardanex.ingenium.tca333.Activity.Admin.ActivityCRMAdmissionAndInquiry;
import com.gardanex.ingenium.tca333.Activity.Admin.ActivityCreateCourse;
import com.gardanex.ingenium.tca333.Activity.Admin.ActivityFeesAdmin;
import com.gardanex.ingenium.tca333.Activity.Student.ActivityStudentFees;
import com.gardanex.ingenium.tca333.Activity.Student.ActivityStudentHomework;
import com.gardanex.ingenium.tca333.Activity.Student.ActivityStudentsCorner;
import com.gardanex.ingenium.tca333.Activity.Student.ActivityVideoStudent;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityAnalysis;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityAttendanceBatchList;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityIndividualStudentAnalysis;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityMyAssignments;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityNoticeBoard;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityOfflineAssignment;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityVideoTeacher;
import com.gardanex.ingenium.tca333.View.ActivityEnquiryForm;
import com.gardanex.ingenium.tca333.View.ActivityMyDisplayPage;
import com.gardanex.ingenium.tca333.View.StudyBinCopy;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeCardsTest extends HomeScreenTest {

    @Test
    public void cardsOpenTheirScreensByRole() {
        // For the student, Videos, Fees and Analysis must pass fromWhere "student" or "video", and
        // Study bin passes folder_id "homepage".
        signIn(21);
        start("login");
        opens(card("Online assignments"), ActivityStudentHomework.class);
        opens(card("Notice board"), ActivityNoticeBoard.class);
        opens(card("Videos"), ActivityVideoStudent.class, "fromWhere", "video");
        opens(card("Attendance"), ActivityAttendanceBatchList.class);
        opens(card("Fees"), ActivityStudentFees.class, "fromWhere", "student");
        opens(card("Analysis"), ActivityIndividualStudentAnalysis.class, "fromWhere", "student");
        opens(card("Study bin"), StudyBinCopy.class, "folder_id", "homepage");
        opens(card("Students corner"), ActivityStudentsCorner.class);
        // start("login") after each signIn rebuilds the cards for the new user; the same titles,
        // such as Videos and Analysis, then open teacher screens.
        signIn(22);
        start("login");
        opens(card("Sent assignments"), ActivityMyAssignments.class);
        opens(card("Offline assignments"), ActivityOfflineAssignment.class);
        opens(card("Courses"), ActivityCreateCourse.class);
        opens(card("Analysis"), ActivityAnalysis.class);
        opens(card("Display page"), ActivityMyDisplayPage.class);
        opens(card("Videos"), ActivityVideoTeacher.class);
        // The Homework creator card itself starts nothing for the teacher; only the buttons inside
        // it open screens.
        card("Homework creator").performClick();
        assertNull(next());
        signIn(23);
        start("login");
        opens(card("Admissions"), ActivityAdmission.class);
        opens(card("Fees"), ActivityFeesAdmin.class);
        opens(card("Admissions and inquiries"), ActivityCRMAdmissionAndInquiry.class);
    }

    /** Students get the inline course lists and none of the teacher/admin actions; admins get them all. */
    @Test
    public void roleDecidesTheActions() {
        signIn(21);
        start("login");
        // main.getChildAt(1) is the second card in the home container, which for a student holds
        // the inline course list.
        assertTrue(shown(main.getChildAt(1).findViewById(R.id.rvCourseList)));
        assertFalse(shown(card("Notice board").findViewById(R.id.tv_write_a_post)));
        assertFalse(shown(card("Videos").findViewById(R.id.tv_upload_a_video)));
        assertFalse(shown(card("Live classes").findViewById(R.id.tv_go_live_button)));
        signIn(23);
        start("login");
        assertTrue(shown(card("Notice board").findViewById(R.id.tv_write_a_post)));
        assertTrue(shown(card("Videos").findViewById(R.id.tv_upload_a_video)));
        assertTrue(shown(card("Live classes").findViewById(R.id.tv_go_live_button)));
        // For the admin the Courses card has no course list view at all, so the lookup returns
        // null instead of a hidden view.
        assertNull(card("Courses").findViewById(R.id.rvCourseList));
    }

    @Test
    public void contactUsHidesEmptyRows() {
        // In skip mode no signIn precedes start, so this card must show without a signed-in user.
        start("skip");
        View contact = card("Contact us");
        assertTrue(shown(contact));
        assertEquals("12 Park Street, Pune", text(contact, R.id.location_tv));
        assertEquals("+91 98100 00000", text(contact, R.id.phone_tv));
        assertEquals("Mobile number", text(contact, R.id.tv_phone));
        // Only rows with data are shown: location and phone are filled, the email row is hidden.
        assertTrue(shown(contact.findViewById(R.id.rl_location)) && shown(contact.findViewById(R.id.rl_phone)));
        assertFalse(shown(contact.findViewById(R.id.rl_email)));
    }

    @Test
    public void shareOffersTheStoreLink() {
        start("skip");
        // The share button starts a chooser wrapping an intent whose EXTRA_TEXT holds the app
        // description and the store link for this package.
        card("Share the app").findViewById(R.id.share_app_button).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String message = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message.contains("Coaching Institute is a fast, simple and fun app"));
        assertTrue(message.contains("https://play.google.com/store/apps/details?id=com.gardanex.ingenium.tca333"));
    }

    @Test
    public void admissionFormOpensTheEnquiryOrShowsItIsFilled() {
        signIn(21);
        start("login");
        TextView form = card("Admission form").findViewById(R.id.tvAdmissionForm);
        assertEquals("Fill admission form", form.getText().toString());
        // Ids reach the enquiry screen as "501.0" and "21.0", numbers written in double form,
        // beside the mobile number and country code.
        opens(form, ActivityEnquiryForm.class, "user_id", "501.0", "mobile", "9810000021", "country_code", "+91", "client_user_id", "21.0");
        // For user 24 the form is filled: the label changes and the text view stops being
        // clickable.
        signIn(24);
        start("login");
        form = card("Admission form").findViewById(R.id.tvAdmissionForm);
        assertEquals("Admission form already filled", form.getText().toString());
        assertFalse(form.isClickable());
    }

    @Test
    public void postersScrollOnTheirOwnBesidePerformersAndTestimonials() {
        start("skip");
        RecyclerView posters = card("Posters").findViewById(R.id.rv);
        // The posters card hides its feature name and holds three posters, starting at position 0.
        assertFalse(shown(card("Posters").findViewById(R.id.tv_feature_name)));
        assertEquals(3, posters.getAdapter().getItemCount());
        assertEquals(0, ((LinearLayoutManager) posters.getLayoutManager()).findFirstVisibleItemPosition());
        // After six seconds of looper time in two steps the first visible poster is 1, so the
        // posters advance on a timer with no touch.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, ((LinearLayoutManager) posters.getLayoutManager()).findFirstVisibleItemPosition());
        RecyclerView performers = card("Star performers").findViewById(R.id.rv);
        assertEquals("Our toppers this year", text(card("Star performers"), R.id.tv_feature_description));
        assertEquals(2, performers.getAdapter().getItemCount());
        assertEquals("Riya Sharma", text(performers.getChildAt(0), R.id.tvName));
        assertEquals(1, ((RecyclerView) card("Testimonials").findViewById(R.id.rv)).getAdapter().getItemCount());

        // leaving the home screen ends the posters' scrolling
        controller.pause().stop().destroy();
        // After destroy, idling 11 seconds runs anything due; a next task time of zero means
        // nothing is left queued, so the poster timer stopped posting itself.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aboutUsAndConnectLinks() {
        start("skip");
        assertTrue(text(card("About us"), R.id.about_us_tv).startsWith("A coaching institute for classes 8 to 12"));
        View connect = card("Connect with us");
        // These five links are shown; facebook and linkedin are hidden.
        int[] shownIcons = {R.id.instagram, R.id.whatsapp, R.id.youtube, R.id.telegram, R.id.rl_other_link};
        for (int id : shownIcons) {
            assertTrue(shown(connect.findViewById(id)));
        }
        assertFalse(shown(connect.findViewById(R.id.facebook)) || shown(connect.findViewById(R.id.linkedin)));
        connect.findViewById(R.id.instagram).performClick();
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The instagram icon starts a plain view intent for the configured profile address.
        assertEquals(Uri.parse("https://instagram.com/coaching.example"), view.getData());
        // checkActivities(true) makes startActivity fail when no activity can handle the intent,
        // so the next tap takes the error path and shows the toast, matched here with its double
        // space.
        shadowOf(home.getApplication()).checkActivities(true);
        connect.findViewById(R.id.telegram).performClick();
        assertEquals("There is problem in  opening the url", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Builds a home screen of feature cards from one backend response, in the order that response's
 * "featureOrder" list gives. Each card is chosen by its feature key, filled from the same response
 * map and wired to open a matching screen, often picked by the stored role id. When started with
 * fromWhere "skip" or "view", the screen shows a register link instead of the profile row and
 * keeps the cards even if the session check fails. It also resends a pending test report,
 * refreshes the greeting on each resume, and runs Play immediate updates under request code 56 and
 * camera and microphone requests under 555.
 */
package com.gardanex.ingenium.tca333.Activity.Introduction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.google.gson.Gson;
import com.gardanex.ingenium.tca333.Activity.Admin.ActivityAddBatch;
import com.gardanex.ingenium.tca333.Activity.Admin.ActivityAddUser;
import com.gardanex.ingenium.tca333.Activity.Admin.ActivityAdmission;
import com.gardanex.ingenium.tca333.Activity.Admin.ActivityCRMAdmissionAndInquiry;
import com.gardanex.ingenium.tca333.Activity.Admin.ActivityCreateCourse;
import com.gardanex.ingenium.tca333.Activity.Admin.ActivityFeesAdmin;
import com.gardanex.ingenium.tca333.Activity.Admin.ActivityUserProfile;
import com.gardanex.ingenium.tca333.Activity.Backend.ApiService;
import com.gardanex.ingenium.tca333.Activity.Backend.RetroClient;
import com.gardanex.ingenium.tca333.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.tca333.Activity.Model.ResponseYouTubeDetails;
import com.gardanex.ingenium.tca333.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.tca333.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.tca333.Activity.Student.ActivityAllTest;
import com.gardanex.ingenium.tca333.Activity.Student.ActivityHomeworkList;
import com.gardanex.ingenium.tca333.Activity.Student.ActivityStudentCourseDetail;
import com.gardanex.ingenium.tca333.Activity.Student.ActivityStudentCourseList;
import com.gardanex.ingenium.tca333.Activity.Student.ActivityStudentFees;
import com.gardanex.ingenium.tca333.Activity.Student.ActivityStudentHomework;
import com.gardanex.ingenium.tca333.Activity.Student.ActivityStudentsCorner;
import com.gardanex.ingenium.tca333.Activity.Student.ActivityVideoStudent;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityAllSavedDrafts;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityAnalysis;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityAttendance;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityAttendanceBatchList;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityIndividualStudentAnalysis;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityMyAssignments;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityNoticeBoard;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityNoticeSentTo;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityOfflineAssignment;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityUploadVideo;
import com.gardanex.ingenium.tca333.Activity.Teacher.ActivityVideoTeacher;
import com.gardanex.ingenium.tca333.Adapter.AdapterClientAd;
import com.gardanex.ingenium.tca333.Adapter.AdapterClientResult;
import com.gardanex.ingenium.tca333.Adapter.CourseSubscribeAdapter;
import com.gardanex.ingenium.tca333.Adapter.DynamicCardAdapter;
import com.gardanex.ingenium.tca333.Adapter.LiveTestAdapter;
import com.gardanex.ingenium.tca333.Adapter.StudentCourseHorizontalListAdapter;
import com.gardanex.ingenium.tca333.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.tca333.Fragment.Teacher.FragmentLiveStream2;
import com.gardanex.ingenium.tca333.Helper.CustomTypefaceSpan;
import com.gardanex.ingenium.tca333.Helper.EditTextCustomClass;
import com.gardanex.ingenium.tca333.Helper.Utility;
import com.gardanex.ingenium.tca333.Model.local.QuestionModel;
import com.gardanex.ingenium.tca333.Model.response.dynamiccards.Card;
import com.gardanex.ingenium.tca333.Model.response.dynamiccards.DynamicCardResponse;
import com.gardanex.ingenium.tca333.Model.response.liveclass.LiveTestResponse;
import com.gardanex.ingenium.tca333.Model.response.liveclass.Result;
import com.gardanex.ingenium.tca333.Model.response.recentcourse.AssignedCourse;
import com.gardanex.ingenium.tca333.Model.response.recentcourse.RecentCourseResponse;
import com.gardanex.ingenium.tca333.Model.response.recentcourse.SubscribedCourse;
import com.gardanex.ingenium.tca333.R;
import com.gardanex.ingenium.tca333.View.ActivityEnquiryForm;
import com.gardanex.ingenium.tca333.View.ActivityHomeWorkAttempt;
import com.gardanex.ingenium.tca333.View.ActivityLoginByNumber2;
import com.gardanex.ingenium.tca333.View.ActivityMyDisplayPage;
import com.gardanex.ingenium.tca333.View.ActivityPurchasedCourse;
import com.gardanex.ingenium.tca333.View.StudyBinCopy;
import com.gardanex.ingenium.tca333.interfaces.ItemClickViewPositionListener;
import com.gardanex.ingenium.tca333.interfaces.TestListener;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.ithebk.barchart.BarChart;
import me.ithebk.barchart.BarChartModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener for the ids handled in onClick. It also receives the
 * adapter callbacks onItemClick and onItemTestClick from the course, live test and homework lists,
 * so one object routes both view clicks and list item clicks.
 */
public class ActivityIntroduction extends BaseActivity implements View.OnClickListener, ItemClickViewPositionListener, TestListener {
    /**
     * A single static client shared by every instance. init and fetchVideoDetails take their API
     * services from it, while most other network methods build a new RetroClient for each call.
     */
    static RetroClient retroClient = new RetroClient();

    /**
     * These are static, so they hold the last values written by any instance. init fills them from
     * the "Mydata" preferences, using the key name itself as the default when a key is missing.
     * The profile case of onClick and writeAPost read them again later, so whichever ran last
     * decides what the next request sends.
     */
    static String client_user_id, client_client_id, token, ProductionOrDevelopment;
    /**
     * role_role_id is the value every role branch compares against, for example "1.0", "3.0" or
     * "4.0". init sets it with the default "role_role_id", so a missing preference matches none of
     * those branches and falls to each else path.
     */
    String first_name, last_name, isAdmin, isTeacher, isParent, username, role_role_id, profile_image;
    /**
     * The constructor assigns this before onCreate runs, so code reading it can get an activity
     * whose views are not set up yet. getInstance instead returns the instance recorded in
     * onCreate.
     */
    public static Activity lastConstructed;
    @BindView(R.id.cv_chat)
    CardView cvChat;
    private Context mContext;
    /**
     * This is recorded in onCreate and overwritten by each new instance, so getInstance returns
     * the most recently created screen, or null before any onCreate has run.
     */
    private static ActivityIntroduction instance;

    /**
     * The video, notice and attendance lists are filled from the "video", "notice" and
     * "attendance" lists of the home page response. This happens just before showFeatures runs,
     * because the card builders read them while inflating.
     */
    ArrayList<Map> arrayListVideo;
    ArrayList<Map> arrayListNotice;
    ArrayList<Map> arrayListAttendance;
    ApiService apiService;
    ProgressDialog progressDialog;
    ImageView iv_profile;
    TextView tv_greetings_message, client_tag;
    /**
     * This is set from the intent's "fromWhere" extra in onCreate. Many paths call
     * equalsIgnoreCase on it, so the activity expects every starting intent to carry that extra.
     */
    String fromWhere = "";
    /**
     * Holds the text "true" or "false" and is passed to the home page request. onCreate switches
     * it to "true" for the skip and view entries before that request is made.
     */
    String is_skip = "false";
    /**
     * Holds the "admission" map of the home page response. loadAdmission unboxes six numeric
     * counts from it.
     */
    Map mapAdmission;

    LinearLayout ll_powered_by_ingenium;
    /**
     * The result map of the home page call. Several card builders look up extra keys in it, such
     * as "address", "posters" and "is_social", so it must be set before showFeatures runs. Numbers
     * decoded into this generic map are read back as Double, which is why the code uses its double
     * casts.
     */
    Map mapArrayListFeature;
    SharedPreferences sharedPreferences;
    AlertDialog alert;
    LinearLayout ll_open_profile;
    /**
     * loadConnectWithUs fills these links from the response. Each one's click listener captures
     * the value current at that moment.
     */
    String instagram_link = "", facebook_link = "", whatsapp_link = "", youtube_link = "", telegram_link = "", linkedIn_link = "", other_link = "";
    AppCompatTextView tvAdmissionForm;
    /**
     * The "admission_form_filled" value from the response. The text "true" turns the admission
     * form button into a disabled label.
     */
    String admission_form_filled = "";

    /**
     * Runs when the framework creates the activity, earlier than onCreate, so lastConstructed
     * points at an instance whose layout is not yet set.
     */
    public ActivityIntroduction() {
        lastConstructed = this;
    }

    public static ActivityIntroduction getInstance() {
        return instance;
    }

    /**
     * The order of steps matters here. setContentView must come before ButterKnife.bind and every
     * findViewById. init must come before any use of role_role_id, and before
     * getLoginPageInformation, because it creates apiService and sharedPreferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        instance = this;
        mContext = this;
        ButterKnife.bind(this);

        fromWhere = getIntent().getStringExtra("fromWhere");
        init();
        cvChat.setOnClickListener(this);
        // The chat card is bound and routed to onClick, but it starts hidden. Nothing in this
        // class shows it again.
        cvChat.setVisibility(View.GONE);

        // Both role branches are empty, so this check has no effect on what the screen shows.
        if (role_role_id.equals("1.0") || role_role_id.equals("2.0") || role_role_id.equals("3.0")) {
        } else if (role_role_id.equals("4.0")) {
        }
        // Entry from "skip" or "view" shows the register text and the app logo and hides the
        // profile row. Only "skip" gives the register text a click action, which opens the number
        // login screen with fromWhere "skip". Under "view" the text does nothing.
        if (fromWhere.equalsIgnoreCase("skip") || fromWhere.equalsIgnoreCase("view")) {
            AppCompatTextView register_tv = findViewById(R.id.register_tv);
            register_tv.setVisibility(View.VISIBLE);
            ll_open_profile = findViewById(R.id.ll_open_profile);
            ll_open_profile.setVisibility(View.GONE);
            AppCompatImageView iv_app_logo = findViewById(R.id.iv_app_logo);
            iv_app_logo.setVisibility(View.VISIBLE);
            if (fromWhere.equalsIgnoreCase("skip")) {
                register_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityIntroduction.this, ActivityLoginByNumber2.class);
                        intent.putExtra("fromWhere", "skip");
                        startActivity(intent);
                    }
                });
            }
        }
        // The profile row is looked up again on every path, and the click listener is attached
        // even when the row was hidden above. Hidden views cannot receive touches.
        ll_open_profile = findViewById(R.id.ll_open_profile);
        ll_open_profile.setOnClickListener(this);
        iv_profile = findViewById(R.id.iv_profile);
        tv_greetings_message = findViewById(R.id.tv_greetings_message);
        // Guests send is_skip "true" and skip both the profile image and the key fetch. Signed-in
        // users first load the profile image, which also sets the greeting. Their path then
        // requests the home page and getGCPCredentials, which stores a key under "YOUTUBE_KEY".
        // loadProfileImage runs again in onResume.
        if (fromWhere.equalsIgnoreCase("skip") || fromWhere.equalsIgnoreCase("view")) {
            is_skip = "true";
            getLoginPageInformation();
        } else {
            loadProfileImage();
            getLoginPageInformation();
            getGCPCredentials();
        }
        // The stored pending test is read from Utility, and a report is sent only when its JSON
        // text is non-empty. Posting to a Handler defers sendReport until after onCreate returns.
        if (Utility.getQuestionFromGson(mContext) != null) {
            if (Utility.getQuestionFromGson(mContext).getJson().length() > 0) {
                // submit a pending test report left over from an earlier session
                new android.os.Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        sendReport(Utility.getQuestionFromGson(mContext).getJson());
                    }
                });
            }
        }
    }

    /**
     * Sends the user id, the client id from getClientId, the role, the is_skip flag and the stored
     * language. It then turns the answer into cards and saved settings. The response is handled on
     * the main thread, so the views can be built directly in onResponse.
     */
    public void getLoginPageInformation() {
        String language_code = sharedPreferences.getString("language_id", "language_id");

        Call<SignUpAfterOtpResponse> call = apiService.getLoginPageInformation(client_user_id, getClientId(), role_role_id, is_skip, language_code);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(@NonNull Call<SignUpAfterOtpResponse> call, @NonNull Response<SignUpAfterOtpResponse> response) {
                // A valid session always keeps the result. If the session is not valid, skip and
                // view still keep it so guests see the cards, while other entries log out. For
                // example, a false session_status with fromWhere "home" logs out, the next check
                // is false, and no card is drawn.
                if (response.isSuccessful() && response.body() != null) {
                    if (Objects.requireNonNull(response.body()).getSession_status()) {
                        mapArrayListFeature = response.body().getResult();
                    } else {
                        if (fromWhere.equalsIgnoreCase("skip") || fromWhere.equalsIgnoreCase("view")) {
                            mapArrayListFeature = response.body().getResult();
                        } else {
                            Utility.logout(ActivityIntroduction.this, true);
                        }
                    }
                    if (Objects.requireNonNull(response.body()).getSession_status() || fromWhere.equalsIgnoreCase("skip") || fromWhere.equalsIgnoreCase("view")) {
                        // The lists must be assigned before showFeatures, because
                        // inflateFeatureCard reads arrayListNotice, arrayListVideo,
                        // arrayListAttendance and mapAdmission while building cards. The casts
                        // expect the server to send lists and maps under these keys.
                        ArrayList<String> arrayListFeatureOrder = (ArrayList<String>) mapArrayListFeature.get("featureOrder");
                        Map mapFeatures = (Map) mapArrayListFeature.get("feature");
                        arrayListNotice = (ArrayList<Map>) mapArrayListFeature.get("notice");
                        arrayListVideo = (ArrayList<Map>) mapArrayListFeature.get("video");
                        arrayListAttendance = (ArrayList<Map>) mapArrayListFeature.get("attendance");
                        mapAdmission = (Map) mapArrayListFeature.get("admission");
                        showFeatures(arrayListFeatureOrder, mapFeatures);
                        // The powered-by footer appears only after a usable response, so it stays
                        // in its layout state when the call fails or is rejected.
                        ll_powered_by_ingenium.setVisibility(View.VISIBLE);
                        String client_tag_line = (String) mapArrayListFeature.get("client_tag_line");
                        // The tag line is shown only when it is non-empty. Otherwise the view
                        // keeps whatever visibility the layout gives it.
                        if (client_tag_line != null && !client_tag_line.equals("")) {
                            client_tag.setVisibility(View.VISIBLE);
                            client_tag.setText(client_tag_line);
                        }

                        // These settings are saved to the same "Mydata" file that init reads.
                        // showVideo reads "youtube_method" at click time. Other screens may read
                        // the rest, such as currency and timezone.
                        SharedPreferences.Editor editor = getSharedPreferences("Mydata", MODE_PRIVATE).edit();
                        Map youtube = (Map) mapArrayListFeature.get("youtube");
                        Map alpha = (Map) mapArrayListFeature.get("alpha");
                        editor.putString("youtube_method", (String) youtube.get("method"));
                        editor.putString("alpha_method", (String) alpha.get("method"));
                        editor.putString("currency_code", (String) mapArrayListFeature.get("currency_code"));
                        editor.putString("currency_symbol", (String) mapArrayListFeature.get("currency_symbol"));
                        editor.putString("timezone", (String) mapArrayListFeature.get("timezone"));
                        Map live_class_platform = (Map) mapArrayListFeature.get("live_class_platform");
                        // All four flags are unboxed from Boolean values, so live_class_platform
                        // must contain "alpha", "beta", "zoom" and "meet". Each one is stored as
                        // the text "true" or "false", not as a boolean preference.
                        if ((boolean) live_class_platform.get("alpha")) {
                            editor.putString("alpha", "true");
                        } else {
                            editor.putString("alpha", "false");
                        }
                        if ((boolean) live_class_platform.get("beta")) {
                            editor.putString("beta", "true");
                        } else {
                            editor.putString("beta", "false");
                        }
                        if ((boolean) live_class_platform.get("zoom")) {
                            editor.putString("zoom", "true");
                        } else {
                            editor.putString("zoom", "false");
                        }
                        if ((boolean) live_class_platform.get("meet")) {
                            editor.putString("meet", "true");
                        } else {
                            editor.putString("meet", "false");
                        }
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so later reads in this process already see the new
                        // values.
                        editor.apply();
                    }
                } else {
                    // Covers HTTP errors and empty bodies. In that case no cards are built and the
                    // footer stays hidden.
                    Utility.showToast(getApplicationContext(), "No Data Found");
                }
            }

            @Override
            public void onFailure(@NonNull Call<SignUpAfterOtpResponse> call, @NonNull Throwable t) {
                // Network or parsing failures only show the generic failure text. The screen keeps
                // whatever it had before.
                Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /**
     * Resets hasCourseData so the first course card of this build triggers a fresh course request.
     * Each key in the order list picks its settings map from mapFeatures, and cards are appended
     * in that order. For example, ["noticeBoard","videos"] puts the notice card above the video
     * card. A repeated key produces two cards.
     */
    public void showFeatures(ArrayList<String> arrayListFeatureOrder, Map mapFeatures) {
        hasCourseData = false;
        for (int i = 0; i < arrayListFeatureOrder.size(); i++) {
            String feature_key = arrayListFeatureOrder.get(i);
            inflateFeatureCard((Map) mapFeatures.get(feature_key), feature_key);
        }
    }

    /**
     * Works in two stages. First it inflates a layout chosen by key and does the basic setup. Then
     * a second run of key checks adds key-specific content into that layout's ll_feature. Layouts
     * are inflated with attachToRoot false, and every path ends at addView, so each call adds
     * exactly one card. Unknown keys get the generic card with details and a click handler.
     */
    public void inflateFeatureCard(Map feature_map, String feature_key) {
        View feature_layout;
        LinearLayout ll_main = findViewById(R.id.ll_main);
        LayoutInflater inflater = LayoutInflater.from(ActivityIntroduction.this);
        // The attendance card fills its title and icon, opens the batch list on tap, and lists
        // recent batches from arrayListAttendance.
        if (feature_key.equalsIgnoreCase("attendance")) {
            feature_layout = inflater.inflate(R.layout.card_view_feature_attendance, ll_main, false);
            setFeatureDetails(feature_layout, feature_map, feature_key);
            setFeatureOnClick(feature_layout, feature_key);
            loadAttendance(arrayListAttendance, feature_layout);
        } else if (feature_key.equalsIgnoreCase("homeworkCreator")) {
            feature_layout = inflater.inflate(R.layout.card_view_feature_homework_creator, ll_main, false);
            setFeatureDetails(feature_layout, feature_map, feature_key);
            setFeatureOnClick(feature_layout, feature_key);
        } else if (feature_key.equalsIgnoreCase("contactUs")) {
            feature_layout = inflater.inflate(R.layout.feature_contact_us, ll_main, false);
        } else if (feature_key.equalsIgnoreCase("share")) {
            feature_layout = inflater.inflate(R.layout.feature_share, ll_main, false);
            setFeatureDetails(feature_layout, feature_map, feature_key);
            setFeatureOnClick(feature_layout, feature_key);
        } else if (feature_key.equalsIgnoreCase("admissionForm")) {
            feature_layout = inflater.inflate(R.layout.feature_admission_form, ll_main, false);
            setFeatureDetails(feature_layout, feature_map, feature_key);
        } else if (feature_key.equalsIgnoreCase("starPerformers")) {
            feature_layout = inflater.inflate(R.layout.feature_posters, ll_main, false);
            ArrayList<Map> star_performers = (ArrayList<Map>) mapArrayListFeature.get("star_performers");
            loadPosters(star_performers, feature_key, feature_layout, feature_map);
        } else if (feature_key.equalsIgnoreCase("testimonial")) {
            feature_layout = inflater.inflate(R.layout.feature_posters, ll_main, false);
            ArrayList<Map> testimonials = (ArrayList<Map>) mapArrayListFeature.get("testimonials");
            loadPosters(testimonials, feature_key, feature_layout, feature_map);
        } else if (feature_key.equalsIgnoreCase("posters")) {
            feature_layout = inflater.inflate(R.layout.feature_posters, ll_main, false);
            ArrayList<Map> posters = (ArrayList<Map>) mapArrayListFeature.get("posters");
            loadPosters(posters, feature_key, feature_layout, feature_map);
        } else if (feature_key.equalsIgnoreCase("aboutUs")) {
            feature_layout = inflater.inflate(R.layout.feature_about_us, ll_main, false);
            LinearLayout ll_feature = feature_layout.findViewById(R.id.ll_feature);
            TextView tv_feature_name = feature_layout.findViewById(R.id.tv_feature_name);
            TextView about_us_tv = feature_layout.findViewById(R.id.about_us_tv);
            tv_feature_name.setText(Html.fromHtml((String) feature_map.get("client_feature_name")));
            String about_us = (String) mapArrayListFeature.get("about_us");
            if (about_us != null && !about_us.equals("")) {
                about_us_tv.setText(about_us);
            } else {
                ll_feature.setVisibility(View.GONE);
            }
        } else if (feature_key.equalsIgnoreCase("connectWithUs")) {
            feature_layout = inflater.inflate(R.layout.feature_connect_with_us, ll_main, false);
            TextView tv_feature_name = feature_layout.findViewById(R.id.tv_feature_name);
            tv_feature_name.setText(Html.fromHtml((String) feature_map.get("client_feature_name")));
            loadConnectWithUs(feature_layout);
        } else if (feature_key.equalsIgnoreCase("courses")) {
            if (role_role_id.equalsIgnoreCase("1.0")) {
                feature_layout = inflater.inflate(R.layout.feature_courses, ll_main, false);
                RecyclerView rvCourseList = feature_layout.findViewById(R.id.rvCourseList);
                RecyclerView rvSubscribedCourseList = feature_layout.findViewById(R.id.rvSubscribedCourseList);
                TextView tvMyCourse = feature_layout.findViewById(R.id.tvMyCourse);
                // hasCourseData means an earlier course card in this build already fetched, so the
                // saved list is reused. The list is padded with blank entries at both ends, so a
                // size above 2 means at least one real course. For example, one course gives size
                // 3, which is shown.
                if (hasCourseData) {
                    if (list.size() > 2) {
                        rvCourseList.setVisibility(View.VISIBLE);
                        setAssignedCourse(list, rvCourseList);
                    } else {
                        rvCourseList.setVisibility(View.GONE);
                    }
                } else
                    callRecentCourseListApi(rvCourseList, rvSubscribedCourseList, tvMyCourse, feature_key);
            } else {
                feature_layout = inflater.inflate(R.layout.card_view_feature, ll_main, false);
                setFeatureDetails(feature_layout, feature_map, feature_key);
                setFeatureOnClick(feature_layout, feature_key);
            }
        } else if (feature_key.equalsIgnoreCase("myCourses")) {
                feature_layout = inflater.inflate(R.layout.feature_courses, ll_main, false);
                RecyclerView rvCourseList = feature_layout.findViewById(R.id.rvCourseList);
                RecyclerView rvSubscribedCourseList = feature_layout.findViewById(R.id.rvSubscribedCourseList);
                TextView tvMyCourse = feature_layout.findViewById(R.id.tvMyCourse);
                tvMyCourse.setText(Html.fromHtml((String) feature_map.get("client_feature_name")));

            if (hasCourseData) {
                if (subscribeList.size() > 1) {
                    tvMyCourse.setVisibility(View.VISIBLE);
                    rvSubscribedCourseList.setVisibility(View.VISIBLE);
                    setSubscribedCourse(subscribeList, rvSubscribedCourseList);
                } else {
                    tvMyCourse.setVisibility(View.GONE);
                    rvSubscribedCourseList.setVisibility(View.GONE);
                }
            } else
                callRecentCourseListApi(rvCourseList, rvSubscribedCourseList, tvMyCourse, feature_key);
        } else {
            feature_layout = inflater.inflate(R.layout.card_view_feature, ll_main, false);
            setFeatureDetails(feature_layout, feature_map, feature_key);
            setFeatureOnClick(feature_layout, feature_key);
        }

        // Every layout that reaches the blocks below must contain ll_feature, because they add
        // their nested content into it.
        LinearLayout ll_feature = feature_layout.findViewById(R.id.ll_feature);

        // Only roles "4.0" and "3.0" see the go-live button on the live classes card.
        if (feature_key.equalsIgnoreCase("liveClasses")) {
            if (role_role_id.equalsIgnoreCase("4.0") || role_role_id.equalsIgnoreCase("3.0")) {
                TextView go_live_button = feature_layout.findViewById(R.id.tv_go_live_button);
                go_live_button.setVisibility(View.VISIBLE);
            }
        }
        // The nested admission layout is added to ll_feature before loadAdmission runs.
        // loadAdmission finds the bar charts and buttons through feature_layout, so they must
        // already be inside it.
        if (feature_key.equalsIgnoreCase("admission")) {
            View card_view_feature_admission = inflater.inflate(R.layout.card_view_feature_admission, ll_feature, false);
            ll_feature.addView(card_view_feature_admission);
            loadAdmission(mapAdmission, feature_layout);
        }
        // The notice list is nested first. Roles "4.0" and "3.0" that did not enter through skip
        // or view also get a write-a-post button routed to onClick, which opens writeAPost.
        if (feature_key.equalsIgnoreCase("noticeBoard")) {
            View card_view_feature_notice_board = inflater.inflate(R.layout.card_view_feature_notice_board, ll_feature, false);
            ll_feature.addView(card_view_feature_notice_board);

            if (!fromWhere.equalsIgnoreCase("skip") && !fromWhere.equalsIgnoreCase("view")) {
                if (role_role_id.equalsIgnoreCase("4.0") || role_role_id.equalsIgnoreCase("3.0")) {
                    TextView tv_write_a_post = feature_layout.findViewById(R.id.tv_write_a_post);
                    tv_write_a_post.setText(getLabel("write_a_post"));
                    tv_write_a_post.setVisibility(View.VISIBLE);
                    tv_write_a_post.setOnClickListener(this);

                    TextView write_a_post = feature_layout.findViewById(R.id.tv_write_a_post);
                    write_a_post.setVisibility(View.VISIBLE);
                }
            }
            loadNotice(arrayListNotice, feature_layout);
        }
        // Roles "4.0" and "3.0" get the upload button whatever fromWhere is. loadVideo fills the
        // list later, after its own key request answers.
        if (feature_key.equalsIgnoreCase("videos")) {
            View card_view_feature_video = inflater.inflate(R.layout.card_view_feature_video, ll_feature, false);
            ll_feature.addView(card_view_feature_video);
            if (role_role_id.equalsIgnoreCase("4.0") || role_role_id.equalsIgnoreCase("3.0")) {
                TextView tv_upload_a_video = feature_layout.findViewById(R.id.tv_upload_a_video);
                tv_upload_a_video.setText(getLabel("upload_a_video"));
                tv_upload_a_video.setVisibility(View.VISIBLE);
                tv_upload_a_video.setOnClickListener(this);

                TextView upload_a_video = feature_layout.findViewById(R.id.tv_upload_a_video);
                upload_a_video.setVisibility(View.VISIBLE);
            }
            loadVideo(arrayListVideo, feature_layout);

        }
        // The homework creator card carries three actions: a start button that opens the creator
        // with fromWhere "homepage", a saved drafts card and a sent assignments card.
        if (feature_key.equalsIgnoreCase("homeworkCreator")) {
            TextView tv_create_homework = feature_layout.findViewById(R.id.tv_create_homework);
            CardView cv_sent_assignment = feature_layout.findViewById(R.id.cv_sent_assignment);
            CardView cv_saved_assignment = feature_layout.findViewById(R.id.cv_saved_assignment);
            tv_create_homework.setText(getLabel("lets_go"));
            ((TextView) feature_layout.findViewById(R.id.tv_sent_assignments)).setText(getLabel("sent_assignments"));
            ((TextView) feature_layout.findViewById(R.id.tv_sent_assignments_description)).setText(getLabel("sent_assignments_description"));
            ((TextView) feature_layout.findViewById(R.id.tv_saved_assignments)).setText(getLabel("saved_assignments"));
            ((TextView) feature_layout.findViewById(R.id.tv_saved_assignments_description)).setText(getLabel("saved_assignments_description"));
            tv_create_homework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityIntroduction.this, ActivityHomeWorkCreator.class);
                    intent.putExtra("fromWhere", "homepage");
                    startActivity(intent);
                }
            });
            cv_saved_assignment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityIntroduction.this, ActivityAllSavedDrafts.class);
                    startActivity(intent);
                }
            });
            cv_sent_assignment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityIntroduction.this, ActivityMyAssignments.class);
                    startActivity(intent);
                }
            });
        }
        // Each contact row is shown only when its value is non-empty, and any shown row also makes
        // the whole card visible. If all three are empty, every row is hidden and the card keeps
        // its inflated visibility. The "address" map must be present in the response.
        if (feature_key.equalsIgnoreCase("contactUs")) {


            Map address = (Map) mapArrayListFeature.get("address");
            RelativeLayout rl_location = feature_layout.findViewById(R.id.rl_location);
            RelativeLayout rl_phone = feature_layout.findViewById(R.id.rl_phone);
            RelativeLayout rl_email = feature_layout.findViewById(R.id.rl_email);
            TextView phone_tv = feature_layout.findViewById(R.id.phone_tv);
            TextView location_tv = feature_layout.findViewById(R.id.location_tv);
            TextView email_tv = feature_layout.findViewById(R.id.email_tv);
            TextView tv_phone = feature_layout.findViewById(R.id.tv_phone);
            TextView tv_location = feature_layout.findViewById(R.id.tv_location);
            TextView tv_email = feature_layout.findViewById(R.id.tv_email);
            TextView tv_feature_name = feature_layout.findViewById(R.id.tv_feature_name);
            tv_phone.setText(getLabel("mobile_number"));
            tv_location.setText(getLabel("address"));
            tv_email.setText(getLabel("email"));
            tv_feature_name.setText(Html.fromHtml((String) feature_map.get("client_feature_name")));
            String location = (String) address.get("location");
            if (location != null && !location.equals("")) {
                location_tv.setText(location);
                rl_location.setVisibility(View.VISIBLE);
                feature_layout.setVisibility(View.VISIBLE);
            } else {
                rl_location.setVisibility(View.GONE);
            }
            String client_contact = (String) address.get("client_contact");
            if (client_contact != null && !client_contact.equals("")) {
                phone_tv.setText(client_contact);
                rl_phone.setVisibility(View.VISIBLE);
                feature_layout.setVisibility(View.VISIBLE);
            } else {
                rl_phone.setVisibility(View.GONE);
            }
            String client_email = (String) address.get("client_email");
            if (client_email != null && !client_email.equals("")) {
                email_tv.setText(client_email);
                rl_email.setVisibility(View.VISIBLE);
                feature_layout.setVisibility(View.VISIBLE);
            } else {
                rl_email.setVisibility(View.GONE);
            }
        }

        // Shares plain text through a chooser. The message ends with a store listing link built
        // from getPackageName, so it always points to the running app's own package.
        if (feature_key.equalsIgnoreCase("share")) {
            TextView share_app_button = feature_layout.findViewById(R.id.share_app_button);
            share_app_button.setText(getLabel("share"));
            share_app_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    String shareMessage = "\nHey,\n\n";
                    shareMessage = shareMessage + getResources().getString(R.string.app_name) + " is a fast, simple and fun app that I use for learning and growing everyday.\n\nGet it at \n";

                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                }
            });
        }
        // The button opens the enquiry form with ids taken from the preferences, except under
        // "view", where a tap does nothing. When the response marks the form as filled, the same
        // look as changeFillAdmissionView is applied and the button stops being clickable. The
        // "admission_form_filled" key must be present for the comparison.
        if (feature_key.equalsIgnoreCase("admissionForm")) {

            tvAdmissionForm = feature_layout.findViewById(R.id.tvAdmissionForm);
            tvAdmissionForm.setText(getLabel("fill_admission_form"));
            tvAdmissionForm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!fromWhere.equalsIgnoreCase("view")) {
                        Intent intent = new Intent(ActivityIntroduction.this, ActivityEnquiryForm.class);
                        intent.putExtra("user_id", sharedPreferences.getString("user_user_id", ""));
                        intent.putExtra("mobile", sharedPreferences.getString("contact", ""));
                        intent.putExtra("country_code", sharedPreferences.getString("country_code", ""));
                        intent.putExtra("client_user_id", client_user_id);
                        startActivity(intent);
                    }
                }
            });
            admission_form_filled = (String) mapArrayListFeature.get("admission_form_filled");
            if (admission_form_filled.equalsIgnoreCase("true")) {
                tvAdmissionForm.setText(getLabel("already_filled_admission_form"));
                tvAdmissionForm.setTextColor(getResources().getColor(R.color.black));
                tvAdmissionForm.setBackground(null);
                tvAdmissionForm.setClickable(false);
            }


        }
        // Appending at the end of ll_main is what makes the on-screen order follow featureOrder.
        ll_main.addView(feature_layout);
    }

    /**
     * Runs only when "is_social" is the text "true", which it must be present to compare. In that
     * case each icon is shown just when its link is non-empty. Click listeners are set on all
     * seven views, but hidden ones cannot be tapped. Any other value hides the whole section.
     */
    public void loadConnectWithUs(View feature_layout) {
        LinearLayout ll_feature = feature_layout.findViewById(R.id.ll_feature);
        String is_social = (String) mapArrayListFeature.get("is_social");
        if (is_social.equalsIgnoreCase("true")) {
            ll_feature.setVisibility(View.VISIBLE);
            instagram_link = (String) mapArrayListFeature.get("instagram_link");
            whatsapp_link = (String) mapArrayListFeature.get("whatsapp_link");
            facebook_link = (String) mapArrayListFeature.get("facebook_link");
            youtube_link = (String) mapArrayListFeature.get("youtube_link");
            telegram_link = (String) mapArrayListFeature.get("telegram_link");
            linkedIn_link = (String) mapArrayListFeature.get("linkedin_link");
            other_link = (String) mapArrayListFeature.get("other_link");
            ImageView instagram = feature_layout.findViewById(R.id.instagram);
            ImageView whatsapp = feature_layout.findViewById(R.id.whatsapp);
            ImageView facebook = feature_layout.findViewById(R.id.facebook);
            ImageView youtube = feature_layout.findViewById(R.id.youtube);
            ImageView telegram = feature_layout.findViewById(R.id.telegram);
            ImageView linkedin = feature_layout.findViewById(R.id.linkedin);
            RelativeLayout rl_other_link = feature_layout.findViewById(R.id.rl_other_link);
            if (instagram_link != null && !instagram_link.equals("")) {
                instagram.setVisibility(View.VISIBLE);
            }
            if (whatsapp_link != null && !whatsapp_link.equals("")) {
                whatsapp.setVisibility(View.VISIBLE);
            }
            if (facebook_link != null && !facebook_link.equals("")) {
                facebook.setVisibility(View.VISIBLE);
            }
            if (youtube_link != null && !youtube_link.equals("")) {
                youtube.setVisibility(View.VISIBLE);
            }
            if (telegram_link != null && !telegram_link.equals("")) {
                telegram.setVisibility(View.VISIBLE);
            }
            if (linkedIn_link != null && !linkedIn_link.equals("")) {
                linkedin.setVisibility(View.VISIBLE);
            }
            if (other_link != null && !other_link.equals("")) {
                rl_other_link.setVisibility(View.VISIBLE);
            }
            setConnectWithUsLinkClick(instagram, instagram_link);
            setConnectWithUsLinkClick(whatsapp, whatsapp_link);
            setConnectWithUsLinkClick(facebook, facebook_link);
            setConnectWithUsLinkClick(youtube, youtube_link);
            setConnectWithUsLinkClick(telegram, telegram_link);
            setConnectWithUsLinkClick(linkedin, linkedIn_link);
            setConnectWithUsLinkClick(rl_other_link, other_link);
        } else {
            ll_feature.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the link with an ACTION_VIEW intent in the browsable category. Any exception, such as
     * no installed app handling the link, is caught and shown as a toast instead of ending the
     * activity.
     */
    public void setConnectWithUsLinkClick(View linkView, final String link) {
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    i.setData(Uri.parse(link));
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(ActivityIntroduction.this, "There is problem in  opening the url", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A layout manager used only for the poster carousel. It changes nothing but the speed of
     * smooth scrolls, so programmatic moves between posters finish quickly. It is an inner class,
     * so each instance holds a reference to this activity.
     */
    public class SpeedyLinearLayoutManager extends LinearLayoutManager {
        private static final float MILLISECONDS_PER_INCH = 100f;

        public SpeedyLinearLayoutManager(Context context) {
            super(context);
        }

        public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * Builds a fresh scroller for each request, sets the target position and starts it. Calls
         * such as rv.smoothScrollToPosition in the poster timer end up here.
         */
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            LinearSmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(recyclerView.getContext()) {
                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            return super.computeScrollVectorForPosition(targetPosition);
                        }

                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // Returns milliseconds per pixel. For example, at 440 dpi this gives
                            // 100 / 440 ≈ 0.227 ms per pixel, so a 1080-pixel move takes about 246
                            // ms.
                            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                        }
                    };

            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }

    /**
     * An empty list hides the whole section. Posters use AdapterClientAd with the fast horizontal
     * manager. Star performers and testimonials use AdapterClientResult with a plain horizontal
     * manager. The list must not be null, since its size is read first.
     */
    public void loadPosters(final ArrayList<Map> arrayList_posters, String feature_key, View feature_layout, Map feature_map) {
        LinearLayout ll_feature = feature_layout.findViewById(R.id.ll_feature);
        if (arrayList_posters.size() != 0) {
            ll_feature.setVisibility(View.VISIBLE);
            final RecyclerView rv = feature_layout.findViewById(R.id.rv);
            LinearLayoutManager linearLayoutManager;
            if (feature_key.equalsIgnoreCase("posters")) {
                rv.setAdapter(new AdapterClientAd(ActivityIntroduction.this, arrayList_posters));
                linearLayoutManager = new SpeedyLinearLayoutManager(ActivityIntroduction.this, LinearLayoutManager.HORIZONTAL, false);
            } else {
                AdapterClientResult adapter = new AdapterClientResult(ActivityIntroduction.this, arrayList_posters);
                linearLayoutManager = new LinearLayoutManager(ActivityIntroduction.this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv.setAdapter(adapter);
            }
            rv.setLayoutManager(linearLayoutManager);
            TextView tv_feature_name = feature_layout.findViewById(R.id.tv_feature_name);
            TextView tv_feature_description = feature_layout.findViewById(R.id.tv_feature_description);
            tv_feature_name.setText(Html.fromHtml((String) feature_map.get("client_feature_name")));
            // TextUtils.isEmpty treats both null and "" as empty, so a missing description hides
            // the view instead of showing blank text.
            if (TextUtils.isEmpty((String) feature_map.get("description")))
                tv_feature_description.setVisibility(View.GONE);
            else
                tv_feature_description.setText((String) feature_map.get("description"));

            // Posters hide the title and description. PagerSnapHelper makes each swipe or scroll
            // settle with one poster centred.
            if (feature_key.equalsIgnoreCase("posters")) {
                tv_feature_name.setVisibility(View.GONE);
                tv_feature_description.setVisibility(View.GONE);
                PagerSnapHelper snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(rv);
                final LinearLayoutManager finalLinearLayoutManager = linearLayoutManager;
                final Handler handler = new Handler();
                // auto-scroll the posters every 5 seconds, wrapping back to the first one
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        // The modulo keeps the index inside the list. For example, with 4 posters
                        // a last visible index of 3 scrolls back to 0, and index 1 scrolls to 2.
                        // Before the first layout the manager returns -1, and -1 % 4 is -1 in
                        // Java, so the scroll goes to 0.
                        int i = finalLinearLayoutManager.findLastVisibleItemPosition() % arrayList_posters.size();
                        if (i == arrayList_posters.size() - 1) {
                            rv.smoothScrollToPosition(0);
                        } else {
                            rv.smoothScrollToPosition(i + 1);
                        }
                        // The runnable schedules itself again on every run until this activity is
                        // destroyed. The first run after that ends the loop and lets rv and the
                        // activity go.
                        handler.postDelayed(this, 5000);
                    }
                }, 5000);
            }
        } else {
            ll_feature.setVisibility(View.GONE);
        }
    }

    /**
     * Fills name and description as HTML and loads the icon with Picasso. Every card except
     * attendance, share and admissionForm also gets a left-to-right gradient from "start_colour"
     * to "end_colour". Color.parseColor needs forms like "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException on anything else.
     */
    public void setFeatureDetails(View feature_layout, final Map feature_map, final String feature_key) {
        TextView tv_feature_name = feature_layout.findViewById(R.id.tv_feature_name);
        TextView tv_feature_description = feature_layout.findViewById(R.id.tv_feature_description);
        ImageView iv_feature = feature_layout.findViewById(R.id.iv_feature);
        tv_feature_name.setText(Html.fromHtml((String) feature_map.get("client_feature_name")));
        tv_feature_description.setText(Html.fromHtml((String) feature_map.get("description")));
        PicassoProvider.get().load((String) feature_map.get("feature_icon")).into(iv_feature);
        if (!feature_key.equalsIgnoreCase("attendance") && !feature_key.equalsIgnoreCase("share")
                && !feature_key.equalsIgnoreCase("admissionForm")) {
            LinearLayout ll_feature = feature_layout.findViewById(R.id.ll_feature);
            int startColour = Color.parseColor((String) feature_map.get("start_colour"));
            int endColour = Color.parseColor((String) feature_map.get("end_colour"));
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColour, endColour});
            gd.setCornerRadius(0f);
            ll_feature.setBackground(gd);
        }
    }

    /**
     * One listener covers the whole card and branches on the key. Role "1.0" gets the student
     * screens for courses, fees, analysis and videos, and other roles get the teacher or admin
     * screens. The notice board opens only outside skip and view. Keys with no branch, such as
     * "share", do nothing when the card is tapped.
     */
    public void setFeatureOnClick(View feature_layout, final String feature_key) {
        feature_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feature_key.equalsIgnoreCase("sentAssignments")) {
                    Intent intent = new Intent(ActivityIntroduction.this, ActivityMyAssignments.class);
                    startActivity(intent);
                } else if (feature_key.equalsIgnoreCase("noticeBoard")) {
                    if (!fromWhere.equalsIgnoreCase("skip") && !fromWhere.equalsIgnoreCase("view")) {
                        Intent intent = new Intent(ActivityIntroduction.this, ActivityNoticeBoard.class);
                        startActivity(intent);
                    }
                } else if (feature_key.equalsIgnoreCase("displayPage")) {
                    Intent intent = new Intent(ActivityIntroduction.this, ActivityMyDisplayPage.class);
                    startActivity(intent);
                } else if (feature_key.equalsIgnoreCase("courses")) {
                    if (role_role_id.equals("1.0")) {
                        Intent intent = new Intent(ActivityIntroduction.this, ActivityStudentCourseList.class);
                        intent.putExtra("fromWhere", "student");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ActivityIntroduction.this, ActivityCreateCourse.class);
                        startActivity(intent);
                    }
                } else if (feature_key.equalsIgnoreCase("fees")) {
                    if (role_role_id.equalsIgnoreCase("1.0")) {
                        Intent intent = new Intent(ActivityIntroduction.this, ActivityStudentFees.class);
                        intent.putExtra("fromWhere", "student");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ActivityIntroduction.this, ActivityFeesAdmin.class);
                        startActivity(intent);
                    }
                } else if (feature_key.equalsIgnoreCase("crm")) {
                    Intent intent = new Intent(ActivityIntroduction.this, ActivityCRMAdmissionAndInquiry.class);
                    startActivity(intent);
                } else if (feature_key.equalsIgnoreCase("liveClasses")) {
                    // onRequestPermissionsResult below opens the stream once code 555 is granted.
                    String[] PERMISSIONS = {android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO};
                    // Both camera and microphone must already be granted to open the stream at
                    // once. Otherwise the request with code 555 runs, and the screen opens from
                    // onRequestPermissionsResult instead.
                    if (hasPermissions(getApplicationContext(), PERMISSIONS)) {
                        Intent intent = new Intent(ActivityIntroduction.this, FragmentLiveStream2.class);
                        if (role_role_id.equals("1.0")) {
                            intent.putExtra("fromWhere", "student");
                        } else {
                            intent.putExtra("fromWhere", "teacher");
                        }
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(ActivityIntroduction.this, PERMISSIONS, 555);
                    }
                } else if (feature_key.equalsIgnoreCase("studyBin")) {
                    Intent intent = new Intent(ActivityIntroduction.this, StudyBinCopy.class);
                    intent.putExtra("folder_id", "homepage");
                    startActivity(intent);
                } else if (feature_key.equalsIgnoreCase("admission")) {
                    Intent intent = new Intent(ActivityIntroduction.this, ActivityAdmission.class);
                    startActivity(intent);
                } else if (feature_key.equalsIgnoreCase("analysis")) {
                    if (role_role_id.equals("1.0")) {
                        Intent intent = new Intent(ActivityIntroduction.this, ActivityIndividualStudentAnalysis.class);
                        intent.putExtra("fromWhere", "student");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ActivityIntroduction.this, ActivityAnalysis.class);
                        startActivity(intent);
                    }
                } else if (feature_key.equalsIgnoreCase("offlineAssignment")) {
                    Intent intent = new Intent(ActivityIntroduction.this, ActivityOfflineAssignment.class);
                    startActivity(intent);
                } else if (feature_key.equalsIgnoreCase("videos")) {
                    if (role_role_id.equals("1.0")) {
                        Intent intent = new Intent(ActivityIntroduction.this, ActivityVideoStudent.class);
                        intent.putExtra("fromWhere", "video");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ActivityIntroduction.this, ActivityVideoTeacher.class);
                        startActivity(intent);
                    }
                } else if (feature_key.equalsIgnoreCase("attendance")) {
                    Intent intent = new Intent(ActivityIntroduction.this, ActivityAttendanceBatchList.class);
                    startActivity(intent);
                } else if (feature_key.equalsIgnoreCase("onlineAssignment")) {
                    Intent intent = new Intent(ActivityIntroduction.this, ActivityStudentHomework.class);
                    startActivity(intent);
                } else if (feature_key.equalsIgnoreCase("studentsCorner")) {
                    Intent intent = new Intent(ActivityIntroduction.this, ActivityStudentsCorner.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Creates apiService and sharedPreferences before anything else uses them. It reads the
     * session values, using each key name as its default, and finds the list views used by
     * setLiveTest, setHomeworkTest and getDynamicCards.
     */
    public void init() {
        apiService = retroClient.getApiService(this);
        sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        first_name = sharedPreferences.getString("first_name", "first_name");
        last_name = sharedPreferences.getString("last_name", "last_name");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");
        isTeacher = sharedPreferences.getString("isTeacher", "isTeacher");
        isParent = sharedPreferences.getString("isParent", "isParent");
        username = sharedPreferences.getString("username", "username");
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        profile_image = sharedPreferences.getString("profile_image", "profile_image");
        token = sharedPreferences.getString("token", "token");
        progressDialog = new ProgressDialog(this);
        rvLiveList = findViewById(R.id.rvLiveList);
        rvHomeworkList = findViewById(R.id.rvHomeworkList);
        rvHomeList = findViewById(R.id.rvHomeList);
        client_tag = findViewById(R.id.client_tag);
        ll_powered_by_ingenium = findViewById(R.id.ll_powered_by_ingenium);
        TextView tv_powered_by = findViewById(R.id.tv_powered_by);
        tv_powered_by.setText(getLabel("powered_by"));
    }

    /**
     * Asks Play for update info and starts an immediate update only when one is available and that
     * type is allowed, using request code 56. onActivityResult calls this again whenever that flow
     * ends without RESULT_OK, so the check repeats until the update is taken.
     */
    public void checkForAppUpdate() {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        final Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new com.google.android.play.core.tasks.OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, ActivityIntroduction.this, 56);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Found in init. They are used only by the live test, homework and dynamic card helpers.
     */
    RecyclerView rvLiveList, rvHomeworkList, rvHomeList;

    /**
     * Checks the connection first, then loads recent tests for client_user_id. It copies them into
     * a new list and appends one blank Result, so the adapter has one more item than the server
     * sent.
     */
    private void getLiveTest() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            new RetroClient().getApiService(mContext).getRecentTestOfStudent(client_user_id).enqueue(new Callback<LiveTestResponse>() {
                @Override
                public void onResponse(Call<LiveTestResponse> call, Response<LiveTestResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        List<Result> resultList = new ArrayList<>();
                        if (resultList.size() > 0) {
                            resultList.clear();
                        }
                        resultList.addAll(response.body().getResult());
                        resultList.add(new Result());
                        setLiveTest(resultList);
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<LiveTestResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * The "test" type given to the adapter comes back through onItemClick, which opens the full
     * test list. This activity is registered with both of the adapter's listener setters.
     */
    private void setLiveTest(List<Result> resultList) {
        rvLiveList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        LiveTestAdapter liveTestAdapter = new LiveTestAdapter(mContext, resultList, "test");
        rvLiveList.setAdapter(liveTestAdapter);
        liveTestAdapter.setClickListener(this);
        liveTestAdapter.setClickListeners(this);
    }

    /**
     * Same as setLiveTest, but with the "homework" type, which makes onItemClick open the homework
     * list.
     */
    private void setHomeworkTest(List<Result> resultList) {
        rvHomeworkList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        LiveTestAdapter liveTestAdapter = new LiveTestAdapter(mContext, resultList, "homework");
        rvHomeworkList.setAdapter(liveTestAdapter);
        liveTestAdapter.setClickListener(this);
        liveTestAdapter.setClickListeners(this);
    }


    /**
     * Loads the server-defined cards into a vertical list in rvHomeList. The response result must
     * contain a card list, since it is read without a null check.
     */
    private void getDynamicCards() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            new RetroClient().getApiService(mContext).getDynamicCards().enqueue(new Callback<DynamicCardResponse>() {
                @Override
                public void onResponse(Call<DynamicCardResponse> call, Response<DynamicCardResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        List<Card> resultList = new ArrayList<>();
                        if (resultList.size() > 0) {
                            resultList.clear();
                        }
                        resultList.addAll(response.body().getResult().getCard());
                        rvHomeList.setLayoutManager(new LinearLayoutManager(mContext));
                        DynamicCardAdapter cardAdapter = new DynamicCardAdapter(mContext, resultList);
                        rvHomeList.setAdapter(cardAdapter);
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<DynamicCardResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Set to true by any answer from the recent-course request and cleared in showFeatures. Course
     * cards built in the same pass then reuse the lists instead of requesting again.
     */
    boolean hasCourseData;
    /**
     * Holds [blank, assigned courses…, blank]. subscribeList holds [subscribed courses…, blank].
     * onItemClick depends on these blank positions to tell real courses from the edge items.
     */
    private ArrayList<AssignedCourse> list = new ArrayList();
    private ArrayList<SubscribedCourse> subscribeList = new ArrayList();

    /**
     * One request fills both lists, but only the list for the calling key is shown. For example,
     * two assigned courses make list size 4, which is above 2, so the "courses" card shows them.
     * If both card types are built before any answer arrives, each one makes its own request.
     */
    private void callRecentCourseListApi(final RecyclerView rvCourseList, final RecyclerView rvSubscribedCourseList, final TextView tvMyCourse, final String feature_key) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            new RetroClient().getApiService(mContext).getRecentCourses(client_user_id).enqueue(new Callback<RecentCourseResponse>() {
                @Override
                public void onResponse(Call<RecentCourseResponse> call, Response<RecentCourseResponse> response) {
                    hasCourseData = true;
                    if (response.isSuccessful() && response.body() != null) {
                        if (list.size() > 0) {
                            list.clear();
                        }
                        // empty entries at both ends of the assigned course list
                        list.add(new AssignedCourse());
                        list.addAll(response.body().getResult().getAssignedCourses());
                        list.add(new AssignedCourse());

                        if (subscribeList.size() > 0) {
                            subscribeList.clear();
                        }
                        subscribeList.addAll(response.body().getResult().getSubscribedCourses());
                        subscribeList.add(new SubscribedCourse());
                        if (feature_key.equalsIgnoreCase("courses")) {
                            if (list.size() > 2) {
                                rvCourseList.setVisibility(View.VISIBLE);
                                setAssignedCourse(list, rvCourseList);
                            } else {
                                rvCourseList.setVisibility(View.GONE);
                            }
                        } else if (feature_key.equalsIgnoreCase("myCourses")) {
                            if (subscribeList.size() > 1) {
                                tvMyCourse.setVisibility(View.VISIBLE);
                                rvSubscribedCourseList.setVisibility(View.VISIBLE);
                                setSubscribedCourse(subscribeList, rvSubscribedCourseList);
                            } else {
                                tvMyCourse.setVisibility(View.GONE);
                                rvSubscribedCourseList.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<RecentCourseResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Shows the assigned list horizontally and routes item clicks to onItemClick, which skips the
     * leading blank entry.
     */
    private void setAssignedCourse(ArrayList<AssignedCourse> courseList, RecyclerView rvCourseList) {
        rvCourseList.setVisibility(View.VISIBLE);
        rvCourseList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        CourseSubscribeAdapter assignedCourseAdapter = new CourseSubscribeAdapter(mContext, courseList);
        rvCourseList.setAdapter(assignedCourseAdapter);
        assignedCourseAdapter.setClickListener(this);
    }

    /**
     * Shows the subscribed list horizontally. Taps reach onItemClick, which the adapter is
     * expected to call with type "subscribed" for this list.
     */
    private void setSubscribedCourse(ArrayList<SubscribedCourse> courseList, RecyclerView rvSubscribedCourseList) {
        rvSubscribedCourseList.setVisibility(View.VISIBLE);
        rvSubscribedCourseList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        StudentCourseHorizontalListAdapter subscribedCourseAdapter = new StudentCourseHorizontalListAdapter(mContext, courseList);
        rvSubscribedCourseList.setAdapter(subscribedCourseAdapter);
        subscribedCourseAdapter.setClickListener(this);
    }

    /**
     * Shows a full custom dialog with a fixed welcome text. OK dismisses it, and touching outside
     * does not. Any exception while building it is only printed.
     */
    private void openDialog() {
        try {
            final Dialog dialog = new Dialog(ActivityIntroduction.this, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_msg);
            AppCompatTextView tvHeading = dialog.findViewById(R.id.tvHeading);
            tvHeading.setText("Welcome, Thank you for completing the sign-up process. Enjoy the learning!");
            AppCompatButton btnOk = dialog.findViewById(R.id.btnOk);
            btnOk.setOnClickListener((view) -> dialog.dismiss());
            dialog.show();
            dialog.setOnDismissListener((dialog1) -> {

            });
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one inflated row per notice to ll_notices. An empty list leaves ll_notices as the
     * layout defines it.
     */
    public void loadNotice(final ArrayList<Map> arrayListNotice, View feature_layout) {
        LinearLayout ll_notices = feature_layout.findViewById(R.id.ll_notices);
        if (arrayListNotice.size() != 0) {
            ll_notices.setVisibility(View.VISIBLE);
            for (int i = 0; i < arrayListNotice.size(); i++) {
                View notice_layout = LayoutInflater.from(ActivityIntroduction.this).inflate(R.layout.adapter_object_notice, ll_notices, false);
                addSingleNotice(arrayListNotice.get(i), notice_layout);
                ll_notices.addView(notice_layout);
            }

        }
    }


    /**
     * Builds a heading that names the sender and the recipients, with names in semibold and
     * linking words in regular. "sent_array" must hold at least one entry, because the first
     * recipient is always read. A recipient named "Everyone" (in any case) is replaced by the
     * notice_everyone label.
     */
    public void addSingleNotice(final Map forum, View notice_layout) {
        TextView tv_notice_text = notice_layout.findViewById(R.id.tv_notice_text);
        TextView tv_notice_title = notice_layout.findViewById(R.id.tv_notice_title);
        TextView tv_date = notice_layout.findViewById(R.id.tv_date);
        CircleImageView profile_image = notice_layout.findViewById(R.id.profile_image);
        tv_notice_title.setText(forum.get("first_name") + " " + forum.get("last_name"));

        final ArrayList<Map> arrayListSentTo = (ArrayList<Map>) forum.get("sent_array");
        String full_name = forum.get("first_name") + " " + forum.get("last_name");
        String firstName = String.valueOf(arrayListSentTo.get(0).get("name")).trim();
        String to_notice = getLabel("to_notice");
        String and = getLabel("and");
        String others = getLabel("others");
        String notice_everyone = getLabel("notice_everyone");
        String notice_sent_to = getLabel("notice_sent_to");
        Typeface namefont = Typeface.createFromAsset(getAssets(), "font/montserrat_semibold.ttf");
        Typeface normaltextfont = Typeface.createFromAsset(getAssets(), "font/montserrat_regular.ttf");
        if (arrayListSentTo.size() == 1) {
            SpannableStringBuilder spannableStringBuilder;
            if (firstName.equalsIgnoreCase("Everyone")) {
                spannableStringBuilder = new SpannableStringBuilder(full_name + to_notice + notice_everyone + notice_sent_to);
            } else {
                spannableStringBuilder = new SpannableStringBuilder(full_name + to_notice + firstName + notice_sent_to);
            }
            CustomTypefaceSpan typefaceFullName = new CustomTypefaceSpan("", namefont);
            CustomTypefaceSpan typefaceToNotice = new CustomTypefaceSpan("", normaltextfont);
            CustomTypefaceSpan typefaceFirstNameTo = new CustomTypefaceSpan("", namefont);
            CustomTypefaceSpan typefaceSentTo = new CustomTypefaceSpan("", normaltextfont);

            // For example, with a name of 8 characters, to_notice of 4, a recipient of 5 and
            // notice_sent_to of 6 (23 in all): semibold 0–8, regular 9–12, semibold 12–17, regular
            // 17–23. Index 8, right after the name, gets no span of its own.
            spannableStringBuilder.setSpan(typefaceFullName, 0, full_name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(typefaceToNotice, full_name.length() + 1, full_name.length() + to_notice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(typefaceFirstNameTo, full_name.length() + to_notice.length(), spannableStringBuilder.length() - notice_sent_to.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(typefaceSentTo, spannableStringBuilder.length() - notice_sent_to.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            tv_notice_title.setText(spannableStringBuilder);
        } else if (arrayListSentTo.size() >= 2) {
            // With two or more recipients, the count after "and" is size − 1. For example, three
            // recipients show the first name, then "2" and the others label. Tapping this heading
            // opens ActivityNoticeSentTo with the full recipient list.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(full_name + to_notice + firstName + and + (arrayListSentTo.size() - 1) + others + notice_sent_to);
            spannableStringBuilder.setSpan(new CustomTypefaceSpan("", namefont), 0, full_name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new CustomTypefaceSpan("", normaltextfont), full_name.length() + 1, full_name.length() + to_notice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new CustomTypefaceSpan("", namefont), full_name.length() + to_notice.length(), full_name.length() + to_notice.length() + firstName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new CustomTypefaceSpan("", normaltextfont), full_name.length() + to_notice.length() + firstName.length(), full_name.length() + to_notice.length() + firstName.length() + and.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new CustomTypefaceSpan("", namefont), full_name.length() + to_notice.length() + firstName.length() + and.length(), spannableStringBuilder.length() - notice_sent_to.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new CustomTypefaceSpan("", normaltextfont), spannableStringBuilder.length() - notice_sent_to.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_notice_title.setText(spannableStringBuilder);
            tv_notice_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ActivityIntroduction.this, ActivityNoticeSentTo.class);
                    intent.putExtra("arrayListSentTo", arrayListSentTo);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }
        // "time_of_notice" arrives as a numeric string, and Long.parseLong throws on anything
        // else. The parsed value goes to Utility for display formatting.
        long time_of_notice = Long.parseLong((String) forum.get("time_of_notice"));
        tv_notice_text.setText((String) forum.get("notice_text"));
        tv_notice_text.setEnabled(false);
        tv_notice_text.setEnabled(true);
        tv_date.setText(Utility.getDateCurrentTimeZone(getApplicationContext(), time_of_notice));
        try {
            // The avatar bypasses the disk cache on each load, so a changed picture appears the
            // next time the card is built. Null or empty keeps the layout's default image.
            if ((String) forum.get("profile_image") != null && !((String) forum.get("profile_image")).equalsIgnoreCase("")) {
                PicassoProvider.get()
                        .load((String) forum.get("profile_image"))
                        .placeholder(R.drawable.profile_male)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .error(R.drawable.profile_male)
                        .into(profile_image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A fresh key is fetched before rendering any video. A failed call or an error status renders
     * nothing.
     */
    public void loadVideo(final ArrayList<Map> arrayListVideo, View feature_layout) {
        // The key request is made only when the list has videos. Every row gets the same key,
        // which showVideo passes on to the player.
        final LinearLayout ll_videos = feature_layout.findViewById(R.id.ll_videos);
        if (arrayListVideo.size() != 0) {
            Call<SignUpResponse> call = apiService.getGCPCredentials();
            call.enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    String KEY = (String) Objects.requireNonNull(response.body()).getResult().get("key");
                    ll_videos.setVisibility(View.VISIBLE);
                    for (int i = 0; i < arrayListVideo.size(); i++) {
                        View video_layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_object_video, ll_videos, false);
                        TextView tv_video_title = video_layout.findViewById(R.id.tv_video_title);
                        LinearLayout ll_object = video_layout.findViewById(R.id.ll_object);
                        ImageView video_thumbnail_image_view = video_layout.findViewById(R.id.video_thumbnail_image_view);
                        Map hashMap = arrayListVideo.get(i);
                        String video_link = (String) hashMap.get("video_link");
                        String video_name = (String) hashMap.get("video_name");
                        String video_thumbnail = (String) hashMap.get("video_thumbnail");
                        // The id arrives as a Double, so String.valueOf gives text such as "42.0",
                        // not "42". The player receives it in that form.
                        String video_id_database = String.valueOf((Double) hashMap.get("video_id"));
                        tv_video_title.setText(video_name);
                        showVideo(KEY, video_link, ll_object, video_thumbnail_image_view, video_id_database, video_thumbnail);
                        ll_videos.addView(video_layout);
                    }
                }

                @Override
                public void onFailure(Call<SignUpResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Stores the returned key under "YOUTUBE_KEY" in "Mydata". HTTP errors, empty bodies and
     * failures leave any saved key unchanged.
     */
    public void getGCPCredentials() {
        Call<SignUpResponse> call = apiService.getGCPCredentials();
        call.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                String KEY = (String) Objects.requireNonNull(response.body()).getResult().get("key");
                SharedPreferences.Editor editor = getSharedPreferences("Mydata", MODE_PRIVATE).edit();
                editor.putString("YOUTUBE_KEY", KEY);
                editor.apply();
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Loads the video list from the backend and passes it, with each entry's "video_link" and
     * "video_id", to fetchVideoDetails.
     */
    public void getAllVideos() {
        Call<ClassSubjectResponse> call = apiService.getAllVideos();
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                ArrayList<Map> arrayVideoIds = response.body().getResult();
                fetchVideoDetails("", arrayVideoIds);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Starts one "snippet" request to the YouTube Data API service for each video link, all at
     * once. The counter lives in a one-element array so the anonymous callbacks can update it.
     * Retrofit on Android delivers callbacks on the main thread, so the increments never run at
     * the same time. Results go into arrayListMap in arrival order, not input order.
     */
    public void fetchVideoDetails(final String KEY, ArrayList<Map> arrayVideoIds) {
        final ArrayList<Map> arrayListMap = new ArrayList<>();
        final int[] answered = {0};
        ApiService youTubeApiService = retroClient.getYouTubeApiService();
        for (int i = 0; i < arrayVideoIds.size(); i++) {
            final int finalI = i;
            Call<ResponseYouTubeDetails> call = youTubeApiService.getDetailOfVideo(KEY, "snippet", (String) arrayVideoIds.get(i).get("video_link"));
            call.enqueue(new Callback<ResponseYouTubeDetails>() {
                @Override
                public void onResponse(Call<ResponseYouTubeDetails> call, Response<ResponseYouTubeDetails> response) {
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    // A successful answer with no items adds nothing for that video, but it still
                    // counts toward the total below.
                    ArrayList<Map> arrayList = response.body().getItems();
                    if (arrayList.size() != 0) {
                        Map mapSnippet = (Map) arrayList.get(0).get("snippet");
                        String video_name = (String) mapSnippet.get("title");
                        Map mapThumbnails = (Map) mapSnippet.get("thumbnails");
                        // This takes the "medium" thumbnail entry.
                        Map mapMedium = (Map) mapThumbnails.get("medium");
                        String video_thumbnail = (String) mapMedium.get("url");
                        Map map = new HashMap();
                        map.put("video_name", video_name);
                        map.put("video_thumbnail", video_thumbnail);
                        // The id is taken from the input entry at the same index, so each detail
                        // map stays paired with its own database id even though answers arrive out
                        // of order.
                        map.put("video_id", String.valueOf((Double) arrayVideoIds.get(finalI).get("video_id")));
                        arrayListMap.add(map);

                    }
                    // This fires once every call has answered, in whatever order they arrive.
                    // A call that fails or answers with an error is not counted, so then
                    // updateAllVideoDetails is not called.
                    if (++answered[0] == arrayVideoIds.size()) {
                        updateAllVideoDetails(arrayListMap);
                    }
                }

                @Override
                public void onFailure(Call<ResponseYouTubeDetails> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Shows the collected list in a toast, sends it as one Gson JSON array to addVideoDetails, and
     * shows "DONE" when the server answers success 1.0.
     */
    public void updateAllVideoDetails(ArrayList<Map> arrayListMap) {
        Toast.makeText(ActivityIntroduction.this, arrayListMap.toString(), Toast.LENGTH_SHORT).show();
        String json = new Gson().toJson(arrayListMap);
        Call<SignUpAfterOtpResponse> call = apiService.addVideoDetails(json);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1.0) {
                    Toast.makeText(getApplicationContext(), "DONE", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Loads the thumbnail only when a URL is present, using the YouTube placeholder while loading
     * and on error. The click reads "youtube_method" at tap time. "webview" opens
     * ActivityBBBStream with a player address built by appending the link. "android", and any
     * other value including the default "youtube_method", opens PlayYouTubeVideo with the link,
     * the key and the database id under two extra names.
     */
    public void showVideo(final String KEY, final String video_link, LinearLayout ll_object, ImageView video_thumbnail_image_view, final String video_id_database, String video_thumbnail) {
        if (video_thumbnail != null && !video_thumbnail.equalsIgnoreCase("")) {
            PicassoProvider.get()
                    .load(video_thumbnail)
                    .placeholder(R.drawable.placeholder_youtube_thumbnail)
                    .error(R.drawable.placeholder_youtube_thumbnail)
                    .into(video_thumbnail_image_view);
        }
        ll_object.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
                String youtubeMethod = sharedPreferences.getString("youtube_method", "youtube_method");
                if (youtubeMethod.equalsIgnoreCase("android")) {
                    Intent i = new Intent(ActivityIntroduction.this, PlayYouTubeVideo.class);
                    i.putExtra("videoId", video_link);
                    i.putExtra("video_id_database", video_id_database);
                    i.putExtra("KEY", KEY);
                    i.putExtra("videoIdDb", video_id_database);
                    i.putExtra("chat_allowed", "true");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else if (youtubeMethod.equalsIgnoreCase("webview")) {
                    Intent i = new Intent(ActivityIntroduction.this, ActivityBBBStream.class);
                    i.putExtra("serverUrl", "http://video-player.example/videoplayer/" + video_link);
                    i.putExtra("type", "youtube");
                    startActivity(i);
                } else {
                    Intent i = new Intent(ActivityIntroduction.this, PlayYouTubeVideo.class);
                    i.putExtra("videoId", video_link);
                    i.putExtra("video_id_database", video_id_database);
                    i.putExtra("KEY", KEY);
                    i.putExtra("videoIdDb", video_id_database);
                    i.putExtra("chat_allowed", "true");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * An empty list hides the section. Otherwise it adds one row per batch that opens
     * ActivityAttendance. The row passes "client_batch_id" through toString, so a numeric 7
     * arrives as "7.0".
     */
    public void loadAttendance(ArrayList<Map> arrayListAttendance, View feature_layout) {
        LinearLayout ll_attendance = feature_layout.findViewById(R.id.ll_attendance);
        if (arrayListAttendance.size() == 0) {
            ll_attendance.setVisibility(View.GONE);
        } else {
            ll_attendance.setVisibility(View.VISIBLE);
            LinearLayout ll_recent_attendance = feature_layout.findViewById(R.id.ll_recent_attendance);
            for (int i = 0; i < arrayListAttendance.size(); i++) {
                View attendance_layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.recent_attendance_object, ll_recent_attendance, false);
                LinearLayout ll_batch = attendance_layout.findViewById(R.id.ll_batch);
                TextView tv_name = attendance_layout.findViewById(R.id.tv_name);
                CircleImageView profile_image = attendance_layout.findViewById(R.id.profile_image);
                final Map attendance_batch = arrayListAttendance.get(i);
                tv_name.setText((String) attendance_batch.get("batch_name"));
                try {
                    if ((String) attendance_batch.get("profile_image") != null && !((String) attendance_batch.get("profile_image")).equalsIgnoreCase("")) {
                        PicassoProvider.get()
                                .load((String) attendance_batch.get("profile_image"))
                                .placeholder(R.drawable.profile_male)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .error(R.drawable.profile_male)
                                .into(profile_image);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ll_batch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getApplicationContext(), ActivityAttendance.class);
                        intent.putExtra("batch_name", (String) attendance_batch.get("batch_name"));
                        intent.putExtra("client_batch_id", attendance_batch.get("client_batch_id").toString());
                        startActivity(intent);
                    }
                });
                ll_recent_attendance.addView(attendance_layout);
            }
        }
    }

    /**
     * The six counts are unboxed from Double, so all six keys must be present. Casting to int
     * drops any fraction. For example, 40 active and 5 pending students give a total of 45, with
     * bars of 40 in the accent colour and 5 in grey.
     */
    public void loadAdmission(Map mapAdmission, View feature_layout) {
        double active_students = (double) mapAdmission.get("active_students");
        double pending_students = (double) mapAdmission.get("pending_students");
        double active_teachers = (double) mapAdmission.get("active_teachers");
        double pending_teachers = (double) mapAdmission.get("pending_teachers");
        double active_admins = (double) mapAdmission.get("active_admins");
        double pending_admins = (double) mapAdmission.get("pending_admins");
        int color_accent = getAccentColor();
        int color_grey = getResources().getColor(R.color.grey);
        BarChart bar_chart_students = feature_layout.findViewById(R.id.bar_chart_students);
        BarChart bar_chart_teachers = feature_layout.findViewById(R.id.bar_chart_teachers);
        BarChart bar_chart_admins = feature_layout.findViewById(R.id.bar_chart_admins);
        TextView tv_students_count = feature_layout.findViewById(R.id.tv_students_count);
        TextView tv_teachers_count = feature_layout.findViewById(R.id.tv_teachers_count);
        TextView tv_admins_count = feature_layout.findViewById(R.id.tv_admins_count);
        setAttributesToBar(1, (int) active_students + (int) pending_students, (int) active_students, color_accent, (int) pending_students, color_grey, bar_chart_students, tv_students_count);
        setAttributesToBar(2, (int) active_teachers + (int) pending_teachers, (int) active_teachers, color_accent, (int) pending_teachers, color_grey, bar_chart_teachers, tv_teachers_count);
        setAttributesToBar(3, (int) active_admins + (int) pending_admins, (int) active_admins, color_accent, (int) pending_admins, color_grey, bar_chart_admins, tv_admins_count);

        TextView tv_add_user = feature_layout.findViewById(R.id.tv_add_user);
        tv_add_user.setText(getLabel("add_user"));
        tv_add_user.setOnClickListener(this);
        TextView tv_add_batch = feature_layout.findViewById(R.id.tv_add_batch);
        tv_add_batch.setText(getLabel("add_batch"));
        tv_add_batch.setOnClickListener(this);
    }

    /**
     * The max is the bar chart's full scale and also the shown count. Two segments are added:
     * active in color_active tagged "active", and pending in color_pending tagged "inactive". The
     * tabPosition argument is not read here.
     */
    public void setAttributesToBar(final int tabPosition, int max, int active, int color_active, int pending, int color_pending, BarChart bar_chart, TextView tv_count) {
        bar_chart.setBarMaxValue(max);
        tv_count.setText(String.valueOf(max));
        BarChartModel barChartModel1 = new BarChartModel();
        barChartModel1.setBarValue(active);
        barChartModel1.setBarColor(color_active);
        barChartModel1.setBarTag("active");
        barChartModel1.setBarText(String.valueOf(active));
        BarChartModel barChartModel2 = new BarChartModel();
        barChartModel2.setBarValue(pending);
        barChartModel2.setBarColor(color_pending);
        barChartModel2.setBarTag("inactive");
        barChartModel2.setBarText(String.valueOf(pending));
        final List<BarChartModel> barChartModels = new ArrayList<>();
        barChartModels.add(barChartModel1);
        barChartModels.add(barChartModel2);
        bar_chart.addBar(barChartModels);
    }

    /**
     * Picks a greeting from the device's local hour: 0–3 "too early", 4–11 morning, 12–15
     * afternoon and 16–23 evening, so every hour 0–23 gets one. For example, 14:30 gives hour 14,
     * the afternoon greeting. The early message puts the name after "hi", and the others put it on
     * a second line followed by the "dot" label.
     */
    public void setGreetings() {
        Calendar timeNow = Calendar.getInstance();
        int hour = timeNow.get(Calendar.HOUR_OF_DAY);
        if (hour >= 0 && hour < 4) {
            tv_greetings_message.setText(getLabel("hi") + first_name + "," + "\n" + getLabel("too_early_today"));
        } else if (hour >= 4 && hour < 12) {
            tv_greetings_message.setText(getLabel("good_morning") + "\n" + first_name + getLabel("dot"));
        } else if (hour >= 12 && hour < 16) {
            tv_greetings_message.setText(getLabel("good_afternoon") + "\n" + first_name + getLabel("dot"));
        } else if (hour >= 16 && hour < 24) {
            tv_greetings_message.setText(getLabel("good_evening") + "\n" + first_name + getLabel("dot"));
        }
    }


    /**
     * Reloads the profile image and greeting, so edits made on other screens show up on return. It
     * also restarts an immediate update that was already under way, using code 56 so
     * onActivityResult handles its result. super.onResume is called last.
     */
    @Override
    protected void onResume() {
        loadProfileImage();
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        final Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // resume an immediate update that was already started
        appUpdateInfoTask.addOnSuccessListener(new com.google.android.play.core.tasks.OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, ActivityIntroduction.this, 56);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        super.onResume();
    }

    /**
     * Reads "profile_image" and "first_name" again from the preferences before updating the
     * greeting and avatar. The try block keeps a Picasso exception from ending the activity.
     */
    public void loadProfileImage() {
        sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        this.profile_image = sharedPreferences.getString("profile_image", "profile_image");
        this.first_name = sharedPreferences.getString("first_name", "first_name");
        setGreetings();
        try {
            if (this.profile_image != null && !this.profile_image.equalsIgnoreCase("")) {
                PicassoProvider.get()
                        .load(this.profile_image)
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(iv_profile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later. This defines the
     * window in which a second press exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Screens entered through skip or view close on a single back press. Everything else needs two
     * presses.
     */
    @Override
    public void onBackPressed() {
        if (fromWhere.equalsIgnoreCase("skip") || fromWhere.equalsIgnoreCase("view"))
            finish();
        else
            doubleBackPress();
    }

    /**
     * A second press within 2 seconds finishes the activity and launches the home screen in a new
     * task, putting the app behind the launcher. The first press only shows a hint and arms the
     * flag.
     */
    public void doubleBackPress() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getLabel("info_double_click_back"), Toast.LENGTH_SHORT).show();
        new android.os.Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Handles the views that registered this activity as their listener. The profile case re-reads
     * the preferences with empty defaults, overwriting the fields and the static session values.
     * Double.parseDouble makes the three stored ids numeric, so they must hold numbers such as
     * "12" or "12.0", or a NumberFormatException is thrown.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_open_profile:
                Intent intent = new Intent(ActivityIntroduction.this, ActivityUserProfile.class);
                Map map = new HashMap();
                first_name = sharedPreferences.getString("first_name", "");
                last_name = sharedPreferences.getString("last_name", "");
                isAdmin = sharedPreferences.getString("isAdmin", "");
                isTeacher = sharedPreferences.getString("isTeacher", "");
                isParent = sharedPreferences.getString("isParent", "");
                username = sharedPreferences.getString("username", "");
                role_role_id = sharedPreferences.getString("role_role_id", "");
                client_user_id = sharedPreferences.getString("client_user_id", "");
                client_client_id = sharedPreferences.getString("client_client_id", "");
                profile_image = sharedPreferences.getString("profile_image", "");
                token = sharedPreferences.getString("token", "");
                String gender = sharedPreferences.getString("gender", "");
                String birthdate = sharedPreferences.getString("birthdate", "");
                String email = sharedPreferences.getString("email", "");
                String address = sharedPreferences.getString("address", "");
                String user_id = sharedPreferences.getString("user_id", "");
                String contact = sharedPreferences.getString("contact", "");
                String country_code = sharedPreferences.getString("country_code", "");
                sharedPreferences.getString("user_user_id", "");
                sharedPreferences.getString("pin", "");
                sharedPreferences.getString("white_list_id", "");
                sharedPreferences.getString("parent_name", "");
                sharedPreferences.getString("parent_contact", "");
                sharedPreferences.getString("parent_country_code", "");
                map.put("first_name", first_name);
                map.put("last_name", last_name);
                map.put("profile_image", profile_image);
                map.put("contact", contact);
                map.put("country_code", country_code);
                map.put("gender", gender);
                map.put("email", email);
                map.put("address", address);
                map.put("birthday", birthdate);
                map.put("username", username);
                map.put("role_id", role_role_id);
                map.put("client_client_id", Double.parseDouble(client_client_id));
                map.put("client_user_id", Double.parseDouble(client_user_id));
                map.put("user_id", Double.parseDouble(user_id));

                intent.putExtra("fromWhere", "user");
                intent.putExtra("user_map", (Serializable) map);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                break;

            case R.id.tv_add_batch:
                Intent i = new Intent(ActivityIntroduction.this, ActivityAddBatch.class);
                i.putExtra("fromWhere", "admission");
                i.putExtra("fromHomepage", "true");
                startActivity(i);
                break;

            case R.id.tv_add_user:
                Intent intent1 = new Intent(ActivityIntroduction.this, ActivityAddUser.class);
                intent1.putExtra("fromWhere", "admission");
                intent1.putExtra("fromHomepage", "true");
                startActivity(intent1);
                break;
            case R.id.tv_write_a_post:
                writeAPost();
                break;
            case R.id.tv_upload_a_video:
                // This reuses the intent variable declared in the profile case. All cases of a
                // Java switch share one scope, and the variable is assigned here before use.
                intent = new Intent(ActivityIntroduction.this, ActivityUploadVideo.class);
                intent.putExtra("fromWhere", "ActivityHomePage");
                startActivity(intent);
                break;
            case R.id.cv_chat:
                startActivity(new Intent(ActivityIntroduction.this, ActivityChatList.class));
                break;

        }
    }

    /**
     * Returns true only when both checks report PERMISSION_GRANTED.
     */
    private boolean checkPermissions() {
        int cameraResult = ActivityCompat.checkSelfPermission(this, android.Manifest.permission_group.CAMERA);
        int audioResult = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO);
        return cameraResult == PackageManager.PERMISSION_GRANTED && audioResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false at the first permission that is not granted. For example, camera granted and
     * audio denied returns false on the second check. A null context or permissions array, or an
     * empty array, returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only code 555 is handled, and results arrive in the order requested from setFeatureOnClick:
     * camera first, then audio. If both are granted, the stream opens with a role-based fromWhere.
     * If either is denied, on Android M and later, a rationale dialog can ask again. An empty
     * result, as when the request is cancelled, only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean cameraGranted = false, audioGranted = false;
        switch (requestCode) {
            case 555:
                Log.d("logloglog", "1961");
                if (grantResults.length > 0) {
                    cameraGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    audioGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    Log.d("logloglog", "1967");
                    if (cameraGranted && audioGranted) {
                        Log.d("logloglog", "1970");
                        if (role_role_id.equals("1.0")) {
                            Intent intent = new Intent(ActivityIntroduction.this, FragmentLiveStream2.class);
                            intent.putExtra("fromWhere", "student");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ActivityIntroduction.this, FragmentLiveStream2.class);
                            intent.putExtra("fromWhere", "teacher");
                            startActivity(intent);
                        }
                    } else {
                        Log.d("logloglog", "1983");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(android.Manifest.permission_group.CAMERA)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                            android.Manifest.permission_group.CAMERA, android.Manifest.permission.RECORD_AUDIO}, 555);
                                                }
                                            }
                                        });
                                return;
                            }
                        }
                    }
                } else {
                    Log.d("logloglog", "2017");
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * OK runs the given listener. Cancel has no listener and just closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Builds the post dialog inside a vertical wrapper and stores it in alert, so the close icon
     * can dismiss it. It refreshes role_role_id and client_user_id from the preferences first. The
     * send button is shown only while the trimmed text is non-empty after an edit, and the SMS
     * checkbox toggles the character counter row.
     */
    public void writeAPost() {
        alert = new AlertDialog.Builder(this).create();
        new androidx.appcompat.app.AlertDialog.Builder(this);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        View write_a_post_layout = LayoutInflater.from(this).inflate(R.layout.card_view_write_a_post, linearLayout, false);
        linearLayout.addView(write_a_post_layout);
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        final String profile_image = sharedPreferences.getString("profile_image", "profile_image");
        CircleImageView profile_image_image_view = write_a_post_layout.findViewById(R.id.profile_image);
        CheckBox cb_sms = write_a_post_layout.findViewById(R.id.cb_sms);
        try {
            if (profile_image != null && !profile_image.equalsIgnoreCase("")) {
                PicassoProvider.get()
                        .load(profile_image)
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(profile_image_image_view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EditTextCustomClass et_your_post = write_a_post_layout.findViewById(R.id.et_your_post);
        et_your_post.setHint(getLabel("write_a_post"));
        final TextView tv_et_your_post_hint = write_a_post_layout.findViewById(R.id.tv_et_your_post_hint);
        tv_et_your_post_hint.setText(getLabel("your_post"));
        TextView tv_create_post = write_a_post_layout.findViewById(R.id.tv_create_post);
        tv_create_post.setText(getLabel("create_post"));
        final TextView tv_send_notice = write_a_post_layout.findViewById(R.id.tv_send_notice);
        tv_send_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendNotice(et_your_post.getText().toString().trim(), cb_sms);
            }
        });
        final TextView tv_sms_count = write_a_post_layout.findViewById(R.id.tv_sms_count);
        final TextView tv_character_count = write_a_post_layout.findViewById(R.id.tv_character_count);
        final LinearLayout ll_character_count = write_a_post_layout.findViewById(R.id.ll_character_count);
        cb_sms.setText(getLabel("also_send_sms"));
        tv_character_count.setText(getLabel("characters") + "0");
        tv_sms_count.setText(getLabel("sms_count") + "0");
        tv_send_notice.setText(getLabel("send"));
        ImageView cancelImage = write_a_post_layout.findViewById(R.id.iv_close);
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        setEditTextHintAspects(et_your_post, getLabel("write_a_post"), tv_et_your_post_hint);
        cb_sms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_character_count.setVisibility(View.VISIBLE);
                } else {
                    ll_character_count.setVisibility(View.GONE);
                }
            }
        });
        et_your_post.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {
                    tv_send_notice.setVisibility(View.VISIBLE);
                    // Count = length / 161 + 1 with integer division. For example, 160 characters
                    // give 1, 161 give 2 and 322 give 3. Empty text shows 0.
                    int charsPerSms = 161;
                    tv_character_count.setText(getLabel("characters") + s.toString().trim().length());
                    tv_sms_count.setText(getLabel("sms_count") + (s.toString().trim().length() / charsPerSms + 1));
                } else {
                    tv_send_notice.setVisibility(View.GONE);
                    tv_character_count.setText(getLabel("characters") + "0");
                    tv_sms_count.setText(getLabel("sms_count") + "0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        alert.setView(linearLayout);
        alert.show();
    }

    /**
     * Gives the admission form button the same filled look used when the response already marks it
     * filled. tvAdmissionForm is set only when an admissionForm card has been built, so that must
     * happen before this is called.
     */
    public void changeFillAdmissionView() {
        tvAdmissionForm.setText(getLabel("already_filled_admission_form"));
        tvAdmissionForm.setTextColor(getResources().getColor(R.color.black));
        tvAdmissionForm.setBackground(null);
        tvAdmissionForm.setClickable(false);
    }

    /**
     * Passes the text to ActivityAddUser in "notice" mode, with "sendSMS" as the text "true" or
     * "false" from the checkbox. The post dialog stays open.
     */
    public void sendNotice(String post, CheckBox cb_sms) {
        Intent intent = new Intent(ActivityIntroduction.this, ActivityAddUser.class);
        intent.putExtra("fromWhere", "notice");
        intent.putExtra("fromHomepage", "true");
        if (cb_sms.isChecked()) {
            intent.putExtra("sendSMS", "true");
        } else {
            intent.putExtra("sendSMS", "false");
        }
        intent.putExtra("notice_message", post);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void requestPermissions() {
    }

    /**
     * "test" and "homework" open their full lists whatever the position. For "subscribed",
     * positions before the trailing blank open the purchased course and the last opens the course
     * list. For other types, a list of size 5 (three courses) maps 1–3 to course detail, 4 to the
     * list and 0 to nothing.
     */
    @Override
    public void onItemClick(int position, String type) {
        if (type.equalsIgnoreCase("test")) {
            Intent intent = new Intent(mContext, ActivityAllTest.class);
            startActivity(intent);
        } else if (type.equalsIgnoreCase("homework")) {
            Intent intent = new Intent(mContext, ActivityHomeworkList.class);
            startActivity(intent);
        } else if (type.equalsIgnoreCase("subscribed")) {
            if (position < subscribeList.size() - 1) {
                Intent intent = new Intent(mContext, ActivityPurchasedCourse.class);
                intent.putExtra("course_id", String.valueOf(subscribeList.get(position).getCourseId()));
                intent.putExtra("type", type);
                startActivity(intent);
            } else if (position == subscribeList.size() - 1) {
                Intent intent = new Intent(ActivityIntroduction.this, ActivityStudentCourseList.class);
                intent.putExtra("fromWhere", "student");
                intent.putExtra("type", type);
                startActivity(intent);
            }
        } else {
            if (position > 0 && position < list.size() - 1) {
                Intent intent = new Intent(mContext, ActivityStudentCourseDetail.class);
                intent.putExtra("course_id", String.valueOf(list.get(position).getCourseId()));
                intent.putExtra("type", type);
                startActivity(intent);
            } else if (position == list.size() - 1) {
                Intent intent = new Intent(ActivityIntroduction.this, ActivityStudentCourseList.class);
                intent.putExtra("fromWhere", "student");
                intent.putExtra("type", type);
                startActivity(intent);
            }
        }
    }

    /**
     * Sends the stored report JSON for the saved test id. When the server answers success 1.0, a
     * second call follows: "demo test" updates the status, and other types submit the test. Only
     * after that second call also answers success is the stored model replaced by a new
     * QuestionModel built from four empty strings. Until then, the check in onCreate still finds
     * the old model.
     */
    public void sendReport(String json) {
        final QuestionModel finalQuestionModel = Utility.getQuestionFromGson(mContext);
        final RetroClient retroClient = new RetroClient();

        retroClient.getApiService(this).studentTestActivity(client_user_id, finalQuestionModel.getTest_id(), json).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getSuccess() == 1.0) {

                        if (finalQuestionModel.getTest_type().equals("demo test")) {
                            retroClient.getApiService(getApplicationContext()).updateTestStatus(client_user_id, finalQuestionModel.getTest_id(), "submitted").enqueue(new Callback<SignUpAfterOtpResponse>() {
                                @Override
                                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                                    if (response.isSuccessful() && response.body() != null) {
                                        // String.valueOf of a double 1.0 is "1.0", so this text
                                        // comparison matches the same success value that other
                                        // calls test with == 1.0.
                                        if (String.valueOf(response.body().getSuccess()).equals("1.0")) {
                                            QuestionModel questionModel = new QuestionModel("", "", "", "");
                                            Utility.addQuestionToGson(mContext, questionModel);
                                        }
                                    } else {
                                        Utility.showToast(getApplicationContext(), "No Data Found");
                                    }
                                }

                                @Override
                                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                                }
                            });
                        } else {
                            retroClient.getApiService(getApplicationContext()).submitTest(client_user_id, finalQuestionModel.getTest_id(), "submitted").enqueue(new Callback<SignUpAfterOtpResponse>() {
                                @Override
                                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                                    if (response.isSuccessful() && response.body() != null) {
                                        if (String.valueOf(response.body().getSuccess()).equals("1.0")) {
                                            QuestionModel questionModel = new QuestionModel("", "", "", "");
                                            Utility.addQuestionToGson(mContext, questionModel);
                                        }
                                    } else {
                                        Utility.showToast(getApplicationContext(), "No Data Found");
                                    }
                                }

                                @Override
                                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                                }
                            });
                        }

                    }
                } else {
                    Utility.showToast(getApplicationContext(), "No Data Found");
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Opens the attempt screen in "normal_assignments" mode with the test id, type and language
     * from the tapped item.
     */
    @Override
    public void onItemTestClick(int position, String test_id, String test_type, String language_type) {

        Intent intent = new Intent(mContext, ActivityHomeWorkAttempt.class);
        intent.putExtra("fromWhere", "normal_assignments");
        intent.putExtra("test_id", test_id);
        intent.putExtra("test_type", test_type);
        intent.putExtra("language_type", language_type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Only code 56, from the update flows, is handled. Any result other than RESULT_OK, such as
     * the user leaving an immediate update, runs checkForAppUpdate again, which reopens the flow
     * if an update is still available.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 56) {
            if (resultCode != RESULT_OK) {
                checkForAppUpdate();
            }
        }
    }

    public void setTitles() {
    }
}

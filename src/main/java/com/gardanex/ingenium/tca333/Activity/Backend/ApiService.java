/*
 * Retrofit interface declaring the app's backend calls. RetroClient turns it into a live service
 * with a Gson converter, so each Call's JSON body is mapped onto the named response class, and
 * enqueue callbacks run on the main thread. No path has a leading slash, so Retrofit resolves each
 * one relative to the base URL the service was built with. Form-encoded POST methods send their
 * @Field arguments as the request body. The GET methods send nothing, except getDetailOfVideo,
 * whose @Query arguments go into the URL.
 */
package com.gardanex.ingenium.tca333.Activity.Backend;

import com.gardanex.ingenium.tca333.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.tca333.Activity.Model.ResponseYouTubeDetails;
import com.gardanex.ingenium.tca333.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.tca333.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.tca333.Model.SuccessResponse;
import com.gardanex.ingenium.tca333.Model.response.ChatListResponse.ChatListResponse;
import com.gardanex.ingenium.tca333.Model.response.conversation.ConversationResponse;
import com.gardanex.ingenium.tca333.Model.response.dynamiccards.DynamicCardResponse;
import com.gardanex.ingenium.tca333.Model.response.liveclass.LiveTestResponse;
import com.gardanex.ingenium.tca333.Model.response.recentcourse.RecentCourseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Every argument, including the is_skip flag, travels as a string form field, so the caller
     * must supply the exact text the server expects.
     */
    @FormUrlEncoded
    @POST("getLoginPageInformation")
    Call<SignUpAfterOtpResponse> getLoginPageInformation(@Field("client_user_id") String client_user_id, @Field("client_id") String client_id,
                                                         @Field("role_id") String role_id, @Field("is_skip") String is_skip,
                                                         @Field("language_code") String language_code);

    @FormUrlEncoded
    @POST("getRecentTestOfStudent")
    Call<LiveTestResponse> getRecentTestOfStudent(@Field("client_user_id") String client_user_id);

    /**
     * Takes no arguments; Gson maps the whole reply onto DynamicCardResponse.
     */
    @GET("getDynamicCards")
    Call<DynamicCardResponse> getDynamicCards();

    @FormUrlEncoded
    @POST("getRecentCourses")
    Call<RecentCourseResponse> getRecentCourses(@Field("client_user_id") String client_user_id);

    @GET("getGCPCredentials")
    Call<SignUpResponse> getGCPCredentials();

    @GET("getAllVideos")
    Call<ClassSubjectResponse> getAllVideos();

    /**
     * The videos path with key, part and id query parameters matches the YouTube Data API videos
     * request. RetroClient.getYouTubeApiService builds an ApiService on the YouTube base URL for
     * this call. key carries the API key, part names the resource parts wanted, and id names the
     * video.
     */
    @GET("videos")
    Call<ResponseYouTubeDetails> getDetailOfVideo(@Query("key") String key, @Query("part") String part, @Query("id") String id);

    /**
     * video_details is a single form field, so the caller must serialize any list of details into
     * one string first.
     */
    @FormUrlEncoded
    @POST("addVideoDetails")
    Call<SignUpAfterOtpResponse> addVideoDetails(@Field("video_details") String video_details);

    @FormUrlEncoded
    @POST("studentTestActivity")
    Call<SignUpAfterOtpResponse> studentTestActivity(@Field("client_user_id") String client_user_id, @Field("test_id") String test_id,
                                                     @Field("test_activity") String test_activity);

    /**
     * updateTestStatus and submitTest send identical fields and differ only in the path posted to.
     */
    @FormUrlEncoded
    @POST("updateTestStatus")
    Call<SignUpAfterOtpResponse> updateTestStatus(@Field("client_user_id") String client_user_id, @Field("test_id") String test_id,
                                                  @Field("status") String status);

    @FormUrlEncoded
    @POST("submitTest")
    Call<SignUpAfterOtpResponse> submitTest(@Field("client_user_id") String client_user_id, @Field("test_id") String test_id,
                                            @Field("status") String status);

    /**
     * All seven filters, including the is_admin flag and the token, go as string fields in one
     * form body.
     */
    @FormUrlEncoded
    @POST("getSentAssignmentsUsingFilter")
    Call<ClassSubjectResponse> getSentAssignmentsUsingFilter(@Field("client_user_id") String client_user_id, @Field("class_id") String class_id,
                                                             @Field("subject_id") String subject_id, @Field("is_admin") String is_admin,
                                                             @Field("client_id") String client_id, @Field("batch_id") String batch_id,
                                                             @Field("token") String token);

    /**
     * The test, material and video arrays each travel as one string field, and is_material as a
     * string flag.
     */
    @FormUrlEncoded
    @POST("addSectionContent")
    Call<SuccessResponse> addSectionContent(@Field("section_id") String section_id, @Field("test_array") String test_array,
                                            @Field("material_array") String material_array, @Field("is_material") String is_material,
                                            @Field("client_user_id") String client_user_id, @Field("video_array") String video_array);

    @FormUrlEncoded
    @POST("getConversationsOfUser")
    Call<ChatListResponse> getConversationsOfUser(@Field("client_user_id") String client_user_id);

    /**
     * page is sent as a string, so the caller must convert any page number to text first.
     */
    @FormUrlEncoded
    @POST("getChtOfConversation")
    Call<ConversationResponse> getChtOfConversation(@Field("client_user_id") String client_user_id, @Field("conversation_id") String conversation_id,
                                                    @Field("page") String page);

    @GET("getAwsCredentialsWithBucketConfiguration")
    Call<SignUpResponse> getAwsCredentialsWithBucketConfiguration();

    /**
     * url is posted as a form field, not a query, so it is encoded in the body.
     */
    @FormUrlEncoded
    @POST("getBucketAndPath")
    Call<SignUpResponse> getBucketAndPath(@Field("url") String url);
}

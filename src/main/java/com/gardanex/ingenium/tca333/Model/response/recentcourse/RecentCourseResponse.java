/*
 * Groups courses under one result object, as two lists keyed assigned_courses and
 * subscribed_courses. Both lists carry AssignedCourse's fields, because SubscribedCourse inherits
 * them unchanged. Either list stays null if its key is missing from the JSON.
 */
package com.gardanex.ingenium.tca333.Model.response.recentcourse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecentCourseResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("assigned_courses")
        private List<AssignedCourse> assignedCourses;
        @SerializedName("subscribed_courses")
        private List<SubscribedCourse> subscribedCourses;

        public List<AssignedCourse> getAssignedCourses() {
            return assignedCourses;
        }

        public List<SubscribedCourse> getSubscribedCourses() {
            return subscribedCourses;
        }
    }
}

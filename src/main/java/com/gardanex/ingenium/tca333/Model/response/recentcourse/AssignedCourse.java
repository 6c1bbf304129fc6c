/*
 * Describes a course by its id, name and image string, mapped from snake_case JSON keys.
 * SubscribedCourse extends it and adds no fields, so both course lists share this shape.
 */
package com.gardanex.ingenium.tca333.Model.response.recentcourse;

import com.google.gson.annotations.SerializedName;

public class AssignedCourse {
    @SerializedName("course_id")
    private Integer courseId;
    @SerializedName("course_name")
    private String courseName;
    @SerializedName("course_image")
    private String courseImage;

    public Integer getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseImage() {
        return courseImage;
    }
}

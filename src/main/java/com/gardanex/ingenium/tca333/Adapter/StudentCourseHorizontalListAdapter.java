package com.gardanex.ingenium.tca333.Adapter;

import android.content.Context;

import com.gardanex.ingenium.tca333.Model.response.recentcourse.SubscribedCourse;

import java.util.ArrayList;

/**
 * The student's subscribed courses. The last entry is empty and shows the "View all" card.
 */
public class StudentCourseHorizontalListAdapter extends CourseSubscribeAdapter {

    public StudentCourseHorizontalListAdapter(Context context, ArrayList<SubscribedCourse> courseList) {
        super(context, courseList, false, "subscribed");
    }
}

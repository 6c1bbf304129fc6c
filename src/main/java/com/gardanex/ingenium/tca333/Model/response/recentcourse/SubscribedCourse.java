package com.gardanex.ingenium.tca333.Model.response.recentcourse;

/**
 * A course the student bought: the same fields as an assigned one.
 */
public class SubscribedCourse extends AssignedCourse {
}

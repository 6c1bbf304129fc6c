/*
 * An activity with no members; all behaviour comes from BaseActivity.
 */
package com.gardanex.ingenium.tca333.Activity.Student;

import com.gardanex.ingenium.tca333.Activity.Introduction.BaseActivity;

public class ActivityStudentCourseDetail extends BaseActivity {
}

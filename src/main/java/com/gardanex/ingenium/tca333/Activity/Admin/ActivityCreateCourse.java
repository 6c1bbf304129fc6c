/*
 * An activity with no members; all behaviour comes from BaseActivity.
 */
package com.gardanex.ingenium.tca333.Activity.Admin;

import com.gardanex.ingenium.tca333.Activity.Introduction.BaseActivity;

public class ActivityCreateCourse extends BaseActivity {
}

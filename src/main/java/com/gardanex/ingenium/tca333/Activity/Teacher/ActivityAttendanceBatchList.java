/*
 * Declares no members of its own, so BaseActivity supplies all behaviour.
 */
package com.gardanex.ingenium.tca333.Activity.Teacher;

import com.gardanex.ingenium.tca333.Activity.Introduction.BaseActivity;

public class ActivityAttendanceBatchList extends BaseActivity {
}

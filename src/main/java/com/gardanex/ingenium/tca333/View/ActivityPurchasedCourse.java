/*
 * An empty screen class whose behaviour all comes from BaseActivity.
 */
package com.gardanex.ingenium.tca333.View;

import com.gardanex.ingenium.tca333.Activity.Introduction.BaseActivity;

public class ActivityPurchasedCourse extends BaseActivity {
}

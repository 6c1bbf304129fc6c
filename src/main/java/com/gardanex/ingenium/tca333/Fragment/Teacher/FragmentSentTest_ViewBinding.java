/*
 * Binds FragmentSentTest's rvSentTestList and pbLoad from the root view by id, each required to
 * exist with the stated type, and sets both to null on unbind.
 */
package com.gardanex.ingenium.tca333.Fragment.Teacher;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.tca333.R;

public class FragmentSentTest_ViewBinding implements Unbinder {
  private FragmentSentTest target;

  public FragmentSentTest_ViewBinding(FragmentSentTest target, View source) {
    this.target = target;

    target.rvSentTestList = Utils.findRequiredViewAsType(source, R.id.rvSentTestList, "field 'rvSentTestList'", RecyclerView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentSentTest target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a second unbind hits the check above and throws
    // IllegalStateException.
    this.target = null;

    target.rvSentTestList = null;
    target.pbLoad = null;
  }
}

/*
 * Binds the RecyclerView with id rc_tests into the fragment's rvMyCourseList field when the
 * binding is built, and sets that field back to null on unbind. Unbind works only once: the target
 * reference is cleared first, so a second call throws IllegalStateException.
 */
package com.gardanex.ingenium.tca333.Fragment.Teacher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.tca333.R;

public class FragmentSentAssignment_ViewBinding implements Unbinder {
  private FragmentSentAssignment target;

  public FragmentSentAssignment_ViewBinding(FragmentSentAssignment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field if the view is absent or is not
    // a RecyclerView.
    target.rvMyCourseList = Utils.findRequiredViewAsType(source, R.id.rc_tests, "field 'rvMyCourseList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentSentAssignment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyCourseList = null;
  }
}

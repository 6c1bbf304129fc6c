/*
 * Butter Knife binding for ActivityIntroduction: the constructor finds cv_chat in the given view,
 * or in the activity's decor view, and stores it in cvChat, failing if it is missing; unbind
 * clears that field.
 */
package com.gardanex.ingenium.tca333.Activity.Introduction;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.tca333.R;

public class ActivityIntroduction_ViewBinding implements Unbinder {
  private ActivityIntroduction target;

  public ActivityIntroduction_ViewBinding(ActivityIntroduction target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityIntroduction_ViewBinding(ActivityIntroduction target, View source) {
    this.target = target;

    target.cvChat = Utils.findRequiredViewAsType(source, R.id.cv_chat, "field 'cvChat'", CardView.class);
  }

  @Override
  public void unbind() {
    ActivityIntroduction target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvChat = null;
  }
}

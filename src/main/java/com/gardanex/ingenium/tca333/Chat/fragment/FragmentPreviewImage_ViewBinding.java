/*
 * Generated ButterKnife binder that fills the fragment's three view fields from the inflated
 * layout, routes ivBack clicks to onClick, and clears them on unbind.
 */
package com.gardanex.ingenium.tca333.Chat.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.tca333.R;

public class FragmentPreviewImage_ViewBinding implements Unbinder {

  private FragmentPreviewImage target;

  private View ivBackView;

  public FragmentPreviewImage_ViewBinding(final FragmentPreviewImage target, View source) {
    this.target = target;

    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rvImage, "field 'rvImage'", RecyclerView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    View view;
    // findRequiredView throws if the layout lacks ivBack.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    ivBackView = view;
    // The debouncing wrapper filters rapid repeat clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    final FragmentPreviewImage target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvImage = null;
    target.pbLoad = null;
    target.ivBack = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

  }
}

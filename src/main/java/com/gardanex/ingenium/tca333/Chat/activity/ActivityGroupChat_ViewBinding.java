/*
 * Binds ActivityGroupChat's thirteen annotated views from the layout and routes clicks on ivBack,
 * ivMenu, ivSearch and ivCloseSearch to its onClick. unbind reverses every assignment. The four
 * clickable views are kept in fields because unbind needs them to remove their listeners after the
 * target's own fields are nulled. Binding happens once in the constructor, and unbind may run only
 * once.
 */
package com.gardanex.ingenium.tca333.Chat.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.tca333.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityGroupChat_ViewBinding implements Unbinder {
  private ActivityGroupChat target;

  /**
   * view7f0a02c6 holds ivBack, view7f0a02db ivMenu, view7f0a02f0 ivSearch and view7f0a02cb
   * ivCloseSearch, so that unbind can remove their listeners.
   */
  private View view7f0a02c6;

  private View view7f0a02db;

  private View view7f0a02f0;

  private View view7f0a02cb;

  public ActivityGroupChat_ViewBinding(ActivityGroupChat target) {
    // Uses the window's decor view as root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityGroupChat_ViewBinding(final ActivityGroupChat target, View source) {
    this.target = target;

    View view;
    // Clickable views are first found untyped and then cast, so the same View can be kept for
    // unbind. A missing id or a wrong type ends in an exception carrying the description.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    view7f0a02c6 = view;
    // The debouncing listener drops quick repeat taps; accepted taps go to target.onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType does the lookup and cast in one step for views that need only a
    // field.
    target.civProfile = Utils.findRequiredViewAsType(source, R.id.civProfile, "field 'civProfile'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", AppCompatTextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
    view7f0a02db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", AppCompatImageView.class);
    view7f0a02f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlAppBar = Utils.findRequiredViewAsType(source, R.id.rlAppBar, "field 'rlAppBar'", RelativeLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", AppCompatImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.ivCloseSearch, "field 'ivCloseSearch' and method 'onClick'");
    target.ivCloseSearch = Utils.castView(view, R.id.ivCloseSearch, "field 'ivCloseSearch'", AppCompatImageView.class);
    view7f0a02cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llSearchBar = Utils.findRequiredViewAsType(source, R.id.llSearchBar, "field 'llSearchBar'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", com.google.android.material.tabs.TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ActivityGroupChat target = this.target;
    // A second unbind throws, because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With the fields nulled, the target's checkSearchFocus returns false instead of touching a
    // released view.
    target.ivBack = null;
    target.civProfile = null;
    target.tvUserName = null;
    target.tvContact = null;
    target.ivMenu = null;
    target.ivSearch = null;
    target.rlAppBar = null;
    target.search = null;
    target.etSearch = null;
    target.ivCloseSearch = null;
    target.llSearchBar = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Listeners are removed through the saved views, because the target's fields are already null.
    view7f0a02c6.setOnClickListener(null);
    view7f0a02c6 = null;
    view7f0a02db.setOnClickListener(null);
    view7f0a02db = null;
    view7f0a02f0.setOnClickListener(null);
    view7f0a02f0 = null;
    view7f0a02cb.setOnClickListener(null);
    view7f0a02cb = null;
  }
}

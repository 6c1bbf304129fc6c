/*
 * Binds the chat screen's views to fields of a FragmentAllChats and sends clicks on eight of them
 * to its onClick. The constructor looks up each id under the source view. A missing view, or one
 * of the wrong type, makes the ButterKnife lookup throw with the field description given. unbind
 * reverses this once: it nulls every field, removes the eight click listeners and drops the
 * target, and a second call throws.
 */
package com.gardanex.ingenium.tca333.Chat.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.tca333.R;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public class FragmentAllChats_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and unbind uses that to detect a repeated call.
   */
  private FragmentAllChats target;

  /**
   * Each of the eight view fields keeps one clicked view so unbind can remove its listener. The
   * constructor fills them for ivemoji, tvVideo, tvImage, tvDocument, tvAudio, ivSend, ivCamera
   * and ivAttachment, in that order.
   */
  private View view7f0a0306;

  private View view7f0a061c;

  private View view7f0a05d6;

  private View view7f0a05bd;

  private View view7f0a05a8;

  private View view7f0a02f2;

  private View view7f0a02c8;

  private View view7f0a02c4;

  /**
   * source is the root searched for every id, and target receives the fields and the click calls.
   */
  public FragmentAllChats_ViewBinding(final FragmentAllChats target, View source) {
    this.target = target;

    // Reused for each clickable view: the raw view is kept between lookup and cast so it can also
    // be stored and given a listener.
    View view;
    // Views without a click handler are found and cast in one step.
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rvChat, "field 'rvChat'", RecyclerView.class);
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.etMsg, "field 'etMsg'", AppCompatEditText.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ivemoji, "field 'ivemoji' and method 'onClick'");
    target.ivemoji = Utils.castView(view, R.id.ivemoji, "field 'ivemoji'", AppCompatImageView.class);
    view7f0a0306 = view;
    // ButterKnife's DebouncingOnClickListener drops a further click that arrives before the main
    // thread re-enables clicks after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same target.onClick, so it must tell the views apart by the
        // one passed in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvVideo, "field 'tvVideo' and method 'onClick'");
    target.tvVideo = Utils.castView(view, R.id.tvVideo, "field 'tvVideo'", AppCompatTextView.class);
    view7f0a061c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvImage, "field 'tvImage' and method 'onClick'");
    target.tvImage = Utils.castView(view, R.id.tvImage, "field 'tvImage'", AppCompatTextView.class);
    view7f0a05d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDocument, "field 'tvDocument' and method 'onClick'");
    target.tvDocument = Utils.castView(view, R.id.tvDocument, "field 'tvDocument'", AppCompatTextView.class);
    view7f0a05bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAudio, "field 'tvAudio' and method 'onClick'");
    target.tvAudio = Utils.castView(view, R.id.tvAudio, "field 'tvAudio'", AppCompatTextView.class);
    view7f0a05a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llOptions and ivRecord get no click handler here.
    target.llOptions = Utils.findRequiredViewAsType(source, R.id.llOptions, "field 'llOptions'", LinearLayout.class);
    target.ivRecord = Utils.findRequiredViewAsType(source, R.id.ivRecord, "field 'ivRecord'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.ivSend, "field 'ivSend' and method 'onClick'");
    target.ivSend = Utils.castView(view, R.id.ivSend, "field 'ivSend'", AppCompatImageView.class);
    view7f0a02f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTextMsg = Utils.findRequiredViewAsType(source, R.id.llTextMsg, "field 'llTextMsg'", LinearLayout.class);
    target.cvTextMsg = Utils.findRequiredViewAsType(source, R.id.cvTextMsg, "field 'cvTextMsg'", CardView.class);
    target.rlMsg = Utils.findRequiredViewAsType(source, R.id.rlMsg, "field 'rlMsg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivCamera, "field 'ivCamera' and method 'onClick'");
    target.ivCamera = Utils.castView(view, R.id.ivCamera, "field 'ivCamera'", AppCompatImageView.class);
    view7f0a02c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAttachment, "field 'ivAttachment' and method 'onClick'");
    target.ivAttachment = Utils.castView(view, R.id.ivAttachment, "field 'ivAttachment'", AppCompatImageView.class);
    view7f0a02c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View, with no cast.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // Typed as the emoji library's EmojiconEditText, so the layout view must be one.
    target.etEmojicon = Utils.findRequiredViewAsType(source, R.id.etEmojicon, "field 'etEmojicon'", EmojiconEditText.class);
  }

  @Override
  public void unbind() {
    FragmentAllChats target = this.target;
    // A second unbind throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields read null until a new binding sets them.
    target.rvChat = null;
    target.etMsg = null;
    target.pbLoad = null;
    target.ivemoji = null;
    target.tvVideo = null;
    target.tvImage = null;
    target.tvDocument = null;
    target.tvAudio = null;
    target.llOptions = null;
    target.ivRecord = null;
    target.ivSend = null;
    target.llTextMsg = null;
    target.cvTextMsg = null;
    target.rlMsg = null;
    target.ivCamera = null;
    target.ivAttachment = null;
    target.view = null;
    target.etEmojicon = null;

    // Each listener's anonymous class holds the target, so the listener is removed before the
    // field is dropped.
    view7f0a0306.setOnClickListener(null);
    view7f0a0306 = null;
    view7f0a061c.setOnClickListener(null);
    view7f0a061c = null;
    view7f0a05d6.setOnClickListener(null);
    view7f0a05d6 = null;
    view7f0a05bd.setOnClickListener(null);
    view7f0a05bd = null;
    view7f0a05a8.setOnClickListener(null);
    view7f0a05a8 = null;
    view7f0a02f2.setOnClickListener(null);
    view7f0a02f2 = null;
    view7f0a02c8.setOnClickListener(null);
    view7f0a02c8 = null;
    view7f0a02c4.setOnClickListener(null);
    view7f0a02c4 = null;
  }
}

/*
 * Binds the fragment_help_center layout to final fields: a RelativeLayout root holding an
 * AdaEmbedView, a LinearLayout, four Buttons, a ProgressBar and a WebView. The inflate overloads
 * create the tree and call bind. bind finds all eight children by id in declared order and hands
 * them, with the root, to the private constructor. The first id not found ends the search and
 * throws a NullPointerException with its resource name, so no partly filled binding is returned.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

import support.ada.embed.widget.AdaEmbedView;

public final class FragmentHelpCenterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Checked first in bind, so a layout lacking ada_chat_frame fails before any button lookup.
   */
  @NonNull
  public final AdaEmbedView adaChatFrame;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final Button callUs;

  @NonNull
  public final Button chatWithUs;

  @NonNull
  public final Button emailUs;

  @NonNull
  public final Button helpCenter;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  private FragmentHelpCenterBinding(@NonNull RelativeLayout rootView,
      @NonNull AdaEmbedView adaChatFrame, @NonNull LinearLayout buttons, @NonNull Button callUs,
      @NonNull Button chatWithUs, @NonNull Button emailUs, @NonNull Button helpCenter,
      @NonNull ProgressBar progressBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.adaChatFrame = adaChatFrame;
    this.buttons = buttons;
    this.callUs = callUs;
    this.chatWithUs = chatWithUs;
    this.emailUs = emailUs;
    this.helpCenter = helpCenter;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, leaving the caller to add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here and is done by hand, so bind gets the inflated root; a true
    // attachToParent requires a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.fragment_help_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpCenterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    // Example: with ada_chat_frame, buttons and call_us present but chat_with_us absent, id ends
    // as R.id.chat_with_us, and email_us onward is not looked up.
    missingId: {
      id = R.id.ada_chat_frame;
      AdaEmbedView adaChatFrame = ViewBindings.findChildViewById(rootView, id);
      if (adaChatFrame == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.call_us;
      Button callUs = ViewBindings.findChildViewById(rootView, id);
      if (callUs == null) {
        break missingId;
      }

      id = R.id.chat_with_us;
      Button chatWithUs = ViewBindings.findChildViewById(rootView, id);
      if (chatWithUs == null) {
        break missingId;
      }

      id = R.id.email_us;
      Button emailUs = ViewBindings.findChildViewById(rootView, id);
      if (emailUs == null) {
        break missingId;
      }

      id = R.id.help_center;
      Button helpCenter = ViewBindings.findChildViewById(rootView, id);
      if (helpCenter == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the root element to be a RelativeLayout; otherwise this throws
      // ClassCastException rather than the missing-view NullPointerException.
      return new FragmentHelpCenterBinding((RelativeLayout) rootView, adaChatFrame, buttons, callUs,
          chatWithUs, emailUs, helpCenter, progressBar, webView);
    }
    // Reached only through a break, when id names the first view not found; getResourceName gives
    // its readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

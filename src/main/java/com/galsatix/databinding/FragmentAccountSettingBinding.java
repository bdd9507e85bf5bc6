/*
 * Wraps R.layout.fragment_account_setting, whose root is a FrameLayout holding one required
 * NavigationView. inflate builds the tree and calls bind, which looks up nav_view and returns the
 * binding or throws NullPointerException with that id's resource name.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.navigation.NavigationView;

public final class FragmentAccountSettingBinding implements ViewBinding {
@NonNull
private final FrameLayout rootView;

@NonNull
public final NavigationView navView;

private FragmentAccountSettingBinding(@NonNull FrameLayout rootView,
    @NonNull NavigationView navView) {
  this.rootView = rootView;
  this.navView = navView;
}

@Override
public FrameLayout getRoot() {
  return rootView;
}

public static FragmentAccountSettingBinding inflate(LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

public static FragmentAccountSettingBinding inflate(LayoutInflater inflater, ViewGroup parent,
    boolean attachToParent) {
  // Not attaching here keeps the returned view the FrameLayout root, which bind's cast requires.
  View root = inflater.inflate(R.layout.fragment_account_setting, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

/**
 * With only one lookup, a failure always names nav_view; a root that is not a FrameLayout fails
 * with ClassCastException instead.
 */
public static FragmentAccountSettingBinding bind(View rootView) {
  int id;
  missingId: {
    id = R.id.nav_view;
    NavigationView navView = ViewBindings.findChildViewById(rootView, id);
    if (navView == null) {
      break missingId;
    }

    return new FragmentAccountSettingBinding((FrameLayout) rootView, navView);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

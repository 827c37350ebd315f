/*
 * Gives typed access to a logout bottom sheet: two labels, a MaterialCheckBox and three
 * MaterialButtons. Views come either from inflate, which inflates
 * R.layout.solx_bottom_sheet_logout and hands the result to bind, or straight from bind for a tree
 * built elsewhere. bind requires all six ids under the root and needs the root to be a
 * ConstraintLayout. The first failing check throws, and no binding is made.
 */
package com.velvofen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.velvofen.R;

/**
 * Binds solx_bottom_sheet_logout: title, description, the confirmation checkbox and the logout,
 * continue and cancel buttons under a ConstraintLayout root.
 */
@SuppressWarnings("all")
public final class SolxBottomSheetLogoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * Held as MaterialCheckBox, so a view with this id of another type fails in bind with a
   * ClassCastException.
   */
  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final MaterialButton logoutButton;

  @NonNull
  public final TextView titleLabel;

  /**
   * Private, so instances exist only through bind, after every lookup has succeeded.
   */
  private SolxBottomSheetLogoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialCheckBox checkbox,
      @NonNull MaterialButton continueButton, @NonNull TextView descriptionLabel,
      @NonNull MaterialButton logoutButton, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.checkbox = checkbox;
    this.continueButton = continueButton;
    this.descriptionLabel = descriptionLabel;
    this.logoutButton = logoutButton;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching.
   */
  @NonNull
  public static SolxBottomSheetLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calling this with attachToParent true and a null parent fails in addView.
   */
  @NonNull
  public static SolxBottomSheetLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root that bind expects rather
    // than the parent.
    View root = inflater.inflate(R.layout.solx_bottom_sheet_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up ids in a fixed order among rootView's descendants; that order decides which id an
   * error names.
   */
  @NonNull
  public static SolxBottomSheetLogoutBinding bind(@NonNull View rootView) {
    // The first missing view, in field order, breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Example: if both checkbox and titleLabel are missing, only checkbox is reported, since the
      // search stops here before reaching titleLabel.
      id = R.id.checkbox;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      MaterialButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new SolxBottomSheetLogoutBinding((ConstraintLayout) rootView, cancelButton, checkbox,
          continueButton, descriptionLabel, logoutButton, titleLabel);
    }
    // getResourceName turns the int id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

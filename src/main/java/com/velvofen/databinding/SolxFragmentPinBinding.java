/*
 * Binds the PIN screen layout solx_fragment_pin to typed references: a ConstraintLayout root with
 * an error text, a title label, a logout button, a ToolbarView, and the custom PinCodeView and
 * PinKeyboardView. Callers either inflate through one of the two inflate overloads, both of which
 * end in bind, or pass an already inflated tree straight to bind. bind resolves all six children
 * by id and throws a NullPointerException naming the first missing one. A returned binding
 * therefore has every public field non-null.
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
import com.velvofen.R;
import com.velvofen.presentation.pin.widget.PinCodeView;
import com.velvofen.presentation.pin.widget.PinKeyboardView;
import com.velvofen.util.widget.ToolbarView;

@SuppressWarnings("all")
public final class SolxFragmentPinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final MaterialButton logoutButton;

  /**
   * The lookup in bind is generic, so the view found under this id must really be a PinCodeView,
   * or the assignment throws ClassCastException.
   */
  @NonNull
  public final PinCodeView pinCodeView;

  @NonNull
  public final PinKeyboardView pinKeyboardView;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final ToolbarView toolbar;

  private SolxFragmentPinBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView errorTextView, @NonNull MaterialButton logoutButton,
      @NonNull PinCodeView pinCodeView, @NonNull PinKeyboardView pinKeyboardView,
      @NonNull TextView titleLabel, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.errorTextView = errorTextView;
    this.logoutButton = logoutButton;
    this.pinCodeView = pinCodeView;
    this.pinKeyboardView = pinKeyboardView;
    this.titleLabel = titleLabel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SolxFragmentPinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SolxFragmentPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next lines so the binding is built the same way whether or not the
    // root is added; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.solx_fragment_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SolxFragmentPinBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // Order matters only for the message: if both logoutButton and toolbar are absent, the
    // exception names logoutButton, because it is checked second and toolbar last.
    missingId: {
      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      MaterialButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.pinCodeView;
      PinCodeView pinCodeView = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeView == null) {
        break missingId;
      }

      id = R.id.pinKeyboardView;
      PinKeyboardView pinKeyboardView = ViewBindings.findChildViewById(rootView, id);
      if (pinKeyboardView == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException after all lookups
      // have succeeded.
      return new SolxFragmentPinBinding((ConstraintLayout) rootView, errorTextView, logoutButton,
          pinCodeView, pinKeyboardView, titleLabel, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

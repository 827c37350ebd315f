/*
 * Binds the tools screen layout solx_fragment_tools: a ConstraintLayout root with a
 * MaterialToolbar, a save button, and two URL fields, each bound both as a TextInputEditText and
 * as a TextInputLayout. Both inflate overloads create the view tree and pass it to bind. bind
 * looks up the six children in a fixed order and returns the binding only if all are present.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.velvofen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.velvofen.R;

@SuppressWarnings("all")
public final class SolxFragmentToolsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each URL field has two separate bindings, the edit text and its TextInputLayout, with separate
   * ids, so the layout must contain both for bind to succeed.
   */
  @NonNull
  public final TextInputEditText adManagerUrlInput;

  @NonNull
  public final TextInputLayout adManagerUrlInputLayout;

  @NonNull
  public final MaterialButton saveButton;

  /**
   * A MaterialToolbar, unlike the ToolbarView bound in the PIN and web view layouts.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextInputEditText walletUrlInput;

  @NonNull
  public final TextInputLayout walletUrlInputLayout;

  private SolxFragmentToolsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText adManagerUrlInput,
      @NonNull TextInputLayout adManagerUrlInputLayout, @NonNull MaterialButton saveButton,
      @NonNull MaterialToolbar toolbar, @NonNull TextInputEditText walletUrlInput,
      @NonNull TextInputLayout walletUrlInputLayout) {
    this.rootView = rootView;
    this.adManagerUrlInput = adManagerUrlInput;
    this.adManagerUrlInputLayout = adManagerUrlInputLayout;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
    this.walletUrlInput = walletUrlInput;
    this.walletUrlInputLayout = walletUrlInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SolxFragmentToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SolxFragmentToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from adding the root; the explicit addView below does that
    // only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.solx_fragment_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SolxFragmentToolsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // Checks run adManagerUrlInput, its layout, saveButton, toolbar, walletUrlInput,
    // walletUrlInputLayout; for example, with only the two wallet views absent, the message names
    // walletUrlInput.
    missingId: {
      id = R.id.adManagerUrlInput;
      TextInputEditText adManagerUrlInput = ViewBindings.findChildViewById(rootView, id);
      if (adManagerUrlInput == null) {
        break missingId;
      }

      id = R.id.adManagerUrlInputLayout;
      TextInputLayout adManagerUrlInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (adManagerUrlInputLayout == null) {
        break missingId;
      }

      id = R.id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.walletUrlInput;
      TextInputEditText walletUrlInput = ViewBindings.findChildViewById(rootView, id);
      if (walletUrlInput == null) {
        break missingId;
      }

      id = R.id.walletUrlInputLayout;
      TextInputLayout walletUrlInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletUrlInputLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new SolxFragmentToolsBinding((ConstraintLayout) rootView, adManagerUrlInput,
          adManagerUrlInputLayout, saveButton, toolbar, walletUrlInput, walletUrlInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the solx_popup_dapp_menu layout, whose root is a ConstraintLayout holding a move button
 * and an unpin button. Callers either inflate it, which builds the views and passes the new root
 * to bind, or call bind on views they already have. Both routes give a binding whose fields point
 * at the same live views.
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

import com.google.android.material.button.MaterialButton;
import com.velvofen.R;

public final class SolxPopupDappMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton moveButton;

  @NonNull
  public final MaterialButton unpinButton;

  private SolxPopupDappMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton moveButton, @NonNull MaterialButton unpinButton) {
    this.rootView = rootView;
    this.moveButton = moveButton;
    this.unpinButton = unpinButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SolxPopupDappMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SolxPopupDappMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to that
    // parent. addView then attaches the root only when asked, and attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.solx_popup_dapp_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SolxPopupDappMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.moveButton;
      MaterialButton moveButton = ViewBindings.findChildViewById(rootView, id);
      if (moveButton == null) {
        break missingId;
      }

      id = R.id.unpinButton;
      MaterialButton unpinButton = ViewBindings.findChildViewById(rootView, id);
      if (unpinButton == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new SolxPopupDappMenuBinding((ConstraintLayout) rootView, moveButton, unpinButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

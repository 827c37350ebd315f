/*
 * Gives typed access to the auto-confirm bottom sheet's two labels, toggle switch and toggle
 * container. Both inflate overloads build the view tree and pass its root to bind, which looks up
 * each required child and either returns a binding or throws for the first id it cannot find.
 */
package com.velvofen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.velvofen.R;

public final class SolxLayoutBottomSheetAutoConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView autoConfirmNetworkLabel;

  @NonNull
  public final TextView autoConfirmTipLabel;

  @NonNull
  public final SwitchMaterial autoConfirmToggleButton;

  @NonNull
  public final ConstraintLayout autoConfirmToggleLayout;

  private SolxLayoutBottomSheetAutoConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView autoConfirmNetworkLabel, @NonNull TextView autoConfirmTipLabel,
      @NonNull SwitchMaterial autoConfirmToggleButton,
      @NonNull ConstraintLayout autoConfirmToggleLayout) {
    this.rootView = rootView;
    this.autoConfirmNetworkLabel = autoConfirmNetworkLabel;
    this.autoConfirmTipLabel = autoConfirmTipLabel;
    this.autoConfirmToggleButton = autoConfirmToggleButton;
    this.autoConfirmToggleLayout = autoConfirmToggleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SolxLayoutBottomSheetAutoConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root gets no layout params from any container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SolxLayoutBottomSheetAutoConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit it, while attachToRoot stays
    // false so attaching happens only through addView below; attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.solx_layout_bottom_sheet_auto_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SolxLayoutBottomSheetAutoConfirmBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in field order and the first null jumps straight to the throw. For example, if
    // only autoConfirmToggleButton is absent, the two labels are found, id holds
    // R.id.autoConfirmToggleButton at the break, and the message names that resource.
    missingId: {
      id = R.id.autoConfirmNetworkLabel;
      TextView autoConfirmNetworkLabel = ViewBindings.findChildViewById(rootView, id);
      if (autoConfirmNetworkLabel == null) {
        break missingId;
      }

      id = R.id.autoConfirmTipLabel;
      TextView autoConfirmTipLabel = ViewBindings.findChildViewById(rootView, id);
      if (autoConfirmTipLabel == null) {
        break missingId;
      }

      id = R.id.autoConfirmToggleButton;
      SwitchMaterial autoConfirmToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (autoConfirmToggleButton == null) {
        break missingId;
      }

      id = R.id.autoConfirmToggleLayout;
      ConstraintLayout autoConfirmToggleLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoConfirmToggleLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with ClassCastException after every child was found.
      return new SolxLayoutBottomSheetAutoConfirmBinding((LinearLayout) rootView,
          autoConfirmNetworkLabel, autoConfirmTipLabel, autoConfirmToggleButton,
          autoConfirmToggleLayout);
    }
    // getResourceName turns the numeric id into its package:type/name text so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the layout solx_fragment_template, which exposes no child views, so the binding holds only
 * its ConstraintLayout root. Both inflate overloads end in bind, which checks and casts that root.
 */
package com.velvofen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velvofen.R;

@SuppressWarnings("all")
public final class SolxFragmentTemplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private SolxFragmentTemplateBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SolxFragmentTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SolxFragmentTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; it is added to explicitly below.
    View root = inflater.inflate(R.layout.solx_fragment_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SolxFragmentTemplateBinding bind(@NonNull View rootView) {
    // With no child ids to look up, a null root is the only failure this method checks, and it is
    // reported by parameter name rather than by resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new SolxFragmentTemplateBinding((ConstraintLayout) rootView);
  }
}

/*
 * Wraps the card info layout, which inflate places directly into a caller's container, and keeps
 * only that container as its root, with no child fields.
 */
package com.velvofen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velvofen.R;

public final class SolxLayoutCardInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SolxLayoutCardInfoBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SolxLayoutCardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so parent itself becomes the
    // binding's root and every call adds another copy.
    inflater.inflate(R.layout.solx_layout_card_info, parent);
    return bind(parent);
  }

  @NonNull
  public static SolxLayoutCardInfoBinding bind(@NonNull View rootView) {
    // Since there are no children to look up, this null check is the only validation bind
    // performs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SolxLayoutCardInfoBinding(rootView);
  }
}

/*
 * Binds the three views of the solx_layout_state_progress layout into one object: a background, a
 * circular progress indicator and a message label. inflate adds the layout's views straight into a
 * parent the caller supplies, then passes that parent to bind, so the parent becomes the root.
 * bind looks each view up by id in a fixed order and fails on the first one it cannot find.
 */
package com.velvofen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.velvofen.R;

public final class SolxLayoutStateProgressBinding implements ViewBinding {
  /**
   * After inflate this is the caller's parent itself, not a view of its own.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View background;

  @NonNull
  public final CircularProgressIndicator indicator;

  @NonNull
  public final TextView message;

  private SolxLayoutStateProgressBinding(@NonNull View rootView, @NonNull View background,
      @NonNull CircularProgressIndicator indicator, @NonNull TextView message) {
    this.rootView = rootView;
    this.background = background;
    this.indicator = indicator;
    this.message = message;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SolxLayoutStateProgressBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the view it was looking
    // for, so the exception below names the first missing view. For example, a missing indicator
    // leaves id at R.id.indicator.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircularProgressIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new SolxLayoutStateProgressBinding(rootView, background, indicator, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SolxLayoutStateProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.solx_layout_state_progress, parent);
    return bind(parent);
  }
}

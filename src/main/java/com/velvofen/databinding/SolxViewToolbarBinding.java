/*
 * Binds the solx_view_toolbar layout's back button, divider image and title label. inflate adds
 * the layout's views into the caller's parent and binds the parent, making it the root. bind looks
 * the three views up by id and, if any is absent, throws with the first missing id.
 */
package com.velvofen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvofen.R;

public final class SolxViewToolbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * Typed as ImageView, so the layout must give the divider id to an ImageView or a subclass of
   * it.
   */
  @NonNull
  public final ImageView divider;

  @NonNull
  public final TextView title;

  private SolxViewToolbarBinding(@NonNull View rootView, @NonNull ImageButton backButton,
      @NonNull ImageView divider, @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.divider = divider;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SolxViewToolbarBinding bind(@NonNull View rootView) {
    int id;
    // If backButton is missing, id stays R.id.backButton and the later lookups never run.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SolxViewToolbarBinding(rootView, backButton, divider, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SolxViewToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.solx_view_toolbar, parent);
    // inflate with a non-null parent and no attach flag attaches the views and returns parent, so
    // parent is what bind searches.
    return bind(parent);
  }
}

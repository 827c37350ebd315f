/*
 * Binds the solx_view_pin_keyboard layout: a keypad of ten digit labels, a backspace image, a
 * biometric image and a ConstraintLayout Flow helper. inflate places the layout's views into the
 * caller's parent and binds that parent, so the parent is the root. bind resolves all thirteen
 * views by id in the order backspace, biometric, flow, then label0 through label9. It stops at the
 * first absent one and reports its resource name. No listeners or state are set up; the fields
 * only give callers direct access to the views.
 */
package com.velvofen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvofen.R;

public final class SolxViewPinKeyboardBinding implements ViewBinding {
  /**
   * The root is the container given to bind, typed as View since no cast is applied.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView backspaceImage;

  @NonNull
  public final ImageView biometricImage;

  /**
   * Flow is a ConstraintLayout helper that positions the views it references; it is found by id
   * like the other views.
   */
  @NonNull
  public final Flow flowLayout;

  /**
   * The digit labels are separate fields rather than an array, so code that handles all ten must
   * list them one by one.
   */
  @NonNull
  public final TextView label0;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  @NonNull
  public final TextView label6;

  @NonNull
  public final TextView label7;

  @NonNull
  public final TextView label8;

  @NonNull
  public final TextView label9;

  private SolxViewPinKeyboardBinding(@NonNull View rootView, @NonNull ImageView backspaceImage,
      @NonNull ImageView biometricImage, @NonNull Flow flowLayout, @NonNull TextView label0,
      @NonNull TextView label1, @NonNull TextView label2, @NonNull TextView label3,
      @NonNull TextView label4, @NonNull TextView label5, @NonNull TextView label6,
      @NonNull TextView label7, @NonNull TextView label8, @NonNull TextView label9) {
    this.rootView = rootView;
    this.backspaceImage = backspaceImage;
    this.biometricImage = biometricImage;
    this.flowLayout = flowLayout;
    this.label0 = label0;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
    this.label9 = label9;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SolxViewPinKeyboardBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the code after the block can turn it into a
    // resource name.
    int id;
    // Example: if label5 is missing, the first eight lookups succeed and id is set to R.id.label5.
    // The break skips the rest, so the exception names label5 even if later labels are also
    // missing.
    missingId: {
      id = R.id.backspaceImage;
      ImageView backspaceImage = ViewBindings.findChildViewById(rootView, id);
      if (backspaceImage == null) {
        break missingId;
      }

      id = R.id.biometricImage;
      ImageView biometricImage = ViewBindings.findChildViewById(rootView, id);
      if (biometricImage == null) {
        break missingId;
      }

      id = R.id.flowLayout;
      Flow flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.label0;
      TextView label0 = ViewBindings.findChildViewById(rootView, id);
      if (label0 == null) {
        break missingId;
      }

      id = R.id.label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.label4;
      TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.label5;
      TextView label5 = ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = R.id.label6;
      TextView label6 = ViewBindings.findChildViewById(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = R.id.label7;
      TextView label7 = ViewBindings.findChildViewById(rootView, id);
      if (label7 == null) {
        break missingId;
      }

      id = R.id.label8;
      TextView label8 = ViewBindings.findChildViewById(rootView, id);
      if (label8 == null) {
        break missingId;
      }

      id = R.id.label9;
      TextView label9 = ViewBindings.findChildViewById(rootView, id);
      if (label9 == null) {
        break missingId;
      }

      return new SolxViewPinKeyboardBinding(rootView, backspaceImage, biometricImage, flowLayout,
          label0, label1, label2, label3, label4, label5, label6, label7, label8, label9);
    }
    // getResourceName gives the full package:type/entry name of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SolxViewPinKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit null check, since the layout's views must be added into an existing container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.solx_view_pin_keyboard, parent);
    return bind(parent);
  }
}

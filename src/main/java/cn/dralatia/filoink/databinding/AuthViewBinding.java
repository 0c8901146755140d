/*
 * Binds the auth_view layout to typed fields: a ConstraintLayout root holding an ImageView
 * flInputWidgetIcon and a TextView tvTxt. inflate builds the tree from R.layout.auth_view and
 * hands it to bind. bind throws a NullPointerException naming the first of the two ids it cannot
 * find.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;

public final class AuthViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView flInputWidgetIcon;

  @NonNull
  public final TextView tvTxt;

  private AuthViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView flInputWidgetIcon, @NonNull TextView tvTxt) {
    this.rootView = rootView;
    this.flInputWidgetIcon = flInputWidgetIcon;
    this.tvTxt = tvTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the result is the new root and not the parent.
    // addView then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.auth_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.dralatia.gdzd.R.id.fl_input_widget_icon;
      ImageView flInputWidgetIcon = (ImageView) rootView.findViewById(id);
      if (flInputWidgetIcon == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.tv_txt;
      TextView tvTxt = (TextView) rootView.findViewById(id);
      if (tvTxt == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, even when both children were found.
      return new AuthViewBinding((ConstraintLayout) rootView, flInputWidgetIcon, tvTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

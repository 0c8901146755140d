/*
 * Binds the delegate_user_centre_auth layout: an AuthView, an arrow image and a title text under a
 * ConstraintLayout root. Either inflate overload inflates the layout and calls bind, and bind can
 * also take a root that is already inflated. Each call to bind searches the tree again and returns
 * a new holder.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;
import cn.dralatia.filoink.account_module.widgets.AuthView;

public final class DelegateUserCentreAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AuthView authView;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final TextView tvTitle;

  private DelegateUserCentreAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull AuthView authView, @NonNull AppCompatImageView ivArrow, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.authView = authView;
    this.ivArrow = ivArrow;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelegateUserCentreAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DelegateUserCentreAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately from inflating. The root is added to parent only when
    // attachToParent is true, and it is added exactly once.
    View root = inflater.inflate(R.layout.delegate_user_centre_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelegateUserCentreAuthBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so when a lookup fails the block exits with id naming that
    // view. If auth_view is present but iv_arrow is not, the error names iv_arrow.
    missingId: {
      id = R.id.auth_view;
      // The cast requires the view with this id to be an AuthView. Any other class fails here with
      // ClassCastException.
      AuthView authView = (AuthView) rootView.findViewById(id);
      if (authView == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      AppCompatImageView ivArrow = (AppCompatImageView) rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      // Read from com.dralatia.gdzd.R, not this package's R.
      id = com.dralatia.gdzd.R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast applies to the root passed in, so bind expects the layout's own
      // top-level view, not a parent that contains it.
      return new DelegateUserCentreAuthBinding((ConstraintLayout) rootView, authView, ivArrow,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

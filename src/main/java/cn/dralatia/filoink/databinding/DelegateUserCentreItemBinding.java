/*
 * Binds the delegate_user_centre_item layout, exposing an arrow image and two text views, a title
 * and a content, under a ConstraintLayout root. The inflate overloads inflate the layout and then
 * call bind. bind resolves the three children in order and either returns a holder for them or
 * throws NullPointerException naming the first one missing.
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

public final class DelegateUserCentreItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private DelegateUserCentreItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivArrow, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelegateUserCentreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DelegateUserCentreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent given here shapes the root's layout params during inflation. Attaching happens only
    // through the addView below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.delegate_user_centre_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelegateUserCentreItemBinding bind(@NonNull View rootView) {
    int id;
    // One labeled block collects all failures. The code after it runs only after a break, never
    // after the return inside it.
    missingId: {
      id = R.id.iv_arrow;
      AppCompatImageView ivArrow = (AppCompatImageView) rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      // tv_content and tv_title both come from com.dralatia.gdzd.R. Only iv_arrow uses this
      // package's R.
      id = com.dralatia.gdzd.R.id.tv_content;
      // If iv_arrow resolves but tv_content does not, id equals the tv_content id at the break, so
      // the message names tv_content and tv_title is not checked.
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DelegateUserCentreItemBinding((ConstraintLayout) rootView, ivArrow, tvContent,
          tvTitle);
    }
    // getResourceName resolves the id through the root's resources, which yields the full resource
    // name of whichever id failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_notarize_complete layout, a ConstraintLayout root with an FLAppBar, an
 * RTextView, an AppCompatImageView and two TextViews. inflate creates the tree and calls bind,
 * which resolves the five children in declaration order. The first missing child ends the search
 * and produces a NullPointerException whose message carries its resource name. As a result, a
 * returned binding never holds a null view.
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
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar;

public final class ActivityNotarizeCompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FLAppBar appBar;

  @NonNull
  public final com.ruffian.library.widget.RTextView btnConfirm;

  @NonNull
  public final AppCompatImageView ivImage;

  /**
   * tvHint1 and tvHint2 share the TextView type and differ only by their ids, tv_hint1 and
   * tv_hint2.
   */
  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvHint2;

  /**
   * The constructor is private, so a binding exists only after bind has found all five views in
   * one tree.
   */
  private ActivityNotarizeCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull FLAppBar appBar, @NonNull com.ruffian.library.widget.RTextView btnConfirm,
      @NonNull AppCompatImageView ivImage, @NonNull TextView tvHint1, @NonNull TextView tvHint2) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnConfirm = btnConfirm;
    this.ivImage = ivImage;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotarizeCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotarizeCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached. If attachToParent is true it is added with addView
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_notarize_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotarizeCompleteBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed check jump past the constructor call to the error path, leaving id
    // at the id that was not found.
    missingId: {
      id = com.dralatia.gdzd.R.id.app_bar;
      FLAppBar appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.btn_confirm;
      com.ruffian.library.widget.RTextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.iv_image;
      AppCompatImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.tv_hint1;
      TextView tvHint1 = rootView.findViewById(id);
      if (tvHint1 == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.tv_hint2;
      TextView tvHint2 = rootView.findViewById(id);
      if (tvHint2 == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new ActivityNotarizeCompleteBinding((ConstraintLayout) rootView, appBar, btnConfirm,
          ivImage, tvHint1, tvHint2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

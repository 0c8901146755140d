/*
 * Holds references to the five required child views of the activity_evis_complete layout and to
 * its ConstraintLayout root. inflate creates the view tree from the layout, optionally adds it to
 * a parent, then delegates to bind. bind resolves every id under the given root and returns the
 * holder, or throws naming the first unresolved id.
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
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar;

import com.ruffian.library.widget.RTextView;

public final class ActivityEvisCompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FLAppBar appBar;

  @NonNull
  public final RTextView btnConfirm;

  @NonNull
  public final ImageView ivStatus;

  /**
   * tvHint1 and tvHint2 have the same type, so only their distinct ids in bind keep the two fields
   * from being swapped.
   */
  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvHint2;

  private ActivityEvisCompleteBinding(@NonNull ConstraintLayout rootView, @NonNull FLAppBar appBar,
      @NonNull RTextView btnConfirm, @NonNull ImageView ivStatus, @NonNull TextView tvHint1,
      @NonNull TextView tvHint2) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnConfirm = btnConfirm;
    this.ivStatus = ivStatus;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEvisCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEvisCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_evis_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was added to parent, so attaching has no effect on which
    // views are found.
    return bind(root);
  }

  @NonNull
  public static ActivityEvisCompleteBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = com.dralatia.gdzd.R.id.app_bar;
      FLAppBar appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.btn_confirm;
      RTextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      // iv_status is read from cn.dralatia.filoink.R, unlike the other four ids, which come from
      // com.dralatia.gdzd.R.
      id = R.id.iv_status;
      ImageView ivStatus = rootView.findViewById(id);
      if (ivStatus == null) {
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

      return new ActivityEvisCompleteBinding((ConstraintLayout) rootView, appBar, btnConfirm,
          ivStatus, tvHint1, tvHint2);
    }
    // Reached only through a break, with id holding the value for which findViewById returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

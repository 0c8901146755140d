/*
 * Provides typed access to the activity_modify_office layout, a ConstraintLayout root with an
 * FLAppBar and a ForensicsPlaceWidget. bind looks up the app bar and then the place widget. On the
 * first miss it throws a NullPointerException that carries the resource name of that id. Both
 * inflate overloads build the tree and hand it to bind.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar;
import cn.dralatia.filoink.evis_module.forensicsform.ForensicsPlaceWidget;

public final class ActivityModifyOfficeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FLAppBar appBar;

  @NonNull
  public final ForensicsPlaceWidget fliPlace;

  private ActivityModifyOfficeBinding(@NonNull ConstraintLayout rootView, @NonNull FLAppBar appBar,
      @NonNull ForensicsPlaceWidget fliPlace) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.fliPlace = fliPlace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyOfficeBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent, leaving the root detached with layout params taken from the
    // XML only.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyOfficeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the addView below handles attachment and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_modify_office, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyOfficeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.dralatia.gdzd.R.id.app_bar;
      FLAppBar appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.fli_place;
      ForensicsPlaceWidget fliPlace = rootView.findViewById(id);
      if (fliPlace == null) {
        break missingId;
      }

      // This fails with ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityModifyOfficeBinding((ConstraintLayout) rootView, appBar, fliPlace);
    }
    // id holds whichever lookup failed, because each step assigns it just before calling
    // findViewById.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references for the activity_legal_national layout, a LinearLayout root with an
 * FLAppBar and a RecyclerView. bind resolves the app bar first and then the list, and throws a
 * NullPointerException naming the first absent id. Both inflate overloads funnel into bind.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar;

public final class ActivityLegalNationalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FLAppBar appBar;

  /**
   * The RecyclerView is handed over as found; no adapter is set here, so the owner has to supply
   * one before any items appear.
   */
  @NonNull
  public final RecyclerView rvLocation;

  private ActivityLegalNationalBinding(@NonNull LinearLayout rootView, @NonNull FLAppBar appBar,
      @NonNull RecyclerView rvLocation) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.rvLocation = rvLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLegalNationalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLegalNationalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added with addView if requested. Requesting
    // attachment with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_legal_national, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLegalNationalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.dralatia.gdzd.R.id.app_bar;
      FLAppBar appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.rv_location;
      RecyclerView rvLocation = rootView.findViewById(id);
      if (rvLocation == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind only accepts a tree whose top view is a
      // LinearLayout.
      return new ActivityLegalNationalBinding((LinearLayout) rootView, appBar, rvLocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

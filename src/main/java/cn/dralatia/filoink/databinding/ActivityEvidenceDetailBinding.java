/*
 * Binds the activity_evidence_detail layout, a LinearLayout root with an app bar and a
 * RecyclerView, into a holder of final fields. inflate creates the views and hands the root to
 * bind, which resolves both ids and throws if either is absent.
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

public final class ActivityEvidenceDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FLAppBar appBar;

  /**
   * Only the view is bound here; the caller must set its adapter and layout manager before it
   * shows any items.
   */
  @NonNull
  public final RecyclerView rcvList;

  private ActivityEvidenceDetailBinding(@NonNull LinearLayout rootView, @NonNull FLAppBar appBar,
      @NonNull RecyclerView rcvList) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.rcvList = rcvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEvidenceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEvidenceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_evidence_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEvidenceDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Two lookups in fixed order: a layout missing both ids reports app_bar, since the block exits
    // at the first failure.
    missingId: {
      id = com.dralatia.gdzd.R.id.app_bar;
      FLAppBar appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.rcv_list;
      RecyclerView rcvList = rootView.findViewById(id);
      if (rcvList == null) {
        break missingId;
      }

      // The LinearLayout cast is checked last, after both views were found.
      return new ActivityEvidenceDetailBinding((LinearLayout) rootView, appBar, rcvList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

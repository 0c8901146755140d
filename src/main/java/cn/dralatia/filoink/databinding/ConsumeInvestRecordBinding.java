/*
 * Wraps the consume_invest_record layout, a LinearLayout root with an FLAppBar and a
 * RefreshLoadMoreView list, in a ViewBinding. Callers either inflate through one of the two
 * overloads or pass an existing tree to bind. All three routes end in bind, which checks appBar
 * first, then rvList, before building the instance.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar;

import com.hhda.widget.recyclerview.v1.RefreshLoadMoreView;

public final class ConsumeInvestRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FLAppBar appBar;

  @NonNull
  public final RefreshLoadMoreView rvList;

  private ConsumeInvestRecordBinding(@NonNull LinearLayout rootView, @NonNull FLAppBar appBar,
      @NonNull RefreshLoadMoreView rvList) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumeInvestRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to take layout params from, and the root is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumeInvestRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.consume_invest_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumeInvestRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id comes from the com.dralatia.gdzd R class, while rvList comes from this module's
      // R. findViewById only needs each to match an id in the inflated tree.
      id = com.dralatia.gdzd.R.id.app_bar;
      FLAppBar appBar = (FLAppBar) rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.rvList;
      // The cast assumes the view with this id is a RefreshLoadMoreView. A view of another type
      // there fails with ClassCastException instead of the missing-id error.
      RefreshLoadMoreView rvList = (RefreshLoadMoreView) rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      return new ConsumeInvestRecordBinding((LinearLayout) rootView, appBar, rvList);
    }
    // This point is reached only through a break. id holds app_bar's id if the app bar was
    // missing, or rvList's id if only the list was.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

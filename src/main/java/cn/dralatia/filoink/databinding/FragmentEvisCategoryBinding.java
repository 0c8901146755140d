/*
 * Binds the category fragment layout, whose root is a FrameLayout. inflate builds the views, and
 * bind finds the RecyclerView, the SmartRefreshLayout and the QuStatusLayout under that root and
 * keeps them in final fields. Lookups stop at the first missing view, so either all three
 * references are set or no binding is returned.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.android.quuikit.statuslayout.QuStatusLayout;
import cn.dralatia.filoink.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds fragment_evis_category: the refresh layout around the list, and the status layout over it.
 * Every field is non-null after bind.
 */
public final class FragmentEvisCategoryBinding implements ViewBinding {
  /**
   * This is a FrameLayout, not a LinearLayout like the form bindings, so getRoot returns a
   * FrameLayout as well.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rcvList;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final QuStatusLayout statusLayout;

  private FragmentEvisCategoryBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rcvList,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull QuStatusLayout statusLayout) {
    this.rootView = rootView;
    this.rcvList = rcvList;
    this.refreshLayout = refreshLayout;
    this.statusLayout = statusLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEvisCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is not attached and takes no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEvisCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; attachment, if asked for,
    // follows.
    View root = inflater.inflate(R.layout.fragment_evis_category, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEvisCategoryBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Lookups go rcv_list, then refreshLayout, then statusLayout. id holds whichever one failed
    // first. For example, if the list is found but refreshLayout is not, id is R.id.refreshLayout,
    // and statusLayout is never looked up.
    missingId: {
      id = R.id.rcv_list;
      RecyclerView rcvList = rootView.findViewById(id);
      if (rcvList == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      QuStatusLayout statusLayout = rootView.findViewById(id);
      if (statusLayout == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. If the root is not a FrameLayout, the cast
      // throws ClassCastException.
      return new FragmentEvisCategoryBinding((FrameLayout) rootView, rcvList, refreshLayout,
          statusLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

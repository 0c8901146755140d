/*
 * Binds the activity_main layout, a LinearLayout root that is exposed twice, as getRoot() and as
 * container, with a BottomNavigationView and a QuPage below it. bind finds the two children by id
 * and throws an exception naming the first one it misses; otherwise it builds the binding. inflate
 * creates the tree and defers to bind.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.android.quuikit.page.QuPage;
import cn.dralatia.filoink.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavi;

  /**
   * This field refers to the same object as getRoot(), so changes made through one are visible
   * through the other.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final QuPage quPage;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomNavi, @NonNull LinearLayout container,
      @NonNull QuPage quPage) {
    this.rootView = rootView;
    this.bottomNavi = bottomNavi;
    this.container = container;
    this.quPage = quPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach. When attachToParent is true the root is added by hand,
    // and a null parent then fails at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.dralatia.gdzd.R.id.bottom_navi;
      BottomNavigationView bottomNavi = rootView.findViewById(id);
      if (bottomNavi == null) {
        break missingId;
      }

      // The root layout itself serves as the container.
      LinearLayout container = (LinearLayout) rootView;

      // By this point rootView has already been cast for container, so a root of another type
      // throws ClassCastException before qu_page is searched.
      id = com.dralatia.gdzd.R.id.qu_page;
      QuPage quPage = rootView.findViewById(id);
      if (quPage == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, bottomNavi, container, quPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the four required child views of the activity_code_fetch layout, whose
 * root is a ConstraintLayout. Callers either inflate the layout through one of the inflate
 * overloads or pass an existing root to bind. Both paths end in bind, which looks up each view by
 * id and builds a holder of final fields, or throws if any view is absent.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar;
import cn.dralatia.filoink.baselib.components.input.common.FLCommonInputWidget;

import com.ruffian.library.widget.RTextView;

public final class ActivityCodeFetchBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot; bind casts it to ConstraintLayout,
   * so it is never any other type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FLAppBar appBar;

  @NonNull
  public final RTextView btnGetCode;

  @NonNull
  public final FLCommonInputWidget fliContent;

  @NonNull
  public final TextView tvTitle;

  private ActivityCodeFetchBinding(@NonNull ConstraintLayout rootView, @NonNull FLAppBar appBar,
      @NonNull RTextView btnGetCode, @NonNull FLCommonInputWidget fliContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnGetCode = btnGetCode;
    this.fliContent = fliContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCodeFetchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCodeFetchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // which is what bind needs; parent is still passed so the root's layout params are resolved
    // against it.
    View root = inflater.inflate(R.layout.activity_code_fetch, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCodeFetchBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = com.dralatia.gdzd.R.id.app_bar;
      FLAppBar appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_get_code;
      RTextView btnGetCode = rootView.findViewById(id);
      if (btnGetCode == null) {
        break missingId;
      }

      id = R.id.fli_content;
      FLCommonInputWidget fliContent = rootView.findViewById(id);
      if (fliContent == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a root of another type fails with ClassCastException
      // only when all four ids were found.
      return new ActivityCodeFetchBinding((ConstraintLayout) rootView, appBar, btnGetCode,
          fliContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

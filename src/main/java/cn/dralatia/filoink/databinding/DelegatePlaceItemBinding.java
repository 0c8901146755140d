/*
 * Gives typed access to the views of the delegate_place_item layout: a divider, an icon image and
 * two text views under a ConstraintLayout root. Both inflate overloads end in bind, which looks up
 * each child once and stores the results in final fields. Code that already holds an inflated root
 * can call bind directly.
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

public final class DelegatePlaceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final AppCompatImageView selIcon;

  @NonNull
  public final TextView tvNone;

  @NonNull
  public final TextView tvTitle;

  private DelegatePlaceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull AppCompatImageView selIcon, @NonNull TextView tvNone,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.selIcon = selIcon;
    this.tvNone = tvNone;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelegatePlaceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DelegatePlaceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from that container, but
    // attachToParent is passed as false. The explicit addView below then does any attaching, so
    // the view is added only once.
    View root = inflater.inflate(R.layout.delegate_place_item, parent, false);
    // A true attachToParent with a null parent fails at addView. The one-argument overload avoids
    // this by passing null together with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelegatePlaceItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before the lookup, so a break leaves id holding the first view that
    // is missing. For example, if bottomDivider is found but sel_icon is not, the message names
    // sel_icon and tv_none is never searched.
    missingId: {
      id = R.id.bottomDivider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.sel_icon;
      AppCompatImageView selIcon = (AppCompatImageView) rootView.findViewById(id);
      if (selIcon == null) {
        break missingId;
      }

      id = R.id.tv_none;
      TextView tvNone = (TextView) rootView.findViewById(id);
      if (tvNone == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout. Any other root type throws
      // ClassCastException even when all four children are present.
      return new DelegatePlaceItemBinding((ConstraintLayout) rootView, bottomDivider, selIcon,
          tvNone, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

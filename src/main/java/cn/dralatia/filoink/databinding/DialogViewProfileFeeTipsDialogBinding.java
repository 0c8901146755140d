/*
 * Wraps the fee rules dialog layout. inflate creates the views, and bind finds the one close
 * button under the root and keeps it together with the root.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;

/**
 * Binding for R.layout.dialog_view_profile_fee_tips_dialog: the fee rules sheet, with its close
 * button under a LinearLayout root.
 */
public final class DialogViewProfileFeeTipsDialogBinding implements ViewBinding {
  /**
   * The dialog's root, returned by getRoot. It is stored only after the cast in bind succeeds.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  private DialogViewProfileFeeTipsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeBtn) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewProfileFeeTipsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewProfileFeeTipsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params. The view is attached below when requested.
    View root = inflater.inflate(R.layout.dialog_view_profile_fee_tips_dialog, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it. The
    // single-argument inflate passes false, so a null parent is fine there.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewProfileFeeTipsDialogBinding bind(@NonNull View rootView) {
    // id is set before the lookup so the code after the block can name the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.closeBtn;
      // The cast only narrows the View that was found. A close button of any other class throws
      // ClassCastException here rather than reaching the null check.
      ImageView closeBtn = (ImageView) rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogViewProfileFeeTipsDialogBinding((LinearLayout) rootView, closeBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

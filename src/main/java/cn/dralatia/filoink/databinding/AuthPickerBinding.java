/*
 * Holds typed references to the views of the auth_picker layout: a ConstraintLayout root with
 * btnAdd, divider, ivImage and tvTitle inside it. Both inflate methods end in bind, which looks up
 * each child by id. The private constructor is called only from bind, so every instance has all
 * four references set. The child ids come from the com.dralatia.gdzd R class, while the layout
 * itself comes from this module's R.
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

import cn.dralatia.android.quuikit.imageview.QuRoundImageView;
import cn.dralatia.android.quuikit.roundlayout.QuRoundConstraintLayout;
import cn.dralatia.filoink.R;

public final class AuthPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QuRoundConstraintLayout btnAdd;

  @NonNull
  public final View divider;

  @NonNull
  public final QuRoundImageView ivImage;

  @NonNull
  public final TextView tvTitle;

  private AuthPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull QuRoundConstraintLayout btnAdd, @NonNull View divider,
      @NonNull QuRoundImageView ivImage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.divider = divider;
    this.ivImage = ivImage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for that container. Attaching is done
    // separately with addView, so the value returned is the inflated view itself and not the
    // parent. parent must be non-null whenever attachToParent is true, since addView is called on
    // it.
    View root = inflater.inflate(R.layout.auth_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthPickerBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching. A null result breaks out of the labeled block with
    // id still naming the missing view, which skips the return and falls through to the throw.
    missingId: {
      id = com.dralatia.gdzd.R.id.btn_add;
      QuRoundConstraintLayout btnAdd = (QuRoundConstraintLayout) rootView.findViewById(id);
      if (btnAdd == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.iv_image;
      QuRoundImageView ivImage = (QuRoundImageView) rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AuthPickerBinding((ConstraintLayout) rootView, btnAdd, divider, ivImage, tvTitle);
    }
    // Example: if iv_image is absent, btn_add and divider were found first and id holds iv_image's
    // id. getResourceName turns that id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the dialog_signature_tips_delegate layout: a button container, negative
 * and positive button texts, a divider, a provider image and text, and content and title texts,
 * all under a LinearLayout root. The inflate methods inflate the layout, optionally add it to a
 * parent, and call bind. bind checks all eight children in a fixed order, stops at the first one
 * it cannot find, and reports that one alone. With every child present, it returns a holder whose
 * fields point into the same view tree.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;

public final class DialogSignatureTipsDelegateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnContainer;

  @NonNull
  public final TextView btnNegative;

  @NonNull
  public final TextView btnPositive;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imProvider;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvProvider;

  @NonNull
  public final TextView tvTitle;

  private DialogSignatureTipsDelegateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnContainer, @NonNull TextView btnNegative,
      @NonNull TextView btnPositive, @NonNull View divider, @NonNull ImageView imProvider,
      @NonNull TextView tvContent, @NonNull TextView tvProvider, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnContainer = btnContainer;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.divider = divider;
    this.imProvider = imProvider;
    this.tvContent = tvContent;
    this.tvProvider = tvProvider;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignatureTipsDelegateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignatureTipsDelegateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root directly. If attachToParent is true, parent must be
    // non-null for the addView below, and the root is added exactly once.
    View root = inflater.inflate(R.layout.dialog_signature_tips_delegate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignatureTipsDelegateBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is btn_container, btn_negative, btn_positive, divider, imProvider,
    // tv_content, tvProvider, tv_title. A broken layout therefore reports the earliest missing id
    // in this list, even when several are missing.
    missingId: {
      id = R.id.btn_container;
      LinearLayout btnContainer = (LinearLayout) rootView.findViewById(id);
      if (btnContainer == null) {
        break missingId;
      }

      // From here on every id is read from com.dralatia.gdzd.R. Only btn_container uses this
      // package's R.
      id = com.dralatia.gdzd.R.id.btn_negative;
      TextView btnNegative = (TextView) rootView.findViewById(id);
      if (btnNegative == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.btn_positive;
      TextView btnPositive = (TextView) rootView.findViewById(id);
      if (btnPositive == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.divider;
      // The divider is kept as a plain View with no cast, so any view class at this id is
      // accepted.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.imProvider;
      // For example, if the first four lookups succeed and imProvider is absent, id holds the
      // imProvider id when the block is left, so the exception names imProvider.
      ImageView imProvider = (ImageView) rootView.findViewById(id);
      if (imProvider == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.tv_content;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.tvProvider;
      TextView tvProvider = (TextView) rootView.findViewById(id);
      if (tvProvider == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all eight
      // lookups have succeeded.
      return new DialogSignatureTipsDelegateBinding((LinearLayout) rootView, btnContainer,
          btnNegative, btnPositive, divider, imProvider, tvContent, tvProvider, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

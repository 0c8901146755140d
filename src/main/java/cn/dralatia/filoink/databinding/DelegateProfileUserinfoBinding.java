/*
 * Binds the delegate_profile_userinfo layout, whose root is a LinearLayout holding an AuthView, an
 * AvatarView, a balance text, a title text and two nested containers. The inflate methods inflate
 * the layout and delegate to bind. bind walks six lookups in a fixed order and builds the instance
 * only when every one succeeds. Otherwise it throws, naming the first id it could not find.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;
import cn.dralatia.filoink.account_module.widgets.AuthView;
import cn.dralatia.filoink.bizView.AvatarView;

public final class DelegateProfileUserinfoBinding implements ViewBinding {
  /**
   * The root here is a LinearLayout, not a ConstraintLayout. userInfoContainer below is a separate
   * ConstraintLayout found inside it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AuthView authView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final LinearLayout investContainer;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout userInfoContainer;

  private DelegateProfileUserinfoBinding(@NonNull LinearLayout rootView,
      @NonNull AuthView authView, @NonNull AvatarView avatarView,
      @NonNull LinearLayout investContainer, @NonNull TextView tvBalance,
      @NonNull TextView tvTitle, @NonNull ConstraintLayout userInfoContainer) {
    this.rootView = rootView;
    this.authView = authView;
    this.avatarView = avatarView;
    this.investContainer = investContainer;
    this.tvBalance = tvBalance;
    this.tvTitle = tvTitle;
    this.userInfoContainer = userInfoContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelegateProfileUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DelegateProfileUserinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called with false so that the addView below is the only place the root can be
    // attached. Passing true with a null parent would fail at that call.
    View root = inflater.inflate(R.layout.delegate_profile_userinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelegateProfileUserinfoBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in this order: auth_view, avatarView, investContainer, tvBalance, tv_title,
    // userInfoContainer. For example, if the first three resolve but tvBalance is absent, id stays
    // R.id.tvBalance and the last two are never looked up.
    missingId: {
      id = R.id.auth_view;
      AuthView authView = (AuthView) rootView.findViewById(id);
      if (authView == null) {
        break missingId;
      }

      // avatarView and tv_title are resolved from com.dralatia.gdzd.R. The other four ids come
      // from this package's R.
      id = com.dralatia.gdzd.R.id.avatarView;
      AvatarView avatarView = (AvatarView) rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.investContainer;
      // findViewById searches the whole subtree of rootView. This container and the views inside
      // it are therefore found without first resolving a parent.
      LinearLayout investContainer = (LinearLayout) rootView.findViewById(id);
      if (investContainer == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = (TextView) rootView.findViewById(id);
      if (tvBalance == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.userInfoContainer;
      ConstraintLayout userInfoContainer = (ConstraintLayout) rootView.findViewById(id);
      if (userInfoContainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. If the layout's top-level view has a different class,
      // ClassCastException is thrown here instead of the missing-view exception.
      return new DelegateProfileUserinfoBinding((LinearLayout) rootView, authView, avatarView,
          investContainer, tvBalance, tvTitle, userInfoContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

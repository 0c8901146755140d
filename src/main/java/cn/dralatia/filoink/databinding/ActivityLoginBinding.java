/*
 * Holds typed references to the fourteen child views of the activity_login layout under a
 * ConstraintLayout root. These are two FLCommonInputWidget and two FLPwdInputWidget inputs, two
 * RTextView and two UITextView views, a UIButton, an AppCompatImageView, an ImageView and three
 * FrameLayouts. The inflate overloads create the tree and pass it to bind. bind resolves the
 * children one by one in field order and throws as soon as an id has no matching view. The binding
 * only returns views; setting listeners or state on them is left to its owner.
 */
package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.android.quuikit.button.UIButton;
import cn.dralatia.android.quuikit.button.UITextView;
import cn.dralatia.filoink.R;
import cn.dralatia.filoink.baselib.components.input.common.FLCommonInputWidget;
import cn.dralatia.filoink.baselib.components.input.pwd.FLPwdInputWidget;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * fliPhone and subPhone are both FLCommonInputWidget and differ only by their ids, fli_phone and
   * sub_phone. Picking the wrong field compiles fine but reads the other input.
   */
  @NonNull
  public final FLCommonInputWidget fliPhone;

  /**
   * The same pairing holds for the password inputs: fliPwd and subPwd share FLPwdInputWidget and
   * are told apart only by the ids fli_pwd and sub_pwd.
   */
  @NonNull
  public final FLPwdInputWidget fliPwd;

  @NonNull
  public final UITextView forgetPwd;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final com.ruffian.library.widget.RTextView login;

  /**
   * mainContainer, subBtnContainer and subInputContain are all plain FrameLayouts, so mixing them
   * up compiles without complaint.
   */
  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final UITextView register;

  @NonNull
  public final FrameLayout subBtnContainer;

  @NonNull
  public final FrameLayout subInputContain;

  @NonNull
  public final com.ruffian.library.widget.RTextView subLogin;

  @NonNull
  public final FLCommonInputWidget subPhone;

  @NonNull
  public final FLPwdInputWidget subPwd;

  /**
   * This field is declared as ImageView rather than AppCompatImageView like ivLogo, so
   * AppCompat-specific methods need a cast.
   */
  @NonNull
  public final ImageView subToMain;

  @NonNull
  public final UIButton subloginChange;

  /**
   * The constructor is private, so instances come only from bind, after every argument has been
   * found in the same tree.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull FLCommonInputWidget fliPhone, @NonNull FLPwdInputWidget fliPwd,
      @NonNull UITextView forgetPwd, @NonNull AppCompatImageView ivLogo,
      @NonNull com.ruffian.library.widget.RTextView login, @NonNull FrameLayout mainContainer,
      @NonNull UITextView register, @NonNull FrameLayout subBtnContainer,
      @NonNull FrameLayout subInputContain, @NonNull com.ruffian.library.widget.RTextView subLogin,
      @NonNull FLCommonInputWidget subPhone, @NonNull FLPwdInputWidget subPwd,
      @NonNull ImageView subToMain, @NonNull UIButton subloginChange) {
    this.rootView = rootView;
    this.fliPhone = fliPhone;
    this.fliPwd = fliPwd;
    this.forgetPwd = forgetPwd;
    this.ivLogo = ivLogo;
    this.login = login;
    this.mainContainer = mainContainer;
    this.register = register;
    this.subBtnContainer = subBtnContainer;
    this.subInputContain = subInputContain;
    this.subLogin = subLogin;
    this.subPhone = subPhone;
    this.subPwd = subPwd;
    this.subToMain = subToMain;
    this.subloginChange = subloginChange;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes a null parent and no attachment, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens through addView after inflation rather than inside inflate. With
    // attachToParent true, parent has to be non-null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the fields. If several views are missing, only the first in
    // this order is reported.
    missingId: {
      id = com.dralatia.gdzd.R.id.fli_phone;
      FLCommonInputWidget fliPhone = rootView.findViewById(id);
      if (fliPhone == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.fli_pwd;
      FLPwdInputWidget fliPwd = rootView.findViewById(id);
      if (fliPwd == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.forget_pwd;
      UITextView forgetPwd = rootView.findViewById(id);
      if (forgetPwd == null) {
        break missingId;
      }

      // iv_logo is the only id here taken from this package's R class; the rest come from
      // com.dralatia.gdzd.R.
      id = R.id.iv_logo;
      AppCompatImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.login;
      com.ruffian.library.widget.RTextView login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.mainContainer;
      FrameLayout mainContainer = rootView.findViewById(id);
      if (mainContainer == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.register;
      UITextView register = rootView.findViewById(id);
      if (register == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.subBtnContainer;
      FrameLayout subBtnContainer = rootView.findViewById(id);
      if (subBtnContainer == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.subInputContain;
      FrameLayout subInputContain = rootView.findViewById(id);
      if (subInputContain == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.sub_login;
      com.ruffian.library.widget.RTextView subLogin = rootView.findViewById(id);
      if (subLogin == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.sub_phone;
      FLCommonInputWidget subPhone = rootView.findViewById(id);
      if (subPhone == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.sub_pwd;
      FLPwdInputWidget subPwd = rootView.findViewById(id);
      if (subPwd == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.subToMain;
      ImageView subToMain = rootView.findViewById(id);
      if (subToMain == null) {
        break missingId;
      }

      id = com.dralatia.gdzd.R.id.subloginChange;
      UIButton subloginChange = rootView.findViewById(id);
      if (subloginChange == null) {
        break missingId;
      }

      // A root other than a ConstraintLayout makes this cast throw ClassCastException, and that
      // happens only after all fourteen lookups have succeeded.
      return new ActivityLoginBinding((ConstraintLayout) rootView, fliPhone, fliPwd, forgetPwd,
          ivLogo, login, mainContainer, register, subBtnContainer, subInputContain, subLogin,
          subPhone, subPwd, subToMain, subloginChange);
    }
    // This line is reached only through a break. id then holds the failed lookup's id, which is
    // turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

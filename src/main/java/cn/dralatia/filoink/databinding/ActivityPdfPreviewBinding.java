package cn.dralatia.filoink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.dralatia.filoink.R;
import cn.dralatia.filoink.baselib.components.appbar.FLAppBar;

/**
 * Binds activity_pdf_preview: the app bar over the WebView that shows the PDF. Every field is non-
 * null after bind.
 */
public final class ActivityPdfPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FLAppBar appBar;

  @NonNull
  public final WebView pdfView2;

  private ActivityPdfPreviewBinding(@NonNull LinearLayout rootView, @NonNull FLAppBar appBar,
      @NonNull WebView pdfView2) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.pdfView2 = pdfView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; attachment, if asked for,
    // follows.
    View root = inflater.inflate(R.layout.activity_pdf_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfPreviewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.app_bar;
      FLAppBar appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.pdfView2;
      WebView pdfView2 = rootView.findViewById(id);
      if (pdfView2 == null) {
        break missingId;
      }

      return new ActivityPdfPreviewBinding((LinearLayout) rootView, appBar, pdfView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the legal conditions layout, whose RelativeLayout root holds a cancel button and a
 * WebView. bind looks up the button first, then the WebView, and creates the holder only when both
 * are present. The first one absent is reported by resource name in a NullPointerException. Both
 * inflate overloads end by calling bind on the freshly inflated root.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;

public final class FragmentLegalConditionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelLegalConditionsBtn;

  @NonNull
  public final WebView legalConditionsWebview;

  private FragmentLegalConditionsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cancelLegalConditionsBtn, @NonNull WebView legalConditionsWebview) {
    this.rootView = rootView;
    this.cancelLegalConditionsBtn = cancelLegalConditionsBtn;
    this.legalConditionsWebview = legalConditionsWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLegalConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach: the caller receives a free-standing root to place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLegalConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the later addView does, and that call needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_legal_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLegalConditionsBinding bind(@NonNull View rootView) {
    int id;
    // Because the button is checked before the WebView, a layout missing both reports the button's
    // id.
    missingId: {
      id = R.id.cancel_legal_conditions_btn;
      Button cancelLegalConditionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelLegalConditionsBtn == null) {
        break missingId;
      }

      id = R.id.legal_conditions_webview;
      WebView legalConditionsWebview = ViewBindings.findChildViewById(rootView, id);
      if (legalConditionsWebview == null) {
        break missingId;
      }

      // The cast to RelativeLayout fails with ClassCastException if the root is another type, even
      // when both children were found.
      return new FragmentLegalConditionsBinding((RelativeLayout) rootView, cancelLegalConditionsBtn,
          legalConditionsWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds R.layout.pans_edittext and exposes its LinearLayout root, an EditText field and a TextView
 * field pansEditTextFieldName. inflate creates the tree and delegates to bind. bind finds both
 * children by ID and either returns a complete binding or throws a NullPointerException naming the
 * missing ID.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;

public final class PansEdittextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText pansEditTextField;

  @NonNull
  public final TextView pansEditTextFieldName;

  private PansEdittextBinding(@NonNull LinearLayout rootView, @NonNull EditText pansEditTextField,
      @NonNull TextView pansEditTextFieldName) {
    this.rootView = rootView;
    this.pansEditTextField = pansEditTextField;
    this.pansEditTextFieldName = pansEditTextFieldName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PansEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PansEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params. Attachment goes through addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pans_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PansEdittextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The EditText is looked up first, so if both views are missing the message names
    // pansEditTextField.
    missingId: {
      id = R.id.pansEditTextField;
      EditText pansEditTextField = ViewBindings.findChildViewById(rootView, id);
      if (pansEditTextField == null) {
        break missingId;
      }

      id = R.id.pansEditTextFieldName;
      TextView pansEditTextFieldName = ViewBindings.findChildViewById(rootView, id);
      if (pansEditTextFieldName == null) {
        break missingId;
      }

      // Requires a LinearLayout root, or this cast throws ClassCastException.
      return new PansEdittextBinding((LinearLayout) rootView, pansEditTextField,
          pansEditTextFieldName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

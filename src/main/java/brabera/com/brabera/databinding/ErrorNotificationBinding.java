/*
 * Binds the error_notification layout, a LinearLayout root with one required TextView, to a typed
 * holder. inflate builds the tree and calls bind, which finds the text view by id and throws a
 * NullPointerException naming the id if it is absent.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;

public final class ErrorNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorNotificationText;

  private ErrorNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView errorNotificationText) {
    this.rootView = rootView;
    this.errorNotificationText = errorNotificationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached view with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the returned view as the layout root that bind casts.
    View root = inflater.inflate(R.layout.error_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorNotificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // Only error_notification_text is checked, so a break always points at that id.
    missingId: {
      id = R.id.error_notification_text;
      TextView errorNotificationText = ViewBindings.findChildViewById(rootView, id);
      if (errorNotificationText == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new ErrorNotificationBinding((LinearLayout) rootView, errorNotificationText);
    }
    // The resource name replaces the raw integer id so the failure is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

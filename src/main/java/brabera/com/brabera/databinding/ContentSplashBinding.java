/*
 * Binds the content_splash layout, which has no required children, so the holder carries only its
 * RelativeLayout root. inflate builds the view and bind just checks for null and casts it.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import brabera.com.brabera.R;

public final class ContentSplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ContentSplashBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view; the caller attaches getRoot where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSplashBinding bind(@NonNull View rootView) {
    // The only validation bind performs, since there are no child ids to look up; a null root
    // fails with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the supplied view is not a RelativeLayout.
    return new ContentSplashBinding((RelativeLayout) rootView);
  }
}

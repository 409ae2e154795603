/*
 * Wraps the activity_access layout so callers get its root and two child views as typed fields
 * instead of repeated id lookups. Either inflate overload creates the view tree and passes it to
 * bind, which resolves each required child and builds the instance. bind can also be called
 * directly on a tree inflated elsewhere. Every field is final and set once in the private
 * constructor.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;

public final class ActivityAccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout toolbarContainer;

  private ActivityAccessBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull LinearLayout toolbarContainer) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflated root gets layout parameters from it, and attaching
    // is done separately below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_access, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccessBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      LinearLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // Both children were found by this point; the cast requires the layout's top-level view to
      // be a RelativeLayout, otherwise a ClassCastException is thrown.
      return new ActivityAccessBinding((RelativeLayout) rootView, contentFrame, toolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

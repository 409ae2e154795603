/*
 * Binds the tree of R.layout.fragment_tutorial_steps to its RelativeLayout root and three typed
 * child fields: tutorialTitle, tutorialDescription and tutorialImage. The inflate overloads
 * inflate the layout and pass the root to bind. bind resolves each child by ID and constructs the
 * binding only once all three are found; otherwise it throws a NullPointerException that names the
 * first missing ID.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;

public final class FragmentTutorialStepsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tutorialDescription;

  @NonNull
  public final ImageView tutorialImage;

  @NonNull
  public final TextView tutorialTitle;

  private FragmentTutorialStepsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tutorialDescription, @NonNull ImageView tutorialImage,
      @NonNull TextView tutorialTitle) {
    this.rootView = rootView;
    this.tutorialDescription = tutorialDescription;
    this.tutorialImage = tutorialImage;
    this.tutorialTitle = tutorialTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params for that parent without
    // attaching it. The addView below attaches only on request and then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_tutorial_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialStepsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order description, image, title, so if several are missing the message
    // names the earliest in that order, for example tutorialDescription.
    missingId: {
      id = R.id.tutorialDescription;
      TextView tutorialDescription = ViewBindings.findChildViewById(rootView, id);
      if (tutorialDescription == null) {
        break missingId;
      }

      id = R.id.tutorialImage;
      ImageView tutorialImage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialImage == null) {
        break missingId;
      }

      id = R.id.tutorialTitle;
      TextView tutorialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other type fails with ClassCastException, and
      // only after all three lookups succeed.
      return new FragmentTutorialStepsBinding((RelativeLayout) rootView, tutorialDescription,
          tutorialImage, tutorialTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

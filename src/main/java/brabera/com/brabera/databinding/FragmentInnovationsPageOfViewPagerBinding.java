/*
 * Wraps the layout for a single page of the innovations pager, exposing its LinearLayout root and
 * its one image view. inflate creates the view tree and hands it to bind. bind takes the root
 * container from the root view itself and requires the image to exist, otherwise throwing with the
 * missing id's name.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;

public final class FragmentInnovationsPageOfViewPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, obtained by a cast in bind.
   */
  @NonNull
  public final LinearLayout containerInnovationIndividualPage;

  @NonNull
  public final ImageView imageInnovation;

  private FragmentInnovationsPageOfViewPagerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerInnovationIndividualPage,
      @NonNull ImageView imageInnovation) {
    this.rootView = rootView;
    this.containerInnovationIndividualPage = containerInnovationIndividualPage;
    this.imageInnovation = imageInnovation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInnovationsPageOfViewPagerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInnovationsPageOfViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then attaches with addView; parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_innovations_page_of_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInnovationsPageOfViewPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is no lookup here, so this step can fail only when the root is not a LinearLayout,
      // and then with ClassCastException rather than the missing-id exception.
      LinearLayout containerInnovationIndividualPage = (LinearLayout) rootView;

      id = R.id.imageInnovation;
      ImageView imageInnovation = ViewBindings.findChildViewById(rootView, id);
      if (imageInnovation == null) {
        break missingId;
      }

      return new FragmentInnovationsPageOfViewPagerBinding((LinearLayout) rootView,
          containerInnovationIndividualPage, imageInnovation);
    }
    // Since imageInnovation is the only lookup, this message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

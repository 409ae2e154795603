/*
 * Binds the promos layout: a LinearLayout root with a RecyclerView list and title and subtitle
 * text views. bind checks the three children in the order list, subtitle, title, and constructs
 * the holder only if all exist. Otherwise the id of the first missing one goes into a
 * NullPointerException message. The inflate overloads feed their new root straight into bind.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;

public final class FragmentPromosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView promosList;

  @NonNull
  public final TextView promosSubtitle;

  @NonNull
  public final TextView promosTitle;

  private FragmentPromosBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView promosList,
      @NonNull TextView promosSubtitle, @NonNull TextView promosTitle) {
    this.rootView = rootView;
    this.promosList = promosList;
    this.promosSubtitle = promosSubtitle;
    this.promosTitle = promosTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromosBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attachToParent is true; the attach happens through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_promos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromosBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that the throw after the block can name the view that
    // failed. For example, if only promos_title is absent, id holds promos_title when the break
    // happens.
    missingId: {
      id = R.id.promos_list;
      RecyclerView promosList = ViewBindings.findChildViewById(rootView, id);
      if (promosList == null) {
        break missingId;
      }

      id = R.id.promos_subtitle;
      TextView promosSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (promosSubtitle == null) {
        break missingId;
      }

      id = R.id.promos_title;
      TextView promosTitle = ViewBindings.findChildViewById(rootView, id);
      if (promosTitle == null) {
        break missingId;
      }

      return new FragmentPromosBinding((LinearLayout) rootView, promosList, promosSubtitle,
          promosTitle);
    }
    // Converts the integer id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Shows one innovation as a page of the innovations pager: the image is loaded with Glide, and a
 * tap opens the innovation's link with an ACTION_VIEW intent. The innovation is passed as a
 * parcelable argument under INNOVATION_KEY, written by newInstance and read in onCreateOnlyOne.
 */
package brabera.com.brabera.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import brabera.com.brabera.BaseFragment;
import brabera.com.brabera.R;
import brabera.com.brabera.model.Innovation;
import brabera.com.brabera.utils.Utils;

public class InnovationsFragment extends BaseFragment implements View.OnClickListener {

    private static final String INNOVATION_KEY = "innovation";
    private Innovation currentInnovation;

    @Override
    protected int onResLayout() {
        return R.layout.fragment_innovations_page_of_view_pager;
    }

    @Override
    protected void onCreateOnlyOne() {
        // Without arguments currentInnovation stays null: no image is loaded and taps do nothing.
        if (getArguments() != null) {
            currentInnovation = getArguments().getParcelable(INNOVATION_KEY);
        }

        ImageView imageView = $(R.id.imageInnovation);
        imageView.setOnClickListener(this);

        if (currentInnovation != null) {
            Glide.with(this)
                    .load(currentInnovation.getImagen())
                    .placeholder(R.drawable.carta_placeholder_img)
                    .centerCrop()
                    .into(imageView);
        }

    }

    /**
     * The innovation is passed through arguments, so it survives the fragment being recreated.
     */
    public static InnovationsFragment newInstance(Innovation innovation) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(INNOVATION_KEY, innovation);

        InnovationsFragment innovationsFragment = new InnovationsFragment();
        innovationsFragment.setArguments(bundle);
        return innovationsFragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageInnovation) {
            // Taps are ignored when there is no innovation or no link, or when the activity is
            // gone or finishing.
            if (currentInnovation != null && currentInnovation.getLinkDestino() != null) {
                if(this.getBaseActivity() != null && !getBaseActivity().isFinishing()) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The link is trimmed and run through Utils.formatUrl before parsing, so
                    // surrounding spaces never reach the URI.
                    i.setData(Uri.parse(Utils.formatUrl(currentInnovation.getLinkDestino().trim())));
                    startActivity(i);
                }
            }
        }
    }
}

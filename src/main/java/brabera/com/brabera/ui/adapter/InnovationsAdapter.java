/*
 * Supplies one page per innovation to a view pager, building a new InnovationsFragment from the
 * innovation at the requested position. Because it is a FragmentStatePagerAdapter, pages can be
 * dropped from memory and have their saved state restored when revisited.
 */
package brabera.com.brabera.ui.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import brabera.com.brabera.model.Innovation;
import brabera.com.brabera.ui.fragment.InnovationsFragment;

public class InnovationsAdapter extends FragmentStatePagerAdapter {

    public View.OnClickListener onItemClickListener;
    private List<Innovation> listaInnovaciones;

    public InnovationsAdapter(FragmentManager fragmentManager, List<Innovation> listaInnovaciones) {
        super(fragmentManager);
        this.listaInnovaciones = listaInnovaciones;
    }

    public void setOnItemClickListener(View.OnClickListener listenerClick) {
        onItemClickListener = listenerClick;
    }

    @Override
    public Fragment getItem(int position) {
        return InnovationsFragment.newInstance(listaInnovaciones.get(position));
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of an error.
        return listaInnovaciones != null ? listaInnovaciones.size() : 0;
    }
}

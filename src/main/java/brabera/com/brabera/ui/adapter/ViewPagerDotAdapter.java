/*
 * Draws a row of page-indicator dots, one per page, and marks the dot at the current page as
 * selected. The dot count is fixed at construction. setSelectedDot records the current page and
 * rebinds every dot, so the old dot is cleared and the new one is set.
 */
package brabera.com.brabera.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;

public class ViewPagerDotAdapter extends RecyclerView.Adapter<ViewPagerDotAdapter.ViewHolder> {

    private BaseActivity activity;
    private int totalItems;
    private int selectedPos = 0;

    public ViewPagerDotAdapter(BaseActivity activity, int totalItems) {
        this.activity = activity;
        this.totalItems = totalItems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_dot_view_pager, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The selected state is written for both true and false, so a reused holder never keeps a
        // stale selection.
        holder.dot.setSelected(position == selectedPos);
    }

    @Override
    public int getItemCount() {
        return totalItems;
    }

    /**
     * Method to set selected page
     *
     * @param position index of the dot to mark as selected
     */
    public void setSelectedDot(int position) {
        selectedPos = position;
        // Rebinds all dots: with 4 dots, moving from 0 to 2 unselects dot 0 and selects dot 2 in
        // one pass. A position outside 0 to 3 leaves every dot unselected.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView dot;

        ViewHolder(View view) {
            super(view);
            dot = view.findViewById(R.id.dot);
        }
    }
}

/*
 * Shows a list of SalatTime entries in a RecyclerView, with one item_salat_time row per entry and
 * three text views in each row. Each ViewHolder looks up its text views once, when its row is
 * inflated. onBindViewHolder refills those views from the entry at the bound position whenever a
 * row is reused during scrolling.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.selvevia.R;
import app.selvevia.data.model.SalatTime;

import java.util.ArrayList;

/**
 * One row a salat: its name, when its time starts and when it ends.
 */
public class SalatTimeAdapter extends RecyclerView.Adapter<SalatTimeAdapter.ViewHolder> {
    private final Context context;
    /**
     * Held by reference, not copied, so changes to the caller's list appear only after a notify
     * call such as the one in setItems.
     */
    private ArrayList<SalatTime> items;

    public SalatTimeAdapter(Context context, ArrayList<SalatTime> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(ArrayList<SalatTime> items) {
        this.items = items;
        // Redraws every row, since the new list is not compared with the old one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent so it gets its layout params, but not attached, because
        // RecyclerView attaches rows itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_salat_time, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SalatTime salatTime = items.get(position);
        holder.tvSalatName.setText(salatTime.getSalatName());
        holder.tvWaqtoStart.setText(salatTime.getWaqtoStart());
        holder.tvWaqtoEnd.setText(salatTime.getWaqtoEnd());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvSalatName, tvWaqtoStart, tvWaqtoEnd;

        ViewHolder(View view) {
            super(view);
            tvSalatName = view.findViewById(R.id.tvSalatName);
            tvWaqtoStart = view.findViewById(R.id.tvWaqtoStart);
            tvWaqtoEnd = view.findViewById(R.id.tvWaqtoEnd);
        }
    }
}

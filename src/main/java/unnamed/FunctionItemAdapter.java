/*
 * RecyclerView adapter that copies the given FunctionItems into its own list and inflates
 * rtk_item_function for each row. It binds the item's texts and icon into a Holder that caches the
 * row's views. A tap on a row goes to the single OnItemClickListener, which is looked up at tap
 * time. setItems swaps the whole list and redraws every row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.realsil.ota.R;

import java.util.ArrayList;
import java.util.List;

/** The rows of the OTA main screen: icon, title, subtitle and description; a tap hands on the item. */
public class FunctionItemAdapter extends RecyclerView.Adapter<FunctionItemAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(@NonNull FunctionItem menu);
    }

    private final Context context;
    /**
     * The adapter's own copy; changing the caller's list later has no effect until setItems is
     * called.
     */
    private final List<FunctionItem> items = new ArrayList<>();
    private OnItemClickListener listener;

    public FunctionItemAdapter(Context context, List<FunctionItem> items) {
        this.context = context;
        // A null list gives an empty adapter rather than an error.
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the constructor, this takes no null: addAll on null throws NullPointerException.
     */
    public void setItems(ArrayList<FunctionItem> items) {
        this.items.clear();
        this.items.addAll(items);
        // No diffing is done, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row's layout parameters are resolved.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.rtk_item_function, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FunctionItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.subTitle.setText(item.getSubTitle());
        holder.description.setText(item.getDescription());
        // Holders are recycled, so visibility is set in both branches: a holder hidden for an
        // earlier item without an icon would otherwise stay hidden.
        if (item.getIconRes() != -1) {
            holder.icon.setImageResource(item.getIconRes());
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the texts line up with rows
            // that have icons.
            holder.icon.setVisibility(View.INVISIBLE);
        }
        // The listener field is read when the tap happens, so a listener set after binding still
        // gets it; with none set, the tap is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding does no id searches.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView subTitle;
        final TextView description;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.rtk_function_icon);
            title = view.findViewById(R.id.rtk_function_title);
            subTitle = view.findViewById(R.id.rtk_function_sub_title);
            description = view.findViewById(R.id.rtk_function_description);
        }
    }
}

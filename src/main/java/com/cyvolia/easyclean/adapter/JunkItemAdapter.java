/*
 * Binds each JunkRow as it stands, from a list the caller owns and changes. Type 0 rows show their
 * category title, their size, and a spinner until completed, then a done mark; other rows show
 * only the path.
 */
package com.cyvolia.easyclean.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvolia.app.junk.JunkConstants;
import com.cyvolia.app.utils.SizeFormatter;
import com.cyvolia.easyclean.model.JunkRow;
import com.fast_cache_junk_cleaner.booster_master.R;

import java.util.List;

/**
 * The progress list: while scanning, one row per category with its size so far and whether it is
 * done; while cleaning, one row per item still to delete.
 */
public class JunkItemAdapter extends RecyclerView.Adapter<JunkItemAdapter.RowHolder> {
    private final Context context;
    private final List<JunkRow> rows;

    public JunkItemAdapter(Context context, List<JunkRow> rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_junk_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        JunkRow row = rows.get(position);
        // Any type other than 0 is treated as an item row.
        boolean category = row.getType() == 0;
        // getCategoryTitle gives a string resource id, which getString turns into text here.
        holder.name.setText(category ? context.getString(JunkConstants.getCategoryTitle(row.getCategory())) : row.getPath());
        holder.size.setText(SizeFormatter.formatSizeWithUnitSuffix(row.getSize()));
        // Every visibility is set on each bind because a holder may last have shown the other kind
        // of row.
        holder.size.setVisibility(category ? View.VISIBLE : View.GONE);
        // Exactly one of progress and done shows on a category row: progress while it is not
        // completed, done after.
        holder.progress.setVisibility(category && !row.isCompleted() ? View.VISIBLE : View.GONE);
        holder.done.setVisibility(category && row.isCompleted() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView size;
        View progress;
        View done;

        RowHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            size = itemView.findViewById(R.id.tv_size);
            progress = itemView.findViewById(R.id.pb_scan);
            done = itemView.findViewById(R.id.iv_done);
        }
    }
}

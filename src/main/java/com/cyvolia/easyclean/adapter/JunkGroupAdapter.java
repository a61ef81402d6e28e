/*
 * Lays out a flat list from the groups: each scanned group gives a header row, and an expanded one
 * gives its getRowCount item rows right after it, all in one holder type. getItemCount and
 * onBindViewHolder walk the groups the same way, so they must agree. Taps change the groups' state
 * and call notifyDataSetChanged, which rebuilds positions; check changes also reach the listener.
 */
package com.cyvolia.easyclean.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvolia.app.junk.JunkConstants;
import com.cyvolia.app.utils.SizeFormatter;
import com.cyvolia.easyclean.listener.JunkEventListener;
import com.cyvolia.easyclean.model.JunkGroup;
import com.fast_cache_junk_cleaner.booster_master.R;
import com.vellalin.model.CacheItem;
import com.vellalin.model.ItemNode;

import java.util.List;

/**
 * The result list: each category that found something, followed, once it is opened by a tap, by
 * its items. The check boxes pick what gets cleaned: a category's box picks all its items.
 */
public class JunkGroupAdapter extends RecyclerView.Adapter<JunkGroupAdapter.GroupHolder> {
    private final Context context;
    private final List<JunkGroup> groups;
    /**
     * May stay null; selectionChanged then only refreshes the list.
     */
    private JunkEventListener listener;

    public JunkGroupAdapter(Context context, List<JunkGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setListener(JunkEventListener listener) {
        this.listener = listener;
    }

    /**
     * The rows that items take once their category is opened: one each.
     */
    public int countRows(List<ItemNode<CacheItem>> items) {
        return items.size();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.item_junk_group, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        // Example: A is scanned and expanded with 2 rows, and B is scanned and closed. Position 0
        // is A's header, 1 and 2 are A's items 0 and 1, and 3 is B's header.
        for (JunkGroup group : groups) {
            if (!group.isScanned()) {
                continue;
            }
            if (position == 0) {
                bindGroup(holder, group);
                return;
            }
            position--;
            if (group.isExpanded()) {
                // getRowCount must not exceed getItems().size(), since the index goes straight
                // into get.
                if (position < group.getRowCount()) {
                    bindItem(holder, group.getItems().get(position));
                    return;
                }
                position -= group.getRowCount();
            }
        }
    }

    private void bindGroup(final GroupHolder holder, final JunkGroup group) {
        holder.itemView.setPadding(dp(16), 0, dp(16), 0);
        holder.name.setText(JunkConstants.getCategoryTitle(group.getCategory()));
        holder.size.setText(SizeFormatter.formatSizeWithUnitSuffix(group.getSize()));
        // An empty group counts as all selected, so its box shows checked.
        boolean allSelected = true;
        for (ItemNode<CacheItem> node : group.getItems()) {
            allSelected &= node.isSelected();
        }
        holder.check.setChecked(allSelected);
        // Listeners are set on every bind because holders are reused across groups and between
        // header and item rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group.setExpanded(!group.isExpanded());
                notifyDataSetChanged();
            }
        });
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ItemNode<CacheItem> node : group.getItems()) {
                    // The CheckBox has already toggled itself by the time onClick runs, so
                    // isChecked is the new state, which is copied onto every item.
                    node.setChecked(holder.check.isChecked());
                }
                // The refresh redraws the item rows so their boxes match the header.
                selectionChanged();
            }
        });
    }

    private void bindItem(final GroupHolder holder, final ItemNode<CacheItem> node) {
        CacheItem item = node.getItem();
        // The 48 dp start padding indents items below their 16 dp header.
        holder.itemView.setPadding(dp(48), 0, dp(16), 0);
        holder.name.setText(item.title != null ? item.title : item.path);
        holder.size.setText(SizeFormatter.formatSizeWithUnitSuffix(item.size));
        holder.check.setChecked(node.isSelected());
        // Clears an expand listener left from when this holder showed a header.
        holder.itemView.setOnClickListener(null);
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                node.setChecked(holder.check.isChecked());
                // The refresh lets the header recompute whether all its items are selected.
                selectionChanged();
            }
        });
    }

    private void selectionChanged() {
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    private int dp(int value) {
        // The cast truncates: 16 dp at density 2.75 gives 44 px.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (JunkGroup group : groups) {
            if (group.isScanned()) {
                count += 1 + (group.isExpanded() ? group.getRowCount() : 0);
            }
        }
        return count;
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView size;
        CheckBox check;

        GroupHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            size = itemView.findViewById(R.id.tv_size);
            check = itemView.findViewById(R.id.cb_check);
        }
    }
}

/*
 * Adapts an array of group titles and a map from each title to its AppInfo entries into an
 * expandable list with checkboxes. Every title in the array must have a list in the map, because
 * the count, data and view methods look that list up by title and use it directly. Tapping a child
 * flips that entry's selected flag, and tapping a group's box selects or clears the whole group.
 * Both paths change the shared AppInfo objects, call notifyDataSetChanged so group boxes are
 * redrawn from the new flags, and inform the optional SelectionListener.
 */
package com.cyvolia.batterysaver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.utils.AppUtils;
import com.cyvolia.batterysaver.model.AppInfo;

import java.util.List;
import java.util.Map;

public class AppExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Optional: every click handler checks it for null before calling it, so the adapter works
     * without one.
     */
    public SelectionListener listener;
    private String[] groupTitles;
    /**
     * Keeps the caller's own map and lists, so selection changes made here are visible to the
     * caller.
     */
    private Map<String, List<AppInfo>> childrenByGroup;

    public AppExpandableAdapter(Context context, String[] parentTitles, Map<String, List<AppInfo>> childrenMap) {
        this.context = context;
        groupTitles = parentTitles;
        childrenByGroup = childrenMap;
    }

    /**
     * 设置监听
     */
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * 获取指定分组中的指定子选项数据
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String groupTitle = groupTitles[groupPosition];
        List<AppInfo> children = childrenByGroup.get(groupTitle);
        return children.get(childPosition);
    }

    /**
     * 获取指定分组中的指定子选项的ID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child position serves as its ID, so an ID refers to whatever entry currently sits at
        // that position.
        return childPosition;
    }

    /**
     * 获取显示指定分组中的指定子选项的视图View
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder holder ;
        // Rows are recycled: a row is inflated and its subviews cached in a holder only the first
        // time, and later binds read the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bs_recycleview_child, parent, false);

            holder = new ChildViewHolder();
            holder.nameText = convertView.findViewById(R.id.txt_appName);
            holder.ramText = convertView.findViewById(R.id.txt_appRam);
            holder.iconView = convertView.findViewById(R.id.img_appIcon);
            holder.statusIcon = convertView.findViewById(R.id.img_status);
            holder.root=convertView.findViewById(R.id.item_root);
            convertView.setTag(holder);
        }else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The final local is what the click listener below captures, so each bind ties the
        // recycled row to the entry it now shows.
        final AppInfo info = childrenByGroup.get(groupTitles[groupPosition])
                .get(childPosition);
        holder.nameText.setText(info.label);

        holder.statusIcon.setImageResource(info.selected ?
                R.drawable.ico_checkbox_on : R.drawable.ico_checkbox_off);

        // Shows the whole number followed by a percent sign, e.g. 12 gives "12%".
        holder.ramText.setText(info.percent + "%");

        holder.iconView.setImageDrawable(AppUtils.getAppIcon(context, info.packageName));

        holder.root.setClickable(true);

        final ChildViewHolder holderRef = holder;
        // A fresh listener is set on every bind so that a recycled row never toggles the entry it
        // showed before.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon changes at once, and the listener gets the new state (true when just
                // checked). notifyDataSetChanged then redraws the group box, which counts selected
                // children.
                if (info.selected) {
                    info.selected = false;
                    holderRef.statusIcon.setImageResource(R.drawable.ico_checkbox_off);
                    if (listener != null)
                        listener.onChildChecked(false);
                }
                else {
                    info.selected = true;
                    holderRef.statusIcon.setImageResource(R.drawable.ico_checkbox_on);
                    if (listener != null)
                        listener.onChildChecked(true);
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * 获取指定分组中包含的子选项个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenByGroup.get(groupTitles[groupPosition]).size();
    }

    /**
     * 获取指定的分组数据
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles[groupPosition];
    }

    /**
     * 获取分组的个数
     */
    @Override
    public int getGroupCount() {
        return groupTitles.length;
    }

    /**
     * 获取指定分组的ID, 这个ID必须是唯一的
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 获取显示指定分组的视图View
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bs_recycleview_parent, parent, false);
            holder = new GroupViewHolder();
            holder.titleText =  convertView.findViewById(R.id.txt_typeTitle);
            holder.dragIcon =  convertView.findViewById(R.id.img_drag);
            holder.statusIcon =  convertView.findViewById(R.id.img_status);
            convertView.setTag(holder);
        }else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // This same list is captured by the click listener below, so a tap acts on this group's
        // live entries.
        final List<AppInfo> children = childrenByGroup.get(groupTitles[groupPosition]);
        holder.titleText.setText(groupTitles[groupPosition]);
        holder.dragIcon.setImageResource(isExpanded ? R.drawable.ico_list_expanded : R.drawable.ico_list_closed);

        // An empty group shows no checkbox at all.
        if (children.size() == 0)
            holder.statusIcon.setVisibility(View.GONE);
        else
            holder.statusIcon.setVisibility(View.VISIBLE);

        int selectedCount = 0;
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).selected)
                selectedCount++;
        }

        // Three-state box: with 3 children, 0 selected shows off, 3 selected shows on, and 1 or 2
        // selected show the middle image.
        if (selectedCount == 0)
            holder.statusIcon.setImageResource(R.drawable.ico_checkbox_off);
        else if (selectedCount == children.size())
            holder.statusIcon.setImageResource(R.drawable.ico_checkbox_on);
        else
            holder.statusIcon.setImageResource(R.drawable.ico_checkbox_middle);

        holder.statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counted again at click time because children may have been toggled after this
                // view was bound.
                int selectedCount = 0;
                for (int i = 0; i < children.size(); i++) {
                    if (children.get(i).selected)
                        selectedCount++;
                }
                boolean selected;
                // Only a fully selected group is cleared, and any other mix selects all, e.g. 2 of
                // 3 selected becomes 3 of 3. An empty list counts as fully selected, and the loop
                // below then changes nothing.
                if (selectedCount == children.size())
                    selected = false;
                else
                    selected = true;
                for (int i = 0; i < children.size(); i++) {
                    children.get(i).selected = selected;
                    notifyDataSetChanged();
                }
                // The new state is not passed, so the listener has to read the flags itself.
                if (listener != null)
                    listener.onGroupToggled();
            }
        });

        return convertView;
    }

    /**
     * 分组和子选项是否持有稳定的ID, 就是说底层数据的改变会不会影响到它们。
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 子选项是否可选中，如果需要设置子选项点击事件，需要返回true
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Both callbacks fire after the adapter has already changed the AppInfo flags.
     */
    public interface SelectionListener {
        void onChildChecked(boolean status);
        void onGroupToggled();
    }

    static class ChildViewHolder
    {
        public TextView nameText;
        public TextView ramText;
        public ImageView iconView;
        public ImageView statusIcon;
        public RelativeLayout root;
    }

    static class GroupViewHolder
    {
        public TextView titleText;
        public ImageView dragIcon;
        public ImageView statusIcon;
    }
}

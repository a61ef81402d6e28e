/*
 * Shows notification rules as a list that mixes app rows and separator rows, picked by each rule's
 * level. An app row shows the label, an icon from IconLoader and a checkbox image for the enabled
 * flag. Tapping the checkbox flips that flag on the shared rule object, rewrites the whole
 * disabled-package list into the default MMKV store under notification_white_key, and rebinds the
 * row.
 */
package com.cyvolia.app.notification_clean.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.icons.IconCallback;
import com.cyvolia.app.icons.IconLoader;
import com.cyvolia.app.notification_clean.model.NotificationRule;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class NotificationSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<NotificationRule> items;
    private LayoutInflater inflater;
    /**
     * Default MMKV instance; saveWhiteList overwrites the same key on each toggle.
     */
    private MMKV store;

    public NotificationSettingAdapter(Context context, List<NotificationRule> rules){
        this.context=context;
        this.items=rules;
        inflater=LayoutInflater.from(context);
        this.store=MMKV.defaultMMKV();
    }

    static class SettingViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView title;
        ImageView checkbox;
        public SettingViewHolder(View view) {
            super(view);
            icon=view.findViewById(R.id.iv_icon);
            title=view.findViewById(R.id.tv_title);
            checkbox=view.findViewById(R.id.iv_click);
        }
    }

    static class SegmentViewHolder extends RecyclerView.ViewHolder{
        public SegmentViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The level is the view type: onCreateViewHolder inflates an app row for 0 and a separator
        // for any other value.
        return items.get(position).getLevel();
    }

    // Stores the packages of all disabled entries as a comma-separated list
    private void saveWhiteList(){
        StringBuilder builder=new StringBuilder();
        // Every rule in the list is checked, separator rows included, and only disabled ones are
        // appended.
        for (int i=0;i<items.size();i++){
            if(!items.get(i).isEnabled()){
                builder.append(items.get(i).getPackageName());
                builder.append(",");
            }
        }
        // Drops the trailing comma: disabled packages a and b give "a,b," and are stored as "a,b".
        if (builder.length()>0){
            builder.deleteCharAt(builder.length()-1);
        }
        String whiteList=builder.toString();
        // With nothing disabled, the value no_notification is stored rather than an empty value.
        if (whiteList.equals("")){
            whiteList="no_notification";
        }
        store.encode("notification_white_key", whiteList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Separator holders get no binding.
        if(holder instanceof SettingViewHolder){
            final SettingViewHolder settingHolder=(SettingViewHolder) holder;
            settingHolder.title.setText(items.get(position).getLabel());
            settingHolder.checkbox.setImageDrawable(context.getResources().getDrawable(items.get(position).isEnabled()?R.drawable.ico_checkbox_on:R.drawable.ico_checkbox_blue_off));
            IconLoader.loadIconAsync(context, items.get(position).getPackageName(), new IconCallback() {
                @Override
                public void onIconLoaded(Bitmap icon) {
                    settingHolder.icon.setImageBitmap(icon);
                }

                @Override
                public void onIconFailed() {
                    settingHolder.icon.setImageDrawable(context.getResources().getDrawable(android.R.drawable.sym_def_app_icon));
                }
            });
            settingHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time; notifyItemChanged then rebinds the
                    // row so the checkbox image matches the new flag.
                    items.get(position).setEnabled(!items.get(position).isEnabled());
                    saveWhiteList();
                    notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // 0 is the app row; every other type gets the separator layout, whose holder looks up no
        // views.
        if (type==0){
            View view=inflater.inflate(R.layout.item_nc_setting, viewGroup, false);
            return new SettingViewHolder(view);
        }else {
            View view=inflater.inflate(R.layout.item_nc_segmentation, viewGroup, false);
            return new SegmentViewHolder(view);
        }
    }

}

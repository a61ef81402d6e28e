/*
 * Binds a list of pending notifications to rows that show a title, the notification text, the post
 * time formatted by DateUtils.formatHourMinute, and an app icon loaded asynchronously through
 * IconLoader. The adapter keeps the caller's list and cleaner by reference, so rows reflect that
 * list directly and removals go through the cleaner. bindItem treats notification id -1349 as a
 * special case in two places: its click does nothing, and it gets a fixed drawable instead of a
 * loaded icon. When sending the content intent throws, launchApp finds the package's launcher
 * activity by scanning every launcher entry.
 */
package com.cyvolia.app.notification_clean.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.icons.IconCallback;
import com.cyvolia.app.icons.IconLoader;
import com.cyvolia.app.notification_clean.manager.NotificationCleaner;
import com.cyvolia.app.notification_clean.model.PendingNotification;
import com.cyvolia.app.utils.DateUtils;

import java.util.List;

/**
 * Lists pending notifications. Tapping a row fires its content intent, or opens the app's launcher
 * activity if that fails, then asks the cleaner to remove the entry.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; getItemCount and bindItem read it live, so whoever changes it
     * must notify the adapter as RecyclerView requires.
     */
    private List<PendingNotification> items;
    private NotificationCleaner cleaner;

    public NotificationAdapter(Context context, List<PendingNotification> notifications, NotificationCleaner cleaner){
        this.context=context;
        this.items=notifications;
        inflater=LayoutInflater.from(context);
        this.cleaner=cleaner;
    }

    static class NotificationViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView content;
        private TextView time;

        NotificationViewHolder(View view){
            super(view);
            icon  = view.findViewById(R.id.iv_icon);
            title = view.findViewById(R.id.tv_title);
            content=view.findViewById(R.id.tv_content);
            time=view.findViewById(R.id.tv_time);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateHolder(viewGroup, viewType);
    }

    /**
     * The view type is ignored, so every row uses the same layout; attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    public NotificationViewHolder inflateHolder(ViewGroup parent, int type) {
        View view=inflater.inflate(R.layout.item_clean_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    private void launchApp(Context context, final String packageName){
        try {
            PackageManager packageManager=context.getPackageManager();
            Intent intent=new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Lists every activity with MAIN and LAUNCHER across installed packages; the loop
            // keeps the name of the last match for packageName, and className stays null if the
            // package has none.
            List<ResolveInfo> list=packageManager.queryIntentActivities(intent, 0);
            String className=null;
            for(int i=0;i<list.size();i++){
                ResolveInfo app=list.get(i);
                if(app.activityInfo.packageName.equals(packageName)){
                    className=app.activityInfo.name;
                }
            }
            ComponentName componentName=new ComponentName(packageName,className);
            Intent launchIntent=new Intent();
            launchIntent.setComponent(componentName);
            // NEW_TASK lets startActivity work when the context is not an Activity.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Binds the row at position, which must be within items.
     */
    public void bindItem(final NotificationViewHolder holder, int position) {
        final PendingNotification pending=items.get(position);
        final String packageName= pending.getNotification().getPackageName();
        final String title=pending.getNotification().getTitle();
        final int notificationId=pending.getNotification().getNotificationId();

        // A null or empty title falls back to the app label supplied by the cleaner.
        if(TextUtils.isEmpty(title)){
            holder.title.setText(cleaner.getAppLabel(packageName));
        }else {
            holder.title.setText(title);
        }
        holder.content.setText(pending.getNotification().getText());
        long time=pending.getNotification().getPostTime();
        holder.time.setText(DateUtils.formatHourMinute(time));

        // A new listener is set on every bind, replacing the one from the row's previous item, and
        // it captures this bind's pending entry and id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1349 marks the built-in guide entry, which is not clickable
                if (notificationId == -1349) {
                    return;
                }
                try {
                    // A canceled intent throws from send(), and a null content intent throws a
                    // NullPointerException here; both land in the catch and fall back to launching
                    // the app.
                    pending.getContentIntent().send();
                }catch (Exception e){
                    launchApp(context, packageName);
                }
                // Runs after either path, so a tapped entry is removed whether the intent or the
                // fallback launch was used.
                cleaner.removeItem(pending.getNotification());
            }
        });

        // Returning here skips the asynchronous load, so neither a loaded icon nor the default
        // icon replaces the guide drawable.
        if (notificationId==-1349){
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_guide_notification));
            return;
        }

        // On success the loaded bitmap is shown; on failure, the platform's default app icon.
        IconLoader.loadIconAsync(context, packageName, new IconCallback() {
            @Override
            public void onIconLoaded(Bitmap icon) {
                holder.icon.setImageBitmap(icon);
            }

            @Override
            public void onIconFailed() {
                holder.icon.setImageDrawable(context.getResources().getDrawable(android.R.drawable.sym_def_app_icon));
            }
        });
    }
}

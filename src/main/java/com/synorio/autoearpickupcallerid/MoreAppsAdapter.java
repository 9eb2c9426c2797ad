/*
 * Binds a list of AppEntry items to rows inflated from more_app_item; the ViewHolder looks up the
 * icon and name views once per row, and each bind sets a fresh click listener that opens a market:
 * link for that row's package.
 */
package com.synorio.autoearpickupcallerid;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter of the "more apps" lists: each item shows an app's icon and name, and a tap opens that
 * app's store page.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.ViewHolder> {

    ArrayList<AppEntry> apps;
    Context context;

    public MoreAppsAdapter(ArrayList<AppEntry> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.more_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the listener captures the entry of this bind; when a row is reused for another
        // position, the next bind replaces the listener.
        final AppEntry app = apps.get(position);
        holder.appIcon.setImageResource(app.icon);
        holder.appName.setText(app.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + app.packageName)));
                } catch (ActivityNotFoundException e) {
                    // When no app handles market: links the start throws; the trace is printed and
                    // the tap does nothing.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Keeps the looked-up views so onBindViewHolder needs no findViewById per bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView appName;

        ViewHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.appIcon);
            appName = itemView.findViewById(R.id.appName);
        }
    }
}

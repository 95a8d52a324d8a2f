/*
 * Shows one row per map, with a title and three buttons, and opens the matching link of that row's
 * map when a button is tapped. onBindViewHolder builds one listener per row and shares it among
 * the three buttons, telling them apart by the view that was clicked. The links are started from
 * the stored activity, while inflation uses the stored context, and the list is held by reference
 * with its size read on each count.
 */
package com.callerex.pubgcompanion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

/**
 * Binds each MapListEntity to a map_item row: its title, and a button each that opens its normal,
 * vehicle or loot map.
 */
public class MapListItem extends RecyclerView.Adapter<MapListItem.MyViewHolder> {

    public List<MapListEntity> mapList;
    Context context;
    Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public Button bNormal, bVehicle, bLoot;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            bNormal = view.findViewById(R.id.bNormal);
            bVehicle = view.findViewById(R.id.bVehicle);
            bLoot = view.findViewById(R.id.bLoot);
        }
    }

    public MapListItem(List<MapListEntity> mapList, Context context, Activity activity) {
        this.mapList = mapList;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public MapListItem.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's; attachToRoot is false because
        // RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.map_item, parent, false);
        return new MapListItem.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MapListItem.MyViewHolder holder, int position) {
        final MapListEntity map = mapList.get(position);
        holder.tvTitle.setText(map.getTitle());
        // A new listener on each bind captures this holder and entity, so a recycled row opens
        // only the map bound to it last.
        View.OnClickListener openMap = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the clicked view with the holder's buttons: bNormal gives Normal,
                // bVehicle gives Vehicle, and any other view (here only bLoot) gives Loot.
                OpenLink(v == holder.bNormal ? map.getNormal() : v == holder.bVehicle ? map.getVehicle() : map.getLoot());
            }
        };
        holder.bNormal.setOnClickListener(openMap);
        holder.bVehicle.setOnClickListener(openMap);
        holder.bLoot.setOnClickListener(openMap);
    }

    @Override
    public int getItemCount() {
        return mapList.size();
    }

    public void OpenLink(String link) {
        Uri website = Uri.parse(link);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, website);
        // Started from the activity, not from the context field.
        activity.startActivity(launchBrowser);
    }
}

/*
 * Lists guides in a RecyclerView and opens a guide's link when its row is tapped. The list and
 * context are kept as passed in, and getItemCount reads the list's size on every call, so a list
 * changed elsewhere needs the adapter to be notified. Each bind sets the title and description,
 * starts the Picasso icon load and replaces the row's click listener, so a recycled row opens only
 * the guide bound to it last.
 */
package com.callerex.pubgcompanion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Binds each GuideListEntity to a guide_item row; tapping a row opens that guide's link.
 */
public class GuideListItem extends RecyclerView.Adapter<GuideListItem.MyViewHolder> {

    public List<GuideListEntity> guideList;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvTitle, tvDescription;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDescription = view.findViewById(R.id.tvDescription);
            ivIcon = view.findViewById(R.id.ivIcon);
        }
    }

    public GuideListItem(List<GuideListEntity> guideList, Context context) {
        this.guideList = guideList;
        this.context = context;
    }

    @Override
    public GuideListItem.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.guide_item, parent, false);
        return new GuideListItem.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final GuideListItem.MyViewHolder holder, int position) {
        // Kept final so the click listener captures this row's entity rather than the position,
        // which can shift as the list changes.
        final GuideListEntity guide = guideList.get(position);
        holder.tvTitle.setText(guide.getTitle());
        holder.tvDescription.setText(guide.getDescription());
        // Picasso loads the image in the background, so the icon can appear after the row is
        // already shown.
        Picasso.with(context).load(guide.getIcon()).into(holder.ivIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenLink(guide.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return guideList.size();
    }

    /**
     * The link is parsed as it is and handed to a view intent, so the system picks the app that
     * shows it.
     */
    public void OpenLink(String link) {
        Uri website = Uri.parse(link);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, website);
        context.startActivity(launchBrowser);
    }
}

/*
 * Shows a list of videos as rows, each with a title, a description, a view count and an icon that
 * Picasso loads. The adapter keeps the caller's list and a context. It inflates one row layout per
 * holder and fills it from the list entry at the bound position. Tapping a row sends that video's
 * link to the system as a view intent, using the stored context.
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

public class VideoItem extends RecyclerView.Adapter<VideoItem.MyViewHolder> {

    /**
     * The caller's list object itself, not a copy, so row positions and getItemCount always read
     * its current contents.
     */
    public List<VideoEntity> videoList;
      /**
       * Used both as Picasso's context and to start the link activity, so it must be able to
       * launch activities.
       */
      Context context;

    public  class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvTitle, tvDescription, tvViews;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDescription = view.findViewById(R.id.tvDescription);
            tvViews = view.findViewById(R.id.tvViews);
            ivIcon = view.findViewById(R.id.ivIcon);
        }
    }

    public VideoItem(List<VideoEntity> videoList, Context context) {
        this.videoList = videoList;
        this.context = context;
    }

    @Override
    public VideoItem.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row its layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
        return new VideoItem.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final VideoItem.MyViewHolder holder, int position) {
        final VideoEntity video = videoList.get(position);
        holder.tvTitle.setText(video.getTitle());
        holder.tvDescription.setText(video.getDescription());
        Picasso.with(context).load(video.getIcon()).into(holder.ivIcon);
        // The listener is replaced on every bind since holders are recycled; the captured video
        // makes a tap open the row bound last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenLink(video.getLink());
            }
        });
        // Builds the label by string concatenation, so a view count of 1200 shows as "1200 Views".
        holder.tvViews.setText(video.getViews() +" Views");
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Android picks the app that handles the link's scheme, typically a browser for http links.
     */
    public void OpenLink(String link){
        Uri website = Uri.parse(link);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, website);
        context.startActivity(launchBrowser);
    }
}

/*
 * Hosts the video list screen. It inflates the layout, gives the RecyclerView a vertical linear
 * layout manager and the default item animator, then asks ServerManager to fetch videos. No
 * adapter is attached in this method.
 */
package com.callerex.pubgcompanion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class VideosPage extends Fragment {

    View listView;
    RecyclerView rvVideos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        listView = inflater.inflate(R.layout.videos, container, false);
        rvVideos = listView.findViewById(R.id.rvVideos);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        rvVideos.setLayoutManager(mLayoutManager);
        rvVideos.setItemAnimator(new DefaultItemAnimator());

        // Runs on every view creation, so each time the fragment's view is recreated the videos
        // are fetched again.
        ServerManager.GetVideos(getContext(), getActivity());
        return listView;
    }

}

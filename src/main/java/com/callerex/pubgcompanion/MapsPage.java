/*
 * Builds the maps tab: it inflates the layout, gives rvMaps a vertical LinearLayoutManager and the
 * default animator, and asks ServerManager for the maps. No adapter is set here; PagesTest shows
 * the rows appearing later, once the server's list has arrived.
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

public class MapsPage extends Fragment {

    View listView;
    RecyclerView rvMaps;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        listView = inflater.inflate(R.layout.maps, container, false);
        rvMaps = listView.findViewById(R.id.rvMaps);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        rvMaps.setLayoutManager(mLayoutManager);
        rvMaps.setItemAnimator(new DefaultItemAnimator());

        ServerManager.GetMaps(getContext(), getActivity());
        return listView;
    }

}

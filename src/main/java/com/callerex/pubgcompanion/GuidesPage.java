/*
 * Shows the guides screen. It inflates the guides layout, gives its RecyclerView a vertical
 * LinearLayoutManager and default item animator, and asks ServerManager for the guides with the
 * current context and activity.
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

public class GuidesPage extends Fragment {

    View listView;

    RecyclerView rvGuides;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        listView = inflater.inflate(R.layout.guides, container,false);

        rvGuides = listView.findViewById(R.id.rvGuides);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        rvGuides.setLayoutManager(linearLayoutManager);
        rvGuides.setItemAnimator(new DefaultItemAnimator());

        // The list gets no adapter in this class. Its content depends on what
        // ServerManager.GetGuides does with the activity it receives.
        ServerManager.GetGuides(getContext(), getActivity());

        return listView;
    }

}

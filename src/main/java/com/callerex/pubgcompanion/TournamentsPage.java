/*
 * A fragment that only inflates the tournaments layout and returns it. No data is loaded here.
 */
package com.callerex.pubgcompanion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TournamentsPage extends Fragment {
    View listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        listView = inflater.inflate(R.layout.tournaments, container, false);

        return listView;
    }
}

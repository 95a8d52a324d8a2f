/*
 * Checks that the guides, videos and maps tabs each list the test server's two rows, and that a
 * tap starts a view intent for the right link. open launches a fresh activity for every test and
 * keeps it in the activity field, which assertOpened then reads.
 */
package com.callerex.pubgcompanion;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PagesTest extends ServerTest {

    MainActivity activity;

    /** Opens the tab and waits until the list shows the server's two rows. */
    RecyclerView open(int tab, int list) throws Exception {
        activity = launch();
        // Switching tabs makes the pager create that page, which starts its own load.
        activity.vpTabs.setCurrentItem(tab);
        // Waits for row 1's holder, which needs both the data and a layout pass.
        waitFor(() -> activity.findViewById(list) != null && ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(1) != null);
        RecyclerView rows = activity.findViewById(list);
        assertEquals(2, rows.getAdapter().getItemCount());
        return rows;
    }

    void assertOpened(String link) {
        // Each call takes the next started intent, so the two map clicks are checked in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
    }

    @Test
    public void guidesAreListedAndATapOpensTheGuide() throws Exception {
        RecyclerView guides = open(2, R.id.rvGuides);
        assertEquals("Red zone", text(guides, 1, R.id.tvTitle));
        guides.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertOpened("https://guides.example/red-zone");
    }

    @Test
    public void videosAreListedWithTheirViewsAndATapOpensTheVideo() throws Exception {
        RecyclerView videos = open(3, R.id.rvVideos);
        assertEquals("87 Views", text(videos, 1, R.id.tvViews));
        videos.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertOpened("https://videos.example/vehicles");
    }

    @Test
    public void mapsAreListedAndEachButtonOpensItsMap() throws Exception {
        RecyclerView maps = open(4, R.id.rvMaps);
        assertEquals("Desert", text(maps, 1, R.id.tvTitle));
        maps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bVehicle).performClick();
        assertOpened("https://maps.example/desert/vehicle");
        // The same row's loot button opens a different link, which shows that the shared listener
        // tells the buttons apart.
        maps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bLoot).performClick();
        assertOpened("https://maps.example/desert/loot");
    }
}

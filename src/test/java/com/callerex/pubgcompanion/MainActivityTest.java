package com.callerex.pubgcompanion;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends ServerTest {

    @Test
    public void startShowsTheTabsAndRegisters() throws Exception {
        final MainActivity activity = launch();
        assertEquals(5, activity.tabLayout.getTabCount());
        waitFor(() -> !PlayerPrefs.getString("UserInfo", activity).isEmpty());
        System.out.println("TAG " + PlayerPrefs.getString("PlayerTag", activity, true) + " " + PlayerPrefs.getString("UserInfo", activity));
        ChatPage chat = page(activity, 0);
        waitFor(() -> chat.rvMessages.getAdapter() != null);
        System.out.println(activity.tabLayout.getTabAt(0).getText());
    }
}

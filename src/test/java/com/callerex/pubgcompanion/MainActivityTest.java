/*
 * Checks start-up on a fresh MainActivity each time: the tab titles, player registration, the
 * update prompt, a blocked device, and the language dialog. Work that finishes in the background
 * is awaited with waitFor, or run by hand through a paused executor and looper.
 */
package com.callerex.pubgcompanion;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTest {

    @Test
    public void startShowsTheTabsAndRegisters() throws Exception {
        final MainActivity activity = launch("lena-device");
        String titles = "";
        // Starts at tab 1 because tab 0's label can carry an unread count.
        for (int i = 1; i < activity.tabLayout.getTabCount(); i++)
            titles += activity.tabLayout.getTabAt(i).getText() + " ";
        assertTrue(activity.tabLayout.getTabAt(0).getText().toString().startsWith("Chat"));
        assertEquals("Tournaments Guides Videos Maps ", titles);

        // Registration finishes in the background, and the name is saved only once it has.
        waitFor(() -> PlayerPrefs.getString("PlayerName", activity, true).equals("Lena"));
        String tag = PlayerPrefs.getString("PlayerTag", activity, true);
        assertEquals("9PYCU0V2", tag);
        // The raw stored tag differs from the decrypted one, which shows the tag is kept
        // encrypted.
        assertNotEquals(tag, PlayerPrefs.getString("PlayerTag", activity).trim());
    }

    @Test
    public void aVersionAboveSevenAsksForTheUpdate() throws Exception {
        // With only the first version entry kept and left unchanged, no dialog appears.
        server.version.subList(1, server.version.size()).clear();
        final MainActivity current = launch();
        waitFor(() -> !PlayerPrefs.getString("AppVersion", current).isEmpty());
        assertNull(ShadowDialog.getLatestDialog());

        // A version of 8 is above the app's, so a dialog asks for the update, and its positive
        // button opens the store page.
        server.version.set(0, "8");
        MainActivity old = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(old).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.callerex.pubgcompanion", store.getDataString());
    }

    @Test
    public void aBlockedDeviceGetsNoData() throws Exception {
        // AsyncTasks wait in a paused executor until runAll, and the main looper is then drained
        // to deliver their results.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // With this device ID saved before launch, no Chat file gets written.
        PlayerPrefs.setString("AndroidID", "2bfd8cc01fcd6aa", RuntimeEnvironment.getApplication());
        MainActivity activity = launch();
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getFileStreamPath("Chat").exists());
    }

    @Test
    public void aChosenLanguageIsSavedAndApplied() throws Exception {
        Locale before = Locale.getDefault();
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.language);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing is saved yet, so row 0 is checked.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        // Row 2 maps to es in language_codes.
        dialog.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("es", PlayerPrefs.getString("Language", activity, true));
        assertEquals("es", activity.getResources().getConfiguration().locale.getLanguage());
        // Restores the default locale, which applying the language may have changed, so later
        // tests start from the same locale.
        Locale.setDefault(before);
    }
}

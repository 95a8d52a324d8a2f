/*
 * Drives the chat page against the test server from ServerTest, covering the listing and unread
 * label, sending, and staff moderation. Each test launches MainActivity, takes page 0 and polls
 * with waitFor until the loaded data shows before it asserts. The server's chat starts with three
 * messages, and the counts here depend on that.
 */
package com.callerex.pubgcompanion;

import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ChatTest extends ServerTest {

    @Test
    public void theChatShowsTheServersMessagesAndTheUnreadCount() throws Exception {
        MainActivity activity = launch();
        ChatPage chat = page(activity, 0);
        // The adapter appears only after the chat has loaded, so waiting for it marks the end of
        // loading.
        waitFor(() -> chat.rvMessages.getAdapter() != null);
        // On a first launch all three messages are unread, so the label carries the count.
        assertEquals("Chat (3)", activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals(3, chat.rvMessages.getAdapter().getItemCount());
        waitFor(() -> chat.rvMessages.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Marco", text(chat.rvMessages, 2, R.id.tvName));
        // The break the server sent comes back as a real newline after Html.fromHtml.
        assertEquals("Count me in.\nI will be online at nine.", text(chat.rvMessages, 2, R.id.tvMessage));
        // A regular player's long press is not consumed, because MessageItem returns false for a
        // permission of 0 or below.
        assertFalse(chat.rvMessages.findViewHolderForAdapterPosition(2).itemView.performLongClick());
    }

    @Test
    public void aSeenChatOfOneIsReadAndAHundredUnreadAreMarked() throws Exception {
        // Leaves one message, which the first launch then marks as seen.
        server.chat.subList(1, 3).clear();
        ChatPage first = page(launch(), 0);
        waitFor(() -> first.rvMessages.getAdapter() != null);
        MainActivity again = launch();
        ChatPage chat = page(again, 0);
        waitFor(() -> chat.rvMessages.getAdapter() != null);
        // The second launch finds nothing new, so the label is plain.
        assertEquals("Chat", again.tabLayout.getTabAt(0).getText().toString());

        // A hundred new messages replace the count in the label with the (!) mark.
        for (int i = 0; i < 100; i++)
            server.addMessage("9PYCU0V2", "Lena", "Hello " + i, "2026-12-02 20:20:00");
        MainActivity busy = launch();
        ChatPage crowded = page(busy, 0);
        waitFor(() -> crowded.rvMessages.getAdapter() != null);
        assertEquals("Chat(!)", busy.tabLayout.getTabAt(0).getText().toString());
    }

    @Test
    public void aSentMessageComesBackAndAnEmptyOneIsRefused() throws Exception {
        MainActivity activity = launch();
        ChatPage chat = page(activity, 0);
        // Also waits for UserInfo to be saved before sending.
        waitFor(() -> chat.rvMessages.getAdapter() != null && !PlayerPrefs.getString("UserInfo", activity).isEmpty());
        // An empty field shows a toast and sends nothing, so the server still holds three
        // messages.
        chat.bSend.performClick();
        assertEquals("You can't send an empty message!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.chat.size());

        chat.etMessage.setText("Landing at the docks\nwho is in?");
        chat.bSend.performClick();
        // The field is cleared at once, before the server answers.
        assertEquals("", chat.etMessage.getText().toString());
        waitFor(() -> chat.rvMessages.getAdapter().getItemCount() == 4 && chat.rvMessages.findViewHolderForAdapterPosition(3) != null);
        assertEquals("Landing at the docks\nwho is in?", text(chat.rvMessages, 3, R.id.tvMessage));
    }

    /**
     * Long-presses a row and picks the given index in the moderation menu: 0 edits, 1 deletes, 2
     * mutes and 3 bans.
     */
    static void moderate(ChatPage chat, int position, int action) {
        chat.rvMessages.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, action, action);
    }

    @Test
    public void staffDeleteUndoEditMuteAndBan() throws Exception {
        MainActivity activity = launch("staff-device");
        ChatPage chat = page(activity, 0);
        // The staff device's user has permission 1, and the wait checks that before any long
        // press.
        waitFor(() -> chat.rvMessages.findViewHolderForAdapterPosition(2) != null && DataManager.BuildUser(activity).getPermission() == 1);

        // Deleting row 1 drops the list to two rows, and the snackbar's undo brings it back to
        // three.
        moderate(chat, 1, 1);
        waitFor(() -> chat.rvMessages.getAdapter().getItemCount() == 2);
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        waitFor(() -> chat.rvMessages.getAdapter().getItemCount() == 3);

        moderate(chat, 1, 0);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) ((ViewGroup) edit.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText("Be kind.");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(chat.rvMessages, 1, R.id.tvMessage).equals("Be kind."));

        // Mute acts on row 1's sender and ban on row 2's; the test reads the flags on the server's
        // user records.
        moderate(chat, 1, 2);
        waitFor(() -> server.users.get("9PYCU0V2").muted);
        moderate(chat, 2, 3);
        waitFor(() -> server.users.get("Q2G8RC0Y").banned);
    }
}

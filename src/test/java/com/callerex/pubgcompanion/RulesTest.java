/*
 * Unit checks against Robolectric's application context. The list and user readers drop records
 * that have the wrong field count or a non-numeric ID, the validation, rounding and cost helpers
 * give fixed results, saved language codes map to menu rows, and stored values round-trip through
 * PlayerPrefs and MCrypt. Each test writes its input with PlayerPrefs first, then reads it back
 * through the code under test.
 */
package com.callerex.pubgcompanion;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** DataManager's readers and checks, PlayerPrefs and MCrypt. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void buildChatKeepsEightFieldRecordsAndDropsBadIds() {
        // Four records: a full one, one with seven fields, one with a date that does not parse,
        // and one with a non-numeric ID.
        PlayerPrefs.setString("Chat", "1\tQ2G8RC0Y\tMarco\tHi\t2026-12-02 20:17:30\t2026-12-02 20:20:00\t0\tRecruit\n"
                + "2\tQ2G8RC0Y\tMarco\tSeven fields\t2026-12-02 20:17:30\t2026-12-02 20:20:00\t0\n"
                + "3\tQ2G8RC0Y\tMarco\tBad date\tyesterday\t2026-12-02 20:20:00\t1\tRecruit\n"
                + "12a\tQ2G8RC0Y\tMarco\tBad id\t2026-12-02 20:17:30\t2026-12-02 20:20:00\t0\tRecruit\n", context);
        List<MessageEntity> chat = DataManager.BuildChat(context);
        // The seven-field record and the bad-ID record are dropped; the bad-date record stays,
        // with a null SentDate.
        assertEquals(2, chat.size());
        assertEquals("Hi", chat.get(0).getMessage());
        assertEquals(3, chat.get(1).getID());
        assertNull(chat.get(1).getSentDate());
        assertEquals(1, chat.get(1).getPermission());
    }

    @Test
    public void listsAndUserNeedTheirFieldCounts() {
        PlayerPrefs.setString("UserInfo", "4\tLena\t9PYCU0V2", context);
        // Three fields are too few for a user, so the tag stays null.
        assertNull(DataManager.BuildUser(context).getTag());
        // Guides need five fields and videos six; in each list the shorter second record is
        // dropped.
        PlayerPrefs.setString("Guides", "1\tA\tB\tC\tD\n2\tA\tB\tC\n", context);
        assertEquals(1, DataManager.BuildGuideList(context).size());
        PlayerPrefs.setString("Videos", "1\tA\tB\tC\tD\t5\n2\tA\tB\tC\tD\n", context);
        assertEquals(1, DataManager.BuildVideoList(context).size());
        PlayerPrefs.setString("Maps", "1\tA\tB\tC\tD\n2\tA\tB\tC\n", context);
        // Maps take field 4 as Loot, and the four-field record is dropped.
        assertEquals("D", DataManager.BuildMapsList(context).get(0).getLoot());
        assertEquals(1, DataManager.BuildMapsList(context).size());
    }

    @Test
    public void checksRoundingAndCosts() {
        assertTrue(DataManager.CheckIfTagValid("2LQ8GRJV"));
        assertFalse(DataManager.CheckIfTagValid(""));
        assertFalse(DataManager.CheckIfTagValid("2LQ8GRJA"));
        assertTrue(DataManager.CheckIfLetters("Lena"));
        assertFalse(DataManager.CheckIfLetters(""));
        assertFalse(DataManager.CheckIfLetters("Lena1"));
        // CheckIfNumber is true when any digit appears, not only when the whole text is digits.
        assertTrue(DataManager.CheckIfNumber("x1y"));
        assertFalse(DataManager.CheckIfNumber("xy"));
        // 1.25 rounded to one place gives 1.3, so halves round up; a negative place count throws.
        assertEquals(1.3, DataManager.round(1.25, 1), 0);
        assertThrows(IllegalArgumentException.class, () -> DataManager.round(1.25, -1));
        // Fixed cost examples: 1000 gives 200, 200 gives 50, 100 gives 25, and 0 still costs 10.
        assertEquals(200, DataManager.CalculateCost(1000));
        assertEquals(50, DataManager.CalculateCost(200));
        assertEquals(25, DataManager.CalculateCost(100));
        assertEquals(10, DataManager.CalculateCost(0));
    }

    @Test
    public void languages() {
        PlayerPrefs.setString("Language", "de", context);
        // de is row 6 of the menu, while an unlisted code such as it and an unknown value both
        // give row 0.
        assertEquals(6, DataManager.getCurrentLanguage(context));
        assertEquals("de", DataManager.getCurrentLanguageCode(context));
        PlayerPrefs.setString("Language", "it", context);
        assertEquals(0, DataManager.getCurrentLanguage(context));
        PlayerPrefs.setString("Language", "not-set", context);
        assertEquals(0, DataManager.getCurrentLanguage(context));
        // For an unknown saved value the code falls back to the default locale's string.
        assertEquals(Locale.getDefault().toString(), DataManager.getCurrentLanguageCode(context));
    }

    @Test
    public void playerPrefsKeepTheTagAndMailEncrypted() throws Exception {
        // SetMethodData stores the tag encrypted; reading with true decrypts it, and the raw read
        // does not.
        ServerManager.SetMethodData("9PYCU0V2", context, "PlayerTag");
        assertEquals("9PYCU0V2", PlayerPrefs.getString("PlayerTag", context, true));
        assertNotEquals("9PYCU0V2", PlayerPrefs.getString("PlayerTag", context).trim());
        PlayerPrefs.setString("Mail", "lena@mail.example", context);
        // Mail comes back as written through the plain set and get calls.
        assertEquals("lena@mail.example", PlayerPrefs.getString("Mail", context));
        // A missing key reads as empty text, or as 0 for a long.
        assertEquals("", PlayerPrefs.getString("Nothing", context));
        assertEquals(0, PlayerPrefs.GetLong("Nothing", context));
        new PlayerPrefs().SetLong("Coins", 42, context);
        // A negative value does not replace the stored 42.
        new PlayerPrefs().SetLong("Coins", -1, context);
        assertEquals(42, PlayerPrefs.GetLong("Coins", context));
    }

    @Test
    public void mcryptDecryptsWhatItEncrypted() throws Exception {
        MCrypt mcrypt = new MCrypt();
        // Each byte becomes two lowercase hex digits and keeps its leading zero: 0x0f gives 0f.
        assertEquals("0fa0", MCrypt.bytesToHex(new byte[]{0x0f, (byte) 0xa0}));
        String hex = MCrypt.bytesToHex(mcrypt.encrypt("2LQ8GRJV"));
        // Eight bytes of text pad out to one 16-byte AES block, which is 32 hex digits.
        assertTrue(hex.matches("[0-9a-f]{32}"));
        // The trailing newline is accepted because decrypt trims its input.
        assertEquals("2LQ8GRJV", new String(mcrypt.decrypt(hex + "\n")));
    }
}

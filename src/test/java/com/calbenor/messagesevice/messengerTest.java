/*
 * Robolectric tests that drive messenger through a real Activity granted defaultsender.PERMISSION
 * and check what it keeps in the app's files and what it broadcasts. Every send goes through
 * helpers that idle the main looper afterwards, so queued work has run before any assertion. setUp
 * clears both stores, so each test starts with no messages and no ids. Stored text is read
 * directly through fileworker, and broadcasts through the shadow application, so the tests can
 * check the on-disk format as well as the getters.
 */
package com.calbenor.messagesevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.calbenor.messagesevice.senders.defaultsender;

@RunWith(RobolectricTestRunner.class)
public class messengerTest
{
    private Activity activity;

    @Before
    public void setUp()
    {
        // setup() takes the Activity through its lifecycle; its application supplies the files
        // directory and the broadcast record.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Android grants it at install to the maker's apps; Robolectric doesn't
        shadowOf(activity.getApplication()).grantPermissions(defaultsender.PERMISSION);
        // Wipes both message and id files so no test sees stored data it did not send itself.
        messenger.CleanAll(activity);
    }

    private void idle()
    {
        // Runs everything queued on the main looper; without it, sends may not be handled yet when
        // the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sendMessages(String... msgs)
    {
        for(String msg : msgs)
        {
            messenger.SendMessage(msg, activity);
            // Idling after each message rather than once at the end lets each be handled before
            // the next, which the order and repeat tests rely on.
            idle();
        }
    }

    private void shareIds(String ids)
    {
        messenger.SendIAPSHARE(ids, activity);
        idle();
    }

    private boolean fileExists(String filename)
    {
        // Looks in getFilesDir, so the clean tests can prove the file is deleted rather than just
        // emptied.
        return new File(activity.getFilesDir(), filename).exists();
    }

    private List<String> sentTexts()
    {
        List<String> texts = new ArrayList<>();
        // Keeps the EXTRA_TEXT of broadcasts with IAPSHAREACTION only, in the order they were
        // sent; other actions are ignored.
        for(Intent i : shadowOf(activity.getApplication()).getBroadcastIntents())
        {
            if(messenger.IAPSHAREACTION.equals(i.getAction()))
                texts.add(i.getStringExtra(Intent.EXTRA_TEXT));
        }
        return texts;
    }

    @Test
    public void sentMessageIsStoredInItsFile()
    {
        sendMessages("hello", "world");
        assertEquals("hello;;;world", fileworker.ReadFromFile(activity, messenger.DEFAULTFILENAME));
    }

    @Test
    public void appWithoutPermissionReceivesNothing()
    {
        // Denial overrides the grant from setUp, so both stores stay empty and both getters return
        // null.
        shadowOf(activity.getApplication()).denyPermissions(defaultsender.PERMISSION);
        sendMessages("hello");
        shareIds("sku.a");
        assertNull(messenger.GetMessages(activity));
        assertNull(messenger.GetIAPSHARE(activity));
    }

    @Test
    public void messagesAreReadInOrderOrNull()
    {
        assertNull(messenger.GetMessages(activity));
        sendMessages("first", "second");
        assertArrayEquals(new String[] {"first", "second"}, messenger.GetMessages(activity));
    }

    @Test
    public void cleanMessagesDropsMessagesOnly()
    {
        sendMessages("hello");
        shareIds("sku.a");
        messenger.CleanMessages(activity);
        assertNull(messenger.GetMessages(activity));
        assertFalse(fileExists(messenger.DEFAULTFILENAME));
        assertArrayEquals(new String[] {"sku.a"}, messenger.GetIAPSHARE(activity));
    }

    @Test
    public void sharedIdsAreMergedWithoutRepeats()
    {
        // Ids come as one space-separated string; the second share only adds sku.c, since sku.b is
        // already stored.
        shareIds("sku.a sku.b");
        shareIds("sku.b sku.c");
        assertArrayEquals(new String[] {"sku.a", "sku.b", "sku.c"}, messenger.GetIAPSHARE(activity));
        // The file keeps one trailing space after every id, including the last.
        assertEquals("sku.a sku.b sku.c ", fileworker.ReadFromFile(activity, messenger.IAPSHAREFILENAME));
    }

    @Test
    public void requestIsAnsweredWithStoredIdsAndNotStored()
    {
        shareIds("sku.a sku.b");
        // Clears earlier broadcasts so only those caused by the request are counted.
        shadowOf(activity.getApplication()).clearBroadcastIntents();
        messenger.SendIAPSHARERequest(activity);
        idle();
        // The request itself goes out as "datarequest", and the stored ids are answered as a
        // second broadcast without being stored twice.
        assertEquals(List.of("datarequest", "sku.a sku.b "), sentTexts());
        assertArrayEquals(new String[] {"sku.a", "sku.b"}, messenger.GetIAPSHARE(activity));
    }

    @Test
    public void sharedIdsAreReadOrNull()
    {
        assertNull(messenger.GetIAPSHARE(activity));
        shareIds("sku.a");
        assertArrayEquals(new String[] {"sku.a"}, messenger.GetIAPSHARE(activity));
    }

    @Test
    public void cleanIapshareDropsIdsOnly()
    {
        sendMessages("hello");
        shareIds("sku.a");
        messenger.CleanIAPSHARE(activity);
        assertNull(messenger.GetIAPSHARE(activity));
        assertFalse(fileExists(messenger.IAPSHAREFILENAME));
        assertArrayEquals(new String[] {"hello"}, messenger.GetMessages(activity));
    }

    @Test
    public void cleanAllDropsBoth()
    {
        sendMessages("hello");
        shareIds("sku.a");
        messenger.CleanAll(activity);
        assertNull(messenger.GetMessages(activity));
        assertNull(messenger.GetIAPSHARE(activity));
        assertFalse(fileExists(messenger.DEFAULTFILENAME) || fileExists(messenger.IAPSHAREFILENAME));
    }

    @Test
    public void emptyMessageIgnoredAndRepeatOfLastSkipped()
    {
        // "" is dropped and the second "hello" is skipped as a repeat of the last one, but the
        // final "hello" follows "world" and is kept, so only back-to-back repeats are skipped.
        sendMessages("", "hello", "hello", "world", "hello");
        assertArrayEquals(new String[] {"hello", "world", "hello"}, messenger.GetMessages(activity));
    }

    @Test
    public void requestWithoutIdsIsNotAnsweredNorStored()
    {
        messenger.SendIAPSHARERequest(activity);
        idle();
        assertEquals(List.of("datarequest"), sentTexts());
        assertNull(messenger.GetIAPSHARE(activity));
    }

    @Test
    public void historyIsReadBackFromItsFile()
    {
        // Writes an older history straight to the file; the new message is appended after it.
        fileworker.WriteToFile(activity, "old;;;older", messenger.DEFAULTFILENAME);
        sendMessages("new");
        assertArrayEquals(new String[] {"old", "older", "new"}, messenger.GetMessages(activity));
    }

    @Test
    public void longHistoryIsCutFromItsOldestEnd()
    {
        // 10 names of 16 chars, 90 of 17 and 200 of 18 make 5290 chars plus 299 separators of 3,
        // which is 6187, well over 4096, so trimming must happen.
        for(int n = 0; n < 300; n++)
            sendMessages("message-number-" + n);
        String[] messages = messenger.GetMessages(activity);
        for(String msg : messages)
            assertTrue(msg, msg.startsWith("message-number-"));
        assertEquals("message-number-299", messages[messages.length - 1]);
        // The newest message is kept whole, so the joined text may exceed 4096 by at most one
        // separator plus that message (21 chars).
        assertTrue(String.join(";;;", messages).length() <= 4096 + ";;;message-number-299".length());
    }
}

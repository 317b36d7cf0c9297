/*
 * Receives plain messages broadcast on the default action and keeps them as one ";;;"-joined
 * string. The string is cached in a static field and mirrored to DEFAULTMESSAGES. onReceive, the
 * static getter and CleanData share this cache, and each reloads it from the file when it is null
 * or empty.
 */
package com.calbenor.messagesevice.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calbenor.messagesevice.fileworker;
import com.calbenor.messagesevice.messenger;

public class defaultreceiver extends BroadcastReceiver
{
    private static String lastReceiverData;
    public final static String SEPARATOR = ";;;";

    public static String[] GetLastReceiverData(Activity activity)
    {
        if(lastReceiverData == null || lastReceiverData.isEmpty()) {
            lastReceiverData = fileworker.ReadFromFile(activity, messenger.DEFAULTFILENAME);
        }

        if(lastReceiverData != null && !lastReceiverData.isEmpty()) {
            // Gives the messages oldest first. A null result, not an empty array, means nothing is
            // stored.
            return lastReceiverData.split(SEPARATOR);
        }
        else
        {
            return null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String returnedString = intent.getStringExtra(Intent.EXTRA_TEXT);
        if(returnedString != null && !returnedString.isEmpty())
        {
            if(lastReceiverData == null || lastReceiverData.isEmpty())
            {
                lastReceiverData = fileworker.ReadFromFile(context, messenger.DEFAULTFILENAME);
            }

            // keep stored history bounded by dropping the oldest messages
            if(lastReceiverData.length() > 4096)
            {
                // Cuts at the first separator at or after position 2048 so no message is split.
                // For example, 5000 chars with a separator at 2100 keeps the 2897 chars after it.
                // The trim runs before appending, so the stored text can still end up longer than
                // 4096.
                int index = lastReceiverData.indexOf(SEPARATOR, 2048);
                if(index >= 0)
                    lastReceiverData = lastReceiverData.substring(index + SEPARATOR.length());
            }

            if(lastReceiverData != null && !lastReceiverData.isEmpty()) {
                // Only the latest stored message is compared, so a repeat of the latest message is
                // dropped while a repeat of an older one is appended again.
                if(lastReceiverData.equals(returnedString) || lastReceiverData.endsWith(SEPARATOR + returnedString))
                    return;
                else
                    lastReceiverData += SEPARATOR;
            }
            else
            {
                lastReceiverData = "";
            }

            lastReceiverData += returnedString;

            fileworker.WriteToFile(context, lastReceiverData, messenger.DEFAULTFILENAME);
        }
    }

    public static void CleanData(Activity activity)
    {
        lastReceiverData = null;
        fileworker.DeleteFile(activity, messenger.DEFAULTFILENAME);
    }
}

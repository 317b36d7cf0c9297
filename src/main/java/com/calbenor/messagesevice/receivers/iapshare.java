/*
 * Keeps a space-separated set of IAP share tokens, each followed by a space, cached in a static
 * field and in the IAPSHARE file. A broadcast starting with "datarequest" is answered by
 * rebroadcasting the whole stored set on the same action. Any other broadcast is merged in token
 * by token, so a listener builds up the tokens it receives.
 */
package com.calbenor.messagesevice.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calbenor.messagesevice.fileworker;
import com.calbenor.messagesevice.messenger;

public class iapshare extends BroadcastReceiver
{
    private static String lastReceiverData;
    public final static String SEPARATOR = " ";

    public static String[] GetLastReceiverData(Activity activity)
    {
        if(lastReceiverData == null || lastReceiverData.isEmpty()) {
            lastReceiverData = fileworker.ReadFromFile(activity, messenger.IAPSHAREFILENAME);
        }

        if(lastReceiverData != null && !lastReceiverData.isEmpty()) {
            // Every token ends with a space, so split drops the trailing empty entry; for example,
            // "a b " gives ["a", "b"].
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
                lastReceiverData = fileworker.ReadFromFile(context, messenger.IAPSHAREFILENAME);
            }

            if(returnedString.startsWith("datarequest"))
            {
                if(lastReceiverData != null && !lastReceiverData.isEmpty())
                {
                    // The reply goes out on the same action, so other apps' iapshare receivers get
                    // it and merge it like ordinary data.
                    messenger.SendIAPSHARE(lastReceiverData, context);
                    Log.d(messenger.LOG_TAG,
                            context.getApplicationInfo().packageName + ": send share info:\n" + lastReceiverData);
                }

                // Returns even when nothing is stored, so a request is never written to the file.
                return;
            }

            if(lastReceiverData != null && !lastReceiverData.isEmpty())
            {
                String[] data = returnedString.split(SEPARATOR);
                if(data != null && data.length > 0)
                {
                    StringBuilder sb = new StringBuilder();
                    sb.append(lastReceiverData);
                    for(String str :data)
                    {
                        // contains checks for a substring in the text stored before this message,
                        // so a token already present anywhere is skipped, even inside a longer
                        // token. For example, stored "ab " with incoming "b c" becomes "ab c ".
                        // Empty pieces from double spaces are skipped.
                        if(str != null && !str.isEmpty() && !lastReceiverData.contains(str))
                        {
                            sb.append(str);
                            sb.append(SEPARATOR);
                        }
                    }
                    lastReceiverData = sb.toString();
                }
            }
            else
            {
                // When nothing is stored, the message is saved as it is without splitting, plus
                // one trailing space so later tokens stay separated.
                lastReceiverData = returnedString + SEPARATOR;
            }

            fileworker.WriteToFile(context, lastReceiverData, messenger.IAPSHAREFILENAME);
        }
    }

    public static void CleanData(Activity activity)
    {
        lastReceiverData = null;
        fileworker.DeleteFile(activity, messenger.IAPSHAREFILENAME);
    }
}

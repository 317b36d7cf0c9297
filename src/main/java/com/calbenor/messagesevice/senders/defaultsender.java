/*
 * Builds and broadcasts the intents that carry all messages: the text goes in EXTRA_TEXT under the
 * caller's action, and only receivers holding PERMISSION get it. The Activity and Context
 * overloads do the same thing.
 */
package com.calbenor.messagesevice.senders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class defaultsender
{
    // only apps of the same signing key hold it, so only they receive the data
    public final static String PERMISSION = "com.calbenor.messageservice.permission.MESSAGES";

    public static void sendMessage(String message, String actionString, Activity activity, String log_tag)
    {
        Intent i = new Intent();
        // FLAG_INCLUDE_STOPPED_PACKAGES also lets apps that are installed but in the stopped state
        // receive the broadcast.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_INCLUDE_STOPPED_PACKAGES | Intent.FLAG_FROM_BACKGROUND);
        i.setAction(actionString);
        i.putExtra(Intent.EXTRA_TEXT, message);

        activity.sendBroadcast(i, PERMISSION);
    }

    public static void sendMessage(String message, String actionString, Context context, String log_tag)
    {
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_INCLUDE_STOPPED_PACKAGES | Intent.FLAG_FROM_BACKGROUND);
        i.setAction(actionString);
        i.putExtra(Intent.EXTRA_TEXT, message);

        context.sendBroadcast(i, PERMISSION);
    }
}

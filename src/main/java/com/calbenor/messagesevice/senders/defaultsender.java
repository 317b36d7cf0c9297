package com.calbenor.messagesevice.senders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class defaultsender
{
    public static void sendMessage(String message, String actionString, Activity activity, String log_tag)
    {
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_INCLUDE_STOPPED_PACKAGES | Intent.FLAG_FROM_BACKGROUND);
        i.setAction(actionString);
        i.putExtra(Intent.EXTRA_TEXT, message);

        activity.sendBroadcast(i);
    }

    public static void sendMessage(String message, String actionString, Context context, String log_tag)
    {
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_INCLUDE_STOPPED_PACKAGES | Intent.FLAG_FROM_BACKGROUND);
        i.setAction(actionString);
        i.putExtra(Intent.EXTRA_TEXT, message);

        context.sendBroadcast(i);
    }
}

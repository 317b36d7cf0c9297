/*
 * Static entry points for two broadcast channels, each pairing an intent action with a storage
 * file: a plain message log and an IAP share token set. Send methods pass text to defaultsender,
 * which broadcasts it, and the matching receivers store it. Get methods read the stored text back,
 * split into pieces, and Clean methods clear both the cached copy and the file.
 */
package com.calbenor.messagesevice;

import android.app.Activity;
import android.content.Context;

import com.calbenor.messagesevice.receivers.defaultreceiver;
import com.calbenor.messagesevice.receivers.iapshare;
import com.calbenor.messagesevice.senders.defaultsender;

public class messenger
{
    public final static String LOG_TAG = "Unity";

    //default messaging//
    public final static String DEFAULTFILENAME = "DEFAULTMESSAGES";
    /**
     * The sending and receiving sides only connect when both use exactly this action string.
     */
    public final static String DEFAULTACTION = "com.calbenor.messageservice.defaultmessage";
    public static void SendMessage(String msg, Activity activity)
    {
        defaultsender.sendMessage(msg, DEFAULTACTION, activity, LOG_TAG);
    }

    public static String[] GetMessages(Activity activity)
    {
        return defaultreceiver.GetLastReceiverData(activity);
    }

    public static void CleanMessages(Activity activity)
    {
        defaultreceiver.CleanData(activity);
    }
    //default messaging end//

    //iap share//
    public final static String IAPSHAREFILENAME = "IAPSHARE";
    public final static String IAPSHAREACTION = "com.calbenor.messageservice.iapshare";

    public static void SendIAPSHARE(String msg, Activity activity)
    {
        defaultsender.sendMessage(msg, IAPSHAREACTION, activity, LOG_TAG);
    }

    /**
     * iapshare.onReceive recognises the fixed text "datarequest" and answers by broadcasting its
     * stored token set on the same action.
     */
    public static void SendIAPSHARERequest(Activity activity)
    {
        defaultsender.sendMessage("datarequest", IAPSHAREACTION, activity, LOG_TAG);
    }

    /**
     * This Context overload serves iapshare.onReceive, which has only a Context and not an
     * Activity.
     */
    public static void SendIAPSHARE(String msg, Context context) {
        defaultsender.sendMessage(msg, IAPSHAREACTION, context, LOG_TAG);
    }

    public static String[] GetIAPSHARE(Activity activity)
    {
        return iapshare.GetLastReceiverData(activity);
    }

    public static void CleanIAPSHARE(Activity activity)
    {
        iapshare.CleanData(activity);
    }
    //iap share end//

    public static void CleanAll(Activity activity)
    {
        defaultreceiver.CleanData(activity);
        iapshare.CleanData(activity);
    }
}

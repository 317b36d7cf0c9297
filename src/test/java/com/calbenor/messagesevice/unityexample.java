/*
 * Runs messenger end to end as a console demo: it sends each message from the "messages" property,
 * shares the ids from "ids", sends a request, and prints both stores after each step.
 * Arrays.toString prints null when a getter has nothing stored.
 */
package com.calbenor.messagesevice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.calbenor.messagesevice.senders.defaultsender;

// Stands in for the Unity game that loads the plug-in: its Activity and its calls to messenger, no more.
// Run: mvn -B -q test -Dtest=unityexample -Dmessages="hi there|second" -Dids="sku.a sku.b"
@RunWith(RobolectricTestRunner.class)
public class unityexample
{
    private Activity activity;

    private void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void print(String step)
    {
        System.out.println(step + ": messages " + Arrays.toString(messenger.GetMessages(activity))
                + ", ids " + Arrays.toString(messenger.GetIAPSHARE(activity)));
    }

    @Test
    public void run()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Android grants it at install to the maker's apps; Robolectric doesn't
        shadowOf(activity.getApplication()).grantPermissions(defaultsender.PERMISSION);
        // split takes a regex, so the pipe is escaped; without the property, "hello" and "world"
        // are sent.
        for(String msg : System.getProperty("messages", "hello|world").split("\\|"))
        {
            messenger.SendMessage(msg, activity);
            idle();
        }
        messenger.SendIAPSHARE(System.getProperty("ids", "sku.one sku.two"), activity);
        idle();
        // Answered by broadcasting the ids just shared.
        messenger.SendIAPSHARERequest(activity);
        idle();
        print("sent");

        messenger.CleanMessages(activity);
        // Messages should print as null here while the ids remain.
        print("after CleanMessages");

        messenger.CleanAll(activity);
        // Both stores are now empty, so both print as null.
        print("after CleanAll");
    }
}

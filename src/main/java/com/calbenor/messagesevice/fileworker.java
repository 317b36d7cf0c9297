/*
 * Static helpers that keep one string per named file in the app's private internal storage, which
 * lets the receivers keep message history when the process restarts. WriteToFile replaces the
 * whole file on each call, ReadFromFile returns the file's full contents, and DeleteFile removes
 * it. I/O errors are logged and not thrown to the caller.
 */
package com.calbenor.messagesevice;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class fileworker
{
    public static void WriteToFile(Context context, String data, String filename)
    {
        try {
            // MODE_PRIVATE truncates any existing file, so each call replaces the old contents
            // instead of adding to them.
            FileOutputStream stream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            stream.write(data.getBytes());
            stream.close();
        }
        catch (IOException e) {
            Log.e(messenger.LOG_TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    public static String ReadFromFile(Context context, String filename)
    {
        // The buffer starts empty, so a missing file (reported as an IOException) gives back ""
        // instead of null.
        StringBuffer returnedString = new StringBuffer("");
        try {
            FileInputStream stream = context.openFileInput(filename);
            InputStreamReader reader = new InputStreamReader(stream);
            BufferedReader bufferedReader = new BufferedReader(reader);

            char[] buffer = new char[1024];
            // Reads in chunks of 1024 chars until read returns -1. Append uses count because the
            // last chunk is usually shorter than the buffer.
            int count = bufferedReader.read(buffer);
            while ( count != -1 ) {
                returnedString.append(buffer, 0, count);
                count = bufferedReader.read(buffer);
            }

            reader.close();
        }
        catch (IOException e) {
            Log.e(messenger.LOG_TAG, e.getMessage());
            e.printStackTrace();
        }

        return returnedString.toString();
    }

    public static void DeleteFile(Context context, String filename)
    {
        context.deleteFile(filename);
    }
}

/*
 * Stores small strings and numbers as one private internal file per key, using the app's Context
 * file API. Each read collects every line of the file and adds "\n" after each one, so callers
 * that want a bare value use the trim overload or GetLong. Files named "Mail" are encrypted with
 * MCrypt on write and decrypted on read. "PlayerTag" is decrypted on read only when the decrypted
 * text is at most eight characters. Read and write failures are logged and give an empty string or
 * zero instead of an exception.
 */
package com.callerex.pubgcompanion;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * All file access goes through the Context passed to each method. The getters and setString are
 * static, but SetLong needs an instance.
 */
public class PlayerPrefs extends Activity {

    /**
     * Returns the whole file text, or "" when context is null or the file is missing or
     * unreadable.
     */
    public static String getString(String FileName, Context context)
    {
        String ret = "";
        if (FileName != "" && context != null) {
            try {
                InputStream inputStream = context.openFileInput(FileName);

                if ((inputStream != null) ) {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String receiveString = "";
                    StringBuilder stringBuilder = new StringBuilder();

                    // Each line's terminator is replaced by "\n", so a one-line file holding "abc"
                    // comes back as "abc\n" even if the file had no final newline.
                    while ( (receiveString = bufferedReader.readLine()) != null ) {
                        stringBuilder.append(receiveString);
                        stringBuilder.append("\n");
                    }

                    inputStream.close();
                    ret = stringBuilder.toString();
                    // For "Mail", the whole text, including the added "\n", is passed to decrypt.
                    // If decryption throws, ret keeps the raw file text.
                    if(FileName.equalsIgnoreCase("Mail")) {
                        try {
                            MCrypt mcrypt = new MCrypt();
                            ret = new String(mcrypt.decrypt(ret));
                        }catch(Exception ex)
                        {

                        }
                    }
                }
            }
            catch (FileNotFoundException e) {
                Log.e("login activity", "File not found: " + e.toString());
            } catch (IOException e) {
                Log.e("login activity", "Can not read file: " + e.toString());
            }
        }
        return ret;
    }

    /**
     * Reads the same way as the two-argument overload, but applies the "PlayerTag" decryption rule
     * instead of the "Mail" one, and can strip newlines.
     */
    public static String getString(String FileName, Context context,boolean trim)
    {
        String ret = "";
        if (FileName != "" && context != null) {
            try {
                InputStream inputStream = context.openFileInput(FileName);

                if ( inputStream != null ) {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String receiveString = "";
                    StringBuilder stringBuilder = new StringBuilder();

                    while ( (receiveString = bufferedReader.readLine()) != null ) {
                        stringBuilder.append(receiveString);
                        stringBuilder.append("\n");
                    }

                    inputStream.close();
                    ret = stringBuilder.toString();
                    if(FileName.equalsIgnoreCase("PlayerTag")) {
                        try {
                            MCrypt mcrypt = new MCrypt();
                            String tmp = new String(mcrypt.decrypt(ret));
                            // A decrypted value longer than eight characters is dropped and the
                            // stored text is kept. For example, a 16-character decryption leaves
                            // ret as the file content.
                            if (tmp.length() <= 8)
                                ret = tmp;
                        }catch(Exception ex)
                        {

                        }
                    }
                }
            }
            catch (FileNotFoundException e) {
                Log.e("login activity", "File not found: " + e.toString());
            } catch (IOException e) {
                Log.e("login activity", "Can not read file: " + e.toString());
            }
        }
        // Every "\n" is removed, which joins the lines: "ab\ncd\n" becomes "abcd" before the outer
        // whitespace is trimmed.
        if(trim)
            return ret.replace("\n", "").trim();
        else
            return ret;
    }

    /**
     * Replaces the whole file with value in private mode. A null value or null context writes
     * nothing.
     */
    static void setString(String FileName,String value,Context context)
    {
        try {
            if(context != null && value != null) {
                if(FileName != "") {
                    if (FileName.equalsIgnoreCase("Mail")) {
                        try {
                            MCrypt mcrypt = new MCrypt();
                            // "Mail" values are stored as hex of the MCrypt output. If encryption
                            // throws, the plain value is written instead.
                            value = MCrypt.bytesToHex(mcrypt.encrypt(value));
                        } catch (Exception e) {

                        }
                    }

                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(FileName, Context.MODE_PRIVATE));
                    outputStreamWriter.write(value);
                    outputStreamWriter.close();
                }
            }
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Parses the file's trimmed text as a long, and an empty file gives 0. Text that is not a
     * number makes parseLong throw NumberFormatException, which is not caught here.
     */
    public static long GetLong(String FileName, Context context)
    {
        long ret = 0;
        try {
            InputStream inputStream = context.openFileInput(FileName);

            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                    stringBuilder.append("\n");
                }

                inputStream.close();
                String text = stringBuilder.toString().trim();
                // Trimming first removes the added "\n", so a file holding "42" parses as 42.
                ret = Long.parseLong(text.isEmpty() ? "0" : text);
            }
        }
        catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return ret;
    }

    /**
     * Stores value as decimal text, which GetLong reads back. A negative value leaves the existing
     * file untouched.
     */
    public void SetLong(String FileName,long value,Context context)
    {
        try {
            if(value >= 0) {
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(FileName, Context.MODE_PRIVATE));
                outputStreamWriter.write(Long.toString(value));
                outputStreamWriter.close();
            }
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }
}

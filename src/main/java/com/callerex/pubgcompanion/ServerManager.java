/*
 * Builds request URLs for the chat and content endpoints and starts one RetrieveWebContent task
 * per call. Each task is tagged with a name that decides how its reply is saved and what follow-up
 * runs. Values are sent through EncodeText, which encrypts them with MCrypt, hex-encodes and
 * URL-encodes them, or through EncodeTextSpecial, which only URL-encodes. The tag, name and IDs
 * are read from PlayerPrefs on every call, so they must already be saved. SetMethodData is where
 * replies are written back to PlayerPrefs.
 */
package com.callerex.pubgcompanion;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import java.net.URLEncoder;

public class ServerManager {

        /**
         * Base address. Each call appends its own script name and query.
         */
        static String serverurl = "https://tournaments-api.example/pubgcompanion/android/";

        /**
         * Only a PlayerTag reply of exactly eight characters is stored in EncodeText form. Every
         * other reply, including a PlayerTag of any other length, is stored as received.
         */
        public static void SetMethodData(String result,Context context,String FileName) {
            if(FileName.equals("PlayerTag") && result.length() == 8)
            {
                String tmp = EncodeText(result.trim().replace("\n",""));
                PlayerPrefs.setString(FileName, tmp, context);
            }
            else {
                PlayerPrefs.setString(FileName, result, context);
            }
        }

        public static void MuteUser(Context context,Activity activity,String id) {
            String senderName = PlayerPrefs.getString("PlayerName", context,true);
            // The id gets an action suffix before encryption, for example "42;muteuser". The other
            // moderation calls use the same pattern.
            String URL = serverurl + "muteuser.php?tag=" + EncodeText(id + ";muteuser") + "&name=" + EncodeTextSpecial(senderName);
            RetrieveWebContent task = new RetrieveWebContent(activity);
            task.execute(new GetDataParams(URL, context,"MuteUser"));
        }

        public static void BanUser(Context context,Activity activity,String id) {
            UserEntity userEntity = DataManager.BuildUser(context);
            String URL = serverurl + "banuser.php?tag=" + EncodeText(id + ";banuser") + "&bannertag=" + EncodeText(userEntity.getTag());
            RetrieveWebContent task = new RetrieveWebContent(activity);
            task.execute(new GetDataParams(URL, context,"BanUser"));
        }

        public static void GetAppVersion(Context context,Activity activity) {
            String URL = serverurl + "getappversioncode.php?";
            RetrieveWebContent task = new RetrieveWebContent(activity);
            task.execute(new GetDataParams(URL, context,"AppVersion"));
        }

        public static void GetChat(Context context,Activity activity) {
            String URL = serverurl + "getchat.php";
            RetrieveWebContent task = new RetrieveWebContent(activity);
            task.execute(new GetDataParams(URL, context,"Chat"));
        }

        /**
         * staff is sent as decimal text. The "SendMessage" reply triggers a chat reload.
         */
        public static void SendChatMessage(Context context, String message, int staff, Activity activity) {
            String senderTag = PlayerPrefs.getString("PlayerTag", context,true);
            String senderName = PlayerPrefs.getString("PlayerName", context,true);
            String playerID = PlayerPrefs.getString("FCMID", context,true);
            String URL = serverurl + "sendmessage.php?";
            // Newlines become "<br>" here because EncodeTextSpecial would otherwise remove them.
            String tmpMessage = message.replace("\n", "<br>");
            URL += "sendertag=" + EncodeText(senderTag) + "&sendername=" + EncodeTextSpecial(senderName) + "&receiver=" + EncodeText("global") + "&message=" + EncodeTextSpecial(tmpMessage) + "&permission=" + EncodeText(staff + "") + "&playerid=" + EncodeText(playerID);
            RetrieveWebContent task = new RetrieveWebContent(activity);
            task.execute(new GetDataParams(URL, context,"SendMessage"));
        }

        public static void GetUser(Context context,Activity activity) {
            String URL = serverurl + "getuserinfo.php?";
            // The tag is only URL-encoded here, while SendChatMessage sends it through EncodeText.
            URL += "tag=" + EncodeTextSpecial(PlayerPrefs.getString("PlayerTag", context,true));
            RetrieveWebContent task = new RetrieveWebContent(activity);
            task.execute(new GetDataParams(URL, context,"UserInfo"));
        }

        public static void GetGuides(Context context,Activity activity) {
            String URL = serverurl + "getguides.php?";
            RetrieveWebContent task = new RetrieveWebContent(activity);
            task.execute(new GetDataParams(URL, context,"Guides"));
        }

    public static void GetVideos(Context context,Activity activity) {
        String URL = serverurl + "getvideos.php?";
        RetrieveWebContent task = new RetrieveWebContent(activity);
        task.execute(new GetDataParams(URL, context,"Videos"));
    }

    public static void GetMaps(Context context,Activity activity) {
        String URL = serverurl + "getmaps.php?";
        RetrieveWebContent task = new RetrieveWebContent(activity);
        task.execute(new GetDataParams(URL, context,"Maps"));
    }

        /**
         * Registers the device. The reply is tagged PlayerTag, so it goes through the
         * eight-character save path and then GetUser.
         */
        public static void SetPlayerID(Context context,Activity activity) {
            String URL = serverurl + "setplayername.php?";
            String gaID = PlayerPrefs.getString("AdvertisingID", context,true);
            String playerTag = PlayerPrefs.getString("PlayerTag", context,true);
            // A stored tag longer than eight characters is sent as an empty string.
            if (playerTag.length() > 8)
                playerTag = "";
            else
                playerTag = PlayerPrefs.getString("PlayerTag", context,true);
            // Reads ANDROID_ID through context, or through activity when context is null.
            String uniqueID = Settings.Secure.getString(context == null ? activity.getContentResolver() : context.getContentResolver(), Settings.Secure.ANDROID_ID);
            URL += "playertag=" + EncodeText(playerTag) + "&uniqueid=" + EncodeText(uniqueID) + "&appversion=" + EncodeTextSpecial("1.5") + "&adid=" + EncodeTextSpecial(gaID);
            RetrieveWebContent task = new RetrieveWebContent(activity);
            task.execute(new GetDataParams(URL, context,"PlayerTag"));
        }

        public static void SetName(Context context,Activity activity) {
            String URL = serverurl + "setname.php?";
            URL += "tag=" + EncodeTextSpecial(PlayerPrefs.getString("PlayerTag", context,true)) + "&name=" + EncodeTextSpecial(PlayerPrefs.getString("PlayerName", context,true));
            // The URL is built first, but the request is sent only when a saved name exists.
            if (!PlayerPrefs.getString("PlayerName", context,true).equals("")) {
                RetrieveWebContent task = new RetrieveWebContent(activity);
                task.execute(new GetDataParams(URL, context,"SetName"));
            }
        }

        public static void DeleteMessage(Context context,String id,Activity activity,String uid) {
            String URL = serverurl + "deletemessage.php?";
            URL += "id=" + EncodeText(id + ";deletemessage") + "&deletedby=" + EncodeText(uid);
            RetrieveWebContent task = new RetrieveWebContent(activity);
            task.execute(new GetDataParams(URL, context,"DeletedMessage"));
        }

        public static void UnDeleteMessage(Context context,String id,Activity activity,String uid) {
            String URL = serverurl + "undeletemessage.php?";
            URL += "id=" + EncodeText(id + ";undeletemessage") + "&deletedby=" + EncodeText(uid);
            RetrieveWebContent task = new RetrieveWebContent(activity);
            // Reuses the "DeletedMessage" tag, so the reply also reloads the chat.
            task.execute(new GetDataParams(URL, context,"DeletedMessage"));
        }

        public static void EditMessage(Context context,Activity activity,String id,String message) {
            String URL = serverurl + "editmessage.php?";
            String msg = message.replace("\n","<br>");
            URL += "id=" + EncodeText(id + ";editmessage") + "&message=" + EncodeTextSpecial(msg);
            RetrieveWebContent task = new RetrieveWebContent(activity);
            task.execute(new GetDataParams(URL, context,"EditedMessage"));
        }

        /**
         * Removes newlines, trims, encrypts, hex-encodes and URL-encodes the text. If any step
         * after the cleanup throws, the cleaned plain text is returned unencrypted. A null text
         * comes back as null, which string concatenation turns into "null".
         */
        static String EncodeText(String text)
        {
            try {
                text = text.replace("\n", "").trim();
                MCrypt mcrypt = new MCrypt();
                return URLEncoder.encode(MCrypt.bytesToHex(mcrypt.encrypt(text)), "utf-8");
            }
            catch(Exception ex)
            {
                return text;
            }
        }

        /**
         * Removes newlines, trims and URL-encodes in UTF-8, so "Hi there" becomes "Hi+there". A
         * null text comes back as null.
         */
        static String EncodeTextSpecial(String text)
        {
            try {
                text = text.replace("\n", "").trim();
                return URLEncoder.encode(text, "utf-8");
            }
            catch(Exception ex)
            {
                return text;
            }
        }
}

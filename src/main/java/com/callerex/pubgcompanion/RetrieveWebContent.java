/*
 * Runs one HTTP GET on a background thread and handles the reply on the UI thread, based on the
 * tag carried in GetDataParams. doInBackground fetches the text, and onPostExecute passes it to
 * UpdateFunction. UpdateFunction first saves the text through ServerManager.SetMethodData under
 * that tag. It then refreshes a MainActivity tab, starts a follow-up request, or shows an update
 * dialog, depending on the tag. The Update* methods read the saved data back through DataManager,
 * so the save has to happen before them.
 */
package com.callerex.pubgcompanion;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

class RetrieveWebContent extends AsyncTask<GetDataParams, String, String> {

    /**
     * Holds the downloaded body. It stays "" when the request is skipped or fails, and
     * UpdateFunction reads this field rather than its argument.
     */
    String contentText = "";
    Context context;
    Activity mActivity;
    /**
     * Tag that picks the branch in UpdateFunction. It and context are set only once the URL
     * parses, so a skipped request leaves "" and null, and then nothing is saved or refreshed.
     */
    String fileName = "";
    String source;
    final ServerManager serverManager = new ServerManager();
    /**
     * Number of chat messages newer than the last seen ID, computed in UpdateChat.
     */
    long count = 0;
    UserEntity userEntity = new UserEntity();
    List<MessageEntity> messageEntities = new ArrayList<MessageEntity>();

    public RetrieveWebContent(Activity mActivity)
    {
        this.mActivity = mActivity;
    }

    public RetrieveWebContent(Activity mActivity,String source)
    {
        this.source = source;
        this.mActivity = mActivity;
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    /**
     * Only urls[0] is used. Both device IDs are read trimmed from stored files.
     */
    protected String doInBackground(final GetDataParams... urls) {
        final String androidID = PlayerPrefs.getString("AndroidID", urls[0].context,true);
        final String gaID = PlayerPrefs.getString("AdvertisingID", urls[0].context,true);
        final String fakeAndroidID = "2bfd8cc01fcd6aa";
        final String fakeAdvID = "fe14c396-0fed-4f51-a3bc-aafdf9c3a93d";
        // When either stored ID equals one of these values, no request is made and "" is returned.
        if(androidID.equalsIgnoreCase(fakeAndroidID) || gaID.equalsIgnoreCase(fakeAdvID)) {
            // These device IDs get no data from the server
        }
        else {
            try {
                URL url = new URL(urls[0].url);
                this.context = urls[0].context;
                this.fileName = urls[0].fileName;
                URLConnection conn = url.openConnection();
                conn.connect();
                InputStream in = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    // Adds "\n" after every line, so a one-line reply "abc" becomes "abc\n".
                    buffer.append(line).append('\n');
                }
                contentText = buffer.toString();
                in.close();
            } catch (Exception e) {

            }
        }
        return contentText;
    }

    protected void onPostExecute(String result) {
        UpdateFunction(result);
    }

    /**
     * Saves first and then branches on fileName. The result argument equals contentText, which is
     * the value actually used.
     */
    public void UpdateFunction(String result) {
        // Removes newlines so that, for example, "ABCDEFGH\n" becomes "ABCDEFGH" and passes
        // SetMethodData's exact eight-character test.
        if(fileName == "PlayerTag" || fileName == "Tickets") {
            contentText = contentText.replace("\n","").trim();
        }
        ServerManager.SetMethodData(contentText, context, fileName);
        if(fileName == "PlayerTag" || fileName == "Tickets") {
            // After a tag is saved, user info is fetched with it. That reply comes back tagged
            // "UserInfo" and goes to UpdateUser.
            ServerManager.GetUser(context,mActivity);
        }
        if(fileName == "Chat") {
            this.UpdateChat(context);
        }
        else if(fileName == "SendMessage" ) {
            ServerManager.GetChat(context,mActivity);
        }
        else if(fileName == "DeletedMessage") {
            ServerManager.GetChat(context,mActivity);
        }
        else if(fileName.equalsIgnoreCase("EditedMessage")) {
            ServerManager.GetChat(context, mActivity);
        }
        else if(fileName == "AppVersion") {
            this.ShowNewUpdate(context);
        }
        else if(fileName == "UserInfo") {
            this.UpdateUser(context);
        }
        else if(fileName == "Guides") {
            this.UpdateGuides(context);
        }
        else if(fileName == "Videos") {
            this.UpdateVideos(context);
        }
        else if(fileName == "Maps") {
            this.UpdateMaps(context);
        }
    }

    /**
     * Finds the page by the tag the ViewPager gives its fragments, "android:switcher:" + pager id
     * + ":" + position: Chat is 0, Guides 2, Videos 3, Maps 4. If the page has not been created
     * yet, the list is built but not shown. mActivity must be a MainActivity or the cast throws.
     */
    public void UpdateGuides(Context context)
    {
        if (mActivity != null) {
            GuidesPage guidesPage = ((GuidesPage)((MainActivity)mActivity).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpTabs + ":" + 2));
            List<GuideListEntity> guideList = DataManager.BuildGuideList(context);
            if(guidesPage != null ){
                guidesPage.rvGuides.setAdapter(new GuideListItem(guideList,mActivity));
            }
        }
    }

    public void UpdateVideos(Context context)
    {
        if (mActivity != null) {
            VideosPage videosPage = ((VideosPage)((MainActivity)mActivity).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpTabs + ":" + 3));
            List<VideoEntity> videoList = DataManager.BuildVideoList(context);

            if(videosPage != null ){
                videosPage.rvVideos.setAdapter(new VideoItem(videoList,mActivity));
            }
        }
    }

    public void UpdateMaps(Context context)
    {
        if (mActivity != null) {
            MapsPage mapsPage = ((MapsPage)((MainActivity)mActivity).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpTabs + ":" + 4));
            List<MapListEntity> mapList = DataManager.BuildMapsList(context);

            if(mapsPage != null ){
                mapsPage.rvMaps.setAdapter(new MapListItem(mapList,mActivity,mActivity));
            }
        }
    }

    /**
     * Rebuilds the chat from saved data, sets the unread count on tab 0, then either installs a
     * new adapter and scrolls down or refreshes the existing adapter in place.
     */
    public void UpdateChat(Context context)
    {
        if(mActivity!= null) {
            ChatPage chatPage = ((ChatPage)((MainActivity)mActivity).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpTabs + ":" + 0));
            MainActivity mainActivity = ((MainActivity)mActivity);

            String tmp = PlayerPrefs.getString("LastChatMessageID", context,true);
            // An empty saved value counts as 0, so every message is treated as unread.
            long LastChatMessageID = Long.parseLong( tmp.isEmpty() ? "0"  : tmp);
            messageEntities = DataManager.BuildChat(context);
            userEntity = DataManager.BuildUser(context);
            // The last entry is taken as the newest. For example, a last ID of 250 and a seen ID
            // of 240 give a count of 10.
            if (messageEntities.size() > 0)
                count = messageEntities.get(messageEntities.size() - 1).getID() - LastChatMessageID;
            if (messageEntities.size() > 0) {
                TabLayout.Tab chatTab = mainActivity.tabLayout.getTabAt(0);
                // A count from 1 to 99 is shown in green, as "Chat (10)". A count of 100 or more
                // shows "(!)". A count of zero or less leaves the tab text as it is.
                if (count > 0 && chatTab != null && count < 100)
                    chatTab.setText(Html.fromHtml("Chat <span style='color:#00ff00'>(" + count + ")</span>"));
                else if(count >= 100 && chatTab != null)
                    chatTab.setText(Html.fromHtml("Chat<span style='color:#00ff00'>(!)</span>"));
            }
            if (chatPage != null && chatPage.rvMessages != null) {
                if (messageEntities.size() > 0) {
                    // On the first fill, a new adapter is installed and the view scrolls to the
                    // last message.
                    if (chatPage != null && chatPage.rvMessages.getAdapter() == null ) {
                        chatPage.messageItem = new MessageItem(messageEntities, mActivity);
                        chatPage.rvMessages.setAdapter(chatPage.messageItem);
                        chatPage.rvMessages.smoothScrollToPosition(messageEntities.size() - 1);
                    }
                    else {
                        // When either of the two newest messages has this user's tag, the adapter
                        // is replaced and the view scrolls down to show the user's post. This
                        // check needs more than two messages.
                        if (chatPage != null && messageEntities.size() > 2 && (messageEntities.get(messageEntities.size() - 1).getSenderTag().equalsIgnoreCase(userEntity.getTag()) || messageEntities.get(messageEntities.size() - 2).getSenderTag().equalsIgnoreCase(userEntity.getTag()))) {
                            chatPage.messageItem = new MessageItem(messageEntities, mActivity);
                            chatPage.rvMessages.setAdapter(chatPage.messageItem);
                            chatPage.rvMessages.smoothScrollToPosition(messageEntities.size() - 1);
                        } else {
                            // Otherwise the existing adapter gets the new list in place, which
                            // keeps the current scroll position.
                            if (chatPage != null && chatPage.rvMessages.getAdapter() != null && chatPage.messageItem != null) {
                                chatPage.messageItem.messageList = messageEntities;
                                chatPage.messageItem.notifyDataSetChanged();

                                int lastVisibleItemPosition = ((LinearLayoutManager)chatPage.rvMessages.getLayoutManager()).findLastCompletelyVisibleItemPosition();

                                // The unread button appears only when there are new messages and
                                // the last one is not fully visible. A result of -1, meaning no
                                // item is fully visible, also counts as not at the bottom.
                                if(count > 0  && lastVisibleItemPosition < messageEntities.size() - 1) {
                                    chatPage.bScroll.setText(mainActivity.getString(R.string.you_have_unread_messages, count));
                                    chatPage.bScroll.setVisibility(View.VISIBLE);
                                }
                                else
                                    chatPage.bScroll.setVisibility(View.GONE);

                            }
                        }
                    }
                    ((LinearLayoutManager) chatPage.rvMessages.getLayoutManager()).setStackFromEnd(true);
                }
            }
        }
    }

    /**
     * Splits the saved reply by line: the first line is an integer code and the second is the text
     * shown. For example, "9\nPlease update" gives nv 9 and a dialog. A first line that is not a
     * number leaves nv at 0, so no dialog appears.
     */
    public void ShowNewUpdate(Context context)
    {
        if(mActivity != null) {
            String[] appVersion = PlayerPrefs.getString("AppVersion", context).split("\n");
            String versionCode = appVersion[0].trim();
            String newVersion = appVersion.length > 1 ? appVersion[1].trim() : "";
            int nv = 0;
            try {
                nv = Integer.parseInt(versionCode);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The dialog appears only when the server code is greater than 7.
            if (7 < nv) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The dialog can't be dismissed. Its only button opens the store page and finishes
                // the activity.
                builder.setCancelable(false);
                TextView tv = new TextView(context);
                TextView title = new TextView(context);
                title.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setGravity(Gravity.CENTER);
                title.setTextSize(16);
                title.setTypeface(title.getTypeface(), Typeface.BOLD);
                tv.setText(newVersion);
                title.setText("Update Required");
                builder.setView(tv);
                builder.setCustomTitle(title);
                try {
                    builder.setPositiveButton(
                            "Update",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.callerex.pubgcompanion"));
                                    mActivity.startActivity(intent);
                                    mActivity.finish();
                                }
                            });
                } catch (Exception e) {

                }
                builder.show();
            }
        }
    }

    /**
     * If the server's name is blank, the locally saved name is sent through SetName. If it is not
     * blank, it overwrites PlayerName locally. A null name does nothing.
     */
    public void UpdateUser(Context context)
    {
        if(mActivity != null)
        {
            MainActivity mainActivity = (MainActivity)mActivity;
            UserEntity userEntity = DataManager.BuildUser(context);

            if(userEntity.getName() != null && userEntity.getName().trim().equalsIgnoreCase(""))
            {
                ServerManager.SetName(context,mainActivity);
            }
            else if(userEntity.getName() != null && !userEntity.getName().trim().equalsIgnoreCase("")) {
                PlayerPrefs.setString("PlayerName",userEntity.getName(),context);
            }

        }
    }

    public void UpdateStats(final Context context)
    {
        if(mActivity != null)
        {
            final MainActivity mainActivity = (MainActivity)mActivity;
        }
    }
}

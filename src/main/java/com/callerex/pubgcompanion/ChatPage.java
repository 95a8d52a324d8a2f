/*
 * Shows the chat screen. It inflates the layout, loads the locally stored messages through
 * DataManager.BuildChat, wires a scroll button and a send button, and asks ServerManager for the
 * chat. The ID of the newest stored message is saved under "LastChatMessageID" when the view is
 * created and again when the scroll button is pressed. Both uses rely on the list read once per
 * onCreateView.
 */
package com.callerex.pubgcompanion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.List;

public class ChatPage extends Fragment {
    View listView;
    RecyclerView rvMessages;
    Button bScroll;
    ImageButton bSend;
    EditText etMessage;
    /**
     * Filled once in onCreateView and read again later by the scroll listener, so that listener
     * works from the same list.
     */
    List<MessageEntity> messageEntities;

    public MessageItem messageItem;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        listView = inflater.inflate(R.layout.chat, container,false);
        bScroll = listView.findViewById(R.id.fabScroll);

        messageEntities = DataManager.BuildChat(getContext());

        // The listener reads rvMessages, which is only assigned further down; this works because a
        // click can only happen after onCreateView has returned.
        bScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bScroll.setVisibility(View.GONE);
                // Guards against an empty stored chat, where size() - 1 would be -1. For example,
                // with 5 messages it scrolls to position 4 and saves that message's ID.
                if(messageEntities != null && messageEntities.size() > 0){
                    rvMessages.smoothScrollToPosition(messageEntities.size() - 1);
                    PlayerPrefs.setString("LastChatMessageID", "" + messageEntities.get(messageEntities.size()-1).getID(), getContext());
                }
            }
        });

        if(messageEntities != null && messageEntities.size() > 0)
            PlayerPrefs.setString("LastChatMessageID", "" + messageEntities.get(messageEntities.size()-1).getID(), getContext());


        rvMessages = listView.findViewById(R.id.rvMessages);
        bSend = listView.findViewById(R.id.bSend);
        etMessage = listView.findViewById(R.id.etMessage);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        rvMessages.setLayoutManager(linearLayoutManager);
        rvMessages.setItemAnimator(new DefaultItemAnimator());

        ServerManager.GetChat(getContext(), getActivity());

        bSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exactly empty string is rejected, so text made of spaces alone is still
                // sent.
                if(!etMessage.getText().toString().equalsIgnoreCase("")) {
                    // Passes the permission stored in the user's own "UserInfo" record. The field
                    // is cleared right after the send call.
                    ServerManager.SendChatMessage(getContext(), etMessage.getText().toString(), DataManager.BuildUser(getContext()).getPermission(), getActivity());
                    etMessage.setText("");
                }
                else {
                    Toast.makeText(getContext(), "You can't send an empty message!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return listView;
    }
}

/*
 * Renders chat messages and puts the moderation menu behind a long press. Each press rebuilds the
 * current user from saved data, so the permission check uses whatever was stored last without any
 * rebinding. The chosen menu row maps by index to edit, delete with an undo snackbar, mute or ban,
 * and each is handed to ServerManager with the message's ID or the sender's tag. This adapter
 * never changes a row itself; ChatTest shows the list changing only after the server answers.
 */
package com.callerex.pubgcompanion;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

/**
 * Binds each MessageEntity to a message_item row. A long press gives staff (a permission above 0)
 * the moderation of that message and its sender; others get nothing.
 */
public class MessageItem extends RecyclerView.Adapter<MessageItem.MyViewHolder> {

    public List<MessageEntity> messageList;
    Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvMessage, tvDate;

        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvMessage = view.findViewById(R.id.tvMessage);
            tvDate = view.findViewById(R.id.tvDate);
        }
    }

    public MessageItem(List<MessageEntity> messageList, Activity activity) {
        this.messageList = messageList;
        this.activity = activity;
    }

    @Override
    public MessageItem.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, parent, false);
        return new MessageItem.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MessageItem.MyViewHolder holder, int position) {
        // Kept final so the listeners below capture this row's message.
        final MessageEntity message = messageList.get(position);
        holder.tvName.setText(message.getSenderName());
        // ServerManager sends newlines as <br>.
        holder.tvMessage.setText(Html.fromHtml(message.getMessage()));
        // How long ago, by the server's clock; BuildChat leaves a date that does not parse unset.
        if (message.getSentDate() != null && message.getCurrentDate() != null)
            holder.tvDate.setText(DateUtils.getRelativeTimeSpanString(message.getSentDate().getTime(), message.getCurrentDate().getTime(), DateUtils.MINUTE_IN_MILLIS));
        else
            holder.tvDate.setText("");
        // Returning false leaves the long press unconsumed for a user without permission; ChatTest
        // checks this for a regular player.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Built at press time from the saved user info, so a permission fetched after
                // binding still counts.
                final UserEntity user = DataManager.BuildUser(activity);
                if (user.getPermission() <= 0)
                    return false;
                new AlertDialog.Builder(activity).setItems(R.array.moderation, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The ID is sent as a decimal string, so 42 becomes "42".
                        final String id = "" + message.getID();
                        // which is the row index in R.array.moderation: 0 edits, 1 deletes, 2
                        // mutes and any other index bans, so the array's order must match these
                        // branches.
                        if (which == 0)
                            EditMessage(id, message.getMessage());
                        else if (which == 1) {
                            // The moderator's own ID is sent along with the message's ID.
                            ServerManager.DeleteMessage(activity, id, activity, "" + user.getID());
                            // The snackbar is attached to the activity's content view. Its undo
                            // sends an undelete for the same ID, which ChatTest shows bringing the
                            // row back.
                            Snackbar.make(activity.findViewById(android.R.id.content), R.string.message_deleted, Snackbar.LENGTH_LONG).setAction(R.string.undo, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ServerManager.UnDeleteMessage(activity, id, activity, "" + user.getID());
                                }
                            }).show();
                        }
                        else if (which == 2)
                            ServerManager.MuteUser(activity, activity, message.getSenderTag());
                        else
                            ServerManager.BanUser(activity, activity, message.getSenderTag());
                    }
                }).show();
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * Opens a dialog prefilled with the current text; nothing is sent unless the positive button
     * is pressed.
     */
    void EditMessage(final String id, String text) {
        final EditText etEdit = new EditText(activity);
        etEdit.setText(text);
        new AlertDialog.Builder(activity).setView(etEdit).setPositiveButton(R.string.edit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Reads the field when the button is clicked, so the edited text is what gets
                // sent.
                ServerManager.EditMessage(activity, activity, id, etEdit.getText().toString());
            }
        }).show();
    }
}

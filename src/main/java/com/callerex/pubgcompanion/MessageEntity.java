/*
 * Holds one chat message as plain fields with getters and setters, and does no checks of its own.
 */
package com.callerex.pubgcompanion;

import java.util.Date;

/**
 * One chat message. DataManager.BuildChat fills it from fields 0 to 7 of a tab-separated record; a
 * date that does not parse stays null.
 */
public class MessageEntity {
    /**
     * Sent back to the server as a decimal string by MessageItem when a message is deleted,
     * undeleted or edited.
     */
    long ID;
    String SenderTag;
    String SenderName;
    String Message;
    /**
     * Both dates come from the record, so MessageItem measures a message's age against the
     * server's clock rather than the phone's; either one can be null.
     */
    Date SentDate;
    Date CurrentDate;
    /**
     * Field 6 of the record; RulesTest reads 1 from it.
     */
    int Permission;
    String Rank;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getSenderTag() {
        return SenderTag;
    }

    public void setSenderTag(String senderTag) {
        SenderTag = senderTag;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public Date getSentDate() {
        return SentDate;
    }

    public void setSentDate(Date sentDate) {
        SentDate = sentDate;
    }

    public Date getCurrentDate() {
        return CurrentDate;
    }

    public void setCurrentDate(Date currentDate) {
        CurrentDate = currentDate;
    }

    public int getPermission() {
        return Permission;
    }

    public void setPermission(int permission) {
        Permission = permission;
    }

    public String getRank() {
        return Rank;
    }

    public void setRank(String rank) {
        Rank = rank;
    }
}

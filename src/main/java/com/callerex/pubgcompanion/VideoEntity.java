/*
 * Holds one video entry built by DataManager.BuildVideoList and shown through VideoItem in the
 * Videos tab: ID, title, description, icon, link and views, each with a getter and setter. Views
 * is a String, so its formatting is whatever the source supplied.
 */
package com.callerex.pubgcompanion;

public class VideoEntity {
    long ID;
    String Title;
    String Description;
    String Icon;
    String Link;
    String Views;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getViews() {
        return Views;
    }

    public void setViews(String views) {
        Views = views;
    }
}

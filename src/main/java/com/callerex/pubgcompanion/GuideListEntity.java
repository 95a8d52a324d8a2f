/*
 * Holds one guide entry, as filled by DataManager.BuildGuideList from a tab-separated line.
 */
package com.callerex.pubgcompanion;

public class GuideListEntity {
    long ID;
    /**
     * Plain data filled by BuildGuideList in its field order: title, description, icon and link.
     * Any of them stay null if never set.
     */
    String Title, Description, Icon, Link;

    public long getID() {
        return ID;
    }

    public void setID(long id) {
        ID = id;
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
}

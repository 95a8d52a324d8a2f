/*
 * Holds one user as built by DataManager.BuildUser: ID, name, tag, permission level, rank text and
 * banned flag, each with a getter and setter. UpdateChat matches Tag against message sender tags,
 * and UpdateUser reads Name. The fields are package-private, so code in the same package can also
 * set them directly.
 */
package com.callerex.pubgcompanion;

public class UserEntity {
    long ID;
    String Name;
    String Tag;
    int Permission;
    String Rank;
    boolean Banned;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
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

    public boolean isBanned() {
        return Banned;
    }

    public void setBanned(boolean banned) {
        Banned = banned;
    }
}

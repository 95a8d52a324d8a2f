package com.callerex.pubgcompanion;

/**
 * One map row. BuildMapsList fills it from fields 0 to 4 of a tab-separated record: the title and
 * the links to its normal, vehicle and loot maps.
 */
public class MapListEntity {
    long ID;
    String Title, Normal, Vehicle, Loot;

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

    public String getNormal() {
        return Normal;
    }

    public void setNormal(String normal) {
        Normal = normal;
    }

    public String getVehicle() {
        return Vehicle;
    }

    public void setVehicle(String vehicle) {
        Vehicle = vehicle;
    }

    public String getLoot() {
        return Loot;
    }

    public void setLoot(String loot) {
        Loot = loot;
    }
}

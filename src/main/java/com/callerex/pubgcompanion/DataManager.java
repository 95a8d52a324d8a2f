/*
 * Turns the text that PlayerPrefs keeps under keys such as "Chat", "UserInfo", "Guides", "Videos"
 * and "Maps" into entity objects. It also holds static helpers for rounding, input checks,
 * language selection and a cost table. Each list builder reads one key, splits it into lines on
 * "\n" and into fields on "\t", and skips lines with too few fields. It then fills an entity in a
 * fixed field order. Numeric ID and permission fields pass through CheckIfNumber and FormatText,
 * and fall back to "0" when they contain no digit.
 */
package com.callerex.pubgcompanion;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class DataManager extends AppCompatActivity {

    PlayerPrefs playerPrefs = new PlayerPrefs();

    /**
     * Scales by 10^places, rounds to the nearest long and scales back. For example, round(3.14159,
     * 2) gives 314.159, then 314, then 3.14. A negative places value throws
     * IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Expects at least 8 tab-separated fields per line, in this order: ID, sender tag, sender
     * name, message, sent date, current date, permission, rank. Shorter lines are skipped. Any
     * exception while filling a message drops only that line.
     */
    public static List<MessageEntity> BuildChat(Context context){
        String[] chatData = PlayerPrefs.getString("Chat", context).split("\n");
        List<MessageEntity> result = new ArrayList<>();

        for(int i = 0; i < chatData.length; i++){
            if(chatData[i].split("\t").length > 7) {

                MessageEntity messageEntity = new MessageEntity();

                String[] split = chatData[i].split("\t");
                try {
                    // CheckIfNumber only needs one digit somewhere, so a field like "12a" passes
                    // it. parseLong then throws, and the outer catch drops the whole line.
                    messageEntity.setID(Long.parseLong(CheckIfNumber(split[0]) ? FormatText(split[0]) : "0"));
                    messageEntity.setSenderTag(FormatText(split[1]));
                    messageEntity.setSenderName(split[2]);
                    messageEntity.setMessage(split[3]);
                    String dateFormat = "yyyy-MM-dd HH:mm:ss";

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);

                    Date date;
                    // A date that fails to parse leaves that date unset but still keeps the
                    // message. The same applies to the current date below.
                    try {
                        date = simpleDateFormat.parse(split[4]);
                        simpleDateFormat.format(date);
                        messageEntity.setSentDate(date);
                    } catch (Exception ex) {
                    }

                    try {
                        date = simpleDateFormat.parse(split[5]);
                        simpleDateFormat.format(date);
                        messageEntity.setCurrentDate(date);
                    } catch (Exception ex) {

                    }

                    messageEntity.setPermission(Integer.parseInt(CheckIfNumber(split[6]) ? FormatText(split[6]) : "0"));
                    messageEntity.setRank(split[7]);
                    result.add(messageEntity);
                }catch(Exception ex){

                }
            }
        }

        return result;
    }

    /**
     * Reads a single tab-separated record with no line splitting. With fewer than 4 fields it
     * returns an empty UserEntity. Only the permission parse is wrapped so that a failure sets
     * permission to 0.
     */
    public static UserEntity BuildUser(Context context){
        String userData = PlayerPrefs.getString("UserInfo", context);
        UserEntity userEntity = new UserEntity();

        String[] userInfo = userData.split("\t");
        if(userInfo.length > 3){
            userEntity.setID(Long.parseLong(CheckIfNumber(userInfo[0].trim()) ? FormatText(userInfo[0]) : "0"));
            userEntity.setName(userInfo[1]);
            userEntity.setTag(userInfo[2]);
            try{
                userEntity.setPermission(Integer.parseInt(CheckIfNumber(userInfo[3]) ? FormatText(userInfo[3]) : "0"));
            }catch(Exception ex){
                userEntity.setPermission(0);
            }
        }

        return userEntity;
    }

    /**
     * Needs at least 5 fields per line: ID, title, description, icon and link. Extra fields are
     * ignored.
     */
    public static List<GuideListEntity> BuildGuideList(Context context){
        String[] listData = PlayerPrefs.getString("Guides", context).split("\n");
        List<GuideListEntity> result = new ArrayList<>();

        for(int i = 0; i < listData.length; i++){
            String[] itemInfo = listData[i].split("\t");
            if(itemInfo.length > 4){
                GuideListEntity item = new GuideListEntity();
                item.setID(Long.parseLong(CheckIfNumber(itemInfo[0].trim()) ? FormatText(itemInfo[0]) : "0"));
                item.setTitle(itemInfo[1]);
                item.setDescription(itemInfo[2]);
                item.setIcon(itemInfo[3]);
                item.setLink(itemInfo[4]);
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Same layout as the guide list plus a sixth field, the view count, so a line needs at least 6
     * fields.
     */
    public static List<VideoEntity> BuildVideoList(Context context){
        String[] listData = PlayerPrefs.getString("Videos", context).split("\n");
        List<VideoEntity> result = new ArrayList<>();

        for(int i = 0; i < listData.length; i++){
            String[] itemInfo = listData[i].split("\t");
            if(itemInfo.length > 5){
                VideoEntity item = new VideoEntity();
                item.setID(Long.parseLong(CheckIfNumber(itemInfo[0].trim()) ? FormatText(itemInfo[0]) : "0"));
                item.setTitle(itemInfo[1]);
                item.setDescription(itemInfo[2]);
                item.setIcon(itemInfo[3]);
                item.setLink(itemInfo[4]);
                item.setViews(itemInfo[5]);
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Needs at least 5 fields per line: ID, title, then the normal, vehicle and loot values, each
     * stored as text.
     */
    public static List<MapListEntity> BuildMapsList(Context context){
        String[] listData = PlayerPrefs.getString("Maps", context).split("\n");
        List<MapListEntity> result = new ArrayList<>();

        for(int i = 0; i < listData.length; i++){
            String[] itemInfo = listData[i].split("\t");
            if(itemInfo.length > 4){
                MapListEntity item = new MapListEntity();
                item.setID(Long.parseLong(CheckIfNumber(itemInfo[0].trim()) ? FormatText(itemInfo[0]) : "0"));
                item.setTitle(itemInfo[1]);
                item.setNormal(itemInfo[2]);
                item.setVehicle(itemInfo[3]);
                item.setLoot(itemInfo[4]);
                result.add(item);
            }
        }
        return result;
    }

    /**
     * True only when the whole string is one or more characters from the fixed set in the pattern.
     * An empty string fails because of the "+".
     */
    public static boolean CheckIfTagValid(String tag) {
        String pattern = "^[0289PYLQGRJCUV]+$";

        if (Pattern.compile(pattern).matcher(tag).matches()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean CheckIfLetters(String input) {
        String pattern = "[a-zA-Z]+";

        if (Pattern.compile(pattern).matcher(input).matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The stored value "not-set" means the device default locale, which can include a country part
     * such as "en_US". Any other value is used as a bare language code, for example "es".
     */
    public static String getCurrentLanguageCode(Context context){
        String lang = PlayerPrefs.getString("Language", context, true);
        Locale locale = null;
        if(lang.equals("not-set")) {
            locale = Locale.getDefault();
        } else {
            locale = new Locale(lang);
        }
        return locale.toString();
    }

    /**
     * Maps the stored language code to a fixed index from 1 to 7, ignoring case. "not-set" and any
     * unlisted code give 0.
     */
    public static int getCurrentLanguage(Context context){
        int result  = 0;
        String lang = PlayerPrefs.getString("Language", context, true);
        if(lang.equalsIgnoreCase("ar")){
            result = 1;
        }
        else if(lang.equalsIgnoreCase("es")) {
            result = 2;
        }
        else if(lang.equalsIgnoreCase("pt")) {
            result = 3;
        }
        else if(lang.equalsIgnoreCase("tr")) {
            result = 4;
        }
        else if(lang.equalsIgnoreCase("fr")) {
            result = 5;
        }
        else if(lang.equalsIgnoreCase("de")) {
            result = 6;
        }
        else if(lang.equalsIgnoreCase("ro")) {
            result = 7;
        }

        return result;
    }

    /**
     * Sets both the JVM default locale and the activity's resource configuration. Resources
     * fetched through this activity afterwards resolve against the new locale.
     */
    public static void setLanguageForApp(String lang, Activity activity){
        Locale locale = null;
        if(lang.equals("not-set")) {
            locale = Locale.getDefault();
        } else {
            locale = new Locale(lang);
        }
        Locale.setDefault(locale);
        Resources res = activity.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Trims first, then uses find() rather than matches(), so "a1" counts as a number while "abc"
     * and "" do not.
     */
    static boolean CheckIfNumber(String input){
        input = FormatText(input);
        return Pattern.compile("[0-9]+").matcher(input).find();
    }

    /**
     * Drops embedded newlines and surrounding whitespace, so " 42\n" becomes "42".
     */
    static String FormatText(String input){
        input = input.replace("\n", "");
        input = input.trim();
        return input;
    }

    /**
     * Exact matches only: 1000 gives 200, 200 gives 50, 100 gives 25, and every other amount,
     * including 0 and negatives, gives 10.
     */
    static int CalculateCost(int amount){
        if(amount == 1000)
            return 200;
        else if(amount == 200)
            return 50;
        else if(amount == 100)
            return 25;
        else
            return 10;
    }
}

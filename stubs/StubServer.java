// A stand-in for the app's own server, which cannot be had here; written from ServerManager's
// requests and DataManager's readers. It serves NAME.php under /pubgcompanion/android/ on
// 127.0.0.1 as plain text, records one a line and fields split by tabs, decrypts what ServerManager
// encrypts with the project's MCrypt, keeps its state in memory and reads its starting content from
// the files beside it. Alone: java -cp target/classes:target/test-classes com.callerex.pubgcompanion.StubServer PORT
package com.callerex.pubgcompanion;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads users and chat from the TSV files through rows and lines, which skip empty lines and
 * replace {server} with the address, then routes each request to handle. handle is synchronized,
 * so requests change users and chat one at a time; it serves .png names as files, passes other
 * names to reply and turns any exception, such as an unknown tag or script, into status 400 with
 * the exception text. IDs are 1-based positions, which message uses as a list index; deleting only
 * sets a flag that getchat.php filters on. setplayername.php matches the tag, then the unique ID,
 * before inventing a new tag.
 */
public class StubServer {

    static final Path DATA = Path.of("stubs");
    static final String TAG_CHARACTERS = "0289PYLQGRJCUV";
    static final SecureRandom RANDOM = new SecureRandom();

    static class User {
        long id;
        String tag, name, rank, uniqueId;
        int permission;
        boolean muted, banned;
    }

    static class Message {
        long id;
        String senderTag, senderName, text, sent;
        boolean deleted;
    }

    final HttpServer http;
    final String url;
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Message> chat = new ArrayList<>();
    final List<String> guides, videos, maps, version;

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/pubgcompanion/android/";
        for (String[] u : rows("users.tsv"))
            addUser(u[0], u[1], Integer.parseInt(u[2]), u[3], u[4]);
        for (String[] m : rows("chat.tsv"))
            addMessage(m[0], m[1], m[2], m[3]);
        guides = lines("guides.tsv");
        videos = lines("videos.tsv");
        maps = lines("maps.tsv");
        version = lines("version.txt");
        http.createContext("/pubgcompanion/android/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Serving " + new StubServer(Integer.parseInt(args[0])).url);
    }

    List<String> lines(String file) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(DATA.resolve(file)))
            if (!line.isEmpty())
                lines.add(line.replace("{server}", url));
        return lines;
    }

    List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : lines(file))
            rows.add(line.split("\t", -1));
        return rows;
    }

    User addUser(String tag, String name, int permission, String rank, String uniqueId) {
        User user = new User();
        user.id = users.size() + 1;
        user.tag = tag;
        user.name = name;
        user.permission = permission;
        user.rank = rank;
        user.uniqueId = uniqueId;
        users.put(tag, user);
        return user;
    }

    void addMessage(String senderTag, String senderName, String text, String sent) {
        Message message = new Message();
        message.id = chat.size() + 1;
        message.senderTag = senderTag;
        message.senderName = senderName;
        message.text = text;
        message.sent = sent;
        chat.add(message);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/pubgcompanion/android/".length());
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&"))
            if (pair.contains("="))
                query.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
        byte[] body;
        int status = 200;
        try {
            body = name.endsWith(".png") ? Files.readAllBytes(DATA.resolve(name)) : reply(name, query).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 400;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A parameter that ServerManager.EncodeText sent; EncodeText sends the plain text when it cannot encrypt. */
    static String decrypt(String value) {
        try {
            return new String(new MCrypt().decrypt(value), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    static String row(Object... fields) {
        StringBuilder row = new StringBuilder();
        for (Object field : fields)
            row.append(row.length() == 0 ? "" : "\t").append(field);
        return row.append('\n').toString();
    }

    User user(String tag) {
        User user = users.get(tag);
        if (user == null)
            throw new IllegalArgumentException("no user " + tag);
        return user;
    }

    /** The ID or tag in an encrypted "X;action" parameter. */
    static String subject(String value) {
        return decrypt(value).split(";")[0];
    }

    Message message(String id) {
        return chat.get(Integer.parseInt(subject(id)) - 1);
    }

    String reply(String name, Map<String, String> q) {
        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        switch (name) {
            case "setplayername.php": {
                String tag = decrypt(q.get("playertag")), uniqueId = decrypt(q.get("uniqueid"));
                User user = users.get(tag);
                for (User known : users.values())
                    if (user == null && known.uniqueId.equals(uniqueId))
                        user = known;
                while (user == null) {
                    StringBuilder tag8 = new StringBuilder();
                    while (tag8.length() < 8)
                        tag8.append(TAG_CHARACTERS.charAt(RANDOM.nextInt(TAG_CHARACTERS.length())));
                    if (!users.containsKey(tag8.toString()))
                        user = addUser(tag8.toString(), "", 0, "Recruit", uniqueId);
                }
                return user.tag;
            }
            case "getuserinfo.php": {
                User user = users.get(q.get("tag"));
                return user == null ? "" : row(user.id, user.name, user.tag, user.permission, user.rank);
            }
            case "setname.php":
                user(q.get("tag")).name = q.get("name");
                return "";
            case "getchat.php": {
                StringBuilder out = new StringBuilder();
                String now = dates.format(new Date());
                for (Message m : chat)
                    if (!m.deleted)
                        out.append(row(m.id, m.senderTag, m.senderName, m.text, m.sent, now, user(m.senderTag).permission, user(m.senderTag).rank));
                return out.toString();
            }
            case "sendmessage.php": {
                User sender = user(decrypt(q.get("sendertag")));
                if (!q.get("message").isEmpty() && !sender.muted && !sender.banned)
                    addMessage(sender.tag, q.get("sendername"), q.get("message"), dates.format(new Date()));
                return "";
            }
            case "deletemessage.php":
            case "undeletemessage.php":
                message(q.get("id")).deleted = name.equals("deletemessage.php");
                return "";
            case "editmessage.php":
                message(q.get("id")).text = q.get("message");
                return "";
            case "muteuser.php":
                user(subject(q.get("tag"))).muted = true;
                return "";
            case "banuser.php":
                user(subject(q.get("tag"))).banned = true;
                return "";
            case "getappversioncode.php":
                return String.join("\n", version);
            case "getguides.php":
                return String.join("\n", guides);
            case "getvideos.php":
                return String.join("\n", videos);
            case "getmaps.php":
                return String.join("\n", maps);
            default:
                throw new IllegalArgumentException("no such request: " + name);
        }
    }
}

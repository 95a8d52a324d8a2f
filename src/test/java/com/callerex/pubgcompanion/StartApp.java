package com.callerex.pubgcompanion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README: mvn -B test -Dtest=StartApp), left out of the test run: serves the stand-in
 * from stubs/ on 127.0.0.1, launches MainActivity with ServerManager pointed at it, prints what the
 * screen holds once the server's answers are shown and writes the window to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTest {

    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in at " + server.url);
        MainActivity activity = launch();
        ChatPage chat = page(activity, 0);
        waitFor(() -> chat.messageItem != null && !PlayerPrefs.getString("UserInfo", activity).isEmpty());
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++)
            System.out.println("Tab: " + activity.tabLayout.getTabAt(i).getText());
        for (MessageEntity message : chat.messageItem.messageList)
            System.out.println("Chat: " + message.getSenderName() + ": " + message.getMessage());
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screen written to target/screen.png");
    }
}

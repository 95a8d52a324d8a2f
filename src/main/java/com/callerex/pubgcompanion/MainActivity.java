/*
 * Sets up the launcher screen. A saved language is applied before any layout is inflated, then the
 * tab pages go into a ViewPager that the TabLayout follows, and finally ServerManager registers
 * the player and checks the app version. The language menu saves the chosen code and recreates the
 * activity, so onCreate runs again and applies the saved code before inflating.
 */
package com.callerex.pubgcompanion;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The launcher activity. Its FragmentPagerAdapter tags each page "android:switcher:" +
 * R.id.vpTabs + ":" + position, the tags RetrieveWebContent finds the pages by.
 */
public class MainActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager vpTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty value means no language has been saved, and the device's locale stays in use.
        String language = PlayerPrefs.getString("Language", this, true);
        if (!language.equals(""))
            DataManager.setLanguageForApp(language, this);
        // Comes after the language is applied, so the layout and the titles read next use that
        // language.
        setContentView(R.layout.activity_main);

        // The tab count comes from this array, not from the switch below, so any position from 4
        // upward gets a MapsPage.
        final String[] titles = getResources().getStringArray(R.array.tabs);
        vpTabs = findViewById(R.id.vpTabs);
        // FragmentPagerAdapter keeps the pages it has created in the fragment manager and calls
        // getItem only for a position it has not made yet.
        vpTabs.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new ChatPage();
                    case 1:
                        return new TournamentsPage();
                    case 2:
                        return new GuidesPage();
                    case 3:
                        return new VideosPage();
                    default:
                        return new MapsPage();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout = findViewById(R.id.tabLayout);
        // setupWithViewPager takes each tab's label from getPageTitle.
        tabLayout.setupWithViewPager(vpTabs);

        // The tests show both calls finishing later: the saved player name and the update dialog
        // appear only after waiting.
        ServerManager.SetPlayerID(this, this);
        ServerManager.GetAppVersion(this, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than the language item goes to the default handling.
        if (item.getItemId() != R.id.language)
            return super.onOptionsItemSelected(item);
        // The checked row is the index DataManager derives from the saved code; RulesTest shows 0
        // for a code that is unset or unknown.
        new AlertDialog.Builder(this).setTitle(R.string.language).setSingleChoiceItems(R.array.languages, DataManager.getCurrentLanguage(this), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Indexes language_codes by the row picked in languages, so both arrays must list
                // the languages in the same order.
                String language = getResources().getStringArray(R.array.language_codes)[which];
                PlayerPrefs.setString("Language", language, MainActivity.this);
                DataManager.setLanguageForApp(language, MainActivity.this);
                dialog.dismiss();
                // recreate reruns onCreate, which reads the saved code back and applies it before
                // inflating.
                recreate();
            }
        }).show();
        return true;
    }
}

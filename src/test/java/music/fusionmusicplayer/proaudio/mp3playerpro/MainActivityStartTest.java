/*
 * Starts the app with two songs and checks the five tab titles in order and the Songs tab's order
 * by title. It also checks that the options menu has five items with Sleep timer third, and that
 * the bound service is the running songPlayer.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;

import java.util.Arrays;

import host.AndroidHost;

import org.junit.Test;

public class MainActivityStartTest extends AppTestBase {

    @Test
    public void startShowsTabsSongsAndBindsThePlayer() throws Exception {
        AndroidHost.addSong("Morning Light", "Ana Reyes", "First Steps", 160000);
        AndroidHost.addSong("Evening Tide", "Ana Reyes", "Second Wind", 170000);
        start();

        ViewPager pager = activity.findViewById(R.id.pager);
        String[] titles = new String[pager.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = pager.getAdapter().getPageTitle(i).toString();
        }
        assertEquals(Arrays.asList("Songs", "Albums", "Artists", "Playlists", "Folders"), Arrays.asList(titles));
        // Evening Tide comes before Morning Light, so the Songs tab is sorted by title, not by the
        // order the songs were added.
        assertEquals(Arrays.asList("Evening Tide", "Morning Light"), texts(tab(0)));
        // A fresh MenuBuilder lets the options menu be built and counted without going through the
        // action bar.
        android.view.Menu menu = new android.support.v7.view.menu.MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(5, menu.size());
        assertEquals("Sleep timer", menu.getItem(2).getTitle().toString());
        assertNotNull(activity.musicSrv);
        assertEquals(player(), activity.musicSrv);
    }
}

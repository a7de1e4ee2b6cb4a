/*
 * Gives each app test a Robolectric setup. Before each test it starts a local file server and
 * points the private-ad URL at it. It then grants the storage permissions and installs the host.
 * After each test both the host and the server are shut down. start launches MainActivity from its
 * launcher intent and waits until the music service is bound. The helpers find tabs, rows, row
 * texts and popup-menu items, pumping services and the main looper before each read. Tests must
 * call start before using activity, tab, songList or the UI that drives the player.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import host.AndroidHost;
import host.FileServer;

import music.fusionmusicplayer.proaudio.mp3playerpro.server.serverApis;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app as a user starts it: the stand-in server, the storage permission, the device stand-ins,
 * and MainActivity from its launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    protected FileServer server;
    protected ActivityController<MainActivity> controller;
    /**
     * Set by start; a test that recreates the activity assigns the new one here.
     */
    protected MainActivity activity;

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server must be running before its base URL is used on the next line.
        server = AndroidHost.serve();
        // No private ads, whose dialog would come up after song taps, unless a test asks for them.
        serverApis.API_PRIVATE_AD = server.base + "no-ads.xml";
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AndroidHost.install(app);
    }

    @After
    public void stopServer() {
        AndroidHost.shutdown();
        server.close();
    }

    protected MainActivity start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs the activity through create, start, resume and visible in one call.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        // Service binding completes asynchronously, so start waits for musicSrv instead of
        // returning straight after setup.
        settle(() -> activity.musicSrv != null);
        return activity;
    }

    protected static void settle(Callable<Boolean> done) throws Exception {
        // If waitUntil returns false because the condition never held, the test fails with "timed
        // out".
        assertTrue("timed out", AndroidHost.waitUntil(done));
    }

    protected static void idle() {
        // Services are pumped first, so work they post reaches the main looper before it is
        // drained.
        AndroidHost.pumpServices();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected songPlayer player() {
        return AndroidHost.service(songPlayer.class);
    }

    /**
     * The list of the tab at index, shown.
     */
    protected RecyclerView tab(int index) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // A page's fragment view exists only once the pager has built that page, hence selecting
        // it and idling before the lookup.
        pager.setCurrentItem(index);
        idle();
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        // Tab 4, Folders, uses the folder_recyclerview id; every other tab uses recycler_view.
        View list = fragment.getView().findViewById(index == 4 ? R.id.folder_recyclerview : R.id.recycler_view);
        return (RecyclerView) list;
    }

    protected RecyclerView songList() {
        return activity.findViewById(R.id.recycler_song_list);
    }

    protected static View row(RecyclerView list, int position) {
        // Scrolling first ensures a view holder exists for a position outside the visible area;
        // without it findViewHolderForAdapterPosition can return null and the assertion fails.
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /**
     * The first text of each row.
     */
    protected static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Visits every adapter position, scrolling to each one, so rows that start off screen are
        // read too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(firstText(row(list, i)));
        }
        return texts;
    }

    /**
     * Searches depth first in child order and returns null when the tree holds no TextView.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * Opens the row's option menu and picks the item.
     */
    protected void chooseMenu(View row, int itemId) {
        row.findViewById(R.id.img_option_menu).performClick();
        idle();
        // The menu shows in a popup window; its ListView is found by searching that window's
        // content view.
        ListView menu = findList(shadowOf(app).getLatestPopupWindow().getContentView());
        ListAdapter adapter = menu.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are matched by id rather than by position, so the menu's order does not affect
            // the lookup.
            if (((MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                menu.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        // Reached only when no item in the menu has the requested id.
        throw new AssertionError("no menu item " + itemId);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}

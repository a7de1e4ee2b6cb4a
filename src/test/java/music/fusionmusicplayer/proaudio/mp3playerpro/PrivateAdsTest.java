/*
 * Tests the ad dialogs fed from an ad list served by the test server. startWithAds points
 * serverApis.API_PRIVATE_AD at the server's privateads.xml before start(). It then waits, by
 * reading the activity's private privateAdItems field, until the ads have loaded. The tests then
 * tap a song or the more-apps menu and check the dialogs shown, the banner images and the
 * activities started.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.List;

import host.AndroidHost;

import music.fusionmusicplayer.proaudio.mp3playerpro.dialogs.privateAdDialog;
import music.fusionmusicplayer.proaudio.mp3playerpro.dialogs.privateAdListDialog;
import music.fusionmusicplayer.proaudio.mp3playerpro.server.serverApis;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class PrivateAdsTest extends AppTestBase {

    /**
     * True only once the view holds a BitmapDrawable of the given width; the served banners load
     * at 300 px, so this tells a loaded image from a placeholder.
     */
    private static boolean showsBitmap(ImageView view, int width) {
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
    }

    private void startWithAds() throws Exception {
        // Must be set before start(), because the activity fetches the ad list as it starts.
        serverApis.API_PRIVATE_AD = server.base + "privateads.xml";
        start();
        // The list loads in the background, so the test polls the private field instead of
        // asserting at once.
        settle(() -> !((List<?>) ReflectionHelpers.getField(activity, "privateAdItems")).isEmpty());
    }

    @Test
    public void aSongTapShowsTheBannerWhoseTapOpensTheLink() throws Exception {
        AndroidHost.addSong("Alpha", "Ana", "One", 160000);
        startWithAds();
        row(tab(0), 0).performClick();
        // A song tap shows the ad dialog, but not synchronously, hence settle.
        settle(() -> ShadowDialog.getLatestDialog() instanceof privateAdDialog);
        privateAdDialog ad = (privateAdDialog) ShadowDialog.getLatestDialog();
        assertTrue(showsBitmap(ad.img_banner, 300));
        // The close button only dismisses; no activity is started.
        ad.img_close.performClick();
        assertFalse(ad.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        row(tab(0), 0).performClick();
        // Waits for a dialog other than the first, so the second tap is known to have shown its
        // own ad.
        settle(() -> ShadowDialog.getLatestDialog() != ad);
        privateAdDialog second = (privateAdDialog) ShadowDialog.getLatestDialog();
        second.img_banner.performClick();
        assertFalse(second.isShowing());
        // The banner tap starts an ACTION_VIEW intent. This second ad links to com.example.two,
        // while row 0 of the more-apps list links to com.example.one.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market://details?id=com.example.two", link.getDataString());
    }

    @Test
    public void withNoAdsLoadedNothingShows() throws Exception {
        AndroidHost.addSong("Alpha", "Ana", "One", 160000);
        start();
        row(tab(0), 0).performClick();
        settle(() -> player().isPlaying());
        // API_PRIVATE_AD is not pointed at the test server here, so no ads load. The sleep and
        // idle let any late work run before asserting that no dialog ever appeared.
        Thread.sleep(300);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void moreAppsListsEveryAdWhoseRowOpensItsLink() throws Exception {
        startWithAds();
        shadowOf(activity).clickMenuItem(R.id.action_more_apps);
        idle();
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list instanceof privateAdListDialog);
        RecyclerView ads = list.findViewById(R.id.recycler_view);
        // Both served ads are listed; row 0's icon is awaited before tapping so the click hits a
        // bound row.
        assertEquals(2, ads.getAdapter().getItemCount());
        ImageView banner = row(ads, 0).findViewById(R.id.img_app_icon);
        settle(() -> showsBitmap(banner, 300));
        row(ads, 0).performClick();
        assertEquals("market://details?id=com.example.one", shadowOf(activity).getNextStartedActivity().getDataString());
        list.findViewById(R.id.img_close).performClick();
        assertFalse(list.isShowing());
    }
}

/*
 * Tests searchSongActivity, opened from the main activity's search menu, and the autocomplete
 * adapter of CountriesActivity. Typing filters the local songs as the text changes. The search key
 * queries the SoundCloud API on the test server once the activation preference reads "yes", and
 * more pages load as the list is scrolled. Empty results, no network and no activation are
 * reported by toasts or by no request at all. openSearch sets the search, edit and results fields,
 * which searchKey and every test then use.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Arrays;

import host.AndroidHost;

import music.fusionmusicplayer.proaudio.mp3playerpro.adapters.searchSongAdapter;
import music.fusionmusicplayer.proaudio.mp3playerpro.server.serverApis;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SearchTest extends AppTestBase {

    private searchSongActivity search;
    private EditText edit;
    private RecyclerView results;

    private void openSearch() throws Exception {
        // Alpha's album "Love Album" is the only place "lov" occurs, so a match on "lov" shows
        // that local filtering looks at album names too.
        AndroidHost.addSong("Alpha", "Ana", "Love Album", 160000);
        AndroidHost.addSong("Beta", "Bo", "Two", 170000);
        start();
        shadowOf(activity).clickMenuItem(R.id.action_search);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The menu click only records the intent, so the search activity is built from it by hand.
        search = Robolectric.buildActivity(searchSongActivity.class, intent).setup().get();
        edit = search.findViewById(R.id.edt_search);
        results = search.findViewById(R.id.recycler_search_song);
    }

    private void searchKey(String text) throws Exception {
        edit.setText(text);
        // Simulates the keyboard's search key, which is what starts a remote search; setText alone
        // filters only locally.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @Test
    public void localResultsPlayAloneAndSoundCloudPagesToTheEnd() throws Exception {
        openSearch();
        // Remote search is asked only after activation, so the test waits for the preference to
        // read "yes".
        settle(() -> PrefHelper.getString(PrefHelper.PREF_KEY_SOUNDCLOUD_ACTIVATION, "").equals("yes"));
        edit.setText("lov");
        assertEquals(Arrays.asList("Alpha"), texts(results));
        // Clearing the text leaves no rows at all, not the full song list.
        edit.setText("");
        assertEquals(0, results.getAdapter().getItemCount());

        searchKey("love");
        // The search key swaps the list's adapter to mSoundCloudSongAdapter once the first page
        // arrives.
        settle(() -> results.getAdapter() == search.mSoundCloudSongAdapter);
        // 51 rows are 50 tracks plus one loading row at position 50, whose view type is 1.
        assertEquals(51, results.getAdapter().getItemCount());
        assertEquals(1, search.mSoundCloudSongAdapter.getItemViewType(50));

        // A page that fails keeps the single loading row, and a later scroll asks again.
        String tracks = serverApis.API_SOUNDCLOUD_TRACKS;
        // Points the tracks URL at a missing path so the next page fails; the saved value is
        // restored below.
        serverApis.API_SOUNDCLOUD_TRACKS = server.base + "missing";
        // Scrolling past the end starts a page load, seen as isLoadMore() turning true until the
        // request ends.
        results.scrollBy(0, 100000);
        assertTrue(search.mSoundCloudSongAdapter.isLoadMore());
        settle(() -> !search.mSoundCloudSongAdapter.isLoadMore());
        assertEquals(51, results.getAdapter().getItemCount());
        // After the failure the list is unchanged: still 51 rows, with row 49 an ordinary track
        // (type 0).
        assertEquals(0, search.mSoundCloudSongAdapter.getItemViewType(49));
        serverApis.API_SOUNDCLOUD_TRACKS = tracks;

        assertEquals("Love Song 1", texts(results).get(0));
        ImageView art = row(results, 0).findViewById(R.id.album_art);
        // Waits for the track artwork, served at 100 px wide, to be bound to the first row.
        settle(() -> art.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) art.getDrawable()).getBitmap().getWidth() == 100);

        // Near the end the next page (55 songs and the placeholder) loads, then the last page, which
        // has nothing more and ends the paging.
        results.scrollToPosition(50);
        settle(() -> "No More Songs Available!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(55, results.getAdapter().getItemCount());
        assertEquals("Love Song 55", texts(results).get(54));
        assertEquals(55, results.getAdapter().getItemCount());

        // Tapping a SoundCloud row plays that track, here "Love Song 3" at row 2.
        row(results, 2).performClick();
        settle(() -> player().isPlaying());
        assertEquals("Love Song 3", player().getCurrentSongItem().getSoundCloundSong().getTitle());

        // New text replaces the remote rows with local matches; a local result tapped here plays
        // alone (queue size 1) and finishes the search activity.
        edit.setText("beta");
        row(results, 0).performClick();
        settle(() -> player().isPlaying() && player().getCurrentSongList().size() == 1);
        assertEquals("Beta", player().getCurrentSongItem().getSongName());
        assertTrue(search.isFinishing());
    }

    @Test
    public void noMatchNoConnectionAndNoActivationAreSaid() throws Exception {
        openSearch();
        settle(() -> PrefHelper.getString(PrefHelper.PREF_KEY_SOUNDCLOUD_ACTIVATION, "").equals("yes"));
        // A query with no remote matches ends with the "No Songs Found!" toast.
        searchKey("zzz");
        settle(() -> "No Songs Found!".equals(ShadowToast.getTextOfLatestToast()));

        // With no active network the connection toast appears synchronously, with no settle, so no
        // request is attempted.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        searchKey("love");
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withAnotherActivationNothingIsAsked() throws Exception {
        // The activation file is missing, so the preference never reads "yes". The search key then
        // leaves the local adapter in place and shows no toast.
        serverApis.API_SOUNDCLOUD_ACTIVATION = server.base + "missing.xml";
        openSearch();
        searchKey("love");
        Thread.sleep(300);
        idle();
        assertTrue(results.getAdapter() != search.mSoundCloudSongAdapter);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autocompleteListsMatchingSongsFromTwoLetters() throws Exception {
        AndroidHost.addSong("Alpha", "Ana", "One", 160000);
        AndroidHost.addSong("Beta", "Bo", "Two", 170000);
        CountriesActivity countries = Robolectric.buildActivity(CountriesActivity.class).setup().get();
        AutoCompleteTextView view = countries.findViewById(R.id.auto_complete_view_songs);
        searchSongAdapter adapter = (searchSongAdapter) view.getAdapter();
        // One letter is below the threshold, so after waiting the adapter still has no rows; two
        // letters ("be") match Beta.
        view.setText("b");
        Thread.sleep(300);
        idle();
        assertEquals(0, adapter.getCount());
        view.setText("be");
        settle(() -> adapter.getCount() == 1);
        assertEquals("Beta", adapter.getSongAt(0).getSongName());

        // The filtering itself (a worker thread on a device) leaves the rows shown alone; they change
        // when the matches are published on the UI thread.
        ReflectionHelpers.callInstanceMethod(adapter.getFilter(), "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, "al"));
        assertEquals("Beta", adapter.getSongAt(0).getSongName());
        view.setText("al");
        idle();
        assertEquals("Alpha", adapter.getSongAt(0).getSongName());
    }
}

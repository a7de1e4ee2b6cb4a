/*
 * Tests themeActivity's thumbnail picker and songInfoEditActivity. Tapping a theme thumbnail saves
 * its position in PrefHelper and sets the theme background and a blurred image; screens resumed or
 * created later use the same background. The edit screen refuses blank fields, writes ID3v2 tags
 * into the file, read back here with mp3agic, and updates MediaStore. It refuses files it cannot
 * read.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;

import host.AndroidHost;

import music.fusionmusicplayer.proaudio.mp3playerpro.model.songsItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ThemeAndEditInfoTest extends AppTestBase {

    private int backgroundOf(View view) {
        // Returns the drawable resource a view's background was loaded from, so backgrounds can be
        // compared with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void aThumbnailTapBlursSavesAndEveryScreenShowsTheTheme() throws Exception {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_theme);
        themeActivity theme = Robolectric.buildActivity(themeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewPager pager = theme.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        idle();
        // Each page's thumbnail is tagged with its position, so tag 2 finds the third theme.
        View thumbnail = pager.findViewWithTag(2);
        thumbnail.performClick();
        idle();

        // Position 2 is saved and maps to theme_bg3, since positions start at 0.
        assertEquals(2, PrefHelper.getInt(PrefHelper.PREF_THEME_POSITION, 0));
        assertEquals(R.drawable.theme_bg3, backgroundOf(theme.findViewById(R.id.ly_theme_bg)));
        Bitmap blurred = ((BitmapDrawable) ((ImageView) theme.findViewById(R.id.img_theme_blur)).getDrawable()).getBitmap();
        Bitmap source = ((BitmapDrawable) ((ImageView) thumbnail).getDrawable()).getBitmap();
        // The blurred image is one tenth of the thumbnail's width, by integer division.
        assertEquals(source.getWidth() / 10, blurred.getWidth());

        // Pausing and resuming makes the main activity pick up the saved theme; a search activity
        // built afterwards shows it too.
        controller.pause().resume();
        assertEquals(R.drawable.theme_bg3, backgroundOf(activity.findViewById(R.id.ly_main)));
        searchSongActivity search = Robolectric.buildActivity(searchSongActivity.class).setup().get();
        assertEquals(R.drawable.theme_bg3, backgroundOf(search.findViewById(R.id.ly_main)));
    }

    /**
     * The menu click only records the intent, so the edit activity is built from it by hand.
     */
    private songInfoEditActivity openEditInfo(int position) throws Exception {
        chooseMenu(row(tab(0), position), R.id.menu_edit_info);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(songInfoEditActivity.class, edit).setup().get();
    }

    @Test
    public void saveWritesTheTagsRescansAndCloses() throws Exception {
        AndroidHost.addSong("Alpha", "Ana", "One", 160000);
        start();
        songInfoEditActivity edit = openEditInfo(0);
        EditText title = edit.findViewById(R.id.edt_title);
        assertEquals("Alpha", title.getText().toString());
        // With no theme chosen, screens use theme_bg1.
        assertEquals(R.drawable.theme_bg1, backgroundOf(edit.findViewById(R.id.ly_main)));
        String path = ((songsItem) edit.getIntent().getSerializableExtra("data")).getSongPath();

        // A title of a single space is refused like an empty one.
        title.setText(" ");
        edit.findViewById(R.id.img_save).performClick();
        assertEquals("Please enter title", ShadowToast.getTextOfLatestToast());
        title.setText("Alpha Two");
        ((EditText) edit.findViewById(R.id.edt_album)).setText("");
        edit.findViewById(R.id.img_save).performClick();
        assertEquals("Please enter album", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edt_album)).setText("Second");
        ((EditText) edit.findViewById(R.id.edt_artist)).setText("");
        edit.findViewById(R.id.img_save).performClick();
        assertEquals("Please enter artist", ShadowToast.getTextOfLatestToast());
        // None of the refused saves touched the file's tag.
        assertEquals("Alpha", new Mp3File(path).getId3v2Tag().getTitle());

        ((EditText) edit.findViewById(R.id.edt_artist)).setText("Ana B");
        edit.findViewById(R.id.img_save).performClick();
        // A successful save finishes the activity, but not synchronously, hence settle.
        settle(edit::isFinishing);
        ID3v2 tag = new Mp3File(path).getId3v2Tag();
        assertEquals("Alpha Two", tag.getTitle());
        assertEquals("Second", tag.getAlbum());
        assertEquals("Ana B", tag.getArtist());
        // MediaStore's title now matches the new tag.
        Cursor row = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE}, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("Alpha Two", row.getString(0));
        row.close();
    }

    @Test
    public void anUnreadableFileIsRefusedAndAFailedSaveIsSaid() throws Exception {
        AndroidHost.addSong("Alpha", "Ana", "One", 160000);
        AndroidHost.addSong("Beta", "Bo", "Two", 170000);
        start();
        Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        c.moveToFirst();
        // Deletes the file of the first MediaStore entry, which the test expects to be row 0 of
        // the Songs tab.
        assertTrue(new File(c.getString(0)).delete());
        c.close();
        songInfoEditActivity edit = openEditInfo(0);
        assertEquals("There is some problem in song file to read info", ShadowToast.getTextOfLatestToast());
        // An unreadable file gives a toast and closes the edit screen at once.
        assertTrue(edit.isFinishing());

        // A file that goes away while its tags are edited is not reported as saved.
        edit = openEditInfo(1);
        assertTrue(new File(((songsItem) edit.getIntent().getSerializableExtra("data")).getSongPath()).delete());
        edit.findViewById(R.id.img_save).performClick();
        idle();
        assertEquals("There is some problem in song file", ShadowToast.getTextOfLatestToast());
        // A failed save shows an error toast and keeps the screen open.
        assertFalse(edit.isFinishing());
    }
}

/*
 * Lets the user edit the title, album and artist ID3 tags of one song and writes them back to its
 * file. onCreate takes the songsItem passed as the "data" extra and reads the file's tag set with
 * MyID3 into src_set. It then fills the three fields from the songsItem and applies the saved
 * theme background. Saving checks the trimmed fields, passes new metadata with src_set to
 * MyID3.update, then runs a MediaScannerConnection on the same path, and the activity finishes
 * once that scan completes. src_set, songFile and songPath are set only by readSongDetail and are
 * shared with the save handler.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import music.fusionmusicplayer.proaudio.mp3playerpro.model.songsItem;

import org.cmc.music.common.ID3WriteException;
import org.cmc.music.metadata.IMusicMetadata;
import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;
import org.cmc.music.myid3.MyID3;

public class songInfoEditActivity extends AppCompatActivity {

    private LinearLayout ly_main;
    private EditText edt_title, edt_album, edt_artist;
    private ImageView img_back = null;
    private ImageButton img_save;
    /**
     * Set from non-empty tags by readSongDetail, then overwritten with the trimmed field text on
     * every save attempt.
     */
    private String mTitle = "", mArtist = "", mAlbum = "", songPath = "";
    private File songFile = null;
    /**
     * Tag set read from the file; while it is null, saving stops with an error toast.
     */
    private MusicMetadataSet src_set = null;
    private Activity mContext;
    /**
     * Kept in a field so both scanner callbacks can call scanFile and disconnect on the same
     * connection.
     */
    private MediaScannerConnection scanner = null;
    private songsItem songItemObj = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_info_edit);
        mContext = this;
        songItemObj = (songsItem) getIntent().getSerializableExtra("data");
        // Without the extra no tag read happens; with it, a failed read shows a toast and calls
        // finish, though onCreate still goes on into initViews.
        if (songItemObj != null ) {
            readSongDetail();
            System.out.println("songInfo src_set===" + src_set);
            if (src_set == null) {
                Toast.makeText(mContext, "There is some problem in song file to read info", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        initViews();
        // Must come after initViews because it uses ly_main, which initViews looks up.
        setCurrentTheme();
    }

    private void initViews() {
        ly_main = (LinearLayout) findViewById(R.id.ly_main);

        edt_title = (EditText) findViewById(R.id.edt_title);
        edt_album = (EditText) findViewById(R.id.edt_album);
        edt_artist = (EditText) findViewById(R.id.edt_artist);

        // The fields start from the values held in songsItem, not from the tags that
        // readSongDetail just read.
        edt_title.setText(songItemObj.getSongName());
        edt_album.setText(songItemObj.getAlbumName());
        edt_artist.setText(songItemObj.getArtistName());

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        img_save = (ImageButton) findViewById(R.id.img_save);
        img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mTitle = edt_title.getText().toString().trim();
                mAlbum = edt_album.getText().toString().trim();
                mArtist = edt_artist.getText().toString().trim();

                // Checks run in the order title, album, artist, and only the first empty one is
                // reported; a title of only spaces trims to "" and shows "Please enter title".
                if (mTitle.length() == 0) {
                    Toast.makeText(mContext, "Please enter title", Toast.LENGTH_SHORT).show();
                } else if (mAlbum.length() == 0) {
                    Toast.makeText(mContext, "Please enter album", Toast.LENGTH_SHORT).show();
                } else if (mArtist.length() == 0) {
                    Toast.makeText(mContext, "Please enter artist", Toast.LENGTH_SHORT).show();
                } else {
                    if (src_set != null) {

                        // This metadata object carries only the three edited values and is passed
                        // with the earlier src_set to MyID3.update for songFile.
                        MusicMetadata metadata = new MusicMetadata("name");

                        metadata.setSongTitle("" + mTitle);
                        metadata.setAlbum("" + mAlbum);
                        metadata.setArtist("" + mArtist);

                        System.out.println("songInfo===mTitle====" + mTitle);
                        System.out.println("songInfo===mAlbum====" + mAlbum);
                        System.out.println("songInfo===mArtist====" + mArtist);

                        MyID3 id3 = new MyID3();

                        // A failed write is reported and the screen stays open; only a saved file
                        // is scanned and closes it.
                        boolean saved = false;
                        try {
                            id3.update(songFile, src_set, metadata);
                            saved = true;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (ID3WriteException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (!saved) {
                            Toast.makeText(mContext, "There is some problem in song file", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        System.out.println("songInfo===updated");


                        try {
                            // scanFile is only called from onMediaScannerConnected because it
                            // needs an established connection; the connect() call below starts
                            // one.
                            scanner = new MediaScannerConnection(mContext, new MediaScannerConnection.MediaScannerConnectionClient() {
                                @Override
                                public void onMediaScannerConnected() {
                                    try {
                                        scanner.scanFile(songPath, "audio/*");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    System.out.println("songInfo===connected");
                                }

                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    // On completion the connection is closed and the screen
                                    // finishes, so the activity stays open until the scan of
                                    // songPath reports back.
                                    try {
                                        scanner.disconnect();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    System.out.println("songInfo===disconnected");
                                    mContext.finish();
                                }
                            });
                            scanner.connect();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        Toast.makeText(mContext, "There is some problem in song file", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Reads the tags from the song's path; if the read itself throws, src_set stays null, and
     * onCreate treats that as an unreadable file.
     */
    private void readSongDetail() {

        songPath = songItemObj.getSongPath();
        System.out.println("songInfo songPath===" + songPath);
        songFile = new File(songPath);

        System.out.println("songInfo songFile===" + songFile);

        try {
            MyID3 mp3file = new MyID3();
            src_set = mp3file.read(songFile);
            System.out.println("songInfo src_set===" + src_set);
            if (src_set != null) {
                try {
                    IMusicMetadata metadata = src_set.getSimplified();
                    System.out.println("songInfo metadata===" + metadata);

                    String artist = metadata.getArtist();
                    String album = metadata.getAlbum();
                    String title = metadata.getSongTitle();

                    System.out.println("songInfo artist===" + artist);
                    System.out.println("songInfo album===" + album);
                    System.out.println("songInfo title===" + title);

                    // Only non-empty tag values replace the field defaults, so a missing or blank
                    // artist keeps the earlier value.
                    if (artist != null) {
                        if (artist.length() > 0) {
                            mArtist = artist;
                        }
                    }

                    if (album != null) {
                        if (album.length() > 0) {
                            mAlbum = album;
                        }
                    }

                    if (title != null) {
                        if (title.length() > 0) {
                            mTitle = title;
                        }
                    }

                } catch (Exception se) {
                    se.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("songInfo IOException===");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("songInfo Exception===");
        }
    }


    /**
     * =======================================
     * set current theme on all activity
     */

    public void setCurrentTheme() {

        // Indexes themeActivity.thumbImg with the saved theme position, using 0 when no preference
        // is stored.
        ly_main.setBackgroundResource(themeActivity.thumbImg[PrefHelper.getInt(PrefHelper.PREF_THEME_POSITION, 0)]);

    }

}

/*
 * Hosts the player's main screen: a five-tab pager, a song-list panel that can replace the pager,
 * and a now-playing bar with play, next, previous, shuffle-mode and seek controls. onCreate builds
 * the views, asks for storage access, starts and binds songPlayer, registers one receiver for
 * player and sleep-timer broadcasts, and requests the private ad list. Play, next and previous go
 * to the player as broadcasts, so they need no binding. Mode changes, seeking and queue changes go
 * through musicSrv, which exists only between onServiceConnected and onDestroy, so each of these
 * paths checks it first. Playlist songs are read from and written to DBAdapter here, and the
 * Playlists tab is refreshed after each write.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import music.fusionmusicplayer.proaudio.mp3playerpro.adapters.playlistSongAdapter;
import music.fusionmusicplayer.proaudio.mp3playerpro.dialogs.StorageSelectDialog;
import music.fusionmusicplayer.proaudio.mp3playerpro.dialogs.privateAdDialog;
import music.fusionmusicplayer.proaudio.mp3playerpro.dialogs.privateAdListDialog;
import music.fusionmusicplayer.proaudio.mp3playerpro.dialogs.sleepTimerDialog;
import music.fusionmusicplayer.proaudio.mp3playerpro.fragments.AlbumsFragment;
import music.fusionmusicplayer.proaudio.mp3playerpro.fragments.ArtistsFragment;
import music.fusionmusicplayer.proaudio.mp3playerpro.fragments.FoldersFragment;
import music.fusionmusicplayer.proaudio.mp3playerpro.model.playlistItem;
import music.fusionmusicplayer.proaudio.mp3playerpro.model.privateAdItem;
import music.fusionmusicplayer.proaudio.mp3playerpro.model.songsItem;
import music.fusionmusicplayer.proaudio.mp3playerpro.server.serverApis;
import music.fusionmusicplayer.proaudio.mp3playerpro.server.serverKeyValue;
import music.fusionmusicplayer.proaudio.mp3playerpro.server.serverResultListener;
import music.fusionmusicplayer.proaudio.mp3playerpro.server.serverThread;
import music.fusionmusicplayer.proaudio.mp3playerpro.services.TimerService;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The launcher: the tabs, a song-list view for a playlist's, album's or artist's songs, the
 * now-playing bar and the options menu. It starts and binds songPlayer.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Indexed by the same position as mTabs, so both arrays must keep the same length and order.
     */
    private static final String[] TAB_TITLES = {"Songs", "Albums", "Artists", "Playlists", "Folders"};
    /**
     * Null until onServiceConnected and again after onDestroy; every public queue method and the
     * seek listener check it before use.
     */
    public songPlayer musicSrv;
    /**
     * Set on connect and cleared on disconnect; onDestroy unbinds only while it is true.
     */
    private boolean musicBound = false;
    /**
     * Also a guard: startService() starts and binds only while this is null, so that happens once
     * for each activity instance.
     */
    private Intent playIntent;
    private LinearLayout ly_main, ly_song_list;
    private ViewPager pager;
    private TextView txt_list_title, txt_song_title, txt_song_artist, txt_mode;
    private RecyclerView recycler_song_list;
    private ImageView img_play;
    private SeekBar seek_song;
    /**
     * The order is relied on elsewhere: index 3 is cast to playlistsFragment and index 4 to
     * FoldersFragment, so reordering the tabs makes those casts throw. instantiateItem may replace
     * entries with restored fragments.
     */
    private final Fragment[] mTabs = {new songsFragment(), new AlbumsFragment(), new ArtistsFragment(),
            new playlistsFragment(), new FoldersFragment()};
    /**
     * Empty until the ad response is parsed, then replaced as a whole list; the more-apps dialog
     * and showInterstialAds read whatever is here at that moment.
     */
    private ArrayList<privateAdItem> privateAdItems = new ArrayList<privateAdItem>();
    /**
     * Grows by one for each ad shown; taken modulo the list size, it walks the ads in a circle.
     */
    private int adIndex = 0;
    private Target adTarget;
    /**
     * Kept in a field so that the dialog's own callback can dismiss it.
     */
    private tempPlayListDialog playListDialog;
    /**
     * Null until the sleep timer is first opened; until then the receiver drops the timer
     * broadcasts.
     */
    private sleepTimerDialog timerDialog;

    /**
     * Runs the bind made in startService(); updateMode is called on connect because the mode label
     * can only be read from the player.
     */
    private ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes songPlayer returns its serviceBinder from onBind.
            songPlayer.serviceBinder binder = (songPlayer.serviceBinder) service;
            musicSrv = binder.getPlayer();
            musicBound = true;
            updateMode();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared, so onDestroy will not unbind a connection that is already
            // gone.
            musicBound = false;
        }
    };

    /**
     * songPlayer's and TimerService's broadcasts.
     */
    private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A new start and a detail refresh both carry the song in the "data" extra and both
            // mean a song is playing, so the button shows pause.
            if (songPlayer.INTENT_ACTION_SONG_NEW_START.equals(action) || songPlayer.INTENT_ACTION_SONG_DETAIL.equals(action)) {
                songsItem item = (songsItem) intent.getSerializableExtra("data");
                // Without a song, the bar keeps what it showed before.
                if (item == null) {
                    return;
                }
                // SoundCloud songs keep their title, artist and duration in a nested object, but
                // the current position is always read from the item itself.
                boolean soundCloud = item.isSoundCloundSong();
                txt_song_title.setText(soundCloud ? item.getSoundCloundSong().getTitle() : item.getSongName());
                txt_song_artist.setText(soundCloud ? item.getSoundCloundSong().getArtistName() : item.getArtistName());
                // The maximum is set before the progress because SeekBar clamps progress to the
                // current maximum; in the other order, a position past the old song's length would
                // be cut short.
                seek_song.setMax(soundCloud ? item.getSoundCloundSong().getDuration() : item.getDuration());
                seek_song.setProgress(item.getCurrentPosition());
                img_play.setImageResource(R.drawable.ic_pause1);
            } else if (songPlayer.INTENT_ACTION_UPDATE_UI.equals(action)) {
                // Only switches the button back to play; the title and position stay as they were.
                img_play.setImageResource(R.drawable.ic_play1);
            } else if (songPlayer.INTENT_ACTION_SONG_SHUTDOWN.equals(action)) {
                // Shutdown empties the bar and resets it to the start.
                txt_song_title.setText("");
                txt_song_artist.setText("");
                seek_song.setProgress(0);
                img_play.setImageResource(R.drawable.ic_play1);
            } else if (timerDialog != null && TimerService.TIMER_COUNTER.equals(action)) {
                timerDialog.updateUI(intent.getLongExtra("sleepTimerCounter", 0));
            } else if (timerDialog != null && TimerService.TIMER_FINISHED.equals(action)) {
                timerDialog.updateUI(0);
            }
        }
    };

    /**
     * The response is handled on the main looper, so privateAdItems is replaced on the same thread
     * that reads it.
     */
    serverResultListener privateAdListener = new serverResultListener() {
        @Override
        public void onComplete(final String response) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // A null or empty response leaves the current ad list as it is.
                    if (response == null || response.length() == 0) {
                        return;
                    }
                    String xml = response;
                    // An XML declaration is only allowed at the very start of a document, so it is
                    // removed before the text is wrapped. Wrapping gives one root even when the
                    // response holds several ads, so "<?xml…?><ad/><ad/>" becomes
                    // "<records><ad/><ad/></records>".
                    if (xml.contains("?>")) {
                        xml = xml.substring(xml.indexOf("?>") + 2);
                    }
                    try {
                        // getElementsByTagName finds ad elements at any depth, in document order.
                        NodeList ads = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                .parse(new InputSource(new StringReader("<records>" + xml + "</records>")))
                                .getElementsByTagName("ad");
                        ArrayList<privateAdItem> items = new ArrayList<privateAdItem>();
                        for (int i = 0; i < ads.getLength(); i++) {
                            Element ad = (Element) ads.item(i);
                            privateAdItem item = new privateAdItem();
                            // The banner, icon and link values of each ad are read with
                            // searchSongActivity.getValue.
                            item.setBannerId(searchSongActivity.getValue("banner", ad));
                            item.setIconId(searchSongActivity.getValue("icon", ad));
                            item.setLinkId(searchSongActivity.getValue("link", ad));
                            items.add(item);
                        }
                        // The new list is swapped in only after every ad has been read, so a parse
                        // error partway through leaves the old list untouched.
                        privateAdItems = items;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The views must exist first, because the receiver registered below and updateMode both
        // write to them.
        initViews();
        requestStoragePermission();
        // This calls the private startService(), which both starts and binds the player.
        startService();
        IntentFilter filter = new IntentFilter();
        filter.addAction(songPlayer.INTENT_ACTION_SONG_NEW_START);
        filter.addAction(songPlayer.INTENT_ACTION_SONG_DETAIL);
        filter.addAction(songPlayer.INTENT_ACTION_UPDATE_UI);
        filter.addAction(songPlayer.INTENT_ACTION_SONG_SHUTDOWN);
        filter.addAction(TimerService.TIMER_COUNTER);
        filter.addAction(TimerService.TIMER_FINISHED);
        // Registered through songPlayer.registerAppReceiver and removed in onDestroy with
        // unregisterReceiver.
        songPlayer.registerAppReceiver(this, playerReceiver, filter);
        // The ad request sends no parameters; its result arrives in privateAdListener.
        new serverThread(serverApis.API_PRIVATE_AD, new ArrayList<serverKeyValue>(), false, privateAdListener).execute();
    }

    private void initViews() {
        ly_main = (LinearLayout) findViewById(R.id.ly_main);
        ly_song_list = (LinearLayout) findViewById(R.id.ly_song_list);
        txt_list_title = (TextView) findViewById(R.id.txt_list_title);
        recycler_song_list = (RecyclerView) findViewById(R.id.recycler_song_list);
        recycler_song_list.setLayoutManager(new LinearLayoutManager(this));

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the fragment manager has no
                // fragment for that position, so after a restore this is not reached for the
                // restored tabs.
                return mTabs[position];
            }

            @Override
            public int getCount() {
                return mTabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TAB_TITLES[position];
            }

            // After a restart the pager shows the fragments it restored, so those are kept.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                mTabs[position] = (Fragment) super.instantiateItem(container, position);
                return mTabs[position];
            }
        });

        txt_song_title = (TextView) findViewById(R.id.txt_song_title);
        txt_song_artist = (TextView) findViewById(R.id.txt_song_artist);
        txt_mode = (TextView) findViewById(R.id.txt_mode);
        img_play = (ImageView) findViewById(R.id.img_play);
        seek_song = (SeekBar) findViewById(R.id.seek_song);
        // One listener serves four views. Any view that is not play, next or previous is the mode
        // label, which toggles shuffle through the bound player and does nothing before it is
        // bound.
        View.OnClickListener controls = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.img_play) {
                    // The transport buttons broadcast instead of calling musicSrv, so they work
                    // whether or not the activity is bound.
                    sendBroadcast(new Intent(songPlayer.INTENT_ACTION_SONG_PLAY));
                } else if (v.getId() == R.id.img_next) {
                    sendBroadcast(new Intent(songPlayer.INTENT_ACTION_SONG_NEXT));
                } else if (v.getId() == R.id.img_prev) {
                    sendBroadcast(new Intent(songPlayer.INTENT_ACTION_SONG_BACK));
                } else if (musicSrv != null) {
                    // The player decides the next mode; updateMode reads it back, so the label
                    // always shows the player's mode.
                    musicSrv.setShuffle();
                    updateMode();
                }
            }
        };
        img_play.setOnClickListener(controls);
        findViewById(R.id.img_next).setOnClickListener(controls);
        findViewById(R.id.img_prev).setOnClickListener(controls);
        txt_mode.setOnClickListener(controls);
        // Seeking happens only when the touch ends, not on every progress step, so a drag causes
        // one seek.
        seek_song.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Before binding, a drag moves only the bar and not the song.
                if (musicSrv == null) {
                    return;
                }
                // While paused the position is kept for resumeSong, which seeks there.
                if (musicSrv.isSongPause()) {
                    musicSrv.updateSongPositionOnPause(seekBar.getProgress());
                } else {
                    musicSrv.seek(seekBar.getProgress());
                }
            }
        });
    }

    /**
     * Any mode that is neither SUFFLE nor REPEAT_QUEUE is labelled "Repeat one". musicSrv must be
     * non-null here, so this is called only on connect or after a null check.
     */
    private void updateMode() {
        int mode = musicSrv.getShuffleMode();
        txt_mode.setText(mode == songPlayer.SUFFLE ? "Shuffle" : mode == songPlayer.REPEAT_QUEUE ? "Repeat all" : "Repeat one");
    }

    private void requestStoragePermission() {
        // Only the write permission is checked, but both read and write are requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tabs read the storage only when they are made, so they are made again.
        if (grantResults.length > 0 && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }

    /**
     * Starting the service as well as binding it keeps the player alive after onDestroy unbinds,
     * because a started service runs until it is stopped.
     */
    private void startService() {
        if (playIntent == null) {
            playIntent = new Intent(this, songPlayer.class);
            startService(playIntent);
            bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme is applied again on every resume, so a choice made in themeActivity shows on
        // return.
        setCurrentTheme();
    }

    public void setCurrentTheme() {
        // The saved theme position indexes themeActivity.thumbImg; when nothing is saved, entry 0
        // is used.
        ly_main.setBackgroundResource(themeActivity.thumbImg[PrefHelper.getInt(PrefHelper.PREF_THEME_POSITION, 0)]);
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(playerReceiver);
        if (musicBound) {
            unbindService(musicConnection);
        }
        // Nulling the reference makes any later queue call from an adapter a no-op instead of
        // using a player this activity is no longer bound to.
        musicSrv = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            startActivity(new Intent(this, searchSongActivity.class));
        } else if (id == R.id.action_theme) {
            startActivity(new Intent(this, themeActivity.class));
        } else if (id == R.id.action_sleep_timer) {
            showSleepTimer();
        } else if (id == R.id.action_storage) {
            // The pager switches to the Folders tab first; index 4 must hold a FoldersFragment for
            // the cast to work.
            pager.setCurrentItem(4);
            new StorageSelectDialog(this, (FoldersFragment) mTabs[4]).show();
        } else if (id == R.id.action_more_apps) {
            // Before the ad response arrives, this dialog gets an empty list.
            new privateAdListDialog(this, privateAdItems).show();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void showSleepTimer() {
        final Intent timerIntent = new Intent(this, TimerService.class);
        // Each call makes a new dialog and replaces timerDialog, so the receiver always updates
        // the newest dialog.
        timerDialog = new sleepTimerDialog(this, new sleepTimerDialog.callbackListner() {
            @Override
            public void onSuccess(int from) {
                // TIMER_START starts TimerService; any other result code stops it.
                if (from == sleepTimerDialog.TIMER_START) {
                    startService(timerIntent);
                } else {
                    stopService(timerIntent);
                }
            }
        });
        timerDialog.show();
    }

    /**
     * Shows songs (or an artist's albums) in place of the tabs; back returns to the tabs.
     */
    public void showSongList(String title, RecyclerView.Adapter adapter) {
        txt_list_title.setText(title);
        recycler_song_list.setAdapter(adapter);
        pager.setVisibility(View.GONE);
        ly_song_list.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (ly_song_list.getVisibility() == View.VISIBLE) {
            // Back first closes the song panel and refreshes the Playlists tab, whichever list was
            // open; only when the panel is hidden does back reach the default handling.
            ly_song_list.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
            ((playlistsFragment) mTabs[3]).setRefresh();
        } else {
            super.onBackPressed();
        }
    }

    public void setupPlayListSong(playlistItem item) {
        // The songs are read from the database on the calling thread before the panel is shown;
        // the adapter also gets the playlist id.
        showSongList(item.getPlaylistName(), new playlistSongAdapter(this,
                getPlayListSongs(item.getPlayListId()), item.getPlayListId()));
    }

    /**
     * Opens the database, turns each playlist row into a songsItem with only the listed fields,
     * then closes both the cursor and the database. An empty playlist gives an empty list.
     */
    public ArrayList<songsItem> getPlayListSongs(int playlistId) {
        ArrayList<songsItem> songs = new ArrayList<songsItem>();
        DBAdapter db = new DBAdapter(this);
        db.open();
        Cursor c = db.getAllSongsOfPlayList(playlistId);
        while (c.moveToNext()) {
            songsItem item = new songsItem();
            // Column indexes are looked up again for every row; a missing column gives -1 and the
            // getter then throws.
            item.setSongId(c.getInt(c.getColumnIndex(DBAdapter.KEY_SONG_ID)));
            item.setSongName(c.getString(c.getColumnIndex(DBAdapter.KEY_SONG_TITLE)));
            item.setSongPath(c.getString(c.getColumnIndex(DBAdapter.KEY_SONG_PATH)));
            item.setArtistId(c.getInt(c.getColumnIndex(DBAdapter.KEY_ARTIST_ID)));
            item.setArtistName(c.getString(c.getColumnIndex(DBAdapter.KEY_ARTIST)));
            item.setAlbumId(c.getInt(c.getColumnIndex(DBAdapter.KEY_ALBUM_ID)));
            item.setAlbumName(c.getString(c.getColumnIndex(DBAdapter.KEY_ALBUM)));
            item.setDuration(c.getInt(c.getColumnIndex(DBAdapter.KEY_DURATION)));
            songs.add(item);
        }
        c.close();
        db.close();
        return songs;
    }

    /**
     * Picks a playlist (or makes one) in tempPlayListDialog and stores the song there once.
     */
    public void addToPlaylist(mediaUtils.ADD_TO_PLAYLIST type, final songsItem song) {
        // The dialog is stored before show() so that the callback below can dismiss it.
        playListDialog = new tempPlayListDialog(this, new tempPlayListDialog.callbackListner() {
            @Override
            public void onSuccess(int playlistId) {
                DBAdapter db = new DBAdapter(MainActivity.this);
                db.open();
                // Duplicates are found by playlist id plus song id, so adding the same song twice
                // gives a toast and no new row.
                Cursor c = db.getSongByPlayListId(playlistId, song.getSongId());
                if (c.getCount() == 0) {
                    // Copies the song's fields into the playlist table, so the playlist can be
                    // rebuilt later without the media store.
                    db.addSongToPlayList(playlistId, song.getSongId(), song.getSongName(), song.getSongName(),
                            song.getSongPath(), song.getArtistName(), song.getArtistId(), song.getAlbumName(),
                            song.getAlbumId(), "", song.getDuration());
                    Toast.makeText(MainActivity.this, "Song added to playlist", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, "Song is already in playlist", Toast.LENGTH_SHORT).show();
                }
                c.close();
                db.close();
                // The dialog is closed and the Playlists tab refreshed whether the song was added
                // or was already there.
                playListDialog.dismiss();
                ((playlistsFragment) mTabs[3]).setRefresh();
            }
        });
        playListDialog.show();
    }

    /**
     * True when the app may write system settings; otherwise opens the system screen that grants
     * it.
     */
    public boolean enableRingtonePermission() {
        // Below API 23 this returns true without checking anything. On 23 and above, a false
        // result only opens the settings screen, so the caller has to try again after the user
        // returns.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
            return false;
        }
        return true;
    }

    public void setRingtone(int songId) {
        // The song id is appended to the external audio content URI; for example, id 42 gives that
        // URI followed by "/42".
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
        try {
            // Any exception thrown while writing the system ringtone is caught and reported with a
            // toast.
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
            Toast.makeText(this, "Ringtone set", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error in ringtone", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the next private ad with its banner once the banner has loaded.
     */
    public void showInterstialAds() {
        // Does nothing until the ad response has filled the list.
        if (privateAdItems.isEmpty()) {
            return;
        }
        // The index moves on before the banner loads, so with three ads, successive calls pick 0,
        // 1, 2, then 0 again.
        final privateAdItem item = privateAdItems.get(adIndex++ % privateAdItems.size());
        // Picasso keeps only a weak reference to a Target, so this one is held in a field.
        adTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // A banner that finishes loading after the activity starts finishing does not open
                // a dialog.
                if (!isFinishing()) {
                    new privateAdDialog(MainActivity.this, item, bitmap, null).show();
                }
            }

            // A banner that fails to load shows nothing, and that ad's turn is lost because the
            // index has already moved on.
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        Picasso.with(this).load(item.getBannerId()).into(adTarget);
    }

    public void resetCurrentSongList(ArrayList<songsItem> songs) {
        // The same as setQueueSongsArr, under another name.
        setQueueSongsArr(songs);
    }

    /**
     * This and the two setters below forward to the bound player and do nothing when none is
     * bound. FolderAdapter calls them in the order list, then position, then play.
     */
    public void playQueueSong() {
        if (musicSrv != null) {
            musicSrv.playSong();
        }
    }

    public void setQueueSongPosition(int pos) {
        if (musicSrv != null) {
            musicSrv.setSongCurrentIndex(pos);
        }
    }

    public void setQueueSongsArr(ArrayList<songsItem> SongsArrayList) {
        if (musicSrv != null) {
            musicSrv.setSongList(SongsArrayList);
        }
    }
}

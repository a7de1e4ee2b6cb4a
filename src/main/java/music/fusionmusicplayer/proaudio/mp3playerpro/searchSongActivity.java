/*
 * Searches for songs in two ways and plays SoundCloud results through a bound songPlayer service.
 * Every edit of the search box filters local songs through songLoader.getSongsByName into
 * searchSongAdapter. The search button or keyboard action instead asks the SoundCloud tracks API
 * for the trimmed query, but only when the stored activation value equals "yes". That value is
 * fetched as XML in onCreate. SoundCloud results share one list with soundCloudSongAdapter, where
 * a trailing null entry is the loading row. Each further page is requested by the scroll listener
 * with a larger limit and appended from the previous count. Tapping a local row broadcasts the
 * item and closes the screen; tapping a SoundCloud row queues the list in the service and plays
 * it.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import music.fusionmusicplayer.proaudio.mp3playerpro.model.songsItem;
import music.fusionmusicplayer.proaudio.mp3playerpro.model.soundCloudTrack;
import music.fusionmusicplayer.proaudio.mp3playerpro.server.serverApis;
import music.fusionmusicplayer.proaudio.mp3playerpro.server.serverKeyValue;
import music.fusionmusicplayer.proaudio.mp3playerpro.server.serverResponseParser;
import music.fusionmusicplayer.proaudio.mp3playerpro.server.serverResultListener;
import music.fusionmusicplayer.proaudio.mp3playerpro.server.serverThread;
import music.fusionmusicplayer.proaudio.mp3playerpro.util.connectionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class searchSongActivity extends AppCompatActivity {

    private LinearLayout ly_main;
    private ImageView img_back;
    private ImageView img_song_search;
    private ImageView img_txt_clear;
    private RecyclerView recycler_search_song = null;
    private searchSongAdapter mSearchSongAdapter = null;
    public soundCloudSongAdapter mSoundCloudSongAdapter = null;
    private EditText edt_search = null;
    /**
     * Query of the current SoundCloud search, kept so that later pages repeat it even if the box
     * has been edited since.
     */
    private String mSearch = "";
    /**
     * Page size: each request asks from the first track again, for the loaded count plus this
     * many, so the limit grows 50, 100, 150.
     */
    private int songLimit = 50;
    private Activity mContext;
    public songPlayer musicSrv;

    private Intent playIntent;
    /**
     * Set only by musicConnection, so unBindService unbinds only after a connection has actually
     * been made.
     */
    private boolean musicBound = false;

    /**
     * Only seeds searchSongAdapter, whose constructor copies the contents into its own list, so
     * later changes here do not reach the adapter.
     */
    private ArrayList<songsItem> songsItems = new ArrayList<songsItem>();

    /**
     * Passed by reference to soundCloudSongAdapter, so adding or removing here changes what the
     * adapter shows once it is notified.
     */
    private ArrayList<songsItem> soundCloudItems = new ArrayList<songsItem>();

    /**
     * Player created by callMedia and released by mediaReset; at most one is held at a time.
     */
    private MediaPlayer mp = null;

    boolean searchFlag = false;
    /**
     * Gate read by the scroll listener: true only after a first SoundCloud page has been shown,
     * and false again once the user types or the last page is reached.
     */
    boolean scrollListenerEnabled = false;

    /**
     * Shown only for the first page of a search; while paging, the loading row takes its place. It
     * is dismissed when the result arrives or the activity is destroyed.
     */
    private ProgressDialog mDialog;

    /**
     * Fills musicSrv from the service binder; until then the queue methods below do nothing,
     * because they check for null.
     */
    private ServiceConnection musicConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            songPlayer.serviceBinder binder= (songPlayer.serviceBinder)service;
            musicSrv = binder.getPlayer();
            musicBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            musicBound = false;
        }
    };

    /**
     * Handles the activation response. The work is posted to the main looper because onComplete
     * may be called from the server thread.
     */
    serverResultListener activationListener = new serverResultListener() {
        @Override
        public void onComplete(final String response) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (response != null && response.length() > 0) {
                        try {
                            String xml = response;
                            // strip the XML declaration and wrap the body in a single root element
                            if (xml.contains("?>")) {
                                xml = xml.substring(xml.indexOf("?>") + 2);
                            }

                            // Wrapping lets a body with several top-level elements parse as one
                            // document, e.g. "<a/><b/>" becomes "<records><a/><b/></records>".
                            xml = "<records>" + xml + "</records>";

                            Document doc = null;
                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            DocumentBuilder db;
                            try {
                                db = dbf.newDocumentBuilder();
                                InputSource is = new InputSource();
                                is.setCharacterStream(new StringReader(xml));
                                doc = db.parse(is);
                                doc.getDocumentElement().normalize();
                                // Matches the added root and any records elements inside it; each
                                // match overwrites the preference, so the last one wins.
                                NodeList nodeList = doc.getElementsByTagName("records");
                                for (int i = 0; i < nodeList.getLength(); i++) {
                                    // If no active_id element exists, getValue throws; the catch
                                    // below then leaves the stored value unchanged.
                                    String activ = getValue("active_id", (Element) nodeList.item(i));
                                    // performSearch compares this value to "yes", ignoring case,
                                    // before allowing any SoundCloud request.
                                    PrefHelper.setString(PrefHelper.PREF_KEY_SOUNDCLOUD_ACTIVATION, activ);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }

    };

    /**
     * Handles a SoundCloud page on the main thread. Because every request starts from the first
     * track, only the tail past the songs already shown is new and gets appended.
     */
    serverResultListener soundCloudSearchListener = new serverResultListener() {
        @Override
        public void onComplete(final String response) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("result++++++++++++"+ response);
                    int currentSongLoaded = mSoundCloudSongAdapter.getNumberOfSong();
                    // the last item is the loading placeholder
                    if(currentSongLoaded > 0)
                        currentSongLoaded--;
                    int serverSongLoaded = 0;
                    // Only text shaped like a JSON array is parsed; any other reply leaves
                    // serverSongLoaded at 0.
                    if (response != null && response.length() > 0
                            && response.startsWith("[") && response.endsWith("]")) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            serverSongLoaded = jsonArray.length();
                            System.out.println("SCChecking====currentSongLoaded======"+currentSongLoaded);
                            System.out.println("SCChecking====serverSongLoaded======"+serverSongLoaded);
                            // The placeholder sits at index currentSongLoaded, so it is removed
                            // before new songs are appended. Example: 50 songs plus null gives
                            // size 51, so the count is 50; a reply of 100 removes index 50, then
                            // adds items 50 to 99.
                            if(currentSongLoaded > 0 && currentSongLoaded < serverSongLoaded){
                                soundCloudItems.remove(currentSongLoaded);
                            }
                            // Starts past the already loaded songs, relying on the server
                            // returning the same order for the same query.
                            for (int i = currentSongLoaded; i < serverSongLoaded; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String title = serverResponseParser.getkeyValue_Str(jsonObject, "title");
                                int duration = serverResponseParser.getkeyValue_Int(jsonObject, "duration");
                                String stream_url = serverResponseParser.getkeyValue_Str(jsonObject, "stream_url");
                                String artwork_url = serverResponseParser.getkeyValue_Str(jsonObject, "artwork_url");

                                soundCloudTrack track = new soundCloudTrack();
                                track.setTitle(""+title);
                                track.setArtistName("Powered by SoundCloud");
                                track.setStreamURL(""+stream_url);
                                track.setArtworkURL(""+artwork_url);
                                track.setDuration(duration);

                                songsItem mySongsItem = new songsItem();
                                mySongsItem.setSoundCloundSong(track);
                                soundCloudItems.add(mySongsItem);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Example: 50 songs shown, the limit of 100 requested, but only 50 returned,
                    // so this branch removes the placeholder at index 50.
                    if(currentSongLoaded > 0 && currentSongLoaded == serverSongLoaded){
                        Toast.makeText(mContext, "No More Songs Available!", Toast.LENGTH_SHORT).show();
                        soundCloudItems.remove(currentSongLoaded);
                        // Paging stops until the next search: without the placeholder, a further
                        // request would count the last song as the placeholder.
                        scrollListenerEnabled = false;
                    }
                    else if(soundCloudItems.size() > 0){
                        // A null entry is shown as the loading row by getItemViewType, and its
                        // presence is why the loaded count is always decremented. A failed or
                        // short page kept the old one, so none is added then.
                        if(currentSongLoaded < serverSongLoaded)
                            soundCloudItems.add(null);
                    }
                    else{
                        // Reached when the first page produced nothing, for instance on an empty
                        // or malformed reply.
                        Toast.makeText(mContext, "No Songs Found!", Toast.LENGTH_SHORT).show();
                    }

                    // Clears the adapter's loading flag, so the scroll listener may request
                    // another page.
                    mSoundCloudSongAdapter.setLoaded();

                    // For a first page, paging is switched on and the SoundCloud adapter replaces
                    // the local list in the view; later pages only need a refresh.
                    if(currentSongLoaded == 0 && soundCloudItems.size() > 0) {
                        scrollListenerEnabled = true;
                        mSoundCloudSongAdapter.setScrollForList(recycler_search_song);
                        recycler_search_song.setAdapter(mSoundCloudSongAdapter);
                    }
                    else{
                        mSoundCloudSongAdapter.notifyDataSetChanged();
                    }

                    if(mDialog != null && mDialog.isShowing()){
                        mDialog.dismiss();
                        mDialog = null;
                    }

                }
            });

        }

    };

    /**
     * Returns the text of the first child of the first element named tag. It throws
     * NullPointerException when that element is missing or has no children.
     */
    static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        return node.getNodeValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before setCurrentTheme, because the theme is applied to ly_main,
        // which initViews looks up.
        setContentView(R.layout.activity_search);
        mContext = searchSongActivity.this;
        songsItems.clear();
        soundCloudItems.clear();

        initViews();
        setCurrentTheme();
        startService();
        // Activation is fetched again on each creation; until the reply sets the preference,
        // SoundCloud searches use the stored or default value.
        soundCloudActivationThread();
    }

    private void initViews(){
        ly_main = (LinearLayout) findViewById(R.id.ly_main);

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_song_search = (ImageView) findViewById(R.id.img_song_search);
        img_song_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

        img_txt_clear = (ImageView) findViewById(R.id.img_txt_clear);
        img_txt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_search.setText("");
            }
        });

        recycler_search_song = (RecyclerView) findViewById(R.id.recycler_search_song);
        // LinearLayoutManager is required, because setScrollForList casts the layout manager to
        // it.
        recycler_search_song.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_search_song.setHasFixedSize(true);

        mSearchSongAdapter = new searchSongAdapter(songsItems);
        mSoundCloudSongAdapter = new soundCloudSongAdapter(soundCloudItems);
        // Scroll-triggered paging goes through the same searchThread as a new search; the count
        // already loaded decides which page is requested.
        mSoundCloudSongAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                searchThread();
            }
        });

        // The local-search adapter is shown first; the SoundCloud adapter is attached only after a
        // first page arrives.
        recycler_search_song.setAdapter(mSearchSongAdapter);

        edt_search = (EditText) findViewById(R.id.edt_search);
        edt_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                System.out.println("search edittext event is======"+actionId);
                System.out.println("search edittext event matching is======"+EditorInfo.IME_ACTION_SEARCH);
                boolean handled = false;
                // Only the search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    performSearch();

                    handled = true;
                }
                return handled;
            }
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            // Every edit runs a local query and reattaches the local adapter. Typing after
            // SoundCloud results therefore switches the view back and turns paging off.
            public void afterTextChanged(Editable editable) {
                String searchString = editable.toString().trim();
                scrollListenerEnabled = false;
                if (searchString.length() > 0) {
                    // Reattaching the adapter is what refreshes the list, since setSongItems does
                    // not notify observers.
                    mSearchSongAdapter.setSongItems(songLoader.getSongsByName(mContext, searchString));
                    recycler_search_song.setAdapter(mSearchSongAdapter);
                }
                else {
                    mSearchSongAdapter.deleteSongItems();
                    recycler_search_song.setAdapter(mSearchSongAdapter);
                }
            }
        });

    }

    /**
     * Starts a new SoundCloud search from the current text: it hides the keyboard, then empties
     * the shared list so searchThread sees zero songs and requests the first page.
     */
    private void performSearch(){
        edt_search.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);

        soundCloudItems.clear();
        mSearch = edt_search.getText().toString().trim();
        // The default "No" blocks SoundCloud searches until the activation reply has stored "yes".
        String active = PrefHelper.getString(PrefHelper.PREF_KEY_SOUNDCLOUD_ACTIVATION, "No");
        if (mSearch.length() > 0 && active.equalsIgnoreCase("yes")) {
            searchThread();
        }
    }

    /**
     * Requests one SoundCloud page. With no connection, the loading flag is cleared so a later
     * scroll can retry.
     */
    private void searchThread(){
        if (!connectionManager.checkInternetConnection(mContext)){
            Toast.makeText(getApplicationContext(),
                    "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            // No page is requested, so a later scroll may ask again.
            mSoundCloudSongAdapter.setLoaded();
        } else {
            // Count minus the placeholder row; e.g. 50 songs plus null gives 50 and a limit of
            // 100, while an empty list gives a limit of 50.
            int currentSongLoaded = mSoundCloudSongAdapter.getNumberOfSong();
            if(currentSongLoaded > 0)
                currentSongLoaded--;
            int limit = currentSongLoaded + songLimit;
            System.out.println("SCChecking limit===="+limit);
            String URL = serverApis.API_SOUNDCLOUD_TRACKS + "?client_id=YOUR_SOUNDCLOUD_CLIENT_ID"
                    +"&q="+ URLEncoder.encode(mSearch)+"&limit="+limit;
            System.out.println("SCChecking======URL===="+URL);
            // The query travels in the URL, so the parameter list is left empty.
            ArrayList<serverKeyValue> parameters = new ArrayList<serverKeyValue>();
            // The scroll listener sets the loading flag before calling in, so the dialog appears
            // only for a new search.
            if(!mSoundCloudSongAdapter.isLoadMore()) {
                mDialog = new ProgressDialog(mContext);
                mDialog.setMessage("Loading from SoundCloud...");
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
            }
            new serverThread(URL, parameters, false, soundCloudSearchListener)
                    .execute();
        }
    }

    private void soundCloudActivationThread(){
        // Without a connection nothing is requested, and the preference keeps whatever it held
        // before.
        if (connectionManager.checkInternetConnection(mContext)) {
            String URL = serverApis.API_SOUNDCLOUD_ACTIVATION;
            ArrayList<serverKeyValue> parameters = new ArrayList<serverKeyValue>();
            new serverThread(URL, parameters, false, activationListener)
                    .execute();
        }
    }

    /**
     * Runs on a new thread. The null check on playIntent means the service is started and bound at
     * most once per activity instance.
     */
    private void startService(){
        new Thread() {
            public void run() {
                try {
                    if (playIntent == null) {
                        playIntent = new Intent(mContext, songPlayer.class);
                        startService(playIntent);
                        // The service is both started and bound, so unbinding in onDestroy does
                        // not by itself stop it.
                        bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Unbinds on a new thread, only if a connection was made, and drops the service reference
     * either way.
     */
    private void unBindService(){
        new Thread() {
            public void run() {
                try {
                    if(musicBound)
                        unbindService(musicConnection);
                    musicSrv = null;

                } catch (Exception ex) {
                    ex.printStackTrace();
                    musicSrv = null;
                }
            }
        }.start();
    }


    /**
     * Each of these three queue calls is skipped while the service is not yet connected or has
     * been unbound.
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

    /**
     * The theme index is a stored position into themeActivity.thumbImg; it defaults to 0.
     */
    public void setCurrentTheme() {
        int index = PrefHelper.getInt(PrefHelper.PREF_THEME_POSITION, 0);
        ly_main.setBackgroundResource(themeActivity.thumbImg[index]);
    }

    @Override
    protected void onDestroy() {
        unBindService();
        // A search still loading must not leave its dialog's window behind.
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Adapter for local results. It keeps its own list, filled by copying, and is refreshed by
     * being set on the RecyclerView again.
     */
    public class searchSongAdapter extends RecyclerView.Adapter<searchSongAdapter.MyViewHolder>
    {
        private ArrayList<songsItem> songItems = new ArrayList<songsItem>();

        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            TextView songName,artistName;
            ImageView optionMenu;

            public MyViewHolder(View view)
            {
                super(view);
                songName = (TextView) view.findViewById(R.id.txt_song_name);
                artistName = (TextView) view.findViewById(R.id.txt_artist_name);
                optionMenu = (ImageView) view.findViewById(R.id.img_option_menu);
            }
        }

        public searchSongAdapter(ArrayList<songsItem> songsItemArr)
        {
            songItems.addAll(songsItemArr);
        }

        /**
         * Replaces the contents in place; callers must reattach or notify for the view to change.
         */
        public void setSongItems(ArrayList<songsItem> songsItemArr){
            deleteSongItems();
            songItems.addAll(songsItemArr);
        }

        public void deleteSongItems(){
            songItems.clear();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_song, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position)
        {
            final TextView songNameview=holder.songName;
            final TextView artistNameview=holder.artistName;
            final ImageView optionMenu=holder.optionMenu;
            // The option menu is hidden for search results, so its empty click handler below never
            // fires.
            optionMenu.setVisibility(View.GONE);

            songNameview.setText(songItems.get(position).getSongName());
            artistNameview.setText(songItems.get(position).getArtistName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The item is passed as an Intent extra, so songsItem must be Serializable or
                    // Parcelable for this overload to apply. Finishing the activity returns the
                    // user to the screen that receives the broadcast.
                    songsItem songItem = songItems.get(position);
                    Intent broadcast = new Intent("MUSIC_MP3PLAYER_MUSIC_INTENT_ACTION_SEARCH_SONG");
                    broadcast.putExtra("data", songItem);
                    mContext.sendBroadcast(broadcast);
                    mContext.finish();
                }
            });

            optionMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {

                }
            });


        }
        @Override
        public int getItemCount()
        {
            return songItems.size();
        }
    }

    /**
     * Adapter for SoundCloud results. It reads the activity's list directly and treats a null
     * entry as the loading row; it also decides when to ask for the next page.
     */
    public class soundCloudSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        /**
         * A new page is requested once the last visible row is within this many rows of the end.
         * Example: 51 rows with row 46 visible gives 51 <= 51, so a load starts.
         */
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;
        private boolean isLoading;
        private OnLoadMoreListener onLoadMoreListener;
        /**
         * Same list object as the activity's soundCloudItems, which this field shadows inside the
         * adapter.
         */
        private ArrayList<songsItem> soundCloudItems;
        private Activity activity;

        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            TextView txtSongName;
            ImageView albumArt;

            public MyViewHolder(View view)
            {
                super(view);
                txtSongName = (TextView) view.findViewById(R.id.txt_song_name);
                albumArt = (ImageView) view.findViewById(R.id.album_art);
            }
        }

        public soundCloudSongAdapter(ArrayList<songsItem> songsItems)
        {
            soundCloudItems = songsItems;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            RecyclerView.ViewHolder vh = null;
            if (viewType == VIEW_TYPE_ITEM) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_soundclound_song, parent, false);

                vh = new MyViewHolder(itemView);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_soundcloud_load_more, parent, false);

                vh = new LoadingViewHolder(itemView);
            }
            return vh;
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof MyViewHolder) {
                MyViewHolder vh = (MyViewHolder) holder;

                // Only item rows reach here, since null entries get the loading type and holder.
                vh.txtSongName.setText(soundCloudItems.get(position).getSoundCloundSong().getTitle());
                String art_url = soundCloudItems.get(position).getSoundCloundSong().getArtworkURL();
                // The listener builds artwork URLs by string concatenation, so the value is never
                // null for tracks created there.
                if(art_url.length() > 0){
                    Picasso.with(mContext)
                            .load(art_url)
                            .placeholder(R.drawable.default_cover_apb)
                            .into(vh.albumArt);
                } else {
                    // A recycled row must not keep, or still receive, another track's artwork.
                    Picasso.with(mContext).cancelRequest(vh.albumArt);
                    vh.albumArt.setImageResource(R.drawable.default_cover_apb);
                }

                // Sets the list first and the index second, then plays; the index refers to the
                // position captured at bind time.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setQueueSongsArr(soundCloudItems);
                        setQueueSongPosition(position);
                        playQueueSong();
                        Toast.makeText(mContext, "Played '"+soundCloudItems.get(position).getSoundCloundSong().getTitle()+"'", Toast.LENGTH_SHORT).show();
                    }
                });

            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            return soundCloudItems.size();
        }

        public void setLoaded() {
            isLoading = false;
        }

        @Override
        public int getItemViewType(int position) {
            // The null entry appended by the search listener is what makes the last row a progress
            // row.
            return soundCloudItems.get(position) == null ? VIEW_TYPE_LOADING
                    : VIEW_TYPE_ITEM;
        }

        /**
         * The listener checks scrollListenerEnabled and isLoading on every scroll, so it stays
         * attached yet does nothing between searches or while a page is loading.
         */
        public void setScrollForList(final RecyclerView recyclerView){
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if(scrollListenerEnabled) {
                        totalItemCount = layoutManager.getItemCount();
                        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        System.out.println("SCSONG totalItemCount====" + totalItemCount);
                        System.out.println("SCSONG lastVisibleItem====" + lastVisibleItem);
                        System.out.println("SCSONG isLoading====" + isLoading);
                        // isLoading prevents a second request while one page is still loading.
                        if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (onLoadMoreListener != null) {
                                // near the end of the list: request the next page
                                isLoading = true;
                                onLoadMoreListener.onLoadMore();
                            }
                        }
                    }
                }
            });
        }

        /**
         * Includes the placeholder row when one is present; both callers subtract one from a
         * non-zero count.
         */
        public int getNumberOfSong(){
            return soundCloudItems.size();
        }

        /**
         * True from the moment a scroll triggers a load until setLoaded runs; searchThread uses it
         * to tell paging apart from a new search.
         */
        public boolean isLoadMore() {
            return isLoading;
        }

        private class LoadingViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public LoadingViewHolder(View view) {
                super(view);
                progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            }
        }

    }


    /**
     * Streams a SoundCloud item through a local MediaPlayer. It is synchronized and releases any
     * earlier player first, so only one stream is prepared at a time; other items are ignored
     * after the reset.
     */
    public synchronized void callMedia(final songsItem mItem){
        System.out.println("walldata callmedia started");
        mediaReset();

        if (mItem.isSoundCloundSong()) {
            try{
                String streamUrl = mItem.getSoundCloundSong().getStreamURL() + "?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
                mp = new MediaPlayer();

                // The stream type must be set before setDataSource and prepare for it to apply.
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        try {
                            System.out.println("prepared mediaplayer done");
                            System.out.println("prepared mediaplayer ok");
                            System.out.println("prepared mediaplayer fine");
                            // Playback starts only once asynchronous preparation finishes, so the
                            // UI thread is not blocked while the stream buffers.
                            mp.start();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (NullPointerException n) {
                            n.printStackTrace();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        System.out.println("searchActivity mediaplayer completed");
                        Toast.makeText(mContext, "mediaPlayer compelted", Toast.LENGTH_SHORT).show();
                    }
                });

                mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        System.out.println("searchActivity mediaplayer got error");
                        Toast.makeText(mContext, "mediaPlayer error", Toast.LENGTH_SHORT).show();
                        // Returning false means MediaPlayer also calls the completion listener
                        // after this error.
                        return false;
                    }
                });

                mp.setDataSource(streamUrl);
                // Any exception from setup is printed and swallowed, leaving the new player
                // unprepared in mp until the next reset.
                mp.prepareAsync();
            } catch (IllegalStateException e) {
                try{
                    e.printStackTrace();
                } catch (Exception excep){
                    excep.printStackTrace();
                }

            } catch (NullPointerException n) {
                try{
                    n.printStackTrace();
                } catch (Exception excep){
                    excep.printStackTrace();
                }
            } catch (Exception e){
                try{
                    e.printStackTrace();
                } catch (Exception excep){
                    excep.printStackTrace();
                }
            }
        }
    }


    /**
     * Releases the current player and clears the reference, so calling it twice is harmless.
     */
    public void mediaReset() {
        try {
            if (mp != null) {
                mp.release();
                mp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

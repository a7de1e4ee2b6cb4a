/*
 * Lists one folder of the device storage and lets the user move through folders and play audio
 * files from one. mRoot is the folder shown and mFiles is its listing; the parent entry, which is
 * absent at the file system root, is matched against mRoot to label it "..". The constructor lists
 * its folder on the calling thread, while a tap on a folder lists it in an AsyncTask and then
 * swaps mRoot and mFiles together on the main thread. A tap on a file queues every audio file of
 * the current listing and passes them to the hosting activity, which must be a MainActivity.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import music.fusionmusicplayer.proaudio.mp3playerpro.MainActivity;
import music.fusionmusicplayer.proaudio.mp3playerpro.PrefHelper;
import music.fusionmusicplayer.proaudio.mp3playerpro.R;
import music.fusionmusicplayer.proaudio.mp3playerpro.dataloaders.SongLoader;
import music.fusionmusicplayer.proaudio.mp3playerpro.model.songsItem;

/**
 * Lists one folder: a row to go up, then its sub-folders and audio files, folders first, each by
 * name. A folder tap opens it and saves it as the last folder; a file tap plays the folder's audio
 * files from that file.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.MyViewHolder> {

    /**
     * Matched against the lower-cased extension, so "SONG.MP3" counts as audio.
     */
    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "wav", "ogg", "m4a", "aac", "flac", "amr", "mid");
    private final Activity mActivity;
    private File mRoot;
    private List<File> mFiles = new ArrayList<File>();
    /**
     * Changed only through applyTheme, which does not redraw, so only rows bound afterwards get
     * the new text colour.
     */
    private boolean mDarkTheme = false;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, kind;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.txt_song_name);
            kind = (TextView) view.findViewById(R.id.txt_artist_name);
            // Reuses the song row layout; the name and kind go into its song and artist text
            // views, and the option menu is hidden.
            view.findViewById(R.id.img_option_menu).setVisibility(View.GONE);
        }
    }

    /**
     * Lists dir at once, on the calling thread.
     */
    public FolderAdapter(Activity activity, File dir) {
        mActivity = activity;
        mRoot = dir;
        mFiles = getFilesOfDir(dir);
    }

    public void applyTheme(boolean dark) {
        mDarkTheme = dark;
    }

    private static boolean isAudio(File file) {
        String name = file.getName();
        // dot > 0 rules out hidden names such as ".mp3" and names without a dot; "a.b.MP3" is read
        // as "mp3".
        int dot = name.lastIndexOf('.');
        return file.isFile() && dot > 0 && AUDIO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.US));
    }

    /**
     * The parent row (when there is a parent), then the sub-folders, then the audio files.
     */
    private static List<File> getFilesOfDir(File dir) {
        List<File> folders = new ArrayList<File>();
        List<File> songs = new ArrayList<File>();
        // listFiles returns null when the folder can't be read or is not a directory; the listing
        // then holds at most the parent row.
        File[] children = dir.listFiles();
        if (children != null) {
            // File.compareTo orders by path, so folders and songs each come out sorted by name
            // within their group.
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) {
                    folders.add(child);
                } else if (isAudio(child)) {
                    songs.add(child);
                }
            }
        }
        List<File> result = new ArrayList<File>();
        // The root has no parent and so no up row.
        if (dir.getParentFile() != null) {
            result.add(dir.getParentFile());
        }
        result.addAll(folders);
        result.addAll(songs);
        return result;
    }

    /**
     * Lists dir off the main thread, then shows it and saves it as the last folder.
     */
    public void updateDataSetAsync(final File dir) {
        new AsyncTask<Void, Void, List<File>>() {
            @Override
            protected List<File> doInBackground(Void... params) {
                return getFilesOfDir(dir);
            }

            @Override
            protected void onPostExecute(List<File> files) {
                // mRoot and mFiles are replaced together, so binding never pairs one folder's root
                // with another folder's list. Only folders opened this way are saved as the last
                // folder; the constructor's folder is not.
                mRoot = dir;
                mFiles = files;
                PrefHelper.setString(PrefHelper.PREF_KEY_LAST_FOLDER, dir.getPath());
                notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_song, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final File file = mFiles.get(position);
        // Only the parent of mRoot gets "..", and it also shows "Folder" because it is a
        // directory.
        boolean isUp = file.equals(mRoot.getParentFile());
        holder.name.setText(isUp ? ".." : file.getName());
        holder.kind.setText(file.isDirectory() ? "Folder" : "Song");
        holder.name.setTextColor(mDarkTheme ? Color.WHITE : Color.LTGRAY);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (file.isDirectory()) {
                    updateDataSetAsync(file);
                } else {
                    playFolder(file);
                }
            }
        });
    }

    /**
     * The start position counts the audio files before the tapped one. With [parent, sub, a.mp3,
     * b.mp3, c.mp3], tapping b.mp3 gives a three-song queue starting at position 1; the parent and
     * folder rows are skipped because they are not files.
     */
    private void playFolder(File file) {
        ArrayList<songsItem> queue = new ArrayList<songsItem>();
        int position = 0;
        for (File song : mFiles) {
            if (isAudio(song)) {
                if (song.equals(file)) {
                    position = queue.size();
                }
                queue.add(SongLoader.getSongFromPath(song.getPath(), mActivity));
            }
        }
        // The cast fails if the adapter was made for any other activity.
        MainActivity mainActivity = (MainActivity) mActivity;
        mainActivity.setQueueSongsArr(queue);
        mainActivity.setQueueSongPosition(position);
        mainActivity.playQueueSong();
    }

    @Override
    public int getItemCount() {
        return mFiles.size();
    }
}

/*
 * Shows the device's folders in a vertical list. Creating the view starts a background task that
 * reads the last opened folder from PrefHelper, builds a FolderAdapter on it and applies the
 * dark-theme preference. When the task completes, it attaches that adapter, adds row dividers and
 * hides the progress bar. Folders picked in StorageSelectDialog go to the same adapter, so
 * mAdapter is null until the background step has run.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.fragments;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.io.File;

import music.fusionmusicplayer.proaudio.mp3playerpro.PrefHelper;
import music.fusionmusicplayer.proaudio.mp3playerpro.R;
import music.fusionmusicplayer.proaudio.mp3playerpro.adapters.FolderAdapter;
import music.fusionmusicplayer.proaudio.mp3playerpro.dialogs.StorageSelectDialog;
import music.fusionmusicplayer.proaudio.mp3playerpro.widgets.DividerItemDecoration;

public class FoldersFragment extends android.support.v4.app.Fragment implements StorageSelectDialog.OnDirSelectListener {


    private RecyclerView recyclerView;
    private ProgressBar mProgressBar;
    /**
     * Built by loadFolders on its worker thread and then used by onDirSelected and updateTheme,
     * neither of which checks it for null.
     */
    private FolderAdapter mAdapter;

    public FoldersFragment() {
        // Required empty public constructor
    }


    private void setItemDecoration() {
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    /**
     * Tells whether the list runs past the screen. With 20 rows and row 12 the last fully visible,
     * 12 < 19 gives true. With no rows the layout manager returns -1, and -1 < -1 gives false.
     */
    public boolean isRecyclerScrollable() {

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        if (layoutManager != null && adapter != null) {

            return layoutManager.findLastCompletelyVisibleItemPosition() < adapter.getItemCount() - 1;
        }
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View mRootView = inflater.inflate(R.layout.fragment_folders, container, false);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.folder_recyclerview);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progressBar);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // The task is started only while an activity is attached, because prepareAdapter needs it
        // as the adapter's context.
        if (getActivity() != null) {

            new loadFolders().execute(new String[]{""});
        }
        return mRootView;
    }

    @Override
    public void onDirSelected(File dir) {

        // Passes the chosen directory to the adapter, which reloads its rows itself.
        mAdapter.updateDataSetAsync(dir);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        System.out.println("folder fragment view created");
    }

    public void updateTheme() {

        FragmentActivity mActivity = getActivity();
        if (mActivity != null) {
            final SharedPreferences mSharedPrefsObj = PreferenceManager.getDefaultSharedPreferences(mActivity);
            // Light theme is the default when the preference was never stored.
            boolean themeEnabled = mSharedPrefsObj.getBoolean("dark_theme", false);
            mAdapter.applyTheme(themeEnabled);


        }


    }


    private class loadFolders extends AsyncTask {

        @Override
        protected void onPreExecute() {

        }

        /**
         * Runs on the worker thread. The urls argument is never read, and the returned string only
         * marks completion for showFolders.
         */
        protected String prepareAdapter(String... urls) {

            FragmentActivity mActivity = getActivity();
            if (mActivity != null) {
                // Falls back to the public external storage directory for "/" when no last folder
                // is saved.
                String mLastFolderPath = PrefHelper.getString(PrefHelper.PREF_KEY_LAST_FOLDER, Environment.getExternalStoragePublicDirectory("/").getPath());
                File mLastOpenedDir = new File(mLastFolderPath);
                mAdapter = new FolderAdapter(mActivity, mLastOpenedDir);
                updateTheme();

            }

            return "Executed";
        }

        /**
         * Runs on the UI thread after prepareAdapter. An exception here is printed and swallowed,
         * which can leave the progress bar showing.
         */
        protected void showFolders(String result) {
            try {


                if (mAdapter != null) {
                    recyclerView.setAdapter(mAdapter);
                }

                if (getActivity() != null) {

                    setItemDecoration();

                }


                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                mProgressBar.setVisibility(View.GONE);
            } catch (Exception ex) {  ex.printStackTrace(); }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast succeeds because execute was given a String[] as its whole argument array.
            return prepareAdapter((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showFolders((String) result);
        }


    }


}

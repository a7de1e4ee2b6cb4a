/*
 * Builds a list of storage roots once, in the constructor, then shows it in a title-less ListView
 * when the dialog is created. Tapping a row passes that root to the listener and dismisses the
 * dialog. The roots list is shared by the adapter and the click handler, so a row's position is
 * also its index in roots.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the storage roots; a tap hands the chosen one to the listener and closes.
 */
public class StorageSelectDialog extends Dialog {

    public interface OnDirSelectListener {
        void onDirSelected(File dir);
    }

    private final OnDirSelectListener listener;
    /**
     * The primary external storage directory comes first, then each other volume's root once;
     * adapter positions index this list directly.
     */
    private final ArrayList<File> roots = new ArrayList<File>();

    public StorageSelectDialog(Activity activity, OnDirSelectListener listener) {
        super(activity);
        this.listener = listener;
        roots.add(Environment.getExternalStorageDirectory());
        // Each further volume's app folder is .../Android/data/<package>/files; its root is the
        // part before /Android/.
        for (File dir : ContextCompat.getExternalFilesDirs(activity, null)) {
            // Null entries (volumes not available) and paths without /Android/ are skipped;
            // example: /storage/X/Android/data/p/files is cut at /Android/ to give /storage/X.
            if (dir != null && dir.getPath().contains("/Android/")) {
                File root = new File(dir.getPath().substring(0, dir.getPath().indexOf("/Android/")));
                // File.equals compares paths, so a root already listed, such as the primary one,
                // is not added a second time.
                if (!roots.contains(root)) {
                    roots.add(root);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog needs requestWindowFeature before setContentView, which is called at the end of
        // this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView list = new ListView(getContext());
        // ArrayAdapter shows each File through its toString, which is its path.
        list.setAdapter(new ArrayAdapter<File>(getContext(), android.R.layout.simple_list_item_1, roots));
        list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                listener.onDirSelected(roots.get(position));
                dismiss();
            }
        });
        setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}

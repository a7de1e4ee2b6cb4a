package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import music.fusionmusicplayer.proaudio.mp3playerpro.MainActivity;
import music.fusionmusicplayer.proaudio.mp3playerpro.R;

/**
 * The start run, not a test: the app under Robolectric with the stand-ins, MainActivity started
 * from its launcher intent with three songs in the media store; it prints what the screen shows,
 * then taps the first song and prints the now-playing bar.
 * mvn -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (FileServer server = AndroidHost.serve()) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            AndroidHost.install(app);
            AndroidHost.addSong("Morning Light", "Ana Reyes", "First Steps", 160000);
            AndroidHost.addSong("Evening Tide", "Ana Reyes", "Second Wind", 0);
            AndroidHost.addSong("Road Home", "The Walkers", "Road Home", 200000);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            AndroidHost.waitUntil(() -> activity.musicSrv != null);
            System.out.println("== " + activity.getTitle() + " (menu: Search, Theme, Sleep timer, Storage, More apps)");
            print(activity.getWindow().getDecorView(), "");
            RecyclerView songs = activity.findViewById(R.id.recycler_view);
            songs.findViewHolderForAdapterPosition(0).itemView.performClick();
            AndroidHost.waitUntil(() -> activity.musicSrv.isPlaying());
            System.out.println("== after a tap on the first song: the now-playing bar");
            print((View) activity.findViewById(R.id.txt_song_title).getParent(), "");
            AndroidHost.shutdown();
        }
    }

    /**
     * Each shown view that has an id or text, indented by depth.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view.getId() != View.NO_ID || text.length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

package music.fusionmusicplayer.proaudio.mp3playerpro.widgets;

import android.content.Context;

/**
 * The RecyclerView library's divider, under the name the fragments use.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

package music.fusionmusicplayer.proaudio.mp3playerpro;

/**
 * Called when a paged list is scrolled near its end.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}

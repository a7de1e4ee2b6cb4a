package org.cmc.music.metadata;

/**
 * Part of the stand-in for the MyID3 library (not served here): the tags songInfoEditActivity
 * reads.
 */
public interface IMusicMetadata {

    String getSongTitle();

    String getAlbum();

    String getArtist();
}

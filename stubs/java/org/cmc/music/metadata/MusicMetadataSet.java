package org.cmc.music.metadata;

/**
 * Part of the stand-in for the MyID3 library (not served here): the tags read from one file.
 */
public class MusicMetadataSet {

    private final MusicMetadata simplified;

    public MusicMetadataSet(MusicMetadata simplified) {
        this.simplified = simplified;
    }

    public IMusicMetadata getSimplified() {
        return simplified;
    }
}

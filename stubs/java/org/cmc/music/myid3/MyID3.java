package org.cmc.music.myid3;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;

import org.cmc.music.common.ID3WriteException;
import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the MyID3 library, which no registry here serves: only the calls
 * songInfoEditActivity makes, reading and writing the ID3 title, album and artist through mp3agic.
 */
public class MyID3 {

    /**
     * The file's tags (ID3v2 first, else ID3v1). A file that is missing or not an MP3 throws
     * IOException.
     */
    public MusicMetadataSet read(File file) throws IOException {
        Mp3File mp3 = open(file);
        MusicMetadata metadata = new MusicMetadata(file.getName());
        if (mp3.hasId3v2Tag()) {
            ID3v2 tag = mp3.getId3v2Tag();
            metadata.setSongTitle(tag.getTitle());
            metadata.setAlbum(tag.getAlbum());
            metadata.setArtist(tag.getArtist());
        } else if (mp3.hasId3v1Tag()) {
            ID3v1 tag = mp3.getId3v1Tag();
            metadata.setSongTitle(tag.getTitle());
            metadata.setAlbum(tag.getAlbum());
            metadata.setArtist(tag.getArtist());
        }
        return new MusicMetadataSet(metadata);
    }

    /**
     * Writes the title, album and artist of values into the file's ID3v2 tag, keeping its other
     * frames.
     */
    public void update(File file, MusicMetadataSet set, MusicMetadata values) throws IOException, ID3WriteException {
        Mp3File mp3 = open(file);
        ID3v2 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : new ID3v24Tag();
        tag.setTitle(values.getSongTitle());
        tag.setAlbum(values.getAlbum());
        tag.setArtist(values.getArtist());
        mp3.setId3v2Tag(tag);
        File written = new File(file.getPath() + ".tmp");
        try {
            mp3.save(written.getPath());
        } catch (Exception e) {
            written.delete();
            throw new ID3WriteException("cannot write " + file, e);
        }
        if (!written.renameTo(file)) {
            written.delete();
            throw new ID3WriteException("cannot replace " + file, null);
        }
    }

    private static Mp3File open(File file) throws IOException {
        try {
            return new Mp3File(file.getPath());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("not an MP3 file: " + file, e);
        }
    }
}

package org.cmc.music.common;

/**
 * Part of the stand-in for the MyID3 library (not served here): a tag could not be written.
 */
public class ID3WriteException extends Exception {

    public ID3WriteException(String message, Throwable cause) {
        super(message, cause);
    }
}

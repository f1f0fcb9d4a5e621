package zendavex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stores a single record from the English-to-Persian dictionary.
 */
public class Record extends ByteArrayOutputStream {
    /**
     * Delimiter between an English word and its translations.
     */
    public static final int EN_FA_DELIMITER = 9;
    /**
     * Marks the end of a record.
     */
    public static final int END_OF_RECORD = 0;
    /**
     * Number of the record within the dictionary
     */
    public int recordNumber;
    /**
     * Length of the headword, i.e. position of the delimiter; -1 if none was read.
     */
    private int wordLength;
    /**
     * Headword string cache
     */
    private String wordCache;
    /**
     * Persian translation byte array cache
     */
    private byte[] translationCache;

    public Record(int initialLength) {
        super(initialLength);
    }

    public int compareWordWith(byte[] correspondingOtherWord) {
        // Compares the headword bytes only up to the shorter length. After that, the shorter word
        // sorts first.
        for (int remaining = wordLength < correspondingOtherWord.length ?
                wordLength :
                correspondingOtherWord.length,
            mIndex = 0, otherIndex = 0;
            remaining-- > 0;) {

            byte a = buf[mIndex++], b = correspondingOtherWord[otherIndex++];

            if (a != b) {
                // Bytes are signed. Converts them to unsigned.
                return (a & 0xFF) - (b & 0xFF);
            }
        }

        return wordLength - correspondingOtherWord.length;
    }

    /**
     * Fast-forwards a stream past a specified number of records.
     *
     * @throws IOException If an error occurs while reading from the stream.
     */
    public void skip(InputStream stream, int skipTo) throws IOException {
        if (skipTo > 0) {
            int b;

            label:
            while ((b = stream.read()) != -1 || true) {
                switch (b) {
                case END_OF_RECORD:
                    // Stops just after the skipTo-th end-of-record marker, leaving the stream at
                    // the start of the next record.
                    if (--skipTo == 0) {
                        break label;
                    }
                    break;
                case -1:
                    break label;
                }
            }
        }
    }

    public void reset() {
        super.reset();

        wordLength = -1;

        if (wordCache != null) {
            wordCache = null;
        }

        if (translationCache != null) {
            translationCache = null;
        }
    }

    /**
     * Reads a record from a stream. If the stream's position is in the middle of a
     * record, the first record will be incomplete.
     *
     * @return `true` if a record was read, `false` if the stream ended before any byte of it.
     */
    public boolean readFrom(InputStream stream) throws IOException {
        // Clears the buffer and the cached values
        reset();

        int input;

        // Continuously reads from stream until there is no more input. The
        // input can either be an end-of-record marker, or -1, to indicate that
        // there is no more input. There can still, however, be a complete last
        // chunk before the stream ends.
        while ((input = stream.read()) != -1) {
            // Appends to the buffer
            switch (input) {
            case EN_FA_DELIMITER:
                // Only the first tab marks the end of the headword. Later tabs are kept as part of
                // the translation.
                if (wordLength == -1) {
                    wordLength = size();
                }
                break;
            case END_OF_RECORD:
                // The end-of-record marker is not stored in the buffer.
                return true;
            }

            write(input);
        }

        // A final record with no terminator before the end of the stream still counts as read.
        return size() > 0;
    }

    /**
     * Gets the record's headword.
     */
    public String getWord() {
        if (wordCache == null) {
            // Fills the cache
            wordCache = new String(buf, 0, wordLength);
        }

        return wordCache;
    }

    /**
     * Gets the record's translation(s).
     */
    public byte[] getTranslation() {
        if (translationCache == null) {
            final int offset = wordLength + 1;
            // The translation is everything after the tab. Example: count 12 and wordLength 4 give
            // 7 bytes starting at offset 5.
            final int length = count - wordLength - 1;

            translationCache = new byte[length];

            for (int i = 0; i < length; i++) {
                translationCache[i] = buf[i + offset];
            }
        }

        return translationCache;
    }
}

/*
 * Orders RMS records by their raw bytes, compared as signed values one position at a time.
 */
package unnamed;

import javax.microedition.rms.RecordComparator;

public final class ByteArrayComparator implements RecordComparator {

    public final int compare(byte[] rec1, byte[] rec2) {
        int length = (rec1.length > rec2.length)? rec2.length : rec1.length;
        for(int i = 0; i < length; i++) {
            // Bytes are signed, so 0x80 (-128) precedes 0x01.
            if(rec1[i] != rec2[i])
                return (rec1[i] < rec2[i]) ? PRECEDES : FOLLOWS;
        }
        // With an equal common prefix the shorter record precedes, e.g. {1} before {1,2}.
        return (rec1.length < rec2.length) ? PRECEDES : (rec1.length > rec2.length) ? FOLLOWS : EQUIVALENT;
    }
}

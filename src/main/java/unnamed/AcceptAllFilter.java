/*
 * RMS record filter whose matches returns true for any candidate, so no record is excluded.
 */
package unnamed;

import javax.microedition.rms.RecordFilter;

/**
 * accepts all records
 */
public final class AcceptAllFilter implements RecordFilter{
    public final boolean matches(byte[] candidate) {
        return true;
    }
}

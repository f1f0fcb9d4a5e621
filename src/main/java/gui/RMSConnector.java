/*
 * Stores and queries short UTF-8 strings in the record store "persianmobical", creating the store
 * when missing and opening and closing it on each call. getRecords returns every string that
 * belongs to a key, meaning it starts with the key followed by "|". delRecords removes a record
 * only when its whole contents equal the given string exactly.
 */
package gui;

import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import unnamed.AcceptAllFilter;
import unnamed.ByteArrayComparator;

public class RMSConnector {
    
    public RMSConnector() {
    }

    public static void addRecord(String s) {
        try {
            // Each record is one whole string, and the store assigns its id.
            RecordStore rs = RecordStore.openRecordStore("persianmobical", true);
            byte[] data = s.getBytes("UTF-8");
            rs.addRecord(data, 0, data.length);
            rs.closeRecordStore();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Vector getRecords(String key) {
        Vector res = new Vector();
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("persianmobical", true);
            // Records are visited in the order set by ByteArrayComparator; keepUpdated is false,
            // so later changes to the store do not update this enumeration.
            RecordEnumeration recEn = rs.enumerateRecords(new AcceptAllFilter(), new ByteArrayComparator(), false);
            while(recEn.hasNextElement()) {
                byte[] recordData = rs.getRecord(recEn.nextRecordId());
                String rec = new String(recordData, "UTF-8");
                // Key "1/5" matches "1/5|note" but not "1/50|note", because "|" must follow the
                // key.
                if (rec.startsWith(key + "|")) {
                    res.addElement(rec);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // The store is closed even after a failure, and a failure while closing is only
            // printed.
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Removes the first record whose bytes equal the UTF-8 bytes of key, so key must be a whole
     * stored string, not the prefix that getRecords uses.
     */
    public static void delRecords(String key) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("persianmobical", true);
            RecordEnumeration recEn = rs.enumerateRecords(new AcceptAllFilter(), new ByteArrayComparator(), false);
            byte[] keyArray = key.getBytes("UTF-8");
            while(recEn.hasNextElement()) {
                int recID = recEn.nextRecordId();
                byte[] recordData = rs.getRecord(recID);
                // Lengths are compared first, so the byte loop never indexes past either array.
                if (recordData.length != keyArray.length) {
                    continue;
                }
                boolean t = true;
                for (int i = 0; i < recordData.length; i++){
                    if (recordData[i] != keyArray[i]) {
                        t = false;
                        break;
                    }
                }
                if (t) {
                    rs.deleteRecord(recID);
                    // Stops after one deletion, so any duplicates of the same string remain.
                    break;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
}

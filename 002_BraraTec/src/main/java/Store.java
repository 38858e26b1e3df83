/*
 * Keeps string data in RMS stores: the password in record 1 of "Q-FileHide1", and one record per
 * hidden file entry in "Q-FileHide2". Each method opens its store, creating it if absent, and
 * prints and swallows any exception.
 */
import javax.microedition.rms.RecordStore;

public class Store {

    /**
     * Only opens or creates the "Q-FileHide" store; the handle isn't kept.
     */
    public Store() {
        try {
            RecordStore recorder = RecordStore.openRecordStore("Q-FileHide", true);
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    /**
     * Appends a new record on each call, but getPassword and changePassword only use record 1, so
     * only the first stored password is read.
     */
    public void storePassword(String s) {
        RecordStore recorder;
        try {
            recorder = RecordStore.openRecordStore("Q-FileHide1", true);
            byte[] b = s.getBytes();
            recorder.addRecord(b, 0, b.length);
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    /**
     * Returns an empty string if the store or record 1 can't be read.
     */
    public String getPassword() {
        RecordStore recorder;
        byte[] b;
        String s = "";

        try {
            recorder = RecordStore.openRecordStore("Q-FileHide1", true);
            b = recorder.getRecord(1);
            s = new String(b);
        } catch (Exception e) {
            System.out.println(e);
        }
        return s;
    }

    /**
     * Overwrites record 1, which storePassword must already have created, and always returns an
     * empty string.
     */
    public String changePassword(String s) {
        RecordStore recorder;
        byte[] b;
        String r = "";

        try {
            recorder = RecordStore.openRecordStore("Q-FileHide1", true);
            b = s.getBytes();
            recorder.setRecord(1, b, 0, b.length);
        } catch (Exception e) {
            System.out.println(e);
        }
        return r;
    }

    public static void addHiddenFile(String s) {
        try {
            RecordStore recorder;
            recorder = RecordStore.openRecordStore("Q-FileHide2", true);
            byte[] b = s.getBytes();
            recorder.addRecord(b, 0, b.length);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Marks an entry as removed by overwriting it with "-1" instead of deleting it, so no record
     * ID changes; index is a record ID starting at 1.
     */
    public static void removeFromHiddenFiles(int index){
        try {
            RecordStore recorder;
            recorder = RecordStore.openRecordStore("Q-FileHide2", true);
            byte[] b = new String("-1").getBytes();
            recorder.setRecord(index, b, 0, b.length);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

}

/*
 * Reads and writes the sound on/off setting as one byte in record 3 of the named record store, and
 * builds a settings form from it. The constructor builds the form at once, so the choice shows the
 * value stored at construction time, and a later setSound does not update soundChoice.
 */
package BraraTec;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

public class Sound {

    public String recordStoreName;
    /**
     * Last value read from record 3; 1 selects On, and any other value selects Off.
     */
    public int status = 0;
    public ChoiceGroup soundChoice;
    public Form soundForm;
    public Command Save;

    public Sound(String recordStoreName){
        this.recordStoreName = recordStoreName;
        soundForm = soundSettings();
    }

    public Form soundSettings() {
        Form s = new Form(recordStoreName);
        Save = new Command("Save", Command.ITEM, 1);
        // Off at index 0 and On at index 1 line up with the byte values, so a selected index can
        // be passed straight to setSound.
        soundChoice = new ChoiceGroup("Sound:", ChoiceGroup.EXCLUSIVE);
        soundChoice.append("Off", null);
        soundChoice.append("On", null);
        status = getSoundStatus();
        if (status == 1) {
            soundChoice.setSelectedIndex(1, true);
        } else {
            soundChoice.setSelectedIndex(0, true);
        }
        s.append(soundChoice);
        s.addCommand(Save);
        return s;
    }

    /**
     * Overwrites record 3 with select cast to one byte; the record must already exist, as
     * Activation.initRecordStore creates it on a new store.
     */
    public void setSound(int select) {
        try {
            RecordStore recordStore = RecordStore.openRecordStore(recordStoreName, true);
            byte[] b = {(byte) select};
            recordStore.setRecord(3, b, 0, b.length);
        } catch (Exception e) {
            System.out.println("Sound Error 1");
            System.out.println(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns the first byte of record 3, or 0 (Off) if the store or record can't be read.
     */
    public int getSoundStatus() {
        byte[] d = null;
        byte data = 0;
        try {
            RecordStore recordStore = RecordStore.openRecordStore(recordStoreName, true);
            d = recordStore.getRecord(3);
            data = d[0];
        } catch (Exception e) {
            System.out.println("Sound Error 2");
            System.out.println(e);
            e.printStackTrace();
        }
        return data;
    }
}

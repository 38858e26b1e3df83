/*
 * Runs the app's activation check on an RMS record store: on first run it adds eight
 * one-byte-or-so records, including a random four-digit key stored one digit per byte, and later
 * runs read that key back. The activation form shows the key and takes a code, while getCodeForm
 * and sendCode let the user text the key, from a background thread, to a number picked by country.
 * submitCode accepts a code only if it equals twice the key minus 255, then writes 1 into record
 * 2, which needActivating then reports as true. initRecordStore must run before the forms are
 * shown, and both forms must be built before sendCode or submitCode, since those use fields the
 * forms create.
 */
package BraraTec;

import java.io.ByteArrayOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class Activation {

    /**
     * Reassigned by initRecordStore and needActivating each time they open the store; the other
     * methods open their own local handle.
     */
    public RecordStore recordStore = null;
    public String recordStoreName = "";
    /**
     * Holds a value in 1000..9999 once initRecordStore runs; before that it is 0, which
     * activationForm would display and submitCode would test against.
     */
    public int key = 0;
    /**
     * Decimal text of key, which sendCode puts in the SMS payload.
     */
    public String keyText = "";
    public ChoiceGroup countryChoice;
    public TextField codeField;
    public StringItem messageItem;
    /**
     * sendCode picks its number by comparing the selected entry with these exact strings, and an
     * entry matching none of its tests is texted to the default number.
     */
    public String[] countries = {"United Kingdom", "United States", "Australia", "New Zealand", "South Africa", "Other Nation"};
    public boolean getCodeStatus = false;
    /**
     * Set by sendCode to show whether the last request was for the entry with no SMS number.
     */
    public boolean otherNation = false;

    public Activation(String recordStoreName) {
        try {
            this.recordStoreName = recordStoreName;
        } catch (Exception e) {
            System.out.println("Activation Error 1");
            System.out.println(e);
            e.printStackTrace();
        }
    }

    /**
     * The test is on the record count: a store holding at most four records gets eight more added,
     * so on a new store they get IDs 1 to 8 and the IDs in the comment below hold.
     */
    public void initRecordStore() {
        Rand rand = new Rand();
        //records: 2 activation flag, 3 sound on/off, 5 key digits
        try {
            recordStore = RecordStore.openRecordStore(recordStoreName, true);

            byte[] emptyData = {0};
            byte[] turnOnSound = {0};
            byte[] turnOffNeedActivation = {1};
            byte[] getCodeStatus = {0};
            byte[] keyb;

            if (recordStore.getNumRecords() <= 4) {
                // Example: key 4823 gives keyText "4823", and the loop writes bytes {4, 8, 2, 3},
                // one digit value per byte rather than character codes.
                key = Rand.rand(1000, 9999);
                ByteArrayOutputStream ks = new ByteArrayOutputStream();
                keyText = String.valueOf(key);
                for (int i = 0; i < keyText.length(); i++) {
                    char[] chara = new char[1];
                    chara[0] = keyText.charAt(i);
                    String k = new String(chara);
                    int ki = Integer.parseInt(k);
                    ks.write(ki);
                }
                keyb = ks.toByteArray();


                // Insertion order fixes the record IDs: 1 gets 0, 2 gets 0 (so needActivating
                // starts false), 3 gets 1 (sound on), 4 gets 0, 5 the key digits, and 6 to 8 get
                // 0, 1, 1.
                recordStore.addRecord(emptyData, 0, emptyData.length);
                recordStore.addRecord(turnOnSound, 0, turnOnSound.length);
                recordStore.addRecord(turnOffNeedActivation, 0, turnOffNeedActivation.length);
                recordStore.addRecord(getCodeStatus, 0, getCodeStatus.length);
                recordStore.addRecord(keyb, 0, keyb.length);
                recordStore.addRecord(turnOnSound, 0, turnOnSound.length);
                recordStore.addRecord(turnOffNeedActivation, 0, turnOffNeedActivation.length);
                recordStore.addRecord(turnOffNeedActivation, 0, turnOffNeedActivation.length);
            } else {
                // getKey rebuilds the same number from record 5, so the key stays the same across
                // restarts.
                key = getKey();
                keyText = String.valueOf(key);
            }
        } catch (Exception e) {
            System.out.println("Activation Error 2");
            System.out.println(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the first byte of record 2 is nonzero, which submitCode writes after
     * a correct code; a new store holds 0 there, and if the read fails data stays 0, so the result
     * is false.
     */
    public boolean needActivating() {
        byte[] d;
        byte data = 0;
        try {
            recordStore = RecordStore.openRecordStore(recordStoreName, true);
            d = recordStore.getRecord(2);
            data = d[0];
        } catch (Exception e) {
            System.out.println("Activation Error 3");
            System.out.println(e);
            e.printStackTrace();
        }
        if (data == 0) {
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the key by appending each byte of record 5 as a decimal number: bytes {4, 8, 2, 3}
     * give "4823" and so 4823. If the record can't be read, the buffer stays empty and
     * Integer.parseInt throws NumberFormatException to the caller.
     */
    public int getKey() {
        StringBuffer key = new StringBuffer();
        try {
            RecordStore store = RecordStore.openRecordStore(recordStoreName, true);
            byte[] rec = null;
            rec = store.getRecord(5);
            for (int i = 0; i < rec.length; i++) {
                key.append(rec[i]);
            }
        } catch (Exception e) {
            System.out.println("Activation Error 4");
            System.out.println(e);
            e.printStackTrace();
        }
        return Integer.parseInt(key.toString());
    }

    /**
     * Creates codeField and messageItem, which submitCode and sendCode later read and update. The
     * key label shows key as it is at the time of the call.
     */
    public Form activationForm() {
        Form activation = new Form("Activation Required");
        Command exit = new Command("Exit", Command.ITEM, 2);
        Command submitCode = new Command("Submit Code", Command.ITEM, 1);
        Command getCode = new Command("Get Code", Command.ITEM, 2);
        // NUMERIC limits entry to a number, matching the numeric text submitCode compares against.
        codeField = new TextField("Enter Received Code:", "", 100, TextField.NUMERIC);
        messageItem = new StringItem("", "Select 'Get Code' from the menu or go to http://vendor.example/code.php to obtain an activation code.", StringItem.HYPERLINK);
        StringItem keyItem = new StringItem("Key:", String.valueOf(key), StringItem.PLAIN);
        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        messageItem.setFont(f);
        keyItem.setFont(f);
        activation.append(messageItem);
        activation.append(keyItem);
        activation.append(codeField);
        activation.addCommand(submitCode);
        activation.addCommand(getCode);
        activation.addCommand(exit);
        return activation;
    }

    /**
     * Replaces countryChoice on each call, so sendCode reads the selection from the most recently
     * built form.
     */
    public Form getCodeForm() {
        Form getCode = new Form("Activation Required:");
        countryChoice = new ChoiceGroup("Country:", ChoiceGroup.POPUP, countries, null);
        Command backToActivation = new Command("Back", Command.ITEM, 2);
        StringItem message1 = new StringItem("", "Select 'Get Code' from menu to retrieve the code. A warning may appear, just press 'ok' or 'accept' and activation code will sent instantly.");
        StringItem message2 = new StringItem("", "A fee applies depending on your country: US: $1.99US,UK: 1.50GBP,ZA: R10,AU: $5.00AUD,NZ: 3.50NZD");
        message2.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        getCode.append(countryChoice);
        getCode.append(message1);
        getCode.append(message2);
        getCode.addCommand(new Command("Get Code", Command.ITEM, 1));
        getCode.addCommand(backToActivation);
        return getCode;
    }

    /**
     * The connection is opened and the message sent on a new thread, so the caller isn't held
     * while the connection opens, a permission prompt shows or the send completes.
     */
    public void sendCode() {
        Runnable runSendCode = new Runnable() {

            public void run() {
                try {
                    String sendTo = "sms://89798";
                    // The success text is set before sending; the catch below replaces it if
                    // opening or sending fails.
                    messageItem.setText("Code has been sent please check your sms inbox.\nNote: It may take up to 10 minutes before you receive it.");
                    MessageConnection messageConnection;
                    TextMessage msg;
                    // Example: index 1 is "United States", so only the second test matches and
                    // sets sendTo.
                    int selected = countryChoice.getSelectedIndex();
                    if (countries[selected].compareTo("United Kingdom") == 0) {
                        sendTo = "sms://89798";
                    }
                    if (countries[selected].compareTo("United States") == 0) {
                        sendTo = "sms://88990";
                    }
                    if (countries[selected].compareTo("Australia") == 0) {
                        sendTo = "sms://19751975";
                    }
                    if (countries[selected].compareTo("New Zealand") == 0) {
                        sendTo = "sms://2012";
                    }
                    if (countries[selected].compareTo("South Africa") == 0) {
                        sendTo = "sms://31633";
                    }
                    // This entry sends nothing: it sets otherNation, points the user to the
                    // website and returns before any connection opens.
                    if (countries[selected].compareTo("Other Nation") == 0) {
                        otherNation = true;
                        messageItem.setText("Please visit http://vendor.example/codeOtherNation.php to get an activation code.");
                        return;
                    }
                    otherNation = false;
                    messageConnection = (MessageConnection) Connector.open(sendTo);
                    msg = (TextMessage) messageConnection.newMessage(MessageConnection.TEXT_MESSAGE);
                    // The payload carries keyText, the same key shown on the activation form.
                    msg.setPayloadText("APPKEY " + keyText);
                    System.out.println("APPKEY " + keyText);
                    messageConnection.send(msg);
                } catch (Exception e) {
                    System.out.println("Activation Error 5");
                    System.out.println(e);
                    messageItem.setText("Could not send text message please go to http://vendor.example to obtain activation code.");
                }
            }
        };
        Thread sendC = new Thread(runSendCode);
        sendC.start();
    }

    /**
     * Accepts the entered code only if its text equals key * 2 - 255 computed as a long: key 4823
     * needs 9391. On a match it writes 1 to record 2 and returns true even if that write fails,
     * since the catch only logs; any other text returns false and changes nothing.
     */
    public boolean submitCode() {
        long codeValue = (key * 2L) - 255L;
        // Compares text, so a leading zero or an extra character makes an otherwise equal number
        // fail.
        if (codeField.getString().compareTo(String.valueOf(codeValue)) == 0) {
            try {
                RecordStore store = RecordStore.openRecordStore(recordStoreName, true);
                byte[] needAc = {1};
                //turn activation on
                store.setRecord(2, needAc, 0, needAc.length);
            } catch (Exception e) {
                System.out.println("Activation Error 6");
                System.out.println(e);
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }
}

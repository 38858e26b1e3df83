import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;

/**
 * Stand-in for the phone's SMS sending (JSR-120) and the paid code service behind it. The emulator
 * takes it with "--impl SmsStandIn"; it then opens the "sms://" connections. A sent text message is
 * recorded and printed on standard output. Nothing ever answers: no activation code comes back.
 */
public class SmsStandIn extends ConnectorAdapter implements ImplementationInitialization {
    /** The messages sent so far, each as "address text". */
    public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

    public void registerImplementation(Map parameters) {
        ImplFactory.registerGCF("sms", this);
    }

    public void notifyMIDletStart() {
    }

    public void notifyMIDletDestroyed() {
    }

    public Connection open(final String name, int mode, boolean timeouts) {
        return new MessageConnection() {
            public Message newMessage(String type) {
                return newMessage(type, name);
            }

            public Message newMessage(String type, String address) {
                if (!TEXT_MESSAGE.equals(type)) {
                    throw new IllegalArgumentException("only text messages: " + type);
                }
                return new Text(address);
            }

            public void send(Message message) throws IOException {
                String sent = message.getAddress() + " " + ((TextMessage) message).getPayloadText();
                SENT.add(sent);
                System.out.println("SMS sent to " + sent);
            }

            public int numberOfSegments(Message message) {
                // Always one, whatever the text length.
                return 1;
            }

            public Message receive() throws IOException {
                // Throws at once, where JSR-120's receive blocks until a message arrives.
                throw new IOException("no message ever arrives");
            }

            // The listener is dropped and never notified, unlike JSR-120.
            public void setMessageListener(MessageListener listener) {
            }

            public void close() {
            }
        };
    }

    /** A text message. */
    static final class Text implements TextMessage {
        private String address;
        private String text;

        Text(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return null;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}

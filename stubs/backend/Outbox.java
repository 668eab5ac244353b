// Replacement of the app's backend (a stand-in), for local runs and tests: the mail and SMS it
// "sends" are printed to stdout and kept here so a test can read them.
package backend;

import java.util.ArrayList;
import java.util.List;

public final class Outbox {
    /** One sent message: the address (an e-mail, or a phone as "+<countrycode><number>") and its text. */
    public static final class Message {
        public final String to;
        public final String text;

        Message(String to, String text) {
            this.to = to;
            this.text = text;
        }
    }

    private final List<Message> messages = new ArrayList<>();

    public synchronized void send(String to, String text) {
        messages.add(new Message(to, text));
        System.out.println("[backend] to " + to + ": " + text);
    }

    /** The text of the newest message to that address, or null. */
    public synchronized String lastMessageTo(String to) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).to.equalsIgnoreCase(to)) return messages.get(i).text;
        }
        return null;
    }

    public synchronized List<Message> all() {
        return new ArrayList<>(messages);
    }
}

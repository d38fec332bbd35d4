/*
 * Simulated RFID reader standing between two tracker nodes. processReadingEvent stamps a tag
 * reading with the current time and sends it as a ReaderEventMsg through the middleware, which
 * must first have been handed over via registerMiddleware. Construction starts a background thread
 * that only prints a heartbeat, and incoming messages are merely reported on the console.
 */
package caldalix;

import java.util.GregorianCalendar;

public class RFIDReader implements TrackerMiddlewareClient, Runnable {

    int myReaderID;
    int firstAdjacentNode;
    int secondAdjacentNode;
    TrackerMiddleware tm;

    /**
     * Initialisiert "myReaderID","firstAdjacentNode" und "secondAdjacentNode" und startet den Thread.
     */
    public RFIDReader(int readerID, int firstAdjacentNode, int secondAdjacentNode) {
        myReaderID = readerID;
        this.firstAdjacentNode = firstAdjacentNode;
        this.secondAdjacentNode = secondAdjacentNode;
        // The thread starts inside the constructor, before the reader is registered anywhere, and
        // never ends because run loops forever.
        new Thread(this).start();
    }

    public int getID() {
        return myReaderID;
    }

    public void sendMsgToThisTrackerMiddlewareClient(TrackerMsg msg) {
        System.out.println("!!! RFIDReader " + myReaderID + ": Es wurde die Methode " +
                "sendMsgToThisTrackerMiddlewareClient(TrackerMsg msg) " +
                "aufgerufen, obwohl an Objekte dieser Klasse " +
                "eigentlich nie Nachrichten geschickt werden" +
                "sollten...");
    }

    public void registerMiddleware(TrackerMiddleware tm) {
        this.tm = tm;
    }

    public void run() {
        System.out.println(" RFIDReader " + myReaderID + ": wurde gestartet...");
        while (true) {
            try {
                // Any exception, an interrupt included, is printed and the loop goes on, so the
                // heartbeat prints every 10 seconds until the program exits.
                Thread.sleep(10000);
                System.out.println(" RFIDReader " + myReaderID + ": läuft noch...");
            } catch (Exception e) {
                System.out.println(" Exception: " + e);
            }
        }
    }


    /**
     * Diese Methode liest die Systemuhrzeit und gibt diese (als eine Instanz der Klasse GregorianCalendar) zurueck.
     */
    private GregorianCalendar getTime() {
        return new GregorianCalendar();
    }

    /**
     * Diese Methode erzeugt eine Nachricht (vom Typ ReaderEventMsg), welches dann an die TrackerMiddleware-Instanz
     * geschickt wird!
     */
    private void sendReaderEvent(GregorianCalendar time, TagID tagID) {
        if (tm == null) {
            System.out.println("!!! RFIDReader " + myReaderID +
                    ": versucht an die Middleware zu senden, obwohl ihm noch keine Middleware bekannt gemacht worden ist!");
            return;
        }
        // Destination and node1 are both the first adjacent node; for example, reader 5 between
        // nodes 1 and 2 sends source 5, destination 1, node1 1, node2 2.
        TrackerMsg msg = new ReaderEventMsg(myReaderID, firstAdjacentNode, tagID, time, firstAdjacentNode, secondAdjacentNode);
        tm.sendMsgToTrackerMiddlewareClient(msg);
    }

    public void processReadingEvent(TagID tagID) {
        sendReaderEvent(getTime(), tagID);
    }

    public String toString() {
        return String.valueOf(getID());
    }
}

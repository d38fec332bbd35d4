package caldalix;

import java.util.Hashtable;

/**
 * Diese Klasse stellt die Nachrichtenvermittlungsschicht dar.
 * Mit "registerTrackerMiddlewareClientToMiddleware(TrackerMiddlewareClient middlewareClient)" wird es moeglich,
 * einen TrackerMiddlewareClient zu registrieren, womit die Kommunikation eingeleitet wird.
 * Nach der Registrierung ist das Senden durch "sendMsgToTrackerMiddlewareClient(TrackerMsg msg)" moeglich.
 *
 */
public class TrackerMiddleware implements Runnable {

    /**
     * Maps a client ID as Integer to its client. Hashtable synchronizes each call, so registering
     * and sending from different threads cannot corrupt the table.
     */
    Hashtable tableOfRegisteredClients = new Hashtable();


    /**
     * The thread only logs that the middleware is alive; messages are never queued or processed
     * there.
     */
    public TrackerMiddleware() {
        new Thread(this).start();
    }


    /**
     * Diese Methode registriert den uebergebenen Client unter seiner ClientID.
     * Ist die ClientID bereits vergeben, wird nichts registriert.
     * Bei der Registrierung uebergibt die Nachrichtenvermittlungsschicht ihre eigene Referenz an den Client.
     * Jeder Aufruf dieser Methode kann als "Anmeldung" des Clients verstanden werden, so dass
     * die Nachrichtenvermittlungsschicht danach von diesem Client Nachrichten empfangen und zu diesem Client
     * Nachrichten schicken kann.
     */
    public void registerTrackerMiddlewareClientToMiddleware(TrackerMiddlewareClient middlewareClient) {
        System.out.println(" TrackerMiddleware: registerTrackerMiddlewareClientToMiddleware(...) mit ClientID " +
                middlewareClient.getID() + " aufgerufen");
        Integer key_id = new Integer(middlewareClient.getID());
        // The first client registered under an ID keeps that ID. A later one with the same ID
        // never gets the middleware reference, so a reader in that state drops all its events.
        if (tableOfRegisteredClients.containsKey(key_id)) {
            System.out.println(" TrackerMiddleware: registerTrackerMiddlewareClientToMiddleware(...): " +
                    "Dieser Key ist bereits vergeben!");
            return;
        }
        // The client is put into the table before it is given the reference, so it is reachable as
        // a destination by the time it can send.
        tableOfRegisteredClients.put(key_id, middlewareClient);
        // Middleware-Referenz an den Client uebergeben, damit dieser
        // sendMsgToTrackerMiddlewareClient aufrufen kann.
        middlewareClient.registerMiddleware(this);
    }


    /**
     * Diese Methode wird von einem Client aufgerufen und leitet die Nachricht an den Client weiter,
     * der unter der DestinationID der Nachricht registriert ist.
     *      Client --> MiddlewareSchicht --> Client
     * Der Empfaenger wird ueber das Interface TrackerMiddlewareClient angesprochen, so dass der
     * Absender den Typ der Destination nicht kennen muss.
     */
    public void sendMsgToTrackerMiddlewareClient(TrackerMsg msg) {
        // Delivery runs synchronously on the caller's thread. A chain of relays nests in one call
        // stack and returns only after the last client is done.
        Integer destination_id = new Integer(msg.getDestinationID());
        System.out.println(" TrackerMiddleware: sendMsgToTrackerMiddlewareClient(...) wurde mit " +
                "destination_id = " + destination_id + " aufgerufen");
        // ueberpruefe, ob fuer diese destination_id ein Registrierungskey existiert
        if (!tableOfRegisteredClients.containsKey(destination_id)) {
            // A message for an unknown destination is logged and dropped; the sender is not told.
            System.out.println(" TrackerMiddleware: sendMsgToTrackerMiddlewareClient(...) destination_id = " +
                    destination_id + " ist unbekannt!");
        } else {
            // Empfaenger wurde ermittelt
            TrackerMiddlewareClient destinationClient
                    = (TrackerMiddlewareClient) tableOfRegisteredClients.get(destination_id);
            // schicke die uebergebene Nachricht zum Empfaenger
            destinationClient.sendMsgToThisTrackerMiddlewareClient(msg);
        }

    }

    public void run() {
        System.out.println(" TrackerMiddleware wurde gestartet...");
        // This is only a keep-alive log; interrupts are caught, so the loop never ends.
        while (true) {
            try {
                Thread.sleep(10000);
                System.out.println(" TrackerMiddleware läuft noch...");
            } catch (Exception e) {
                System.out.println(" Exception: " + e);
            }
        }
    }
}

package caldalix;

/**
 * Interface der Tracker-Client-Objekte.
 * Jedes Tracker-Objekt verfuegt ueber eine Schnittstelle zum Nachrichtenvermittler (TrackerMiddleware).
 * Das Interface bestimmt, wie die Methoden zum Anschluss an andere Tracker-Objekte genannt werden
 * - bei allen gleich und bei allen Aufrufen der Nachrichtenvermittlerklasse eindeutig.
 *
 */
interface TrackerMiddlewareClient {

    /**
     * It must be unique among registered clients, because it is the middleware's lookup key.
     */
    public int getID();

    public void sendMsgToThisTrackerMiddlewareClient(TrackerMsg msg);

    /**
     * Called by the middleware after a successful registration.
     */
    public void registerMiddleware(TrackerMiddleware tm);
}

package caldalix;

public interface TrackerMsg {

    /**
     * These are the values returned by getMsgType; they must stay distinct.
     */
    public final static int READEREVENT = 0;
    public final static int PARTLYPROCESSEDANDRELAYEDREADEREVENT = 1;
    public final static int DELETEIDFROMTEMPNODEMEMORY = 2;

    public int getSourceID();

    public int getDestinationID();

    public int getMsgType();

    // jede Nachricht muss wenigstens folgende Bestandteile besitzen:
    // (enweder als Attribute oder wenn der Typ der Nachricht bekannt ist durch get-Methoden zugaenglich)
    // - SourceID:
    // - DestinationID:
    // - MessageType:

}

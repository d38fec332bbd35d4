/*
 * Message of type READEREVENT that a reader sends to a tracker node when it sees a tag. It holds
 * source and destination IDs, the tag, the reading time and the two nodes next to the reader, all
 * fixed in the constructor and read through getters. PartlyProcessedAndRelayedReaderEventMsg
 * copies its tag, time and node fields when relaying.
 */
package caldalix;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ReaderEventMsg implements TrackerMsg {

    private int sourceID;
    private int destinationID;
    private int msgType;
    private TagID tagID;
    private GregorianCalendar time;
    private int node1;
    private int node2;

    public ReaderEventMsg(int sourceID, int destinationID, TagID tagID, GregorianCalendar time, int node1, int node2) {
        this.sourceID = sourceID;
        this.destinationID = destinationID;
        msgType = READEREVENT;
        this.tagID = tagID;
        this.time = time;
        this.node1 = node1;
        this.node2 = node2;
    }

    public int getSourceID() {
        return sourceID;
    }

    public int getDestinationID() {
        return destinationID;
    }

    public int getMsgType() {
        return msgType;
    }

    public TagID getTagID() {
        return tagID;
    }

    public GregorianCalendar getTime() {
        return time;
    }

    public int getNode1() {
        return node1;
    }

    public int getNode2() {
        return node2;
    }

    @Override
    public String toString() {
        // Same layout as the relayed message's dump: the month is shifted up by one from
        // Calendar's zero-based value, and no part is zero padded.
        return (" MsgType: " + msgType +
                "  Source: " + sourceID +
                "  Dest: " + destinationID +
                "  TagID: " + tagID +
                "  Time: " + time.get(Calendar.DAY_OF_MONTH) +
                "." + (time.get(Calendar.MONTH) + 1) +
                "." + time.get(Calendar.YEAR) +
                " " + time.get(Calendar.HOUR_OF_DAY) +
                ":" + time.get(Calendar.MINUTE) +
                ":" + time.get(Calendar.SECOND) +
                "." + time.get(Calendar.MILLISECOND) +
                "  Node1: " + node1 +
                "  Node2: " + node2);
    }

}

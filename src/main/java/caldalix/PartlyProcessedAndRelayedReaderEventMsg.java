/*
 * Message of type PARTLYPROCESSEDANDRELAYEDREADEREVENT that carries a reader event onward between
 * nodes. Its constructors take the tag ID, time and both node numbers from a ReaderEventMsg or
 * from an earlier message of this same type. They add new source and destination IDs plus two
 * flags telling whether the first and second node know the tag. All fields are set once in the
 * constructors and afterwards only read through the getters, with toString giving a one-line
 * console dump.
 */
package caldalix;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class PartlyProcessedAndRelayedReaderEventMsg implements TrackerMsg {

    private int sourceID;
    private int destinationID;
    private int msgType;
    private TagID tagID;
    private GregorianCalendar time;
    private int node1;
    private int node2;
    private boolean tagIdIsKnownByFirstNode;
    private boolean tagIdIsKnownBySecondNode;

    public PartlyProcessedAndRelayedReaderEventMsg(int sourceID,
                                                   int destinationID,
                                                   ReaderEventMsg msgToRelay,
                                                   boolean tagIdIsKnownByFirstNode,
                                                   boolean tagIdIsKnownBySecondNode) {
        this.sourceID = sourceID;
        this.destinationID = destinationID;
        msgType = PARTLYPROCESSEDANDRELAYEDREADEREVENT;
        tagID = msgToRelay.getTagID();
        // The calendar is taken over by reference, not copied, so every message relayed from the
        // same reader event shares one GregorianCalendar instance.
        time = msgToRelay.getTime();
        node1 = msgToRelay.getNode1();
        node2 = msgToRelay.getNode2();
        this.tagIdIsKnownByFirstNode = tagIdIsKnownByFirstNode;
        this.tagIdIsKnownBySecondNode = tagIdIsKnownBySecondNode;
    }

    public PartlyProcessedAndRelayedReaderEventMsg(int sourceID,
                                                   int destinationID,
                                                   PartlyProcessedAndRelayedReaderEventMsg msgToRelay,
                                                   boolean tagIdIsKnownByFirstNode,
                                                   boolean tagIdIsKnownBySecondNode) {
        this.sourceID = sourceID;
        this.destinationID = destinationID;
        msgType = PARTLYPROCESSEDANDRELAYEDREADEREVENT;
        // Same copying as the first constructor, so a message can be relayed again and again while
        // tag, time and node pair stay those of the first reader event.
        tagID = msgToRelay.getTagID();
        time = msgToRelay.getTime();
        node1 = msgToRelay.getNode1();
        node2 = msgToRelay.getNode2();
        this.tagIdIsKnownByFirstNode = tagIdIsKnownByFirstNode;
        this.tagIdIsKnownBySecondNode = tagIdIsKnownBySecondNode;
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

    public boolean getTagIdIsKnownByFirstNode() {
        return tagIdIsKnownByFirstNode;
    }

    public boolean getTagIdIsKnownBySecondNode() {
        return tagIdIsKnownBySecondNode;
    }

    @Override
    public String toString() {
        // Calendar.MONTH counts from 0, hence the +1. No part is zero padded, so a time of
        // 09:05:03.007 prints as 9:5:3.7. The time field must not be null here.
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
                "  Node2: " + node2 +
                "  TagIdIsKnownByFirstNode: " + tagIdIsKnownByFirstNode +
                "  TagIdIsKnownBySecondNode: " + tagIdIsKnownBySecondNode);
    }

}

package caldalix;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Message from sourceID to destinationID that carries a tag ID, a time and two node numbers. All
 * fields are set once in the constructor and have no setters.
 */
public class DeleteIdFromTempNodeMemoryMsg implements TrackerMsg {

  //TrackerMsg Daten
  private int sourceID;
  private int destinationID;
  private int msgType;
  
  //Daten dieser Message
  private TagID tagID;
  private GregorianCalendar time;
  private int node1;
  private int node2;

  
  /**
   * Implementierung der TrackerMsg Schnittstelle.
   * @param sourceID ist die ID der Source
   * @param destinationID ist die ID des Reiepienten
   */

  public DeleteIdFromTempNodeMemoryMsg(int sourceID, int destinationID, TagID tagID, GregorianCalendar time, int node1, int node2) {
    this.sourceID = sourceID;
    this.destinationID = destinationID;
    // The message type is fixed for this class and cannot be passed in.
    this.msgType = DELETEIDFROMTEMPNODEMEMORY;
    this.tagID = tagID;
    // The caller's calendar is stored as given, so later changes to it show in getTime and
    // toString.
    this.time = time;
    this.node1 = node1;
    this.node2 = node2;
  }
  
  

  //Implementierung der TrackerMsg Schnittstelle

  public int getSourceID() {
    return this.sourceID;
  }

  public int getDestinationID() {
    return this.destinationID;
  }

  public int getMsgType() {
    return this.msgType;
  }


  //Ab hier die Methoden für die spezielle Nachricht
  
  public TagID getTagID() {
    return this.tagID;
  }
  
  public GregorianCalendar getTime() {
    return this.time;
  }
  
  public int getNode1() {
    return this.node1;
  }

  public int getNode2() {
    return this.node2;
  }  


  
  /**
   * Calendar.MONTH counts from 0, hence the +1. Fields are not zero-padded, so 7:05:03 prints as
   * 7:5:3. Throws NullPointerException if time is null.
   */
  public String toString() {
    return 	" MsgType: " + this.msgType +
      "  Source: " + this.sourceID +
      "  Dest: " + this.destinationID +
      "  TagID: " + this.tagID +
      "  Time: " + this.time.get(Calendar.DATE) + "." +
      (this.time.get(Calendar.MONTH)+1) + "." +
      this.time.get(Calendar.YEAR) + " " + this.time.get(Calendar.HOUR_OF_DAY) + ":" + this.time.get(Calendar.MINUTE) + ":" + this.time.get(Calendar.SECOND) + "." + this.time.get(Calendar.MILLISECOND) +
      "  Node1: " + this.node1 +
      "  Node2: " + this.node2;
  }
  
}

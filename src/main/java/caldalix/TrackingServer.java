/*
 * Keeps the database record of where each tag was last located between two nodes, driven by
 * messages from the tracker middleware. Incoming messages are queued in msgQ under syncObj by the
 * caller's thread. A worker thread started in the constructor takes them in arrival order and
 * handles each relayed reader event by comparing its node pair with the tag's last stored row.
 * Nodes that no longer hold the tag are sent delete messages through tm, the old row is updated,
 * and a new row is stored. registerMiddleware must run before any delete can be sent; until then,
 * deletes are logged and dropped.
 */
package caldalix;

import java.util.GregorianCalendar;
import java.util.LinkedList;

public class TrackingServer implements TrackerMiddlewareClient, Runnable {
  private int myNodeID;
  private TrackerMiddleware tm;
  private TrackingRawDataDB rawDataDB;

  /**
   * Lock and wait/notify monitor guarding msgQ, which is shared by callers and the worker thread.
   */
  private Object syncObj = new Object();
  private LinkedList msgQ = new LinkedList();

  public TrackingServer(int nodeID) {
    myNodeID = nodeID;
    rawDataDB = new TrackingRawDataDB();
    // The worker loops forever, so each server owns one thread that never ends.
    new Thread(this).start();
  }

  public int getID() {
    return myNodeID;
  }

  public void sendMsgToThisTrackerMiddlewareClient(TrackerMsg msg) {
    System.out.println(" TrackingServer " + myNodeID +
      ": sendMsgToThisTrackerMiddlewareClient(TrackerMsg msg) wurde aufgerufen");
    addMsgToMsgQ(msg);
  }

  public void registerMiddleware(TrackerMiddleware tm) {
    this.tm = tm;
  }

  public void run() {
    System.out.println(" TrackingServer " + myNodeID + ": wurde gestartet...");
    while(true) {
      // Catching here keeps one failing message from ending the worker loop; that message is then
      // lost.
      try {
        System.out.println(" TrackingServer " + myNodeID + ": wartet nun auf eine Nachricht...");
        TrackerMsg msg = getMsgFromMsgQ();
        System.out.println(" TrackingServer " + myNodeID + ": hat eine Nachricht in seiner Q gefunden...");
        System.out.println(msg.toString());
        execMsg(msg);
      }
      catch(Exception e) {
        System.out.println(" Exception: " + e);
      }
    }
  }

  private void addMsgToMsgQ(TrackerMsg msg) {
    System.out.println(" TrackingServer " + myNodeID + ": stellt nun eine Nachricht in seine Queue...");
    synchronized(syncObj) {
      msgQ.add(msg);
      // Only one worker thread waits on syncObj, so waking one waiter is enough.
      syncObj.notify(); // notify() läßt einen Thread aus dem Wartestatus auferwachen.
    }
  }

  private TrackerMsg getMsgFromMsgQ() {
    TrackerMsg returnMsg;
    synchronized(syncObj) {
      // The emptiness check repeats after every wake-up. After an interrupt, the worker logs it
      // and waits again.
      while(msgQ.isEmpty()) {
        try{ syncObj.wait(); }
        catch(InterruptedException e) {
          System.out.println(" TrackingServer " + myNodeID + ": wait() wurde interrupted!!!");
        }
      }
      System.out.println(" TrackingServer " + myNodeID + ": nimmt nun eine Nachricht aus seiner Queue...");
      // Taking from the front with add at the back keeps messages in FIFO order.
      returnMsg = (TrackerMsg)msgQ.removeFirst();
    }
    return returnMsg;
  }

  private void execMsg(TrackerMsg msg) {
    // Only relayed reader events are handled. Any other type is logged and ignored.
    switch (msg.getMsgType()) {
      case TrackerMsg.PARTLYPROCESSEDANDRELAYEDREADEREVENT:
        execMsgPartlyProcessedAndRelayedReaderEvent((PartlyProcessedAndRelayedReaderEventMsg)msg);
        break;
      default:
        System.out.println(" TrackingServer " + myNodeID + ": Nicht verarbeitbare Msg empfangen - Type: " +
          msg.getMsgType());
        break;
    }
  }

  private void execMsgPartlyProcessedAndRelayedReaderEvent(PartlyProcessedAndRelayedReaderEventMsg msg) {
    System.out.println(" TrackingServer " + myNodeID + ": habe relayed Nachricht empfangen");

    boolean tagKnownByFirstNode = msg.getTagIdIsKnownByFirstNode();
    boolean tagKnownBySecondNode = msg.getTagIdIsKnownBySecondNode();
    boolean tagKnownByFirstOrSecondNode = false;
    if (tagKnownByFirstNode) tagKnownByFirstOrSecondNode = true;
    if (tagKnownBySecondNode) tagKnownByFirstOrSecondNode = true;
    boolean tagKnownByTrackingServer = rawDataDB.hasTagIdInTrackingRawDataDB(msg.getTagID());

    // The non-short-circuit & evaluates both flags; this only logs and does not change the branch
    // taken below.
    if (!tagKnownByTrackingServer & tagKnownByFirstOrSecondNode) {
      System.out.println(" TrackingServer " + myNodeID +
        ": FEHLER! Hm, TrackingServer kennt die TagID nicht, einer der Knoten aber schon - sehr merkwürdig, sollte nicht vorkommen...");
    }

    TrackingRawDataDBdataset lastBlurredLocationOfThisTagID = rawDataDB.getLastBlurredLocation(msg.getTagID());

    // Neither reporting node knows the tag, so the move is treated as a slide away from its last
    // location. A tag the server has no row for is stored here too, without deletes.
    if (!tagKnownByFirstOrSecondNode | !tagKnownByTrackingServer) {
      System.out.println(" TrackingServer " + myNodeID + ": Slide erkannt");
      // Schreibe das Ereignis in die DB:
      TrackingRawDataDBdataset dataset = new TrackingRawDataDBdataset(msg.getTagID(), msg.getTime(), new Integer(msg.getNode1()), new Integer(msg.getNode2()), null, null);
      rawDataDB.setBlurredLocation(dataset);
      // Sende Löschbefehle an die beiden bisher zuständigen Knoten:
      if (tagKnownByTrackingServer) {
        System.out.println(" TrackingServer " + myNodeID + ": Server der TagID [" + msg.getTagID() +
          "] wird nun den beiden Knoten gemeldet, denen der Tag 'weggelaufen' ist.");
        // The nodes of the last stored row get the deletes, and each delete carries the new node
        // pair.
        int firstNodeDelIdDestination = lastBlurredLocationOfThisTagID.getNode1();
        int secondNodeDelIdDestination = lastBlurredLocationOfThisTagID.getNode2();
        sendDeleteIdFromTempNodeMemoryMsg(firstNodeDelIdDestination, msg.getTagID(), msg.getTime(), msg.getNode1(), msg.getNode2());
        sendDeleteIdFromTempNodeMemoryMsg(secondNodeDelIdDestination, msg.getTagID(), msg.getTime(), msg.getNode1(), msg.getNode2());
        // Schreibe den Slide in den DB-Datensatz:
        System.out.println(" TrackingServer " + myNodeID + ": Der Slide der TagID [" + msg.getTagID() +
          "] wird in die DB geschrieben.");
        // Marks the previous row, found by its surrogate key, as left by slide; the new row
        // written above stays unmarked.
        rawDataDB.setLeftBySlideToExistingDataSet(lastBlurredLocationOfThisTagID.getSurrogatePK(), new Boolean(true)); 
      }
    }
    else {
      // Schau, an welchen Noten das Objekt vor dem Tracking Event angemeldet war.
      TrackingRawDataDBdataset dataSet = rawDataDB.getLastBlurredLocation(msg.getTagID());
      // Each old node that matches neither new node gets a delete. With old pair (3,4) and new
      // pair (4,5), node 3 matches neither and is flagged, while node 4 matches the new first node
      // and is not, so only node 3 gets a delete.
      int dataSetNode1 = dataSet.getNode1();
      int dataSetNode2 = dataSet.getNode2();
      int msgNode1 = msg.getNode1();
      int msgNode2 = msg.getNode2();
      boolean node1IsNodeToSendDelMsg = true;
      boolean node2IsNodeToSendDelMsg = true;
      if (dataSetNode1 == msgNode1) {
        node1IsNodeToSendDelMsg = false;
      }
      if (dataSetNode1 == msgNode2) {
        node1IsNodeToSendDelMsg = false;
      }
      if (dataSetNode2 == msgNode1) {
        node2IsNodeToSendDelMsg = false;
      }
      if (dataSetNode2 == msgNode2) {
        node2IsNodeToSendDelMsg = false;
      }
        System.out.println("------------ Debug:");
        System.out.println("------------ alt 1: " + dataSetNode1);
        System.out.println("------------ alt 2: " + dataSetNode2);
        System.out.println("------------ neu 1: " + msgNode1);
        System.out.println("------------ neu 2: " + msgNode2);
      // Both flags set means the old and new pairs share no node, even though a node reported
      // knowing the tag. This is only logged, and both deletes are still sent.
      if (node1IsNodeToSendDelMsg & node2IsNodeToSendDelMsg) {
        System.out.println(" TrackingServer " + myNodeID +
          ": Als KEIN Silde erkannt, aber trotzdem ein Slide???? FEHLER!!!");
      }
      // Sende passende Löschbefehle:
      if (node1IsNodeToSendDelMsg) {
        sendDeleteIdFromTempNodeMemoryMsg(dataSetNode1, msg.getTagID(), msg.getTime(), msg.getNode1(), msg.getNode2());
      }
      if (node2IsNodeToSendDelMsg) {
        sendDeleteIdFromTempNodeMemoryMsg(dataSetNode2, msg.getTagID(), msg.getTime(), msg.getNode1(), msg.getNode2());
      }
      // Führe die SharpenedNode-Information in die DB nach.
      Integer surrogatePK = dataSet.getSurrogatePK();
      Integer sharpenedNode;
      // The old node that was kept becomes the sharpened node. For (3,4) to (4,5) that is 4. If
      // neither node is flagged (same pair), node1 is chosen; if both are flagged, node2 is
      // chosen.
      if (node1IsNodeToSendDelMsg) {
        sharpenedNode = dataSet.getNode2();
      }
      else {
        sharpenedNode = dataSet.getNode1();
      }
      rawDataDB.setSharpendNodeToExistingDataSet(surrogatePK, sharpenedNode);
      // Erstelle einen neuen DB-Dataset für die neue "unscharfe" Verortung:
      TrackingRawDataDBdataset dataset = new TrackingRawDataDBdataset(msg.getTagID(), msg.getTime(), new Integer(msg.getNode1()), new Integer(msg.getNode2()), null, null);
      rawDataDB.setBlurredLocation(dataset); 
    }
  }

  /**
   * Sends from myNodeID to destinationID; node1 and node2 are the tag's new node pair, not the
   * destination's.
   */
  private void sendDeleteIdFromTempNodeMemoryMsg(int destinationID, TagID tagID, GregorianCalendar time, int node1, int node2) {
    if (tm == null)  {
      System.out.println("!!! TrackingServer " + myNodeID +
        ": versucht an die Middleware zu senden, obwohl ihm noch keine Middleware bekannt gemacht worden ist!");
      return;
    }
    TrackerMsg msg = new DeleteIdFromTempNodeMemoryMsg(myNodeID, destinationID, tagID, time, node1, node2);
    tm.sendMsgToTrackerMiddlewareClient(msg);
  }
}

package caldalix;

import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Each node keeps the tag IDs it has seen with their latest time and handles its messages one at a
 * time on its own thread, so the table is changed only from that thread.
 */
public class TrackerNode implements TrackerMiddlewareClient, Runnable {
	
	private int myNodeID;

	private TrackerMiddleware tm;

	/**
	 * Every access to msgQ must hold syncObj; the same object is used for wait and notify.
	 */
	private Object syncObj = new Object();
	private LinkedList msgQ = new LinkedList();
	
	//Hashtabelle der Tag Ids, welche beim Node erfasst worden sind, mit dem Zeitpunkt ihrer letzten Erfassung
	//(key = TagID, value = GregorianCalendar time)
	Hashtable tableOfTempKnownTagId = new Hashtable();

	
	public TrackerNode(int nodeID) {
		myNodeID = nodeID;
		//TrackerNode Thread erzeugen und starten:
		(new Thread(this)).start();
	}
		
	public int getID(){
		return myNodeID;
	}
			
	
	public void sendMsgToThisTrackerMiddlewareClient(TrackerMsg msg) {
		
		System.out.println(" TrackerNode "+myNodeID+": sendMsgToThisTrackerMiddlewareClient(TrackerMsg msg) wurde aufgerufen");
		
		//Nachricht kommt von der TrackerMiddleware und wird nur in die Queue gestellt, damit der aufrufende
		//Thread nicht blockiert wird; verarbeitet wird sie anschliessend nacheinander im Thread dieses
		//TrackerNodes (run-Methode).
				
		//Nachrichten auf die Queue der zu bearbeitenden Messages legen:		
		addMsgToMsgQ(msg);
	}
	
	//Middleware bekannt machen; ohne sie kann der TrackerNode keine Nachrichten weitersenden
	public void registerMiddleware(TrackerMiddleware tm){
		this.tm = tm;
	}
	

	public void run() {
		System.out.println(" TrackerNode "+myNodeID+": wurde gestartet...");
		//Endlosschleife, die Nachrichten aus der Queue holt und verarbeitet
		while (true) {
			// Any exception from one message is logged and the loop goes on, so a bad or wrongly
			// typed message does not stop the node.
			try {
				//print out tags, welche diesem Node bekannt sind
				systemOutKnowTags();
				
				//debug:
				System.out.println(" TrackerNode "+myNodeID+": wartet nun auf eine Nachricht...");
				
				//Wartet, bis eine Nachricht in der Queue liegt:
				TrackerMsg msg = getMsgFromMsgQ();
				
				//debug:
				System.out.println(" TrackerNode "+myNodeID+": hat eine Nachricht in seiner Q gefunden...");
				System.out.println(msg.toString());
				
				
				//Msg verarbeiten (immer nur in diesem Thread, somit nacheinander):
				execMsg(msg);		
								
			} catch (Exception e) {
				System.out.println(" Exception: "+e);
			}
		}
	}


	

	
	private void addMsgToMsgQ(TrackerMsg msg){
		//debug:
		System.out.println(" TrackerNode "+myNodeID+": stellt nun eine Nachricht in seine Queue...");
		synchronized (syncObj) {
			msgQ.add(msg);
			// One notify is enough because only this node's run thread ever waits on syncObj.
			syncObj.notify();
		}
	}
	
	private TrackerMsg getMsgFromMsgQ(){
		TrackerMsg returnMsg;
		synchronized (syncObj) {	
			// A loop rather than an if, so the queue is checked again after a spurious wakeup or
			// an interrupt, which is only logged.
			while (msgQ.isEmpty()){
				try {
					syncObj.wait();
				} catch (InterruptedException e) {
					System.out.println(" TrackerNode "+myNodeID+": wait() wurde interrupted!!!");
				}
			}
			//debug:
			System.out.println(" TrackerNode "+myNodeID+": nimmt nun eine Nachricht aus seiner Queue...");
			// Messages are taken in arrival order.
			returnMsg = (TrackerMsg)msgQ.removeFirst();
		}
		return returnMsg;
	}
	
	private void execMsg(TrackerMsg msg){
		// The casts rely on each type code belonging to exactly one message class; a mismatch
		// throws ClassCastException, which run catches.
		switch (msg.getMsgType()){
		
		case TrackerMsg.READEREVENT: 
			//Nachricht vom eigenen Reader erhalten -> somit:
			execMsgReaderEvent((ReaderEventMsg)msg);
		break;
		
		case TrackerMsg.PARTLYPROCESSEDANDRELAYEDREADEREVENT: 
			//Nachricht von anderem Node weiterverarbeitet und von dort weitergeleitet zu diesem Node erhalten
			//	-> somit:
			execMsgPartlyProcessedAndRelayedReaderEvent((PartlyProcessedAndRelayedReaderEventMsg)msg);
		break;
		
		case TrackerMsg.DELETEIDFROMTEMPNODEMEMORY: 
			//Nachricht von anderem Node weitergeleitet, dass eine Id nun nicht mehr auf dem Slide vorhanden ist
			//	-> somit:
			execMsgDeleteIdFromTempNodeMemory((DeleteIdFromTempNodeMemoryMsg)msg);
		break;
			
		default:
			//Warnung ausgeben:
			//Eine Msg, die nicht verarbeitet werden kann ist hier angekommen:
			System.out.println(" TrackerNode "+myNodeID+": Nicht verarbeitbare Msg empfangen - Type: "+msg.getMsgType());
		break;
	}
	}
	
	private void execMsgReaderEvent(ReaderEventMsg msg){

		//Hash-Map: key = TagId, Object = GregorianCalendar time
		
		//Herausfinden, ob diese TagId bereits bekannt ist in einem jeweiligen TrackerNode:
		boolean tagIdIsKnown = tableOfTempKnownTagId.containsKey(msg.getTagID());

		if (tagIdIsKnown == false){
			//Falls Objekt in diesem TrackerNode noch nicht bekannt:
			
			//Aufnehmen in die temp. Tag-Id-Tabelle:
			tableOfTempKnownTagId.put(msg.getTagID(), msg.getTime());
		}
		else{			
			// Times only move forward: an older event for a known tag leaves the entry as it is
			// but is still relayed below.
			GregorianCalendar savedTime = (GregorianCalendar)tableOfTempKnownTagId.get(msg.getTagID());
			GregorianCalendar msgTime = msg.getTime();
			if (msgTime.after(savedTime)){
				//Nur die neueste Zeit speichern:
				tableOfTempKnownTagId.put(msg.getTagID(), msg.getTime());				
			}
		}
		
		//An den zweiten Node weiterleiten:
		sendPartlyProcessedAndRelayedReaderEvent(myNodeID, msg.getNode2(), msg, tagIdIsKnown, false);
	}
	
	private void execMsgPartlyProcessedAndRelayedReaderEvent(PartlyProcessedAndRelayedReaderEventMsg msg){

		//debug:
		System.out.println(" TrackerNode "+myNodeID+": habe relayed Nachricht empfangen");
		
		//Hash-Map: key = TagId, Object = GregorianCalendar time
		
		boolean tagIdIsKnownByFirstNode = msg.getTagIdIsKnownByFirstNode();
		
		//Herausfinden, ob diese TagId bereits bekannt ist in einem jeweiligen TrackerNode:
		boolean tagIdIsKnownBySecondNode = tableOfTempKnownTagId.containsKey(msg.getTagID());

		if (tagIdIsKnownBySecondNode == false){
			//Falls Objekt in diesem TrackerNode noch nicht bekannt:
			
			//Aufnehmen in die temp. Tag-Id-Tabelle:
			tableOfTempKnownTagId.put(msg.getTagID(), msg.getTime());
		}
		else{
			GregorianCalendar savedTime = (GregorianCalendar)tableOfTempKnownTagId.get(msg.getTagID());
			GregorianCalendar msgTime = msg.getTime();
			if (msgTime.after(savedTime)){
				//Nur die neueste Zeit speichern:
				tableOfTempKnownTagId.put(msg.getTagID(), msg.getTime());				
			}
		}
		
		// When both nodes already knew the tag, the relay chain ends here; otherwise it goes on
		// with destination 0 and both flags.
		if (!((tagIdIsKnownByFirstNode == true) && (tagIdIsKnownBySecondNode == true))) {
			//Nur Weitersenden, wenn mindestens einer der beiden Nodes die TagId noch nicht kannte
			sendPartlyProcessedAndRelayedReaderEvent(myNodeID, 0, msg, tagIdIsKnownByFirstNode, tagIdIsKnownBySecondNode);
		}
				
	}
	
	/**
	 * A tag that is not in the table is ignored. An entry with the same time as the message is
	 * removed; a newer one survives, so an old delete cannot wipe a later sighting.
	 */
	private void execMsgDeleteIdFromTempNodeMemory(DeleteIdFromTempNodeMemoryMsg msg){
		
		//Hash-Map: key = TagId, Object = GregorianCalendar time
		
		GregorianCalendar savedTime = (GregorianCalendar)tableOfTempKnownTagId.get(msg.getTagID());
		GregorianCalendar msgTime = msg.getTime();
		//Nur loeschen, wenn der Eintrag nicht neuer als die Nachricht ist
		if(savedTime != null && !savedTime.after(msgTime))
				tableOfTempKnownTagId.remove(msg.getTagID());
		
	}
	
	/**
	 * With no middleware registered the message is logged and dropped, not queued for later.
	 */
	private void sendPartlyProcessedAndRelayedReaderEvent(int sourceID, int destinationID, ReaderEventMsg msgToRelay, boolean tagIdIsKnownByFirstNode, boolean tagIdIsKnownBySecondNode){
		
		if (tm == null) {
			// If there is no MiddleWare to send msg to
			System.out.println(" TrackerNode " + myNodeID
					+ ": versucht an die Middleware zu senden, obwohl ihm noch keine Middleware bekannt gemacht worden ist!");
			return;
		} 
		
		TrackerMsg msg = new PartlyProcessedAndRelayedReaderEventMsg(sourceID, destinationID, msgToRelay, tagIdIsKnownByFirstNode, tagIdIsKnownBySecondNode);
		tm.sendMsgToTrackerMiddlewareClient(msg);
	}
	
	/**
	 * Same as the overload above, but used when relaying a message that was already relayed once.
	 */
	private void sendPartlyProcessedAndRelayedReaderEvent(int sourceID, int destinationID, PartlyProcessedAndRelayedReaderEventMsg msgToRelay, boolean tagIdIsKnownByFirstNode, boolean tagIdIsKnownBySecondNode){
		
		if (tm == null) {
			// If there is no MiddleWare to send msg to
			System.out.println("!!! TrackerNode " + myNodeID
					+ ": versucht an die Middleware zu senden, obwohl ihm noch keine Middleware bekannt gemacht worden ist!");
			return;
		} 
		
		TrackerMsg msg = new PartlyProcessedAndRelayedReaderEventMsg(sourceID, destinationID, msgToRelay, tagIdIsKnownByFirstNode, tagIdIsKnownBySecondNode);
		tm.sendMsgToTrackerMiddlewareClient(msg);
	}
	
	
	private void systemOutKnowTags(){
		String outData = "";
		Iterator iter = tableOfTempKnownTagId.keySet().iterator();
		while (iter.hasNext()) {
			TagID id = (TagID)iter.next();
			GregorianCalendar cal = (GregorianCalendar)tableOfTempKnownTagId.get(id);
			
			// MONTH is zero-based, hence +1. Fields are not zero-padded, so 9:05:07.042 prints as
			// 9:5:7.42. Entries are joined with no separator.
			String addString =  id + " "+ "  Time: " 
				+ cal.get(GregorianCalendar.DAY_OF_MONTH) + "." + (cal.get(GregorianCalendar.MONTH)+1) + "." + cal.get(GregorianCalendar.YEAR) + " " 
				+ cal.get(GregorianCalendar.HOUR_OF_DAY) + ":" + cal.get(GregorianCalendar.MINUTE) + ":" + cal.get(GregorianCalendar.SECOND) + "." + cal.get(GregorianCalendar.MILLISECOND);
				
			outData = outData + addString;
		}
		
		System.out.println(" TrackerNode "+myNodeID+": KnownTags: "+outData);
	}
			
	public String toString(){
		return String.valueOf(myNodeID);
	}
	
	/**
	 * Same format as systemOutKnowTags but one entry per line; the order follows the Hashtable and
	 * is not defined. Called from other threads, it holds the table's lock, so the node thread
	 * cannot change the table while it is listed.
	 */
	public String getKnownIDs() {
		String outData = "";
		synchronized (tableOfTempKnownTagId) {
			Iterator iter = tableOfTempKnownTagId.keySet().iterator();
			while (iter.hasNext()) {
				TagID id = (TagID)iter.next();
				GregorianCalendar cal = (GregorianCalendar)tableOfTempKnownTagId.get(id);
				
				String addString =  id + " "+ "  Time: " 
					+ cal.get(GregorianCalendar.DAY_OF_MONTH) + "." + (cal.get(GregorianCalendar.MONTH)+1) + "." + cal.get(GregorianCalendar.YEAR) + " " 
					+ cal.get(GregorianCalendar.HOUR_OF_DAY) + ":" + cal.get(GregorianCalendar.MINUTE) + ":" + cal.get(GregorianCalendar.SECOND) + "." + cal.get(GregorianCalendar.MILLISECOND);
					
				outData = outData + addString + "\n";
			}
		}
		return outData;
	}
	
}

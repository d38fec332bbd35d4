/*
 * Starts the Swing application: main builds the window on the event dispatch thread, and the
 * constructor centers and shows it. meinInit then creates a TrackingRawDataDB, a TrackingServer
 * with ID 0, fourteen TrackerNode objects and fourteen RFIDReader objects, and registers every one
 * of them with a single TrackerMiddleware. It hands this object to the frame through
 * setApplication and fills three combo boxes with the nodes, the readers and five test TagIDs. A
 * second routine works without the GUI: it builds its own database and a smaller five-node,
 * four-reader setup, prints query results to standard output and fires a timed series of reader
 * events for one tag.
 */
package caldalix;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.GregorianCalendar;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class AnwendungCaldaLix {

  /**
   * Fixed at false and never reassigned in this class, so the constructor always takes the
   * validate branch and never calls pack.
   */
  boolean packFrame = false;

  //Construct the application
  TrackingRawDataDB db;
  /**
   * Set once in the constructor; meinInit relies on it already existing when it calls
   * setApplication and fills the combo boxes.
   */
  FrameCaldaLix frame;
  /**
   * The order is: build the frame, size and center it, make it visible, and only then run
   * meinInit. So the field db stays null and the combo boxes stay empty until meinInit has
   * finished.
   */
  public AnwendungCaldaLix() {
    frame = new FrameCaldaLix();

    //Validate frames that have preset sizes
    //Pack frames that have useful preferred size info, e.g. from their layout
    if (packFrame) {
      frame.pack();
    }
    else {
      frame.validate();
    }

    //Center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The clamped values only feed the location computation below; the frame itself is not resized
    // here.
    Dimension frameSize = frame.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    // Example: a 1920x1080 screen and an 800x600 frame give location (560, 240). A frame wider or
    // taller than the screen is clamped first, so that coordinate becomes 0 instead of negative.
    frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    frame.setVisible(true);

    // Runs on the same thread as the constructor, which main places on the event dispatch thread,
    // so the combo box updates inside meinInit happen there too.
    meinInit();
  }

  private void meinInit() {

    //Datenbank erstellen
    db = new TrackingRawDataDB();


    //TagID's Simulieren
    TagID testTagIDA = new TagID((byte) 49,(byte) 49,(byte) 49,(byte) 49,(byte) 49,(byte) 49,(byte) 49,(byte) 49);
    // The five test tag IDs each use a different byte pattern, so they can be told apart in the
    // tag combo box.
    TagID testTagIDB = new TagID((byte) 50,(byte) 50,(byte) 50,(byte) 50,(byte) 50,(byte) 50,(byte) 50,(byte) 50);
    TagID testTagIDC = new TagID((byte) 51,(byte) 51,(byte) 51,(byte) 51,(byte) 51,(byte) 51,(byte) 51,(byte) 51);
    TagID testTagIDD = new TagID((byte) 51,(byte) 49,(byte) 54,(byte) 54,(byte) 52,(byte) 55,(byte) 57,(byte) 48);
    TagID testTagIDE = new TagID((byte) 49,(byte) 50,(byte) 51,(byte) 52,(byte) 53,(byte) 54,(byte) 55,(byte) 56);



    //Testobjekte erstellen
    TrackingServer server = new TrackingServer(0);

    // Node IDs run from 1 to 14, and the server above uses ID 0, so no node shares the server's
    // ID.
    TrackerNode trackerNode01 = new TrackerNode(1);
    TrackerNode trackerNode02 = new TrackerNode(2);
    TrackerNode trackerNode03 = new TrackerNode(3);
    TrackerNode trackerNode04 = new TrackerNode(4);
    TrackerNode trackerNode05 = new TrackerNode(5);
    TrackerNode trackerNode06 = new TrackerNode(6);
    TrackerNode trackerNode07 = new TrackerNode(7);
    TrackerNode trackerNode08 = new TrackerNode(8);
    TrackerNode trackerNode09 = new TrackerNode(9);
    TrackerNode trackerNode10 = new TrackerNode(10);
    TrackerNode trackerNode11 = new TrackerNode(11);
    TrackerNode trackerNode12 = new TrackerNode(12);
    TrackerNode trackerNode13 = new TrackerNode(13);
    TrackerNode trackerNode14 = new TrackerNode(14);

    // Reader IDs run from 101 to 114. Every reader's second and third arguments lie within the 1
    // to 14 range of the node IDs created above.
    RFIDReader reader101 = new RFIDReader(101,1,4);
    RFIDReader reader102 = new RFIDReader(102,1,2);
    RFIDReader reader103 = new RFIDReader(103,2,9);
    RFIDReader reader104 = new RFIDReader(104,2,8);
    RFIDReader reader105 = new RFIDReader(105,2,7);
    RFIDReader reader106 = new RFIDReader(106,2,6);
    RFIDReader reader107 = new RFIDReader(107,2,5);
    RFIDReader reader108 = new RFIDReader(108,1,3);
    RFIDReader reader109 = new RFIDReader(109,3,10);
    RFIDReader reader110 = new RFIDReader(110,10,11);
    RFIDReader reader111 = new RFIDReader(111,11,12);
    RFIDReader reader112 = new RFIDReader(112,12,13);
    RFIDReader reader113 = new RFIDReader(113,13,14);
    RFIDReader reader114 = new RFIDReader(114,3,14);



		
    //Alle Testobjekte bei der Middleware registrieren
    TrackerMiddleware trackerMiddleware = new TrackerMiddleware();

    // The server, all fourteen nodes and all fourteen readers are registered with this one
    // middleware instance, which stays a local variable of meinInit.
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(server);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(trackerNode01);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(trackerNode02);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(trackerNode03);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(trackerNode04);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(trackerNode05);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(trackerNode06);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(trackerNode07);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(trackerNode08);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(trackerNode09);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(trackerNode10);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(trackerNode11);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(trackerNode12);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(trackerNode13);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(trackerNode14);
    
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(reader101);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(reader102);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(reader103);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(reader104);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(reader105);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(reader106);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(reader107);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(reader108);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(reader109);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(reader110);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(reader111);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(reader112);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(reader113);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(reader114);


    //Visualisation eines Servers!
    frame.setApplication(this);

    //Füllen der ComboBoxen mit den Testobjekten
    frame.jComboBoxForNode.addItem(trackerNode01);
    // Nodes are added in ascending ID order. These are the same instances that were registered
    // with the middleware, so a selection refers to a live registered object.
    frame.jComboBoxForNode.addItem(trackerNode02);
    frame.jComboBoxForNode.addItem(trackerNode03);
    frame.jComboBoxForNode.addItem(trackerNode04);
    frame.jComboBoxForNode.addItem(trackerNode05);
    frame.jComboBoxForNode.addItem(trackerNode06);
    frame.jComboBoxForNode.addItem(trackerNode07);
    frame.jComboBoxForNode.addItem(trackerNode08);
    frame.jComboBoxForNode.addItem(trackerNode09);
    frame.jComboBoxForNode.addItem(trackerNode10);
    frame.jComboBoxForNode.addItem(trackerNode11);
    frame.jComboBoxForNode.addItem(trackerNode12);
    frame.jComboBoxForNode.addItem(trackerNode13);
    frame.jComboBoxForNode.addItem(trackerNode14);

    // Reader instances are likewise the registered objects, added in ascending ID order from 101
    // to 114.
    frame.jComboBoxForEventGen2.addItem(reader101);
    frame.jComboBoxForEventGen2.addItem(reader102);
    frame.jComboBoxForEventGen2.addItem(reader103);
    frame.jComboBoxForEventGen2.addItem(reader104);
    frame.jComboBoxForEventGen2.addItem(reader105);
    frame.jComboBoxForEventGen2.addItem(reader106);
    frame.jComboBoxForEventGen2.addItem(reader107);
    frame.jComboBoxForEventGen2.addItem(reader108);
    frame.jComboBoxForEventGen2.addItem(reader109);
    frame.jComboBoxForEventGen2.addItem(reader110);
    frame.jComboBoxForEventGen2.addItem(reader111);
    frame.jComboBoxForEventGen2.addItem(reader112);
    frame.jComboBoxForEventGen2.addItem(reader113);
    frame.jComboBoxForEventGen2.addItem(reader114);

    // The tag box gets the five TagID objects created at the start of meinInit, in the order A to
    // E.
    frame.jComboBoxForEventGen4.addItem(testTagIDA);
    frame.jComboBoxForEventGen4.addItem(testTagIDB);
    frame.jComboBoxForEventGen4.addItem(testTagIDC);
    frame.jComboBoxForEventGen4.addItem(testTagIDD);
    frame.jComboBoxForEventGen4.addItem(testTagIDE);

  }


  /** 
   * Eine Testimplementierung. Wird nicht mehr benutzt!
   */	
  private void meinAltesInitOhneGUI() {

    // This local db shadows the field of the same name, so nothing done here touches the database
    // that meinInit stores in the field.
    TrackingRawDataDB db = new TrackingRawDataDB();
    String antwortString;

    //Datenbank auslesen
    antwortString = db.toStringTableX("rfid_location");
    System.out.println(antwortString);

    //AktualisierungsTest sharpened NODE
    db.setSharpendNodeToExistingDataSet(new Integer(109), new Integer(105));


    //AktualisierungsTest leftBySlide
    db.setLeftBySlideToExistingDataSet(new Integer(1), new Boolean(true));
    // Two data sets are updated with opposite flag values, so both outcomes show up in the table
    // that is printed next.
    db.setLeftBySlideToExistingDataSet(new Integer(2), new Boolean(false));

    //BlurredLocation Testen
    TagID testTagID = new TagID((byte) 65,(byte) 65,(byte) 65,(byte) 65,(byte) 65,(byte) 65,(byte) 65,(byte) 65);
    GregorianCalendar testTime = new GregorianCalendar();
    Integer testNode1 = new Integer(109);
    Integer testNode2 = new Integer(110);
    // The sharpened node and the left-by-slide flag are deliberately null, so the new data set
    // carries only the tag, the time and the two nodes.
    Integer testSharpenedNode = null;
    Boolean testLeftBySlide = null;

    TrackingRawDataDBdataset newDataSet = new TrackingRawDataDBdataset ( 
      testTagID,
      testTime,
      testNode1,
      testNode2,
      testSharpenedNode,
      testLeftBySlide
    );

    // The table is printed before and after this insert, so the new row can be compared against
    // the earlier output.
    db.setBlurredLocation(newDataSet);

    antwortString = db.toStringTableX("rfid_location");
    System.out.println(antwortString);

    //Testaussagen Testen

    TagID myTagIDA = new TagID((byte) 55,(byte) 48,(byte) 48,(byte) 48,(byte) 48,(byte) 48,(byte) 48,(byte) 48);
    // The three IDs differ only in their first byte, which tests whether the lookup compares the
    // whole ID.
    TagID myTagIDB = new TagID((byte) 56,(byte) 48,(byte) 48,(byte) 48,(byte) 48,(byte) 48,(byte) 48,(byte) 48);
    TagID myTagIDC = new TagID((byte) 57,(byte) 48,(byte) 48,(byte) 48,(byte) 48,(byte) 48,(byte) 48,(byte) 48);

    boolean returnA = db.hasTagIdInTrackingRawDataDB(myTagIDA);
    boolean returnB = db.hasTagIdInTrackingRawDataDB(myTagIDB);
    boolean returnC = db.hasTagIdInTrackingRawDataDB(myTagIDC);

    System.out.println("Return A: " + returnA + "  Return B: " + returnB + "  Return C: " + returnC);
    System.out.println();
    System.out.println();


    //Lesetest
    TagID readTagId = new TagID((byte) 49,(byte) 50,(byte) 51,(byte) 52,(byte) 53,(byte) 54,(byte) 55,(byte) 56);
    // A null result means no blurred location was found for this tag. The branch below prints a
    // message instead of calling toString on null.
    TrackingRawDataDBdataset readDataSet = db.getLastBlurredLocation(readTagId);
    if ( readDataSet != null ) System.out.println(" Read Dataset from DB: " + readDataSet.toString());
	else System.out.println(" Read Dataset from DB: da kam null zur\u00fcck...");



    //Testobjekte erstellen
    TrackingServer server = new TrackingServer(0);

    TrackerNode trackerNode01 = new TrackerNode(1);
    TrackerNode trackerNode02 = new TrackerNode(2);
    TrackerNode trackerNode03 = new TrackerNode(3);
    TrackerNode trackerNode04 = new TrackerNode(4);
    TrackerNode trackerNode05 = new TrackerNode(5);

    // The reader argument pairs are (1,2), (2,3), (3,4) and (4,5), forming a chain across the five
    // nodes created above.
    RFIDReader reader101 = new RFIDReader(101,1,2);
    RFIDReader reader102 = new RFIDReader(102,2,3);
    RFIDReader reader103 = new RFIDReader(103,3,4);
    RFIDReader reader104 = new RFIDReader(104,4,5);

    //Alle Testobjekte bei der Middleware registrieren
    TrackerMiddleware trackerMiddleware = new TrackerMiddleware();

    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(server);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(trackerNode01);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(trackerNode02);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(trackerNode03);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(trackerNode04);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(trackerNode05);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(reader101);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(reader102);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(reader103);
    trackerMiddleware.registerTrackerMiddlewareClientToMiddleware(reader104);

    // All nine events below use this single tag. Readers fire in the order 101, 101, 102, 102,
    // 104, 104, 103, 102, 102, with each reader firing twice in a row except 103.
    TagID myTagID = new TagID((byte) 49,(byte) 49,(byte) 49,(byte) 49,(byte) 49,(byte) 49,(byte) 49,(byte) 49);

    System.out.println(" --------- READEREVENT --------- ");
    reader101.processReadingEvent(myTagID);
    try {
      // Spaces consecutive events one second apart. If the sleep is interrupted, the exception is
      // only printed and the next event still fires.
      Thread.sleep(1000);
    } catch (InterruptedException ex) {
      System.out.println(" InterruptedException: " + ex);
    }

    System.out.println(" --------- READEREVENT --------- ");
    reader101.processReadingEvent(myTagID);
    try {
      Thread.sleep(1000);
    } catch (InterruptedException ex) {
      System.out.println(" InterruptedException: " + ex);
    }

    System.out.println(" --------- READEREVENT --------- ");
    reader102.processReadingEvent(myTagID);
    try {
      Thread.sleep(1000);
    } catch (InterruptedException ex) {
      System.out.println(" InterruptedException: " + ex);
    }

    System.out.println(" --------- READEREVENT --------- ");
    reader102.processReadingEvent(myTagID);
    try {
      Thread.sleep(1000);
    } catch (InterruptedException ex) {
      System.out.println(" InterruptedException: " + ex);
    }

    System.out.println(" --------- READEREVENT --------- ");
    reader104.processReadingEvent(myTagID);
    try {
      Thread.sleep(1000);
    } catch (InterruptedException ex) {
      System.out.println(" InterruptedException: " + ex);
    }

    System.out.println(" --------- READEREVENT --------- ");
    reader104.processReadingEvent(myTagID);
    try {
      Thread.sleep(1000);
    } catch (InterruptedException ex) {
      System.out.println(" InterruptedException: " + ex);
    }

    System.out.println(" --------- READEREVENT --------- ");
    reader103.processReadingEvent(myTagID);
    try {
      Thread.sleep(1000);
    } catch (InterruptedException ex) {
      System.out.println(" InterruptedException: " + ex);
    }

    System.out.println(" --------- READEREVENT --------- ");
    reader102.processReadingEvent(myTagID);
    try {
      Thread.sleep(1000);
    } catch (InterruptedException ex) {
      System.out.println(" InterruptedException: " + ex);
    }

    System.out.println(" --------- READEREVENT --------- ");
    reader102.processReadingEvent(myTagID);
  }

  //Main method
  public static void main(String[] args) {
    // Builds the whole GUI on the event dispatch thread instead of the main thread. main returns
    // immediately after queuing this task.
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          try {
            // The look and feel is set before the frame is constructed, so its components are
            // created with the system look and feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
          }
          catch(Exception e) {
            // If the look and feel cannot be set, the stack trace is printed and the application
            // still starts with the current look and feel.
            e.printStackTrace();
          }
          // The constructor does all the work: it builds, centers and shows the frame, then runs
          // meinInit.
          new AnwendungCaldaLix();
        }
      });
  }
}

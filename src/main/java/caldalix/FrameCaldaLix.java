/*
 * Builds the Swing window of the RFID tracking simulation. The top area holds a picture, a form
 * that fires a reader event, and a panel listing the tag IDs one tracker node knows. Below them is
 * a text view of the tracking server's table. jbInit, run once from the constructor, builds the
 * component tree and gives each button an adapter object that forwards its click to one of the
 * four handlers here. The handlers read the combo box selections and the application passed to
 * setApplication, so both must be in place before the buttons are pressed.
 */
package caldalix;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Eine Klasse, welche die GUI (graphische Benutzungsobereflaeche) des Programms zur Simulation einer RFID-Tracking-Anwendung beinhaltet.
 */
public class FrameCaldaLix extends JFrame {
    /**
     * Set only through setApplication; both tracking-server handlers read its db field, so it must
     * be set before Drop All or the tracking Refresh button is clicked.
     */
    AnwendungCaldaLix app;
    /**
     * Placed in the centre of jPanelForGraphic at the end of jbInit, after being handed the image
     * file name graph.png.
     */
    ViewComponent graphComponent = new ViewComponent();
    JPanel contentPane;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanelAll = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanelForGraphAndNode = new JPanel();
    JPanel jPanelForTrackingServer = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    GridLayout gridLayout1 = new GridLayout();
    JPanel jPanelForGraph = new JPanel();
    JPanel jPanelForNode = new JPanel();
    GridLayout gridLayout2 = new GridLayout();
    JPanel jPanelForGraphic = new JPanel();
    JPanel jPanelForEventGen = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanelForNodeControls = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanelForNodeData = new JPanel();
    JPanel jPanelForTrackingControls = new JPanel();
    JPanel jPanelForTrackingData = new JPanel();
    JLabel jLabelForNode = new JLabel();
    /**
     * The node Refresh handler casts its selected item to TrackerNode, so only TrackerNode objects
     * may be put in it.
     */
    JComboBox jComboBoxForNode = new JComboBox();
    JButton jButtonForNode = new JButton();
    JScrollPane jScrollPaneForNodeData = new JScrollPane();
    BorderLayout borderLayout5 = new BorderLayout();
    JTextArea jTextAreaForNodeData = new JTextArea();
    GridLayout gridLayout3 = new GridLayout();
    JPanel jPanelForEventGen1 = new JPanel();
    JPanel jPanelForEventGen5 = new JPanel();
    JPanel jPanelForEventGen4 = new JPanel();
    JPanel jPanelForEventGen3 = new JPanel();
    JPanel jPanelForEventGen2 = new JPanel();
    JLabel jLabelForEventGen1 = new JLabel();
    /**
     * Reader choice for the event generator; the handler casts its selection to RFIDReader, whose
     * toString shows just the reader ID.
     */
    JComboBox jComboBoxForEventGen2 = new JComboBox();
    FlowLayout flowLayout2 = new FlowLayout();
    JLabel jLabelForEventGen3 = new JLabel();
    /**
     * Transponder choice for the event generator; the handler casts its selection to TagID.
     */
    JComboBox jComboBoxForEventGen4 = new JComboBox();
    JButton jButtonForEventGen5 = new JButton();
    JButton jButtonForTracking = new JButton();
    JLabel jLabelForTracking = new JLabel();
    JButton jButtonForTrackingDropAll = new JButton();
    JTextArea jTextAreaForTrackingData = new JTextArea();
    JScrollPane jScrollPane1 = new JScrollPane();
    BorderLayout borderLayout6 = new BorderLayout();
    BorderLayout borderLayout7 = new BorderLayout();


    /**
     * Standard-Konstruktor.
     */
    public FrameCaldaLix() {
        try {
            // Closing the window ends the whole program, including the reader and middleware
            // threads that loop forever.
            this.setDefaultCloseOperation(EXIT_ON_CLOSE);
            jbInit();
        } catch (Exception e) {
            // A failure while building the components is only printed, so the constructor still
            // returns a frame, possibly half built.
            e.printStackTrace();
        }
    }

    /**
     * Setzt die Anwendung, zu der dieses Fenster gehoert.
     *
     * @param app die Instanz der AnwendungCaldaLix-Klasse
     */
    protected void setApplication(AnwendungCaldaLix app) {
        this.app = app;
    }

    /**
     * Initialisiere die Komponenten.
     */
    private void jbInit() throws Exception {
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout1);
        // Of the frame's 513 pixels of height (title bar included), the NORTH panel gets its
        // preferred 350 and the tracking panel in CENTER gets the rest.
        this.setSize(new Dimension(524, 513));
        this.setTitle("RFID-Tracker");
        jPanelAll.setLayout(borderLayout2);
        jPanelForTrackingServer.setLayout(borderLayout3);
        jPanelForGraphAndNode.setLayout(gridLayout1);
        // Width 0 does not matter, because BorderLayout stretches a NORTH component to full width
        // and uses only its preferred height; the two grid rows then get 175 pixels each.
        jPanelForGraphAndNode.setMinimumSize(new Dimension(0, 350));
        jPanelForGraphAndNode.setPreferredSize(new Dimension(0, 350));
        // Two rows in one column: the graph and event-generator panel added first fills the top
        // row, and the node panel added second fills the bottom row.
        gridLayout1.setRows(2);
        jPanelForGraph.setLayout(gridLayout2);
        // The row count stays at its default of 1, so GridLayout derives the columns from the
        // component count; with two children, graphic and event generator sit side by side.
        gridLayout2.setColumns(2);
        jPanelForNode.setLayout(borderLayout4);
        jPanelForNodeControls.setLayout(flowLayout1);
        jLabelForNode.setText("Room-Node-Data: ");
        jComboBoxForNode.setMinimumSize(new Dimension(90, 21));
        jComboBoxForNode.setPreferredSize(new Dimension(90, 21));
        jButtonForNode.setText("Refresh");
        jButtonForNode.addActionListener(new FrameCaldaLix_jButtonForNode_actionAdapter(this));
        jPanelForNodeData.setLayout(borderLayout5);
        jTextAreaForNodeData.setText("Please press [Refresh]-Button");
        jPanelForEventGen.setLayout(gridLayout3);
        // Five rows, filled in add order: reader label, reader combo box, transponder label,
        // transponder combo box, generate button; reordering the add calls below reorders the
        // rows.
        gridLayout3.setRows(5);
        jLabelForEventGen1.setText("RFID-Reader");
        jComboBoxForEventGen2.setMinimumSize(new Dimension(90, 21));
        jComboBoxForEventGen2.setPreferredSize(new Dimension(90, 21));
        jPanelForEventGen1.setLayout(flowLayout2);
        jLabelForEventGen3.setText("RFID-Transponder");
        jComboBoxForEventGen4.setMinimumSize(new Dimension(90, 21));
        jComboBoxForEventGen4.setPreferredSize(new Dimension(90, 21));
        jButtonForEventGen5.setText("Generate Reader Event");
        jButtonForEventGen5.addActionListener(new FrameCaldaLix_jButtonForEventGen5_actionAdapter(this));
        jPanelForEventGen.setBorder(BorderFactory.createLoweredBevelBorder());
        jPanelForGraphic.setBorder(BorderFactory.createLoweredBevelBorder());
        jPanelForGraphic.setLayout(borderLayout7);
        jPanelForNode.setBorder(BorderFactory.createLoweredBevelBorder());
        jButtonForTracking.setText("Refresh");
        jButtonForTracking.addActionListener(new FrameCaldaLix_jButtonForTracking_actionAdapter(this));
        jLabelForTracking.setText("Tracking-Server-DB: ");
        jButtonForTrackingDropAll.setText("Drop All");
        jButtonForTrackingDropAll.addActionListener(new FrameCaldaLix_jButtonForTrackingDropAll_actionAdapter(this));
        jTextAreaForTrackingData.setText("Please press [Refresh]-Button");
        jPanelForTrackingData.setLayout(borderLayout6);
        jPanelForTrackingServer.setBorder(BorderFactory.createLoweredBevelBorder());
        contentPane.add(jPanelAll, BorderLayout.CENTER);
        jPanelAll.add(jPanelForGraphAndNode, BorderLayout.NORTH);
        jPanelForGraphAndNode.add(jPanelForGraph);
        jPanelForGraph.add(jPanelForGraphic);
        jPanelForGraph.add(jPanelForEventGen);
        jPanelForEventGen.add(jPanelForEventGen1);
        jPanelForEventGen.add(jPanelForEventGen2);
        jPanelForEventGen2.add(jComboBoxForEventGen2);
        jPanelForEventGen.add(jPanelForEventGen3);
        jPanelForEventGen3.add(jLabelForEventGen3);
        jPanelForEventGen.add(jPanelForEventGen4);
        jPanelForEventGen4.add(jComboBoxForEventGen4);
        jPanelForEventGen.add(jPanelForEventGen5);
        jPanelForEventGen5.add(jButtonForEventGen5);
        jPanelForGraphAndNode.add(jPanelForNode);
        jPanelAll.add(jPanelForTrackingServer, BorderLayout.CENTER);
        jPanelForNode.add(jPanelForNodeData, BorderLayout.CENTER);
        jPanelForNode.add(jPanelForNodeControls, BorderLayout.NORTH);
        jPanelForNodeControls.add(jLabelForNode);
        jPanelForNodeControls.add(jComboBoxForNode);
        jPanelForNodeControls.add(jButtonForNode);
        jPanelForTrackingServer.add(jPanelForTrackingControls, BorderLayout.NORTH);
        jPanelForTrackingControls.add(jLabelForTracking);
        jPanelForTrackingControls.add(jButtonForTracking);
        jPanelForTrackingControls.add(jButtonForTrackingDropAll);
        jPanelForTrackingServer.add(jPanelForTrackingData, BorderLayout.CENTER);
        jPanelForNodeData.add(jScrollPaneForNodeData, BorderLayout.CENTER);
        jScrollPaneForNodeData.getViewport().add(jTextAreaForNodeData);
        jPanelForEventGen1.add(jLabelForEventGen1, null);
        jPanelForTrackingData.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jTextAreaForTrackingData);
        graphComponent.setImage("graph.png");
        jPanelForGraphic.add(graphComponent, java.awt.BorderLayout.CENTER);
    }

    /**
     * Erzeuge ein Reader-Event fuer den ausgewaehlten RFID-Reader und RFID-Transponder.
     */
    public void jButtonForEventGen5_actionPerformed(ActionEvent e) {
        // Both combo boxes need a selection of the right type; getSelectedItem returns null when a
        // box has nothing selected.
        RFIDReader reader = (RFIDReader) jComboBoxForEventGen2.getSelectedItem();
        TagID tag = (TagID) jComboBoxForEventGen4.getSelectedItem();
        // Runs on the event thread. The reader stamps the current time, builds a ReaderEventMsg
        // addressed to its first adjacent node and hands it to the middleware, which delivers it
        // synchronously. If the reader has no middleware yet, it only prints a notice.
        reader.processReadingEvent(tag);
    }

    /**
     * "Refresh"-Button druecken: Zeige, welche RFIDTags dieser Node (Tracker-Server) kennt.
     */
    public void jButtonForNode_actionPerformed(ActionEvent e) {
        TrackerNode node = (TrackerNode) jComboBoxForNode.getSelectedItem();
        // The node's answer replaces the whole text area, so the hint text disappears after the
        // first refresh.
        String knownIDs = node.getKnownIDs();
        jTextAreaForNodeData.setText(knownIDs);
    }

    /**
     * "Drop All"-Button druecken: Loesche alle Eintraege des TrackingServers.
     */
    public void jButtonForTrackingDropAll_actionPerformed(ActionEvent e) {
        // The text area is not updated here, so it keeps showing the deleted rows until the
        // tracking Refresh button is pressed.
        app.db.dropAll();
    }

    /**
     * "Refresh"-Button druecken: Zeige den Inhalt der Tabelle "rfid_location" des TrackingServers.
     */
    public void jButtonForTracking_actionPerformed(ActionEvent e) {
        // A fixed header naming the columns of the rfid_location table goes in front of the table
        // text from the database, and the combined text replaces the area's content.
        String dbData = "(rfid_location_id, tag_id, date_time, date_time_millisecs, node_1, node_2, node_sharpened, left_by_slide)\n";
        dbData += app.db.toStringTableX("rfid_location");
        jTextAreaForTrackingData.setText(dbData);
    }
}

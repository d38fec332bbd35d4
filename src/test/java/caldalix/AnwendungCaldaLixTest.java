/*
 * Starts the whole application on the Swing event thread and drives it only through the frame's
 * combo boxes and buttons. It then checks the results in two places: the rfid_location table, read
 * back as text through the database, and the known-tag maps of the tracker nodes. Reader events
 * are handled asynchronously, so every check after a click polls with waitFor. Each test gets a
 * fresh application and empties the table first, so row indices count only the events sent by that
 * test.
 */
package caldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Die Jobs des Programms, so wie main es zusammensetzt: Fenster, Knoten, Reader, Server und DB.
 * Braucht ein Display (Xvfb) und die Datenbank aus rfid.sql.
 */
public class AnwendungCaldaLixTest {

    @Test
    public void startShowsFrameWithFilledBoxesAndGraph() throws Exception {
        // The application is constructed inside invokeAndWait, so the frame and its boxes are
        // fully built before any assertion reads them.
        AnwendungCaldaLix app = start();
        FrameCaldaLix f = app.frame;
        assertTrue(f.isVisible());
        assertEquals("RFID-Tracker", f.getTitle());
        // Nodes sit at index i with ID i+1 and readers with ID 101+i; generate and knows depend on
        // exactly this mapping.
        assertEquals(14, f.jComboBoxForNode.getItemCount());
        for (int i = 0; i < 14; i++) {
            assertEquals(i + 1, ((TrackerNode) f.jComboBoxForNode.getItemAt(i)).getID());
            assertEquals(101 + i, ((RFIDReader) f.jComboBoxForEventGen2.getItemAt(i)).getID());
        }
        assertEquals(14, f.jComboBoxForEventGen2.getItemCount());
        assertEquals(5, f.jComboBoxForEventGen4.getItemCount());

        // Das Platzhalterbild ist weiss; ohne Bild bliebe die Flaeche durchsichtig.
        BufferedImage shot = new BufferedImage(f.graphComponent.getWidth(), f.graphComponent.getHeight(), BufferedImage.TYPE_INT_ARGB);
        // Painting must run on the event thread; the centre pixel is read because the image is
        // stretched over the whole component, and 0xFFFFFFFF means fully opaque white.
        SwingUtilities.invokeAndWait(() -> f.graphComponent.paint(shot.getGraphics()));
        assertEquals(0xFFFFFFFF, shot.getRGB(shot.getWidth() / 2, shot.getHeight() / 2));
    }

    @Test
    public void readerEventsAreStoredSharpenedAndSlid() throws Exception {
        AnwendungCaldaLix app = startWithOneStoredEvent(0, 101);
        TagID tag = (TagID) app.frame.jComboBoxForEventGen4.getSelectedItem();
        // Reader 101 produces a row for nodes 1 and 4, with node_sharpened and left_by_slide still
        // printed as null.
        assertRow(rows(app).get(0), "1", "4", "null", "null");

        // Beide Knoten kennen den Tag schon: kein neuer Datensatz.
        generate(app.frame, 101);
        // A fixed sleep is used here because waitFor can only wait for a change, not prove that no
        // row appears.
        Thread.sleep(500);
        assertEquals(1, rows(app).size());

        // Reader 102 adds a row for nodes 1 and 2 and sets node_sharpened of the first row to 1;
        // node 4 then drops the tag.
        generate(app.frame, 102);
        waitFor(() -> rows(app).size() == 2);
        assertRow(rows(app).get(0), "1", "4", "1", "null");
        assertRow(rows(app).get(1), "1", "2", "null", "null");
        waitFor(() -> !knows(app.frame, 4, tag));
        assertTrue(knows(app.frame, 1, tag) && knows(app.frame, 2, tag));

        // Knoten 10 und 11 kennen den Tag nicht: Slide.
        generate(app.frame, 110);
        waitFor(() -> rows(app).size() == 3);
        assertRow(rows(app).get(1), "1", "2", "null", "1");
        assertRow(rows(app).get(2), "10", "11", "null", "null");
        waitFor(() -> !knows(app.frame, 1, tag) && !knows(app.frame, 2, tag));
        assertTrue(knows(app.frame, 10, tag) && knows(app.frame, 11, tag));
    }

    @Test
    public void nodeRefreshListsKnownTagsWithTimes() throws Exception {
        FrameCaldaLix f = startWithOneStoredEvent(1, 101).frame;
        TagID tag = (TagID) f.jComboBoxForEventGen4.getSelectedItem();
        // Index 3 is node 4, which saw the tag through reader 101; \Q...\E makes the tag's
        // toString match literally in the pattern.
        SwingUtilities.invokeAndWait(() -> { f.jComboBoxForNode.setSelectedIndex(3); f.jButtonForNode.doClick(); });
        assertTrue(f.jTextAreaForNodeData.getText(),
                f.jTextAreaForNodeData.getText().matches("\\Q" + tag + "\\E   Time: \\d+\\.\\d+\\.\\d+ \\d+:\\d+:\\d+\\.\\d+\n"));
        // Index 2 is node 3, which never saw the tag, so its listing is empty.
        SwingUtilities.invokeAndWait(() -> { f.jComboBoxForNode.setSelectedIndex(2); f.jButtonForNode.doClick(); });
        assertEquals("", f.jTextAreaForNodeData.getText());
    }

    @Test
    public void trackingRefreshShowsHeaderAndOneLineARow() throws Exception {
        FrameCaldaLix f = startWithOneStoredEvent(2, 109).frame;
        TagID tag = (TagID) f.jComboBoxForEventGen4.getSelectedItem();
        SwingUtilities.invokeAndWait(() -> f.jButtonForTracking.doClick());
        String[] lines = f.jTextAreaForTrackingData.getText().split("\n");
        // The text holds one header line plus exactly one line per row; reader 109 produced nodes
        // 3 and 10, and each field is followed by a space, hence the trailing space in the
        // pattern.
        assertEquals(2, lines.length);
        assertEquals("(rfid_location_id, tag_id, date_time, date_time_millisecs, node_1, node_2, node_sharpened, left_by_slide)", lines[0]);
        assertTrue(lines[1], lines[1].matches("\\d+ " + tag.getVarchar() + " \\S+ \\S+ \\d+ 3 10 null null "));
    }

    @Test
    public void dropAllEmptiesTheTable() throws Exception {
        AnwendungCaldaLix app = startWithOneStoredEvent(3, 114);
        SwingUtilities.invokeAndWait(() -> app.frame.jButtonForTrackingDropAll.doClick());
        assertEquals("", app.db.toStringTableX("rfid_location"));

        // Knoten 14 kennt den Tag noch, der Server hat keinen Datensatz mehr: neu speichern.
        generate(app.frame, 113);
        waitFor(() -> rows(app).size() == 1);
        assertRow(rows(app).get(0), "13", "14", "null", "null");
    }

    static AnwendungCaldaLix start() throws Exception {
        // A one-element array holds the result because the lambda cannot assign a local variable.
        AnwendungCaldaLix[] app = new AnwendungCaldaLix[1];
        SwingUtilities.invokeAndWait(() -> app[0] = new AnwendungCaldaLix());
        return app[0];
    }

    /** Startet das Programm mit leerer Tabelle und wartet, bis ein Reader-Event gespeichert ist. */
    private static AnwendungCaldaLix startWithOneStoredEvent(int tagIndex, int readerID) throws Exception {
        AnwendungCaldaLix app = start();
        // The table is emptied before the event, so the single awaited row is the one this event
        // produced.
        app.db.dropAll();
        selectTag(app.frame, tagIndex);
        generate(app.frame, readerID);
        waitFor(() -> rows(app).size() == 1);
        return app;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about 10 s; the assert evaluates the condition once
        // more after the loop.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue("nicht innerhalb von 10 s erreicht", condition.getAsBoolean());
    }

    private static void selectTag(FrameCaldaLix f, int index) throws Exception {
        SwingUtilities.invokeAndWait(() -> f.jComboBoxForEventGen4.setSelectedIndex(index));
    }

    private static void generate(FrameCaldaLix f, int readerID) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // For example, reader 110 selects index 9.
            f.jComboBoxForEventGen2.setSelectedIndex(readerID - 101);
            f.jButtonForEventGen5.doClick();
        });
    }

    private static boolean knows(FrameCaldaLix f, int nodeID, TagID tag) {
        // Reads the node's map directly; node n sits at combo index n-1.
        return ((TrackerNode) f.jComboBoxForNode.getItemAt(nodeID - 1)).tableOfTempKnownTagId.containsKey(tag);
    }

    /** Zeilen von rfid_location: id, tag, Datum, Zeit, ms, node_1, node_2, node_sharpened, left_by_slide. */
    private static List<String[]> rows(AnwendungCaldaLix app) {
        List<String[]> rows = new ArrayList<>();
        // An empty table gives "", whose split yields one empty line; skipping it gives zero rows.
        // Columns are split on single spaces, and null columns appear as the text "null".
        for (String line : app.db.toStringTableX("rfid_location").split("\n")) {
            if (!line.isEmpty()) {
                rows.add(line.split(" "));
            }
        }
        return rows;
    }

    private static void assertRow(String[] row, String node1, String node2, String sharpened, String leftBySlide) {
        // Indices 5 to 8 are node_1, node_2, node_sharpened and left_by_slide in the rows()
        // layout.
        assertEquals(node1, row[5]);
        assertEquals(node2, row[6]);
        assertEquals(sharpened, row[7]);
        assertEquals(leftBySlide, row[8]);
    }
}

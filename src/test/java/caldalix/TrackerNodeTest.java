package caldalix;

import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;

import org.junit.Test;

public class TrackerNodeTest {

    @Test
    public void olderDeleteKeepsNewerSightingAndDeleteOfSameTimeRemovesIt() throws Exception {
        // Ohne Middleware werden die Weiterleitungen nur geloggt.
        TrackerNode node = new TrackerNode(20);
        TagID tag = new TagID((byte) 78, (byte) 79, (byte) 68, (byte) 69, (byte) 48, (byte) 48, (byte) 48, (byte) 49);
        TagID marker = new TagID((byte) 78, (byte) 79, (byte) 68, (byte) 69, (byte) 48, (byte) 48, (byte) 48, (byte) 50);
        GregorianCalendar older = new GregorianCalendar(2020, 0, 1, 12, 0, 0);
        GregorianCalendar newer = new GregorianCalendar(2020, 0, 1, 12, 0, 1);

        node.sendMsgToThisTrackerMiddlewareClient(new ReaderEventMsg(101, 20, tag, newer, 20, 21));
        node.sendMsgToThisTrackerMiddlewareClient(new DeleteIdFromTempNodeMemoryMsg(0, 20, tag, older, 1, 2));
        node.sendMsgToThisTrackerMiddlewareClient(new ReaderEventMsg(101, 20, marker, newer, 20, 21));
        AnwendungCaldaLixTest.waitFor(() -> node.tableOfTempKnownTagId.containsKey(marker));
        assertTrue(node.tableOfTempKnownTagId.containsKey(tag));

        node.sendMsgToThisTrackerMiddlewareClient(new DeleteIdFromTempNodeMemoryMsg(0, 20, tag, (GregorianCalendar) newer.clone(), 1, 2));
        AnwendungCaldaLixTest.waitFor(() -> !node.tableOfTempKnownTagId.containsKey(tag));
    }
}

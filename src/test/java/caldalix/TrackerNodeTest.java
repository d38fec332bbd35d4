/*
 * Drives a TrackerNode that has no middleware by sending messages straight to it, then inspects
 * its known-tag map. The first test shows that a delete message removes a tag only when its time
 * is not older than the stored sighting. The second test checks that listing the known IDs still
 * works while another reader event adds a tag at the same moment.
 */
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
        // The marker is queued after the delete; once the marker appears, the test treats the
        // delete as processed and checks that the older delete kept the tag.
        node.sendMsgToThisTrackerMiddlewareClient(new ReaderEventMsg(101, 20, marker, newer, 20, 21));
        AnwendungCaldaLixTest.waitFor(() -> node.tableOfTempKnownTagId.containsKey(marker));
        assertTrue(node.tableOfTempKnownTagId.containsKey(tag));

        // A clone carries the same time in a distinct object, so the removal depends on time
        // equality, not on identity.
        node.sendMsgToThisTrackerMiddlewareClient(new DeleteIdFromTempNodeMemoryMsg(0, 20, tag, (GregorianCalendar) newer.clone(), 1, 2));
        AnwendungCaldaLixTest.waitFor(() -> !node.tableOfTempKnownTagId.containsKey(tag));
    }

    @Test
    public void knownIDsAreListedWhileTheNodeAddsATag() throws Exception {
        TrackerNode node = new TrackerNode(22);
        GregorianCalendar time = new GregorianCalendar(2020, 0, 1, 12, 0, 0);
        TagID added = new TagID((byte) 78, (byte) 79, (byte) 68, (byte) 69, (byte) 48, (byte) 48, (byte) 48, (byte) 51);
        Thread lister = Thread.currentThread();
        boolean[] armed = {false};
        TagID[] tags = new TagID[2];
        for (int i = 0; i < 2; i++) {
            // Sobald getKnownIDs den ersten Tag ausgibt, kommt ein Reader-Event fuer einen neuen Tag an.
            tags[i] = new TagID((byte) 78, (byte) 79, (byte) 68, (byte) 69, (byte) 48, (byte) 48, (byte) 49, (byte) (48 + i)) {
                public String toString() {
                    if (Thread.currentThread() == lister && armed[0]) {
                        armed[0] = false;
                        node.sendMsgToThisTrackerMiddlewareClient(new ReaderEventMsg(101, 22, added, time, 22, 23));
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                        }
                    }
                    return super.toString();
                }
            };
            node.sendMsgToThisTrackerMiddlewareClient(new ReaderEventMsg(101, 22, tags[i], time, 22, 23));
        }
        // Arming waits until both tags are stored, so the setup calls to toString do not trigger
        // it.
        AnwendungCaldaLixTest.waitFor(() -> node.tableOfTempKnownTagId.size() == 2);

        armed[0] = true;
        String known = node.getKnownIDs();
        assertTrue(known, known.contains(tags[0].toString()) && known.contains(tags[1].toString()));
        // The added tag must still arrive, so the listing did not block or lose the concurrent
        // event.
        AnwendungCaldaLixTest.waitFor(() -> node.tableOfTempKnownTagId.containsKey(added));
    }
}

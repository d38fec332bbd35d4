/*
 * Checks two middleware rules. When two clients register under the same ID 7, the first one stays
 * registered and the second never receives a middleware reference. A message addressed to ID 8,
 * which no client registered, never reaches the node. The lost tag is checked only after the
 * delivered message has arrived, because delivery is asynchronous.
 */
package caldalix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.GregorianCalendar;

import org.junit.Test;

public class TrackerMiddlewareTest {

    @Test
    public void firstClientKeepsItsIdAndUnknownDestinationsAreDropped() throws Exception {
        TrackerMiddleware tm = new TrackerMiddleware();
        TrackerNode node = new TrackerNode(7);
        RFIDReader sameID = new RFIDReader(7, 1, 2);
        tm.registerTrackerMiddlewareClientToMiddleware(node);
        tm.registerTrackerMiddlewareClientToMiddleware(sameID);
        assertSame(node, tm.tableOfRegisteredClients.get(new Integer(7)));
        assertNull(sameID.tm);

        TagID lost = new TagID((byte) 76, (byte) 79, (byte) 83, (byte) 84, (byte) 48, (byte) 48, (byte) 48, (byte) 49);
        TagID delivered = new TagID((byte) 68, (byte) 69, (byte) 76, (byte) 73, (byte) 86, (byte) 48, (byte) 48, (byte) 49);
        tm.sendMsgToTrackerMiddlewareClient(new ReaderEventMsg(101, 8, lost, new GregorianCalendar(), 8, 9));
        tm.sendMsgToTrackerMiddlewareClient(new ReaderEventMsg(101, 7, delivered, new GregorianCalendar(), 7, 9));
        AnwendungCaldaLixTest.waitFor(() -> node.tableOfTempKnownTagId.containsKey(delivered));
        assertFalse(node.tableOfTempKnownTagId.containsKey(lost));
    }
}

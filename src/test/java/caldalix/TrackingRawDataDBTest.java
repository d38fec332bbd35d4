/*
 * Works against the real database. It clears the rfid_location table, stores three datasets for
 * one tag, and checks that getLastBlurredLocation returns the latest one. Asking for a tag with no
 * datasets, or printing a table that does not exist, gives null and "".
 */
package caldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * Braucht die Datenbank aus rfid.sql.
 */
public class TrackingRawDataDBTest {

    private final TrackingRawDataDB db = new TrackingRawDataDB();
    private final TagID tag = new TagID((byte) 68, (byte) 66, (byte) 84, (byte) 69, (byte) 83, (byte) 84, (byte) 48, (byte) 49);

    @Test
    public void lastBlurredLocationIsLatestByTimeThenMillisecs() {
        db.dropAll();
        store(1, 900, 1, 2);
        // The latest is second 2 at 500 ms. It beats second 2 at 100 ms on milliseconds and second
        // 1 at 900 ms on seconds, so the 900 ms value must not win on its own.
        GregorianCalendar latest = store(2, 500, 5, 6);
        store(2, 100, 3, 4);

        TrackingRawDataDBdataset last = db.getLastBlurredLocation(tag);
        assertEquals(new Integer(5), last.getNode1());
        assertEquals(new Integer(6), last.getNode2());
        assertEquals(latest.getTimeInMillis(), last.getTime().getTimeInMillis());
        assertEquals(tag.getVarchar(), last.getTagID().getVarchar());

        TagID unknown = new TagID((byte) 85, (byte) 78, (byte) 75, (byte) 78, (byte) 79, (byte) 87, (byte) 78, (byte) 49);
        assertNull(db.getLastBlurredLocation(unknown));
    }

    @Test
    public void tableStringOfMissingTableIsEmpty() {
        assertEquals("", db.toStringTableX("no_such_table"));
    }

    private GregorianCalendar store(int second, int millisecs, int node1, int node2) {
        // Only the second and the millisecond vary between stored datasets, so the ordering
        // depends on those two fields alone.
        GregorianCalendar time = new GregorianCalendar(2020, 0, 1, 12, 0, second);
        time.set(GregorianCalendar.MILLISECOND, millisecs);
        db.setBlurredLocation(new TrackingRawDataDBdataset(tag, time, new Integer(node1), new Integer(node2), null, null));
        return time;
    }
}

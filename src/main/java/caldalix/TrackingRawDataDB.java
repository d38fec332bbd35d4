/*
 * Stores and reads tag sightings in the rfid_location table of a MySQL database through plain
 * JDBC. The constructor loads the driver once, and each public method then opens its own
 * connection from URL, USER and PASS and closes it in its finally block, so no connection is
 * shared between calls. An SQLException is printed and swallowed, and the method falls back to
 * false, null or an empty string. A sighting's time is split on write into a second-precision
 * date_time column plus a date_time_millisecs column and is rebuilt from both on read.
 */
package caldalix;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;

public class TrackingRawDataDB {

	public static final String DRIVER = "com.mysql.jdbc.Driver";
	public static final String PROTOCOL = "jdbc:mysql://localhost:3306/";
	public static final String DATABASE = "rfid";
	public static final String URL = PROTOCOL + DATABASE;
	public static final String USER = "root";
	public static final String PASS = "<DB_PASSWORD>";
	
	public TrackingRawDataDB() {
		init();
	}
	
	/**
	 * If the driver class cannot be loaded, only an error is printed; later calls will then fail
	 * inside DriverManager.getConnection and take their SQLException path.
	 */
	private void init() {
		try {
			Class.forName(DRIVER);
		} catch (ClassNotFoundException e) {
			System.err.println(" TrackingRawDataDB: Keine Treiber-Klasse für MySQL gefunden!");
			return;
		}
		

		// Lists every driver that DriverManager currently has registered, as a startup check.
		Enumeration enumDrivers = DriverManager.getDrivers();
		while (enumDrivers.hasMoreElements()) {
			System.out.println(" TrackingRawDataDB: Bekannter JDBC-Treiber: "
					+ enumDrivers.nextElement().getClass().getName());
		}

	}

	/**
	 * Returns true as soon as at least one row exists for the tag's varchar form; the rows
	 * themselves are not read.
	 */
	public boolean hasTagIdInTrackingRawDataDB(TagID tagID) {
		Connection con = null;

		try {
			con = DriverManager.getConnection(URL, USER, PASS);

			PreparedStatement stmt = con
					.prepareStatement("SELECT * FROM rfid_location WHERE tag_id = ?");
			stmt.setObject(1, tagID.getVarchar());
			ResultSet rs = stmt.executeQuery();

			boolean returnValue = false;
			if (rs.next()) {		  

				returnValue = true;
			}

			rs.close();
			stmt.close();
			return returnValue;
		} catch (SQLException e) {
			System.out.println(" TrackingRawDataDB: SQL-Anfrage-Problem");
			e.printStackTrace();
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e2) {
					e2.printStackTrace();
				}
			}
		}
		return false;
	}
	
	/**
	 * The query first narrows to the tag's rows with the newest date_time, then keeps those with
	 * the largest date_time_millisecs among them, because one second can hold several sightings.
	 * Only the first result row is used, so ties on both columns yield an arbitrary one of them.
	 * Returns null when the tag has no rows or the query fails.
	 */
	public TrackingRawDataDBdataset getLastBlurredLocation(TagID tagID) {
		Connection con = null;

		try {
			con = DriverManager.getConnection(URL, USER, PASS);

			//Letzter Datensatz zu dieser TagId: neueste date_time und darin die groessten date_time_millisecs
			String query = 
			 "SELECT * FROM rfid_location WHERE " + 
			 " tag_id = ? " +
			 " AND " +
			 " date_time IN " +
			 "( SELECT max(date_time) FROM rfid_location WHERE tag_id = ? ) " +
			 " AND " +
			 " date_time_millisecs IN " +
			 "( SELECT max(date_time_millisecs) FROM rfid_location WHERE rfid_location_id IN " +
			 "                                ( SELECT rfid_location_id FROM rfid_location WHERE tag_id = ?" +
			 " AND date_time IN " +
			 "                                  ( SELECT max(date_time) FROM rfid_location WHERE tag_id = ?)" +
			 " )  )";

			PreparedStatement stmt = con.prepareStatement(query);
			// All four placeholders take the same tag value: the outer filter and the three nested
			// subqueries each restrict to this tag.
			stmt.setObject(1, tagID.getVarchar());
			stmt.setObject(2, tagID.getVarchar());
			stmt.setObject(3, tagID.getVarchar());
			stmt.setObject(4, tagID.getVarchar());
			ResultSet rs = stmt.executeQuery();
			
			TrackingRawDataDBdataset returnValue = null;
			if (rs.next()) {		  
				Integer surrogatePK = new Integer(rs.getInt("rfid_location_id"));
				
				// The stored tag_id is read back as raw bytes, and its first eight bytes rebuild
				// the TagID.
				byte[] tagIdByteArray = rs.getBytes("tag_id");
				TagID tagId = new TagID(
						tagIdByteArray[0], tagIdByteArray[1], tagIdByteArray[2], tagIdByteArray[3],
						tagIdByteArray[4], tagIdByteArray[5], tagIdByteArray[6], tagIdByteArray[7] );
				
				// The calendar argument makes the driver read date_time in the default time zone,
				// the same zone whose fields setBlurredLocation wrote.
				Timestamp ts = rs.getTimestamp("date_time", new GregorianCalendar());
				
				int sqlMillis = rs.getInt("date_time_millisecs");
				// The timestamp carries whole seconds only, so the separate millisecond column is
				// added back; a row stored at second 5 with date_time_millisecs 250 yields a time
				// 250 ms past that second.
				long timeInMillis = ts.getTime() + sqlMillis;
				Date timeAsDate = new Date(timeInMillis);
				GregorianCalendar time = new GregorianCalendar();
				time.setTime(timeAsDate);

				Integer node1 = new Integer(rs.getInt("node_1"));
				Integer node2 = new Integer(rs.getInt("node_2"));
				Integer sharpenedNode = new Integer(rs.getInt("node_sharpened"));
				Boolean leftBySlide = new Boolean(rs.getBoolean("left_by_slide"));
				
				returnValue = new TrackingRawDataDBdataset(surrogatePK, tagId, time, node1, node2, sharpenedNode, leftBySlide);
			}
			else {
				returnValue = null;	
			}

			rs.close();
			stmt.close();
			return returnValue;
		} catch (SQLException e) {
			System.out.println(" TrackingRawDataDB: SQL-Anfrage-Problem");
			e.printStackTrace();
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e2) {
					e2.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Inserts one new row and never updates an existing one, so repeated calls for a tag build up
	 * its history, which getLastBlurredLocation then reads from the newest end.
	 */
	public void setBlurredLocation(TrackingRawDataDBdataset dataset) {
		Connection con = null;
		try {
			con = DriverManager.getConnection(URL, USER, PASS);

			// The string is built without zero padding: month index 2 becomes "3" because
			// GregorianCalendar.MONTH starts at zero, and minute 5 becomes "5", while millisecond
			// 42 goes separately into date_time_millisecs.
			GregorianCalendar time = dataset.getTime();
			
			// write time into string (format = yyyy-m-d h:m:s)
			String date_time = time.get(GregorianCalendar.YEAR) 
					+"-"+ (time.get(GregorianCalendar.MONTH)+1) 
					+"-"+ time.get(GregorianCalendar.DAY_OF_MONTH) 
					+" "+ time.get(GregorianCalendar.HOUR_OF_DAY) 
					+":"+ time.get(GregorianCalendar.MINUTE) 
					+":"+ time.get(GregorianCalendar.SECOND);
			int date_time_millisecs = time.get(GregorianCalendar.MILLISECOND);
			
			//Millisekunden werden in einem eigenen Feld gespeichert
			
			// create query string
			String updateString = 
				"INSERT INTO rfid_location " +
				"(tag_id, date_time, date_time_millisecs, node_1, node_2, node_sharpened, left_by_slide) " + 
				"VALUES " + 
				"(?, ?, ?, ?, ?, ?, ?)";
			PreparedStatement stmt = con.prepareStatement(updateString);
			stmt.setObject(1, dataset.getTagID().getVarchar());
			stmt.setString(2, date_time);
			stmt.setInt(3, date_time_millisecs);
			stmt.setObject(4, dataset.getNode1());
			stmt.setObject(5, dataset.getNode2());
			stmt.setObject(6, dataset.getSharpenedNode());
			stmt.setObject(7, dataset.getLeftBySlide());
			stmt.executeUpdate();
			stmt.close();
		} catch (SQLException e) {
			System.out.println(" TrackingRawDataDB: SQL-Anfrage-Problem");
			e.printStackTrace();
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	
	/**
	 * Changes only node_sharpened of the row with this surrogate key, typically one returned by
	 * getLastBlurredLocation; if no row matches, nothing changes and no error is reported.
	 */
	public void setSharpendNodeToExistingDataSet(Integer surrogatePK, Integer sharpenedNode) {
		
		Connection con = null;
		try {
			con = DriverManager.getConnection(URL, USER, PASS);

			// create query string
			String updateString = 
				"UPDATE rfid_location " +
				"SET node_sharpened = ? " +
				"WHERE rfid_location_id = ?";
			
			PreparedStatement stmt = con.prepareStatement(updateString);
			stmt.setObject(1, sharpenedNode);
			stmt.setObject(2, surrogatePK);
			stmt.executeUpdate();
			stmt.close();
		} catch (SQLException e) {
			System.out.println(" TrackingRawDataDB: SQL-Anfrage-Problem");
			e.printStackTrace();
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e2) {
					e2.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Same pattern as setSharpendNodeToExistingDataSet, but for the left_by_slide flag.
	 */
	public void setLeftBySlideToExistingDataSet(Integer surrogatePK, Boolean leftBySlide) {
		
		Connection con = null;
		try {
			con = DriverManager.getConnection(URL, USER, PASS);

			// create query string
			String updateString = 
				"UPDATE rfid_location " +
				"SET left_by_slide = ? " +
				"WHERE rfid_location_id = ?";
			
			PreparedStatement stmt = con.prepareStatement(updateString);
			stmt.setObject(1, leftBySlide);
			stmt.setObject(2, surrogatePK);
			stmt.executeUpdate();
			stmt.close();
		} catch (SQLException e) {
			System.out.println(" TrackingRawDataDB: SQL-Anfrage-Problem");
			e.printStackTrace();
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e2) {
					e2.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Returns every row of the named table, one line per row with column values separated by
	 * spaces; an SQL NULL appears as the text "null" through string concatenation. On any
	 * SQLException the partly built result is discarded and an empty string is returned.
	 */
	public String toStringTableX(String tableX) {
		Connection con = null;
		String returnValue = "";
		try {
			con = DriverManager.getConnection(URL, USER, PASS);
			Statement stmt = con.createStatement();
			// A table name cannot be bound as a statement parameter, so it is quoted as an
			// identifier before being concatenated into the query.
			ResultSet rs = stmt.executeQuery("SELECT * FROM " + quoteIdentifier(con, tableX));

			ResultSetMetaData metaData = rs.getMetaData();
			// Anzahl der abgefragten Spalten
			int i_max = metaData.getColumnCount();

			while (rs.next()) {
				for (int i = 1; i <= i_max; i++) {
					returnValue = returnValue + rs.getString(i) + " ";
				}
				returnValue = returnValue + "\n";
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			System.out.println(" TrackingRawDataDB: SQL-Anfrage-Problem");
			e.printStackTrace();
			returnValue = "";
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e2) {
					e2.printStackTrace();
				}
			}
		}
		return returnValue;
	}
	
	/**
	 * Uses the quote string that the driver reports; a blank one means identifier quoting is
	 * unsupported and the name is returned as given. Quote characters inside the name are doubled,
	 * so with a backtick quote the name a`b becomes `a``b`.
	 */
	private static String quoteIdentifier(Connection con, String name) throws SQLException {
		String q = con.getMetaData().getIdentifierQuoteString();
		if (q == null || q.trim().length() == 0) {
			return name;
		}
		return q + name.replace(q, q + q) + q;
	}
	
	/**
	 * Deletes all rows of rfid_location but keeps the table itself; failures are only printed, so
	 * the caller cannot tell whether anything was removed.
	 */
	protected void dropAll() {
		String tableX = "rfid_location";
		Connection con = null;
		try {
			con = DriverManager.getConnection(URL, USER, PASS);
			
			Statement stmt = con.createStatement();
			
			String updateString = "DELETE FROM " + tableX;
			stmt.executeUpdate(updateString);
			
			stmt.close();
		} catch (SQLException e) {
			System.out.println(" TrackingRawDataDB: SQL-Anfrage-Problem");
			e.printStackTrace();
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e2) {
					e2.printStackTrace();
				}
			}
		}		
	}
}

/*
 * Holds one tracking raw data row: a tag ID, a time, the pair of nodes where the tag was located,
 * and two fields filled in later, the sharpened node and whether the tag left by a slide. The
 * six-argument constructor builds rows that do not yet have a surrogate key.
 */
package caldalix;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TrackingRawDataDBdataset {
  Integer surrogatePK;
  TagID tagID;
  GregorianCalendar time;
  Integer node1;
  Integer node2;
  Integer sharpenedNode;
  Boolean leftBySlide;

  public TrackingRawDataDBdataset(Integer surrogatePK, TagID tagID, GregorianCalendar time, Integer node1, Integer node2, Integer sharpenedNode, Boolean leftBySlide) {
    this.surrogatePK = surrogatePK;
    this.tagID = tagID;
    this.time = time;
    this.node1 = node1;
    this.node2 = node2;
    this.sharpenedNode = sharpenedNode;
    this.leftBySlide = leftBySlide;
  }

  /**
   * Leaves surrogatePK null; TrackingServer uses this form for each new location row, passing null
   * for sharpenedNode and leftBySlide too.
   */
  public TrackingRawDataDBdataset(TagID tagID, GregorianCalendar time, Integer node1, Integer node2, Integer sharpenedNode, Boolean leftBySlide) {
    this.tagID = tagID;
    this.time = time;
    this.node1 = node1;
    this.node2 = node2;
    this.sharpenedNode = sharpenedNode;
    this.leftBySlide = leftBySlide;
  }

  public Integer getSurrogatePK() {
    return surrogatePK;
  }

  public TagID getTagID() {
    return tagID;
  }

  public GregorianCalendar getTime() {
    return time;
  }

  public Integer getNode1() {
    return node1;
  }

  public Integer getNode2() {
    return node2;
  }

  public Integer getSharpenedNode() {
    return sharpenedNode;
  }

  public Boolean getLeftBySlide() {
    return leftBySlide;
  }

  /**
   * Needs non-null tagID and time, since both are dereferenced. One is added to the month because
   * Calendar months count from zero, so index 2 prints as 3. Parts are not zero-padded, so a
   * minute of 5 prints as 5, not 05.
   */
  public String toString() {
    return " TrackingRawDataDBdataset - " + surrogatePK + " " + tagID.getVarchar() +
      " " + time.get(Calendar.YEAR) + "-" + (time.get(Calendar.MONTH) + 1) + "-" + time.get(Calendar.DAY_OF_MONTH) +
      " " + time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE) + ":" + time.get(Calendar.SECOND) +
      "." + time.get(Calendar.MILLISECOND) +
      " " + node1 + " " + node2 + " " + sharpenedNode + " " + leftBySlide;
  }
}

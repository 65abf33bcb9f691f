package org.dordenex.applications.COBrA.datamodels;

import java.util.Date;
import java.util.Vector;

public class GoHistory {

  /**
   * These values double as indices into getHistoryTypes. They must stay 0 to 4 and in the same
   * order as that list.
   */
  public static final int GO_TERM_CREATED = 0;

  public static final int GO_TERM_DELETED = 1;

  public static final int GO_TERM_SPLIT = 2;

  public static final int GO_TERM_MOVED = 3;

  public static final int GO_TERM_MERGED = 4;

  protected int historyType;

  protected boolean obsolet;

  protected Date date;

  protected String person;

  protected String rationale;

  protected GoTerm resource;

  /**
   * Creates a new GoHistory object without a resource.
   *
   * @param historyType an int.
   * @param date a Date.
   * @param person a String.
   * @param rationale a String.
   * @param obsolet a boolean.
   */
  public GoHistory(
    int historyType, Date date, String person, String rationale,
    boolean obsolet) {
    // Without a resource, getValueVector puts an empty string in the last column.
    this(historyType, date, person, rationale, obsolet, null);
  }

  /**
   * Creates a new GoHistory object.
   *
   * @param historyType an int.
   * @param date a Date.
   * @param person a String.
   * @param rationale a String.
   * @param obsolet a boolean.
   * @param resource a GoTerm.
   */
  public GoHistory(
    int historyType, Date date, String person, String rationale,
    boolean obsolet, GoTerm resource) {

    this.historyType = historyType;
    this.date = date;
    this.person = person;
    this.rationale = rationale;
    this.obsolet = obsolet;
    this.resource = resource;
  }

  public int getHistoryType() {
    return historyType;
  }

  public boolean isHistoryType(int historyType) {

    if (this.historyType == historyType)
      return true;

    return false;
  }

  public Date getDate() {
    return date;
  }

  public String getPerson() {
    return person;
  }

  public String getRationale() {
    return rationale;
  }

  public boolean isObsolet() {
    return obsolet;
  }

  public GoTerm getResource() {
    return resource;
  }

  public String toString() {
    return rationale;
  }

  /**
   * Returns the possible GO history types.
   *
   * @return a Vector object.
   */
  public static Vector getHistoryTypes() {

    Vector historyTypes = new Vector();
    historyTypes.add("TERM CREATED");
    historyTypes.add("TERM DELETED");
    historyTypes.add("TERM SPLIT");
    historyTypes.add("TERM MOVED");
    historyTypes.add("TERM MERGED");

    return historyTypes;
  }

  /**
   * Returns the history type.
   *
   * @return a String object.
   */
  public String getHistoryTypeString() {
    // A historyType outside 0 to 4 throws ArrayIndexOutOfBoundsException.
    return (String) getHistoryTypes().get(historyType);
  }

  public Vector getValueVector() {

    // Six columns: type name, person, date, YES/NO for obsolete, rationale, and resource id. date
    // must be non-null.
    Vector vector = new Vector(6);
    vector.add(getHistoryTypes().get(historyType));
    vector.add(person);
    vector.add(date.toString());

    if (obsolet)
      vector.add("YES");
    else
      vector.add("NO");

    vector.add(rationale);

    if (resource == null)
      vector.add("");
    else
      vector.add(resource.getCompleteId());

    return vector;
  }

  /**
   * resource is not compared. Entries that differ only in resource are equal, so GoHistoryVector
   * keeps just the first of them. person, date and rationale must be non-null here.
   */
  public boolean equals(Object object) {

    if (!(object instanceof GoHistory))
      return false;

    GoHistory rPart = (GoHistory) object;

    if (historyType != rPart.historyType)
      return false;

    if (!person.equals(rPart.person))
      return false;

    if (!date.equals(rPart.date))
      return false;

    if (!rationale.equals(rPart.rationale))
      return false;

    if (obsolet != rPart.obsolet)
      return false;

    return true;
  }
}

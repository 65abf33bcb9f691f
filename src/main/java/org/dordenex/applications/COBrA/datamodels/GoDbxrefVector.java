package org.dordenex.applications.COBrA.datamodels;

import java.util.Vector;

/**
 * Holds GoDbxref entries. Only addDbxref rejects duplicates; the inherited add methods do not.
 */
public class GoDbxrefVector extends Vector {

  /**
   * Creates a new GoDbxrefVector object.
   */
  public GoDbxrefVector() {
  }

  /**
   * Adds the dbxref unless an equal one is already contained.
   *
   * @param dbxref a GoDbxref.
   */
  public void addDbxref(GoDbxref dbxref) {

    for (int i = 0; i < super.size(); i++) {

      if (super.get(i).equals(dbxref))
        return;
    }

    super.add(dbxref);
  } // end addDbxref()

  /**
   * Returns null when the element is not a GoDbxref.
   */
  public GoDbxref getDbxref(int index) {
    Object object = super.get(index);

    if (object instanceof GoDbxref)
      return (GoDbxref) object;

    return null;
  } // end getDbxref()
}

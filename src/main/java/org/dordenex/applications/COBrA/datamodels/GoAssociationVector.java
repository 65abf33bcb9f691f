package org.dordenex.applications.COBrA.datamodels;

import java.util.Vector;

/**
 * Holds GoAssociation entries. Only addAssociation rejects duplicates; the inherited add methods
 * do not check.
 */
public class GoAssociationVector extends Vector {

  /**
   * Creates a new GoAssociationVector object.
   */
  public GoAssociationVector() {
  }

  /**
   * Adds the association unless an equal one is already contained.
   *
   * @param association a GoAssociation.
   */
  public void addAssociation(GoAssociation association) {

    for (int i = 0; i < super.size(); i++) {

      if (super.get(i).equals(association))
        return;
    }

    super.add(association);
  } // end addAssociation()

  /**
   * Returns null when the element is not a GoAssociation. An index out of range throws
   * ArrayIndexOutOfBoundsException.
   */
  public GoAssociation getAssociation(int index) {
    Object object = super.get(index);

    if (object instanceof GoAssociation)
      return (GoAssociation) object;

    return null;
  } // end getAssociation()
}

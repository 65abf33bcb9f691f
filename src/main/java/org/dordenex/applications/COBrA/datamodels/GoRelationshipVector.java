package org.dordenex.applications.COBrA.datamodels;

import java.util.Vector;

/**
 * Kept sorted by toString, ignoring case, as long as it is filled through addRelationship.
 */
public class GoRelationshipVector extends Vector {

  /**
   * Creates a new GoRelationshipVector object.
   */
  public GoRelationshipVector() {
  }

  /**
   * Appends unless an element with an equal relative is present. Does not keep any order.
   */
  public void addRelationship_old(GoRelationship relationship) {

    for (int i = 0; i < super.size(); i++) {

      if (super.get(i).equals(relationship))
        return;
    }

    super.add(relationship);
  }

  /**
   * Adds the relationship keeping the vector sorted by name; an exact
   * duplicate met on the way is removed again.
   *
   * @param relationship a GoRelationship.
   */
  public void addRelationship(GoRelationship relationship) {

    // One insertion-sort step: append, then move the new entry toward the front while its
    // predecessor sorts after it. For example, [b, d] plus c becomes [b, d, c], then [b, c, d],
    // and stops because b is not after c.
    addElement(relationship);

    for (int i = size() - 2; i >= 0; i--) {

      // Check for exact duplicates
      if (i + 1 < size())
        if (((GoRelationship) elementAt(i + 1)).strictEquals(
              ((GoRelationship) elementAt(i)))) {

          // The removed element is the new one, so the order already in place stays sorted.
          removeElementAt(i + 1);
          return;
        }

      if (i + 1 < size()) {

        // Names equal ignoring case stop the move, so a new entry goes after existing ones with
        // the same name.
        if (((GoRelationship) elementAt(i + 1)).toString().compareToIgnoreCase(
              ((GoRelationship) elementAt(i)).toString()) < 0) {

          GoRelationship relationship1 = (GoRelationship) elementAt(i + 1);
          GoRelationship relationship2 = (GoRelationship) elementAt(i);

          setElementAt(relationship2, i + 1);
          setElementAt(relationship1, i);

        } else
          break;
      }
    }
  } // end addRelationship()

  public GoRelationship getRelationship(int index) {
    Object object = super.get(index);

    if (object instanceof GoRelationship)
      return (GoRelationship) object;

    return null;
  } // end getRelationship()

  /**
   * Uses GoRelationship.equals, so this removes the first entry with an equal relative whatever
   * its type.
   */
  public boolean removeRelationship(GoRelationship relationship) {
    return super.remove(relationship);
  } // end removeRelationship()

  /**
   * Removes the first relationship pointing to the given relative.
   *
   * @param relative a GoTerm.
   *
   * @return true if a relationship was removed.
   */
  public boolean removeRelationshipForRelative(GoTerm relative) {

    for (int i = 0; i < size(); i++) {

      // Every element must be a GoRelationship, because getRelationship gives null otherwise.
      if (getRelationship(i).getRelative().equals(relative)) {

        remove(i);

        return true;
      }
    }

    return false;
  } // end removeRelationshipForRelative()

  /**
   * Returns the first relationship pointing to the given relative.
   *
   * @param relative a GoTerm.
   *
   * @return a GoRelationship or null if none is found.
   */
  public GoRelationship getRelationshipFor(GoTerm relative) {

    for (int i = 0; i < size(); i++) {

      if (getRelationship(i).getRelative().equals(relative)) {

        return getRelationship(i);
      }
    }

    return null;
  } // end getRelationshipFor()
}

package org.dordenex.applications.COBrA.datamodels;

import java.util.Vector;

/**
 * Holds GoHistory entries. Only addHistory rejects duplicates, and that check ignores the
 * resource.
 */
public class GoHistoryVector extends Vector {

  /**
   * Creates a new GoHistoryVector object.
   */
  public GoHistoryVector() {
  }

  /**
   * Adds the history entry unless an equal one is already contained.
   *
   * @param history a GoHistory.
   */
  public void addHistory(GoHistory history) {

    for (int i = 0; i < super.size(); i++) {

      if (super.get(i).equals(history))
        return;
    }

    super.add(history);
  } // end addHistory()

  /**
   * Returns null when the element is not a GoHistory.
   */
  public GoHistory getHistory(int index) {
    Object object = super.get(index);

    if (object instanceof GoHistory)
      return (GoHistory) object;

    return null;
  } // end getHistory()
}

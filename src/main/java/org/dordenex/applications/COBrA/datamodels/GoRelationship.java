package org.dordenex.applications.COBrA.datamodels;

import javax.swing.Icon;

/**
 * An edge to a relative term with a type. equals compares only the relative; strictEquals also
 * compares the type.
 */
public class GoRelationship {

  protected GoRelationshipType relationshipType;

  protected GoTerm relative;

  /**
   * Creates a new GoRelationship object.
   *
   * @param relative a GoTerm.
   * @param relationshipType a GoRelationshipType
   */
  public GoRelationship(
    GoTerm relative, GoRelationshipType relationshipType) {

    this.relative = relative;
    this.relationshipType = relationshipType;
  }

  public GoTerm getRelative() {
    return relative;
  }

  public void setRelative(GoTerm relative) {
    this.relative = relative;
  }

  public GoRelationshipType getRelationshipType() {
    return relationshipType;
  }

  public void setRelationshipType(GoRelationshipType relationshipType) {
    this.relationshipType = relationshipType;
  }

  /**
   * Takes over the relationship type of the matching parent relationship
   * of the relative.
   *
   * @param relationship a GoRelationship.
   *
   * @return true if a matching parent relationship was found.
   */
  public boolean setRelationshipTypeAsForParent(GoRelationship relationship) {

    // equals compares only relatives, so the argument selects the parent term. The type of the
    // first parent relationship to that term is taken over.
    for (int i = 0; i < relative.getParents().size(); i++) {

      if (relative.getParents().getRelationship(i).equals(relationship)) {

        relationshipType =
          relative.getParents().getRelationship(i).getRelationshipType();

        return true;
      }
    }

    return false;
  }

  /**
   * Returns the icon of the relationship type, the multiple parent icon if
   * the relative has more than one parent.
   *
   * @return an Icon or null if no relationship type is set.
   */
  public Icon getIcon() {

    if (relationshipType == null)
      return null;

    // A relative with more than one parent gets the multiple-parent icon.
    if (relative.getParents().size() > 1)
      return relationshipType.getMultipleParentIcon();

    return relationshipType.getIcon();
  }

  public String toString() {
    return relative.toString();
  }

  public Object clone() {

    // Both relative and type must be non-null.
    return new GoRelationship((GoTerm) getRelative().clone(),
      (GoRelationshipType) getRelationshipType().clone());
  }

  public boolean strictEquals(Object object) {

    if (!(object instanceof GoRelationship))
      return false;

    GoRelationship rPart = (GoRelationship) object;

    if (rPart.getRelative().equals(getRelative()) &&
      rPart.getRelationshipType().equals(getRelationshipType())
    )
      return true;

    return false;
  }

  /**
   * Compares only the relatives.
   *
   * @param object an Object.
   *
   * @return true if the object is a GoRelationship with an equal relative.
   */
  public boolean equals(Object object) {

    // Because the type is ignored, Vector lookups by this method, such as
    // GoRelationshipVector.removeRelationship, match the first edge to an equal term whatever its
    // type.
    if (!(object instanceof GoRelationship))
      return false;

    GoRelationship relationship = (GoRelationship) object;

    if (!(relationship.getRelative().equals(getRelative())))
      return false;

    return true;
  }
}

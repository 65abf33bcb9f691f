/*
 * Describes one kind of link between terms by a type name and two icons: one for a relative with a
 * single parent and one for a relative with several parents. The convenience constructors draw
 * both icons as text, the second with an " (M)" suffix. Identity rests on the type name alone.
 */
package org.dordenex.applications.COBrA.datamodels;

import java.awt.Color;

import javax.swing.Icon;

import org.dordenex.applications.COBrA.gui.util.TextIcon;

public class GoRelationshipType {

  public static final String IS_A = "subClassOf";

  public static final String PART_OF = "partOf       ";

  public static final String SUBEVENTOF = "subEventOf";

  public static final String LINEAGE = "lineage     ";

  public static final String STARTSTAGE = "startStage";

  public static final String ENDSTAGE = "endStage";

  protected Icon icon;

  protected Icon multiParentsIcon;

  protected String relationshipType;

  /**
   * Creates a new GoRelationshipType object.
   *
   * @param icon an Icon object.
   * @param multiParentsIcon an Icon objetc.
   * @param relationshipType a String.
   */
  public GoRelationshipType(
    Icon icon, Icon multiParentsIcon, String relationshipType) {

    this.icon = icon;
    this.multiParentsIcon = multiParentsIcon;
    this.relationshipType = relationshipType;
  }

  /**
   * Creates a new GoRelationshipType object.
   *
   * @param relationshipType a String.
   */
  public GoRelationshipType(String relationshipType) {
    // E.g. "subClassOf" yields the icons "subClassOf" and "subClassOf (M)".
    this(new TextIcon(relationshipType),
      new TextIcon(relationshipType + " (M)"), relationshipType);
  }

  /**
   * Creates a new GoRelationshipType object.
   *
   * @param relationshipType a String.
   * @param foreground a Color.
   * @param background a Color.
   */
  public GoRelationshipType(
    String relationshipType, Color foreground, Color background) {

    // Same icon pair as the one-argument constructor, drawn with the given colours.
    this(new TextIcon(relationshipType, foreground, background),
      new TextIcon(relationshipType + " (M)", foreground, background),
      relationshipType);
  }

  public Icon getIcon() {
    return icon;
  }

  public Icon getMultipleParentIcon() {
    return multiParentsIcon;
  }

  public void setIcon(Icon icon) {
    this.icon = icon;
  }

  public void setMultipleParentIcon(Icon multiParentsIcon) {
    this.multiParentsIcon = multiParentsIcon;
  }

  public String getRelationshipType() {
    return relationshipType;
  }

  public void setRelationshipType(String relationshipType) {
    this.relationshipType = relationshipType;
  }

  public String toString() {
    return relationshipType;
  }

  /**
   * The copy shares both icon objects but gets its own type string; the copy still equals the
   * original, since only the name is compared.
   */
  public Object clone() {

    return new GoRelationshipType(icon, multiParentsIcon,
      new String(relationshipType));
  }

  public boolean equals(Object object) {

    if (!(object instanceof GoRelationshipType))
      return false;

    // Icons are ignored, so two types with the same name but different icons are equal; a null
    // relationshipType on this object throws NullPointerException.
    if (!(((GoRelationshipType) object).relationshipType.equals(
            relationshipType)))
      return false;

    return true;
  }
}

/*
 * Value object for a cross reference into an external database, made of a database symbol, the
 * referenced entry and an optional type string. Equality compares all three strings.
 * getValueVector lists them in a fixed order, which GoAssociation.getValueVector splices into its
 * own rows.
 */
package org.dordenex.applications.COBrA.datamodels;

import java.util.Vector;

public class GoDbxref {

  protected String databaseSymbol;

  protected String dbCrossReference;

  protected String dbCrossReferenceType;

  /**
   * Creates a new GoDbxref object.
   *
   * @param databaseSymbol a String.
   * @param dbCrossReference a String.
   * @param dbCrossReferenceType a String.
   */
  public GoDbxref(
    String databaseSymbol, String dbCrossReference,
    String dbCrossReferenceType) {

    this.databaseSymbol = databaseSymbol;
    this.dbCrossReference = dbCrossReference;
    this.dbCrossReferenceType = dbCrossReferenceType;
  }

  /**
   * Creates a new GoDbxref object with an empty cross reference type.
   *
   * @param databaseSymbol a String.
   * @param dbCrossReference a String.
   */
  public GoDbxref(String databaseSymbol, String dbCrossReference) {
    // Using the empty string rather than null keeps equals from hitting a null type on this
    // object.
    this(databaseSymbol, dbCrossReference, "");
  }

  public void setDatabaseSymbol(String databaseSymbol) {
    this.databaseSymbol = databaseSymbol;
  }

  public void setDbCrossReference(String dbCrossReference) {
    this.dbCrossReference = dbCrossReference;
  }

  public void setDbCrossReferenceType(String dbCrossReferenceType) {
    this.dbCrossReferenceType = dbCrossReferenceType;
  }

  public String getDatabaseSymbol() {
    return databaseSymbol;
  }

  public String getDbCrossReference() {
    return dbCrossReference;
  }

  public String getDbCrossReferenceType() {
    return dbCrossReferenceType;
  }

  public boolean equals(Object object) {

    if (!(object instanceof GoDbxref))
      return false;

    GoDbxref rPart = (GoDbxref) object;

    // All three fields of this object must be non-null, or the comparison throws
    // NullPointerException; a null field on the other object just yields false.
    if (!dbCrossReference.equals(rPart.dbCrossReference))
      return false;

    if (!databaseSymbol.equals(rPart.databaseSymbol))
      return false;

    if (!dbCrossReferenceType.equals(rPart.dbCrossReferenceType))
      return false;

    return true;
  }

  public String toString() {
    // Shows only the referenced entry, so two dbxrefs from different databases may print alike.
    return dbCrossReference;
  }

  public Vector getValueVector() {

    Vector vector = new Vector(3);
    vector.add(databaseSymbol);
    vector.add(dbCrossReference);
    vector.add(dbCrossReferenceType);

    return vector;
  }
}

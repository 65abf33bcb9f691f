package org.dordenex.applications.COBrA.datamodels;

import java.util.Vector;

/**
 * Links a gene product, given by its name and dbxref, to an evidence dbxref and evidence code.
 * Equality compares all four fields.
 */
public class GoAssociation {

  protected GoDbxref evidence;

  protected String evidenceCode;

  protected String goGeneProductName;

  protected GoDbxref goGeneProductDbxref;

  /**
   * Creates a new GoAssociation object.
   *
   * @param evidence a GoDbxref.
   * @param evidenceCode a String.
   * @param goGeneProductName a String.
   * @param goGeneProductDbxref a GoDbxref.
   */
  public GoAssociation(
    GoDbxref evidence, String evidenceCode, String goGeneProductName,
    GoDbxref goGeneProductDbxref) {

    this.evidence = evidence;
    this.evidenceCode = evidenceCode;
    this.goGeneProductName = goGeneProductName;
    this.goGeneProductDbxref = goGeneProductDbxref;
  }

  public void setEvidence(GoDbxref evidence) {
    this.evidence = evidence;
  }

  public void setEvidenceCode(String evidenceCode) {
    this.evidenceCode = evidenceCode;
  }

  public void setGoGeneProductName(String goGeneProductName) {
    this.goGeneProductName = goGeneProductName;
  }

  public void setGoGeneProductDbxref(GoDbxref goGeneProductDbxref) {
    this.goGeneProductDbxref = goGeneProductDbxref;
  }

  public GoDbxref getEvidence() {
    return evidence;
  }

  public String getEvidenceCode() {
    return evidenceCode;
  }

  public String getGoGeneProductName() {
    return goGeneProductName;
  }

  public GoDbxref getGoGeneProductDbxref() {
    return goGeneProductDbxref;
  }

  /**
   * Returns the possible evidence codes.
   *
   * @return The evidence codes;
   */
  public static Vector getEvidenceCodes() {
    // A new Vector is built on each call, so callers may change it without affecting later calls.
    Vector evidenceCodes = new Vector();

    // Inferred from electronic annotation
    evidenceCodes.add("IEA");

    // Inferred from mutant phenotype
    evidenceCodes.add("IMP");

    // Inferred from genetic interaction
    evidenceCodes.add("IGI");

    // Inferred from physical interaction
    evidenceCodes.add("IPI");

    // Inferred from sequence similarity
    evidenceCodes.add("ISS");

    // Inferred from direct assay
    evidenceCodes.add("IDA");

    // Inferred from expression pattern
    evidenceCodes.add("IEP");

    // Traceable author statement
    evidenceCodes.add("TAS");

    // Non traceable author statement
    evidenceCodes.add("NAS");

    return evidenceCodes;
  }

  public String toString() {
    return goGeneProductName;
  }

  /**
   * Returns the product name, the product dbxref values, the evidence code
   * and the evidence dbxref values in this order.
   *
   * @return a Vector object.
   */
  public Vector getValueVector() {

    // Layout is the name, the product dbxref values, the code, then the evidence dbxref values.
    // With three values per GoDbxref that gives 1 + 3 + 1 + 3 = 8 entries, which matches the
    // initial capacity. Both dbxrefs must be non-null.
    Vector vector = new Vector(8);
    vector.add(goGeneProductName);

    for (int i = 0; i < goGeneProductDbxref.getValueVector().size(); i++)
      vector.add(goGeneProductDbxref.getValueVector().get(i));

    vector.add(evidenceCode);

    for (int i = 0; i < evidence.getValueVector().size(); i++)
      vector.add(evidence.getValueVector().get(i));

    return vector;
  }

  /**
   * Every field of this object must be non-null. A null field on the other side only makes the two
   * compare unequal.
   */
  public boolean equals(Object object) {

    if (!(object instanceof GoAssociation))
      return false;

    GoAssociation rPart = (GoAssociation) object;

    if (!evidence.equals(rPart.evidence))
      return false;

    if (!evidenceCode.equals(rPart.evidenceCode))
      return false;

    if (!goGeneProductDbxref.equals(rPart.goGeneProductDbxref))
      return false;

    if (!goGeneProductName.equals(rPart.goGeneProductName))
      return false;

    return true;
  }

  public int hashCode() {
    return 31 * evidenceCode.hashCode() + goGeneProductName.hashCode();
  }
}

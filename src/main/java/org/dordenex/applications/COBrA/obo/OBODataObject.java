package org.dordenex.applications.COBrA.obo;

/**
 * An abstract class representing operations that must be implemented by
 * the different components of OBO files.
 * Objects that extend this must be able to act as a String, as
 * displayable text, and as printable text (e.g. with escaped characters).
 */
public abstract class OBODataObject {
  public abstract String toDisplayform();
  public abstract String toPrintform();
  /**
   * Declared abstract so that each component must supply its own string form.
   */
  public abstract String toString();
}

/*
 * Holds one loaded ontology: its root term, a list of comment strings, a float version, a time
 * stamp and a term counter that callers raise one at a time. copy makes an existing instance take
 * over another's state by reference, so afterwards both share the same comment Vector and root
 * term.
 */
package org.dordenex.applications.COBrA.datamodels;

import java.util.Vector;

public class GoOntology {

  protected GoTerm rootTerm = null;

  protected Vector comments = new Vector();

  protected float goVersion;

  protected String timeStamp;

  protected int numberOfTerms = 0;

  public int getNumberOfTerms() {
    return numberOfTerms;
  }

  public Vector getComments() {
    return comments;
  }

  public GoTerm getRootTerm() {
    return rootTerm;
  }

  public String getTimeStamp() {
    return timeStamp;
  }

  public float getGoVersion() {
    return goVersion;
  }

  /**
   * Proposes the next version by adding 0.01, e.g. 1.5 gives about 1.51; float arithmetic may
   * leave a small rounding error.
   */
  public float getNewGoVersion() {
    return goVersion + 0.01F;
  }

  public void increseNumberOfTerms() {
    numberOfTerms++;
  }

  public void setComments(Vector comments) {
    this.comments = comments;
  }

  public void addComment(String comment) {
    comments.add(comment);
  }

  public void setRootTerm(GoTerm rootTerm) {
    this.rootTerm = rootTerm;
  }

  public void setTimeStamp(String timeStamp) {
    this.timeStamp = timeStamp;
  }

  public void setGoVersion(float goVersion) {
    this.goVersion = goVersion;
  }

  public String toString() {
    return rootTerm.toString();
  }

  /**
   * Takes over the fields of an existing GoOntology object.
   *
   * @param o a Object to copy.
   */
  public void copy(Object o) {

    if (o instanceof GoOntology) {

      GoOntology rPart = (GoOntology) o;
      this.comments = rPart.comments;
      this.goVersion = rPart.goVersion;
      this.numberOfTerms = rPart.numberOfTerms;
      this.rootTerm = rPart.rootTerm;
      this.timeStamp = rPart.timeStamp;
    }
  }
}

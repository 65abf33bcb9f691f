package org.dordenex.applications.COBrA.obo;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JProgressBar;

import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.io.GoReader;
import org.dordenex.applications.COBrA.io.Namespace;
import org.dordenex.applications.COBrA.messages.Message;
import org.dordenex.applications.COBrA.messages.MessageVector;

/**
 * Parses OBO files, using the routines in the obo package
 */
public class OBOFlatFileReader extends GoReader {

  /**
   * Contains the data from the file to be parsed
   */
  protected BufferedReader bufferedReader;

  /**
   * Contains the type of relationships being used
   */
  protected HashMap relationshipTypes;

  /**
   * Contains the relationship symbols used
   */
  protected String relationshipSymbols;

  /**
   * Set to <code>true</code> if the domain name has been read, <code>false</code> otherwise
   */
  protected boolean domainNameRead = false;

  /**
   * Setup the flat file reader
   *
   * @param f   the file to be parsed
   * @param pb  the progress bar to show results of the parsing
   * @param rth the hash table of relationship types
   */
  public OBOFlatFileReader(File f, JProgressBar pb, HashMap rth) throws FileNotFoundException, IOException {
    // The range 0 to 100 matches read(): 10 after loading, about ten steps for each of the two
    // line passes, about eighty for completeGoTerms, then a jump to the maximum.
    this(new FileReader(f), pb, rth);
    if (progressBar != null) {
      progressBar.setMinimum(0);
      progressBar.setMaximum(100);
    }
  }

  /**
   * Setup the flat file reader from a URL connection
   *
   * @param urlConnection given URL Connection object
   * @param pb            the progress bar to show results of the parsing
   * @param rth           the hash table of relationship types
   */
  public OBOFlatFileReader(URLConnection urlConnection, JProgressBar pb, HashMap rth) throws IOException {
    this(new InputStreamReader(urlConnection.getInputStream()), pb, rth);
    if (progressBar != null) {
      progressBar.setMinimum(0);
      progressBar.setMaximum(100);
    }
  }

  /**
   * Setup the flat file reader
   *
   * @param rdr the file reader
   * @param pb  the progress bar to show results of the parsing
   * @param rth the hash table of relationship types
   */
  private OBOFlatFileReader(InputStreamReader rdr, JProgressBar pb, HashMap rth) throws IOException {
    // A null rth gets a fresh map. Otherwise the caller's map is used directly, so the types
    // read() adds and removes show in the caller's map.
    progressBar = pb;
    messages = new MessageVector();
    if (rth == null) {
      relationshipTypes = new HashMap();
    } else {
      relationshipTypes = rth;
    }
    bufferedReader = new BufferedReader(rdr);
  }


  /**
   * Parse a loaded file
   */
  public GoOntology read() {

    // The GO ontology object

    GoOntology go = new GoOntology();

    // The input strings, paired ids and values and processed stanzas

    Vector v = new Vector();
    Vector v1 = new Vector();
    Vector oboStanzas;

    // Input string
    String line;

    // Pointer into the array

    int pointer = 0;

    try {

      // Read in the lines

      while ((line = bufferedReader.readLine()) != null) {
        // Empty lines are dropped here. Whitespace-only lines are dropped in the next pass.
        if (line.length() != 0) {
          String l = new String(line);
          v.addElement(l);
        }
      }

      // Update the progress bar

      if (progressBar != null) progressBar.setValue(progressBar.getValue() + 10);

      // Process the lines for concatenaded lines

      int up = v.size() / 10;
      // With fewer than 10 lines, up is 0, so the bar moves once, at i == 0, and currUp never
      // advances.
      int currUp = up;

      // Collects lines ending in a backslash until a line without one ends the entry.
      StringBuffer t = new StringBuffer();

      for (int i = 0; i < v.size(); i++) {

        // Update the progress bar

        if (progressBar != null) {
          if (i == currUp) {
            progressBar.setValue(progressBar.getValue() + 1);
            currUp += up;
          }
        }

        // Get the StringBuffer

        StringBuffer a = new StringBuffer((String) v.elementAt(i));

        // Remove flanking white space

        while (a.length() > 0 && Character.isWhitespace(a.charAt(0))) {
          a.deleteCharAt(0);
        }
        if (a.length() > 0) {
          while (Character.isWhitespace(a.charAt(a.length() - 1))) a.deleteCharAt(a.length() - 1);

          // Concatenate on a newline if the last character is a backslash

          if (a.lastIndexOf("\\") == (a.length() - 1)) {
            // The backslash is kept and a newline added. "def: a \" then "b" gives "def: a \" +
            // newline + "b".
            t.append(a.append("\n"));
          } else {
            v1.addElement(t.append(a).toString());
            t = new StringBuffer();
          }
        }
      }

      // Make sure we have the last entry

      if (t.length() != 0) v1.addElement(t.substring(0, t.length() - 1).toString());

      // Split the lines into paired ids and values

      up = v1.size() / 10;
      currUp = up;

      // Row 0 holds ids and row 1 holds values; the same index pairs them.
      String a[][] = new String[2][v1.size()];

      for (int i = 0; i < v1.size(); i++) {
        // Every entry in v1 is non-empty, which splitLine needs for charAt(0).
        String s[] = splitLine((String) v1.elementAt(i));
        a[0][i] = s[0];
        a[1][i] = s[1];

        // Update the progress bar

        if (progressBar != null) {
          if (i == currUp) {
            progressBar.setValue(progressBar.getValue() + 1);
            currUp += up;
          }
        }

      }

      // Build the OBO stanzas

      oboStanzas = new Vector();
      OBO.buildOBO(a, oboStanzas);

      // Return null if the OBO stanzas cannot be built

      if (oboStanzas.size() <= 0) {
        // No stanzas means no header, so there is nothing to build.
        return null;
      }

      // Copy in the 0th stanza as a header

      go.setOBOHeader((OBOHeader) oboStanzas.elementAt(0));
      // The header must be element 0. The remaining passes handle only OBOTerm and OBOTypedef
      // stanzas.
      oboStanzas.removeElementAt(0);

      HashMap goTerms = new HashMap();

      // Update the relationship types hash table

      updateRelationshipTypes(oboStanzas);

      // Create Term objects

      createGoTerms(oboStanzas, goTerms, go);

      // Complete the GoTerm objects

      completeGoTerms(oboStanzas, goTerms);

      // Generate the root of the ontology

      generateRoot(go);

      // Add a link to the root if needed

      setRootLink(go, goTerms);

    } catch (IOException e) {
      messages.addMessage(new Message("Error while reading the ontology: " + e.getMessage(), 2));
      // Aliases are revised on the error path too.
      reviseRelationshipTypes();
      return null;
    }

    if (progressBar != null) progressBar.setValue(progressBar.getMaximum());

    reviseRelationshipTypes();
    return go;
  }


  private void completeGoTerms(Vector oboStanzas, HashMap goTerms) {
    // Eighty steps, one per eightieth of the stanzas.
    int up = oboStanzas.size() / 80;
    int currUp = up;

    for (int i = 0; i < oboStanzas.size(); i++) {

      // Update the progress bar

      if (progressBar != null) {
        if (i == currUp) {
          progressBar.setValue(progressBar.getValue() + 1);
          currUp += up;
        }
      }

      Object o = oboStanzas.elementAt(i);
      if (o instanceof OBOTerm) {
        OBOTerm t = (OBOTerm) o;
        // With duplicate ids, every stanza sharing an id is copied into the one GoTerm made for
        // its first occurrence.
        GoTerm gt = (GoTerm) goTerms.get(t.id);
        t.copyToGoTerm(gt, goTerms, relationshipTypes);
      }
    }
  }


  private void createGoTerms(Vector oboStanzas, HashMap goTerms, GoOntology go) {
    GoTerm gt = null;
    for (int i = 0; i < oboStanzas.size(); i++) {
      Object o = oboStanzas.elementAt(i);
      if (o instanceof OBOTerm) {
        OBOTerm t = (OBOTerm) o;
        // The first stanza with an id wins; later ones only warn and are not counted.
        if (!goTerms.containsKey(t.id)) {
          gt = new GoTerm(t.name, t.id);
          goTerms.put(t.id, gt);
          go.increseNumberOfTerms();
        } else {
          if (OBO.printWarnings) {
            System.out.println("Warning: term " + t.id + " defined multiple times");
          }
        }
      }
    }
  }


  private void updateRelationshipTypes(Vector oboStanzas) {

    // Always convert is_a to a GoRelationshipType

    if (!relationshipTypes.containsKey(OBO.is_a)) {
      // is_a shares the type object stored under its GO relation name. If that name is absent,
      // null is stored under is_a.
      relationshipTypes.put(OBO.is_a, relationshipTypes.get(Namespace.getGORelation(OBO.is_a)));
    }

    // Parse the typedef stanzas and add types to the relationshipTypes hash table

    for (int i = 0; i < oboStanzas.size(); i++) {
      Object o = oboStanzas.elementAt(i);
      if (o instanceof OBOTypedef) {
        OBOTypedef t = (OBOTypedef) o;
        // Typedefs with a null or empty id are ignored.
        if (t.id != null && t.id.length() > 0) {
          if (!relationshipTypes.containsKey(t.id)) {
            String r = Namespace.getGORelation(t.id);
            // A typedef with a known GO relation reuses that type object; otherwise it gets a new
            // black-on-white type.
            if ((r != null) && (relationshipTypes.containsKey(r))) {
              relationshipTypes.put(t.id, relationshipTypes.get(r));
            } else {
              GoRelationshipType rt = new GoRelationshipType(t.id, Color.black, Color.white);
              relationshipTypes.put(t.id, rt);
            }
          }
        }
      }
    }
  }

  /**
   * Removes graphical relationship types that also have symbols
   */
  private void reviseRelationshipTypes() {
    // Keys are gathered first so the map is not changed while its key set is iterated. Any key
    // whose GO relation name is also a key is removed, which drops the aliases added while
    // reading.
    Vector v = new Vector();
    for (Object s : relationshipTypes.keySet()) {
      String n = Namespace.getGORelation((String) s);
      if ((n != null) && (relationshipTypes.containsKey(n))) {
        v.addElement(s);
      }
    }
    for (int i = 0; i < v.size(); i++) relationshipTypes.remove((String) v.elementAt(i));
  }

  /**
   * Generate the Root term
   *
   * @param go the GO ontology
   */
  private void generateRoot(GoOntology go, HashMap goTerms) {

    // A new root

    GoTerm root = null;

    // Find a term with no parents

    Collection c = goTerms.values();
    Iterator iter = c.iterator();

    while (iter.hasNext()) {
      GoTerm t = (GoTerm) iter.next();
      if (t.getOBOTerm().is_obsolete) continue;
      if (t.getParents().size() == 0 && t.getOBOTerm().relationship_list.size() == 0) {
        root = t;
        break;
      }
    }

    if (root != null) {
      go.setRootTerm(root);
      System.out.println("Root: " + root.toString());
    } else {
      System.out.println("Warning: no root term");
    }
  }


  /**
   * Generate the Root term
   *
   * @param go the GO ontology
   */
  private boolean generateRoot(GoOntology go) {

    // A new root

    GoTerm root;

    // Create the root

    root = new GoTerm("root", "00:00");
    root.setStatus(GoTerm.AUTOGEN);
    go.setRootTerm(root);

    return true;
  }

  /**
   * Uses a single parentless term as the root of the ontology, or links
   * several parentless terms to the current root.
   *
   * @param go ontology to use
   */
  public void setRootLink(GoOntology go, HashMap goTerms) {

    // Two root found flag

    boolean rootFound = false;
    GoTerm possibleRoot2 = null;
    int numberOfRootCandidates = 0;

    // Get the root relationship type object

    GoRelationshipType root = (GoRelationshipType) relationshipTypes.get("%");

    // Now, we have to check for real roots, ones with no parents

    GoTerm possibleRoot = go.getRootTerm();

    {

      // Loop through all the ontology terms
      // Check for root candiates

      Collection c = goTerms.values();
      Iterator iter = c.iterator();

      // Counting stops at 2 because only none, one or several matter.
      while (iter.hasNext() && numberOfRootCandidates < 2) {
        GoTerm t = (GoTerm) iter.next();
        // Only DEFAULT-status terms without parents are candidates.
        if (t.getStatus() == GoTerm.DEFAULT
            && t.getParents().size() == 0) {
          numberOfRootCandidates++;
          possibleRoot2 = t;
        }
      }

      // Branch on the number of possible roots

      if (numberOfRootCandidates == 0) {
        messages.addMessage(new Message("The ontology contains no root term.", 1));
        return;
      } else if (numberOfRootCandidates == 1) {
        go.setRootTerm(possibleRoot2);
        messages.addMessage(new Message("Setting root: " + possibleRoot2.toString() + ".", 1));
        System.out.print("setting root: " + possibleRoot2.toString() + "\n");
      } else {
        if (numberOfRootCandidates > 1) {
          messages.addMessage(new Message("The ontology contains multiple root terms - now linked to 'root'.", 1));
        }

        // Loop through all the ontology terms
        // Link to the root

        Collection c1 = goTerms.values();
        Iterator iter1 = c1.iterator();

        while (iter1.hasNext()) {
          GoTerm t = (GoTerm) iter1.next();
          if (t.getStatus() == GoTerm.DEFAULT
              && (numberOfRootCandidates == 0 || t.getParents().size() == 0)) {
            // The link is made in both directions: a parent on the term and a child on the root.
            t.addParent(new GoRelationship(possibleRoot, root));
            possibleRoot.addChild(new GoRelationship(t, root));
          }
        }
      }
    }
  }

  /**
   * Close the input stream
   */
  public void close() throws IOException {
    bufferedReader.close();
  }

  /**
   * This routine splits a line at the first colon (:) or
   * exclaimation mark (!).  The characters
   * before the split are the identifier, the characters after
   * are the value.
   *
   * @param line The line to be split.
   * @return Pointer to an array containing the identifier
   * and the value.
   */
  public static String[] splitLine(String line) {
    // line must be non-empty. Without an unescaped colon at position 1 or later, the id stays
    // OBO.error and the value is the whole line.
    String[] sa = new String[2];

    String p = OBO.error;
    String q = line;

    StringBuffer sb = new StringBuffer(line);

    // Is it a comment?
    if (sb.charAt(0) == '!') {
      p = "!";
      q = sb.deleteCharAt(0).toString();
    } else if (sb.charAt(0) == '[') {

      // Is it a typedef or a stanza line?

      int i = sb.indexOf("]");
      // Everything after the first ']' is deleted: "[Term] x" gives "[Term]". Without ']', i
      // becomes 0 and the line is kept whole.
      i++;
      while (i > 0 && i < sb.length()) sb.deleteCharAt(i);
      p = OBO.stanza;
      q = sb.toString();
    } else {
      int n = OBO.firstNonEscapedChar(sb, 0, ':');
      if (n > 0) {
        p = sb.substring(0, n).toString();
        sb.delete(0, n + 1);
        if (sb.length() > 0) {
          while (Character.isWhitespace(sb.charAt(0))) sb.deleteCharAt(0);
        }
        // "name: cell ! note" gives id "name" and value "cell".
        q = deleteComment(sb);
      }
    }

    // Assign

    sa[0] = p;
    sa[1] = q;

    return sa;
  }

  /**
   * Deletes the comment from a string.
   *
   * @param sb The StringBuffer to be modifed.
   * @return The input StringBuffer with the comment deleted and the
   * surrounding whitespace stripped.
   */
  public static String deleteComment(StringBuffer sb) {

    // Look for a comment operator

    int i = OBO.firstNonEscapedChar(sb, 0, '!');
    // The '!' and what follows are dropped, and so is whitespace before it: "cell  ! x" gives
    // "cell". Without a comment, the text is returned as is.
    if (i >= 0) {

      while (i > 0 && Character.isWhitespace(sb.charAt(i - 1))) sb.deleteCharAt(i-- - 1);

      // Return the result

      return sb.substring(0, i);
    }

    return sb.toString();
  }
}

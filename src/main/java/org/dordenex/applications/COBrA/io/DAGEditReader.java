package org.dordenex.applications.COBrA.io;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.dordenex.applications.COBrA.SwingWorker;
import org.dordenex.applications.COBrA.datamodels.GoDbxref;
import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.exceptions.InvalidParameterException;
import org.dordenex.applications.COBrA.messages.Message;
import org.dordenex.applications.COBrA.messages.MessageVector;

/**
 * Reads a DAG-Edit flat file: "!" comment lines, then a "$" line naming the root, then term lines
 * whose leading spaces give their depth below the root. Each term line starts with a symbol
 * linking it to the term one level up.
 */
public class DAGEditReader extends GoReader {

    /**
     * The symbol which indicates that the given line is for example a comment
     *
     */
    public final static String     COMMENT = "!";

    /**
     * The symbol which indicates, that that we have reached the end of a
     * domain (section).
     */
    public final static String     DOMAIN_END = "$";

    /** The BufferedReader of the data stream. */
    protected BufferedReader       bufferedReader;

    /**
     * The HashMap which stores all terms which have been created until now.
     */
    protected HashMap              goTermMap;

    /** The count of the lines in the input. */
    protected long                 lineCount = 0;

    /** The number of leading spaces in the last line. */
    protected int                  actualLeadingSpaces = 0;

    /** The relative path of the actual term */
    protected Stack                goTermStack;

    /**
     * The hashMap which should contain the different relationship types which
     * exists between the GO terms. It is important that the Strings represents
     * the correct symbols in the DAGEdit format, like:
     * <li>is_a = %</li>
     * <li>part_of = <</li>
     * <li>develops_from = ~</li>.
     *
     * @see org.dordenex.applications.COBrA.datamodels.GoRelationshipType
     */

    protected HashMap 				relationshipTypes;

    /**
     * It contains the concatenated String of all symbols of the
     * different relationship types.
     */
    protected String                relationshipSymbols;

    /**
     * This will be set to true if the name of the domain (<code>$</code>) has
     * been readed.
     */
    protected boolean              domainNameRead = false;


     /**
     * Constructs a new DAGEditReader.
     *
     * @param inputFile a file with the GO structure in it
     * @param relationshipTypes HashMap with the relationship types keyed by their symbols.
     */
    public DAGEditReader(File inputFile, JProgressBar progressBar, HashMap relationshipTypes) throws FileNotFoundException, IOException {
        // this(...) must run first since it stores progressBar, so the bar must be non-null here.
        // The maximum is the file length in bytes.
        this(new FileReader(inputFile), progressBar, relationshipTypes);
        this.progressBar.setMinimum(0);
        this.progressBar.setMaximum((int) inputFile.length());
    }

    /**
     * Constructs a new DAGEditReader.
     *
     * @param connection URLConnection the connection to a online resource
     * @param relationshipTypes HashMap
     */
    public DAGEditReader(URLConnection connection, JProgressBar progressBar, HashMap relationshipTypes) throws IOException {
        this(new InputStreamReader(connection.getInputStream()), progressBar, relationshipTypes);
        this.progressBar.setMinimum(0);
        // getContentLength returns -1 when the server sends no length.
        this.progressBar.setMaximum(connection.getContentLength());
    }

    private DAGEditReader(InputStreamReader reader, JProgressBar progressBar, HashMap relationshipTypes) throws IOException {
        this.progressBar = progressBar;
        messages = new MessageVector();
        goTermMap = new HashMap();
        goTermStack = new Stack();
        // With no map there are no symbols, so every term line fails to split and read() returns
        // null.
        if (relationshipTypes == null) {
            this.relationshipTypes=new HashMap();
        } else {
            this.relationshipTypes=relationshipTypes;
        }
        // Keys serve as tokenizer delimiters, so their order does not matter; keys "%", "<" and
        // "~" give e.g. "%<~".
        relationshipSymbols = "";
        for (Iterator i=this.relationshipTypes.keySet().iterator(); i.hasNext(); ) {
            relationshipSymbols = relationshipSymbols + (String) i.next();
        }
        bufferedReader = new BufferedReader(reader);
    }

    /**
     * Reads the GO ontology.
     * @return GoOntology the created ontology, <code>null</code> if an error occured
     */
    public GoOntology read() {
        String line;
        GoOntology ontology = new GoOntology();
        int flag = 0;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                lineCount++;
                // Comments are allowed only before the "$" line and term lines only after it;
                // either out of order ends reading with null.
                if (line.startsWith(COMMENT)) {
                    if (domainNameRead) {
                        messages.addMessage(new Message("Error while reading the ontology: The file seems not to be in go flat file format.", 2));
                        return null;
                    }
                    parseComment(ontology, line);
                } else if (line.startsWith(DOMAIN_END)) {
                    if (flag == 0) {
                        if (!generateRoot(ontology, line)) {
                            return null;
                        }
                        ontology.increseNumberOfTerms();
                        domainNameRead = true;
                    }
                } else {
                    if (!domainNameRead) {
                        messages.addMessage(new Message("Error while reading the ontology: The file seems not to be in DAGEdit flat file format.", 2));
                        return null;
                    }
                    if (!parseTermLine(ontology, line)) {
                        return null;
                    }
                    ontology.increseNumberOfTerms();
                }
                if (progressBar != null) {
                    // Advances by the characters of the line without its terminator, so the bar
                    // stays below the maximum until it is set there at the end.
                    progressBar.setValue(progressBar.getValue() + line.length());
                }
            }
        } catch (IOException e) {
            messages.addMessage(new Message("Error while reading the ontology: " + e.getMessage(), 2));
            return null;
        }
        if (progressBar != null) {
            progressBar.setValue(progressBar.getMaximum());
        }

        // Every failure above returns null and leaves the reason in messages.
        return ontology;
    }

    /**
     * Parse the symbol
     *
     * @param relationshipName String
     * @return String
     */
    public String getSymbol(String relationshipName) {
        // Accepts both the lower-case and the upper-case relationship names; any other name falls
        // back to "%".
        if (relationshipName.equals("is_a"))
            return "%";
        if (relationshipName.equals("part_of"))
            return "<";
        if (relationshipName.equals( "develops_from"))
            return "~";
        if (relationshipName.equals( "ISA"))
            return "%";
        if (relationshipName.equals( "PARTOF"))
            return "<";
        if (relationshipName.equals( "DEVELOPSFROM"))
            return "~";
        return "%";
    }


  /**
   * Invariant: actualLeadingSpaces is the depth of the term on top of goTermStack, the root being
   * depth 0, and the stack holds the path from the root to it. Example: after a depth 2 line, a
   * line with 1 space pops diff + 1 = 2 terms, leaving the root as parent.
   */
  private boolean parseTermLine(GoOntology ontology, String line) {
        // Placeholders like "@is_a@" become symbols before spaces are counted; the conversion
        // keeps the leading spaces.
        String actualSpaces = dagEditConversion(line);
        int numberOfLeadingSpaces = countNumberOfLeadingSpaces(actualSpaces);

        String restLine = actualSpaces.trim();
        if (numberOfLeadingSpaces < actualLeadingSpaces) {
            // go to parent
            int diff = actualLeadingSpaces - numberOfLeadingSpaces;
            for (int i = 0; i <= diff; i++) {
                goTermStack.pop();
                actualLeadingSpaces--;
            }
        } else if (numberOfLeadingSpaces == actualLeadingSpaces) {
            // A sibling: the previous term is popped so both share the same parent.
            goTermStack.pop();
            actualLeadingSpaces--;
        }

        // When the line is one level deeper nothing is popped, so the previous term becomes the
        // parent.
        return createGoTermWithRelations(restLine);
    }

    private boolean createGoTermWithRelations(String line) {
        String relation;
        GoTerm goTerm;
        line = line.trim();

        // Parse data for next term.
        StringTokenizer st = new StringTokenizer(line, relationshipSymbols, true);

        // Delimiters are returned as tokens, so "%name ; GO:1" splits into "%" and "name ; GO:1".
        // Only these two tokens are used; any further symbol on the line and the text after it are
        // ignored.
        if (st.countTokens() < 2) {
            messages.addMessage(new Message("The line " + lineCount + " seems to be corrupt. There must be at least the relationship symbol and the information of the term.", 2));
            return false;
        }

        relation = st.nextToken();
        goTerm = createGoTerm(st.nextToken());
        if (goTerm == null) {
            return false;
        }

        GoTerm from = (GoTerm) goTermStack.peek();
        GoTerm to = goTerm;

        // A first token that is not a known symbol, such as text without a leading symbol, ends
        // reading here.
        GoRelationshipType relationshipType = (GoRelationshipType) relationshipTypes.get(relation);
        if (relationshipType == null || !(relationshipType instanceof GoRelationshipType)) {
            messages.addMessage(new Message("The relationship symbol '"+relation + "'  at line " + lineCount + " is not suported.", 2));
            return false;
        }
        from.addChild(new GoRelationship(to, relationshipType));
        to.addParent(new GoRelationship(from, relationshipType));

        // Pushed even when the term already existed, so following deeper lines become its
        // children.
        goTermStack.push(goTerm);
        actualLeadingSpaces++;
        return true;
    }

    /**
     * Parses "name ; id[, more ids] ; field ; ...", where each further field is either "synonym:a,
     * b" or database cross references. Returns null after logging a message on bad input.
     */
    private GoTerm createGoTerm(String line) {
        GoTerm retVal = null;
        String transformedString;


        transformedString = line.trim();

        StringTokenizer st = new StringTokenizer(transformedString, ";");

        if (st.countTokens() < 2) {
            messages.addMessage(new Message("The line " + lineCount + " seems to be corrupt. There must be at least a term name and one term id in the line.", 2));
            return null;
        }

        String name = unescape(st.nextToken().trim());
        String temp;
        StringTokenizer st2 = new StringTokenizer(st.nextToken().trim(), ",");
        String id = st2.nextToken().trim();
        try {
            // A repeated id is the same term under another parent: the existing instance is
            // returned if the name matches, otherwise it is an error. Extra ids, synonyms and
            // references on the repeated line are not read.
            if (goTermMap.containsKey(id)) {
                // If this term already exists.
                if (!((GoTerm) goTermMap.get(id)).getName().equals(name)) {
                    messages.addMessage(new Message("The term " + id + " at line " + lineCount + " already exist with the name " + ((GoTerm) goTermMap.get(id)).getName() + ".", 2));
                    return null;
                }
                return (GoTerm) goTermMap.get(id);
            } else {
                retVal = new GoTerm(name, id);
                while (st2.hasMoreTokens()) {
                  retVal.addAdditionalId(st2.nextToken().trim());
                }
                // Read all Database Xrefs, Synonyms
                while (st.hasMoreTokens()) {
                    temp = st.nextToken().trim();
                    if (temp.startsWith("synonym:")) {
                        st2 = new StringTokenizer(temp, ",");
                        String token = st2.nextToken().trim();
                        if (token.startsWith("synonym:")) {

                            // Example: "synonym:a, b" adds the synonyms "a" and "b".
                            retVal.addSynonym(token.substring(token.indexOf(":") + 1).trim());
                            while (st2.hasMoreTokens()) {
                                retVal.addSynonym(st2.nextToken().trim());
                            }
                        } else {
                            messages.addMessage(new Message("The term "+id + " at line "+ lineCount + " contains a invalid synonym " + token + ".", 2));
                            return null;
                        }
                    } else {
                        // All comma-separated references share the source before the first ":" of
                        // the first one. Example: "EC:1.1, 2.2" gives (EC, EC:1.1) and (EC, 2.2).
                        st2 = new StringTokenizer(temp, ",");
                        String token = st2.nextToken().trim();
                        StringTokenizer st3 = new StringTokenizer(token, ":");
                        // The message is logged but the term is still built.
                        if (st3.countTokens() != 2) {
                            messages.addMessage(new Message("The term "+id + " at line "+ lineCount + " contains a invalid database cross reference " + token + ".", 2));
                        }
                        String source = st3.nextToken();
                        GoDbxref xref = new GoDbxref(source,token);
                        retVal.addDbxref(xref);
                        while (st2.hasMoreTokens()) {
                            temp = st2.nextToken().trim();
                            xref = new GoDbxref(source, temp);
                            retVal.addDbxref(xref);
                        }
                    }
                }

            }
        } catch (InvalidParameterException e) {
            messages.addMessage(new Message("The line " + lineCount + " seems to be corrupt. Could not determine the term id.", 2));
            return null;
        }
        goTermMap.put(id, retVal);
        return retVal;
    }

    /**
     * A backslash is dropped and the next character kept literally: "a\;b" becomes "a;b".
     */
    public String unescape(String source) {
        StringBuffer result = new StringBuffer();

        for (int i=0; i<source.length(); i++) {
            char ch = source.charAt(i);

            if (ch == '\\' && i + 1 < source.length()) {
                ch = source.charAt(++i);
            }

            result.append(ch);
        }

        return result.toString();
    }
    /**
     * This method is called if the given line is a comment. Some
     * information can be retrieved out of the comment, like e.g. the version
     * number or the date of the last modification.
     *
     * @param goStructure GoOntology the structure to where the information
     * should be added from the string to parse
     * @param string String the comment line which should be parsed
     */
    private void parseComment(GoOntology goStructure, String string) {
        if (string.startsWith("!version:")) {
            if (string.indexOf("$Revision:") != -1) {
                // Example: "!version: $Revision: 1.5 $" leaves "1.5 "; the +10 skips "Revision:"
                // and the following space, and parseFloat ignores the trailing space.
                String buf = string.substring(string.lastIndexOf("Revision:") + 10, string.lastIndexOf("$"));
                try {
                    goStructure.setGoVersion(Float.parseFloat(buf));
                } catch (NumberFormatException e) {
                    messages.addMessage(new Message("Could not determine the version number of the GO Ontology.", 2));
                }
            }
        }
        // Every comment line except "!date:" lines, version lines included, is also stored as a
        // comment.
        if (string.startsWith("!date:")) {
            if (string.indexOf("$Date:") != -1) {
                goStructure.setTimeStamp(string.substring(string.lastIndexOf("$Date:") + 6, string.lastIndexOf("$")).trim());
            } else {
                goStructure.setTimeStamp(string.substring(string.lastIndexOf("!date:") + 6).trim());
            }
        } else {
            goStructure.addComment(string);
        }
    }

    /**
     * This method is called in the first cycle, if the reader reads the
     * first term, which contains the root node.
     *
     * @param goStructure GoOntology the structure to where the information
     * should be added from the string to parse
     * @param string String line of the line to parse
     */
    private boolean generateRoot(GoOntology goStructure, String string) {
        // Expects "$name ; id" with exactly two fields; substring(1) drops the "$". The root
        // becomes the bottom of goTermStack, the parent of every depth 1 term.
        StringTokenizer st = new StringTokenizer(string, ";");
        // Skip domain information

        if (st.countTokens() != 2) {
            messages.addMessage(new Message("The line " + lineCount + " seems" +
                " to be corrupt.", 0));
            return false;
        }
        String name = unescape(st.nextToken().substring(1).trim());
        String id   = st.nextToken().trim();

        try {
            GoTerm root = new GoTerm(name, id);
            goTermMap.put(root.getId(), root);
            goTermStack.push(root);
            goStructure.setRootTerm(root);
        } catch (InvalidParameterException e) {
            messages.addMessage(new Message("Error while generating root node: " + e.getMessage(), 2));
            return false;
        }
        return true;
    }

    /** Counts the number of leading spaces in the given line. */
    private int countNumberOfLeadingSpaces(String line) {
        // Only ' ' counts; a tab ends the indentation.
        for (int i = 0; i < line.length(); i++) {
            if (line.charAt(i) != ' ') {
                return i;
            }
        }
        return line.length();
    }

    /**
     * Converts relationship place holders to stand-alone characters.
     *
     * @param line String
     * @return String
     */
    public String dagEditConversion(String line) {
        String retVal = "";
        StringTokenizer st = new StringTokenizer(line, "@", true);
        while (st.hasMoreElements()) {
            String token = st.nextToken();
            if (token.equals("@")) {
                retVal = retVal + getSymbol(st.nextToken());
                st.nextToken();
            } else {
                retVal = retVal + token;
            }
        }

        return retVal;
    }

    /**
     * Closes the reader. */
    public void close() throws IOException {
        // read() does not close the stream; callers close it after reading, as main does in
        // finished().
        bufferedReader.close();
    }

    /** This test the reading */
    public static void main(String[] args) {
        try {
            HashMap relationshipTypes = new HashMap();
            // Keys match the symbols getSymbol produces, so converted "@name@" placeholders
            // resolve to these types.
            relationshipTypes.put("%", new GoRelationshipType("is-a"));
            relationshipTypes.put("<", new GoRelationshipType("part-of"));
            relationshipTypes.put("~", new GoRelationshipType("lineage"));

            JFrame jf = new JFrame("TestFrame");
            jf.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
            });
            jf.setSize(300,200);

            JProgressBar jpb = new JProgressBar();
            jpb.setStringPainted(true);
            final JButton jb = new JButton("Read");
            URL url = new URL("http://www.geneontology.org/ontology/function.ontology");
            final DAGEditReader reader = new DAGEditReader(url.openConnection(), jpb, relationshipTypes);

            jb.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                      SwingWorker worker = new SwingWorker() {
                          public Object construct() {
                            jb.setEnabled(false);
                            GoOntology goOntology = reader.read();
                            if (goOntology == null) { // an error occured while reading the file
                              System.err.println(reader.getMessages());
                              return null;
                            }
                            return goOntology;
                          }

                          public void finished() {
                              try {
                                  reader.close();
                              } catch (IOException ex) {
                                  ex.printStackTrace();
                              }
                          }
                      };
                      worker.start();
                    }
            });
            JPanel jp = new JPanel();
            jp.add(jpb, BorderLayout.CENTER);
            jp.add(jb, BorderLayout.SOUTH);
            jf.getContentPane().add(jp);
            jf.setVisible(true);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}

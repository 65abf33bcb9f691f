/*
 * Parses an OBO flat file, read from a local file or a URL connection, into a GoOntology. read()
 * loads the non-blank lines, joins backslash-continued lines, splits each line into a tag and a
 * value with splitLine, and lets OBO.buildOBO group them into stanzas whose first element is the
 * header. Typedef stanzas extend the relationship-type map, and term stanzas become GoTerms in two
 * passes: the terms are created first and their relations are filled in afterwards. A placeholder
 * root is then replaced by the single parentless term, or made the parent of every parentless
 * term. read() leaves the stream open, and close() releases it.
 */
package org.dordenex.applications.COBrA.obo;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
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

public class OBOFlatFileReader extends GoReader {

	protected BufferedReader bufferedReader;

	/**
	 * Maps relationship names to GoRelationshipType objects. When the caller supplies a map, this
	 * is that same object, so the entries read() adds and removes are visible to the caller.
	 */
	protected HashMap relationshipTypes;
	protected String relationshipSymbols;

	protected boolean domainNameRead = false;

	public OBOFlatFileReader(File ontologyFile,JProgressBar progressBar, HashMap relationshipSymbols) throws FileNotFoundException,IOException {
		this(new FileReader(ontologyFile), progressBar, relationshipSymbols);

		// The private constructor leaves the bar's range alone, so each public constructor sets it
		// to 0..100, the scale that read() advances in steps.
		if (this.progressBar != null) {
			this.progressBar.setMinimum(0);
			this.progressBar.setMaximum(100);
		}
	}


	public OBOFlatFileReader(URLConnection urlConnection, JProgressBar progressBar, HashMap relationshipSymbols) throws IOException {
		// create input stream from url connection
		// and pass it to the constructor
		this(new InputStreamReader(urlConnection.getInputStream()), progressBar, relationshipSymbols);
		if (this.progressBar != null) {
			this.progressBar.setMinimum(0);
			this.progressBar.setMaximum(100);
		}
	}


	/**
	 * A null symbol map is replaced by an empty one; otherwise the caller's map is kept by
	 * reference, not copied.
	 */
	private OBOFlatFileReader(InputStreamReader inputStreamReader, JProgressBar progressBar, HashMap relationshipSymbols) throws IOException {
		this.progressBar = progressBar;
		messages = new MessageVector();

		if (relationshipSymbols == null)
		{
			this.relationshipTypes = new HashMap();
		}
		else {
			this.relationshipTypes = relationshipSymbols;
		}

		bufferedReader = new BufferedReader(inputStreamReader);

	}

	public GoOntology read() {

		String line;

		GoOntology goOntology = new GoOntology();

		int numberOfTerms = 0;

		Vector unprocessedFile = new Vector();
		Vector fixedFileVector = new Vector();
		try {
			// Empty lines are skipped here, and lines holding only whitespace are dropped after
			// trimming below, so every line passed to splitLine has a first character.
			while ((line = bufferedReader.readLine()) != null) {
				if(line.length() != 0) {
						unprocessedFile.addElement(new String((line)));
				}
			}

			if(progressBar != null) {
				progressBar.setValue(progressBar.getValue() + 10);
			}

			// One step of the bar per tenth of the lines. For 250 lines the threshold is 25, so
			// steps happen at i = 25, 50, …, 225. With fewer than 10 lines the threshold is 0, so
			// only one step happens, at i = 0.
			int threshold = unprocessedFile.size() / 10;
			int progress = threshold;

			// join lines ending with a backslash with the following line
			StringBuffer processedLine = new StringBuffer();
			StringBuffer currentLine = null;
			for (int i = 0; i < unprocessedFile.size(); i++) {
				if (progressBar != null)
					if(i == progress) {
						progressBar.setValue(progressBar.getValue() + 1);
						progress += threshold;
					}
				currentLine = new StringBuffer((String) unprocessedFile.elementAt(i));
				// Leading whitespace is removed before the continuation test, so indented lines
				// and lines holding only whitespace are treated alike.
				while(currentLine.length() > 0 && Character.isWhitespace(currentLine.charAt(0))) {
					currentLine.deleteCharAt(0);
				}
				if(currentLine.length() > 0) {
					// This loop cannot empty the buffer: after the leading trim, the first
					// character is not whitespace.
					while(Character.isWhitespace(currentLine.charAt(currentLine.length()-1))) {
						currentLine.deleteCharAt(currentLine.length()-1);
					}
					// A line ending in a backslash is kept with its backslash plus a newline, and
					// the next line is appended to it. For example, 'def: "a\' followed by 'b"'
					// becomes one entry, 'def: "a\' newline 'b"'.
					if(currentLine.lastIndexOf("\\") == currentLine.length() - 1) {
						processedLine.append(currentLine.append("\n"));
					}
					else {
						fixedFileVector.addElement(processedLine.append(currentLine).toString());
						processedLine = new StringBuffer();
					}
				}
			}
			// When the last line is itself a continuation, its text is still kept; substring drops
			// only the newline appended above.
			if(processedLine.length() != 0) {
				fixedFileVector.addElement(processedLine.substring(0, processedLine.length() - 1).toString());
			}

			threshold = fixedFileVector.size() / 10;
			progress = threshold;
			// Row 0 holds the tags and row 1 the values, index-aligned with fixedFileVector, which
			// is the form OBO.buildOBO consumes.
			String[][] separatedLines = new String[2][fixedFileVector.size()];

			for (int i = 0; i < fixedFileVector.size(); i++) {
				String[] separatedLine = OBOFlatFileReader.splitLine((String) fixedFileVector.elementAt(i));
				separatedLines[0][i] = separatedLine[0];
				separatedLines[1][i] = separatedLine[1];
				if(progressBar != null) {
					if (i == progress) {
						progressBar.setValue(progressBar.getValue() + 1);
						progress += threshold;
					}
				}
			}

			Vector oboStanzaVector = new Vector();
			OBO.buildOBO(separatedLines, oboStanzaVector);

			// An empty stanza list yields null at this point.
			if (oboStanzaVector.size() <= 0) { return null; }

				// The first stanza is taken as the header and removed, so the later passes see
				// only Term and Typedef stanzas.
				OBOHeader oboHeader = (OBOHeader) oboStanzaVector.elementAt(0);
				goOntology.setOBOHeader(oboHeader);
			oboStanzaVector.removeElementAt(0);

			HashMap goTerms = new HashMap();

			// Typedefs must be mapped before completeGoTerms hands relationshipTypes to
			// copyToGoTerm. All GoTerms must exist before completeGoTerms passes the full id map
			// to each term.
			updateRelationshipTypes(oboStanzaVector);
			createGoTerms(oboStanzaVector, goTerms, goOntology);
			completeGoTerms(oboStanzaVector, goTerms);

			// The one-argument generateRoot installs an AUTOGEN placeholder; setRootLink then
			// either replaces it or links parentless terms beneath it.
			generateRoot(goOntology);
			setRootLink(goOntology, goTerms);

		} catch (IOException e) {
			// On a read failure, the error is recorded at level 2, the alias entries are still
			// pruned from the shared map, and null is returned.
			messages.addMessage(new Message("Error while reading the ontology: "+e.getMessage(),2));
			reviseRelationshipTypes();
			return null;
		}

		if(progressBar != null) progressBar.setValue(progressBar.getMaximum());

		reviseRelationshipTypes();

		return goOntology;
	}

	private void completeGoTerms(Vector oboStanzaVector, HashMap goTerms) {
		// Completing the terms is given most of the bar: one step per eightieth of the stanzas.
		// For 800 stanzas a step comes every 10 stanzas; with fewer than 80 stanzas the threshold
		// is 0 and only the step at i = 0 happens.
		int threshold = oboStanzaVector.size() / 80;
		int progress = threshold;

		for (int i = 0; i < oboStanzaVector.size(); i++) {
			if (progressBar != null)
				if(i == progress) {
					progressBar.setValue(progressBar.getValue() + 1);
					progress += threshold;
				}
			OBOStanza oboStanza = (OBOStanza) oboStanzaVector.elementAt(i);
			if (oboStanza instanceof OBOTerm) {
				OBOTerm oboTerm = (OBOTerm)oboStanza;
				// A duplicate id finds the GoTerm built from its first stanza, so every later
				// stanza with that id is also copied into that same term.
				GoTerm goTerm = (GoTerm) goTerms.get(oboTerm.id);
				oboTerm.copyToGoTerm(goTerm, goTerms, relationshipTypes);
			}
		}
	}

	private void createGoTerms(Vector oboStanzaVector, HashMap goTerms, GoOntology goOntology) {

		OBOTerm oboTerm = null;
		for (int i = 0; i < oboStanzaVector.size(); i++) {
			OBOStanza stanza = (OBOStanza) oboStanzaVector.elementAt(i);

			if (stanza instanceof OBOTerm) {
				oboTerm = (OBOTerm)stanza;
				// Only the first stanza with a given id creates a GoTerm and is counted; later
				// ones only print a warning when OBO.printWarnings is set.
				if (goTerms.containsKey(oboTerm.id)) {
					if (OBO.printWarnings) System.out.println("Warning: term "+oboTerm.id+" defined multiple times");
				}
				else {
					GoTerm goTerm = new GoTerm(oboTerm.name,oboTerm.id);
					goTerms.put(oboTerm.id,goTerm);
					goOntology.increseNumberOfTerms();
				}
			}
		}
	}

	/**
	 * Goes through the OBO stanzas from the input file and fills
	 * the relationshipTypes HashMap
	 *
	 * @param oboTerms the vector of OBO stanzas imported from file
	 */
	private void updateRelationshipTypes(Vector oboTerms){

		// is_a is aliased to the entry stored under its GO name. When that name has no entry,
		// HashMap.get yields null and is_a is stored with a null value.
		if (!relationshipTypes.containsKey(OBO.is_a)) {
			relationshipTypes.put(OBO.is_a, relationshipTypes.get(Namespace.getGORelation(OBO.is_a)));
		}

		for (int i = 0; i < oboTerms.size(); i++) {
			OBOStanza stanza = (OBOStanza) oboTerms.elementAt(i);

			if (stanza instanceof OBOTypedef) {
				OBOTypedef oboTypedef = (OBOTypedef)stanza;
				//if there is not already an entry in the hash map
				//for the new relation type
				if (oboTypedef.id != null && oboTypedef.id.length() > 0) {
				if (!relationshipTypes.containsKey(oboTypedef.id)) {

					String goRelation = Namespace.getGORelation(oboTypedef.id);
					//use the type of the corresponding GO relation if there is one
					if (goRelation != null && relationshipTypes.containsKey(goRelation)) {
						relationshipTypes.put(oboTypedef.id, relationshipTypes.get(goRelation));
					}
					else relationshipTypes.put(oboTypedef.id, new GoRelationshipType(oboTypedef.id, Color.black, Color.white));

				}
				}
			}
		}
	}

	/**
	 * Removes symbols that have corresponding GO symbols
	 */
	private void reviseRelationshipTypes() {

		// Keys are collected first and removed afterwards, because removing from the map while
		// iterating its keySet would throw ConcurrentModificationException. The effect undoes the
		// aliases added for parsing: any name whose GO equivalent is also a key is removed.
		Vector tmpVector = new Vector();

		Set relationships = relationshipTypes.keySet();

		for (String relationship : (Set<String>) relationships) {
			String goRelation = Namespace.getGORelation(relationship);
			if (goRelation != null && relationshipTypes.containsKey(goRelation)) tmpVector.addElement(relationship);
		}
		for (int i = 0; i < tmpVector.size(); i++) relationshipTypes.remove((String) tmpVector.elementAt(i));
	}


	/**
	 * Picks the first term in HashMap iteration order that is not obsolete and has no parents and
	 * no relationship_list entries. HashMap order is unspecified, so with several candidates the
	 * choice is arbitrary.
	 */
	private void generateRoot(GoOntology goOntology, HashMap goTerms) {
		GoTerm root = null;
		GoTerm currTerm = null;
		Iterator termIterator = goTerms.values().iterator();
		while (termIterator.hasNext()) {
			currTerm = (GoTerm)termIterator.next();
			if (!currTerm.getOBOTerm().is_obsolete && currTerm.getParents().size() == 0
					&& currTerm.getOBOTerm().relationship_list.size() == 0) {
				root =currTerm;
				break;
			}
		}
		if (root != null) {
			goOntology.setRootTerm(root);
			System.out.println("Root: "+root.toString());
		}
		else {
			System.out.println("Warning: no root term");
		}
	}

	/**
	 * Always succeeds; the placeholder gets status AUTOGEN so that setRootLink and the writer can
	 * tell it apart from real terms.
	 */
	private boolean generateRoot(GoOntology goOntology) {

        //Create GoTerm representing root term
        GoTerm tmpGoTerm = new GoTerm("root", "00:00");
        tmpGoTerm.setStatus(GoTerm.AUTOGEN);

        goOntology.setRootTerm(tmpGoTerm);

        return true;
	}

	public void setRootLink(GoOntology goOntology, HashMap goTerms) {
        Iterator it;
        GoTerm emptyGoTerm = null;
        GoTerm currentGoTerm = null;

        int numberOfRootNodes = 0;
        // All links to the placeholder root use the type stored under the "%" key, which is null
        // if that key is absent.
        GoRelationshipType obligatoryPartOfRelation = (GoRelationshipType)relationshipTypes.get("%");

        //count the terms without parents (up to two)
        GoTerm currRoot = goOntology.getRootTerm();
        it = goTerms.values().iterator();
        currentGoTerm = null;
        // Only DEFAULT-status terms count, which excludes the AUTOGEN placeholder. Counting stops
        // at two, since only 0, 1 or more than one matters.
        while (it.hasNext() && (numberOfRootNodes < 2)) {
            currentGoTerm = (GoTerm)it.next();
            if (currentGoTerm.getStatus() == GoTerm.DEFAULT && currentGoTerm.getParents().size() == 0) {
                    numberOfRootNodes++;
                emptyGoTerm = currentGoTerm;
            }
        }

        // With no parentless term, the placeholder stays as the root and only a level-1 message is
        // added.
        if (numberOfRootNodes == 0) {
            messages.addMessage(new Message("The ontology contains no root term.",1));
            return;
        //If there is only one root node then take it
        } else if (numberOfRootNodes == 1) {
            // A single parentless term replaces the placeholder, which is then left unreferenced.
            goOntology.setRootTerm(emptyGoTerm);
            messages.addMessage(new Message("Setting root: "+emptyGoTerm.toString()+".",1));
            System.out.print("setting root: "+emptyGoTerm.toString()+"\n");
        }
        //If there are multiple root terms, connect
        //all of them to an aux root term
        else {
            if(numberOfRootNodes > 1) {
            	messages.addMessage(new Message("The ontology contains multiple root terms - now linked to 'root'.",1));
            }
            it = goTerms.values().iterator();
            while (it.hasNext()) {
                currentGoTerm = (GoTerm)it.next();
                // Each parentless DEFAULT term gets the root as parent and becomes its child, so
                // the graph has one entry point. A term is visited once, so the parent added here
                // cannot cause a second link.
                if (currentGoTerm.getStatus() == GoTerm.DEFAULT && (numberOfRootNodes == 0 || currentGoTerm.getParents().size() == 0)) {
                	currentGoTerm.addParent(new GoRelationship(currRoot, obligatoryPartOfRelation));
                	currRoot.addChild(new GoRelationship(currentGoTerm, obligatoryPartOfRelation));
                	System.out.print("No parent for: "+currentGoTerm.toString()+"\n");
                }
            }
        }
    }


	public void close() throws IOException {
		bufferedReader.close();
	}

	/**
	 * Splits a line into its tag and its value.
	 */
	public static String[] splitLine(String line) {
		String[] separatedLine = new String[2];
		// By default the whole line is the value, tagged OBO.error. This is the result when no
		// unescaped ':' is found or when it is the first character.
		String tag = OBO.error;
		String value = line;
		StringBuffer buffer = new StringBuffer(line);
		// The line must be non-empty, because charAt(0) would throw otherwise; read() guarantees
		// this.
		if (buffer.charAt(0) == '!') {
			tag = "!";
			value = buffer.deleteCharAt(0).toString();
		}
		else if (buffer.charAt(0) == '[') {
			// drop everything after the closing bracket of the stanza name
			int end = buffer.indexOf("]");
			end++;
			while (end > 0 && end < buffer.length()) {
				buffer.deleteCharAt(end);
			}
			tag = OBO.stanza;
			value = buffer.toString();
		}
		else {
			// Escaped colons are skipped, so only the first unescaped one splits the tag from the
			// value. For example, "name: cell ! note" gives the tag "name" and the value "cell".
			int separator = OBO.firstNonEscapedChar(buffer, 0, ':');
			if (separator > 0) {
				tag = buffer.substring(0, separator).toString();
				buffer.delete(0, separator + 1);
				while (buffer.length() > 0 && Character.isWhitespace(buffer.charAt(0))) {
					buffer.deleteCharAt(0);
				}
				value = deleteComment(buffer);
			}
		}
		separatedLine[0] = tag;
		separatedLine[1] = value;
		return separatedLine;
	}

	/**
	 * Removes a trailing comment and the whitespace before it.
	 */
	public static String deleteComment(StringBuffer buffer) {
		// This changes the buffer passed in. For " cell ! note" already trimmed to "cell ! note",
		// the '!' is at 5; the space at 4 is deleted and "cell" is returned. A negative result
		// means there is no comment, and the buffer is returned whole.
		int commentStart = OBO.firstNonEscapedChar(buffer, 0, '!');
		if (commentStart >= 0) {
			for (; commentStart > 0 && Character.isWhitespace(buffer.charAt(commentStart - 1)); commentStart--) {
				buffer.deleteCharAt(commentStart - 1);
			}
			return buffer.substring(0, commentStart);
		}
		return buffer.toString();
	}

}

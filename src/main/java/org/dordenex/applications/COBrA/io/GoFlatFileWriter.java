/*
 * Walks the ontology depth-first from its root and writes each relationship as one line through a
 * buffered writer. It records the ids of visited terms so that each term's subtree is expanded
 * only the first time the term is reached. The constructor inverts the symbol-to-type map so that
 * each relationship's type can be looked up to get its symbol. Errors in write are added to the
 * message vector and write returns false, while close throws its IOException.
 */
package org.dordenex.applications.COBrA.io;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JProgressBar;

import org.dordenex.applications.COBrA.datamodels.GoDbxref;
import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.messages.Message;
import org.dordenex.applications.COBrA.messages.MessageVector;

/**
 * Writes an ontology as a GO flat file, the format GoFlatFileReader reads: the comments, the
 * time stamp as a "!date:" line, a "$name ; id" root line, then one line per relationship,
 * indented one space per level: symbol, name, " ; ", the ids, then "synonym:" and the database
 * cross references. A term with several parents stands under each of them, its children only
 * under the first.
 */
public class GoFlatFileWriter extends GoWriter {

    /**
     * Wraps the writer given to the constructor. write only flushes it, and close closes it.
     */
    protected BufferedWriter bufferedWriter;

    /** symbol String keyed by GoRelationshipType */
    protected HashMap symbols = new HashMap();

    /**
     * Holds the complete ids of terms already expanded. Each write call resets it, so a term
     * reached again is listed but not recursed into, which also stops a cycle.
     */
    protected HashSet written;

    public GoFlatFileWriter(Writer writer, JProgressBar progressBar, HashMap relationshipTypes) {
        this.progressBar = progressBar;
        messages = new MessageVector();
        // If two symbols map to the same type, the one iterated last wins, because HashMap
        // iteration order is unspecified.
        for (Iterator i = relationshipTypes.keySet().iterator(); i.hasNext(); ) {
            String symbol = (String) i.next();
            symbols.put(relationshipTypes.get(symbol), symbol);
        }
        bufferedWriter = new BufferedWriter(writer);
    }

    public boolean write(GoOntology ontology) {
        GoTerm root = ontology.getRootTerm();
        if (root == null) {
            messages.addMessage(new Message("The ontology has no root term.", 2));
            return false;
        }
        written = new HashSet();
        if (progressBar != null) {
            progressBar.setMinimum(0);
            progressBar.setMaximum(ontology.getNumberOfTerms());
        }
        try {
            for (int i = 0; i < ontology.getComments().size(); i++) {
                bufferedWriter.write((String) ontology.getComments().elementAt(i));
                bufferedWriter.newLine();
            }
            if (ontology.getTimeStamp() != null) {
                bufferedWriter.write("!date: " + ontology.getTimeStamp());
                bufferedWriter.newLine();
            }
            bufferedWriter.write("$" + root.getName() + " ; " + root.getCompleteId());
            bufferedWriter.newLine();
            // Marking the root first stops a child that links back to the root from expanding it a
            // second time.
            written.add(root.getCompleteId());
            writeChildren(root, " ");
            bufferedWriter.flush();
        } catch (IOException e) {
            messages.addMessage(new Message("Error while writing the ontology: " + e.getMessage(), 2));
            return false;
        }
        return true;
    }

    protected void writeChildren(GoTerm parent, String indent) throws IOException {
        for (int i = 0; i < parent.getChildren().size(); i++) {
            GoRelationship child = parent.getChildren().getRelationship(i);
            String symbol = (String) symbols.get(child.getRelationshipType());
            // A child whose type has no symbol is skipped with a level-1 message. Its subtree is
            // then omitted unless it is reached through another parent.
            if (symbol == null) {
                messages.addMessage(new Message("The relationship type " + child.getRelationshipType().getRelationshipType() + " has no symbol.", 1));
                continue;
            }
            GoTerm term = child.getRelative();
            bufferedWriter.write(indent + symbol + termLine(term));
            bufferedWriter.newLine();
            // HashSet.add returns false for an id already present. A term under both A and B is
            // therefore printed twice, but its children appear only under whichever parent is
            // visited first.
            if (written.add(term.getCompleteId())) {
                if (progressBar != null) {
                    progressBar.setValue(written.size());
                }
                writeChildren(term, indent + " ");
            }
        }
    }

    /** "name ; id, more ids ; synonym:a, b ; DB:1" */
    protected String termLine(GoTerm term) {
        String line = term.getName() + " ; " + term.getCompleteId();
        // Additional ids are joined with ", " after the complete id, so they stay in the same " ;
        // " field.
        for (int i = 0; i < term.getAdditionalIds().size(); i++) {
            line += ", " + term.getAdditionalIds().getString(i);
        }
        if (term.getSynonyms().size() > 0) {
            line += " ; synonym:" + term.getSynonyms().getString(0);
            for (int i = 1; i < term.getSynonyms().size(); i++) {
                line += ", " + term.getSynonyms().getString(i);
            }
        }
        // Each cross reference gets its own " ; " field, written after the synonyms.
        for (int i = 0; i < term.getDbxRefs().size(); i++) {
            GoDbxref xref = term.getDbxRefs().getDbxref(i);
            line += " ; " + xref.getDbCrossReference();
        }
        return line;
    }

    public void close() throws IOException {
        bufferedWriter.close();
    }
}

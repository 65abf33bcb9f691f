package org.dordenex.applications.COBrA.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JProgressBar;

/**
 * Reads a GO flat file. Its lines are those of a DAG-Edit flat file ("!" comments, a "$" root
 * line, then indented term lines), but each term line starts with the relationship symbol itself:
 * there are no "@is_a@" place holders to convert.
 */
public class GoFlatFileReader extends DAGEditReader {

    public GoFlatFileReader(File inputFile, JProgressBar progressBar, HashMap relationshipTypes) throws FileNotFoundException, IOException {
        super(inputFile, progressBar, relationshipTypes);
    }

    /** The symbols stand in the line as they are, "@" included. */
    public String dagEditConversion(String line) {
        return line;
    }
}

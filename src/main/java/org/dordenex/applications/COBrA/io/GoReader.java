package org.dordenex.applications.COBrA.io;

import java.io.IOException;

import javax.swing.JProgressBar;

import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.messages.MessageVector;

/** An abstract superclass for all <code>GoReaders</code>.
 *
 * @see WLDReader
 * @see FASReader
 * @see GeneOntologyReader */
public abstract class GoReader {

    /**
     * Starts null; each subclass must create it, as DAGEditReader does in its constructor.
     */
    protected MessageVector 			messages;
    /**
     * Null means no progress is shown; DAGEditReader.read checks for null before each update.
     */
    protected JProgressBar progressBar= null;

    /** Returns a <code>MessageVector</code> which containes all error and
     * warning messages that occured while parsing the input stream. */
    public MessageVector getMessages() {
        return messages;
    }

    public void setProgressBar(JProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /** Reads a <code>GoOntology</code> and returns it. */
    public abstract GoOntology read();

    /** Closes the reader. */
    public abstract void close() throws IOException;

}

package org.dordenex.applications.COBrA.io;

import java.io.IOException;

import javax.swing.JProgressBar;

import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.messages.MessageVector;

/** An abstract superclass for all GoWriters. Provieds a method for
 * messages and a progressbar.
 *
 * @see WLDWriter
 * @see WlmWriter
 * @see FASWriter
 * @see SVGWriter */
public abstract class GoWriter {

    /**
     * Starts null until a subclass creates it; getMessages returns it as is.
     */
    protected MessageVector 			messages;
    /**
     * Null until set by setProgressBar or a subclass.
     */
    protected JProgressBar progressBar;

    public MessageVector getMessages() {
        return messages;
    }

    public void setProgressBar(JProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /** Writes the given ontology. */
    public abstract boolean write(GoOntology data);

    /** Closes the writer. */
    public abstract void close() throws IOException;
}

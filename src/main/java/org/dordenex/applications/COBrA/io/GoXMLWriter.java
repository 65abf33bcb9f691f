/*
 * Serialises a GoOntology as RDF to a character stream. The int model argument selects the RDFS,
 * OWL or plain RDF converter. The converter rebuilds a Jena model from the ontology's root term,
 * and Jena writes that model out as RDF/XML. Call write() and then close(), because output is
 * buffered until then.
 */
package org.dordenex.applications.COBrA.io;

import com.hp.hpl.jena.rdf.model.Model;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.messages.MessageVector;
import org.dordenex.applications.COBrA.sweb.OWLTools;
import org.dordenex.applications.COBrA.sweb.RDFSTools;
import org.dordenex.applications.COBrA.sweb.RDFTools;
import org.dordenex.applications.COBrA.sweb.SWEBTools;

public class GoXMLWriter extends GoWriter {
	
	protected BufferedWriter bufferedWriter;
	protected HashMap relationshipTypes;
	protected SWEBTools swebtool;
	protected Model model;
	
	public GoXMLWriter (OutputStreamWriter r, JProgressBar progressBar, HashMap map, int model) {
		this.progressBar = progressBar;
		messages = new MessageVector();
		relationshipTypes = new HashMap();
		this.bufferedWriter = new BufferedWriter(r);
		if (model == SWEBTools.XSPAN_RDFS) {
			swebtool = new RDFSTools(map);
		} else if (model == SWEBTools.XSPAN_OWL) {
			swebtool = new OWLTools(map);
		} else {
			swebtool = new RDFTools(map);
		}
		swebtool.setProgressBar(this.progressBar);
	}
	
	/**
	 * This takes a GoOntology structure, then constructs an RDF representation
	 * of it and writes it out.
	 */
	public boolean write(GoOntology goOntology) {
		if (progressBar != null) {
			progressBar.setMinimum(0);
			progressBar.setMaximum(100);
		}
		// Only the root term is handed to the converter. Exceptions thrown here propagate to the
		// caller, so this method never returns false.
		swebtool.createModel(goOntology.getRootTerm()).write(bufferedWriter);
		if (progressBar != null) {
			// Jumps straight to the maximum, because no intermediate progress is set in this
			// method.
			progressBar.setValue(progressBar.getMaximum());
		}
		return true;
	}
	
	/**
	 * Closing flushes the buffered RDF to the underlying writer.
	 */
	public void close() throws IOException {
		bufferedWriter.close();
	}

}

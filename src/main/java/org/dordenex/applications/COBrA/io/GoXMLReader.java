/*
 * Reads RDF/XML text from a file or a URL connection into a Jena model, then turns that model into
 * a GoOntology. The int model argument selects the converter: RDFSTools, OWLTools, or RDFTools for
 * any other value. The map is passed to that converter unchanged. Callers construct a reader, call
 * read(), then close(). read() runs readRDF() first, hands the parsed model to the converter, and
 * moves the optional progress bar to 5, 10 and 100 along the way.
 */
package org.dordenex.applications.COBrA.io;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JProgressBar;

import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.messages.MessageVector;
import org.dordenex.applications.COBrA.sweb.OWLTools;
import org.dordenex.applications.COBrA.sweb.RDFSTools;
import org.dordenex.applications.COBrA.sweb.RDFTools;
import org.dordenex.applications.COBrA.sweb.SWEBTools;

public class GoXMLReader extends GoReader {
	
	protected BufferedReader bufferedReader;
	protected HashMap goTermMap;
	protected HashMap relationshipTypes;
	protected String relationshipSymbols;
	protected Model model;
	protected Vector goterms;
	protected SWEBTools swebtool;
    
	private boolean DEBUG = false;
	
	/**
	 * FileReader is an InputStreamReader, so this constructor delegates to the private one, which
	 * already sets the bar's range to 0..100.
	 */
	public GoXMLReader (File file, JProgressBar progressBar, HashMap map, int model) throws FileNotFoundException, IOException {
		this(new FileReader(file), progressBar, map, model);
		this.progressBar.setMinimum(0);
		this.progressBar.setMaximum(100);		
	}
	
	public GoXMLReader (URLConnection urlc, JProgressBar progressBar, HashMap map, int model) throws IOException {
		this(new InputStreamReader(urlc.getInputStream()), progressBar, map, model);
		this.progressBar.setMinimum(0);
		this.progressBar.setMaximum(100);
	}

	/**
	 * Has no progress bar and uses an RDFTools over an empty map, so read() skips every progress
	 * update and converts the data as plain RDF.
	 */
	public GoXMLReader (URLConnection urlc) throws IOException {
		this.bufferedReader = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
		this.progressBar = null;
		messages = new MessageVector();
		swebtool = new RDFTools(new HashMap());
	}
	
	/**
	 * The progress bar must be non-null here, because setMinimum is called on it before anything
	 * else.
	 */
	private GoXMLReader (InputStreamReader r, JProgressBar progressBar, HashMap map, int model) throws IOException {
		this.bufferedReader = new BufferedReader(r);
		this.progressBar = progressBar;
		this.progressBar.setMinimum(0);
		this.progressBar.setMaximum(100);
		messages = new MessageVector();
		
		if (model == SWEBTools.XSPAN_RDFS) {
			swebtool = new RDFSTools(map);
		} else if (model == SWEBTools.XSPAN_OWL) {
			swebtool = new OWLTools(map);
		} else {
			swebtool = new RDFTools(map);
		}
		// Hands the same bar to the converter, so both objects update one widget.
		swebtool.setProgressBar(this.progressBar);
	}
	/**
	 * Reads the RDF data and builds an ontology from it.
	 *
	 * @return the ontology, or null if the RDF data could not be read
	 */
	public GoOntology read() {

    	if (progressBar != null) {
			progressBar.setValue(5);
		}
    	model = readRDF();
    	// A null model means readRDF has already printed the exception, so no ontology is built.
    	if (model == null) return null;
    	
    	if (progressBar != null) {
			progressBar.setValue(10);
		}
    	GoOntology go = swebtool.createOntology(model);
    	if (progressBar != null) {
			progressBar.setValue(100);
		}
    	// Round-trip check: rebuilds a model from the ontology's root term, compares it with the
    	// parsed model, and reports the result through the converter's messages.
    	if (DEBUG) {
    		Model modelSecond = swebtool.createModel(go.getRootTerm());
    		swebtool.compareModels(model, modelSecond);
    		swebtool.showMessage();
    	}
		return go;
	}
	
	/**
	 * Read RDF data in to a Jena model from bufferedReader
	 *
	 * @return the rdf data in a Jena model
	 */
	public Model readRDF() {
		try {
			Model m = ModelFactory.createDefaultModel();
			
			if(this.bufferedReader != null) {
				RDFReader reader = m.getReader();
				// In lax mode, Jena's RDF/XML parser continues past recoverable errors instead of
				// failing the whole read; the third argument of read is the base URI for relative
				// references.
				reader.setProperty("error-mode", "lax");
				reader.read(m, bufferedReader, "");
				
				return m;
    		} else {
    			// Thrown only to reach the catch below, so a missing reader ends the same way as a
    			// parse failure: a printed message and a null return.
    			throw new IllegalArgumentException(" read error");
    		}
    			
    	} catch (Exception e) {
            System.out.println("Exception in arp.read(): " + e);
        }
       return null;
	}
	
	/**
	 * Close buffer
	 * @throws IOException
	 */
	public void close() throws IOException {
		// After this, a call to read() fails inside readRDF and returns null.
		bufferedReader.close();
	}

}

/*
 * Parses an RDF/XML document from a file or URL connection with Jena and turns it into a
 * GoOntology. The constructor picks an RDF, RDFS or OWL helper from the swebType code, and read()
 * relies on that choice twice: the OWL helper gets an ontology model and the others a plain model,
 * and then the helper converts the model. For OWL models, the header's version info is kept as the
 * result's remark, and the header statements are dropped before conversion, mirroring what
 * GoXMLWriter adds. A progress bar, when present, moves to 5, 10 and 100 percent along the way,
 * and close() releases the input afterwards.
 */
package org.dordenex.applications.COBrA.io;

import com.hp.hpl.jena.ontology.OntDocumentManager;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.Ontology;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.RDFReader;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.StmtIterator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.LinkedList;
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
    /**
     * Last model parsed by read(); the debug check compares it against a model rebuilt from the
     * result.
     */
    protected Model model;
    protected Vector goterms;
    /**
     * Decides in read() whether an ontology model or a plain model is parsed, and performs the
     * model-to-ontology conversion.
     */
    protected SWEBTools swebtool;

    //for testing
    private boolean DEBUG = false;

    /**
     *
     * @param inputFile File
     * @param progressBar JProgressBar
     * @param hashmap HashMap
     * @param swebType int
     * @throws FileNotFoundException
     * @throws IOException
     */
    public GoXMLReader(File inputFile, JProgressBar progressBar,
		       HashMap hashmap, int swebType)
	throws FileNotFoundException, IOException {

	// Both the file and URL constructors that take a progress bar share the private constructor's
	// setup.
	this(new FileReader(inputFile), progressBar, hashmap, swebType);

	this.progressBar.setMinimum(0);
	this.progressBar.setMaximum(100);
    }

    /**
     * For internet
     * @param conn URLConnection
     * @param progressBar JProgressBar
     * @param hashmap HashMap
     * @param swebType int
     * @throws IOException
     */
    public GoXMLReader(URLConnection conn, JProgressBar progressBar,
		       HashMap hashmap, int swebType)
	throws IOException {

	this(new InputStreamReader(conn.getInputStream()), progressBar, hashmap, swebType);
        this.progressBar.setMinimum(0);
        this.progressBar.setMaximum(100);

    }

     /**
     * For internet
     * @param conn URLConnection
     * @throws IOException
     */
    public GoXMLReader(URLConnection conn)
	throws IOException {

	// No progress bar or helper is set up here; GoXMLWriter uses this form only to call readRDF()
	// and close().
	bufferedReader = new BufferedReader (new InputStreamReader(
                conn.getInputStream()));
	progressBar = null;
    }

    /**
     *
     * @param inputReader InputStreamReader
     * @param progressBar JProgressBar
     * @param hashmap HashMap
     * @param swebType int
     * @throws IOException
     */
    private GoXMLReader(InputStreamReader inputReader, JProgressBar progressBar,
			HashMap hashmap, int swebType)
	throws IOException
    {
	this.bufferedReader = new BufferedReader (inputReader);
	this.progressBar = progressBar;
        this.progressBar.setMinimum(0);
        this.progressBar.setMaximum(100);
	this.messages = new MessageVector();

	// XSPAN_RDFS and XSPAN_OWL select their helpers; any other code falls back to plain RDF.
	if (swebType == SWEBTools.XSPAN_RDFS)
	    this.swebtool = new RDFSTools(hashmap);
	else if (swebType == SWEBTools.XSPAN_OWL)
	    this.swebtool = new OWLTools(hashmap);
	else
	    this.swebtool = new RDFTools(hashmap);

	// The helper reports on the same progress bar during conversion.
	swebtool.setProgressBar(this.progressBar);
    }

    public GoOntology read()
    {
	if (progressBar != null)
	    progressBar.setValue(5);

	// Only the OWL helper gets an OntModel, and that is what lets the header handling below apply.
	if (swebtool instanceof OWLTools)
	    model = readOWL();
	else
	    model = readRDF();

	// The parse failure has already been printed by readRDF or readOWL; null is passed on to the
	// caller.
	if(model == null)
	    return null;

	if (progressBar != null)
	    progressBar.setValue(10);

	String size = "";
	if (model instanceof OntModel) {
	    OntModel owlModel = (OntModel) model;

	    // createOntology yields the header resource for this URI, adding it if the document had
	    // none, in which case there is no version info to read.
	    Ontology onto = owlModel.createOntology(Namespace.OWL_ED);
	    
	    size = onto.getVersionInfo();

	    // Statements about the header are collected first and removed afterwards, so the model is
	    // not changed while being iterated and the header stays out of the converted ontology.
	    StmtIterator getSI = owlModel.listStatements(new SimpleSelector(onto, null, (RDFNode)null));

	    LinkedList list = new LinkedList();
	    while(getSI.hasNext())
		list.add(getSI.nextStatement());

	    owlModel.remove(list);
	}

	GoOntology goOntology = swebtool.createOntology(model);
	// The version info travels as the remark; GoXMLWriter writes it back as the header's version
	// info, and for plain models the remark is left empty.
	goOntology.setRemark(size);

	if (progressBar != null)
	    progressBar.setValue(100);

	//need to check loading and saving success
	if(DEBUG) {
	    // Debug round trip: rebuilds a model from the root term and reports how it differs from
	    // the parsed one.
	    Model buff = swebtool.createModel(goOntology.getRootTerm());
	    swebtool.compareModels(model, buff);
	    swebtool.showMessage();
	}

	return goOntology;
    }

    public Model readRDF() 
    {
	try {
	    Model m=ModelFactory.createDefaultModel();

	    if (bufferedReader==null)
		throw new IllegalArgumentException(" read error");
	    
	    RDFReader r = m.getReader();
	    // Lax error mode lets the Jena parser continue past recoverable problems instead of
	    // failing on them.
	    r.setProperty("error-mode","lax");
	    r.read(m, bufferedReader,"");

	    return m;
	    
	} catch(Exception e) {
	    // Any exception, including the missing-reader case above, is printed and reported as null;
	    // readOWL behaves the same way.
	    System.out.println("Exception in arp.read(): "+e);
	    return null;
	}
    }

    public Model readOWL() 
    {
	try {
	    OntDocumentManager owlDocMgr = new OntDocumentManager();
            // A copy of the OWL in-memory spec gets a fresh document manager, so settings on the
            // global manager do not apply to this read.
            OntModelSpec s = new OntModelSpec(OntModelSpec.OWL_MEM);
            s.setDocumentManager( owlDocMgr );
	
	    // No base model is passed, so Jena supplies an empty one for this ontology model.
	    Model m = ModelFactory.createOntologyModel(s, null);
    

	    if (bufferedReader==null)
		throw new IllegalArgumentException(" read error");
	    
	    RDFReader r = m.getReader();
	    r.setProperty("error-mode","lax");
	    r.read(m, bufferedReader,"");

	    return m;	    
	} catch(Exception e) {
	    System.out.println("Exception in arp.read(): "+e);
	    return null;
	}
    }

    public void close()
	throws IOException
    {
	// Closes the reader and the file or connection stream beneath it.
	bufferedReader.close();
    }

}//GoXMLReader

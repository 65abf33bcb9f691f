/*
 * Converts a GoOntology into a Jena model through an RDF, RDFS or OWL helper chosen from the
 * swebType code, and writes it to an output stream. For OWL output, it adds an ontology header
 * whose version info holds the ontology's remark, which GoXMLReader reads back. It either declares
 * an import of that header's URI or, when includeImport is set, fetches a remote ontology and
 * writes it merged with the model. Output is buffered, so close() must follow write() for the data
 * to reach the stream.
 */
package org.dordenex.applications.COBrA.io;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.Ontology;
import com.hp.hpl.jena.rdf.model.Model;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import javax.swing.JOptionPane;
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

    /**
     * Chooses between declaring the import and merging the fetched ontology into the written file;
     * it can be changed after construction.
     */
    boolean includeImport;

    public GoXMLWriter(OutputStreamWriter outputWriter,
		       JProgressBar progressBar, HashMap hashmap, 
		       int swebType, boolean includeImport)
    {

	this.progressBar = progressBar;
	this.messages = new MessageVector();
	this.relationshipTypes = new HashMap();

	this.bufferedWriter = new BufferedWriter(outputWriter);
	this.includeImport = includeImport;

	if (swebType == SWEBTools.XSPAN_RDFS)
	    this.swebtool = new RDFSTools(hashmap);
	else if (swebType == SWEBTools.XSPAN_OWL)
	    this.swebtool = new OWLTools(hashmap);
	else
	    this.swebtool = new RDFTools(hashmap);

	swebtool.setProgressBar(this.progressBar);
    }


    public void setIncludeImport(boolean includeImport)
    {
	this.includeImport = includeImport;    
    }

    public boolean write(GoOntology goOntology)
    {
	if (progressBar != null)
	    {
		progressBar.setMinimum(0);
		progressBar.setMaximum(100);
	    }

	String size = goOntology.getRemark();
	
	// The whole model is rebuilt from the root term on each write.
	Model model = swebtool.createModel(goOntology.getRootTerm());
	
	if (model instanceof OntModel) {
	    OntModel ontModel = (OntModel) model;
	    
	    Model model2 = null;
	    // The header's version info carries the remark, which GoXMLReader restores as the remark
	    // when reading.
	    Ontology onto = ontModel.createOntology(Namespace.OWL_ED);
	    onto.setVersionInfo(size);

	    if(includeImport) {
		//include the imported ontology in the OWL file
		try {
		    URL fileURL = new URL("http://www.ontology-host.example/obo.owl");
		    URLConnection conn = fileURL.openConnection();
		    // Uses a reader on the bare connection only for its plain RDF parsing.
		    GoXMLReader goXML = new GoXMLReader(conn);
		    model2 = goXML.readRDF();
		    goXML.close();
		    // readRDF reports failures as null, so this turns that case into the warning path
		    // below.
		    if (model2 == null)
			throw new IOException("Unable to read imported ontology");
		}
		catch(Exception e) {
		    e.printStackTrace();
		    // After any failure a warning is shown and model2 stays null, so the ontology is
		    // written on its own.
		    JOptionPane.showMessageDialog(null, "Unable to access "+Namespace.OWL_ED+"\ncannot to include imported ontology", "Warning", JOptionPane.INFORMATION_MESSAGE);
		}
	    }
	    else
		onto.setImport(ontModel.createResource(Namespace.OWL_ED));

	    // union builds a combined view of both models, which is written as one document.
	    if(model2 != null) 
		ontModel.union(model2).write(bufferedWriter);
	    else
		ontModel.write(bufferedWriter);
	} else {
	    model.write(bufferedWriter);
	}

	if (progressBar != null)
	    progressBar.setValue(progressBar.getMaximum());

	// true is returned on every path; problems show up only as console output or dialogs.
	return true;
    }

    public void close()
	throws IOException
    {
	bufferedWriter.close();
    }
}

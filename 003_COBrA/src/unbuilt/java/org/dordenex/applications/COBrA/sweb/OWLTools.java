/*
 * Converts GoOntology term graphs to Jena RDF models and back, and uses that round trip to
 * validate, compare, merge and run rule inference over ontologies. createModel walks child
 * relationships down from the root and writes typed resources, literal properties and one OWL
 * property per relationship. createOntology rebuilds the terms by calling makeGoTerms,
 * completeGoTerms, setTypeLinks and setRootLink in that order, and all four share the goTermMap
 * field. Relationship types are looked up by key when reading, and through a reversed map by type
 * when writing. All results are appended as HTML to one report string, which showMessage writes to
 * a file and displays.
 */
package org.dordenex.applications.COBrA.sweb;

import com.hp.hpl.jena.rdf.model.InfModel;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.reasoner.Reasoner;
import com.hp.hpl.jena.reasoner.ValidityReport;
import com.hp.hpl.jena.reasoner.rulesys.GenericRuleReasoner;
import com.hp.hpl.jena.reasoner.rulesys.Rule;
import com.hp.hpl.jena.vocabulary.RDF;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JProgressBar;

import org.dordenex.applications.COBrA.datamodels.GoDbxref;
import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipVector;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.exceptions.InvalidParameterException;
import org.dordenex.applications.COBrA.io.Namespace;
import org.dordenex.applications.COBrA.messages.Message;
import org.dordenex.applications.COBrA.messages.MessageVector;
import org.dordenex.applications.COBrA.util.HTMLPanel;

public class OWLTools extends SWEBTools
{
	int swebModelType;
  	/**
  	 * Supplies the OWL properties and the default namespace used both when writing statements and
  	 * when reading them back.
  	 */
  	public Namespace namespace;
  	/**
  	 * Maps relation keys to GoRelationshipType; the keys "." and "%" are used for type links and
  	 * for links under the generated root.
  	 */
  	protected HashMap relationshipTypes;
  	/**
  	 * Built in the constructor by inverting relationshipTypes; if two keys hold the same type,
  	 * only one of them survives here.
  	 */
  	protected HashMap relationshipTypesForRDFGen; /* to contain the reverse mapping in order to generate RDF */
	/**
	 * Errors from term creation and root selection are recorded here rather than in the HTML
	 * report.
	 */
	MessageVector messages;
	/**
	 * Maps term id to GoTerm; makeGoTerms replaces it, and the iterateOverProperty passes read and
	 * extend this field rather than the map handed to completeGoTerms, so makeGoTerms must run
	 * first.
	 */
	protected HashMap goTermMap;
  	/**
  	 * Optional; when it is null, every progress update is skipped.
  	 */
  	JProgressBar progressBar;
  	/**
  	 * HTML report text; after construction it is only appended to, so each showMessage writes
  	 * everything reported since this object was created.
  	 */
  	String message;
  	/**
  	 * Report file name, resolved against the working directory by writeFile and opened again by
  	 * showMessage.
  	 */
  	String outputFile = "analysis.html";

  	public OWLTools(HashMap relationshipTypes)
  	{
		setModelType(SWEBTools.XSPAN_OWL);
    		namespace = new Namespace(Namespace.OWL_ED);
    		messages = new MessageVector();
		// The relation map is echoed as the first report line, ahead of any analysis output.
		addLine(relationshipTypes.toString());
    		this.relationshipTypes = relationshipTypes;
    		progressBar = null;
    		message = "<html><title>Analysis of OWL Models</title>\n <h3>Analysis of OWL Models </h3>\n<body>\n";
    
    		//RDF generation
    		HashMap reverseRelMap = new HashMap();
	 	// Inverts the map for RDF generation, so each GoRelationshipType leads back to its key;
	 	// when two keys share a type, whichever the key set yields last wins.
	 	for (String s : (Set<String>) relationshipTypes.keySet())
			reverseRelMap.put(relationshipTypes.get(s),s);

    		relationshipTypesForRDFGen = reverseRelMap;
  	}

  	/**
  	 * Appends msg and a <br> line break to the report; nothing reaches the file until showMessage.
  	 */
  	public void addLine(String msg) { message = message + msg + "<br>\n"; }

  	public void setProgressBar(JProgressBar pb) { progressBar = pb; }

  	public void validateOWL(GoOntology myOntology)
  	{
		// createModel returns null when the root has no children or a dangling parent cannot be
		// mapped, and in that case nothing is reported or shown.
		Model myBaseDefaultModel = createModel(myOntology.getRootTerm());
		if (myBaseDefaultModel == null)
			return;

    		addLine("<b>Base model has size: " + myBaseDefaultModel.size() + "</b>");

    		// Jena's RDFS inference model holds the base triples plus entailed ones, so its size
    		// is at least the base size; validate then checks that combined graph.
    		InfModel infModelRdfs = ModelFactory.createRDFSModel(myBaseDefaultModel);
    		addLine("<b>Inferred model has size: " + infModelRdfs.size() + "</b>");
    
    		ValidityReport validity = infModelRdfs.validate();

    		addLine("Calling validation on RDFS fragment" + "<p>");

    		if(validity.isValid())
      			addLine("<b>RDFS model is valid</b>");
    		else
      			addLine("<b>RDFS model is NOT valid</b>");
      
    		// Reports are listed even for a valid model, since a validity report can also carry
    		// warnings.
    		Iterator i = validity.getReports();
    		if(i.hasNext())
    		{
      			addLine("Reports:\n<ul>");
      			for(; i.hasNext();)
        			addLine("<li type=\"square\">" + i.next());
    
      			addLine("</ul>\n</html>");
    		}
    		showMessage();
  	}

  	public void showMessage() 
	{
		// The file is written first because HTMLPanel is given the file name, not the report text.
		writeFile(message);
		new HTMLPanel(outputFile,false);
	}

	public void compare(GoOntology ontology1, GoOntology ontology2)
  	{
		// Both ontologies need a root with at least one child; otherwise no report is produced.
		if (ontology1 == null || ontology2 == null)
      			return;

    		if (ontology1.getRootTerm().getChildren().size() == 0 || ontology2.getRootTerm().getChildren().size() == 0)
      			return;

    		// Each model build may advance the progress bar by up to 80 units.
    		Model model1 = createModel(ontology1.getRootTerm());
    		Model model2 = createModel(ontology2.getRootTerm());
    		compareModels(model1, model2);
    		addLine("\n</html>");
    		showMessage();
  	}


 	public GoOntology merge(GoOntology ontology1, GoOntology ontology2)
  	{
		if (ontology1 == null || ontology1.getRootTerm() == null || ontology2 == null || ontology2.getRootTerm() == null)
      			return null;

    		// Works on copies made by GoOntology.copy, so makeCommonRoot acts on those objects;
    		// Jena's union then merges resources that have the same URI in both models into single
    		// nodes.
    		GoOntology secondOntology = new GoOntology();
    		GoOntology firstOntology = new GoOntology();
    		firstOntology.copy(ontology1);
    		secondOntology.copy(ontology2);
    		makeCommonRoot(firstOntology, secondOntology);
    		Model merge1 = createModel(firstOntology.getRootTerm());
    		Model merge2 = createModel(secondOntology.getRootTerm());
    		// Null is returned if either model could not be built.
    		if (merge1 == null || merge2 == null)
      			return null;
    		return createOntology(merge1.union(merge2));
  	}


  	public GoOntology infer(GoOntology ontology, String rule)
  	{

    		if (ontology == null || ontology.getRootTerm() == null || rule == null || rule.equals(""))
      			return null;

    		if (ontology.getRootTerm().getChildren().size() == 0)
      			return null;

    		Model myBaseDefaultModel = createModel(ontology.getRootTerm());
    		// Rule.parseRules reads the rule text; a parse problem surfaces as a Jena exception,
    		// not as a null result.
    		Reasoner reasoner = new GenericRuleReasoner(Rule.parseRules(rule));
    		InfModel inf = ModelFactory.createInfModel(reasoner, myBaseDefaultModel);
    		// createOntology lists the statements of the inference model, so inferred triples on
    		// handled properties become relationships or literal values just like asserted ones.
    		return createOntology(inf);
  	}

  	public void makeCommonRoot(GoOntology ontology1, GoOntology ontology2)
  	{
		// An empty second ontology simply takes the first root.
		if (ontology2.getRootTerm().getChildren().size() == 0)
		{
      			ontology2.setRootTerm(ontology1.getRootTerm());
      			return;
    		}

    		GoTerm root = ontology1.getRootTerm();

    		if (root.getChildren().size() > 0)
		{
      			// Equal roots need no graft.
      			if (root.equals(ontology2.getRootTerm()))
			{
        			return;
      			}
      
			// The graft reuses the relationship type of the first root's first child; for example,
			// if that child hangs by part-of, the second root is attached by part-of as well.
			GoRelationship GoRelationship = (GoRelationship) root.getChildren().elementAt(0);
      			GoRelationshipType relationship = GoRelationship.getRelationshipType();
      			addLine("root relationship:" + relationship.toString());
      			// Each ontology ends up rooted at a clone of the first root, and the second
      			// ontology's old root becomes a child of its clone, so both graphs start from a
      			// copy of the same term.
      			ontology1.setRootTerm((GoTerm)root.clone());
      			GoTerm cloned = (GoTerm)root.clone();
      			ontology2.setRootTerm(ontology2.getRootTerm());
      			GoRelationship gor = new GoRelationship(ontology2.getRootTerm(),relationship);
      			cloned.addChild(gor);
      			gor = new GoRelationship(cloned,relationship);
      			ontology2.getRootTerm().addParent(gor);
      			ontology2.setRootTerm(cloned);
    		} 
		else
      			ontology1.setRootTerm(ontology2.getRootTerm());
  	}


  	public GoOntology createOntology(Model base)
  	{
		GoOntology rootOntology = new GoOntology();
		// The generated root is made before the null check; it is kept only when several
		// parentless terms are found.
		generateRoot(rootOntology);
		if (base == null)
      			return null;
		addLine("RDF model has size: " + base.size()+"\n");

		/* create a map of GoTerms */
		goTermMap = makeGoTerms(base);
		// A failed term creation in makeGoTerms aborts the whole conversion.
		if (goTermMap == null)
			return null;
		// Order matters: relations are linked before setTypeLinks and setRootLink, which both look
		// for terms that still have no parents.
		completeGoTerms(base, goTermMap);
		setTypeLinks(goTermMap);
		setRootLink(rootOntology,goTermMap);

		return rootOntology;
  	}
    
    	private boolean generateRoot(GoOntology rootOntology)
  	{
		String name = "root";
		/* root node id is 00:00 */
	 	String id = "00:00"; 
		GoTerm root = null;
		try {
	 		root = new GoTerm(name, id);
			// Because of the AUTOGEN status, createModel does not write this root and writes its
			// children directly instead.
			root.setStatus(GoTerm.AUTOGEN);
			rootOntology.setRootTerm(root);
		} catch (InvalidParameterException ex) {
			messages.addMessage(new Message("Error while generating root node: " + ex.getMessage(), 2));
			return false;
		}
		return true;
   	}
   

  	public HashMap makeGoTerms(Model base)
  	{
		goTermMap = new HashMap();
    		
		// First pass: every rdf:type statement whose object is a resource declares a term; the
		// selects override drops literal objects.
		StmtIterator iter = base.listStatements(new SimpleSelector(null, RDF.type, (RDFNode) null) 
		{
			public boolean selects(Statement s)
			{
				if (s.getObject() instanceof Resource)
              				return true;
				else
              				return false;
			}
		});
		
		while (iter.hasNext())
		{
			Statement stmt = iter.nextStatement();
      			Resource subject = stmt.getSubject();
      			String name = subject.getLocalName();
      			String ns = subject.getNameSpace();
      			Resource type = (Resource) stmt.getObject();
      			String classType = type.getLocalName(); /* OWL class: EventClass or ObjectClass */
			String owlns = type.getNameSpace(); 
      
			try {
				// Local names carry '.' where ids carry ':', e.g. a local name P.0012 gives the id
				// P:0012, matching the prefix.id names that createModel writes.
				String gid = name.replace('.', ':');
				GoTerm goTerm = new GoTerm("",gid);
				goTerm.setNameSpace(ns);
				goTerm.setRDFType(classType);
				goTerm.setRDFTypeNameSpace(owlns);
	 			// A subject with several rdf:type statements is replaced each time, so it keeps
	 			// the type from the last one listed.
	 			goTermMap.put(gid, goTerm);
			} catch (InvalidParameterException ex) {
				messages.addMessage(new Message("Error while generating GoTerms: " + ex.getMessage(), 2));
				return null;
			}
		}
		
		// Second pass: any subject that carries a name property counts as a term, matched by the
		// predicate's local name alone, whatever its namespace.
		StmtIterator iter2 = base.listStatements(new SimpleSelector(null, null, (RDFNode) null) 
		{
			public boolean selects(Statement s)
			{
				if (s.getPredicate().getLocalName().equals(Namespace.NAME))
              				return true;
				else
              				return false;
			}
		});

		/* get all terms without owl type, such as external terms that are not explicitly declared owl:class */
		while (iter2.hasNext())
		{
			/* Statement(Subject, Name Property, Object) */
			Statement stmt = iter2.nextStatement();
      			Resource subject = stmt.getSubject();
      			String name = subject.getLocalName();
      			String ns = subject.getNameSpace();
			String gid = name.replace('.', ':');
			// Subjects already typed in the first pass are kept; the rest are marked EXTERNAL.
			if (!goTermMap.containsKey(gid))
			{
				try {
					GoTerm goTerm = new GoTerm("", gid);
					goTerm.setNameSpace(ns);
					goTerm.setStatus(GoTerm.EXTERNAL);
					goTermMap.put(gid, goTerm);
				} catch (InvalidParameterException ex) {
					messages.addMessage(new Message("Error while generating GoTerms: " + ex.getMessage(), 2));
					return null;
				}
			}
		}

    		return goTermMap;
  	}

  	public void completeGoTerms(Model base, HashMap map)
  	{
		long baseSize = base.size();
		// The literal and blank passes tick progress once per limit+1 statements; e.g. 8000
		// statements give limit 100 and a tick on every 101st statement, while below 80 statements
		// limit is 0 and every statement ticks.
		long limit = baseSize / 80;
    		/* datatypeProperty literals */
    		iterateOverPropertyOnLiteral(base, namespace.NAME_PROP, limit);
    		/* objectProperty URIs */
    		iterateOverPropertyOnResource(base, namespace.SUBCLASSOF_PROP, limit);
    		// Object terms added as EXTERNAL by these relation passes are then picked up by the
    		// literal passes that follow.
    		iterateOverPropertyOnResource(base, namespace.PARToF_PROP, limit);
    		iterateOverPropertyOnResource(base, namespace.SUBEVENToF_PROP, limit);
    		iterateOverPropertyOnResource(base, namespace.LINEAGE_PROP, limit);
    		iterateOverPropertyOnResource(base, namespace.IS_REFERENCE_PROP, limit);
    		iterateOverPropertyOnResource(base, namespace.HAS_MAPPING_PROP, limit);
    		iterateOverPropertyOnResource(base, namespace.START_STAGE_PROP, limit);
    		iterateOverPropertyOnResource(base, namespace.END_STAGE_PROP, limit);
    		/* datatypeProperty literals */
    		iterateOverPropertyOnLiteral(base, namespace.SYNONYM_PROP, limit);
    		iterateOverPropertyOnLiteral(base, namespace.DEFINITION_PROP, limit);
    		iterateOverPropertyOnLiteral(base, namespace.N_ASSOCIATIONS_PROP, limit);
    		iterateOverPropertyOnLiteral(base, namespace.ACCESSION_PROP, limit);
		// CREATOR and DATE are fixed Namespace properties, and the literal pass matches them by
		// property equality.
		iterateOverPropertyOnLiteral(base, Namespace.CREATOR, limit);
		iterateOverPropertyOnLiteral(base, Namespace.DATE, limit);
    		/* blankNode resources */
    		iterateOverPropertyOnBlank(base, namespace.DBXREF_PROP, limit);
   	}

   	public void iterateOverPropertyOnResource(Model base, Property property, long limit)
	{ 
		/* properties and objects of the form <rdf:Description> (Type Resource) to be analyzed */
		String name = "";
		String ns = "";
		long i = 0;
		String sProperty = property.getLocalName();
		// Only properties that have a GO relation key are handled; any other property returns at
		// once.
		String relation = Namespace.getGORelation(sProperty);
		if (relation == null) return;
		
		StmtIterator iter = base.listStatements(new SimpleSelector(null, property, (RDFNode) null));
			
		while (iter.hasNext())
		{
    			Statement s = iter.nextStatement();
			/* Statement(Subject, Property, Resource) */
			
			Resource subject = s.getSubject();
      			String gid = subject.getLocalName().replace('.', ':');
			RDFNode object = s.getObject(); /* a resource of Type Resource */
      			if (!(object instanceof Resource))
				return;
      			String objectGid = ((Resource)object).getLocalName().replace('.', ':');

			// Statements whose subject is not a known term are skipped; the subject becomes the
			// child and the object the parent, e.g. A subClassOf B puts A under B.
			if (goTermMap.containsKey(gid))
			{
				if(goTermMap.containsKey(objectGid))
				{
					GoTerm c = (GoTerm) goTermMap.get(gid);
					GoTerm p = (GoTerm) goTermMap.get(objectGid);
	  				// Both directions are stored so that the parent and child lists stay
	  				// consistent with each other.
	  				GoRelationshipType rt = (GoRelationshipType)relationshipTypes.get(relation);
					p.addChild(new GoRelationship(c,rt));
					c.addParent(new GoRelationship(p,rt));
				}
				else 
				{
		      			try {
						GoTerm childTerm = (GoTerm) goTermMap.get(gid);
						/* Object namespace */
						ns = ((Resource)object).getNameSpace();
						GoTerm cTerm = new GoTerm("",objectGid);
						cTerm.setStatus(GoTerm.EXTERNAL);
						cTerm.setNameSpace(ns);
						// An unknown object becomes an EXTERNAL term in the map, so later
						// statements naming the same object link to this term instead of creating
						// another.
						goTermMap.put(objectGid, cTerm);
						GoRelationshipType rt = (GoRelationshipType)relationshipTypes.get(relation);
						cTerm.addChild(new GoRelationship(childTerm,rt));
						childTerm.addParent(new GoRelationship(cTerm,rt));
					} catch (InvalidParameterException ex) {
						messages.addMessage(new Message("Error while generating GoTerms: " + ex.getMessage(), 2));
						return;
					}
				}
			}
		}
	}
	
	public void iterateOverPropertyOnLiteral(Model base, Property property, long limit)
	{ 
		/* properties to be analyzed */
		String name = "";
		String ns = "";
		long i = 0;
		String sProperty = property.getLocalName();
		StmtIterator iter = base.listStatements(new SimpleSelector(null, property, (RDFNode) null));
		
		while (iter.hasNext())
		{
			// Progress tick; see the limit worked example in completeGoTerms.
			if (i == limit)
			{
				i = 0;
				if (progressBar != null)
					progressBar.setValue(progressBar.getValue() + 1);
			}
			else
				i++;
			/* Statement(Subject, Property, Literal Value) */
    			Statement s = iter.nextStatement();
      			Resource subject = s.getSubject();
      			String gid = subject.getLocalName().replace('.', ':');
			RDFNode object = s.getObject();
			// Statements about unknown subjects are ignored.
			if (goTermMap.containsKey(gid))
			{
				GoTerm goTerm = (GoTerm) goTermMap.get(gid);
				if(sProperty.equals(Namespace.NAME)) 
				{
					// Single-valued fields are overwritten, so the last statement listed wins;
					// synonyms accumulate instead.
					goTerm.setName(object.toString());
				}
				else if(sProperty.equals(Namespace.SYNONYM)) 
				{
					goTerm.addSynonym(object.toString());
				}
				else if(sProperty.equals(Namespace.DEFINITION)) 
				{
					goTerm.setDefinition(object.toString());
				}
				else if(sProperty.equals(Namespace.N_ASSOCIATIONS)) 
				{
					goTerm.setN_Associations(object.toString());
				}
				else if(sProperty.equals(Namespace.ACCESSION)) 
				{
					goTerm.setAccession(object.toString());
				}
				else if(property.equals(Namespace.CREATOR))
				{
					goTerm.setCreator(object.toString());
				}
				else if(property.equals(Namespace.DATE))
				{
					goTerm.setDate(object.toString());
				}
			}
		}
	}
	
	public void iterateOverPropertyOnBlank(Model base, Property property, long limit)
	{ 
		/* properties and objects of the form [] (a blank nodes) to be analyzed */
		String name = "";
		String ns = "";
		long i = 0;
		String sProperty = property.getLocalName();
		StmtIterator iter = base.listStatements(new SimpleSelector(null, property, (RDFNode) null));

		while (iter.hasNext())
		{
			if (i == limit)
			{
				i=0;
				if (progressBar != null)
					progressBar.setValue(progressBar.getValue() + 1);
			}
			else
				i++;
			/* Statement(Subject, Property, Object) */
    			Statement s = iter.nextStatement();
			/* Subject Resource to which the property is applied */
      			Resource subject = s.getSubject();
      			String gid = subject.getLocalName().replace('.', ':');
			RDFNode object = s.getObject();
			// Only known subjects whose object is a resource, i.e. the blank node written by
			// addMoreStatements, are read.
			if (!goTermMap.containsKey(gid) || !(object instanceof Resource))
				continue;

			GoTerm goTerm = (GoTerm) goTermMap.get(gid);
			/* object has to be of Resource type */
			Resource obj = (Resource) object;
			if(sProperty.equals(Namespace.DBXREF)) 
			{
				Statement st = obj.getProperty(namespace.DATABASE_SYMBOL_PROP);
				Statement rf = obj.getProperty(namespace.REFERENCE_PROP);
				
				// A cross-reference missing either the symbol or the reference is dropped.
				if (st != null && rf != null)
				{
					String dbSymbol = st.getObject().toString();
					String dbReference = rf.getObject().toString();
					goTerm.addDbxref(new GoDbxref(dbSymbol,dbReference));
				}
			}
		}
	}
	
	/* link parentless terms whose RDF type contains a '.' to the term named by that type */
	public void setTypeLinks(HashMap map)
	{
		Object goTerms[] = null;
		GoTerm goTerm = null;
		String type = null;
		String sGenericType = null;
		int nGenerics = 0;
		// Links made here use the "." relation, which addStatement treats as a tag when writing
		// RDF.
		GoRelationshipType labelRel = (GoRelationshipType) relationshipTypes.get("."); //.tag
		for (Object o : map.values())
		{
			GoTerm goT = (GoTerm) o;
			sGenericType = goT.getRDFType();
			// Only DEFAULT terms without parents qualify, and only when their RDF type contains
			// '.', e.g. type X.7 points at the term with id X:7.
			if(goT.getStatus() != GoTerm.DEFAULT || goT.getParents().size() != 0 || sGenericType.indexOf(".") < 0)
				continue;
			String parentID = sGenericType.replace('.', ':');
			if (map.containsKey(parentID))
			{
				GoTerm pGoT = (GoTerm) map.get(parentID);
				pGoT.addChild(new GoRelationship(goT, labelRel));
				goT.addParent(new GoRelationship(pGoT, labelRel));
			}
		}
	}
	

	public void setRootLink(GoOntology ontology, HashMap map){
		Object goTerms[] = null;	
		GoTerm root = null;
		GoTerm goTerm = null;
		int nRoots = 0;
		GoRelationshipType rootRel = (GoRelationshipType) relationshipTypes.get("%"); //-->
		root = ontology.getRootTerm();
		Collection col = map.values();
		// Counting stops at two because only none, one or several candidates changes the outcome.
		for (Iterator i = col.iterator(); i.hasNext() && nRoots < 2; )
		{
	  		GoTerm candidate = (GoTerm) i.next();
	  		if (candidate.getStatus() != GoTerm.DEFAULT || candidate.getParents().size() != 0)
	    			continue;
	  		nRoots++;
	  		goTerm = candidate;
		}
		// With no candidate, the generated root stays in place with no children.
		if(nRoots == 0) 
		{ 
			messages.addMessage(new Message("The ontology contains no root term.", 1)); 
			return; 
		}
		else if (nRoots == 1)
		{
			// A single parentless term replaces the generated root, which is dropped.
			ontology.setRootTerm(goTerm);
			messages.addMessage(new Message("Setting root: " + goTerm.toString() + ".", 1)); 
			System.out.print("setting root: " + goTerm.toString() + "\n"); 
		}
		else
		{
			if(nRoots > 1) 
				messages.addMessage(new Message("The ontology contains multiple root terms - now linked to 'root'.", 1)); 
			// With several candidates, every parentless DEFAULT term is hung under the generated
			// root by the "%" relation, e.g. three top terms give the root three children.
			for (Iterator i = col.iterator(); i.hasNext(); )
			{
				goTerm = (GoTerm) i.next();
				if (goTerm.getStatus() != GoTerm.DEFAULT || (nRoots != 0 && goTerm.getParents().size() != 0))
					continue; 
				goTerm.addParent(new GoRelationship(root, rootRel));
				root.addChild(new GoRelationship(goTerm, rootRel));
				System.out.print("No parent for: " + goTerm.toString() + "\n");
			}
		}
		return;
	}

  	public void compareModels(Model m1, Model m2)
	{
    		addLine("Comparing left and right OWL models");
    		addLine("Left model contains " + m1.size() + " statements");
    		addLine("Right model contains " + m2.size() + " statements");
    		// containsAny tests whether any statement of m2 is also in m1; if none is, no further
    		// comparison is done.
    		if(m1.containsAny(m2))
		{
      			addLine("OWL models contain statements in common");
      			// Isomorphism lets blank nodes match under renaming, so models that differ only in
      			// blank node identity count as equal here.
      			if(m1.isIsomorphicWith(m2))
        			addLine("OWL models are isomorphic");
      			else
		  	{
        			addLine("OWL models are NOT isomorphic");

        			// Blank nodes from separately built models are distinct, so statements
        			// involving them land in both differences; the listing skips blank subjects,
        			// so the reported count can exceed the lines printed.
        			Model diff1 = m1.difference(m2);
				StmtIterator iterator1 = diff1.listStatements(new SimpleSelector(null, null, (RDFNode) null) 
				{
					public boolean selects(Statement s){ if(s.getSubject().isAnon()) return false; else return true;}
				});
        			addLine("Left OWL model contains " + diff1.size() + " more statements than right model (left minus right)");
        			for(; iterator1.hasNext(); printFullSPO(iterator1.nextStatement()));
        			Model diff2 = m2.difference(m1);
				StmtIterator iterator2 = diff2.listStatements(new SimpleSelector(null, null, (RDFNode) null) 
				{
					public boolean selects(Statement s){ if(s.getSubject().isAnon()) return false; else return true;}
				});
        			addLine("Right OWL model contains " + diff2.size() + " more statements than left model (right minus left)");
        			for(; iterator2.hasNext(); printFullSPO(iterator2.nextStatement()));
        			// Containment is read from one empty difference, e.g. if left minus right is
        			// empty while right minus left is not, the right model holds all of the left.
        			if(diff1.size() == 0L && diff2.size() > 0L)
          				addLine("Right OWL model contains the left model");
        			if(diff2.size() == 0L && diff1.size() > 0L)
          				addLine("Left OWL model contains the right model");
        			Model intersection = m1.intersection(m2);
				intersection.listStatements(new SimpleSelector(null, null, (RDFNode) null) 
				{
					public boolean selects(Statement s){ if(s.getSubject().isAnon()) return false; else return true;}
				});
        			addLine("OWL models intersect in " + intersection.size() + " statements");
      			}
    		} 
		else
      			addLine("OWL models contain NO statements in common");
  	}


  	public Model createModel(GoTerm ontologyRoot)
	{
		Model model = ModelFactory.createDefaultModel();
		GoRelationshipVector childrens = ontologyRoot.getChildren();
		// Null signals an empty ontology to every caller here.
		if (childrens.isEmpty()) 
		{
      			System.out.println("The ontology " + ontologyRoot.getName() + "with the id " + ontologyRoot.getId() + " contains no go terms.");
      			return null;
    		}
		/* Set progress bar to 80% upon completion */ 
		int progressSegment = 80 / childrens.size();
    
		/* metadata */
    		if(ontologyRoot.getStatus() != GoTerm.AUTOGEN) 
		{
			// Resource URIs are the namespace plus prefix.id, the form that makeGoTerms reads
			// back.
			String id = ontologyRoot.getIdPrefix() + "." + ontologyRoot.getId();
      			Resource subject = model.createResource(ontologyRoot.getNameSpace() + id).addProperty(namespace.NAME_PROP, ontologyRoot.getName());
      
      			// Only ObjectClass and EventClass keep their own class; every other type is
      			// written as the generic term class.
      			if (!ontologyRoot.getRDFType().equals("ObjectClass") && !ontologyRoot.getRDFType().equals("EventClass"))
        			subject.addProperty(RDF.type, model.createResource(namespace.DEFAULT_NS + "term"));
      			else
        			subject.addProperty(RDF.type, model.createResource(namespace.DEFAULT_NS + ontologyRoot.getRDFType()));
    
			// After the root's own literals come its external parents; one of them with an
			// unmappable relation makes the whole model null.
			addMoreStatements(model, ontologyRoot, subject);
      			/* dangling parent check */
      			GoRelationshipVector parents = ontologyRoot.getParents();
      			/* add parents that are not included in the root subgraph */
      			for(int j = 0; j < parents.size(); j++)
        			if(!danglingParentCheck(model, parents.getRelationship(j), subject))
          				return null;
      
      			for(int k = 0; k < childrens.size(); k++)
			{
				if (progressBar != null)
				progressBar.setValue(progressBar.getValue() + progressSegment);
				// Each child hangs from the root resource through its relation property.
				addStatement(model, childrens.getRelationship(k), subject);
			}
		} 
		else 
		{
      		/* if root is autogenerated, add the components separately */
      			for(int l = 0; l < childrens.size(); l++)
			{
				if (progressBar != null)
					progressBar.setValue(progressBar.getValue() + progressSegment);
				addStatement(model, childrens.getRelationship(l));
			}
    		}
    		return model;
  	}

	private boolean addStatement(Model m, GoRelationship r, Resource parent)
	{
		/* method for recursive addition of RDF statements:
       	Recursion "follows" OWL relationship types */
    		String relation = null;
		/* the relationship type must map to an OWL property */
		if (!relationshipTypesForRDFGen.containsKey(r.getRelationshipType()))
			return false;
		// The relation key for this type, which namespace.getOWLProperty turns into the predicate
		// written from child to parent.
		relation = (String)relationshipTypesForRDFGen.get(r.getRelationshipType());
    		Property relationProperty = namespace.getOWLProperty(relation);
    		GoTerm childTerm = r.getRelative();
    		String member = childTerm.getIdPrefix() + "." + childTerm.getId();
    		/* adding child statements */
    		Resource subject = m.createResource(childTerm.getNameSpace() + member);
    		// The edge to the parent is written before the visited test, so a term reached through
    		// several parents gets every parent link.
    		subject.addProperty(relationProperty, parent);
		// Part-of and sub-event-of links are also written with CLASSDF_PROP to the same parent.
		if(relationProperty.equals(namespace.PARToF_PROP) || relationProperty.equals(namespace.SUBEVENToF_PROP))
			subject.addProperty(namespace.CLASSDF_PROP, parent);
    		
		/* if already added */
	    	if(m.contains(subject, RDF.type)) 
		{
			/* if relation is 'tag', the term's details are added again */  
			if(relation.equals("."))
			{
				// Adding identical triples again does not enlarge a Jena model, so repeating the
				// details for a tag relation adds only values that are not yet present.
				addMoreStatements(m, childTerm, subject);
				return true;
			}
      			// An rdf:type on the subject marks it as already expanded, so a shared descendant
      			// is walked only once.
      			return true;
    		}
    		/* if the term has not been externally linked, add information of ontology objectclass */
    		if(childTerm.getStatus() != GoTerm.EXTERNAL) 
		{
			// EXTERNAL terms get no rdf:type, so the visited test does not stop them from being
			// expanded again through another path, and reading the model back marks them EXTERNAL
			// again.
			if (!childTerm.getRDFType().equals("ObjectClass") && !childTerm.getRDFType().equals("EventClass"))
				subject.addProperty(RDF.type, m.createResource(namespace.DEFAULT_NS + "term"));
			else
				subject.addProperty(RDF.type, m.createResource(namespace.DEFAULT_NS + childTerm.getRDFType()));
		}
	
		addMoreStatements(m, childTerm, subject);
		/* dangling parents check */
		GoRelationshipVector parents = r.getRelative().getParents();
		/* add parents that are not included in the root subgraph */
		for(int i = 0; i < parents.size(); i++)
			if(!danglingParentCheck(m, parents.getRelationship(i), subject))
				return false;
    
		/* recursively add children */
      		GoRelationshipVector childrens = r.getRelative().getChildren();
		if (childrens.isEmpty())
			return true;

    		// A false result from any child stops its remaining siblings and is passed up to the
    		// caller.
    		for(int j = 0; j < childrens.size(); j++)
			if(!addStatement(m, childrens.getRelationship(j), subject))
				return false;
	
		return true;
	}

	/* Method for recursive addition of RDF statements */
	private boolean addStatement(Model m, GoRelationship r)
	{
		GoTerm childTerm = r.getRelative();
		String member = childTerm.getIdPrefix() + "." + childTerm.getId();
		/* adding child statements */
		Resource subject = m.createResource(childTerm.getNameSpace() + member);
		/* if already added */
		if(m.contains(subject, RDF.type))
			return true;
		/* add information of ontology objectclass */
		if(!childTerm.getRDFType().equals("ObjectClass") && !childTerm.getRDFType().equals("EventClass"))
			subject.addProperty(RDF.type, m.createResource(namespace.DEFAULT_NS + "term"));
		else
			subject.addProperty(RDF.type, m.createResource(namespace.DEFAULT_NS + childTerm.getRDFType()));
    
    		addMoreStatements(m, childTerm, subject);

		/* dangling parents check */
		GoRelationshipVector parents = r.getRelative().getParents();

		/* add parents that are not included in the root subgraph */
		for(int i = 0; i < parents.size(); i++)
			if(!danglingParentCheck(m, parents.getRelationship(i), subject))
        			return false;
    
		/* recursively add children */
		GoRelationshipVector childrens = r.getRelative().getChildren();
		if (childrens.isEmpty())
			return true;

		// Grandchildren go through the three-argument form so that they are linked to this term.
		for(int j = 0; j < childrens.size(); j++)
	  		if(!addStatement(m, childrens.getRelationship(j), subject))
				return false;
    
		return true;
	}

	private boolean danglingParentCheck(Model m, GoRelationship r, Resource parent)
	{
    		GoTerm parentTerm = r.getRelative();
    		// Only EXTERNAL parents are written here; other parent edges are written by
    		// addStatement when the walk reaches this term from that parent.
    		if(parentTerm.getStatus() != GoTerm.EXTERNAL)
      			return true;
		/* the relationship type must map to an OWL property */
		if (!relationshipTypesForRDFGen.containsKey(r.getRelationshipType()))
			return false;
		String relation = (String)relationshipTypesForRDFGen.get(r.getRelationshipType());
    		Property relationProperty = namespace.getOWLProperty(relation);
		String member = parentTerm.getIdPrefix() + "." + parentTerm.getId();
		/* link to the external parent */
		parent.addProperty(relationProperty, m.createResource(parentTerm.getNameSpace() + member));
		return true;
	}

  	private void addMoreStatements(Model m, GoTerm goTerm, Resource subject)
 	{
    		String name = goTerm.getName();
  		// Empty strings are left out, so the reading passes never see empty names or definitions.
  		if (!"".equals(name))
     			subject.addProperty(namespace.NAME_PROP, name);
    
    		String n_ass = goTerm.getN_Associations();
 		if (!"".equals(n_ass))
      			subject.addProperty(namespace.N_ASSOCIATIONS_PROP, n_ass);
    
    		String def = goTerm.getDefinition();
  		if (!"".equals(def))
      			subject.addProperty(namespace.DEFINITION_PROP, def);
    
    		String acc = goTerm.getAccession();
  		if (!"".equals(acc))
      			subject.addProperty(namespace.ACCESSION_PROP, acc);

		String creator = goTerm.getCreator();
		if (!"".equals(creator))
			subject.addProperty(Namespace.CREATOR, creator);

		String date = goTerm.getDate();
		if (!"".equals(date))
			subject.addProperty(Namespace.DATE, date);
    		/* simple list */
    		for(int l = 0; l < goTerm.getSynonyms().size(); l++)
      			subject.addProperty(namespace.SYNONYM_PROP, goTerm.getSynonyms().getString(l));
    
    		/* dbxrefs are stored as blank nodes */
    		for(int i = 0; i < goTerm.getDbxRefs().size(); i++) 
		{
			// Each cross-reference becomes a fresh blank node holding its symbol and reference,
			// the shape that iterateOverPropertyOnBlank reads back; writing a term twice yields
			// duplicate nodes because fresh blank nodes never coincide.
			String symbol = goTerm.getDbxRefs().getDbxref(i).getDatabaseSymbol();
			String reference = goTerm.getDbxRefs().getDbxref(i).getDbCrossReference();
			subject.addProperty(namespace.DBXREF_PROP, m.createResource().addProperty(namespace.DATABASE_SYMBOL_PROP, symbol).addProperty(namespace.REFERENCE_PROP, reference));
		}
	}

  	public void printSPO(Statement stmt)
  	{
        	printSPO(stmt.getSubject(), stmt.getPredicate(), stmt.getObject());
   	}

  	public void printFullSPO(Statement stmt)
  	{
        	printFullSPO(stmt.getSubject(), stmt.getPredicate(), stmt.getObject());
  	}

  	public void printSPO(Resource r, Property p, RDFNode n)
  	{
    		// Console output that uses local names only; literal objects are quoted.
    		System.out.print(r.getLocalName());
    		System.out.print("\t" + p.getLocalName() + " ");
    		if(n instanceof Resource)
 		   System.out.print("\t" + ((Resource)n).getLocalName());
    		else
        	System.out.print("\t\"" + n.toString() + "\"");
    		System.out.print("\n");
  	}

  	public void printFullSPO(Resource r, Property p, RDFNode n)
 	{
    		// Adds the full subject, predicate and object text to the HTML report rather than to
    		// the console.
    		addLine("&lt " + r.toString() + " " + p.toString() + " " + n.toString() + " &gt");
  	}

	/* writes the given text to outputFile in the working directory */
	public void writeFile(String msg)
	{
		FileWriter fileOut = null;
		File filePath = null;
		try
		{
			// The file is overwritten in the working directory; an IOException is recorded in
			// messages, and the panel then shows whatever file is already there.
			filePath = new File(System.getProperty("user.dir"), outputFile);
			fileOut = new FileWriter(filePath);
			fileOut.write(msg, 0, msg.length());
		}
		catch (IOException e)
		{
			messages.addMessage(new Message("Error while writing report: " + e.getMessage(), 2));
			return;
		}
		finally
		{	
			try
			{
				// Closing happens in finally, also after a failed write, and a failure to close is
				// ignored.
				if (fileOut != null)
					fileOut.close();
			}
			catch (IOException e) {}
		}
	}

}

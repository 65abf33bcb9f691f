/*
 * Converts GoOntology term graphs into Jena RDF models and back, and uses that conversion to
 * compare, merge and rule-infer ontologies. Writing walks the GoTerm graph from the root through
 * createModel, the two addStatement overloads, danglingParentCheck and addMoreStatements. Reading
 * runs makeGoTerms to create the terms, completeGoTerms to fill in names, relations, literal
 * attributes and cross references, then setRootLink to pick or build a root. The reading methods
 * share the goTermMap field, so makeGoTerms must run before completeGoTerms and setRootLink.
 * Comparison results build up as HTML in the message field, which showMessage writes to a file and
 * opens in a panel.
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
import com.hp.hpl.jena.reasoner.rulesys.GenericRuleReasoner;
import com.hp.hpl.jena.reasoner.rulesys.Rule;
import com.hp.hpl.jena.vocabulary.RDF;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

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

/**
 * RDFTools converts GoOntologies to and from RDF models and compares, merges and infers on them.
 */

public class RDFTools extends SWEBTools
{
	int swebModelType;
	/**
	 * Supplies the RDF properties for both writing terms and reading them back, so both directions
	 * use one vocabulary.
	 */
	public Namespace namespace;
	/**
	 * Maps relationship symbols to GoRelationshipType objects; read when relation triples are
	 * turned back into GoRelationships, and for the '%' link from the generated root.
	 */
	protected HashMap relationshipTypes;
	/**
	 * Reverse of relationshipTypes, from type to symbol, used only when writing RDF; built once in
	 * the constructor.
	 */
	protected HashMap relationshipTypesForRDFGen;
	/**
	 * Collects errors at level 2 and status notes at level 1.
	 */
	MessageVector messages;
	/**
	 * Term id to GoTerm map shared by the reading passes; the iterate methods read this field
	 * rather than their parameter, so makeGoTerms must fill it first.
	 */
	protected HashMap goTermMap;
	JProgressBar progressBar;
	/**
	 * HTML report buffer; after construction it is only appended to, so each report holds every
	 * line added since the object was built.
	 */
	String message;
	/**
	 * Report file name, resolved against the user.dir system property in writeFile.
	 */
	String outputFile = "analysis.html";
	/**
	 * True only when the last writeFile call wrote the whole report; it decides whether the panel
	 * opens.
	 */
	private boolean reportWritten = false;

	/**
	 * Creates a new RDFTools instance
	 * @param relationships default relationships for GO
	 */
	public RDFTools(HashMap relationships)
	{
		super();
		setModelType(SWEBTools.GO_RDF);
		namespace = new Namespace(Namespace.DEFAULT_PROPERTYNAMESPACE);
		messages = new MessageVector();
		addLine(relationships.toString());
		relationshipTypes = relationships;
		progressBar = null;
		message = "<html><title>Analysis of RDF Models</title>\n <h3>Analysis of RDF Models </h3>\n<body>\n";
		// Inverts the symbol-to-type map for RDF writing; if two symbols share one type, whichever
		// the iterator reaches last is kept.
		HashMap relationshipRDF = new HashMap();
		for (Iterator i = relationships.keySet().iterator(); i.hasNext();)
		{
			String symbol = (String) i.next();
			relationshipRDF.put(relationships.get(symbol), symbol);
		}
		relationshipTypesForRDFGen = relationshipRDF;
	}
	
	/**
	 * adds a line of text to the output message
	 * @param anotherLine
	 */
	public void addLine(String anotherLine)
	{
		// Each line ends in an HTML break so the report renders line by line; the newline only
		// keeps the file readable.
		message = message + anotherLine + "<br>\n";
	}

	/**
	 * sets an external progress bar to this if it was used for parsing
	 */
	public void setProgressBar(JProgressBar p)
	{
		progressBar = p;
	}
	
	/**
	 * writes the collected messages to the output file and shows them in a panel
	 */
	public void showMessage()
	{
		// The full buffer is written first, and the panel opens only if that write succeeded, so
		// no panel appears after a failed write.
		writeFile(message);
		if (reportWritten)
			new HTMLPanel(outputFile, false);
	}

	/**
	 * Compares 2 GoOntologies by converting them to RDF and comparing the resultant RDFmodels
	 * @param go1
	 * @param go2
	 */
	public void compare(GoOntology go1, GoOntology go2)
	{
		// Returns silently for a missing ontology or root, and on the next check for a childless
		// root, since createModel returns null for a root without children.
		if (go1 == null || go1.getRootTerm() == null || go2 == null || go2.getRootTerm() == null)
			return;
		if (go1.getRootTerm().getChildren().size() == 0 || go2.getRootTerm().getChildren().size() == 0)
			return;
		Model model1 = createModel(go1.getRootTerm());
		Model model2 = createModel(go2.getRootTerm());
		compareModels(model1, model2);
		// Closes the report before writing it; lines added by a later call land after this tag.
		addLine("\n</html>");
		showMessage();
	}
	
	/**
	 * Merges 2 GoOntologies by RDFModels union
	 * @param go1
	 * @param go2
	 */
	public GoOntology merge(GoOntology go1, GoOntology go2)
	{
		if (go1 == null || go1.getRootTerm() == null || go2 == null || go2.getRootTerm() == null)
			return null;
		// Rewires the roots of both ontologies in place, so the caller's objects are changed even
		// if this method later returns null.
		makeCommonRoot(go1, go2);
		Model model1 = createModel(go1.getRootTerm());
		Model model2 = createModel(go2.getRootTerm());
		// Both roots can still be childless here: when go2 is childless it adopts go1's root, and
		// if that is childless too, createModel yields null.
		if (model1 == null || model2 == null)
			return null;
		// The union keeps each triple once, so a term present in both ontologies becomes one
		// resource carrying the relations of both.
		Model union = model1.union(model2);
		return createOntology(union);
	}

	/**
	 * Infers an GoOntology through an RDF rule construct
	 * @param go
	 * @param rules
	 */
	public GoOntology infer(GoOntology go, String rules)
	{
		// Empty rule text or a childless root returns null before any model is built.
		if (go == null || go.getRootTerm() == null || rules == null || rules.equals(""))
			return null;
		if (go.getRootTerm().getChildren().size() == 0)
			return null;
		Model model = createModel(go.getRootTerm());
		List ruleList = Rule.parseRules(rules);
		GenericRuleReasoner reasoner = new GenericRuleReasoner(ruleList);
		// The inference model exposes the reasoner's derived triples alongside the base
		// statements, so createOntology reads both.
		InfModel infModel = ModelFactory.createInfModel(reasoner, model);
		return createOntology(infModel);
	}

	/**
	 * Resets both ontology root nodes to connect to a similar son
	 * @param go1
	 * @param go2
	 */
	public void makeCommonRoot(GoOntology go1, GoOntology go2)
	{
		// If go2 has nothing under its root, it adopts go1's root object and nothing else changes.
		if (go2.getRootTerm().getChildren().size() == 0)
		{
			go2.setRootTerm(go1.getRootTerm());
			return;
		}
		GoTerm root = go1.getRootTerm();
		if (root.getChildren().size() > 0)
		{
			// Roots that compare equal end up shared, with both ontologies pointing at go2's root
			// object.
			if (root.equals(go2.getRootTerm()))
			{
				go1.setRootTerm(go2.getRootTerm());
				return;
			}
			// The relationship type of the first child of go1's root is reused for the new link;
			// the enclosing size check keeps this index valid.
			GoRelationshipType relType = ((GoRelationship)root.getChildren().elementAt(0)).getRelationshipType();
			addLine("root relationship:" + relType.toString());
			go1.setRootTerm((GoTerm)root.clone());
			// A second clone of go1's root becomes go2's root with go2's former root hung beneath
			// it, so both models later begin at a term with the same id.
			GoTerm myRoot = (GoTerm)root.clone();
			go2.setRootTerm(go2.getRootTerm());
			myRoot.addChild(new GoRelationship(go2.getRootTerm(), relType));
			go2.getRootTerm().addParent(new GoRelationship(myRoot, relType));
			go2.setRootTerm(myRoot);
		}
		else
		{
			// A childless go1 root adopts go2's root.
			go1.setRootTerm(go2.getRootTerm());
		}
	}
	
	/** Generates an GoOntology from RDF data
	 * @return GoOntology
	 */

	public GoOntology createOntology(Model model)
	{
		GoOntology newOntology = new GoOntology();
		// The placeholder root stays as the ontology's root only when setRootLink finds zero or
		// several parentless terms.
		generateRoot(newOntology);
		if (model == null)
			return null;
		addLine("RDF model has size: " + model.size() + "\n");
		// Pass 1 must finish before pass 2, because completeGoTerms only touches terms already
		// present in the map.
		goTermMap = makeGoTerms(model);
		if (goTermMap == null)
			return null;
		completeGoTerms(model, goTermMap);
		setRootLink(newOntology, goTermMap);
		return newOntology;
	}

/************************* Subsidiary ops *****************************/
	/**
	 * Generates the root object for the ontology
	 *
	 * @param newOntology the GoOntology object
	 * @return true, if root node has been generated
	 */
	private boolean generateRoot(GoOntology newOntology)
	{
		// AUTOGEN status tells createModel to write only this root's children and not the root
		// itself.
		String rootName = "root";
		String rootId = "00:00";
		try {
			GoTerm root = new GoTerm(rootName, rootId);
			root.setStatus(GoTerm.AUTOGEN);
			newOntology.setRootTerm(root);
		} catch (InvalidParameterException e) {
			messages.addMessage(new Message("Error while generating root node: " + e.getMessage(), 2));
			return false;
		}
		return true;
	}

	/**
	 * Pass 1 to generate the GoTerms internal to the ontology (do not have to be defined externally)
	 *
	 * @param model the RDF model
	 */
	public HashMap makeGoTerms(Model model)
	{
		// Replaces the shared field, so an earlier map is lost even if this pass fails and returns
		// null.
		goTermMap = new HashMap();
		// Selects rdf:type statements whose object is a resource; their subjects are the terms
		// defined in this model.
		SimpleSelector selector = new SimpleSelector(null, RDF.type, (RDFNode) null)
		{
			public boolean selects(Statement s)
			{
				if (s.getObject() instanceof Resource)
					return true;
				else
					return false;
			}
		};
		StmtIterator iter = model.listStatements(selector);
		String goIDString;
		while (iter.hasNext())
		{
			Statement s = iter.nextStatement();
			 // get the subject
			Resource subjectResource = s.getSubject();
			String s1LocalName = subjectResource.getLocalName();
			String s1NameSpace = subjectResource.getNameSpace();
			 // get the object
			Resource objectResource = (Resource) s.getObject();
			String localName = objectResource.getLocalName();
			String namespace = objectResource.getNameSpace();
			try
			{
				// Local names use '.' where term ids use ':', matching createModel's prefix + '.'
				// + id form; for example a local name 'a.b' becomes the id 'a:b'.
				goIDString = s1LocalName.replace('.', ':');
				GoTerm goTerm = new GoTerm("", goIDString);
				goTerm.setNameSpace(s1NameSpace);
				goTerm.setRDFType(localName);
				goTerm.setRDFTypeNameSpace(namespace);
				// A subject with several rdf:type statements yields a new GoTerm each time, and
				// the last one replaces the earlier ones in the map.
				goTermMap.put(goIDString, goTerm);
			} catch (InvalidParameterException e) {
				messages.addMessage(new Message("Error while generating GoTerms: " + e.getMessage(), 2));
				return null;
			}
		}
		// Second sweep: a subject that carries a name property but was not picked up above still
		// becomes a term, marked EXTERNAL.
		selector = new SimpleSelector(null, null, (RDFNode) null)
		{
			public boolean selects(Statement s)
			{
				if (s.getPredicate().getLocalName().equals(Namespace.NAME))
					return true;
				else
					return false;
			}
		};
		iter = model.listStatements(selector);
		while (iter.hasNext())
		{
			Statement s = iter.nextStatement();
			Resource r1 = s.getSubject();
			String localName = r1.getLocalName();
			String namespace = r1.getNameSpace();
			goIDString = localName.replace('.', ':');
			// process only if goTerm has not already been created
			if (!goTermMap.containsKey(goIDString))
			{
				try
				{
					GoTerm goTerm = new GoTerm("", goIDString);
					goTerm.setNameSpace(namespace);
					goTerm.setStatus(GoTerm.EXTERNAL);
					goTermMap.put(goIDString, goTerm);
				} catch (InvalidParameterException e) {
					messages.addMessage(new Message("Error while generating GoTerms: " + e.getMessage(), 2));
					return null;
				}
			}
		}
		return goTermMap;
	}

	/**
	 * Pass 2 of RDF Parser. Pass 1 is inherent in the insertion of all RDFNodes (go terms)
	 *
	 * @param model the RDF model
	 * @param goTermMap map of the go terms
	 */
	public void completeGoTerms(Model model, HashMap goTermMap)
	{
		// Each literal and blank-node pass ticks the progress bar once per step+1 statements; a
		// model of 800 statements gives step 10, so one tick per 11 statements, and a model under
		// 80 statements gives step 0, so one tick per statement.
		long step = model.size() / 80;
		// Names come first; the relation passes then add missing parents as EXTERNAL terms, so the
		// later literal passes can fill those as well.
		iterateOverPropertyOnLiteral(model, namespace.NAME_PROP, step);
		
		iterateOverPropertyOnResource(model, namespace.IS_A_PROP, step);
		iterateOverPropertyOnResource(model, namespace.PART_OF_PROP, step);
		iterateOverPropertyOnResource(model, namespace.SUBEVENToF_PROP, step);
		iterateOverPropertyOnResource(model, namespace.LINEAGE_PROP, step);
		iterateOverPropertyOnResource(model, namespace.IS_REFERENCE_PROP, step);
		iterateOverPropertyOnResource(model, namespace.HAS_MAPPING_PROP, step);
		
		iterateOverPropertyOnLiteral(model, namespace.SYNONYM_PROP, step);
		iterateOverPropertyOnLiteral(model, namespace.DEFINITION_PROP, step);
		iterateOverPropertyOnLiteral(model, namespace.N_ASSOCIATIONS_PROP, step);
		iterateOverPropertyOnLiteral(model, namespace.ACCESSION_PROP, step);
		iterateOverPropertyOnLiteral(model, Namespace.CREATOR, step);
		iterateOverPropertyOnLiteral(model, Namespace.DATE, step);
		
		// Cross references come last because they are stored on separate resource nodes rather
		// than as literals.
		iterateOverPropertyOnBlank(model, namespace.DBXREF_PROP, step);
	}

	public void iterateOverPropertyOnResource(Model model, Property property, long step)
	{
		long iter = 0;
		// Translates the RDF property name into a relationship symbol; a property with no GO
		// relation is skipped entirely.
		String propStr = Namespace.getGORelation(property.getLocalName());
		if (propStr == null)
			return;
		StmtIterator iterP = model.listStatements(
		new SimpleSelector(null, property, (RDFNode) null));
		while (iterP.hasNext())
		{
			Statement s = iterP.nextStatement();
			 // get the subject
			Resource subjectResource = s.getSubject();
			String goIDString = subjectResource.getLocalName();
			goIDString = goIDString.replace('.', ':');
			 // get the object
			RDFNode object = s.getObject();
			// A literal object ends the whole scan for this property, not just this statement.
			if (! (object instanceof Resource))
				return;
			Resource objectResource = (Resource)object; 
			String parentIDString = objectResource.getLocalName().replace('.', ':');
			// the subject is the child, the object is the parent
			if (goTermMap.containsKey(goIDString))
			{
				// Subjects missing from the map are ignored; a parent missing from the map is
				// created here as EXTERNAL, taking the namespace of the object resource.
				if (goTermMap.containsKey(parentIDString))
				{
					GoTerm child = (GoTerm)goTermMap.get(goIDString);
					GoTerm parent = (GoTerm)goTermMap.get(parentIDString);
					GoRelationshipType relationshipType = (GoRelationshipType)relationshipTypes.get(propStr);

					// Links are stored on both ends so traversals work from either the parent or
					// the child.
					parent.addChild(new GoRelationship(child, relationshipType));
					child.addParent(new GoRelationship(parent, relationshipType));
				}
				else
				{
					try
					{
						GoTerm child = (GoTerm)goTermMap.get(goIDString);
						String nameSpace = objectResource.getNameSpace();
						GoTerm parent = new GoTerm("", parentIDString);
						parent.setStatus(GoTerm.EXTERNAL);
						parent.setNameSpace(nameSpace);
						// Storing the new parent lets later statements that name the same parent
						// reuse it rather than create another one.
						goTermMap.put(parentIDString, parent);
						GoRelationshipType relationshipType = (GoRelationshipType)relationshipTypes.get(propStr);
						parent.addChild(new GoRelationship(child, relationshipType));
						child.addParent(new GoRelationship(parent, relationshipType));
					} catch (InvalidParameterException e) {
						messages.addMessage(new Message("Error while generating GoTerms: " + e.getMessage(), 2));
						return;
					}
				}
			}
		}
	}
	
	public void iterateOverPropertyOnLiteral(Model model, Property property, long step)
	{
		long iter = 0;
		// The branches below match on the property's local name, except creator and date, which
		// compare the Property itself.
		String propStr = property.getLocalName();
		StmtIterator iterP = model.listStatements(
		new SimpleSelector(null, property, (RDFNode) null));
		while (iterP.hasNext())
		{
			// Ticks once, then counts step statements before the next tick.
			if (iter == step)
			{
				iter = 0;
				if (progressBar != null)
					progressBar.setValue(progressBar.getValue() + 1);
			}
			else
			{
				iter++;
			}
			Statement s = iterP.nextStatement();
			 // get the subject
			Resource subjectResource = s.getSubject();
			String goIDString = subjectResource.getLocalName();
			goIDString = goIDString.replace('.', ':');
			 // get the object
			RDFNode object = s.getObject();
			if (goTermMap.containsKey(goIDString))
			{
				GoTerm goTerm = (GoTerm)goTermMap.get(goIDString);
				// Synonyms are added one per statement; every other attribute goes through its
				// setter once for each matching statement.
				if (propStr.equals(Namespace.NAME))
				{
					// The value stored is the node's toString text as Jena renders it.
					goTerm.setName(object.toString());
				}
				else if (propStr.equals(Namespace.SYNONYM))
				{
					goTerm.addSynonym(object.toString());
				}
				else if (propStr.equals(Namespace.DEFINITION))
				{
					goTerm.setDefinition(object.toString());
				}
				else if (propStr.equals(Namespace.N_ASSOCIATIONS))
				{
					goTerm.setN_Associations(object.toString());
				}
				else if (propStr.equals(Namespace.ACCESSION))
				{
					goTerm.setAccession(object.toString());
				}
				else if (property.equals(Namespace.CREATOR))
				{
					goTerm.setCreator(object.toString());
				}
				else if (property.equals(Namespace.DATE))
				{
					goTerm.setDate(object.toString());
				}
			}
		}
	}
	
	public void iterateOverPropertyOnBlank(Model model, Property property, long step)
	{
		long iter = 0;
		String propStr = property.getLocalName();
		StmtIterator iterP = model.listStatements(
		new SimpleSelector(null, property, (RDFNode) null));
		while (iterP.hasNext())
		{
			if (iter == step)
			{
				iter = 0;
				if (progressBar != null)
					progressBar.setValue(progressBar.getValue() + 1);
			}
			else
			{
				iter++;
			}
			Statement s = iterP.nextStatement();
			 // get the subject
			Resource subjectResource = s.getSubject();
			String goIDString = subjectResource.getLocalName();
			goIDString = goIDString.replace('.', ':');
			 // get the object
			RDFNode object = s.getObject();
			// Only resource objects are followed, such as the anonymous nodes addMoreStatements
			// writes for each cross reference.
			if (goTermMap.containsKey(goIDString) && object instanceof Resource)
			{
				GoTerm goTerm = (GoTerm)goTermMap.get(goIDString);
				Resource objectResource = (Resource)object;
				if (propStr.equals(Namespace.DBXREF))
				{
					Statement dbSymbol = objectResource.getProperty(namespace.DATABASE_SYMBOL_PROP);
					Statement reference = objectResource.getProperty(namespace.REFERENCE_PROP);
					// A cross reference that lacks either its database symbol or its reference is
					// dropped without a message.
					if (dbSymbol != null && reference != null)
					{
						String dbSymbolString = dbSymbol.getObject().toString();
						String referenceString = reference.getObject().toString();
						goTerm.addDbxref(new GoDbxref(dbSymbolString, referenceString));
					}
				}
			}
		}
	}
	
	/**
	 * Sets the root GoTerm of the GoOntology. If there are multiple roots, links them to the generated root
	 */
	public void setRootLink(GoOntology goOntology,HashMap goTermMap)
	{
		GoTerm root = null;
		GoTerm goTerm = null;
		int num = 0;
		// look only in namespace = "default" i.e. internal goterms
		GoRelationshipType relationshipType = (GoRelationshipType)relationshipTypes.get("%");
		GoTerm goRoot = goOntology.getRootTerm();
		Collection col = goTermMap.values();
		Iterator iter = col.iterator();
		// Counting stops at two, since only the cases of none, one or several roots matter.
		while (iter.hasNext() && num < 2)
		{
			goTerm = (GoTerm)iter.next();
			if (goTerm.getStatus() == GoTerm.DEFAULT)
			{
				if (goTerm.getParents().size() == 0)
				{
					num++;
					root = goTerm;
				}
			}
		}
		// With no parentless term the placeholder root stays in place with no children.
		if (num == 0)
		{
			messages.addMessage(new Message("The ontology contains no root term.", 1));
			return;
		}
		else if (num == 1)
		{
			// A single parentless term replaces the placeholder root.
			goOntology.setRootTerm(root);
			messages.addMessage(new Message("Setting root: " + root.toString() + ".", 1));
			System.out.print("setting root: " + root.toString() + "\n");
			return;
		}
		else if (num > 1)
		{
			messages.addMessage(new Message("The ontology contains multiple root terms - now linked to 'root'.", 1));
		}
		// With several roots, every parentless default-status term is hung under the placeholder
		// root, giving the ontology one entry point.
		col = goTermMap.values();
		iter = col.iterator();
		while (iter.hasNext())
		{
			goTerm = (GoTerm)iter.next();
            if (goTerm.getStatus() == GoTerm.DEFAULT)
            {
				if (num == 0 || goTerm.getParents().size() == 0)
				{
					goTerm.addParent(new GoRelationship(goRoot, relationshipType));;
					goRoot.addChild(new GoRelationship(goTerm, relationshipType));;
					System.out.print("No parent for: " + goTerm.toString() + "\n");
				}
            }
		}
	}
	
	/**
	 * Compares 2 RDF models
	 * @param m1
	 * @param m2
	 */
	public void compareModels(Model m1, Model m2)
	{
		addLine("Comparing left and right RDF models");
		addLine("Left model contains " + m1.size() + " statements");
		addLine("Right model contains " + m2.size() + " statements");
		if (m1.containsAny(m2)) {
			addLine("RDF models contain statements in common");
			// Isomorphism maps blank nodes onto each other, so models that differ only in their
			// anonymous cross reference nodes still count as isomorphic.
			if (m1.isIsomorphicWith(m2)) addLine("RDF models are isomorphic");
			else {
				addLine("RDF models are NOT isomorphic");
				// Set differences in both directions; for example 10 left and 8 right statements
				// with 7 shared give 3 left-only and 1 right-only statements.
				Model m3 = m1.difference(m2);
				// The filter hides statements with a blank-node subject from the listing, but the
				// reported sizes still count them.
				SimpleSelector filter = new SimpleSelector(null, null, (RDFNode)null) {
					public boolean selects(Statement s) {
						return s.getSubject().isAnon() ? false : true;
					}
				};
				StmtIterator iter = m3.listStatements(filter);
				addLine("Left RDF model contains " + m3.size() + " more statements than right model (left minus right)");
				while (iter.hasNext()) printFullSPO(iter.nextStatement());
				Model m4 = m2.difference(m1);
				iter = m4.listStatements(filter);
				addLine("Right RDF model contains " + m4.size() + " more statements than left model (right minus left)");
				while (iter.hasNext()) printFullSPO(iter.nextStatement());
				// Containment is reported only when exactly one of the two differences is empty.
				if (m3.size() == 0 && m4.size() > 0) addLine("Right RDF model contains the left model");
				if (m4.size() == 0 && m3.size() > 0) addLine("Left RDF model contains the right model");
				m3 = m1.intersection(m2);
				iter = m3.listStatements(filter);
				addLine("RDF models intersect in " + m3.size() + " statements");
			}
		} else addLine("RDF models contain NO statements in common");
	}
	
	/**
	 * Creates an RDF model for an Ontology
	 * @param goObj is the root GoTerm
	 * @return the RDF model, or null if the root has no children
	 */
	public Model createModel(GoTerm goObj)
	{
		Model model = ModelFactory.createDefaultModel();
		GoRelationshipVector childVec = goObj.getChildren();
		if (childVec.isEmpty())
		{
			System.out.println("The ontology " + goObj.getName() + "with the id "+goObj.getId()+" contains no go terms.");
			return null;
		}
		// Progress share for each child of the root, by integer division: 3 children give 26 each,
		// 78 in all, and more than 80 children give 0.
		int portion = 80 / childVec.size();
		GoRelationship relative;
		if (goObj.getStatus() != GoTerm.AUTOGEN)
		{
			// The resource URI is namespace + prefix + '.' + id, the form makeGoTerms turns back
			// into an id by replacing '.' with ':'.
			String idNum = goObj.getIdPrefix();
			idNum = idNum + "." + goObj.getId();
			Resource subject = model.createResource(goObj.getNameSpace()+idNum);
			// The root gets its type and name here; addMoreStatements adds the name again, but a
			// Jena model holds each identical triple once.
			subject.addProperty(RDF.type, model.createResource(goObj.getRDFTypeNameSpace()+goObj.getRDFType()))
				.addProperty(namespace.NAME_PROP, goObj.getName());
			addMoreStatements(model, goObj, subject);
			GoRelationshipVector parentVec = goObj.getParents();
			for (int j = 0; j < parentVec.size(); j++)
			{
				relative = parentVec.getRelationship(j);
				// Only EXTERNAL parents are written from here; a false result means an unmapped
				// relationship type and discards the whole model.
				if (danglingParentCheck(model, relative, subject) == false)
					return null;
			}
			for (int i = 0; i < childVec.size(); i++)
			{
				if (progressBar != null)
					progressBar.setValue(progressBar.getValue() + portion);
				relative = childVec.getRelationship(i);
				// The result is not checked, so a path with an unmapped relationship type is cut
				// short while the rest of the model is still built.
				addStatement(model, relative, subject);
			}
		}
		else	// special treatment for auto-generated nodes
		{
			for (int i = 0; i < childVec.size(); i++)
			{
				if (progressBar != null)
					progressBar.setValue(progressBar.getValue() + portion);
				relative = childVec.getRelationship(i);
				// Children of the placeholder root get no link to it, since the root itself has no
				// resource.
				addStatement(model, relative);
			}
		}
		return model;
	}

	/**
	 * Writes one relationship as a triple from the child term to the parent subject, then
	 * recursively writes the child's attributes, EXTERNAL parents and own children. Returns false
	 * when a relationship type has no RDF symbol, which stops the remaining siblings along that
	 * path.
	 */
	private boolean addStatement(Model model, GoRelationship gr, Resource subject)
	{
		if (! relationshipTypesForRDFGen.containsKey(gr.getRelationshipType()))
			return false;
		String propertyString = (String)relationshipTypesForRDFGen.get(gr.getRelationshipType());
		Property property = namespace.getRDFProperty(propertyString);
		GoTerm relObj = gr.getRelative();
		String idNum = relObj.getIdPrefix();
		idNum = idNum + "." + relObj.getId();
		Resource object = model.createResource(relObj.getNameSpace()+idNum);
		// The triple runs child, property, parent, the same orientation
		// iterateOverPropertyOnResource reads back.
		object.addProperty(property, subject);
		// The rdf:type triple marks a term as already written, so a term with several parents has
		// its subtree emitted once, while the link triple above is still added for every parent;
		// EXTERNAL terms never receive a type here, so they pass this test on every visit.
		if (model.contains(object, RDF.type)) return true;
		if (relObj.getStatus() != GoTerm.EXTERNAL)							// object is current term and object type has not yet been added
			object.addProperty(RDF.type, model.createResource(relObj.getRDFTypeNameSpace()+relObj.getRDFType()));	// add type
		addMoreStatements(model, relObj, object);
		GoRelationshipVector parentVec = gr.getRelative().getParents();
		GoRelationship relative;
		for (int j = 0; j < parentVec.size(); j++)
		{
			relative = parentVec.getRelationship(j);
			if (danglingParentCheck(model, relative, object) == false)
				return false;
		}
		GoRelationshipVector childVec = gr.getRelative().getChildren();
		if (childVec.isEmpty())
			return true;
		for (int i = 0; i < childVec.size(); i++)
		{
			relative = childVec.getRelationship(i);
			if (addStatement(model, relative, object) == false)
				return false;
		}		
		return true;
	}
	
	/**
	 * Same walk as the three-argument overload, starting from a term under the placeholder root:
	 * no link triple is written, and the type is added whatever the term's status.
	 */
	private boolean addStatement(Model model, GoRelationship gr)	// used for children of an auto-generated root; the relationship type is ignored
	{
		GoTerm relObj = gr.getRelative();
		String idNum = relObj.getIdPrefix();
		idNum = idNum + "." + relObj.getId();
		Resource object = model.createResource(relObj.getNameSpace()+idNum);
		if (model.contains(object, RDF.type)) return true;
		object.addProperty(RDF.type, model.createResource(relObj.getRDFTypeNameSpace()+relObj.getRDFType()));	// add type
		addMoreStatements(model, relObj, object);
		GoRelationshipVector parentVec = gr.getRelative().getParents();
		GoRelationship relative;
		for (int j = 0; j < parentVec.size(); j++)
		{
			relative = parentVec.getRelationship(j);
			if (danglingParentCheck(model, relative, object) == false)
				return false;
		}
		GoRelationshipVector childVec = gr.getRelative().getChildren();
		if (childVec.isEmpty())
			return true;
		for (int i = 0; i < childVec.size(); i++)
		{
			relative = childVec.getRelationship(i);
			if (addStatement(model, relative, object) == false)
				return false;
		}		
		return true;
	}
	
	/**
	 * Writes the link from a term to an EXTERNAL parent, which is never walked itself and would
	 * otherwise lack the link. Other parents return true because they write the link when their
	 * own children are walked. Returns false only for a relationship type with no RDF symbol.
	 */
	private boolean danglingParentCheck(Model model, GoRelationship gr, Resource object)
	{
		GoTerm relObj = gr.getRelative();
		if (relObj.getStatus() != GoTerm.EXTERNAL)
			return true;
		if (! relationshipTypesForRDFGen.containsKey(gr.getRelationshipType()))
			return false;
		String propertyString = (String)relationshipTypesForRDFGen.get(gr.getRelationshipType());
		Property property = namespace.getRDFProperty(propertyString);
		String idNum = relObj.getIdPrefix();
		idNum = idNum + "." + relObj.getId();
		object.addProperty(property, model.createResource(relObj.getNameSpace()+idNum));
		return true;
	}
	
	/**
	 * Writes each non-empty attribute as a literal, each synonym as its own triple, and each cross
	 * reference as an anonymous node holding database symbol and reference, the shape
	 * iterateOverPropertyOnBlank reads back; empty attributes produce no triple and so stay unset
	 * when read.
	 */
	private void addMoreStatements(Model model, GoTerm go, Resource subject)
	{
		String name = go.getName();
		if (!"".equals(name))
			subject.addProperty(namespace.NAME_PROP, name);
		String n_Associations = go.getN_Associations();
		if (!"".equals(n_Associations))
			subject.addProperty(namespace.N_ASSOCIATIONS_PROP, n_Associations);
		String definition = go.getDefinition();
		if (!"".equals(definition))
			subject.addProperty(namespace.DEFINITION_PROP, definition);
		String accession = go.getAccession();
		if (!"".equals(accession))
			subject.addProperty(namespace.ACCESSION_PROP, accession);
		String creator = go.getCreator();
		if (!"".equals(creator))
			subject.addProperty(Namespace.CREATOR, creator);
		String date = go.getDate();
		if (!"".equals(date))
			subject.addProperty(Namespace.DATE, date);
			
		for (int i = 0; i < go.getSynonyms().size(); i++)
		{
			String synonym = go.getSynonyms().getString(i);
			subject.addProperty(namespace.SYNONYM_PROP, synonym);
		}
		for (int i = 0; i < go.getDbxRefs().size(); i++)
		{
			String dbSymbol = go.getDbxRefs().getDbxref(i).getDatabaseSymbol();
			String reference = go.getDbxRefs().getDbxref(i).getDbCrossReference();
			subject.addProperty(namespace.DBXREF_PROP, model.createResource()
				.addProperty(namespace.DATABASE_SYMBOL_PROP, dbSymbol)
				.addProperty(namespace.REFERENCE_PROP, reference));
		}
	}

	public void printSPO(Statement s)
	{
		printSPO(s.getSubject(), s.getPredicate(), s.getObject());
	}

	public void printFullSPO(Statement s)
	{
		printFullSPO(s.getSubject(), s.getPredicate(), s.getObject());
	}

	/**
	 * Console output with local names only; literal objects are shown in quotes.
	 */
	public void printSPO(Resource r, Property p, RDFNode o)
	{
		System.out.print(r.getLocalName());
		System.out.print("\t" + p.getLocalName() + " ");
		if (o instanceof Resource)
		{
			System.out.print("\t" + ((Resource) o).getLocalName());
		}
		else
		{
			System.out.print("\t\"" + o.toString() + "\"");
		}
		System.out.print("\n");
	}

	/**
	 * Full URIs go into the HTML report, with the angle brackets written as entities so the page
	 * shows them as text.
	 */
	public void printFullSPO(Resource r, Property p, RDFNode o)
	{
		addLine("&lt " + r.toString() + " " + p.toString() + " " + o.toString() + " &gt");
	}
	
	/**
	 * Writes the input string to the generic output file
	 * @param outText
	 */
	public void writeFile(String outText)
	{
		FileWriter fWrt=null;
		// Cleared first so a failed write leaves the flag false.
		reportWritten = false;

		try
		{
			// The report file in the working directory is overwritten on every call.
			File file = new File(System.getProperty("user.dir"), outputFile);
			fWrt = new FileWriter(file);
			fWrt.write(outText,0,outText.length());
			reportWritten = true;
		}
		catch(IOException e)
		{
			messages.addMessage(new Message("Error while writing " + outputFile + ": " + e.getMessage(), 2));
			System.out.print("Error while writing " + outputFile + ": " + e.getMessage() + "\n");
		}
		finally
		{
			// Close errors are ignored; the flag already shows whether the write completed.
			try
			{
				if (fWrt != null)
					fWrt.close();
			}
			catch (IOException ee)
			{
			}
		}
	}
	
}

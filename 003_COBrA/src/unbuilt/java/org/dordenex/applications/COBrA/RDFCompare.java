package org.dordenex.applications.COBrA;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.reasoner.Reasoner;
import com.hp.hpl.jena.reasoner.rulesys.GenericRuleReasoner;
import com.hp.hpl.jena.reasoner.rulesys.Rule;
import com.hp.hpl.jena.vocabulary.RDF;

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

/**
 * Utility class to compare two GoOntology objects via RDF reasoner models.<BR>
 * Also provides the ability to merge one GoOntology object into another.
 */
public class RDFCompare {
	
	/** Namespace object to use for reading relevant RDF properties for GoTerms. */
	public Namespace namespace = new Namespace(Namespace.DEFAULT_PROPERTYNAMESPACE);
	
	/** A map between names of relationship types and known relationship types */
	protected HashMap relationshipTypes;

	/** A map between known relationship types and names of relationship types */
	protected HashMap relationshipTypesForRDFGen;
	
	/** Vector to accumulate error messages*/ 
	MessageVector messages = new MessageVector();

	protected HashMap goTermMap;

	/**Progress bar for displaying progress of rdf reading*/
	JProgressBar progressBar;

	////////////////////////////////////////////////////////////////////////////
	
/**
 * Constructs an RDFCompare object ready to compare and merge ontologies.
 * 
 * @param relationshipTypes A map mapping between known relationship names and the 
 * relationships defined for the ontologies to be compared or merged.
 * If a root relationship such as "%" is used,
 * it needs to have been explicitly inserted into the HashMap.
 */
	public RDFCompare(HashMap relationshipTypes) {
		// Prints the map passed in and then its inverse, for tracing only.
		System.out.println(relationshipTypes.toString());
		this.relationshipTypes = relationshipTypes;
		// Builds the inverse map used when writing RDF. If two names map to the same relationship
		// type, only one name survives, whichever the HashMap iteration yields last.
		HashMap map = new HashMap();
		Set nameSet = relationshipTypes.keySet();
		for(Iterator itr = nameSet.iterator(); itr.hasNext(); ) {
			String name = (String) itr.next();
			map.put(relationshipTypes.get(name), name);
		}
		this.relationshipTypesForRDFGen = map;
		System.out.println(this.relationshipTypesForRDFGen.toString());
	}

	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Compares two GoOntology objects and prints the differences to standard output.
	 * 
	 * @param go a GoOntology object to be compared
	 * @param goOther another GoOntology object to be compared
	 */
	public void compare(GoOntology go, GoOntology goOther) {
		// Each ontology gets its own fresh model. createRDFModel returns false for a root with no
		// children, and that result is ignored here, so an empty ontology is compared as an empty
		// model.
		Model model = ModelFactory.createDefaultModel();
		this.createRDFModel(model, go.getRootTerm());;
		Model goOtherModel = ModelFactory.createDefaultModel();
		this.createRDFModel(goOtherModel, goOther.getRootTerm());;
		this.compareRDFModels(model, goOtherModel);
	}//compare
	
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Merges two GoOntology objects.
	 * 
	 * @param target a GoOntology object to be merged with the other GoOntology object
	 * @param other GoOntology to be merged with the target GoOntology
	 * @return a handle to the merged GoOntology object
	 */
	public GoOntology merge(GoOntology target, GoOntology other) {
		// Must run before the models are built. It alters both arguments: the root of other is
		// replaced by a copy of the target root, so both models write that root under the same URI
		// and the union below joins them at that node.
		this.makeCommonRoot(target, other);
		Model model = ModelFactory.createDefaultModel();
		this.createRDFModel(model, target.getRootTerm());;
		Model otherModel = ModelFactory.createDefaultModel();
		this.createRDFModel(otherModel, other.getRootTerm());;
		// The union is a fresh model; the two source models are left as they are.
		Model mergedModel = model.union(otherModel);
		GoOntology merged = this.makeOntology(mergedModel);
		return merged;
	}
	
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Infers a New GoOntology object from a starting GoOntolgy and a set
	 * of rules and returns a handle to it.
	 * 
	 * @param go starting GoOntology object
	 * @param rules rules in Jena rule syntax
	 * @return a handle to the deduced GoOntology object
	 */
	public GoOntology infer(GoOntology go, String rules) {
		Model model = ModelFactory.createDefaultModel();
		this.createRDFModel(model, go.getRootTerm());
		// Rules are parsed here, so a syntax error in rules surfaces from this call before any
		// reasoning starts.
		Reasoner ruleReasoner = new GenericRuleReasoner(Rule.parseRules(rules));
		Model modelInf = ModelFactory.createInfModel(ruleReasoner, model);
		return this.makeOntology(modelInf);
	}

////////////////////////////////////////////////////////////////////////////

	/**
	 * Causes two GoOntology objects to have a common root by creating a 
	 * duplicate of the first root and having the second root become its 
	 * child.<BR>
	 * This is a convenience method and it also does not return anything.
	 * @param target the root of this ontology will be duplicated to become 
	 * the new root.
	 * @param other the root of this ontology will become the child of the new root.
	 *  */
	public void makeCommonRoot(GoOntology target, GoOntology other) {
	//1) reset the target root to a duplicate of itself and make another duplicate as new root
		GoTerm root = target.getRootTerm();
		// Uses the relationship type of the first child of the target root to hook the other root
		// under the new root. This throws if the target root has no children.
		GoRelationshipType rel =
			((GoRelationship)root.getChildren().elementAt(0)).getRelationshipType();
		System.out.println("root relationship:"+rel.toString());
		target.setRootTerm((GoTerm)root.clone());
		GoTerm newRoot	= (GoTerm)root.clone();
	//2) now hook the other root up to the new root
		other.setRootTerm(other.getRootTerm());
		newRoot.addChild(new GoRelationship(other.getRootTerm(),rel));		
		other.getRootTerm().addParent(new GoRelationship(newRoot, rel));
		other.setRootTerm(newRoot);
	} // makCommonRoot

/**
 * Constructs an GoOntology object from an RDF model.
 * @param model and RDF model containing the ontology
 * @return a handle to the GoOntology object
 */
	public GoOntology makeOntology(Model model) {
		// The generated root is set up before the null check, so a null model still returns null
		// rather than a half-built ontology.
		GoOntology go = new GoOntology();
		this.generateRoot(go);
		if(model == null) {
			return null;
		}
		System.out.println("Merged RDF model of size "+model.size()+"\n");
		// makeGoTerms also stores its map in goTermMap; the later passes read that field, not only
		// the argument they are given.
		this.goTermMap = this.makeGoTerms(model);
		if(goTermMap == null) {
			return null;
		}
		System.out.println("  *** terms created\n");
		// Must follow makeGoTerms, since every pass ignores subjects whose id is not already in
		// goTermMap.
		this.completeGoTerms(model, goTermMap);
		System.out.println("  *** definitions completed\n");
		// Must come last: root detection counts parents, which exist only after the relationship
		// passes.
		this.setRootLink(go, goTermMap);
		System.out.println("  *** RDF model created\n");
		return go;
	}//makeOntology
	
////////////////////////////////////////////////////////////////////////////

	private boolean generateRoot(GoOntology go){
		String name= "root";
		String id = "00:00";
		try {
			// This term is marked AUTOGEN, so createRDFModel writes its children but never the
			// term itself.
			GoTerm root = new GoTerm(name, id);
			root.setStatus(GoTerm.AUTOGEN);
			go.setRootTerm(root);
			return true;
		} catch(InvalidParameterException e) {
			messages.addMessage(new Message("Error while generating root node: "+e.getMessage(),2));
			return false;
		}
	}
////////////////////////////////////////////////////////////////////////////

/**
 * This method returns a map of the GoTerms that comprise the ontology.
 * 
 * @param model a model containing an RDF representation of an ontology
 * @return a map of the GoTerms that comprise the ontology represented by
 * the passed model
 */	
	public HashMap makeGoTerms(Model model) {
		HashMap goTerms; //hashmap of all of the go terms in the model
		this.goTermMap = new HashMap();
		goTerms = this.goTermMap;
		String nameSpace;
		StmtIterator itr;
		GoTerm term;

		// First pass: every subject with an rdf:type that is a resource becomes a term. The id is
		// the local name with '.' turned into ':', so "GO.0008150" gives "GO:0008150". A repeated
		// id replaces the earlier term.
		SimpleSelector nameSelector = new SimpleSelector(null,RDF.type,(RDFNode)null) {
			@Override
            public boolean selects(Statement s)
            {
			if(s.getObject() instanceof Resource) {
				return true;
			}
			else {
				return false;
			}
            }
        };

		itr = model.listStatements(nameSelector);
		while(itr.hasNext()) {
			Statement stmt = itr.nextStatement();
			Resource r = (Resource)stmt.getSubject();
			String name = r.getLocalName();
			nameSpace = r.getNameSpace();
			String id;
			Resource rdf_type = (Resource)stmt.getObject();
			String type = rdf_type.getLocalName();
			String typeSpace = rdf_type.getNameSpace();
			try{
				id = name.replace('.',':');
				term = new GoTerm("",id);
				term.setNameSpace(nameSpace);
				term.setRDFType(type);
				term.setRDFTypeNameSpace(typeSpace);
				goTerms.put(id,term);
			} catch(InvalidParameterException e) {
				messages.addMessage(new Message("Error while generating GoTerms: "+e.getMessage(),2));
				// Any bad id aborts the whole pass and yields null instead of a partial map.
				return null;
			}
		}//while

		// Second pass: subjects that carry a name but no rdf:type become EXTERNAL terms. The
		// predicate is matched by local name only, so a name property from any namespace
		// qualifies.
		SimpleSelector labelSelector = new SimpleSelector(null,null,(RDFNode)null) {
			@Override
            public boolean selects(Statement s)
			{
			if(s.getPredicate().getLocalName().equals(Namespace.NAME))
				return true;
			else
				return false;
			}
        };

		itr = model.listStatements(labelSelector);
		while(itr.hasNext()) {
			Statement stmt = itr.nextStatement();
			Resource r = (Resource)stmt.getSubject();
			String name = r.getLocalName();
			nameSpace = r.getNameSpace();
			String id;
			try{
				id = name.replace('.',':');
				if(!goTerms.containsKey(id)) {
					term = new GoTerm("",id);
					term.setNameSpace(nameSpace);
					term.setStatus(GoTerm.EXTERNAL);
					goTerms.put(id, term);
				}
			} catch(InvalidParameterException e) {
				messages.addMessage(new Message("Error while generating GoTerms: "+e.getMessage(),2));
				return null;
			}
		}//while
		return goTerms;
	} //makeGoTerms
	
////////////////////////////////////////////////////////////////////////////
	
/**
 * This method completes the definition of the GoTerms that comprise an ontology.
 * 
 * @param model a model containing an RDF representation of an ontology
 * @param goTerms a map of the GoTerms that comprise an incomplete ontology
 */	
public void completeGoTerms(Model model, HashMap goTerms) {
	// Progress is advanced once every maxProgressValue + 1 statements in each literal or
	// blank-node pass. For a model of 8000 statements that is once per 101 statements; below 80
	// statements the value is 0 and every statement advances the bar.
	long maxProgressValue = model.size()/80;
	// Relationship passes run first because they may add EXTERNAL parent terms; the literal passes
	// below then fill in names for those terms too.
	iterateOverPropertyOnResource(model, namespace.IS_A_PROP, maxProgressValue);
	iterateOverPropertyOnResource(model, namespace.PART_OF_PROP, maxProgressValue);
	iterateOverPropertyOnResource(model, namespace.LINEAGE_PROP, maxProgressValue);
	iterateOverPropertyOnResource(model, namespace.CELL_TYPE_PROP, maxProgressValue);
	iterateOverPropertyOnResource(model, namespace.TISSUE_TYPE_PROP, maxProgressValue);
	iterateOverPropertyOnLiteral(model, namespace.SYNONYM_PROP, maxProgressValue);
	iterateOverPropertyOnLiteral(model, namespace.NAME_PROP, maxProgressValue);
	iterateOverPropertyOnLiteral(model, namespace.DEFINITION_PROP, maxProgressValue);
	iterateOverPropertyOnLiteral(model, namespace.N_ASSOCIATIONS_PROP, maxProgressValue);
	iterateOverPropertyOnLiteral(model, namespace.ACCESSION_PROP, maxProgressValue);
	iterateOverPropertyOnLiteral(model, Namespace.CREATOR, maxProgressValue);
	iterateOverPropertyOnLiteral(model, Namespace.DATE, maxProgressValue);
	iterateOverPropertyOnBlank(model, namespace.DBXREF_PROP, maxProgressValue);

	}//completeGoTerms

/** 
 * This method creates the relationships specified by predicates that have
 * resources as objects. Parents not yet known are added as external GoTerms.
 * Statements whose object is not a resource are skipped.
 * 
 * @param model a model containing an RDF representation of an ontology
 * @param prop the property to act upon in this method invocation
 * @param maxProgressValue number of statements per progress step
 */
public void iterateOverPropertyOnResource(Model model, Property prop, long maxProgressValue ) {
	Resource child;
	String child_id;
	Resource parent;
	String parent_id;
	String nameSpace;
	RDFNode  o ;
	GoTerm parentTerm, childTerm;
	
	String localName = "";
	String goProperty = "";

	localName = prop.getLocalName();
	
	//map the property name to the relationship name
	goProperty = Namespace.getGORelation(localName);
	// Properties with no known relationship name are skipped entirely.
	if(goProperty==null) {
		return;
	}  //silently ignore uncanny predicates
	SimpleSelector propertySelector = new SimpleSelector(null,prop,(RDFNode)null);
	
	// Now take all of those statements and add them as relationships
	StmtIterator itr = model.listStatements(propertySelector); 
	while(itr.hasNext()){
		Statement stmt = itr.nextStatement();
		child = stmt.getSubject(); 
		child_id = child.getLocalName().replace('.',':');
//property is resource type
		o = stmt.getObject();
		if(o instanceof Resource) {
			parent = (Resource)o;
			parent_id = parent.getLocalName().replace('.',':');
		}
		else {
			// Skips this statement only; later statements for this property are still read.
			continue;
		}
		// Statements whose subject is not a known term are dropped.
		if(goTermMap.containsKey(child_id)){
			if(goTermMap.containsKey(parent_id)) {
//parent is a known term
				childTerm = (GoTerm)goTermMap.get(child_id);
				parentTerm = (GoTerm)goTermMap.get(parent_id);
				// Yields null if goProperty is not a key of relationshipTypes; the relationship is
				// still added with that null type.
				GoRelationshipType rel = (GoRelationshipType)relationshipTypes.get(goProperty);
				parentTerm.addChild(new GoRelationship(childTerm, rel));
				childTerm.addParent(new GoRelationship(parentTerm, rel));
			} //if goTermMap.containsKey(parent)
			else { //parent is not a known term
				//could be a bnode or a resource from another ontology - Treat as latter case
				try {
					childTerm = (GoTerm)goTermMap.get(child_id);
					nameSpace = ((Resource)o).getNameSpace();	
					parentTerm = new GoTerm("",parent_id);
					parentTerm.setStatus(GoTerm.EXTERNAL);
					parentTerm.setNameSpace(nameSpace);
					// Registering the new parent lets later statements pointing at the same parent
					// reuse this term rather than create another.
					goTermMap.put(parent_id, parentTerm);
					GoRelationshipType rel = (GoRelationshipType)relationshipTypes.get(goProperty);
					parentTerm.addChild(new GoRelationship(childTerm,rel));
					childTerm.addParent(new GoRelationship(parentTerm, rel));
				}//try
				catch (InvalidParameterException e) {
					messages.addMessage(new Message("Error while generating GoTerms: "+e.getMessage(),2));
					return;
				}//catch
			} //else
		} //if goTermMap.containsKey(child_id)
	} //while iterator 
} //iterateOverPropertyOnResource

////////////////////////////////////////////////////////////////////////////
/* This method adds content values for predicates that have literal objects
 */

public void iterateOverPropertyOnLiteral(Model model, Property prop, long maxProgressValue) {
	Resource child;
	String child_id;
	RDFNode o ;
	GoTerm childTerm;
	long hashLen = 0;

	String localName = "";

	localName = prop.getLocalName();

	SimpleSelector propertySelector = new SimpleSelector(null,prop,(RDFNode)null);

	// Now take all of those statements and add them as properties
	StmtIterator itr = model.listStatements(propertySelector); 
	while(itr.hasNext() ){
		if(hashLen==maxProgressValue){
			hashLen = 0;
			if(progressBar != null) progressBar.setValue(progressBar.getValue()+1);
		} else {
			hashLen++;
		}
		Statement stmt = itr.nextStatement();
		child = stmt.getSubject(); 
		child_id = child.getLocalName().replace('.',':');
		o = stmt.getObject();
		if(goTermMap.containsKey(child_id)){
			childTerm = (GoTerm)goTermMap.get(child_id);
			// NAME to ACCESSION are matched by local name, while CREATOR and DATE must equal the
			// full property. A statement matching none of them is skipped without notice.
			if(localName.equals(Namespace.NAME))
				childTerm.setName(o.toString());
			else if(localName.equals(Namespace.SYNONYM))
				childTerm.addSynonym(o.toString());
			else if(localName.equals(Namespace.DEFINITION))
				childTerm.setDefinition(o.toString());
			else if(localName.equals(Namespace.N_ASSOCIATIONS))
				childTerm.setN_Associations(o.toString());
			else if(localName.equals(Namespace.ACCESSION))
				childTerm.setAccession(o.toString());
			else if(prop.equals(Namespace.CREATOR))
				childTerm.setCreator(o.toString());
			else if(prop.equals(Namespace.DATE))
				childTerm.setDate(o.toString());
		}//if
	} //while
} // iterateOverPropertyOnLiteral

////////////////////////////////////////////////////////////////////////////

public void iterateOverPropertyOnBlank(Model model, Property prop, long maxProgressValue) {
	Resource child;
	String child_id;
	RDFNode o;
	Resource xRef;
	GoTerm childTerm;
	long hashLen = 0;

	String localName = "";

	localName = prop.getLocalName();

	SimpleSelector propertySelector = new SimpleSelector(null,prop,(RDFNode)null);

	// Now take all of those statements and add them as properties
	StmtIterator itr = model.listStatements(propertySelector); 
	while(itr.hasNext() ){
		if(hashLen==maxProgressValue){
			hashLen = 0;
			if(progressBar != null) progressBar.setValue(progressBar.getValue()+1);
		} else {
			hashLen++;
		}
		Statement stmt = itr.nextStatement();
		child = stmt.getSubject(); 
		child_id = child.getLocalName().replace('.',':');
		o = stmt.getObject();
		// Objects that are literals are skipped; only resources can hold the two cross-reference
		// fields.
		if(goTermMap.containsKey(child_id) && (o instanceof Resource)) {
			childTerm = (GoTerm)goTermMap.get(child_id);
			xRef = (Resource)o;
			if(localName.equals(Namespace.DBXREF)){
				Statement dbStmt = xRef.getProperty(namespace.DATABASE_SYMBOL_PROP);
				Statement refStmt = xRef.getProperty(namespace.REFERENCE_PROP);
				// A cross-reference lacking either the database symbol or the reference is
				// dropped. This is the shape addMoreStatements writes.
				if(dbStmt!= null && refStmt != null) {
					String db = dbStmt.getObject().toString();
					String ref = refStmt.getObject().toString();
					childTerm.addDbxref(new GoDbxref(db,ref));
			} //if dbStmt
			} //if localName
		}//if go.containsKey
	} //while
} // iterateOverPropertyOnBlank

//////////////////////////////////////////////////////////////////////////////

public void setRootLink(GoOntology go, HashMap goTerms) {
	Collection goTermCollection = null;
	GoTerm term;
	GoTerm root;
	GoTerm foundRoot = null;
	int numberOfRoots;
	
	numberOfRoots = 0;
	GoRelationshipType relType;
	// Yields null unless "%" was put into the map given to the constructor; the links made below
	// would then carry a null type.
	relType = (GoRelationshipType)relationshipTypes.get("%");
	root = go.getRootTerm(); //the generated root of the ontology
	goTermCollection = goTerms.values();
	
	//First, check the number of linkless terms in the ontology
	for(Iterator itr = goTermCollection.iterator(); itr.hasNext() && numberOfRoots < 2; ) {
		term = (GoTerm)itr.next();
		if(term.getStatus() != GoTerm.DEFAULT)
			continue;
		if(term.getParents().size() == 0) {
			numberOfRoots++;
			foundRoot = term;
		}
	}
	// With no parentless term the generated root stays in place with no children.
	if(numberOfRoots == 0) {
		messages.addMessage(new Message("The ontology contains no root term.", 1));
		return;
	}
	if(numberOfRoots == 1) {
			// A single parentless term replaces the generated root; the generated root is then
			// discarded.
			go.setRootTerm(foundRoot);
			messages.addMessage(new Message("Setting root: "+foundRoot.toString()+".", 1));
			System.out.print("setting root: "+foundRoot.toString()+"\n");
	} else { //number of roots > 1
//		make new link from "root" to all linkless terms
		if(numberOfRoots > 1) {
			messages.addMessage(new Message("The ontology contains multiple root terms - now linked to 'root'.",1));
		}
		// Every parentless DEFAULT term is linked under the generated root, in both directions.
		for(Iterator itr = goTermCollection.iterator(); itr.hasNext(); ) {
			term = (GoTerm)itr.next();
			if(term.getStatus() != GoTerm.DEFAULT)
				continue;
			if(numberOfRoots == 0 || term.getParents().size() == 0) {
				term.addParent(new GoRelationship(root, relType));
				root.addChild(new GoRelationship(term, relType));
				System.out.print("No parent for: "+term.toString()+"\n");
			}
		} //for iterator
	} //else
} //setRootLink

////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Compares two Jena RDFModel objects.<BR>
	 * Performs a comparison between two Jena RDFModel objects and prints the 
	 * differences to standard output.
	 * 
	 * @param left an RDF model to be compared
	 * @param right another RDF model to be compared
	 */
	public void compareRDFModels(Model left, Model right) {
	//this just does some low level analysis
		System.out.println("Comparing left and right RDF models");
		
		System.out.println("Left model contains "+left.size()+" statements");		
		System.out.println("Right model contains "+right.size()+" statements");		
				
		// Models sharing no statement are reported without further analysis; isomorphism is only
		// tested when some overlap exists.
		if(left.containsAny(right)) {
			System.out.println("RDF models contain statements in common");	
			boolean isIso = left.isIsomorphicWith(right);

			if(isIso == false) {
				System.out.println("RDF models are NOT isomorphic");	
//analyze the composition of the models

				Model leftMinusRight = left.difference(right);
				StmtIterator itr = leftMinusRight.listStatements(new SimpleSelector(null,null,(RDFNode)null) {
					@Override
                    public boolean selects(Statement s)
					{
					if(s.getSubject().isAnon())
						return false;
					else
						return true;
					}
		        });
				System.out.println("Left RDF model contains "+leftMinusRight.size()+" more statements than right model (left minus right)");
				leftMinusRight.write(System.out);
				Model rightMinusLeft = right.difference(left);
				itr = rightMinusLeft.listStatements(new SimpleSelector(null,null,(RDFNode)null) {
					@Override
                    public boolean selects(Statement s)
					{
					if(s.getSubject().isAnon())
						return false;
					else
						return true;
					}
		        });
				System.out.println("Right RDF model contains "+rightMinusLeft.size()+" more statements than left model (right minus left)");
				rightMinusLeft.write(System.out);
				// Containment is reported only when one difference is empty and the other is not;
				// two empty differences cannot reach this point, because that case is reported as
				// isomorphic.
				if(leftMinusRight.size() == 0 && rightMinusLeft.size() > 0) {
					System.out.println("Right RDF model contains the left model");	
				}//if
				if(rightMinusLeft.size() == 0 && leftMinusRight.size() > 0) {
					System.out.println("Left RDF model contains the right model");	
				} //if
				Model intMod = left.intersection(right);
				itr = intMod.listStatements(new SimpleSelector(null,null,(RDFNode)null) {
					@Override
                    public boolean selects(Statement s)
					{
					if(s.getSubject().isAnon())
						return false;
					else
						return true;
					}
		        });
				System.out.println("RDF models intersect in "+intMod.size()+" statements");	
			}//if
			else { //models isomorphic
				System.out.println("RDF models are isomorphic");	
			} //else
		} //models contain statements in common
		else { //models contain no statements in common
			System.out.println("RDF models contain NO statements in common");	
		} //else
	}//compareRDFModels
	
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Create a Jena RDF model corresponding to an ontology represented
	 * by a GoOntology object.
	 * 
	 * @param model the RDF model to receive the ontology
	 * @param root the root term of the GoOntology object representing the ontology
	 * @return true if successful
	 */
	public boolean createRDFModel(Model model, GoTerm root) {
		GoRelationshipVector children = root.getChildren();
		// A root with no children adds nothing to the model and reports failure.
		if(children.isEmpty()) {
			System.out.println("The ontology "+root.getName()+"with the id "+root.getId()+" contains no go terms.");
			return false;
		}

		if(root.getStatus() != GoTerm.AUTOGEN) { 
			// The URI is namespace + prefix + "." + id; makeGoTerms reverses this by turning '.'
			// into ':' in the local name.
			String rdfId = root.getIdPrefix()+"."+root.getId();
			Resource resource = model.createResource(root.getNameSpace()+rdfId);
			resource.addProperty(RDF.type, 
				 model.createResource(root.getRDFTypeNameSpace()+root.getRDFType()));
			resource.addProperty(namespace.NAME_PROP, root.getName());
	
			//add the rest of the statements for this resource
			this.addMoreStatements(model, root, resource);
	
			//For the root we are now assuming that there will not be parents
			//Check to see that there are NO dangling parents
			GoRelationshipVector parents = root.getParents();
			for (int i = 0 ; i < parents.size(); i++) {
				// The first parent whose relationship type is unknown stops the whole model build
				// with false.
				boolean isOk = danglingParentCheck(model,parents.getRelationship(i), resource);
				if(isOk == false)
					return false;
			} //for
			//add the children to the RDF model
			for (int i = 0; i < children.size(); i++) {
				this.addStatement(model,children.getRelationship(i),resource);
			} //for
		}//if not autogen
		else { //root is autogen
			//add the children to the RDF model
			for (int i = 0; i < children.size(); i++) {
				// The AUTOGEN root itself is not written, so its children get no edge to it and
				// are read back as parentless terms.
				this.addStatement(model,children.getRelationship(i));
			} //for
		}//else
		return true;
	}//createRDFModel

//////////////////////////////////////////////////////////////////////////////
	private boolean addStatement(Model model, GoRelationship rel, Resource parent) {
		String propertyName;

		//get the local name from the relationship name
		if(!this.relationshipTypesForRDFGen.containsKey(rel.getRelationshipType())) {
			// this shouldn't happen we started with a known relationship type
			return false;
		}
		// otherwise
		propertyName = (String)relationshipTypesForRDFGen.get(rel.getRelationshipType());
		
		Property prop = this.namespace.getRDFProperty(propertyName);
		GoTerm term = rel.getRelative();
		String goId = term.getIdPrefix()+"."+term.getId();

		// Now add the property and value -need to walk nodes if any of
		// them require the GoId
		Resource r = model.createResource(term.getNameSpace()+goId);
			// next line is a statement
		r.addProperty(prop, parent);

		// Now stop here if the resource already exists  
		if(model.contains(r, RDF.type)) {
			return true;
		}
		if(term.getStatus() != GoTerm.EXTERNAL) {
			// EXTERNAL terms get no rdf:type, so on reading they are rebuilt as EXTERNAL rather
			// than as ordinary terms.
			r.addProperty(RDF.type,
				model.createResource(term.getRDFTypeNameSpace()+term.getRDFType()));
		}
		//add the rest of the statements for this resource
		this.addMoreStatements(model, term, r);

		//first check to see that there are no dangling parents
		GoRelationshipVector parents = rel.getRelative().getParents();
		for (int i = 0 ; i < parents.size(); i++) {
			boolean isOk = danglingParentCheck(model, parents.getRelationship(i),r);
			if(isOk == false)
				return false;
		} //for
		//add the children to the RDF model
		GoRelationshipVector children = rel.getRelative().getChildren();
		if(children.isEmpty()) {
			return true;
		}			
		//proceed with the recursive descent
		for (int i = 0; i < children.size(); i++) {
			// A false result from any descendant aborts the remaining siblings and is passed up.
			boolean isOk = this.addStatement(model, children.getRelationship(i),r);
			if(isOk == false)
				return false;
		} //for
		return true;
	}//addStatement with parent

//////////////////////////////////////////////////////////////////////////////
	private boolean addStatement(Model model, GoRelationship rel) {
		GoTerm term = rel.getRelative();
		String goId = term.getIdPrefix()+"."+term.getId();
		// Now stop here if the resource already exists  
		Resource r = model.createResource(term.getNameSpace()+goId);
		if(model.contains(r, RDF.type)) {
			return true;
		}
		// Unlike the three-argument version, rdf:type is always written here, even for EXTERNAL
		// terms.
		r.addProperty(RDF.type,
			model.createResource(term.getRDFTypeNameSpace()+term.getRDFType()));
		//add the rest of the statements for this resource
		this.addMoreStatements(model, term, r);
		//first check to see that there are no dangling parents
		GoRelationshipVector parents = rel.getRelative().getParents();
		for (int i = 0 ; i < parents.size(); i++) {
			boolean isOk = danglingParentCheck(model, parents.getRelationship(i),r);
			if(isOk == false)
				return false;
		} //for
		//add the children to the RDF model
		GoRelationshipVector children = rel.getRelative().getChildren();
		if(children.isEmpty()) {
			return true;
		}			
		//proceed with the recursive descent
		for (int i = 0; i < children.size(); i++) {
			boolean isOk = this.addStatement(model, children.getRelationship(i),r);
			if(isOk == false)
				return false;
		} //for
		return true;
	}//addStatement

//////////////////////////////////////////////////////////////////////////////

	private boolean danglingParentCheck(Model model, GoRelationship rel, Resource resource){
		String propertyName;
		GoTerm parent = rel.getRelative();
		// Non-EXTERNAL parents are reached from the root, and their edge is written when their
		// children are walked. EXTERNAL parents are not walked, so their edge is written here or
		// it is lost.
		if(parent.getStatus() != GoTerm.EXTERNAL) {
			return true; //not dangling
		}
		if(!this.relationshipTypesForRDFGen.containsKey(rel.getRelationshipType())) {
			// this shouldn't happen we started with a known relationship type
			return false;
		}
		propertyName = (String)relationshipTypesForRDFGen.get(rel.getRelationshipType());
		Property prop = this.namespace.getRDFProperty(propertyName);
		String goId = parent.getIdPrefix()+"."+parent.getId();
		resource.addProperty(prop, 
			model.createResource(parent.getNameSpace()+goId));
		return true;
	} // danglingParentCheck

//////////////////////////////////////////////////////////////////////////////
	private void addMoreStatements(Model model, GoTerm t, Resource resource) {
		String s = t.getName();
		// Empty fields are not written, so an empty value and a missing one read back alike.
		if(!"".equals(s)) {
			resource.addProperty(namespace.NAME_PROP, s);
		}
	
		s = t.getN_Associations();
		if(!"".equals(s)) {
			resource.addProperty(namespace.N_ASSOCIATIONS_PROP, s);
		}
	
		s = t.getDefinition();
		if(!"".equals(s)) {
			resource.addProperty(namespace.DEFINITION_PROP, s);
		}
	
		s = t.getAccession();
		if(!"".equals(s)) {
			resource.addProperty(namespace.ACCESSION_PROP, s);
		}
	
		s = t.getCreator();
		if(!"".equals(s)) {
			resource.addProperty(Namespace.CREATOR, s);
		}
	
		s = t.getDate();
		if(!"".equals(s)) {
			resource.addProperty(Namespace.DATE, s);
		}
	
		for(int i = 0; i < t.getSynonyms().size(); i++) {
			resource.addProperty(namespace.SYNONYM_PROP, t.getSynonyms().getString(i));
		}
		
		for(int i = 0; i < t.getDbxRefs().size(); i++) {
			String db = t.getDbxRefs().getDbxref(i).getDatabaseSymbol();
			String ref = t.getDbxRefs().getDbxref(i).getDbCrossReference();
			// Each cross-reference becomes a blank node holding the database symbol and the
			// reference, the form iterateOverPropertyOnBlank reads back.
			resource.addProperty(namespace.DBXREF_PROP, 
				model.createResource()
				.addProperty(namespace.DATABASE_SYMBOL_PROP,db)
				.addProperty(namespace.REFERENCE_PROP, ref));
		}
	
	}//addMoreStatements

////////////////////////////////////////////////////////////////////////////
	
/** Prints the subject, predicate, object for a given Statement object.
 * 
 * @param stmt the Statement to be printed. 
 */
	public void printSPO(Statement stmt) {
		printSPO(stmt.getSubject(), stmt.getPredicate(), stmt.getObject());
	} //printSPO(Statement) 

/** Prints the complete subject, predicate, object for a given Statement object.
 * 
 * @param stmt the Statement to be printed.
 */
	public void printFullSPO(Statement stmt) {
		printFullSPO(stmt.getSubject(), stmt.getPredicate(), stmt.getObject());
	} //printFullSPO(Statement) 

/** Prints the bare subject, predicate, object for a matched triple.
 * 
 * @param s subject of the triple
 * @param p predicate of the triple
 * @param o object of the triple
 */	
	public void printSPO(Resource s, Property p, RDFNode o) {
		System.out.print(s.getLocalName());
		System.out.print("\t"+p.getLocalName()+" ");
		// Resources print by local name and literals in quotes, so the two can be told apart in
		// the output.
		if(o instanceof Resource)
			System.out.print("\t"+((Resource)o).getLocalName());
		else 
			System.out.print("\t\""+o.toString()+"\"");
		System.out.print("\n");
	}//printSPO
	
/**  Prints the full subject, predicate, object for a matched triple.
 * 
 * @param s subject of the triple
 * @param p predicate of the triple
 * @param o object of the triple
 */
	public void printFullSPO(Resource s, Property p, RDFNode o) {
		System.out.print(s.toString());
		System.out.print("\t"+p.toString()+" ");
		System.out.println("\t"+o.toString());
	}//printFullSPO
} //RDFCompare

/*
 * Converts between the program's GO-style term trees (GoOntology, GoTerm) and Jena OWL models, and
 * runs model-level checks on them: RDFS validation, comparison, merging by union and rule-based
 * inference. createModel walks a term tree down from its root and writes resources and properties;
 * createOntology goes the other way, with makeGoTerms collecting subjects into goTermMap,
 * completeGoTerms filling in literals and links, and setRootLink choosing or building a root.
 * Report text builds up as HTML in message, and showMessage writes it to analysis.html in the
 * working directory and displays it. The static relationshipTypes map is shared by all instances
 * and grows during createOntology, while the inverse map used for writing is fixed when the
 * constructor runs.
 */
package org.dordenex.applications.COBrA.sweb;

import com.hp.hpl.jena.ontology.OntDocumentManager;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.InfModel;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.reasoner.Reasoner;
import com.hp.hpl.jena.reasoner.ValidityReport;
import com.hp.hpl.jena.reasoner.rulesys.GenericRuleReasoner;
import com.hp.hpl.jena.reasoner.rulesys.Rule;
import com.hp.hpl.jena.vocabulary.RDF;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JProgressBar;

import org.dordenex.applications.COBrA.datamodels.GoDbxref;
import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipVector;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.io.Namespace;
import org.dordenex.applications.COBrA.messages.Message;
import org.dordenex.applications.COBrA.messages.MessageVector;
import org.dordenex.applications.COBrA.util.HTMLPanel;

/**
 * OWL Controller, with options to setProgressBar(), 
 * makeGoTerms(), completeGoTerms()
 * iterateOverPropertyOnResource(), iterateOverPropertyOnLiteral()
 * iterateOverPropertyOnBlank(), repeatRdfSnip()
 * addLine() which add HTML to the messages area
 */
public class OWLTools extends SWEBTools 
{
	int swebModelType;
	public Namespace namespace;

	/**
	 * Static, so each constructor call replaces it for every instance; keys are relationship
	 * prefixes or predicate local names, values are GoRelationshipType objects, and several keys
	 * may share one type.
	 */
	protected static HashMap relationshipTypes;
	/**
	 * Inverse of relationshipTypes as it was at construction (type to prefix string), used to
	 * choose the OWL property when writing; a type absent here makes addStatement and
	 * danglingParentCheck return false, and when two keys share a type the one iterated last wins.
	 */
	protected HashMap relationshipTypesForRDFGen;
	MessageVector messages;
	// relationshipTypes for GO RDF:
	// the keys are the default uri prefixes for rdf files
	// maps prefix String into GoRelationshipType eg "." -> is_a
	// then make an inverse hashMap for generating RDF

	protected HashMap goTermMap;

	/**
	 * Optional; when null, every progress update is skipped.
	 */
	JProgressBar progressBar;
	/**
	 * HTML report that is only ever appended to after construction, so each showMessage writes
	 * every earlier report of this instance again.
	 */
	String message;
	String outputFile = "analysis.html";

	int eql = 0;
	int none = 1;
	int sub = 2;
	int spr = 3;



	/**
	 * Constructor
	 */
	public OWLTools(HashMap relationshipTypes) 
	{
		setModelType(SWEBTools.XSPAN_OWL);
		namespace = new Namespace(Namespace.OWL_ED);
		messages = new MessageVector();
		addLine(relationshipTypes.toString());
		// Assigns the static field, so the map passed here is the one every OWLTools instance
		// reads and mutates.
		this.relationshipTypes = relationshipTypes;
		progressBar = null;
		message = "<html><title>Analysis of OWL Models</title>\n <h3>Analysis of OWL Models </h3>\n<body>\n";
		// Builds the inverse for RDF generation, for example "." -> is_a becomes is_a -> ".".
		HashMap inverse = new HashMap();
		for(String key: (Set<String>)relationshipTypes.keySet())
			inverse.put(relationshipTypes.get(key), key);
		relationshipTypesForRDFGen = inverse;
	}

	/**
	 * The text is appended unescaped, so callers may pass HTML tags, and each call ends with a
	 * line break.
	 */
	public void addLine(String text)
	{
		message = message + text + "<br>\n";
	}

	public void setProgressBar(JProgressBar progressBar)
	{ this.progressBar = progressBar;}

	/**
	 * Writes the ontology as an OWL model, wraps it in Jena's RDFS inference, validates it and
	 * reports the sizes and any validity reports; nothing is reported when the root has no
	 * children, because createModel then gives null.
	 */
	public void validateOWL(GoOntology goO)
	{	
		Model base = createModel(goO.getRootTerm());
		if(base == null) return;
        addLine("<b>Base model has size: "+ base.size()+"</b>");
        
        // The inference model adds RDFS entailments on top of the base statements, so its size can
        // exceed the base size.
        InfModel infModel = ModelFactory.createRDFSModel(base);
        addLine("<b>Inferred model has size: "+ infModel.size()+"</b>");
        ValidityReport validity = infModel.validate();
        
        addLine("Calling validation on RDFS fragment<p>"); 
        if( validity.isValid()) addLine("<b>RDFS model is valid</b>");
        else  addLine("<b>RDFS model is NOT valid</b>");
        Iterator it = validity.getReports();
        if(it.hasNext()){
        	addLine("Reports:\n<ul>");
        	while(it.hasNext())
        		addLine("<li type=\"square\">"+it.next());
        	addLine("</ul>\n</html>");
        }
		showMessage();
	}

	/**
	 * writeFile swallows IO errors, so the panel may open a file left over from an earlier run.
	 */
	public void showMessage()
	{

		writeFile(message);
        new HTMLPanel(outputFile, false);
	}

	public void compare(GoOntology goO1, GoOntology goO2)
	{
		// Both checks also keep createModel from returning null for either side.
		if(goO1 == null || goO2 == null) return; 
		if(goO1.getRootTerm().getChildren().size() == 0 || 
				goO2.getRootTerm().getChildren().size() == 0) return;
		Model leftModel = createModel(goO1.getRootTerm());
		Model rightModel = createModel(goO2.getRootTerm());
		compareModels(leftModel, rightModel);
		addLine("\n</html>");
		showMessage();
	}

	/**
	 * Works on copies made by GoOntology.copy, because makeCommonRoot reassigns roots and adds
	 * relationships; gives null if either ontology or root is missing or if either copy yields no
	 * model.
	 */
	public GoOntology merge(GoOntology goO1, GoOntology goO2)
	{
		if(goO1 == null || goO1.getRootTerm()==null || 
				goO2 == null || goO2.getRootTerm() == null) return null; 
		GoOntology goO1Copy = new GoOntology();
		GoOntology goO2Copy =  new GoOntology();
		goO1Copy.copy(goO1); 
		goO2Copy.copy(goO2);

		makeCommonRoot(goO1Copy, goO2Copy);

		Model leftModel = createModel(goO1Copy.getRootTerm());
		Model rightModel = createModel(goO2Copy.getRootTerm());
		if(leftModel == null || rightModel == null) return null;
		// The union is turned back into terms by createOntology, so the merged result is rebuilt
		// from the RDF statements rather than from the input objects.
		Model u = leftModel.union(rightModel);
		return createOntology(u);
	}

	/**
	 * Parses the rules with Jena's rule syntax and runs them over the written model;
	 * createOntology then reads every statement of the inference model, so inferred triples become
	 * new links and properties. Null or empty rules and a childless root give null.
	 */
	public GoOntology infer(GoOntology goO, String rules)
	{
		if(goO == null || goO.getRootTerm() == null || rules == null || 
				rules.equals("")) return null; 
		if(goO.getRootTerm().getChildren().size() == 0) return null;

		Model om = createModel(goO.getRootTerm());
		Reasoner reasoner = new GenericRuleReasoner(Rule.parseRules( rules) );
		InfModel infModel = ModelFactory.createInfModel(reasoner, om);
		return createOntology(infModel);
	}


	/**
	 * Either shares ontology1's root with an empty ontology2, leaves two equal roots alone, or
	 * gives ontology2 a clone of root1 as its parent, so both written models contain that root
	 * term when they are merged.
	 */
	public void makeCommonRoot(GoOntology ontology1, GoOntology ontology2)
	{
		// if ontology2 has a blank root, point it to ontology1's root
		if(ontology2.getRootTerm().getChildren().size() == 0)
		{
			ontology2.setRootTerm(ontology1.getRootTerm());
			return;
		}

		// else see if root1 = root2, if so, keep both roots, as their models name them alike
		// else hang ontology2's root below a copy of root1, using the
		// relationship from root1 to its first child
		GoTerm t1 = ontology1.getRootTerm();
		if(t1.getChildren().size() > 0)
		{
			// With equal roots each ontology keeps its own root and nothing is re-hung.
			if(t1.equals(ontology2.getRootTerm())) {
				return;
			}
			// For example, if root1's first child hangs from it by is_a, ontology2's old root
			// becomes an is_a child of the clone n1.
			GoRelationshipType r = 
				((GoRelationship)t1.getChildren().elementAt(0)).getRelationshipType();
			addLine("root relationship:"+r.toString());
			// ontology1 keeps an equivalent root, but as a separate clone from the one placed
			// above ontology2.
			ontology1.setRootTerm((GoTerm)t1.clone());  
			GoTerm n1 = (GoTerm)t1.clone();
			ontology2.setRootTerm(ontology2.getRootTerm());
			n1.addChild(new GoRelationship(ontology2.getRootTerm(), r));
			ontology2.getRootTerm().addParent(new GoRelationship(n1, r));
			ontology2.setRootTerm(n1);	
		} else {
			// root1 has no children, so ontology1 takes over ontology2's root.
			ontology1.setRootTerm(ontology2.getRootTerm());  
		}
	}

	/**
	 * Reports overlap, isomorphism, the two set differences and the intersection size, all as
	 * lines of the HTML report.
	 */
	public void compareModels(Model m1, Model m2)
	{
		addLine("Comparing left and right OWL models");
		addLine("Left model contains "+m1.size()+" statements");
		addLine("Right model contains "+m2.size()+ " statements");	

		// Each branch ends with one summary line, so a fully disjoint pair or an isomorphic pair
		// produces no statement listings.
		if (m1.containsAny(m2))
		{
			addLine("OWL models contain statements in common");

			if (!m1.isIsomorphicWith(m2))
			{
				addLine("OWL models are NOT isomorphic");
				Model minus1 = m1.difference(m2);
				// The selector hides statements with blank-node subjects, such as dbxref nodes,
				// from the listing, while the sizes reported below still count them.
				StmtIterator itm1 = minus1.listStatements(new SimpleSelector(null, null, (RDFNode) null) 
				{
					public boolean selects(Statement s)
					  {  if (s.getSubject().isAnon()) return false;  else return true;  }
				});
				addLine("Left OWL model contains "+minus1.size()+" more statements than right model (left minus right)");
				while ((itm1.hasNext()))
				{ printFullSPO(itm1.nextStatement()); }

				Model minus2 = m2.difference(m1);
				StmtIterator itm2 = minus2.listStatements(new SimpleSelector(null, null, (RDFNode) null)
				{ 
					public boolean selects(Statement s)
					  {  if (s.getSubject().isAnon()) return false;  else return true;  }
				});
				addLine("Right OWL model contains "+minus2.size()+" more statements than left model (right minus left)");

				while ((itm2.hasNext()))
				{ printFullSPO(itm2.nextStatement()); }

				// An empty left-minus-right with a non-empty right-minus-left means every left
				// statement is also in the right model.
				if ((minus1.size()==0) && (minus2.size() > 0)) 
					addLine("Right OWL model contains the left model");

				if ((minus2.size()==0) && (minus1.size() > 0)) 
					addLine("Left OWL model contains the right model");

				Model inter = m1.intersection(m2);
				StmtIterator iti = inter.listStatements(new SimpleSelector(null, null, (RDFNode) null) 
				{
					public boolean selects(Statement s)
					{
						if (s.getSubject().isAnon()) return false;
						else return true;

					}
				});
				addLine("OWL models intersect in "+inter.size()+" statements");

			}
			else addLine("OWL models are isomorphic");
		}
		else addLine("OWL models contain NO statements in common");
	}

	// make the reltionshiptypes for term linking
	// then bring in the GO terms

	public GoOntology createOntology(Model toSnip)
	{
		// Makes sure SUBCLASSOF resolves to the type of its GO relation; if that relation has no
		// entry either, the key maps to null.
		if(relationshipTypes.containsKey(Namespace.SUBCLASSOF)== false)
		{  relationshipTypes.put(Namespace.SUBCLASSOF, 
				relationshipTypes.get(Namespace.getGORelation(Namespace.SUBCLASSOF)));}

		GoOntology ontology = new GoOntology();
		// The placeholder root is kept unless setRootLink finds exactly one real root.
		generateRoot(ontology);
		if(toSnip == null) return null;
		addLine("RDF model has size: "+ toSnip.size()+"\n");
		goTermMap =  makeGoTerms(toSnip);
		completeGoTerms(toSnip, goTermMap);
		setRootLink(ontology, goTermMap);
		// Runs after linking, because rdfSnip looks relationship types up by predicate name while
		// the aliases are still present.
		reviseRelationshipTypes();

		return ontology;
	}

	/**
	 * AUTOGEN status marks the placeholder, and createModel does not write an AUTOGEN root as a
	 * resource.
	 */
	private boolean generateRoot(GoOntology ontology)
	{
		GoTerm root = new GoTerm("root", "00:00");
		root.setStatus(GoTerm.AUTOGEN);
		ontology.setRootTerm(root);
		return true;
	}	

	// Go through all the IDs in the RDF file, make a goTerm and store it in
	// in the goTermMap	
	public HashMap makeGoTerms(Model toSnip)
	{
		// First pass: each subject of an rdf:type statement whose object is a resource becomes a
		// term with default status, and its id is the local name with '.' replaced by ':', so
		// GO.0008150 becomes GO:0008150. A term that appears again is skipped, so the first
		// occurrence wins.
		goTermMap = new HashMap();
		// selects rdf:type statements whose object is a resource
		SimpleSelector selector1 = 
			new SimpleSelector(null, RDF.type, (RDFNode)null) 
		{
			public boolean selects(Statement s)
			{
				if (s.getObject() instanceof Resource) return true;
				return false;
			}
		};
		StmtIterator sit = toSnip.listStatements(selector1);
		while(sit.hasNext())
		{
			Statement st = sit.nextStatement();
			Resource r = st.getSubject();
			String id = r.getLocalName().replace('.',':');
			String nsp = r.getNameSpace();
			Resource o = (Resource)st.getObject();
			String objectID = o.getLocalName();	
			
			if(goTermMap.containsKey(id)) continue;
			GoTerm term = new GoTerm(id, id);
			term.setNameSpace(nsp);
			goTermMap.put(id, term); 
		}

		// Second pass: subjects that have a name predicate but no type are added as EXTERNAL
		// terms, which keeps them out of root detection in setRootLink.
		SimpleSelector selector2 = 
			new SimpleSelector(null, null, (RDFNode)null) 
		{
			public boolean selects(Statement s)
			{  if (s.getPredicate().getLocalName().equals(Namespace.NAME))
				return true;
			else return false;
			}
		};


		sit = toSnip.listStatements(selector2);
		while(sit.hasNext())
		{
			Statement st = sit.nextStatement();
			Resource r = st.getSubject();
			String id = r.getLocalName();
			String nsp = r.getNameSpace();
			id = id.replace('.',':');
			if(goTermMap.containsKey(id)) continue;
			GoTerm t = new GoTerm(id, id);
			t.setNameSpace(nsp);
			t.setStatus(GoTerm.EXTERNAL);
			goTermMap.put(id, t);
		}

		return goTermMap;			        
	}

	// if the relationship is not known yet it is added to relationshipTypes,
	// reusing the GO relationship type where there is one
	private void updateRelationshipTypes(String localName)
	{
		if (localName == null || localName.length() == 0)
			return;
		if(relationshipTypes.containsKey(localName))
			return;

		String gorel= Namespace.getGORelation(localName);
		if (gorel != null && relationshipTypes.containsKey(gorel)) {
			relationshipTypes.put(localName, relationshipTypes.get(gorel));
			System.out.println("existing relationship: "+localName);
		}
		else {
			relationshipTypes.put(localName, new GoRelationshipType(localName, 
					Color.black, Color.white));
			System.out.println("new relationship: "+localName);
		}
	}

	/**
	 * Removes keys that alias a GO relation present in the map, so only one key per such type
	 * remains; the keys are gathered first because removing them during keySet iteration would
	 * throw ConcurrentModificationException.
	 */
	private void reviseRelationshipTypes()
	{
		Vector pairs = new Vector();
		for(String localName : (Set<String>)relationshipTypes.keySet())
		{
			String lookup = localName;
			String goLookup = Namespace.getGORelation(lookup);
			if(goLookup != null && relationshipTypes.containsKey(goLookup))
			{ 
				pairs.addElement(localName);
			}
		}
		for(int index = 0; index < pairs.size(); index++)
			relationshipTypes.remove((String)pairs.elementAt(index));
	}	

	public void repeatRdfSnip(Model toSnip, HashMap hashMap)
	// makes links between the GoTerms
	{	
		int count =0;
		// Advances the bar once every ch+1 terms, about 70 steps in total; with 700 terms ch is 10
		// and the bar moves every 11 terms, and with fewer than 70 terms ch is 0 and it moves on
		// every term.
		int ch = hashMap.size()/70;
		Iterator vit = hashMap.values().iterator();
		// New external parents go into tempHash and are merged after the loop, because adding to
		// hashMap while iterating its values would throw ConcurrentModificationException.
		HashMap tempHash = new HashMap();
		while (vit.hasNext())
		{
			rdfSnip((GoTerm)vit.next(), toSnip, hashMap, tempHash);
			if(count == ch) {
				count = 0;
				if(progressBar != null) 
					progressBar.setValue(progressBar.getValue()+1);
			} else count++;
		}
		hashMap.putAll(tempHash);
	}

	// makes sure not to make hasType relationships
	private boolean isExcludedRelation(String predicate)
	{  if(predicate.equals(Namespace.TYPE)| 
			predicate.equals(Namespace.CLASSDF)|
			predicate.equals(Namespace.TERMDF))
		return true;
	else return false;
	}


	/**
	 * Turns the term's outgoing resource-valued statements into links in which the object is the
	 * parent and the subject the child. Type-like predicates are stored as rdfAbout pairs
	 * (predicate URI, object) so addMoreStatements can write them back. Blank objects are skipped.
	 */
	public void rdfSnip(GoTerm term, Model toSnip, HashMap hashMap, HashMap tempHash)
	{	
		String predicate = "";
		String relationship = "";
		Resource rdfTerm = toSnip.getResource(term.getURI());
		
		StmtIterator sit = toSnip.listStatements(new SimpleSelector(
				rdfTerm, null, (RDFNode) null) {
			public boolean selects(Statement s) {
				if (s.getObject() instanceof Resource) 
					return true;
				else return false;
			}
		});
		while(sit.hasNext())
		{	
			Statement s = sit.nextStatement();
			Resource subj = s.getSubject();
			Property pred  = s.getPredicate();
			RDFNode obj = s.getObject();
			
			predicate = pred.getLocalName();
			if(((Resource)obj).isAnon()) continue;
			if(isExcludedRelation(predicate))
			{
				String id = subj.getLocalName().replace('.',':');
				// Only terms already in the map keep their type statements, and the continue keeps
				// these predicates from becoming relationships.
				if(hashMap.containsKey(id))
				((GoTerm)hashMap.get(id)).
				addRDFAbout(pred.toString(),
						obj.toString());
					continue;
		
			}
			
			updateRelationshipTypes(predicate);
			String id = subj.getLocalName().replace('.',':');

				// The selector passes only resource objects, so this test holds for every
				// statement reaching it.
				if (obj instanceof Resource)
				{
					String oid = ((Resource)obj).getLocalName().replace('.',':');
					if(hashMap.containsKey(id))
					{
						if(hashMap.containsKey(oid))
						{
							GoTerm t1 = (GoTerm) hashMap.get(id);
							GoTerm t2 = (GoTerm) hashMap.get(oid);	
							GoRelationshipType r = (GoRelationshipType)relationshipTypes.get(predicate);
							t2.addChild(new GoRelationship(t1, r));
							t1.addParent(new GoRelationship(t2, r));
						}
						else {
							// The object is unknown, so it becomes an EXTERNAL parent, created
							// once per id and shared by later statements in the same pass through
							// tempHash.
							GoTerm t1 = (GoTerm) hashMap.get(id);
							String nsp = ((Resource)obj).getNameSpace();
							GoTerm t2 = new GoTerm(oid,oid);
							t2.setStatus(GoTerm.EXTERNAL);
							t2.setNameSpace(nsp);
							if(tempHash.containsKey(oid)==false) {
								tempHash.put(oid, t2);
							}
							else t2 = (GoTerm)tempHash.get(oid);

							GoRelationshipType r =(GoRelationshipType)relationshipTypes.get(predicate);
							t2.addChild(new GoRelationship(t1, r));
							t1.addParent(new GoRelationship(t2, r));
						}
					} else continue;
				} else return;
		}
	}

	public void completeGoTerms(Model toSnip, HashMap hashMap)
	{
		// Progress step for the literal passes, one bar step every ch+1 statements, about 80 per
		// pass.
		long ch =toSnip.size()/80;
		// Names are read before repeatRdfSnip adds external parents, so those parents get the
		// later literals and dbxrefs but not names from this pass.
		iterateOverPropertyOnLiteral(toSnip, namespace.NAME_PROP, ch);

		repeatRdfSnip(toSnip, hashMap);

		iterateOverPropertyOnLiteral(toSnip, namespace.SYNONYM_PROP, ch);

		iterateOverPropertyOnLiteral(toSnip, namespace.DEFINITION_PROP, ch);


		iterateOverPropertyOnLiteral(toSnip, namespace.N_ASSOCIATIONS_PROP, ch);
		iterateOverPropertyOnLiteral(toSnip, namespace.ACCESSION_PROP, ch);
		iterateOverPropertyOnLiteral(toSnip, Namespace.CREATOR, ch);
		iterateOverPropertyOnLiteral(toSnip, Namespace.DATE, ch);
		iterateOverPropertyOnBlank(toSnip, namespace.DBXREF_PROP, ch);

	}

	// adds the other GOTerms given as objects
	public void iterateOverPropertyOnResource(Model toSnip,
			Property property,
			long ch)
	{
		String predicate = "";
		String relationship = "";
		long count = 0;

		predicate = property.getLocalName();		
		String gorel= Namespace.getGORelation(predicate);
		if(gorel == null) return;

		StmtIterator sit = 
			toSnip.listStatements(new SimpleSelector(null, property, (RDFNode) null));
		while(sit.hasNext())
		{	
			Statement s = (Statement) sit.next();
			Resource subj = s.getSubject();
			RDFNode obj = (RDFNode)s.getObject();
			String id = subj.getLocalName().replace('.',':');
			if (obj instanceof Resource)
			{
				String oid = ((Resource)obj).getLocalName().replace('.',':');
				if(goTermMap.containsKey(id))
				{
					if(goTermMap.containsKey(oid))
					{
						GoTerm t1 = (GoTerm) goTermMap.get(id);
						GoTerm t2 = (GoTerm) goTermMap.get(oid);
						GoRelationshipType r = (GoRelationshipType)relationshipTypes.get(gorel);
						t2.addChild(new GoRelationship(t1, r));
						t1.addParent(new GoRelationship(t2, r));
					} else {
						GoTerm t1 = (GoTerm) goTermMap.get(id);
						String nsp = ((Resource)obj).getNameSpace();
						GoTerm t2 = new GoTerm(oid,oid);
						t2.setStatus(GoTerm.EXTERNAL);
						t2.setNameSpace(nsp);
						goTermMap.put(oid, t2);
						GoRelationshipType r = (GoRelationshipType)relationshipTypes.get(gorel);
						t2.addChild(new GoRelationship(t1, r));
						t1.addParent(new GoRelationship(t2, r));
					}
				}
			} else return;
		}	
	}

	public void iterateOverPropertyOnLiteral(Model toSnip,
			Property property,
			long ch)
	{
		String predicate = "";
		String relationship = "";
		long count = 0;

		predicate = property.getLocalName();		

		StmtIterator sit = 
			toSnip.listStatements(new SimpleSelector(null, property, (RDFNode) null));
		while(sit.hasNext())
		{	
			// Counts statements and moves the bar by one each time the counter reaches ch.
			if(count == ch) {count = 0;
				if(progressBar != null) progressBar.setValue(progressBar.getValue()+1);}
			else count++;			
			Statement s = (Statement) sit.next();

			Resource subj =  s.getSubject(); 
			RDFNode  obj = s.getObject();
			String sid =subj.getLocalName().replace('.',':');
			if(goTermMap.containsKey(sid))
			{
				GoTerm t = (GoTerm)goTermMap.get(sid);
				if(predicate.equals(Namespace.NAME))	
					t.setName(obj.toString());
				else if(predicate.equals(Namespace.SYNONYM))
				{
					t.addSynonym((obj.toString()));
				} else if(predicate.equals(Namespace.DEFINITION))
					t.setDefinition(obj.toString());
				else if(predicate.equals(Namespace.N_ASSOCIATIONS))
					t.setN_Associations(obj.toString());
				else if(predicate.equals(Namespace.ACCESSION))
					t.setAccession(obj.toString());
				else if(property.equals(Namespace.CREATOR))
					t.setCreator(obj.toString());
				else if(property.equals(Namespace.DATE))
					t.setDate(obj.toString()); 
			}
		}
	}


	public void iterateOverPropertyOnBlank(Model toSnip,
			Property property,
			long ch)
	{
		String predicate = "";
		String relationship = "";
		long count = 0;

		predicate = property.getLocalName();		

		StmtIterator sit = 
			toSnip.listStatements(new SimpleSelector(null, property, (RDFNode) null));
		while(sit.hasNext())
		{	
			if(count == ch) {count = 0;
				if(progressBar != null) progressBar.setValue(progressBar.getValue()+1);}
			else count++;			
			Statement s = (Statement) sit.next();

			Resource subj =  s.getSubject(); 
			RDFNode  obj = s.getObject();
			String sid =subj.getLocalName().replace('.',':');
			if(goTermMap.containsKey(sid))
			{
				GoTerm t = (GoTerm)goTermMap.get(sid);
				if (obj instanceof Resource)
				{
					Resource r = (Resource)obj;	// see if has all of the props
					if(predicate.equals(Namespace.DBXREF))
					{
						Statement db = r.getProperty(namespace.DATABASE_SYMBOL_PROP);
						Statement ref = r.getProperty(namespace.REFERENCE_PROP);
						if(db == null || ref == null) continue;
						String dbStr = db.getObject().toString();
						String refStr = ref.getObject().toString();
						t.addDbxref(new GoDbxref(dbStr, refStr));
					}
				}
			}
		}
	}	

	/**
	 * Links parentless default-status terms under the term named by their RDF type, using the "."
	 * relationship; a type without '.' or with no matching term adds no link.
	 */
	public void setTypeLinks(HashMap hashMap)
	{
		// go through each value of the hashmap, if it has a type, add the .
		Iterator vit = hashMap.values().iterator();
		Object o = null;
		GoTerm t2 = null;
		int found = 0;
		GoRelationshipType r = (GoRelationshipType)relationshipTypes.get(".");
		while(vit.hasNext())
		{
			GoTerm t = (GoTerm)vit.next();
			String o1 = t.getRDFType(); 
			if(t.getStatus() == GoTerm.DEFAULT && 
					t.getParents().size()==0)
			{
				if(o1.indexOf(".")>=0){
					String id = o1.replace('.',':');
					if(hashMap.containsKey(id))
					{	
						t2 = (GoTerm) hashMap.get(id);
						t2.addChild(new GoRelationship(t, r));
						t.addParent(new GoRelationship(t2, r));
					}
				}
			}
		}
	}

	public static void printHashMap(HashMap hashMap)
	{
		Iterator vit = hashMap.values().iterator();
		while(vit.hasNext())
		{
			GoTerm t = (GoTerm)vit.next();
			System.out.println(t.toString());
		}
	}   


	/**
	 * Counts parentless default-status terms, stopping at two, since only 0, 1 or many matters.
	 * With none it only records a message and the placeholder root stays; with one, that term
	 * replaces the placeholder; with several, each of them is hung under the placeholder with the
	 * "%" relationship type.
	 */
	public void setRootLink(GoOntology ontology, HashMap hashMap)
	{
		Object o = null;
		int found = 0;
		GoTerm root = null;
		GoRelationshipType r = (GoRelationshipType) relationshipTypes.get("%");
		GoTerm gRoot = ontology.getRootTerm();
		// go through each term, if it has no parents
		// give it the dummy_rdf_root

		Collection vals = hashMap.values();
		Iterator vit = vals.iterator();
		while(vit.hasNext() && found < 2)
		{
			GoTerm t = (GoTerm)vit.next();	
			if(t.getStatus() == GoTerm.DEFAULT && 
					t.getParents().size()==0)
			{
				found++;
				root = t;
			}
		}
		// look for root
		if(found == 0)
		{
			messages.addMessage(new Message("The ontology " +
					"contains no root term.",
					1));
			return;
		} else if (found == 1)  // all good
		{
			// The placeholder made by generateRoot is dropped here, so the returned ontology
			// carries no AUTOGEN root.
			ontology.setRootTerm(root);
			messages.addMessage(new Message("Setting root: "+
					root.toString()+".", 1));
			System.out.print("setting root: "+root.toString()+"\n");
			return;
		} 

		// add the root to any termsthat need it.
		if(found > 1)       // more than one root
			messages.addMessage(new Message("The ontology " +
					"contains multiple root terms - " +
					"now linked to 'root'.",
					1)); 
		vit = vals.iterator();
		while(vit.hasNext())
		{
			GoTerm t = (GoTerm)vit.next();	
			if(t.getStatus() == GoTerm.DEFAULT && 
					(found == 0 || t.getParents().size()==0))
			{
				t.addParent(new GoRelationship(gRoot, r));
				gRoot.addChild(new GoRelationship(t, r));
			}	
		}
	}	



	// builds an OWL model from the terms below the given root

	public Model createModel(GoTerm rootDBTerm)
	{
		OntDocumentManager dm = new OntDocumentManager();
        OntModelSpec s = new OntModelSpec( OntModelSpec.OWL_MEM );
        s.setDocumentManager( dm );
        Model base = ModelFactory.createOntologyModel(s, null);
		
		GoRelationshipVector topLevels = rootDBTerm.getChildren();
		if (topLevels.isEmpty())
		{
			System.out.println("The ontology " +rootDBTerm.getName()+ 
					"with the id "+ rootDBTerm.getId()+" contains no go terms.");
			return null;
		}

		// Splits a progress budget of 80 over the top-level children: with 3 children each adds
		// 26, and with more than 80 children each adds 0.
		int count = 80/topLevels.size();
		Resource root = null;

		// An AUTOGEN root is not written, so root stays null and the top-level terms get no link
		// to a parent resource.
		if(rootDBTerm.getStatus() != GoTerm.AUTOGEN)
		{
			String id = rootDBTerm.getIdPrefix()+"."+rootDBTerm.getId();
	
			root = base.createResource(
					rootDBTerm.getNameSpace()+id);
	
			root = root.addProperty(namespace.NAME_PROP,
				rootDBTerm.getName()); 
			addMoreStatements(base, rootDBTerm, root);

			// handle the case of having more than one parent
			GoRelationshipVector parents = rootDBTerm.getParents();
			// A root parent whose relationship type has no RDF prefix makes the whole model null.
			for(int j =0; j < parents.size(); j++)
				if(danglingParentCheck(base, 
						parents.getRelationship(j), root)
						== false)
					return null;
		}
		for(int i =0; i < topLevels.size(); i++)
		{
			if(progressBar != null) 
				progressBar.setValue(progressBar.getValue()+count);
			// The boolean result is ignored, so a failed child only loses its own subtree.
			addStatement(base, topLevels.getRelationship(i), root);
		}
		return base;
	}
	
	/**
	 * Recursive writer for one relationship and the subtree under it. A relationship type with no
	 * RDF prefix gives false; that relationship is skipped and its siblings are still written.
	 */
	private boolean addStatement(Model base, GoRelationship gr, Resource root)
	{
		// The child resource gets a property named by the relationship's prefix pointing at its
		// parent resource, which mirrors how rdfSnip reads object as parent.
		if(relationshipTypesForRDFGen.containsKey(
				gr.getRelationshipType())==false) return false;
		GoTerm term = gr.getRelative();
		Resource x = makeResource(base, term);
		// RDF RELATION
		String gor = (String)relationshipTypesForRDFGen.
			get(gr.getRelationshipType()); 
		if(root != null) 
			x.addProperty(namespace.getOWLProperty(gor), root);
		

		// A resource that already has an rdf:type counts as written, so a term with several
		// parents gets one more link but its subtree is not walked again; for the "." prefix its
		// own statements are added again.
		if(base.contains(x, RDF.type))
		{
			if(gor.equals("."))
				addMoreStatements(base, term, x);
			return true;
		}
	
		// term has not been added yet, so lets add it.	
		addMoreStatements(base, term, x);


		// handle the case of having more than one parent
	GoRelationshipVector parents = gr.getRelative().getParents();
		// Parents are only handled here for EXTERNAL terms, which the downward walk from the root
		// never reaches.
		for(int i =0; i < parents.size(); i++)
		{
			if(danglingParentCheck(base, 
					parents.getRelationship(i), x)
					== false)
				return false;
		}

		GoRelationshipVector children = gr.getRelative().getChildren();
		if (children.isEmpty()) return true;

		for(int i =0; i < children.size(); i++)
		{
			// Results are ignored, so siblings are written even when one of them fails.
			addStatement(base, 
					children.getRelationship(i), x);
		}
		return true;
	}

	// check if this node is dangling
	// if so, add its parents.
	private boolean danglingParentCheck(Model base,
			GoRelationship gr, Resource res)
	{
		GoTerm term = gr.getRelative();
		if(term.getStatus() != GoTerm.EXTERNAL) return true;
		if(relationshipTypesForRDFGen.containsKey(
				gr.getRelationshipType())==false) return false;
		String gor = (String)relationshipTypesForRDFGen.
			get(gr.getRelationshipType()); 
		res.addProperty(namespace.getOWLProperty(gor), makeResource(base, term));
		return true;
		// no siblings. ie no recursion!
	}
	/**
	 * Empty strings are skipped, so unset fields produce no statements.
	 */
	private void addMoreStatements(Model base,
			GoTerm term,
			Resource x)
	{
		String nm = term.getName();
		if (!"".equals(nm)) 
			x.addProperty(namespace.NAME_PROP, nm); 
		String nas = term.getN_Associations();
		if (!"".equals(nas)) x.addProperty
		(namespace.N_ASSOCIATIONS_PROP,
				nas);
		String def = term.getDefinition();
		if (!"".equals(def)) x.addProperty(namespace.DEFINITION_PROP,
				def);
		String accession = term.getAccession();
		if (!"".equals(accession)) x.addProperty(namespace.ACCESSION_PROP,
				accession);
		String creator = term.getCreator();
		if (!"".equals(creator)) x.addProperty(Namespace.CREATOR,
				creator);
		String date = term.getDate();
		if (!"".equals(date)) x.addProperty(Namespace.DATE,
				date);

		for(int j =0; j < term.getSynonyms().size(); j++)
			x.addProperty(namespace.SYNONYM_PROP, 
					term.getSynonyms().getString(j));

		for(int j = 0; j < term.getDbxRefs().size(); j++)
		{	// insert a blank node
			String dbs = term.getDbxRefs().getDbxref(j) .
			getDatabaseSymbol();
			String ref = term.getDbxRefs().getDbxref(j).
			getDbCrossReference();
			// Each dbxref becomes a blank node with a database symbol and a reference, the shape
			// iterateOverPropertyOnBlank reads back.
			x.addProperty(namespace.DBXREF_PROP,
					base.createResource().
					addProperty(
							namespace.DATABASE_SYMBOL_PROP, 
							dbs).
							addProperty(namespace.REFERENCE_PROP,
									ref));
		}
		Vector rdfAboutVector = term.getRDFAboutVector();
		int firstSplit = 0;

		// Restores the type-like statements that rdfSnip kept aside as (predicate URI, object)
		// pairs.
		for(int vi = 0; vi < rdfAboutVector.size(); vi++) 
		{
			Vector pair = (Vector)rdfAboutVector.elementAt(vi);
			Resource resource = base.createResource 
			((String)pair.elementAt(1));
			x.addProperty(ResourceFactory.createProperty
					((String)pair.elementAt(0)), resource);
		}

		// no type? make the typeless objecct of type term
		if(term.hasType() == false && 
				term.getStatus() != GoTerm.EXTERNAL) 
			x.addProperty(RDF.type,base.createResource
					(namespace.DEFAULT_NS+Namespace.TERM));
	} 

	// makes a resource
	public Resource makeResource(Model base, GoTerm term)
	{
		String complete = term.getCompleteId();
		complete = complete.replace(':','.');
		return base.createResource(term.getNameSpace()+complete);
	}

	// print s p o separated by tabs
	public void printSPO(Statement s)
	{	
		printSPO(s.getSubject(), s.getPredicate(),  s.getObject());
	}

	public void printFullSPO(Statement s)
	{
		printFullSPO(s.getSubject(), s.getPredicate(),  s.getObject());
	}

	/**
	 * Console output with tabs between the parts; literals are quoted and resources shown by local
	 * name.
	 */
	public void printSPO(Resource s, Property p, RDFNode o)
	{
		System.out.print(s.getLocalName());
		System.out.print("\t"+p.getLocalName()+" ");
		if (o instanceof Resource)
			System.out.print("\t"+((Resource)o).getLocalName());
		else System.out.print("\t\""+o.toString()+"\"");
		System.out.print("\n");
	}

	/**
	 * Appends the full URIs to the HTML report, with unescaped values.
	 */
	public void printFullSPO(Resource s, Property p, RDFNode o)
	{	
		addLine("&lt "+s.toString()+" "+p.toString()+" "+
				o.toString()+" &gt");
	}

	public void writeFile(String message)
	{writeFile(message, outputFile);}

	/**
	 * Writes into the directory given by user.dir, replacing any existing file; an IOException
	 * ends the call silently, and the writer is closed in finally either way.
	 */
	public static void writeFile(String message, String filename)
	{
		FileWriter fileWriter = null;
		try {
			File file =
				new File(System.getProperty("user.dir"), filename);
			fileWriter = new FileWriter(file);
			fileWriter.write(message, 0, message.length());
		}
		catch (IOException ex)
		{ return;}
		finally {
			try {
				if (fileWriter != null)
					fileWriter.close();
			}
			catch (IOException ex){}
		}   
	}

}

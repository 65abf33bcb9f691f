package org.dordenex.applications.COBrA.sweb;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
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
 * Converts between a Jena RDF model and a GoOntology in both directions, and collects a running
 * HTML report in message.
 */
public class RDFTools extends SWEBTools
{
	int swebModelType;
	public Namespace namespace;
	
	
	/**
	 * Static, so every instance shares one map; each constructor replaces it with the map passed
	 * in, and createOntology and rdfSnip add entries to that same caller-owned map.
	 */
	protected static HashMap relationshipTypes;  //maps relation name => GoRelationshipType
	
	/**
	 * Keyed by GoRelationshipType; if two relation names share one type object, only the name
	 * iterated last survives here.
	 */
	protected HashMap relationshipTypesForRDFGen;  //reverse of relationshipTypes
	MessageVector messages;
	protected HashMap goTermMap;  //hashMap built when parsing RDF model
	JProgressBar progressBar;
	String message;  //text message for the user
	String outputFile = "analysis.html";
	
	int eql = 0;
	int none = 1;
	int sub = 2;
	int spr = 3;
	
	
	
	public RDFTools(HashMap linkTypes)
	{
		setModelType(XSPAN_OWL);
		namespace = new Namespace(Namespace.OWL_ED);
		messages = new MessageVector();
		relationshipTypes = linkTypes;
		progressBar = null;
		message = "<html><title>Analysis of OWL Models</title>\n"+
		 " <h3>Analysis of OWL Models </h3>\n" + "<body>\n";
		addLine(linkTypes.toString());
		//get a reverse hash
		HashMap revHash = new HashMap();
		Set s = linkTypes.keySet();
		Iterator it = s.iterator();
		while (it.hasNext())
		{
			Object o = it.next();
			// Later keys overwrite earlier ones with the same type, which is why the reverse map
			// can hold fewer entries than linkTypes.
			revHash.put( linkTypes.get(o), o );
		}
		relationshipTypesForRDFGen = revHash;
	}
	public void addLine(String s)
	{
		message += s + "<br>\n";
	}
	
	//set the progress bar to update
	public void setProgressBar(JProgressBar p)
	{
		progressBar = p;
	}
	
	//write the message to the output file and show it in an HTML panel
	public void showMessage()
	{
		// The file must be written first, because the panel is opened on outputFile, not on the
		// string.
		writeFile(message);
		new HTMLPanel(outputFile, false);
	}
	
	/**
	 * Compares 2 GoOntologies by converting them to RDF and comparing the resultant RDFmodels
	 * @param go1
	 * @param go2
	 */
	public void compare(GoOntology go1, GoOntology go2)
	{
		if (go1 == null || go1.getRootTerm() == null || go2 == null || go2.getRootTerm() == null)
			return;
		// A root without children would make createModel return null, so nothing is compared or
		// reported.
		if (go1.getRootTerm().getChildren().size() == 0 || go2.getRootTerm().getChildren().size() == 0)
			return;
		Model model1 = createModel(go1.getRootTerm());
		Model model2 = createModel(go2.getRootTerm());
		compareModels(model1, model2);
		addLine("\n</html>");
		showMessage();
	}
	
	/*************************************************************
	 * Comparison of OWL models
	 ************************************************************/	
	//does nothing yet
	public void compareModels(Model here, Model there)
	{
		
	}
	
	/************RDF  ===>  GoOntology
	 */
	public GoOntology createOntology(Model m)
	{
		//make sure that the defined links have IsA relationship
		
		if(!relationshipTypes.containsKey(Namespace.SUBCLASSOF) )
		{
			// If the GO relation is absent too, SUBCLASSOF is stored with a null value.
			relationshipTypes.put(Namespace.SUBCLASSOF,
			 relationshipTypes.get(Namespace.getGORelation(Namespace.SUBCLASSOF)) );
		}
		
		GoOntology goOnt = new GoOntology();
		if(!generateRoot(goOnt))
		{
			return null;
		}
		
		if(m==null)
		{
			return null;
		}
		
		addLine("RDF model has size: " +(new Long(m.size())).toString() + "\n");
		// Order matters: makeGoTerms must fill goTermMap before completeGoTerms reads it, and
		// setRootLink must run after all links exist, since it looks for terms without parents.
		goTermMap = makeGoTerms(m);
		completeGoTerms(m, goTermMap);
		setRootLink(goOnt, goTermMap);
		
		
		//remove the relationship types whose GO relation is already present
		reviseRelationshipTypes();
		
		return goOnt;
	}
	
	/**  root will have as child all top level "children"  */
	private boolean generateRoot(GoOntology goOnt)
	{
		
		GoTerm t = new GoTerm("root", "00:00");
		t.setStatus(GoTerm.AUTOGEN);
		goOnt.setRootTerm(t);
		return(true);
	}
	
	/********************************************************************
	 *************  Helpers for "createOntology"
	 ********************************************************************/

	/** returns the Hash Map with all the go terms
	 * 
	 * @param m   the Model
	 * 
	 */
	public HashMap makeGoTerms(Model m)
	{
		
		/*
		 for each statement with rdf:type whose object is a resource
		 */
		goTermMap = new HashMap();
		
		// First pass: every subject of an rdf:type statement with a resource object becomes a term
		// keyed by its local name with '.' turned into ':', e.g. "A.1" becomes "A:1".
		StmtIterator iter =
		 m.listStatements(
		  new SimpleSelector(null, RDF.type, (RDFNode) null)
		  {
		 	public boolean selects(Statement s)
		 	{
		 		if (s.getObject() instanceof Resource)
		 		{
		 			return true;
		 		}
		 		return false;
		 	}
		  });
		  
		while (iter.hasNext())
		{
			Statement stmt = iter.nextStatement();
			Resource rSub = stmt.getSubject();
			if (rSub.isAnon())
			{
				continue;
			}
			String sub = rSub.getLocalName();
			sub = sub.replace('.', ':');  // to match the format in the map
			String subNS = rSub.getNameSpace();
			Resource rObj = (Resource) (stmt.getObject());
			String obj = rObj.getLocalName();
			String objNS = rObj.getNameSpace();
			// The first subject seen wins, so local names repeated across namespaces collapse into
			// one term.
			if (!goTermMap.containsKey(sub))
			{
				GoTerm t = new GoTerm(sub, sub);
				t.setNameSpace(subNS);
				goTermMap.put(sub, t);
			}
		}
		
		// now statements where the subject has a name
		StmtIterator iter2 =
		 m.listStatements(
		  new SimpleSelector(null, null, (RDFNode) null)
		  {
		 	public boolean selects(Statement s)
		 	{
		 		if (s.getPredicate().getLocalName().equals(Namespace.NAME))
		 		{
		 			return true;
		 		}
		 		return false;
		 	}
		  });
		  
		while (iter2.hasNext())
		{
			Statement stmt = iter2.nextStatement();
			Resource rSub = stmt.getSubject();
			String sub = rSub.getLocalName();
			String subNS = rSub.getNameSpace();
			sub = sub.replace('.', ':');  // to match the format in the map
			if (!goTermMap.containsKey(sub))
			{
				GoTerm t = new GoTerm(sub, sub);
				t.setNameSpace(subNS);
				t.setStatus(GoTerm.EXTERNAL);
				goTermMap.put(sub, t);
			}
		}
		return goTermMap;
	}	
	/* Checks if the relationship belongs to the relationship type map.
	 * if it does not then it adds it to the map.
	 */
	private void updateRelationshipTypes(String s)
	{
		//given the string look for this relationship in master list
		if (s != null && s.length() > 0)
		{
			
			// An unknown name reuses the type of its GO relation when that is present; otherwise
			// it gets a new black-on-white type.
			if (!relationshipTypes.containsKey(s))
			{
				String g = Namespace.getGORelation(s);
				if (g != null && relationshipTypes.containsKey(g))
				{
					relationshipTypes.put(s,relationshipTypes.get(g));
					System.out.println("existing relationship: "+ s);
				}
				else
				{
					relationshipTypes.put(s, new
					 GoRelationshipType(s, Color.black, Color.white));
					System.out.println("new relationship: "+ s);
					
				}
			}
		}
	}
	
	/** removes relationship types whose GO relation is already in the map */
	private void reviseRelationshipTypes()
	{
		// Keys are collected first and removed afterwards, since removing from the key set during
		// iteration would throw ConcurrentModificationException.
		Vector dList = new Vector();
		Set s = relationshipTypes.keySet();
		Iterator it = s.iterator();
		while (it.hasNext())
		{
			
			String key = (String) (it.next());
			String g = Namespace.getGORelation(key);
			if (g != null && relationshipTypes.containsKey(g))
			// then this relationship is already represented, remove
			{
				dList.addElement(key);
			}
		}
		for (int i = 0; i < dList.size(); i++)
		{
			relationshipTypes.remove( (String) dList.elementAt(i));
			
		}
		
	}
	
	/** iterates through the GO terms in the Map and performs
	 * a rdfSnip on each to look for links to resources not found
	 * elsewhere; the external terms found are added to the map.
	 */
	public void repeatRdfSnip(Model m, HashMap hm)
	{
		// Aims at about 70 progress ticks. With 700 terms every is 10 and the bar ticks once per
		// 11 terms; with under 70 terms every is 0 and it ticks on each term.
		int every = (int)(hm.size() / 70);
		int counter = 0;
		Iterator it2 = hm.values().iterator();
		// New external terms go into a separate map merged at the end, because putting into hm
		// while iterating its values would throw ConcurrentModificationException.
		HashMap addMap = new HashMap();
		while (it2.hasNext())
		{
			
			rdfSnip((GoTerm) it2.next(), m, hm, addMap);
			if(counter == every)
			{
				counter = 0;
				if(progressBar != null)
				{
					
					progressBar.setValue(progressBar.getValue()+1 );
				}
			}
			else
			{
				counter ++;
			}
		}
		hm.putAll(addMap);  //add the Map
	}
	
	private boolean isExcludedRelation(String s)
	{
		// Type and class or term definition predicates are kept as annotations rather than treated
		// as links.
		if (s.equals(Namespace.TYPE) | s.equals(Namespace.CLASSDF)
		 | s.equals(Namespace.TERMDF))
		{
			return (true);
		}
		return (false);
	}
	
	/**
	 * Turns each statement whose subject is goT's resource and whose object is a named resource
	 * into a child-to-parent link, or into an annotation for excluded predicates.
	 */
	public void rdfSnip(GoTerm goT, Model m, HashMap hm, HashMap addMap)
	{
		String sub = "";
		String obj = "";
		Resource rSub = null;
		Resource rObj = null;
		Statement stmt = null;
		
		//the GO term should already be in the map
		Resource r = m.getResource(goT.getURI());
		StmtIterator subjI =
		 m.listStatements(
		  new SimpleSelector(r, null, (RDFNode) null)
		  {
		 	public boolean selects(Statement s)
		 	{
		 		if (s.getObject() instanceof Resource)
		 		{
		 			return true;
		 		}
		 		return false;
		 	}
		  });
		while (subjI.hasNext())
		{
			
			stmt = subjI.nextStatement();
			Resource statementR = stmt.getSubject();
			Property statementPro = stmt.getPredicate();
			RDFNode statementObj = stmt.getObject();
			String pro = statementPro.getLocalName();
			if (! (( (Resource) statementObj).isAnon()))
			{
				//if excluded property skip to next statement of property
				//otherwise continue to process these linking properties
				if (isExcludedRelation(pro))
				{
					String s = statementR.getLocalName();
					s = s.replace('.', ':');
					if (hm.containsKey(s))
					{
						GoTerm g = (GoTerm) hm.get(s);
						// Stored as (predicate URI, object) pairs, which addMoreStatements writes
						// back when the model is rebuilt.
						g.addRDFAbout(statementPro.toString(), statementObj.toString());
					}
				}
				else
				{
					// Must come before the lookups below, or relationshipTypes.get(pro) finds
					// nothing for a predicate not yet seen.
					updateRelationshipTypes(pro); //adds to relationship map
					// else this is a possible linking relationship
					//proceed to fill out individual links
					sub = statementR.getLocalName();
					sub = sub.replace('.', ':');
					
					if (statementObj instanceof Resource)
					{
						obj = ( (Resource) statementObj).getLocalName();
						obj = obj.replace('.', ':');
					}
					else
					{
						//don't do anything
						return;
					}
					
					//exists = 1, doesn't exist = 0
					int subEx = hm.containsKey(sub) ? 1 : 0;
					int objEx = hm.containsKey(obj) ? 1 : 0;
					
					// The subject becomes a child of the object; statements whose subject is not
					// in the map are ignored.
					if (subEx == 1 && objEx == 1)
					{
						GoTerm goTS = (GoTerm) hm.get(sub);
						GoTerm goTO = (GoTerm) hm.get(obj);
						GoRelationshipType typeR = null;
						
						typeR = ( (GoRelationshipType) relationshipTypes.get(pro));
						goTO.addChild(new GoRelationship(goTS, typeR));
						goTS.addParent(new GoRelationship(goTO, typeR));
					}
					else if (subEx == 1 && objEx == 0)
					{
						GoTerm goTS = (GoTerm) hm.get(sub);
						String objNS = ( (Resource) statementObj).getNameSpace();
						GoTerm goTO = new GoTerm(obj, obj);
						goTO.setStatus(GoTerm.EXTERNAL);
						goTO.setNameSpace(objNS);
						//now put goTO into the hashMap if a new EXTERNAL
						if (addMap.containsKey(obj) != true)
						{
							addMap.put(obj, goTO);
						}
						else
						{
							goTO = (GoTerm) addMap.get(obj);
						}
						GoRelationshipType typeR = null;
						//try to find relation in known relationship
						typeR = ( (GoRelationshipType) relationshipTypes.get(pro));
						goTO.addChild(new GoRelationship(goTS, typeR));
						goTS.addParent(new GoRelationship(goTO, typeR));
					}
				}
			}
		}
	}
	
	/**  does all the property updates for the
	 * GOterms in the Map
	 */
	public void completeGoTerms(Model m, HashMap hm)
	{
		
		long numStmts = m.size();
		
		// Statements per progress tick, shared by all passes; below 80 statements it is 0 and
		// every statement ticks.
		long every = (long) (numStmts / 80);   //statements per progress bar step
		
		// Passes after repeatRdfSnip also see the external terms it adds, since createOntology
		// passes goTermMap itself as hm.
		iterateOverPropertyOnLiteral(m, namespace.NAME_PROP, every);
		
		repeatRdfSnip(m, hm);
		iterateOverPropertyOnLiteral(m, namespace.SYNONYM_PROP, every);
		iterateOverPropertyOnLiteral(m, namespace.DEFINITION_PROP, every);
		iterateOverPropertyOnLiteral(m, namespace.N_ASSOCIATIONS_PROP, every);
		iterateOverPropertyOnLiteral(m, namespace.ACCESSION_PROP, every);
		iterateOverPropertyOnLiteral(m, Namespace.CREATOR, every);
		iterateOverPropertyOnLiteral(m, Namespace.DATE, every);
		
		iterateOverPropertyOnBlank(m, namespace.DBXREF_PROP, every);
		
	}
	
	/**  links the GO terms connected by the given property,
	 * adding the unknown objects as external terms
	 */
	public void iterateOverPropertyOnResource
	 (Model m, Property pro, long intervalForHMBar)
	{
		
		String subject = "";
		String object = "";
		
		long counter = 0;
		String proString = pro.getLocalName();
		
		// Only predicates that map to a GO relation are linked.
		String stmtProStr = Namespace.getGORelation(proString);
		if (stmtProStr == null)
		{
			return;
		}
		
		StmtIterator stmtIter =
		 m.listStatements(
		  new SimpleSelector(null, pro, (RDFNode) null));
		while (stmtIter.hasNext())
		{
			Statement stmt = stmtIter.nextStatement();
			Resource rSub = stmt.getSubject();
			subject = rSub.getLocalName();
			subject = subject.replace('.', ':');
			
			RDFNode object2 = stmt.getObject();
			if (object2 instanceof Resource)
			{
				object = ( (Resource) object2).getLocalName();
				object = object.replace('.', ':');
			}
			else
			{
				continue;
			}
			
			// The subject becomes a child of the object; an unknown object is added to goTermMap
			// as an EXTERNAL term.
			if (goTermMap.containsKey(subject))
			{
				if (goTermMap.containsKey(object))
				{
					GoTerm goTS = (GoTerm) goTermMap.get(subject);
					GoTerm goTO = (GoTerm) goTermMap.get(object);
					GoRelationshipType typeR = null;
					
					typeR = ( (GoRelationshipType) relationshipTypes.get(stmtProStr));
					goTO.addChild(new GoRelationship(goTS, typeR));
					goTS.addParent(new GoRelationship(goTO, typeR));
				}
				else
				{
					String objNS = ( (Resource) object2).getNameSpace();
					GoTerm goTS = (GoTerm) goTermMap.get(subject);
					GoTerm goTO = new GoTerm(object, object);
					goTO.setStatus(GoTerm.EXTERNAL);
					goTO.setNameSpace(objNS);
					//now put goTO into the hashMap as a new EXTERNAL
					goTermMap.put(object, goTO);
					GoRelationshipType typeR = null;
					//try to find relation in known relationship
					typeR = ( (GoRelationshipType) relationshipTypes.get(stmtProStr));
					goTO.addChild(new GoRelationship(goTS, typeR));
					goTS.addParent(new GoRelationship(goTO, typeR));
				}
			} //if
		} //while
	}
	
	
	
	/** sets the literal valued annotations of the GO terms in the Map */
	public void iterateOverPropertyOnLiteral(Model m, Property pro, long incrementEvery)
	{
		String predicate = "";
		String subject = "";
		long counter = 0;
		String proString = pro.getLocalName();
		StmtIterator stmtIter = m.listStatements (new SimpleSelector(null, pro, (RDFNode)null));
		while (stmtIter.hasNext())
		{
			// A tick falls on every (incrementEvery + 1)th statement.
			if (counter == incrementEvery)
			{
				counter = 0;
				if(progressBar != null)
				{
					
					progressBar.setValue(progressBar.getValue()+1 );
				}
			}
			else
			{
				counter++;
			}
			Statement s = stmtIter.nextStatement();
			Resource subR = (Resource) s.getSubject();
			subject = subR.getLocalName();
			subject = subject.replace('.', ':');
			RDFNode obj =  s.getObject();
			
			if (goTermMap.containsKey(subject))
			{
				
				GoTerm goTS = (GoTerm) goTermMap.get(subject);
				// Most annotations match on the predicate's local name, but CREATOR and DATE match
				// the Property itself. Set fields keep the last value read; synonyms accumulate.
				if (proString.equals(Namespace.NAME))
				{
					goTS.setName(obj.toString());
				}
				else if (proString.equals(Namespace.SYNONYM))
				{
					goTS.addSynonym(obj.toString());
				}
				else if (proString.equals(Namespace.DEFINITION))
				{
					goTS.setDefinition(obj.toString());
				}
				else if (proString.equals(Namespace.N_ASSOCIATIONS))
				{
					goTS.setN_Associations(obj.toString());
				}
				else if (proString.equals(Namespace.ACCESSION))
				{
					goTS.setAccession(obj.toString());
				}
				else if (pro.equals(Namespace.CREATOR))
				{
					goTS.setCreator(obj.toString());
				}
				else if (pro.equals(Namespace.DATE))
				{
					goTS.setDate(obj.toString());
				}
			}
		}
	}
	
	public void iterateOverPropertyOnBlank(Model m, Property pro, long incrementEvery)
	{
		
		String predicate = "";
		String subject = "";
		long counter = 0;
		String proString = pro.getLocalName();
		StmtIterator stmtIter = m.listStatements(
		 new SimpleSelector(null, pro, (RDFNode) null));
		while (stmtIter.hasNext())
		{
			if (counter == incrementEvery)
			{
				counter = 0;
				if(progressBar != null)
				{
					
					progressBar.setValue(progressBar.getValue()+1 );
				}
			}
			else
			{
				counter++;
			}
			Statement s = stmtIter.nextStatement();
			Resource subR = (Resource) s.getSubject();
			subject = subR.getLocalName();
			subject = subject.replace('.', ':');
			if (goTermMap.containsKey(subject) && s.getObject() instanceof Resource)
			{
				GoTerm goTS = (GoTerm) goTermMap.get(subject);
				Resource objRS
				 = (Resource) s.getObject();
				
				if (proString.equals(Namespace.DBXREF))
				{
					Statement s2 = objRS.getProperty(namespace.
					 DATABASE_SYMBOL_PROP);
					Statement s3 = objRS.getProperty(namespace.
					 REFERENCE_PROP);
					// A cross-reference node needs both a database symbol and a reference;
					// otherwise it is skipped.
					if (s2 != null && s3 != null)
					{
						String dbSym = s2.getObject().toString();
						String ref = s3.getObject().toString();
						goTS.addDbxref(new GoDbxref(dbSym, ref));
					}
				}
			}
		}
	}
	
	//hash map is lookup by ID
	public void setTypeLinks(HashMap hm)
	{
		String type = null;
		GoTerm tgoT = null;
		int count = 0;
		GoRelationshipType relType =
		 (GoRelationshipType) relationshipTypes.get(".");  //NOTE THE LITERAL USED HERE
		
		Collection csGoT = hm.values();
		Iterator it = csGoT.iterator();
		while (it.hasNext())
		{
			GoTerm tgt = (GoTerm) it.next();
			type = tgt.getRDFType();
			// Only parentless DEFAULT terms whose RDF type contains '.' are linked: type "A.1"
			// looks up "A:1" and makes that term the parent, using the "." relation type.
			if ( (tgt.getStatus() == tgt.DEFAULT) &&
			 (tgt.getParents().size() == 0) && (type.indexOf(".") >= 0))
			{
				//find tgoT and enter new relationships
				count = 0;
				String id = type.replace('.', ':');
				//use the full nodes Key to look up in Hash Map
				if (hm.containsKey(id))
				{
					tgoT = (GoTerm) hm.get(id);
					tgoT.addChild(new GoRelationship(tgt, relType));
					tgt.addParent(new GoRelationship(tgoT, relType));
				}
			}
		}
	}
	
	public static void printHashMap(HashMap hm)
	{
		Collection csGoT = hm.values();
		Iterator it = csGoT.iterator();
		while (it.hasNext())
		{
			System.out.println(it.next().toString());
		}
	}
	
	public void setRootLink(GoOntology g, HashMap hm)
	{
		GoTerm goTP = null;
		int count = 0;
		GoRelationshipType relType =
		 (GoRelationshipType) relationshipTypes.get("%");
		GoTerm goTC = g.getRootTerm();
		
		Collection csGoT = hm.values();
		Iterator it = csGoT.iterator();
		
		
		// Stops at two, since only zero, one or several parentless terms matter.
		while (it.hasNext() && count < 2)
		{
			//count the terms without parents
			GoTerm curr = (GoTerm) it.next();
			if ( (curr.getStatus() == curr.DEFAULT) &&
			 (curr.getParents().size() == 0))
			{
				count++;
				goTP = curr;
			}
		}
		if (count == 0)
		{
			messages.addMessage(new Message("The ontology contains no root term.",
			 1));
			return;
		}
		else if (count == 1)
		{
			// ONE term has no parents
			g.setRootTerm(goTP);
			messages.addMessage(new Message("Setting root: " + goTP.toString() + ".",
			 1));
			System.out.print("setting root: " + goTP.toString() + "\n");
		}
		else //several terms have no parents
		{
			if(count > 1)
			{
				messages.addMessage
				 (new Message("The ontology contains multiple root terms - now linked to 'root'.",
				  1));
			}
			
			Iterator it1 = csGoT.iterator();
			while (it1.hasNext()) // find all terms with no parents
			{
				GoTerm tgt1 = (GoTerm) it1.next();
				if ( (tgt1.getStatus() == tgt1.DEFAULT) &&
				 ( (count == 0) || (tgt1.getParents().size() == 0)))
				{ // link to the root term
					tgt1.addParent(new GoRelationship(goTC, relType));
					goTC.addChild(new GoRelationship(tgt1, relType));
				}
			}
		}
	}
	
	
	
	/*************************************************************
	 * GoOntology ===> OWL ontology
	 */
	
	
	public Model createModel(GoTerm g)
	{
		// Create an empty Model
		Model newModel = ModelFactory.createDefaultModel();
		GoRelationshipVector gcVect = g.getChildren();
		Resource r = null;
		if (gcVect.isEmpty())
		{
			System.out.println("The ontology " + g.getName() +
			 "with the id " + g.getId() +
			 " contains no go terms.");
			return null;
		}
		else
		{  //get the increment size for the ProgressBar
			
			// Progress per child, e.g. 8 children give 10 each; with more than 80 children it is 0
			// and the bar does not move.
			int every = (int)(80 / gcVect.size());
			if (g.getStatus() != GoTerm.AUTOGEN)
			{
				// The resource name is "prefix.id"; makeResource uses the same '.' form.
				String s = g.getIdPrefix() + "." + g.getId();
				//NOTE the "." separates prefix and id in the resource name
				r = newModel.createResource(g.getNameSpace() + s);
				r = r.addProperty(this.namespace.NAME_PROP, g.getName());
				
				addMoreStatements(newModel, g, r);
				
				//create statements based on parent relationships
				GoRelationshipVector goPVect = g.getParents();
				for (int v = 0; v < goPVect.size(); v++)
				{
					if(danglingParentCheck(newModel,
					 goPVect.getRelationship(v), r) != true)
					{
						return(null);
					}
				}
			} //the auto-generated root gets no resource
			
			//need to iterate through the children
			for (int i = 0; i < gcVect.size(); i++)
			{
				if(progressBar != null)
				{
					
					progressBar.setValue(progressBar.getValue()+every );
				}
				
				addStatement(newModel, gcVect.getRelationship(i), r);
			}
		}
		return(newModel);
	}
	
	//adds the statements for the relative of the relationship,
	//then repeats with its children
	//RECURSIVE CALL
	private boolean addStatement(Model newModel, GoRelationship g, Resource preRes)
	{
		if (relationshipTypesForRDFGen.containsKey(g.getRelationshipType()) != true)
		{
			return (false);
		}
		GoTerm t = g.getRelative();
		Resource object = makeResource(newModel, t);
		String defRelation = (String) relationshipTypesForRDFGen.get(
		 g.getRelationshipType());
		
		//link to the previous resource if there is one
		if (preRes != null)
		{
			// The child resource points at its parent; an RDF property is preferred and the OWL
			// property is the fallback.
			Property linkProp = namespace.getRDFProperty(defRelation);
			if(linkProp != null) //using default
			{
				object.addProperty(linkProp, preRes);
			}
			else  //using the OWL properties
			{
				object.addProperty(namespace.getOWLProperty(defRelation), preRes);
			}
			
		}
		//a resource that already has a type has been added before
		
		
		if (newModel.contains(object, RDF.type)) //SCREEN FOR INFINITE LOOPS
		{
			if (defRelation.equals("."))
			{
				//now have something like A isa B   B has Name, Synonm, etc.
				addMoreStatements(newModel, t, object);
			}
			return (true);
		}
		else  //  new RESOURCE should be created
		{
			addMoreStatements(newModel, t, object);
			// we are going to be linked to NEW parents?
			GoRelationshipVector goPVect = g.getRelative().getParents();
			// Only EXTERNAL parents are written here; other parents write the link themselves when
			// they reach this child.
			for (int i = 0; i < goPVect.size(); i++)
			{
				if(danglingParentCheck(newModel, goPVect.getRelationship(i),
				 object) != true)
				{
					return(false);
				}
			}
			GoRelationshipVector goCVect = g.getRelative().getChildren();
			if (goCVect.isEmpty()) //bottom out
			{
				return (true);
			}
			else
			{
				//baby step to next level; a child whose relationship type is not in the table is
				//skipped and its siblings are still added
				for (int i = 0; i < goCVect.size(); i++)
				{
					addStatement(newModel, goCVect.getRelationship(i), object);
				}
			}
		}
		//all children added
		return (true);
	}
	
	//links the resource to its parent if the parent is external
	private boolean danglingParentCheck(Model newModel,
	 GoRelationship goPar, Resource linkedR)
	{
		GoTerm parT = goPar.getRelative();
		// Non-external parents need nothing here.
		if(parT.getStatus() != GoTerm.EXTERNAL)
		{
			return(true);//not an issue
		}
		if (relationshipTypesForRDFGen.containsKey(goPar.getRelationshipType())
		 != true)
		{
			return (false);
		}
		String defRelation = (String) relationshipTypesForRDFGen.get(goPar.
		 getRelationshipType());
		
		Property prop = namespace.getRDFProperty(defRelation);
		Resource parR = makeResource(newModel, parT);
		if (prop != null)
		{
			linkedR.addProperty(prop, parR);
		}
		else
		{
			linkedR.addProperty(namespace.getOWLProperty(defRelation), parR);
		}
		return (true);
	}
	
	private void addMoreStatements(Model newModel, GoTerm t, Resource newRes)
	{
		
		String name = t.getName();
		if (!"".equals(name))
		{
			newRes.addProperty(namespace.NAME_PROP, name);
		}
		String n_A = t.getN_Associations();
		if (!"".equals(n_A))
		{
			newRes.addProperty(namespace.N_ASSOCIATIONS_PROP, n_A);
		}
		String def = t.getDefinition();
		if (!"".equals(def))
		{
			newRes.addProperty(namespace.DEFINITION_PROP, def);
		}
		String acc = t.getAccession();
		if (!"".equals(acc))
		{
			newRes.addProperty(namespace.ACCESSION_PROP, acc);
		}
		String creator = t.getCreator();
		if (!"".equals(creator))
		{
			newRes.addProperty(Namespace.CREATOR, creator);
		}
		String dateTme = t.getDate();
		if (!"".equals(dateTme))
		{
			newRes.addProperty(Namespace.DATE, dateTme);
		}
		for (int i = 0; i < t.getSynonyms().size(); i++)
		{
			newRes.addProperty(namespace.SYNONYM_PROP,
			 ( (t.getSynonyms()).getString(i)));
		}
		for (int i = 0; i < t.getDbxRefs().size(); i++)
		{
			String sym = ( (t.getDbxRefs()).getDbxref(i)).getDatabaseSymbol();
			String ref = ( (t.getDbxRefs()).getDbxref(i)).getDbCrossReference();
			
			Resource bNODE =
			 newModel.createResource().addProperty(namespace.DATABASE_SYMBOL_PROP, sym).
			 addProperty(namespace.REFERENCE_PROP, ref);
			newRes.addProperty(namespace.DBXREF_PROP, bNODE);
		}
		
		Vector v = t.getRDFAboutVector();
		Resource n_res = null;
		for (int i = 0; i < v.size(); i++)
		{
			// Each element is a pair: predicate URI at 0, object URI at 1.
			Vector restrict_RelRel = (Vector) (v.elementAt(i));
			n_res = newModel.createResource(
			 (String) restrict_RelRel.elementAt(1));
			newRes.addProperty(ResourceFactory.createProperty
			 ( (String) restrict_RelRel.elementAt(0)), n_res);
		}
		// The default term type is added only when no type was recorded and the term is not
		// EXTERNAL.
		if (t.hasType() != true && t.getStatus() !=  GoTerm.EXTERNAL)
		{
			newRes.addProperty(RDF.type, newModel.createResource(namespace
			 .DEFAULT_NS + Namespace.TERM));
		}
		
	}
	
	public Resource makeResource(Model newModel, GoTerm cgc)
	{
		//the resource name uses "." instead of ":"
		String id = cgc.getCompleteId();
		// Reverses the parsing rule: id "A:1" becomes the resource namespace + "A.1".
		id = id.replace(':', '.');
		Resource retRes = newModel.createResource(cgc.getNameSpace() + id);
		return (retRes);
	}
	
	public void printSPO(Statement s)
	{
		printSPO(s.getSubject(), s.getPredicate(), s.getObject());
	}
	public void printFullSPO(Statement s)
	{
		printFullSPO(s.getSubject(), s.getPredicate(), s.getObject());
	}
	public void printSPO(Resource s, Property p, RDFNode v)
	{
		
		System.out.print(s.getLocalName());
		System.out.print("\t" + p.getLocalName()+" ");
		
		if (v instanceof Resource)
		{
			System.out.print("\t" + ( (Resource) v).getLocalName());
			
			
		}
		else
		{
			System.out.print("\t\"" + v.toString() + "\"");
		}
		System.out.print("\n");
	}
	
	public void printFullSPO(Resource s, Property p, RDFNode v)
	{
		// The angle brackets are escaped because the line goes into the HTML report.
		addLine("&lt "+s.toString()+" "+p.toString()+" "+ v.toString()+" &gt" );
	}
	
	  /**
	   * Writes this text to the output file
	   * @param text the text to write
	   */
	  public void writeFile(String text)
	  {
		  writeFile(text, outputFile);
	  }
	  
	  /**
	   * Writes this text to a file
	   * @param s  the message
	   * @param fileName name of the file
	   */
	  public static void writeFile(String s, String fileName)
	  {
	    FileWriter fw = null;

	    try
	    {
	      // The file is created in the working directory and overwritten on each call; write
	      // failures are not reported to the caller.
	      File f = new File(System.getProperty("user.dir"), fileName);
	      fw = new FileWriter(f);
	      fw.write(s, 0, s.length());
	    }
	    catch(IOException ex) {}  //ignore exception
	    finally
	    {
	      try
	      {
	        // Closed in finally so the file handle is released even when the write fails.
	        if(fw != null) fw.close();
	      }catch(IOException ex2){}
	    }
	  }
	
	/**************************************************************
	 * End of  GoOntology ===> OWL ontology
	 */
}

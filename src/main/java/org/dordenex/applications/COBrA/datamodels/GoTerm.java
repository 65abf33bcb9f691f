/*
 * Models one ontology term: its identifier, name, definition, synonyms, cross-references,
 * associations, histories, RDF annotations and status flags, plus vectors of parent and child
 * relationships that link terms into a graph. setGoId splits the identifier into prefix and local
 * part, and getCompleteId rebuilds it for equals, hashCode and getURI. toString derives a display
 * label with an optional stage range from the parents, and copyToOBOTerm converts the term into an
 * OBOTerm, merging in any stored OBO record. clone and cloneWithoutRelatives build a new term
 * whose collections hold the same element objects.
 */
package org.dordenex.applications.COBrA.datamodels;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import org.dordenex.applications.COBrA.io.Namespace;
import org.dordenex.applications.COBrA.exceptions.InvalidParameterException;
import org.dordenex.applications.COBrA.obo.OBO;
import org.dordenex.applications.COBrA.obo.OBORel;
import org.dordenex.applications.COBrA.obo.OBOStringRef;
import org.dordenex.applications.COBrA.obo.OBOTerm;
import org.dordenex.applications.COBrA.util.StringVector;

public class GoTerm
{

	protected String name;
	protected String id;
	protected String idPrefix;
	protected StringVector synonyms;
	protected String definition;
	protected GoDbxrefVector dbxrefs;
	protected GoAssociationVector associations;
	protected GoHistoryVector histories;
	protected GoRelationshipVector parents;
	protected GoRelationshipVector children;
	protected Vector rdfAboutVector;            // each element is a Vector of 2 Strings.
	protected StringVector additionalIds;
	protected String namespace, RDFType, RDFTypeNameSpace;
	protected String n_associations;
	protected String accession;
	/**
	 * Holds one of DEFAULT, AUTOGEN or EXTERNAL; setStatus folds any other value to DEFAULT.
	 */
	protected int hasStatus;
	protected String creator;
	/**
	 * OBO record whose extra attributes and stored relations copyToOBOTerm carries over; null
	 * until setOBOTerm is called.
	 */
	protected OBOTerm oboterm;

	protected String date;
	protected boolean isGoTerm;  // true when the id has the form prefix:id
	/**
	 * Set once an RDF type pair is added through addRDFAbout or setRDFAboutVector; nothing here
	 * resets it to false.
	 */
	protected boolean hasType = false;
	/**
	 * When false, toString skips the stage lookup and returns only the (possibly "@"-prefixed)
	 * name.
	 */
	protected boolean customiseToStringMethod = true;
	protected boolean hasMapping = false;

	/**
	 * Status codes stored in hasStatus; hasParents only follows parents whose status is DEFAULT.
	 */
	public static int DEFAULT = 0;
	public static int AUTOGEN = 1;
	public static int EXTERNAL = 2;

	boolean is_obsolete = false;
	boolean is_visible = true;


	/**
	 * The identifier goes through setGoId. All collections start empty and text fields start as
	 * empty strings, so the concatenations and equals calls made on them need no null checks.
	 */
	public GoTerm(String name, String id) throws InvalidParameterException
	{
		this.name = name;
		setGoId(id);
		synonyms = new StringVector();
		dbxrefs = new GoDbxrefVector();
		associations = new GoAssociationVector();
		histories = new GoHistoryVector();
		parents = new GoRelationshipVector();
		children = new GoRelationshipVector();
		additionalIds = new StringVector();
		definition = "";
		creator = "";
		date = "";
		namespace = Namespace.OWL_ED;
		RDFType = Namespace.DEFAULT_RDFTYPE;
		RDFTypeNameSpace = Namespace.DEFAULT_PROPERTYNAMESPACE;
		n_associations = "";
		accession = "";
		hasStatus = DEFAULT;
		rdfAboutVector = new Vector();
		oboterm = null;
	}


	public void setName(String name)
	{
		this.name = name;
	}


	/**
	 * Splits on ':' and accepts exactly two tokens: "GO:0008150" gives prefix "GO" and id
	 * "0008150". Anything else, such as "a:b:c" or a bare "0008150", is kept whole as id with an
	 * empty prefix. StringTokenizer drops empty tokens, so "a::b" counts as two tokens and later
	 * rebuilds as "a:b".
	 */
	public void setGoId(String id) throws InvalidParameterException
	{
		StringTokenizer st = new StringTokenizer(id, ":");
		if (st.countTokens() != 2)
		{
			isGoTerm = false;
			idPrefix = "";
			this.id = id;
		} else
		{
			idPrefix = st.nextToken();
			this.id = st.nextToken();
			isGoTerm = true;
		}
	}


	/**
	 * Replaces only the local part; the prefix and the prefix flag stay as setGoId left them.
	 */
	public void setId(String id)
	{
		this.id = id;
	}


	public void setNameSpace(String namespace)
	{
		this.namespace = namespace;
	}


	public String getNameSpace()
	{
		return namespace;
	}


	public void setOBOTerm(OBOTerm term)
	{
		oboterm = term;
	}


	public OBOTerm getOBOTerm()
	{
		return oboterm;
	}


	public void setRDFType (String in) {RDFType = in;}

	public String getRDFType () {return RDFType;}

	public void setRDFTypeNameSpace (String in) {RDFTypeNameSpace = in;}

	public String getRDFTypeNameSpace () {return RDFTypeNameSpace;}


	/**
	 * Each call appends a new two-element pair, so a repeated name adds a duplicate rather than
	 * replacing the earlier value.
	 */
	public void addRDFAbout(String name, String value)
	{
		Vector v = new Vector(); // name and value pair
		v.addElement(name);
		v.addElement(value);
		rdfAboutVector.addElement(v);
		if (name.equals(Namespace.W3C_RDF + Namespace.TYPE))
		{
			hasType = true;
		}
	}


	/**
	 * Only the outer Vector is copied; the inner pair Vectors are the same objects held here.
	 */
	public Vector getRDFAboutVector()
	{
		return (Vector) rdfAboutVector.clone();
	}


	/**
	 * Rebuilds the list with fresh pair Vectors, so later edits to the argument's pairs do not
	 * reach this term; each element must be a Vector of at least two Strings.
	 */
	public void setRDFAboutVector(Vector rdfAboutVector)
	{
		this.rdfAboutVector = new Vector();
		for (int i = 0; i < rdfAboutVector.size(); i++)
		{
			Vector source = (Vector) rdfAboutVector.elementAt(i);
			Vector v = new Vector();
			v.addElement((String) source.elementAt(0));
			v.addElement((String) source.elementAt(1));
			this.rdfAboutVector.addElement(v);
			if (((String) source.elementAt(0)).equals(Namespace.W3C_RDF
					+ Namespace.TYPE))
			{
				hasType = true;
			}
		}
	}


	public boolean hasType()
	{
		return hasType;
	}


	public void setCreator(String creator)
	{
		this.creator = creator;
	}


	public String getCreator()
	{
		return creator;
	}


	public void setDate(String date)
	{
		this.date = date;
	}


	public String getDate()
	{
		return date;
	}


	/**
	 * Joins the definition with a creator/date note on a new line. With both creator and date set
	 * the text ends in "[creator: <creator> <date>]", with only one set it ends in that one's own
	 * bracket, and with all three empty it is "". The note starts with a newline even when the
	 * definition is empty.
	 */
	public String getDefCreatorDate()
	{
		String returnStr = "";
		if (!(definition.equals("")))
		{
			returnStr += definition;
		}
		if (!(creator.equals("")) && !(date.equals("")))
		{
			returnStr += "\n[creator: "
					+ creator + " " + date
					+ "]";
		} else
		{
			if (!(creator.equals("")))
			{
				returnStr += "\n[creator: "
						+ creator + "]";
			}
			if (!(date.equals("")))
			{
				returnStr += "\n[date: "
						+ date + "]";
			}
		}
		return returnStr;
	}


	public void setIdPrefix(String idPrefix)
	{
		this.idPrefix = idPrefix;
	}


	/**
	 * Only AUTOGEN and EXTERNAL are kept; any other number, including negative ones, is stored as
	 * DEFAULT.
	 */
	public void setStatus(int status)
	{
		if (status == AUTOGEN)
		{
			hasStatus = AUTOGEN;
		} else if (status == EXTERNAL)
		{
			hasStatus = EXTERNAL;
		} else
		{
			hasStatus = DEFAULT;
		}
	}


	public void addAdditionalId(String id)
	{
		additionalIds.addString(id);
	}


	public void addSynonym(String synonym)
	{
		synonyms.addString(synonym);
	}


	/**
	 * Arrays not of length two are ignored; element 0 is the synonym text and element 1 its type.
	 */
	public void addSynonym(String[] synonym_pair)
	{
		if (synonym_pair.length == 2)
		{
			synonyms.addString(synonym_pair[0], synonym_pair[1]);
		}
	}


	public void addSynonym(String synonym, String syn_type)
	{
		synonyms.addString(synonym, syn_type);
	}


	public void addDbxref(GoDbxref dbxref)
	{
		dbxrefs.addDbxref(dbxref);
	}


	public void addAssociation(GoAssociation association)
	{
		associations.addAssociation(association);
	}


	public void addHistory(GoHistory history)
	{
		histories.addHistory(history);
	}


	public void setDefinition(String definition)
	{
		this.definition = definition;
	}


	public void setN_Associations(String n_associations)
	{
		this.n_associations = n_associations;
	}


	public void setAccession(String accession)
	{
		this.accession = accession;
	}


	public void addParent(GoRelationship parent)
	{
		parents.addRelationship(parent);
	}


	public void addChild(GoRelationship child)
	{
		children.addRelationship(child);
	}


	public String getName()
	{
		return name;
	}


	public String getId()
	{
		return id;
	}


	/**
	 * Parses the local part without its prefix, e.g. "GO:0008150" gives 8150; a non-numeric id
	 * prints a warning and yields -1.
	 */
	public int getIdAsInt()
	{
		int intId = -1;
		try
		{
			intId = Integer.parseInt(id);
		} catch (NumberFormatException nfe)
		{
			System.out.println("Warning: a non-integer ID "
					+ idPrefix + ":" + id
			);
		}
		return intId;
	}


	public String getIdPrefix()
	{
		return idPrefix;
	}


	/**
	 * Returns the live vector, so a caller that adds to it changes this term directly.
	 */
	public GoRelationshipVector getParents()
	{
		return parents;
	}


	/**
	 * Copies the relationship references into a fresh vector, so later changes to the argument
	 * vector do not affect this term; the relationship objects themselves are shared.
	 */
	public void setParents(GoRelationshipVector newParents)
	{
		parents = new GoRelationshipVector();
		for (int i = 0; i < newParents.size(); i++)
		{
			parents.addRelationship(newParents.getRelationship(i));
		}
	}


	public GoRelationshipVector getChildren()
	{
		return children;
	}


	public void setChildren(GoRelationshipVector newChildren)
	{
		children = new GoRelationshipVector();
		for (int i = 0; i < newChildren.size(); i++)
		{
			children.addRelationship(newChildren.getRelationship(i));
		}
	}


	public StringVector getAdditionalIds()
	{
		return additionalIds;
	}


	public String getDefinition()
	{
		return definition;
	}


	public String getN_Associations()
	{
		return n_associations;
	}


	public String getAccession()
	{
		return accession;
	}


	public int getStatus()
	{
		return hasStatus;
	}


	public GoAssociationVector getAssociations()
	{
		return associations;
	}


	public GoHistoryVector getHistories()
	{
		return histories;
	}


	public StringVector getSynonyms()
	{
		return synonyms;
	}


	public GoDbxrefVector getDbxRefs()
	{
		return dbxrefs;
	}


	/**
	 * Two terms are equal when their rebuilt complete ids match, regardless of name or other
	 * fields; hashCode uses the same string so the two stay consistent.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof GoTerm
				&& ((GoTerm) obj).getCompleteId().equals(getCompleteId()))
		{
			return true;
		} else
		{
			return false;
		}
	}


	public int hashCode()
	{
		return getCompleteId().hashCode();
	}


	public boolean isMapped()
	{
		return hasMapping;
	}


	public void setMapped(boolean hasMapping)
	{
		this.hasMapping = hasMapping;
	}


	public void setIs_obsolete(boolean is_obsolete)
	{
		this.is_obsolete = is_obsolete;
	}


	/**
	 * Only the exact lowercase string "true" marks the term obsolete; any other text clears the
	 * flag.
	 */
	public void setIs_obsolete(String is_obsolete)
	{
		if (is_obsolete.equals("true"))
		{
			this.is_obsolete = true;
		} else
		{
			this.is_obsolete = false;
		}
	}


	public boolean is_obsolete()
	{
		return is_obsolete;
	}


	public void setIs_visible(boolean is_visible)
	{
		this.is_visible = is_visible;
	}


	public boolean is_visible()
	{
		return is_visible;
	}


	/**
	 * Uses the first STARTSTAGE parent's name and the first ENDSTAGE parent's name. If the end
	 * name differs and contains "Stage" after position 0 with text following, only that tail is
	 * appended, e.g. start "DevStage10" and end "DevStage12" give "name [DevStage10-12]".
	 * Otherwise the whole end name follows a dash. With only an end stage the label reads like
	 * "name [-12]".
	 */
	public String toString()
	{
		if (customiseToStringMethod)
		{
			String stage = "";
			GoRelationship gr;
			for (int i = 0; i < parents.size(); i++)
			{
				gr = parents.getRelationship(i);
				if (gr.getRelationshipType().getRelationshipType().equals(GoRelationshipType.STARTSTAGE))
				{
					stage += gr.getRelative().getName();
					break;
				}
			}
			for (int i = 0; i < parents.size(); i++)
			{
				gr = parents.getRelationship(i);
				if (gr.getRelationshipType().getRelationshipType().equals(GoRelationshipType.ENDSTAGE))
				{
					String ss = gr.getRelative().getName();
					if (!(stage.equals(ss)))
					{
						int index_stage = ss.indexOf("Stage");
						if (index_stage > 0
								&& index_stage + 5 < ss.length())
						{
							stage += "-"
									+ ss.substring(index_stage + 5);
						} else
						{
							stage += "-" + ss;
						}
					}
					break;
				}
			}
			if (!(stage.equals("")))
			{
				return (mappedName() + " [" + stage + "]");
			} else
			{
				return (mappedName());
			}
		} else
		{
			return (mappedName());
		}
	}

	/** Prefixes the name with "@" if this concept has a mapping to another ontology. */
	private String mappedName() {
		if (hasMapping)
			return "@"+name;
		return name;
	}


	/**
	 * Rebuilds prefix:id only when setGoId found exactly two parts, so ids kept whole come back
	 * unchanged.
	 */
	public String getCompleteId()
	{
		if (isGoTerm)
		{
			return (idPrefix + ":" + id);
		} else
		{
			return (id);
		}
	}


	/**
	 * Joins namespace, prefix and id with a dot instead of the colon, e.g. id "GO:0008150" yields
	 * the namespace followed by "GO.0008150".
	 */
	public String getURI()
	{
		if (isGoTerm)
		{
			return (namespace + idPrefix + "." + id);
		} else
		{
			return (namespace + id);
		}
	}


	/**
	 * Counts parents of every relationship type and status, unlike hasParents.
	 */
	public boolean hasMultipleParents()
	{
		if (parents.size() > 1)
		{
			return true;
		} else
		{
			return false;
		}
	}


	/**
	 * True only if some parent has DEFAULT status and an IS_A, PART_OF or LINEAGE relation. A term
	 * whose parents are all AUTOGEN or EXTERNAL, or linked by other types, reports false, as does
	 * one with no parents.
	 */
	public boolean hasParents()
	{
		GoRelationship gr;
		if (parents.size() > 0)
		{
			String inheritanceType;
			for (int i = 0; i < parents.size(); i++)
			{
				gr = parents.getRelationship(i);
				inheritanceType = gr.getRelationshipType().getRelationshipType();
				if (gr.getRelative().getStatus() == DEFAULT
						&& (inheritanceType.equals(GoRelationshipType.IS_A)
						|| inheritanceType.equals(GoRelationshipType.PART_OF)
						|| inheritanceType.equals(GoRelationshipType.LINEAGE)))
				{
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Builds an OBOTerm keyed by the complete id; when a stored OBO record exists, its comment,
	 * domain, range, property flags and extra objects are carried over first.
	 */
	public OBOTerm copyToOBOTerm(HashMap inverseRelMap)
	{
		OBOTerm t = new OBOTerm(getCompleteId(), name);
		if (oboterm != null)
		{
			t.setOBOObjects(oboterm.getOBOObjects());
			t.setComment(oboterm.getComment());
			t.setDomain(oboterm.getDomain());
			t.setRange(oboterm.getRange());
			t.setIs_cyclic(oboterm.getIs_cyclic());
			t.setIs_transitive(oboterm.getIs_transitive());
			t.setIs_symmetric(oboterm.getIs_symmetric());
		}
		if (definition.length() > 0)
		{
			t.setDef(OBOStringRef.parseDisplay(definition));
		}
		t.setNamespace(namespace);
		t.setIs_obsolete(is_obsolete);
		for (int i = 0; i < additionalIds.size(); i++)
		{
			t.addAlt_id(additionalIds.getString(i));
		}
		for (int i = 0; i < dbxrefs.size(); i++)
		{
			t.addXref_analog(dbxrefs.getDbxref(i).toString());
		}
		// inverseRelMap maps each parent's GoRelationshipType object to an OBO relation name; a
		// type with no entry yields a null name in the OBORel.
		for (int i = 0; i < parents.size(); i++)
		{
			GoRelationship rel = parents.getRelationship(i);
			t.addRelationship(new OBORel((String) inverseRelMap.get(
					rel.getRelationshipType()), rel.getRelative().getCompleteId()));
		}
		// Typed synonyms go to the matching OBO synonym list; a null or unrecognised type falls
		// back to a plain synonym.
		for (int i = 0; i < synonyms.size(); i++)
		{
			String type = synonyms.getType(i);
			if (type != null)
			{
				// related_synonym, exact_synonym, narrow_synonym, broad_synonym
				if (type.equals(OBO.related_synonym))
				{
					t.addRelated_synonym(OBOStringRef.parseDisplay(synonyms.getString(i)));
				} else if (type.equals(OBO.exact_synonym))
				{
					t.addExact_synonym(OBOStringRef.parseDisplay(synonyms.getString(i)));
				} else if (type.equals(OBO.broad_synonym))
				{
					t.addBroad_synonym(OBOStringRef.parseDisplay(synonyms.getString(i)));
				} else if (type.equals(OBO.narrow_synonym))
				{
					t.addNarrow_synonym(OBOStringRef.parseDisplay(synonyms.getString(i)));
				} else
				{
					t.addSynonym(OBOStringRef.parseDisplay(synonyms.getString(i)));
				}
			} else
			{
				t.addSynonym(OBOStringRef.parseDisplay(synonyms.getString(i)));
			}
		}
		// Insert the relationships kept in the original OBO term
		if (oboterm != null)
		{
			// Stored relations are appended after those derived from the parents vector.
			Vector rels = oboterm.getRels();
			for (int i = 0; i < rels.size(); i++)
			{
				t.addRelationship((OBORel) rels.elementAt(i));
			}

		}
		return t;
	}


	/**
	 * Copies scalar fields and appends this term's collection elements into the new term's own
	 * vectors. The two terms therefore share relationships, associations, dbxrefs, histories and
	 * the OBO record, but not the vectors. The id passes through setGoId again, and synonyms are
	 * copied by text only, so their types are not carried over.
	 */
	public Object clone()
	{
		GoTerm go_term = new GoTerm(name, getCompleteId());
		go_term.setDefinition(definition);
		go_term.setNameSpace(namespace);
		go_term.setRDFType(RDFType);
		go_term.setRDFTypeNameSpace(RDFTypeNameSpace);
		go_term.setN_Associations(n_associations);
		go_term.setAccession(accession);
		go_term.setStatus(hasStatus);
		go_term.setCreator(creator);
		go_term.setDate(date);
		go_term.setMapped(hasMapping);
		go_term.setRDFAboutVector(rdfAboutVector);
		go_term.setIs_obsolete(is_obsolete);
		go_term.setIs_visible(is_visible);
		for (int i = 0; i < additionalIds.size(); i++)
		{
			go_term.addAdditionalId(additionalIds.getString(i));
		}
		for (int i = 0; i < associations.size(); i++)
		{
			go_term.addAssociation(associations.getAssociation(i));
		}
		for (int i = 0; i < children.size(); i++)
		{
			go_term.addChild(children.getRelationship(i));
		}
		for (int i = 0; i < dbxrefs.size(); i++)
		{
			go_term.addDbxref(dbxrefs.getDbxref(i));
		}
		for (int i = 0; i < histories.size(); i++)
		{
			go_term.addHistory(histories.getHistory(i));
		}
		for (int i = 0; i < parents.size(); i++)
		{
			go_term.addParent(parents.getRelationship(i));
		}
		for (int i = 0; i < synonyms.size(); i++)
		{
			go_term.addSynonym(synonyms.getString(i));
		}
		go_term.setOBOTerm(oboterm);
		return go_term;
	}


	/**
	 * Works like clone but leaves parents and children empty, giving a copy of the term's data
	 * with no links to other terms.
	 */
	public Object cloneWithoutRelatives()
	{
		GoTerm go_term = new GoTerm(name, getCompleteId());
		go_term.setDefinition(definition);
		go_term.setNameSpace(namespace);
		go_term.setRDFType(RDFType);
		go_term.setRDFTypeNameSpace(RDFTypeNameSpace);
		go_term.setN_Associations(n_associations);
		go_term.setAccession(accession);
		go_term.setStatus(hasStatus);
		go_term.setCreator(creator);
		go_term.setDate(date);
		go_term.setMapped(hasMapping);
		go_term.setRDFAboutVector(rdfAboutVector);
		go_term.setIs_obsolete(is_obsolete);
		go_term.setIs_visible(is_visible);
		for (int i = 0; i < additionalIds.size(); i++)
		{
			go_term.addAdditionalId(additionalIds.getString(i));
		}
		for (int i = 0; i < associations.size(); i++)
		{
			go_term.addAssociation(associations.getAssociation(i));
		}
		for (int i = 0; i < dbxrefs.size(); i++)
		{
			go_term.addDbxref(dbxrefs.getDbxref(i));
		}
		for (int i = 0; i < histories.size(); i++)
		{
			go_term.addHistory(histories.getHistory(i));
		}
		for (int i = 0; i < synonyms.size(); i++)
		{
			go_term.addSynonym(synonyms.getString(i));
		}
		go_term.setOBOTerm(oboterm);
		return go_term;
	}
}

package org.dordenex.applications.COBrA.obo;

import java.util.HashMap;
import java.util.Vector;

import org.dordenex.applications.COBrA.datamodels.GoDbxref;
import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.io.Namespace;

/**
 * This class represents OBO Terms, as defined in the OBO file format.
 * <pre>
 * [Term]
 * id: GO:0000173
 * name: mitotic recombination
 * namespace: biological_process
 * def: "Reciprocal exchange between nonsister chromatids during meiosis or between homologous chromatids during mitosis. " [GOC:vw]
 * xref: Wikipedia:Mitotic_recombination
 * comment: Prefer to use genetic_recombination if you are describing recombination in an unusual context, such as a tissue undergoing proliferation via meiotic divisions.
 * is_a: GO:0006310 ! DNA recombination
 * relationship: partly_required_by GO:0016935 ! May be required by: mitotic nondisjunction
 * synonym: "intragenic recombination" [GOC:vw]
 * synonym: "mitotic crossing over" [GOC:vw]
 * synonym: "somatic recombination (invertebrates)" [GOC:vw]
 * synonym: "somatic recombination" [GOC:vw]
 * </pre>
 *
 */
public class OBOTerm extends OBOStanza {

	String name;			// name: mitotic recombination	
	String id;				// id: GO:0000173
	String namespace; 		//namespace: biological_process
	OBOStringRef def; 		//def: "Reciprocal exchange between nonsister chromatids during meiosis or between homologous chromatids during mitosis." [GOC:vw]
	
	String comment;
	boolean is_obsolete;
	String domain;
	String range;
	String is_cyclic;
	String is_transitive;
	String is_symmetric;

	/**
	 * Holds OBORel entries, is_a included.
	 */
	Vector relationship_list;
	/**
	 * Holds OBOObject tag/value pairs in insertion order. toPrintform and toString write them in
	 * that order.
	 */
	Vector list;

	// constructors
	public OBOTerm(String id, String name) {
		// The name is stored as given, unlike namespace or comment. toPrintform also writes it
		// unescaped.
		this.id = OBO.unescapeID(id);
		this.name = name;
		is_obsolete = false;
		namespace = Namespace.DEFAULT_NAMESPACE;
		list = new Vector();
		relationship_list = new Vector();
	}
	public OBOTerm(String id) {
		this.id = OBO.unescapeID(id);
		is_obsolete = false;
		namespace = Namespace.DEFAULT_NAMESPACE;
		list = new Vector();
		relationship_list = new Vector();
	}

	// Accessors
	public void setName(String name) { this.name = name; }
	
	public void setNamespace(String namespace) { this.namespace = OBO.unescape(namespace); }
	
	public void setDef(OBOStringRef def) { this.def = def; } // def: "Higher energy ATP phosphohydrolase (ATPase;" [PDB:1ygs]
	/**
	 * A string that fails to parse leaves def null, and the def line is then omitted from output.
	 */
	public void setDef(String str) { this.def = OBOStringRef.parseString(str); }
	
	public void setComment(String str) { comment = OBO.unescape(str); } // comment: something
	public void setIs_obsolete(boolean is_obsolete) { this.is_obsolete = is_obsolete; }
	/**
	 * Only the exact text "true" has an effect. Any other value leaves the flag as it was and
	 * never clears it.
	 */
	public void setIs_obsolete(String is_obsolete) { if (is_obsolete.equals("true")) this.is_obsolete = true; }
	public void setDomain(String domain) { this.domain = OBO.unescape(domain); }
	public void setRange(String range) { this.range = OBO.unescape(range); }
	public void setIs_cyclic(String is_cyclic) { this.is_cyclic = is_cyclic; }
	public void setIs_transitive(String is_transitive) { this.is_transitive = is_transitive; }
	public void setIs_symmetric(String is_symmetric) { this.is_symmetric = is_symmetric; }

//	 alt_id: GO:0000737
	public void addAlt_id(String str) {
		OBOObject oboi = new OBOObject("alt_id", str);
		list.add(oboi);
	}
	
//	 subset: same as grep -w "subset:" go.obo | cut -d: -f2 | sort -u
	public void addSubset(String str) {
		OBOObject oboi = new OBOObject("subset", str);
		list.add(oboi);
	}

	// [syn]		broad_synonym: "transient receptor potential channel TrpC-4" RELATED [GOC:jl]
	public void addSynonym(OBOStringRef str) {
		OBOObject oboi = new OBOObject("synonym", str);
		list.add(oboi);
	}
	public void addSynonym(String str) {
		// If parsing fails, an entry with a null value is still added. Both print methods skip it.
		OBOObject oboi = new OBOObject("synonym", OBOStringRef.parseString(str));
		list.add(oboi);
	}
	public void addRelated_synonym(OBOStringRef str) {
		OBOObject oboi = new OBOObject("related_synonym", str);
		list.add(oboi);
	}
	public void addRelated_synonym(String str) {
		OBOObject oboi = new OBOObject("related_synonym", OBOStringRef.parseString(str));
		list.add(oboi);
	}
	public void addExact_synonym(OBOStringRef str) {
		OBOObject oboi = new OBOObject("exact_synonym", str);
		list.add(oboi);
	}
	public void addExact_synonym(String str) {
		OBOObject oboi = new OBOObject("exact_synonym", OBOStringRef.parseString(str));
		list.add(oboi);
	}
	public void addBroad_synonym(OBOStringRef str) {
		OBOObject oboi = new OBOObject("broad_synonym", str);
		list.add(oboi);
	}
	public void addBroad_synonym(String str) {
		OBOObject oboi = new OBOObject("broad_synonym", OBOStringRef.parseString(str));
		list.add(oboi);
	}
	public void addNarrow_synonym(OBOStringRef str) {
		OBOObject oboi = new OBOObject("narrow_synonym", str);
		list.add(oboi);
	}
	public void addNarrow_synonym(String str) {
		OBOObject oboi = new OBOObject("narrow_synonym", OBOStringRef.parseString(str));
		list.add(oboi);
	}

//	xref: PMID:[optional page #]
//	xref: GOC:dph
//	xref: Wikipedia:Cisplatin "With URL,DBName" "With URL,DBName"
	public void addXref_analog(OBODBX str) {
		OBOObject oboi = new OBOObject("xref_analog", str);
		list.add(oboi);
	}
	public void addXref_analog(String str) {
		OBOObject oboi = new OBOObject("xref_analog", OBODBX.parseString(str));
		list.add(oboi);
	}
	public void addXref_unknown(OBODBX str) {
		OBOObject oboi = new OBOObject("xref_unknown", str);
		list.add(oboi);
	}
	public void addXref_unknown(String str) {
		OBOObject oboi = new OBOObject("xref_unknown", OBODBX.parseString(str));
		list.add(oboi);
	}

	public void addIs_a(String argument) {
		OBORel obor = new OBORel("is_a", argument);
		relationship_list.add(obor);
	}
	
	public void addRelationship(OBORel obor) {
		relationship_list.add(obor);
	}
	public void addRelationship(String relationship) {
		relationship_list.add(OBORel.parseString(relationship));
	}
	
	public void addUse_term(String str) {
		OBOObject oboi = new OBOObject("use_term", str);
		list.add(oboi);
	}

	public void setOBOObjects(Vector vector) {
		// Only the Vector is copied. The OBOObject entries are shared with the source.
		this.list = (Vector) vector.clone();
	}
	
	// copies all the relationships
	public void setRels(Vector vector) {
		this.relationship_list = (Vector) vector.clone();
	}
	public Vector getRels() {
		// Callers may change the returned Vector freely, but the OBORel objects inside are the
		// same instances.
		return (Vector) this.relationship_list.clone();
	}
	
	public void removeRelationTo(String arg) {
		if (relationship_list.size() > 0) {
			// Walking backwards keeps removeElementAt from shifting entries not yet visited. Every
			// relation to arg is removed, is_a included.
			for (int i=relationship_list.size()-1; i>=0; i--) {
				OBORel obor = (OBORel) relationship_list.elementAt(i);
				if (obor.argument.equals(arg)) {
					relationship_list.removeElementAt(i);
				}
			}
		}
	}

	/**
	 * Copies the namespace, definition, alternative ids, synonyms and xrefs of this
	 * <code>OBOTerm</code> into the specified <code>GoTerm</code> and links it with the
	 * already known terms it is related to.
	 *
	 * Everything that cannot be expressed in the <code>GoTerm</code> (subsets, use_term,
	 * relationships to unknown terms or of unknown types, and the remaining fields) is kept
	 * in a new <code>OBOTerm</code> that is attached to the <code>GoTerm</code>.
	 *
	 * @param term the term to fill
	 * @param termsById the known terms by id
	 * @param typedefsByName the known relationship types by name
	 */
	public void copyToGoTerm(GoTerm term, HashMap termsById, HashMap typedefsByName) {

		// The clone gathers whatever GoTerm cannot hold. It is attached to the term at the end.
		OBOTerm clone = new OBOTerm(id, name);
		clone.id = id;
		term.setNameSpace(namespace);
		// The definition is stored in display form, e.g. "text [GOC:vw]".
		if (def != null) term.setDefinition(def.toDisplayform());
		clone.comment = comment;
		clone.setIs_obsolete(is_obsolete);
		clone.domain = domain;
		clone.range = range;
		clone.setIs_cyclic(is_cyclic);
		clone.setIs_transitive(is_transitive);
		clone.setIs_symmetric(is_symmetric);
		

		// All five synonym tags collapse into plain GoTerm synonyms, so the kind is lost. subset
		// and use_term entries go to the clone. Any other tag is dropped.
		for (int i=0; i<list.size(); i++) {
			OBOObject oboi = (OBOObject) list.elementAt(i);
			if (oboi.tag.equals(OBO.alt_id))
				term.addAdditionalId(oboi.value.toString());
			else if (oboi.tag.equals(OBO.subset)) { // not supported
				clone.list.addElement(oboi);
			} else if (oboi.tag.equals(OBO.synonym)) {
				if (oboi.value != null)
					term.addSynonym(((OBODataObject) oboi.value).toDisplayform());
			} else if (oboi.tag.equals(OBO.related_synonym)) {
				term.addSynonym(((OBODataObject) oboi.value).toDisplayform());
			} else if (oboi.tag.equals(OBO.exact_synonym)) {
				term.addSynonym(((OBODataObject) oboi.value).toDisplayform());
			} else if (oboi.tag.equals(OBO.broad_synonym)) {
				term.addSynonym(((OBODataObject) oboi.value).toDisplayform());
			} else if (oboi.tag.equals(OBO.narrow_synonym)) {
				term.addSynonym(((OBODataObject) oboi.value).toDisplayform());
			} else if (oboi.tag.equals(OBO.xref_analog)) {
				OBODBX xref = (OBODBX) oboi.value;
				// Only the xref's first part is passed with the database symbol.
				GoDbxref goRef = new GoDbxref(xref.getDBSymbol(), xref.first);
				term.addDbxref(goRef);
			} else if (oboi.tag.equals(OBO.xref_unknown)) {
				OBODBX xref = (OBODBX) oboi.value;
				GoDbxref goRef = new GoDbxref(xref.getDBSymbol(), xref.first);
				term.addDbxref(goRef);
			} else if (oboi.tag.equals(OBO.use_term)) { // use_term
				// TODO: don't know what to do with this... process it as an obsolete term?
				clone.list.addElement(oboi);
			}
		}

		// A relation becomes a link only if its type is in typedefsByName and its target is
		// already in termsById. Otherwise it stays on the clone, so the result depends on which
		// terms were registered before this call.
		for (int i=0; i<relationship_list.size(); i++) {
			OBORel obor = (OBORel) relationship_list.elementAt(i);
			GoRelationshipType grt = (GoRelationshipType) typedefsByName.get(obor.relationName);	/* cache typedef */
			if (grt != null) {
				GoTerm termcache = (GoTerm) termsById.get(obor.argument);	/* null if term not already made */
				if (termcache != null) {
					// The link is recorded both ways with the same type: a child entry on the
					// target and a parent entry here.
					GoRelationship gorChild = new GoRelationship(term, grt);
					termcache.addChild(gorChild);
					GoRelationship gorParent = new GoRelationship(termcache, grt);
					term.addParent(gorParent);
				} else { 
					clone.relationship_list.addElement(obor);
				}
			} else { 
				clone.relationship_list.addElement(obor);
			}
		}
		
		// to store non-bidirectional Relationships indirectly (strictly OBO)
		term.setOBOTerm(clone);
	}

	/**
	 * This is a shallow copy. def, the list entries and the OBORel objects are shared with this
	 * term.
	 */
	public Object clone() {
		OBOTerm clone = new OBOTerm(id, name);
		clone.id = id;
		clone.namespace = namespace;
		clone.setDef(def);
		clone.comment = comment;
		clone.setIs_obsolete(is_obsolete);
		clone.domain = domain;
		clone.range = range;
		clone.setIs_cyclic(is_cyclic);
		clone.setIs_transitive(is_transitive);
		clone.setIs_symmetric(is_symmetric);

		clone.setOBOObjects(list);
		clone.setRels(relationship_list);

		return clone;
	}

	/** Returns clean and escaped string in OBO format */
	public String toPrintform() {

		// Output order is: header, id, name, namespace, def, comment, tag/value entries,
		// relationships, then the flag and typedef fields.
		String result = "[Term]\n";
		result += "id: " + OBO.escapeID(id) + "\n";
		result += "name: " + name + "\n";

		if (namespace != null)
			result += "namespace: " + OBO.escape(namespace) + "\n";

		if (def != null)
			result += "def: " + def.toPrintform() + "\n";

		if (comment != null)
			result += "comment: " + OBO.escape(comment) + "\n";

		for (int i=0; i<list.size(); i++) {
			OBOObject oboi = (OBOObject) list.elementAt(i);
			Object o = oboi.value;
			// Entries whose value failed to parse are left out.
			if (o != null) {
				if (o instanceof OBODataObject)
					result += oboi.tag + ": " + ((OBODataObject) o).toPrintform() + "\n";
				else if (oboi.tag.equals(OBO.alt_id))
					result += oboi.tag + ": " + OBO.escapeID((String) o) + "\n";
				else
					result += oboi.tag + ": " + OBO.escape((String) o) + "\n";
			}
		}

		for (int i=0; i<relationship_list.size(); i++) {
			OBORel obor = (OBORel) relationship_list.elementAt(i);
			result += obor.toPrintform() + "\n";
		}

		if (is_obsolete)
			result += "is_obsolete: true\n";
		if (domain != null)
			result += "domain: " + OBO.escape(domain) + "\n";
		if (range != null)
			result += "range: " + OBO.escape(range) + "\n";
		if (is_cyclic != null)
			result += "is_cyclic: " + is_cyclic + "\n";
		if (is_transitive != null)
			result += "is_transitive: " + is_transitive + "\n";
		if (is_symmetric != null)
			result += "is_symmetric: " + is_symmetric + "\n";

		return result;
	}

	/** Returns string as appears in file */
	public String toString() {

		// This has the same layout as toPrintform but with no escaping.
		String result = "[Term]\n";
		result += "id: " + id + "\n";
		result += "name: " + name + "\n";

		if (namespace != null)
			result += "namespace: " + namespace + "\n";

		if (def != null)
			result += "def: " + def.toString() + "\n";
		if (comment != null)
			result += "comment: " + comment + "\n";

		for (int i=0; i<list.size(); i++) {
			OBOObject oboi = (OBOObject) list.elementAt(i);
			Object o = oboi.value;
			if (o != null)
				result += oboi.tag + ": " + o.toString() + "\n";
		}

		for (int i=0; i<relationship_list.size(); i++) {
			OBORel obor = (OBORel) relationship_list.elementAt(i);
			result += obor.toString() + "\n";
		}

		if (is_obsolete)
			result += "is_obsolete: true\n";
		if (domain != null)
			result += "domain: " + domain + "\n";
		if (range != null)
			result += "range: " + range + "\n";
		if (is_cyclic != null)
			result += "is_cyclic: " + is_cyclic + "\n";
		if (is_transitive != null)
			result += "is_transitive: " + is_transitive + "\n";
		if (is_symmetric != null)
			result += "is_symmetric: " + is_symmetric + "\n";

		return result;
	}

	/**
	 * A tag plus either a String or a parsed OBODataObject value.
	 */
	class OBOObject {
		String tag;
		Object value;
		public OBOObject(String tag, Object value) {
			this.tag = tag;
			// String values are unescaped once here, with alt_id treated as an ID. Parsed objects
			// are stored as given.
			if (value instanceof String) {
				if (this.tag.equals(OBO.alt_id))
					this.value = OBO.unescapeID((String) value);
				else
					this.value = OBO.unescape((String) value);
			} else
				this.value = value;

			// A null value is only warned about and is still stored.
			if (OBO.printWarnings)
				if (this.value == null)
					System.out.println("Warning: " + tag + " is null");
		}

		public Object clone() {
			// Going through the constructor sends a String value through unescaping again.
			return new OBOObject(tag, value);
		}
	}
}

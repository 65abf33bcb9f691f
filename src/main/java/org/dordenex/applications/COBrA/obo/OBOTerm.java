/*
 * Holds one [Term] stanza of an OBO file in memory, then either moves it into a GoTerm or writes
 * it back out as text. Single-valued tags are kept in fields, and text values are stored
 * unescaped. Repeatable tags (alt_id, subset, the synonym kinds, the xref kinds and use_term) go
 * in order into one Vector of OBOObject tag/value pairs, and is_a and relationship lines go into a
 * second Vector of OBORel. copyToGoTerm copies what GoTerm can hold, links parents found in the
 * given maps, and attaches a new OBOTerm carrying the rest. toPrintform escapes values again for
 * output, while toString prints the stored values as they are.
 */
package org.dordenex.applications.COBrA.obo;

import java.util.HashMap;
import java.util.Vector;

import org.dordenex.applications.COBrA.datamodels.GoDbxref;
import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.io.Namespace;

public class OBOTerm extends OBOStanza{
    String id;
    String name;
    String namespace;
    String comment;
    OBOStringRef def;

    /**
     * list holds OBOObject entries of mixed tags in the order they were added, and that order is
     * kept on output; relationship_list holds only OBORel entries.
     */
    Vector list, relationship_list;
    boolean is_obsolete;

    /**
     * is_cyclic, is_transitive and is_symmetric are kept as the raw strings given and are never
     * escaped or unescaped; domain and range are stored unescaped.
     */
    String domain, range, is_cyclic, is_transitive, is_symmetric;

    /**
     * namespace starts at Namespace.DEFAULT_NAMESPACE, so a printed stanza has a namespace line
     * even if setNamespace is never called.
     */
    public OBOTerm(String id, String name){
        super();
        this.id = OBO.unescapeID(id);
        this.name = name;
        this.is_obsolete = false;
        this.namespace = Namespace.DEFAULT_NAMESPACE;
        this.list = new Vector();
        this.relationship_list = new Vector();
    }

    /**
     * name stays null until setName is called.
     */
    public OBOTerm(String id){
        super();
        this.id = OBO.unescapeID(id);
        this.is_obsolete = false;
        this.namespace = Namespace.DEFAULT_NAMESPACE;
        this.list = new Vector();
        this.relationship_list = new Vector();
    }

    public void setName(String name){
        this.name = name;
    }

    public void setNamespace(String namespace){
        this.namespace = OBO.unescape(namespace);
    }

    public void setDef(OBOStringRef def){
        this.def = def;
    }

    public void setDef(String def){
        this.def = OBOStringRef.parseString(def);
    }

    public void setComment(String comment){
        this.comment = OBO.unescape(comment);
    }

    /**
     * The comment is stored unescaped by setComment, so this getter hands back the escaped form;
     * getDomain and getRange follow the same pairing.
     */
    public String getComment(){
        return OBO.escape(this.comment);
    }

    public void setIs_obsolete(boolean is_obsolete){
        this.is_obsolete = is_obsolete;
    }

    /**
     * Only the exact string "true" sets the flag; any other text, "false" included, leaves the
     * current value as it is, so this overload cannot clear the flag, and a null argument throws
     * NullPointerException.
     */
    public void setIs_obsolete(String is_obsolete){
        if(is_obsolete.equals("true")){
            this.is_obsolete = true;
        }
    }

    public void setDomain(String domain){
        this.domain = OBO.unescape(domain);
    }

    public String getDomain(){
        return OBO.escape(this.domain);
    }

    public void setRange(String range){
        this.range = OBO.unescape(range);
    }

    public String getRange(){
        return OBO.escape(this.range);
    }

    public void setIs_cyclic(String is_cyclic){
        this.is_cyclic = is_cyclic;
    }

    public String getIs_cyclic(){
        return this.is_cyclic;
    }

    public void setIs_transitive(String is_transitive){
        this.is_transitive = is_transitive;
    }

    public String getIs_transitive(){
        return this.is_transitive;
    }

    public void setIs_symmetric(String is_symmetric){
        this.is_symmetric = is_symmetric;
    }

    public String getIs_symmetric(){
        return this.is_symmetric;
    }

    /**
     * The OBOObject constructor runs alt_id strings through OBO.unescapeID rather than
     * OBO.unescape.
     */
    public void addAlt_id(String object){
        OBOObject obo = new OBOObject("alt_id", object);
        this.list.add(obo);
    }

    public void addSubset(String subset){
        OBOObject obo = new OBOObject("subset", subset);
        this.list.add(obo);
    }

    public void addSynonym(OBOStringRef synonym){
        OBOObject obo = new OBOObject("synonym", synonym);
        this.list.add(obo);
    }

    /**
     * The String overloads parse the text into an OBOStringRef first; the OBOStringRef overloads
     * store the object as given, and the OBOObject constructor does not unescape it.
     */
    public void addSynonym(String synonym){
        OBOObject obo = new OBOObject("synonym", OBOStringRef.parseString(synonym));
        this.list.add(obo);
    }

    public void addRelated_synonym(OBOStringRef synonym){
        OBOObject obo = new OBOObject("related_synonym", synonym);
        this.list.add(obo);
    }

    public void addRelated_synonym(String synonym){
        OBOObject obo = new OBOObject("related_synonym", OBOStringRef.parseString(synonym));
        this.list.add(obo);
    }

    public void addExact_synonym(OBOStringRef synonym){
        OBOObject obo = new OBOObject("exact_synonym", synonym);
        this.list.add(obo);
    }

    public void addExact_synonym(String synonym){
        OBOObject obo = new OBOObject("exact_synonym", OBOStringRef.parseString(synonym));
        this.list.add(obo);
    }

    public void addBroad_synonym(OBOStringRef synonym){
        OBOObject obo = new OBOObject("broad_synonym", synonym);
        this.list.add(obo);
    }

    public void addBroad_synonym(String synonym){
        OBOObject obo = new OBOObject("broad_synonym", OBOStringRef.parseString(synonym));
        this.list.add(obo);
    }

    public void addNarrow_synonym(OBOStringRef synonym){
        OBOObject obo = new OBOObject("narrow_synonym", synonym);
        this.list.add(obo);
    }

    public void addNarrow_synonym(String synonym){
        OBOObject obo = new OBOObject("narrow_synonym", OBOStringRef.parseString(synonym));
        this.list.add(obo);
    }

    public void addXref_analog(OBODBX dbx){
        OBOObject obo = new OBOObject("xref_analog", dbx);
        this.list.add(obo);
    }

    /**
     * The String overloads of both xref kinds parse through OBODBX.parseString before storing.
     */
    public void addXref_analog(String dbx){
        OBOObject obo = new OBOObject("xref_analog", OBODBX.parseString(dbx));
        this.list.add(obo);
    }

    public void addXref_unknown(OBODBX dbx){
        OBOObject obo = new OBOObject("xref_unknown", dbx);
        this.list.add(obo);
    }

    public void addXref_unknown(String dbx){
        OBOObject obo = new OBOObject("xref_unknown", OBODBX.parseString(dbx));
        this.list.add(obo);
    }

    /**
     * Builds the relation with the name "is_a" and the target id directly instead of parsing a
     * relationship line.
     */
    public void addIs_a(String trmID){
        OBORel obo = new OBORel("is_a", trmID);
        this.relationship_list.add(obo);
    }

    public void addRelationship(OBORel rel){
        this.relationship_list.add(rel);
    }

    /**
     * A line that OBORel.parseString cannot turn into a relation (returns null) is dropped without
     * notice.
     */
    public void addRelationship(String rel){
        OBORel obo = OBORel.parseString(rel);
        if(obo != null) this.relationship_list.add(obo);
    }

    /**
     * use_term is stored as a plain unescaped String, so toPrintform writes it back through
     * OBO.escape.
     */
    public void addUse_term(String term){
        OBOObject obo = new OBOObject("use_term", term);
        this.list.add(obo);
    }

    /**
     * Vector.clone is shallow: adding to or removing from either Vector afterwards does not affect
     * the other, but the OBOObject elements are shared.
     */
    public void setOBOObjects(Vector list){
        this.list = (Vector)list.clone();
    }

    /**
     * Returns the live Vector, so changes made by the caller change this term; getRels, by
     * contrast, returns a shallow copy.
     */
    public Vector getOBOObjects(){
        return this.list;
    }

    public void setRels(Vector list){
        this.relationship_list = (Vector)list.clone();
    }

    public Vector getRels(){
        return (Vector)this.relationship_list.clone();
    }

    /**
     * Walks from the end so that removeElementAt never shifts an element that has not been checked
     * yet. It removes relations of every type whose target equals id; for example [is_a A, part_of
     * B, is_a A] with id "A" becomes [part_of B].
     */
    public void removeRelationTo(String id){
        if(this.relationship_list.size() > 0){
            for(int t = this.relationship_list.size() - 1; t >= 0; t--){
                OBORel rel = (OBORel)this.relationship_list.elementAt(t);
                if (rel.argument.equals(id)){
                    this.relationship_list.removeElementAt(t);
                }
            }
        }
    }

    /**
     * termMap maps target ids to GoTerm and typeMap maps relation names to GoRelationshipType;
     * both must already hold every known term and type, or links are not made. The name is not set
     * on term here and travels only on the attached obo_term.
     */
    public void copyToGoTerm(GoTerm term, HashMap termMap, HashMap typeMap){
        OBOTerm obo_term = new OBOTerm(this.id, this.name);

        GoDbxref dbxref;

        // The namespace and definition move to term, so obo_term keeps the default namespace and
        // no def.
        term.setNameSpace(this.namespace);

        if(this.def != null) term.setDefinition(this.def.toDisplayform());

        obo_term.id = this.id;
        // Fields are assigned directly instead of through the setters, so the stored unescaped
        // values are copied without another unescape pass.
        obo_term.comment = this.comment;
        obo_term.domain = this.domain;
        obo_term.range = this.range;
        obo_term.setIs_cyclic(this.is_cyclic);
        obo_term.setIs_transitive(this.is_transitive);
        obo_term.setIs_symmetric(this.is_symmetric);

        term.setIs_obsolete(this.is_obsolete);
        // An obsolete term is hidden and any other term is shown.
        term.setIs_visible(!this.is_obsolete);

        for(int t = 0; t < this.list.size(); t++){
            OBOObject obo = (OBOObject)this.list.elementAt(t);
            // Entries whose value failed to parse are skipped, as the print methods skip them.
            if(obo.value == null) continue;
            // Alternate ids, synonyms and xrefs become GoTerm data; subset and use_term entries
            // are kept as the same OBOObject on obo_term. Each synonym passes its tag constant, so
            // term keeps the synonym kind.
            if(obo.tag.equals(OBO.alt_id)){
                term.addAdditionalId(obo.value.toString());
            }else if(obo.tag.equals(OBO.subset)){
                obo_term.list.addElement(obo);
            }else if(obo.tag.equals(OBO.synonym)){
                term.addSynonym(OBO.synonym, ((OBODataObject)obo.value).toDisplayform());
            }else if(obo.tag.equals(OBO.related_synonym)){
                term.addSynonym(OBO.related_synonym, ((OBODataObject)obo.value).toDisplayform());
            }else if(obo.tag.equals(OBO.exact_synonym)){
                term.addSynonym(OBO.exact_synonym, ((OBODataObject)obo.value).toDisplayform());
            }else if(obo.tag.equals(OBO.broad_synonym)){
                term.addSynonym(OBO.broad_synonym, ((OBODataObject)obo.value).toDisplayform());
            }else if(obo.tag.equals(OBO.narrow_synonym)){
                term.addSynonym(OBO.narrow_synonym, ((OBODataObject)obo.value).toDisplayform());
            }else if(obo.tag.equals(OBO.xref_analog)){
                OBODBX obo_dbx = (OBODBX)obo.value;
                dbxref = new GoDbxref(obo_dbx.getDBSymbol(), obo_dbx.first);
                term.addDbxref(dbxref);
            }else if(obo.tag.equals(OBO.xref_unknown)){
                // xref_unknown is mapped exactly like xref_analog, so term does not record which
                // of the two tags an xref came from.
                OBODBX obo_dbx = (OBODBX)obo.value;
                dbxref = new GoDbxref(obo_dbx.getDBSymbol(), obo_dbx.first);
                term.addDbxref(dbxref);
            }else if(obo.tag.equals(OBO.use_term)){
                obo_term.list.addElement(obo);
            }
        }

        // relations with an unknown type or target stay on the attached OBOTerm
        for(int t = 0; t < this.relationship_list.size(); t++){
            OBORel obo = (OBORel)this.relationship_list.elementAt(t);
            // For "part_of GO:1" with both the type and GO:1 known, GO:1 gets term as a part_of
            // child and term gets GO:1 as a part_of parent, so the link is stored in both
            // directions.
            GoRelationshipType rel_type = (GoRelationshipType)typeMap.get(obo.relationName);
            if(rel_type != null){
                GoTerm parent_term = (GoTerm)termMap.get(obo.argument);
                if(parent_term != null){
                    parent_term.addChild(new GoRelationship(term, rel_type));
                    term.addParent(new GoRelationship(parent_term, rel_type));
                }else{
                    obo_term.relationship_list.addElement(obo);
                }
            }else{
                obo_term.relationship_list.addElement(obo);
            }
        }

        // Attached only after both loops, once obo_term holds every entry that was not moved into
        // term.
        term.setOBOTerm(obo_term);
    }

    /**
     * The Vectors are cloned through setOBOObjects and setRels, so the clone can gain or lose
     * entries on its own, but the OBOObject and OBORel elements and the def object are shared with
     * this term.
     */
    public Object clone(){
        OBOTerm obo = new OBOTerm(this.id, this.name);
        obo.id = this.id;
        obo.namespace = this.namespace;
        obo.setDef(this.def);
        obo.comment = this.comment;

        obo.setIs_obsolete(this.is_obsolete);

        obo.domain = this.domain;
        obo.range = this.range;
        obo.setIs_cyclic(this.is_cyclic);
        obo.setIs_transitive(this.is_transitive);
        obo.setIs_symmetric(this.is_symmetric);

        obo.setOBOObjects(this.list);
        obo.setRels(this.relationship_list);

        return obo;
    }

    /**
     * Writes the header, id, name, namespace, def, comment, the list entries in insertion order,
     * relations, is_obsolete, then the property fields. Entries whose value is null are left out,
     * and is_obsolete is written only when true. Data objects print themselves, alt_id strings go
     * through escapeID, and other strings go through escape; name is written unescaped.
     */
    public String toPrintform(){
        String stanza = "[Term]\n";

        stanza += "id: " + OBO.escapeID(this.id) + "\n";
        stanza += "name: " + this.name + "\n";
        if(this.namespace != null) stanza += "namespace: " + OBO.escape(this.namespace) + "\n";
        if(this.def != null) stanza += "def: " + this.def.toPrintform() + "\n";
        if(this.comment != null) stanza += "comment: " + OBO.escape(this.comment) + "\n";

        for(int t = 0; t < this.list.size(); t++){
            OBOObject obo = (OBOObject)this.list.elementAt(t);
            Object val = obo.value;
            if(val != null){
                if(val instanceof OBODataObject){
                    stanza += obo.tag + ": " + ((OBODataObject)val).toPrintform() + "\n";
                }else if(obo.tag.equals(OBO.alt_id)){
                    stanza += obo.tag + ": " + OBO.escapeID((String)val) + "\n";
                }else{
                    stanza += obo.tag + ": " + OBO.escape((String)val) + "\n";
                }
            }
        }

        for(int t = 0; t < this.relationship_list.size(); t++){
            OBORel obo = (OBORel)this.relationship_list.elementAt(t);
            stanza += obo.toPrintform() + "\n";
        }

        if(this.is_obsolete) stanza += "is_obsolete: true\n";

        if(this.domain != null) stanza += "domain: " + OBO.escape(this.domain) + "\n";
        if(this.range != null) stanza += "range: " + OBO.escape(this.range) + "\n";
        if(this.is_cyclic != null) stanza += "is_cyclic: " + this.is_cyclic + "\n";
        if(this.is_transitive != null) stanza += "is_transitive: " + this.is_transitive + "\n";
        if(this.is_symmetric != null) stanza += "is_symmetric: " + this.is_symmetric + "\n";

        return stanza;
    }

    /**
     * Same layout as toPrintform, but with the stored values as they are and no escaping, so the
     * result shows the unescaped text.
     */
    public String toString(){
        String stanza = "[Term]\n";

        stanza += "id: " + this.id + "\n";
        stanza += "name: " + this.name + "\n";
        if(this.namespace != null) stanza += "namespace: " + this.namespace + "\n";
        if(this.def != null) stanza += "def: " + this.def.toString() + "\n";
        if(this.comment != null) stanza += "comment: " + this.comment + "\n";

        for(int t = 0; t < this.list.size(); t++){
            OBOObject obo = (OBOObject)this.list.elementAt(t);
            Object val = obo.value;
            if(val != null){
                stanza += obo.tag + ": " + val.toString() + "\n";
            }
        }

        for(int t = 0; t < this.relationship_list.size(); t++){
            OBORel obo = (OBORel)this.relationship_list.elementAt(t);
            stanza += obo.toString() + "\n";
        }

        if(this.is_obsolete) stanza += "is_obsolete: true\n";

        if(this.domain != null) stanza += "domain: " + this.domain + "\n";
        if(this.range != null) stanza += "range: " + this.range + "\n";
        if(this.is_cyclic != null) stanza += "is_cyclic: " + this.is_cyclic + "\n";
        if(this.is_transitive != null) stanza += "is_transitive: " + this.is_transitive + "\n";
        if(this.is_symmetric != null) stanza += "is_symmetric: " + this.is_symmetric + "\n";

        return stanza;
    }

    /**
     * String values are unescaped when the entry is built, so the stored form is always unescaped;
     * any other value type is kept as given.
     */
    class OBOObject{
        String tag;
        Object value;

        public OBOObject(String tag, Object value){
            this.tag = tag;
            if(value instanceof String){
                if(this.tag.equals(OBO.alt_id)){
                    this.value = OBO.unescapeID((String)value);
                }else{
                    this.value = OBO.unescape((String)value);
                }
            }else{
                this.value = value;
            }
            // The warning is printed only when OBO.printWarnings is set. The entry is still
            // returned and added by the caller, which is why the output and copy loops check for a
            // null value.
            if(OBO.printWarnings && this.value == null) System.out.println("Warning: " + tag + " is null");
        }

        /**
         * Rebuilds through the constructor, so a String value goes through OBO.unescape or
         * OBO.unescapeID once more.
         */
        public Object clone(){
            return new OBOObject(this.tag, this.value);
        }
    }

}

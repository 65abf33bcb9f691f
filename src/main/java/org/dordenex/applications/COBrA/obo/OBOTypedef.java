/*
 * Models one Typedef stanza of an OBO document and turns it back into text. Single-valued tags
 * live in fields filled by setters, several of which unescape their input with OBO.unescape.
 * Repeatable tags are appended in call order to list as tagged OBOObject entries, and is_a and
 * relationship entries go to relationship_list as OBORel objects. toPrintform re-escapes stored
 * values to write stanza text, while toString prints them as stored; both use one fixed tag order.
 * clone gives the copy vectors of its own.
 */
package org.dordenex.applications.COBrA.obo;

import java.util.Vector;

public class OBOTypedef extends OBOStanza
{
	/**
	 * Held in unescaped form; toPrintform runs it through OBO.escapeID again on output.
	 */
	String id;
	String name;
	String namespace;
	OBOStringRef def;
	String comment;
	/**
	 * Must stay non-null, since both print methods call equals on it; they omit the line while it
	 * equals "false".
	 */
	String is_obsolete;
	String domain;
	String range;
	/**
	 * These three flags are kept as given, without unescaping, and both print methods write them
	 * verbatim.
	 */
	String is_cyclic;
	String is_transitive;
	String is_symmetric;

	/**
	 * Printed after every list entry, in insertion order, each through the OBORel's own print
	 * method.
	 */
	Vector relationship_list; // of OBORel
	/**
	 * Entries keep insertion order, which is also their output order: a synonym added before an
	 * alt_id is printed before it.
	 */
	Vector list; // of OBOObject
	
	/**
	 * The id goes through unescapeID, which is separate from the OBO.unescape used for the other
	 * text tags.
	 */
	public OBOTypedef(String i_id, String i_name)
	{
		id = OBO.unescapeID(i_id);
		name = i_name;
		is_obsolete = "false";
		list = new Vector();
		relationship_list = new Vector();
	}
	
	/**
	 * Leaves name null, so until setName is called both print methods emit "name: null".
	 */
	public OBOTypedef(String i_id)
	{
		id = OBO.unescapeID(i_id);
		is_obsolete = "false";
		list = new Vector();
		relationship_list = new Vector();
	}
	
	/**
	 * Stored as given, unlike namespace or comment, and both print methods also write it without
	 * any escaping step.
	 */
	public void setName(String i_name)
	{
		name = i_name;
	}
	
	public void setNamespace(String i_namespace)
	{
		namespace = OBO.unescape(i_namespace);
	}

	public void setDef(OBOStringRef i_def)
	{
		def = i_def;
	}
	
	/**
	 * Parses the raw tag text into an OBOStringRef; the other overload stores a ready-made one.
	 */
	public void setDef(String i_def)
	{
		def = OBOStringRef.parseString(i_def);
	}

	public void setComment(String i_comment)
	{
		comment = OBO.unescape(i_comment);
	}

	public void setIs_obsolete(String i_is_obsolete)
	{
		is_obsolete = i_is_obsolete;
	}
	
	public void setDomain(String i_domain)
	{
		domain = OBO.unescape(i_domain);
	}
	
	public void setRange(String i_range)
	{
		range = OBO.unescape(i_range);
	}
	
	public void setIs_cyclic(String i_is_cyclic)
	{
		is_cyclic = i_is_cyclic;
	}

	public void setIs_transitive(String i_is_transitive)
	{
		is_transitive = i_is_transitive;
	}
	
	public void setIs_symmetric(String i_is_symmetric)
	{
		is_symmetric = i_is_symmetric;
	}
	
	/**
	 * Because the tag is alt_id, the OBOObject constructor unescapes this String with unescapeID
	 * rather than OBO.unescape.
	 */
	public void addAlt_id(String i_alt_id)
	{
		OBOObject alt_id = new OBOObject("alt_id", i_alt_id);
		list.add(alt_id);
	}
	
	public void addSubset(String i_subset)
	{
		OBOObject subset = new OBOObject("subset", i_subset);
		list.add(subset);
	}
	
	public void addSynonym(OBOStringRef i_synonym)
	{
		OBOObject synonym = new OBOObject("synonym", i_synonym);
		list.add(synonym);
	}
	
	/**
	 * Parsing happens here, and the OBOObject then stores the parsed object without unescaping,
	 * since only String values are unescaped.
	 */
	public void addSynonym(String i_synonym)
	{
		OBOObject synonym = new OBOObject("synonym", OBOStringRef.parseString(i_synonym));
		list.add(synonym);
	}
	
	public void addRelated_synonym(OBOStringRef i_related_synonym)
	{
		OBOObject related_synonym = new OBOObject("related_synonym", i_related_synonym);
		list.add(related_synonym);
	}
	
	public void addRelated_synonym(String i_related_synonym)
	{
		OBOObject related_synonym = new OBOObject("related_synonym", OBOStringRef.parseString(i_related_synonym));
		list.add(related_synonym);
	}
	
	public void addExact_synonym(OBOStringRef i_exact_synonym)
	{
		OBOObject exact_synonym = new OBOObject("exact_synonym", i_exact_synonym);
		list.add(exact_synonym);
	}
	
	public void addExact_synonym(String i_exact_synonym)
	{
		OBOObject exact_synonym = new OBOObject("exact_synonym", OBOStringRef.parseString(i_exact_synonym));
		list.add(exact_synonym);
	}
	
	public void addBroad_synonym(OBOStringRef i_broad_synonym)
	{
		OBOObject broad_synonym = new OBOObject("broad_synonym", i_broad_synonym);
		list.add(broad_synonym);
	}
	
	public void addBroad_synonym(String i_broad_synonym)
	{
		OBOObject broad_synonym = new OBOObject("broad_synonym", OBOStringRef.parseString(i_broad_synonym));
		list.add(broad_synonym);
	}
	
	public void addNarrow_synonym(OBOStringRef i_narrow_synonym)
	{
		OBOObject narrow_synonym = new OBOObject("narrow_synonym", i_narrow_synonym);
		list.add(narrow_synonym);
	}

	public void addNarrow_synonym(String i_narrow_synonym)
	{
		OBOObject narrow_synonym = new OBOObject("narrow_synonym", OBOStringRef.parseString(i_narrow_synonym));
		list.add(narrow_synonym);
	}
	
	public void addXref_analog(OBODBX i_xref_analog)
	{
		OBOObject xref_analog = new OBOObject("xref_analog", i_xref_analog);
		list.add(xref_analog);
	}
	
	/**
	 * Same parse-then-wrap path as the synonym overloads, using OBODBX.parseString.
	 */
	public void addXref_analog(String i_xref_analog)
	{
		OBOObject xref_analog = new OBOObject("xref_analog", OBODBX.parseString(i_xref_analog));
		list.add(xref_analog);
	}
	
	public void addXref_unknown(OBODBX i_xref_unknown)
	{
		OBOObject xref_unknown = new OBOObject("xref_unknown", i_xref_unknown);
		list.add(xref_unknown);
	}
	
	public void addXref_unknown(String i_xref_unknown)
	{
		OBOObject xref_unknown = new OBOObject("xref_unknown", OBODBX.parseString(i_xref_unknown));
		list.add(xref_unknown);
	}
	
	/**
	 * The target text is handed to OBORel unchanged, tagged as is_a.
	 */
	public void addIs_a(String i_is_a)
	{
		OBORel rel = new OBORel("is_a", i_is_a);
		relationship_list.add(rel);
	}

	public void addRelationship(OBORel i_rel)
	{
		relationship_list.add(i_rel);
	}

	/**
	 * Text that OBORel.parseString cannot turn into a relation yields null and is dropped without
	 * notice.
	 */
	public void addRelationship(String i_rel)
	{
		OBORel rel = OBORel.parseString(i_rel);
		if (rel != null) {
			relationship_list.add(rel);
		}
	}

	public void addUse_term(String i_use_term)
	{
		OBOObject use_term = new OBOObject("use_term", i_use_term);
		list.add(use_term);
	}
	
	// obo objectsコレクションの設定
	public void setOBOObjects(Vector i_list) 
	{
		// Vector.clone is shallow: the typedef gets its own vector, but the OBOObject entries are
		// shared with the caller's vector.
		list = (Vector)i_list.clone();
	}
	
	// relationshipコレクションの設定
	public void setRels(Vector i_rels) 
	{
		relationship_list = (Vector)i_rels.clone();
	}

	// クローン作成メソッド
	public Object clone()
	{
		// Already unescaped values are copied as stored, so the copy holds the same text. The
		// list and relationship vectors are new, but their elements are shared with this object.
		OBOTypedef rnew = new OBOTypedef(id, name);
		// The constructor just ran unescapeID on this already-unescaped id, so assigning the
		// stored value directly keeps the copy's id identical.
		rnew.id = id;
		rnew.namespace = namespace;
		// Both objects end up referencing the same OBOStringRef instance.
		rnew.setDef(def);
		rnew.comment = comment;
		rnew.setIs_obsolete(is_obsolete);
		rnew.domain = domain;
		rnew.range = range;
		rnew.setIs_cyclic(is_cyclic);
		rnew.setIs_transitive(is_transitive);
		rnew.setIs_symmetric(is_symmetric);
		rnew.setOBOObjects(list); //リストも内容をコピーする
		rnew.setRels(relationship_list);
		return rnew;
	}

	/**
	 * Writes the stanza in a fixed order: header, id, name, namespace, def, comment, list entries,
	 * relationships, then is_obsolete, domain, range and the three flags. Optional fields that are
	 * absent are skipped.
	 */
	public String toPrintform() {
		String result = "[Typedef]\n";
		result += "id: " + OBO.escapeID(id) + "\n";
		result += "name: " + name + "\n";
		
		if (namespace != null) {
			result += "namespace: " + OBO.escape(namespace) + "\n";
		}
		if (def != null) {
			result += "def: " + def.toPrintform() + "\n";
		}
		if (comment != null) {
			result += "comment: " + OBO.escape(comment) + "\n";
		}
		
		for (int i=0;i<list.size();i++) {
			OBOObject o = (OBOObject)list.elementAt(i);
			Object obj = o.value;
			// valueがnullでなければ表示する
			if (obj != null) {
				// Each list value must be an OBODataObject or a String; any other type fails the
				// String cast below.
				if (obj instanceof OBODataObject) {
					// OBODataObjectのtoPrintformを実行
					result += (o.tag + ": " + ((OBODataObject)obj).toPrintform() + "\n");
				} else if(o.tag.equals(OBO.alt_id)) {
					// alt_idはescapeIDを実行
					result += (o.tag + ": " + OBO.escapeID((String)obj) + "\n");
				} else {
					// valueがStringだった場合、escapeを実行
					result += (o.tag + ": " + OBO.escape((String)obj) + "\n");
				}
			}
		}
		
		// relationshipも表示
		for (int i=0;i<relationship_list.size();i++) {
			OBORel r = (OBORel)relationship_list.elementAt(i);
			result += r.toPrintform() + "\n";
		}
		
		// Example: after setIs_obsolete("true") this writes "is_obsolete: true", while the default
		// "false" writes nothing.
		if (!is_obsolete.equals("false")) {
			result += "is_obsolete: " + OBO.escape(is_obsolete) + "\n";
		}
		if (domain != null) {
			result += "domain: " + OBO.escape(domain) + "\n";
		}
		if (range != null) {
			result += "range: " + OBO.escape(range) + "\n";
		}
		// The flags are written without escaping, exactly as they were stored.
		if (is_cyclic != null) {
			result += "is_cyclic: " + is_cyclic + "\n";
		}
		if (is_transitive != null) {
			result += "is_transitive: " + is_transitive + "\n";
		}
		if (is_symmetric != null) {
			result += "is_symmetric: " + is_symmetric + "\n";
		}
		return result;
	}
	
	/**
	 * Uses the same layout as toPrintform, but with the stored unescaped values and each value's
	 * own toString, so escaped characters are not restored.
	 */
	public String toString() {
		String result = "[Typedef]\n";
		result += "id: " + id + "\n";
		result += "name: " + name + "\n";
		
		if (namespace != null) {
			result += "namespace: " + namespace + "\n";
		}
		if (def != null) {
			result += "def: " + def.toString() + "\n";
		}
		if (comment != null) {
			result += "comment: " + comment + "\n";
		}
		
		for (int i=0;i<list.size();i++) {
			OBOObject o = (OBOObject)list.elementAt(i);
			Object obj = o.value;
			// valueがnullでなければ表示する
			if (obj != null) {
				result += (o.tag + ": " + obj.toString() + "\n");
			}
		}
		
		// relationshipも表示
		for (int i=0;i<relationship_list.size();i++) {
			OBORel r = (OBORel)relationship_list.elementAt(i);
			result += r.toString() + "\n";
		}
		
		if (!is_obsolete.equals("false")) {
			result += "is_obsolete: " + is_obsolete + "\n";
		}
		if (domain != null) {
			result += "domain: " + domain + "\n";
		}
		if (range != null) {
			result += "range: " + range + "\n";
		}
		if (is_cyclic != null) {
			result += "is_cyclic: " + is_cyclic + "\n";
		}
		if (is_transitive != null) {
			result += "is_transitive: " + is_transitive + "\n";
		}
		if (is_symmetric != null) {
			result += "is_symmetric: " + is_symmetric + "\n";
		}
		return result;
	}
	
	/**
	 * As a non-static inner class, each instance holds a reference to the OBOTypedef that created
	 * it.
	 */
	class OBOObject
	{
		String tag;
		Object value;
		
		public OBOObject(String i_tag, Object i_value)
		{
			this.tag = i_tag;
			
			// 変数の型を調べ、Stringだったらunescapeする
			if (i_value instanceof String) {
				// alt_idだけunescapeIDを使う
				if (this.tag.equals(OBO.alt_id)) {
					// alt_id values go through unescapeID, which matches the escapeID that
					// toPrintform applies to them.
					this.value = OBO.unescapeID((String)i_value);
				} else {
					this.value = OBO.unescape((String)i_value);
				}
			} else {
				this.value = i_value;
			}
			
			// The warning appears only while OBO.printWarnings is set, and it is checked after
			// unescaping, so it reports the value as stored.
			if (OBO.printWarnings && this.value == null) {
				System.out.println("Warning: " + i_tag + " is null");
			}
		}
		
		// クローン作成メソッド
		public Object clone() {
			// 自身を複製
			return new OBOObject(tag, value);
		}
	}
}

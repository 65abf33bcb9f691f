/*
 * Keeps the header tag values of an OBO file as a stanza. Constructors and most setters unescape
 * incoming text, while setDate and setSubsetdef store it as given. toPrintform writes each set
 * field as a "tag: value" line in a fixed order, escaping where needed. toString writes the same
 * lines with no escaping.
 */
package org.dordenex.applications.COBrA.obo;

import java.util.Calendar;

import org.dordenex.applications.COBrA.io.Namespace;

/**
 * The file header. Values are stored unescaped and escaped again in toPrintform.
 */
public class OBOHeader extends OBOStanza {

	/**
	 * Set by every constructor, with "1.0" as the default, and the only field both print methods
	 * write without a null check.
	 */
	String format_version;
	String typeref;
	/**
	 * Null means no comment line is printed.
	 */
	String exclaim;
	String version;
	String date;
	String saved_by;
	String auto_generated_by;
	String default_namespace;
	String remark;
	String subsetdef;

	public OBOHeader(String formatVersion,String typeref) {
		super();
		this.format_version = OBO.unescape(formatVersion);
		this.typeref= OBO.unescape(typeref);
		// Every constructor leaves exclaim null, so the first setExclaim assigns instead of
		// appending to null.
		this.exclaim = null;
	}

	public OBOHeader(String formatVersion) {
		super();
		this.format_version = OBO.unescape(formatVersion);
		// When no typeref is given, the namespace constant is used in its place.
		this.typeref = Namespace.OWL_ED;
		this.exclaim = null;
	}
	public OBOHeader() {
		super();
		this.format_version = "1.0";
		this.typeref = Namespace.OWL_ED;
		this.exclaim = null;
	}

	public void setTyperef(String value) {
		typeref = OBO.unescape(value);
	}

	/**
	 * Repeated calls accumulate: "a" then "b" gives "a" + "\n!" + "b", which prints as two comment
	 * lines, "!a" and "!b".
	 */
	public void setExclaim(String exclaim) {
		// Without this null check, concatenation would produce "null\n!text" on the first call.
		if (this.exclaim == null) this.exclaim = exclaim;
		else this.exclaim += "\n!"+exclaim;
	}

	public void setVersion(String value) {
		version = OBO.unescape(value);
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDate() {
		// For example, day 5, MONTH 2, hour 9 and minute 7 give "5:3:" followed by the year, then
		// " 9:7".
		Calendar cal = Calendar.getInstance();
		// One is added because Calendar.MONTH is zero-based. No field is zero-padded.
		date = cal.get(Calendar.DAY_OF_MONTH) + ":" + (cal.get(Calendar.MONTH) + 1) + ":" + cal.get(Calendar.YEAR) + " "
			   + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE);
	}

	public void setSaved_by(String savedBy) {
		saved_by = OBO.unescape(savedBy);
	}

	public void setAuto_generated_by(String value) {
		auto_generated_by = OBO.unescape(value);
	}

	public void setDefault_namespace(String value) {
		default_namespace = OBO.unescape(value);
	}

	public void setRemark(String value) {
		remark = OBO.unescape(value);
	}

	public void setSubsetdef(String subsetdef) {
		this.subsetdef = subsetdef;
	}

	/**
	 * The stored values are copied as they are, without passing through OBO.unescape again.
	 */
	public Object clone() {
		// The no-argument constructor supplies defaults that the assignments below then overwrite.
		OBOHeader newObj = new OBOHeader();
		newObj.format_version = format_version;
		newObj.typeref = typeref;
		// newObj.exclaim is still null here, so the whole accumulated text is assigned once and
		// not split again.
		newObj.setExclaim(exclaim);
		newObj.version = version;
		// setDate(String) stores the text as is, so the date is not regenerated.
		newObj.setDate(date);
		newObj.saved_by = saved_by;
		newObj.auto_generated_by = auto_generated_by;
		newObj.default_namespace = default_namespace;
		newObj.remark = remark;
		newObj.setSubsetdef(subsetdef);
		return newObj;
	}

	/**
	 * Null fields are left out, typeref included. toString always prints typeref and does not
	 * escape anything. Here the date and subsetdef are not escaped.
	 */
	public String toPrintform() {
		// Adding to a String with += builds a new string for each line, which is fine for these
		// few tags.
		String retString = "format-version: "+OBO.escape(format_version)+"\n";
		if (exclaim != null) retString += "!"+exclaim+"\n";
		if (version != null) retString += "version: "+OBO.escape(version)+"\n";
		if (date != null) retString += "date: "+date+"\n";
		if (saved_by != null) retString += "saved-by: "+OBO.escape(saved_by)+"\n";
		if (auto_generated_by != null) retString += "auto-generated-by: "+OBO.escape(auto_generated_by)+"\n";
		// typeref can only be null if setTyperef or the two-argument constructor was given a value
		// that unescapes to null.
		if (typeref != null) retString += "typeref: "+OBO.escape(typeref)+"\n";
		if (default_namespace != null) retString += "default-namespace: "+OBO.escape(default_namespace)+"\n";
		if (subsetdef != null) retString += "subsetdef: "+subsetdef+"\n";
		if (remark != null) retString += "remark: "+OBO.escape(remark)+"\n";
		// An empty header still yields at least the format-version line.
		return retString;


	}

	public String toString() {

		String retString = "format-version: "+format_version+"\n";
		if (exclaim != null) retString += "!"+exclaim+"\n";
		if (version != null) retString += "version: "+version+"\n";
		if (date != null) retString += "date: "+date+"\n";
		if (saved_by != null) retString += "saved-by: "+saved_by+"\n";
		if (auto_generated_by != null) retString += "auto-generated-by: "+auto_generated_by+"\n";

		retString += "typeref: "+typeref+"\n";
		if (default_namespace != null) retString += "default-namespace: "+default_namespace+"\n";
		if (subsetdef != null) retString += "subsetdef: "+subsetdef+"\n";
		if (remark != null) retString += "remark: "+remark+"\n";

		return retString;

	}
}

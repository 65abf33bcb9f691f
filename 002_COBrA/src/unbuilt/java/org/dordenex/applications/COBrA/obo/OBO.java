/*
 * Reads an OBO-format file into a header object and a list of term and typedef stanza objects, and
 * supplies the backslash escape helpers for OBO values. Utility turns the file into two parallel
 * rows of tags and values. buildOBO walks them with one builder stanza at a time, appending a
 * clone each time a new stanza tag starts and once more at the end. The constructor then moves
 * element 0, the header, out of that list. All escape helpers share the static escapeChars switch,
 * and the ID variants change only the text after the first colon.
 */
package org.dordenex.applications.COBrA.obo;

import java.io.File;
import java.util.Vector;

public class OBO {

	/**
	 * Set only by the constructor; callers of readOBO get the header as element 0 of the returned
	 * vector instead.
	 */
	public OBOHeader header;
	/**
	 * After construction this holds only the term and typedef clones, in file order, because the
	 * header is removed from index 0.
	 */
	public Vector stanzas=new Vector(); 

	public static boolean printWarnings=true;
	/**
	 * When false, escape, unescape, escapeID and unescapeID return their input unchanged; being
	 * static, the switch affects every caller at once.
	 */
	public static boolean escapeChars=true;
	
	// allowed tags
	public static String stanza="stanza"; // either a term or a typedef
	public static String error="error";
	/**
	 * This and typedef are compared with the value of a stanza token, not with a tag, so a stanza
	 * token valued "[Term]" opens a term.
	 */
	public static String term="[Term]";
	public static String typedef="[Typedef]";
	public static String exclaim="!";
	public static String format_version="format-version";
	public static String typeref="typeref"; 
	public static String version="version"; 
	public static String date="date";
	public static String saved_by="saved-by";
	public static String auto_generated_by="auto-generated-by";
	public static String default_namespace="default-namespace";
	public static String remark="remark";
	public static String subsetdef="subsetdef";
	public static String id="id";
	public static String name="name";
	public static String alt_id="alt_id";
	public static String namespace="namespace";
	public static String def="def";
	public static String comment="comment";
	public static String subset="subset";
	public static String synonym="synonym";
	public static String related_synonym="related_synonym";
	public static String exact_synonym="exact_synonym";
	public static String broad_synonym="broad_synonym";
	public static String narrow_synonym="narrow_synonym";
	public static String xref_analog="xref_analog";
	public static String xref_unknown="xref_unknown";
	public static String is_a="is_a";
	public static String relationship="relationship";
	public static String is_obsolete="is_obsolete";
	public static String use_term="use_term";
	public static String domain="domain";
	public static String range="range";
	public static String is_cyclic="is_cyclic";
	public static String is_transitive="is_transitive";
	public static String is_symmetric="is_symmetric";
	
	/**
	 * Groups the five synonym tag names in one array.
	 */
	public static String[] synonymTypeStrings={synonym,exact_synonym,broad_synonym,narrow_synonym, related_synonym};


	/**
	 * Parsing runs in the constructor, and toString, toPrintform and main rely on the header field
	 * it sets.
	 */
	public OBO(String oboFilename){
		String[][] tokens=Utility.tokeniseString(Utility.getFileContent(new File(oboFilename)));		
		buildOBO(tokens, stanzas);
		// The file must begin with a format-version tag; otherwise buildOBO adds nothing and
		// elementAt(0) throws ArrayIndexOutOfBoundsException.
		header=(OBOHeader)stanzas.elementAt(0);
		stanzas.removeElementAt(0);
	}

	
	/**
	 * Unlike the constructor, this leaves the header in the result at index 0, ahead of the
	 * stanzas.
	 */
	public static Vector readOBO(String oboFilename){
		Vector stanzas=new Vector();
		String[][] tokens=Utility.tokeniseString(Utility.getFileContent(new File(oboFilename)));		
		buildOBO(tokens, stanzas);
		return stanzas;
	}

	/**
	 * tokens[0] holds tags and tokens[1] holds the values at the same index, so tokens[1] must be
	 * at least as long as tokens[0]. The header is built from the value of the format-version
	 * token and receives tags until the first stanza token.
	 */
	public static void buildOBO(String[][] tokens, Vector stanzas){ 
		// Input that does not start with format-version leaves the vector untouched.
		if (tokens[0][0].equals(format_version)){
			OBOStanza newS=new OBOHeader(tokens[1][0]);
			for (int i=1;i<tokens[0].length;i++) {
				// A stanza token in the very last position fails the bound check and falls through
				// to the tag dispatch, where it matches nothing.
				if((tokens[0][i].equals(stanza)) && i+1<tokens[0].length){
					// The finished stanza is stored as a clone just before the builder reference
					// is cleared.
					if(newS instanceof OBOHeader){ 
						stanzas.addElement(((OBOHeader)newS).clone());
					} else if(newS instanceof OBOTerm){ 
						stanzas.addElement(((OBOTerm)newS).clone());
					} else if(newS instanceof OBOTypedef){ 
						stanzas.addElement(((OBOTypedef)newS).clone());
					}
					// If the stanza is not "[Term]" or "[Typedef]" followed directly by an id tag,
					// newS stays null, so every tag up to the next stanza token is ignored.
					newS=null;
					
					if(tokens[1][i].equals(term) && tokens[0][i+1].equals(id)){ // warn if only stanza is id
						newS=new OBOTerm(tokens[1][i+1]);
						// This steps onto the id token, so the tag after id is checked in the next
						// pass, where a stanza tag is still recognised.
						i++;
					} else if(tokens[1][i].equals(typedef) && tokens[0][i+1].equals(id)){
						newS=new OBOTypedef(tokens[1][i+1]);
						i++;
					}
				}
				// Tags not listed below, including id and the error marker, are skipped without a
				// warning.
				if(newS!=null){ 	
					if(newS instanceof OBOHeader){		
						OBOHeader header=(OBOHeader)newS;
						
						if(tokens[0][i].equals(typeref)){ 
							header.setTyperef(tokens[1][i]); 
						} else if(tokens[0][i].equals(version)){ 
							header.setVersion(tokens[1][i]); 
						} else if(tokens[0][i].equals(exclaim)){ 
							header.setExclaim(tokens[1][i]); 
						} else if(tokens[0][i].equals(date)){ 
							header.setDate(tokens[1][i]); 
						} else if(tokens[0][i].equals(saved_by)){ 
							header.setSaved_by(tokens[1][i]); 
						} else if(tokens[0][i].equals(auto_generated_by)){ 
							header.setAuto_generated_by(tokens[1][i]); 
						} else if(tokens[0][i].equals(default_namespace)){ 
							header.setDefault_namespace(tokens[1][i]); 
						} else if(tokens[0][i].equals(remark)){ 
							header.setRemark(tokens[1][i]); 
						} else if(tokens[0][i].equals(subsetdef)){ 
							header.setSubsetdef(tokens[1][i]); 
						}
						
					} else if(newS instanceof OBOTerm){
						// Terms and typedefs accept the same tag list, and each tag goes to the
						// setter or adder of the same name.
						OBOTerm term=(OBOTerm)newS;
						
						if(tokens[0][i].equals(name)){ 
							term.setName(tokens[1][i]); 
						} else if(tokens[0][i].equals(alt_id)){ 
							term.addAlt_id(tokens[1][i]); 
						} else if(tokens[0][i].equals(namespace)){ 
							term.setNamespace(tokens[1][i]); 
						} else if(tokens[0][i].equals(def)){ 
							term.setDef(tokens[1][i]); 
						} else if(tokens[0][i].equals(comment)){ 
							term.setComment(tokens[1][i]); 
						} else if(tokens[0][i].equals(subset)){ 
							term.addSubset(tokens[1][i]); 
						} else if(tokens[0][i].equals(synonym)){ 
							term.addSynonym(tokens[1][i]); 
						} else if(tokens[0][i].equals(related_synonym)){ 
							term.addRelated_synonym(tokens[1][i]); 
						} else if(tokens[0][i].equals(exact_synonym)){ 
							term.addExact_synonym(tokens[1][i]); 
						} else if(tokens[0][i].equals(broad_synonym)){ 
							term.addBroad_synonym(tokens[1][i]); 
						} else if(tokens[0][i].equals(narrow_synonym)){ 
							term.addNarrow_synonym(tokens[1][i]); 
						} else if(tokens[0][i].equals(xref_analog)){ 
							term.addXref_analog(tokens[1][i]); 
						} else if(tokens[0][i].equals(xref_unknown)){ 
							term.addXref_unknown(tokens[1][i]); 
						} else if(tokens[0][i].equals(is_a)){ 
							term.addIs_a(tokens[1][i]); 
						} else if(tokens[0][i].equals(relationship)){ 
							term.addRelationship(tokens[1][i]); 
						} else if(tokens[0][i].equals(is_obsolete)){ 
							term.setIs_obsolete(tokens[1][i]); 
						} else if(tokens[0][i].equals(use_term)){ 
							term.addUse_term(tokens[1][i]); 
						} else if(tokens[0][i].equals(domain)){ 
							term.setDomain(tokens[1][i]); 
						} else if(tokens[0][i].equals(range)){ 
							term.setRange(tokens[1][i]); 
						} else if(tokens[0][i].equals(is_cyclic)){ 
							term.setIs_cyclic(tokens[1][i]); 
						} else if(tokens[0][i].equals(is_transitive)){ 
							term.setIs_transitive(tokens[1][i]); 
						} else if(tokens[0][i].equals(is_symmetric)){ 
							term.setIs_symmetric(tokens[1][i]); 
						}
						
					} else if(newS instanceof OBOTypedef){
						OBOTypedef typedef=(OBOTypedef)newS;

						if(tokens[0][i].equals(name)){ 
							typedef.setName(tokens[1][i]); 
						} else if(tokens[0][i].equals(alt_id)){ 
							typedef.addAlt_id(tokens[1][i]); 
						} else if(tokens[0][i].equals(namespace)){ 
							typedef.setNamespace(tokens[1][i]); 
						} else if(tokens[0][i].equals(def)){ 
							typedef.setDef(tokens[1][i]); 
						} else if(tokens[0][i].equals(comment)){ 
							typedef.setComment(tokens[1][i]); 
						} else if(tokens[0][i].equals(subset)){ 
							typedef.addSubset(tokens[1][i]); 
						} else if(tokens[0][i].equals(synonym)){ 
							typedef.addSynonym(tokens[1][i]); 
						} else if(tokens[0][i].equals(related_synonym)){ 
							typedef.addRelated_synonym(tokens[1][i]); 
						} else if(tokens[0][i].equals(exact_synonym)){ 
							typedef.addExact_synonym(tokens[1][i]); 
						} else if(tokens[0][i].equals(broad_synonym)){ 
							typedef.addBroad_synonym(tokens[1][i]); 
						} else if(tokens[0][i].equals(narrow_synonym)){ 
							typedef.addNarrow_synonym(tokens[1][i]); 
						} else if(tokens[0][i].equals(xref_analog)){ 
							typedef.addXref_analog(tokens[1][i]); 
						} else if(tokens[0][i].equals(xref_unknown)){ 
							typedef.addXref_unknown(tokens[1][i]); 
						} else if(tokens[0][i].equals(is_a)){ 
							typedef.addIs_a(tokens[1][i]); 
						} else if(tokens[0][i].equals(relationship)){ 
							typedef.addRelationship(tokens[1][i]); 
						} else if(tokens[0][i].equals(is_obsolete)){ 
							typedef.setIs_obsolete(tokens[1][i]); 
						} else if(tokens[0][i].equals(use_term)){ 
							typedef.addUse_term(tokens[1][i]); 
						} else if(tokens[0][i].equals(domain)){ 
							typedef.setDomain(tokens[1][i]); 
						} else if(tokens[0][i].equals(range)){ 
							typedef.setRange(tokens[1][i]); 
						} else if(tokens[0][i].equals(is_cyclic)){ 
							typedef.setIs_cyclic(tokens[1][i]); 
						} else if(tokens[0][i].equals(is_transitive)){ 
							typedef.setIs_transitive(tokens[1][i]); 
						} else if(tokens[0][i].equals(is_symmetric)){ 
							typedef.setIs_symmetric(tokens[1][i]); 
						}
					}
				}
			}
			// Flushes the stanza still open when the tokens run out; without this the last term or
			// typedef, or a header in a file with no stanzas, would be lost.
			if(newS instanceof OBOHeader){ 
				stanzas.addElement(((OBOHeader)newS).clone());
			} else if(newS instanceof OBOTerm){ 
				stanzas.addElement(((OBOTerm)newS).clone());
			} else if(newS instanceof OBOTypedef){ 
				stanzas.addElement(((OBOTypedef)newS).clone());
			}
		}
	}
	
	// escape/unescape methods
	
	public static int firstNonEscapedChar(StringBuffer s, int index, char c){
		// Returns the index of the first c at or after index that no backslash escapes, skipping
		// the character after each backslash. A backslash in one of the last two positions ends
		// the search with -1, since nothing unescaped can follow it. Example: ':' in "GO\:x:y"
		// gives 5.
		int sl=s.length();
		for(int i=index;i<sl;i++){
			if(s.charAt(i)=='\\'){
				if(i>=sl-2) return -1;
				else { i++; continue; }
			}
			if(s.charAt(i)==c){
				return i;
			}
		}
		return -1;
	}
	
	public static int lastNonEscapedChar(StringBuffer s, int index, char c){
		// An index outside the buffer, including any index on an empty buffer, gives -1.
		if (index<0 || index>s.length()-1) return -1;
		for(int i=index;i>=0;i--){
			if(s.charAt(i)==c){
				// A match counts as escaped when the character just before it is a backslash;
				// position 0 can never be escaped.
				if(i-1<0 || s.charAt(i-1)!='\\'){
					return i;
				} else {
					// Together with the loop's own decrement this steps past the backslash, so the
					// scan continues before the escape pair.
					i--;
				}
			}
		}
		return -1;
	}

	/**
	 * Same backward search as above, but it starts from the last character and needs no range
	 * check; an empty buffer gives -1.
	 */
	public static int lastNonEscapedChar(StringBuffer s, char c){
		for(int i=s.length()-1;i>=0;i--){
			if(s.charAt(i)==c){
				if(i-1<0 || s.charAt(i-1)!='\\'){
					return i;
				} else {
					i--;
				}
			}
		}
		return -1;
	}

	/**
	 * Reverses the backslash escaping of a value. A null input gives null.
	 */
	public static String unescape(String s){
		if (s==null) return null;
		if (!escapeChars) return s;
		
		StringBuffer temp=new StringBuffer(s);
		int tempLength=temp.length();
		
		// A dangling backslash at the end has nothing to escape, so it is dropped: "ab\" becomes
		// "ab".
		if(tempLength-1>-1 && temp.charAt(tempLength-1)=='\\'){
			temp.deleteCharAt(tempLength-1);
		}
		
		// Under two characters there is no escape pair, so the text comes back without further change.
		if(temp.length()<2) return temp.toString();
		// Scanning left to right means each deletion only shifts characters not yet handled, and
		// the bound is read again on every pass. \n, \W and \t become newline, space and tab. Any other
		// pair keeps just the escaped character, so "a\:b" becomes "a:b".
		for(int i=0;i<temp.length()-1;i++){
			if(temp.charAt(i)=='\\') {
				if(temp.charAt(i+1)=='n') {
					temp.deleteCharAt(i+1);
					temp.setCharAt(i,'\n');
				} else if(temp.charAt(i+1)=='W') {
					temp.deleteCharAt(i+1);
					temp.setCharAt(i,' ');
				} else if(temp.charAt(i+1)=='t') {
					temp.deleteCharAt(i+1);
					temp.setCharAt(i,'\t');
				} else {
					// For a doubled backslash the first one is deleted and the scan steps past the
					// survivor, so it is not read as a new escape. Example: x\\y becomes x\y.
					temp.deleteCharAt(i);
				}
			}
		}
		
		return temp.toString();
	}

	/**
	 * Each character that escapedChar maps is replaced by its two-character escape, for example
	 * "a:b" becomes "a\:b". Null stays null.
	 */
	public static String escape(String s){
		if(!escapeChars || s==null) return s;

		StringBuffer temp=new StringBuffer(s);
		
		for (int i=0;i<temp.length();i++){
			String r=escapedChar(temp.charAt(i));
			if(r!=null){
				temp.replace(i,i+1,r);
				// Steps past the inserted second character so it is not escaped again. For a
				// backslash, whose escape ends in a backslash, leaving this out would grow the
				// buffer endlessly.
				i++;
			}
		}
		
		return temp.toString();
	}

	
	// for specialised escapes/unescape IDs - escape everything after first colon
	
	
	public static String unescapeID(String s){
		// Same decoding as unescape, applied only after the first unescaped colon so the ID prefix
		// keeps its backslashes.
		if (s==null) return null;
		if (!escapeChars) return s;
		
		StringBuffer temp=new StringBuffer(s);
		int tempLength=temp.length();
		
		if(tempLength-1>-1 && temp.charAt(tempLength-1)=='\\'){
			temp.deleteCharAt(tempLength-1);
		}
		
		// The search runs on the buffer after the trailing backslash has been removed.
		int firstUnescapedColon=firstNonEscapedChar(temp,0,':');
		
		// With no unescaped colon the original s is returned, so any trailing backslash is kept
		// here, unlike in unescape.
		if(firstUnescapedColon<0 || temp.length()<2) return s.toString();
		// Starting after the colon leaves the prefix untouched. Deletions happen only to its right,
		// so the colon index stays valid.
		for(int i=firstUnescapedColon+1;i<temp.length()-1;i++){
			if(temp.charAt(i)=='\\') {
				if(temp.charAt(i+1)=='n') {
					temp.deleteCharAt(i+1);
					temp.setCharAt(i,'\n');
				} else if(temp.charAt(i+1)=='W') {
					temp.deleteCharAt(i+1);
					temp.setCharAt(i,' ');
				} else if(temp.charAt(i+1)=='t') {
					temp.deleteCharAt(i+1);
					temp.setCharAt(i,'\t');
				} else {
					temp.deleteCharAt(i);
				}
			}
		}
		
		return temp.toString();
	}

	/**
	 * Escapes only the part after the first unescaped colon, for example "GO:a,b" becomes
	 * "GO:a\,b". The colon itself and the prefix are left as they are.
	 */
	public static String escapeID(String s){
		if(!escapeChars || s==null) return s; 
		
		StringBuffer temp=new StringBuffer(s);

		int firstColon=firstColon(temp);
		// With no such colon nothing is escaped, not even characters that escape would change.
		if(firstColon<0) return temp.toString();

		for (int i=firstColon+1;i<temp.length();i++){
			String r=escapedChar(temp.charAt(i));
			if(r!=null){
				temp.replace(i,i+1,r);
				i++;
			}
		}
		
		return temp.toString();
	}

	
	/**
	 * Returns the first colon not directly preceded by a backslash. A colon at position 0 counts,
	 * and an empty buffer gives -1.
	 */
	public static int firstColon(StringBuffer temp){
		if(temp.length()==0) return -1;
		if(temp.charAt(0)==':') return 0;
		for(int i=1;i<temp.length();i++){
			if (temp.charAt(i)==':' && temp.charAt(i-1)!='\\') return i;
		}
		return -1;
	}

	
	/**
	 * Maps each of ten special characters to a backslash pair and returns null for all others;
	 * escape and escapeID test for that null.
	 */
	public static String escapedChar(char c){
		if(c=='\n') return ("\\n"); 
		else if(c=='\t') return("\\t"); 
		else if(c==':') return("\\:"); 
		else if(c==',') return("\\,"); 
		else if(c=='"') return("\\\""); 
		else if(c=='\\') return("\\\\"); 
		else if(c=='[') return("\\["); 
		else if(c==']') return("\\]"); 
		else if(c=='{') return("\\{"); 
		else if(c=='}') return("\\}"); 
		else return null;
	}

		
	/**
	 * Joins the header and then every stanza, each followed by a newline, so the header field must
	 * have been set by the constructor.
	 */
	public String toString(){
		String result=header.toString()+"\n";
		for(int i=0;i<stanzas.size();i++){
			OBOStanza s=(OBOStanza)stanzas.elementAt(i);
			result=result+s.toString()+"\n";
		}
		return result;
	}
	

	public String toPrintform(){
		// The header is written with toString while the stanzas use toPrintform.
		String result=header.toString()+"\n";
		for(int i=0;i<stanzas.size();i++){
			OBOStanza s=(OBOStanza)stanzas.elementAt(i);
			result=result+s.toPrintform()+"\n";
		}
		return result;
	}
	
	
	/**
	 * With one argument it parses that file and prints the header and stanzas. With any other
	 * argument count it prints a usage line and runs an unescape and escape round trip on a sample
	 * string.
	 */
	public static void main(String[] args){
		if(args.length==1){
			OBO test=new OBO(args[0]);
			System.out.println("completed reading file: "+args[0]);
			System.out.println(test.header.toPrintform()+"\n");
			Utility.printvec(test.stanzas);
		} else {
			System.out.println("usage: java OBO <obo-file>");

			// The sample mixes the special escapes, ordinary escaped punctuation and a trailing
			// backslash, so the output shows each unescape branch.
			String test="abc\\ndef\\tqwe\\,\\:\\\\rty\\as\\\ndfg\\\"aaaa\\\"\\{bbb\\}\\";
			System.out.println("test:"+test);
			System.out.println("escaped:"+OBO.unescape(test));
			System.out.println("escaped/unescapded:"+OBO.escape(OBO.unescape(test)));
		}
	}
	
}

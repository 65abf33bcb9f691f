/*
 * Holds the vocabulary used to move between relation names, the one-character relation symbols,
 * and Jena Property objects. Static strings hold namespace URIs, property local names and symbols.
 * An instance binds those local names to one namespace and keeps the resulting properties. The
 * static get…Relation methods translate between names and symbols for each output flavour (plain
 * RDF, RDFS, OWL), and the matching instance get…Property methods return the property for a
 * symbol. A writer therefore uses the pair of methods that matches its flavour.
 */
package org.dordenex.applications.COBrA.io;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.ResourceFactory;

public class Namespace {
	/**
	 * Namespace URIs: the GO pair, the mapping vocabularies for RDFS and OWL output, and the W3C
	 * RDF, RDFS and OWL vocabularies, which supply type and subClassOf.
	 */
	public static String GO = "http://www.geneontology.org/dtds/go.dtd#";
	public static String GO_NS = "http://www.geneontology.org/go#";
	public static String RDFS_ED = "http://www.ontology-mapping.example/obo.rdfs#";
	public static String OWL_ED = "http://www.ontology-mapping.example/obo.owl#";
	public static String W3C_RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
 	public static String W3C_RDFS = "http://www.w3.org/2000/01/rdf-schema#";
 	public static String W3C_OWL = "http://www.w3.org/2002/07/owl#";
 	
 	/**
 	 * Local names for term attributes; the constructor appends each one to the namespace to build
 	 * one Property per name.
 	 */
 	public static String TERM = "term";
 	public static String NAME = "name";
 	public static String SYNONYM = "synonym";
 	public static String DBXREF = "dbxref";
    public static String DATABASE_SYMBOL = "database_symbol";
 	public static String REFERENCE = "reference";
 	public static String DEFINITION	= "definition";
 	public static String N_ASSOCIATIONS = "n_associations";
 	public static String ACCESSION = "accession";
    /**
     * Defaults: terms go in GO_NS, properties in GO, and resources get the term type.
     */
    public static String DEFAULT_NAMESPACE = GO_NS;
    public static String DEFAULT_PROPERTYNAMESPACE = GO;
 	public static String DEFAULT_RDFTYPE = TERM;
 	
 	/**
 	 * Dublin Core creator and date properties, built once when the class loads rather than for
 	 * each namespace.
 	 */
 	public static Property CREATOR = ResourceFactory.createProperty("http://purl.org/dc/elements/1.1/creator");
 	public static Property DATE = ResourceFactory.createProperty("http://purl.org/dc/elements/1.1/date");
    /**
     * Relation local names: is_a and part_of use GO's spelling, partOf and subEventOf the
     * camel-case spelling, and subClassOf and type come from the W3C vocabularies.
     */
    public static String IS_A = "is_a";
 	public static String PART_OF = "part_of";
 	public static String PARToF = "partOf";
 	public static String SUBEVENToF = "subEventOf";
 	public static String CLASSDF = "classDefinition";
 	public static String TERMDF = "termDefinition";
 	public static String LINEAGE = "descends";
 	public static String IS_REFERENCE = "isReferenceForMapping";
 	public static String HAS_MAPPING  = "hasMapping";
 	public static String START_STAGE = "startStage";
 	public static String END_STAGE = "endStage";
 	public static String SUBCLASSOF = "subClassOf";
 	public static String TYPE = "type";
 	
 	/**
 	 * Each symbol is a distinct single character and is the common key between formats in every
 	 * lookup below. Every lookup returns null for an unknown input, so a new relation needs a
 	 * branch in each method.
 	 */
 	public static String IS_A_SYM = "%";
 	public static String PART_OF_SYM = "<";
 	public static String SUBEVENT_OF_SYM = "@";
 	public static String LINEAGE_SYM = "~";  
 	public static String IS_REFERENCE_SYM = "#";
 	public static String HAS_MAPPING_SYM  = "^";
 	public static String START_STAGE_SYM = "{";
 	public static String END_STAGE_SYM = "}";
 	public static String TYPE_SYM = ".";

 	/**
 	 * Per-instance state: the namespace given to the constructor and the properties built from it.
 	 */
 	public String DEFAULT_NS;
 	public String RDFType;
 	public Property IS_A_PROP;
 	public Property SUBCLASSOF_PROP;
 	public Property TYPE_PROP;
 	public Property PART_OF_PROP;
 	public Property PARToF_PROP;
 	public Property SUBEVENToF_PROP;
 	public Property CLASSDF_PROP;
 	public Property TERMDF_PROP;
 	public Property LINEAGE_PROP;
 	public Property IS_REFERENCE_PROP;
 	public Property START_STAGE_PROP;
 	public Property END_STAGE_PROP;
 	public Property HAS_MAPPING_PROP;
 	
 	public Property NAME_PROP;
 	public Property SYNONYM_PROP;
 	public Property DBXREF_PROP;
 	public Property DATABASE_SYMBOL_PROP;
 	public Property REFERENCE_PROP;
 	public Property DEFINITION_PROP;
 	public Property N_ASSOCIATIONS_PROP;    
 	public Property ACCESSION_PROP;
 	
 	/**
 	 * Every property except SUBCLASSOF_PROP and TYPE_PROP is ns followed directly by a local name,
 	 * with no separator added, so ns must already end in its own separator. For example, with
 	 * GO_NS the is_a property is GO_NS followed by is_a, while subClassOf stays in the W3C RDFS
 	 * namespace whatever ns is.
 	 */
 	public Namespace(String ns) {
 		this.DEFAULT_NS = ns;
 		IS_A_PROP = ResourceFactory.createProperty(ns + IS_A);
 		SUBCLASSOF_PROP = ResourceFactory.createProperty(W3C_RDFS + SUBCLASSOF);
 		TYPE_PROP = ResourceFactory.createProperty(W3C_RDF + TYPE);
 		PART_OF_PROP = ResourceFactory.createProperty(ns + PART_OF);
 		PARToF_PROP = ResourceFactory.createProperty(ns + PARToF);
 		SUBEVENToF_PROP = ResourceFactory.createProperty(ns + SUBEVENToF);
 		LINEAGE_PROP = ResourceFactory.createProperty(ns + LINEAGE);
 		CLASSDF_PROP = ResourceFactory.createProperty(ns + CLASSDF);
 		TERMDF_PROP = ResourceFactory.createProperty(ns + TERMDF);
 		IS_REFERENCE_PROP = ResourceFactory.createProperty(ns + IS_REFERENCE);
 		HAS_MAPPING_PROP = ResourceFactory.createProperty(ns + HAS_MAPPING);
 		START_STAGE_PROP = ResourceFactory.createProperty(ns + START_STAGE);
 		END_STAGE_PROP = ResourceFactory.createProperty(ns + END_STAGE);
 		NAME_PROP = ResourceFactory.createProperty(ns + NAME);
 		SYNONYM_PROP = ResourceFactory.createProperty(ns + SYNONYM);
 		DBXREF_PROP = ResourceFactory.createProperty(ns + DBXREF);
 		DATABASE_SYMBOL_PROP = ResourceFactory.createProperty(ns + DATABASE_SYMBOL);
 		REFERENCE_PROP = ResourceFactory.createProperty(ns + REFERENCE);
 		DEFINITION_PROP = ResourceFactory.createProperty(ns + DEFINITION);
 		N_ASSOCIATIONS_PROP = ResourceFactory.createProperty(ns + N_ASSOCIATIONS);
 		ACCESSION_PROP = ResourceFactory.createProperty(ns + ACCESSION);
 	}
 	
 	/**
 	 * Maps a relation local name to its symbol, and synonymous names collapse: is_a and subClassOf
 	 * both give %, and part_of and partOf both give <. A name with no branch, such as
 	 * classDefinition, returns null. A null argument throws NullPointerException, because equals
 	 * is called on it.
 	 */
 	public static String getGORelation(String rel) {
 		if (rel.equals(IS_A)) { 
        	return IS_A_SYM;
        } else if (rel.equals(SUBCLASSOF)) {
        	return IS_A_SYM;
        } else if (rel.equals(PART_OF)) {
        	return PART_OF_SYM;
        } else if (rel.equals(PARToF)) {
        	return PART_OF_SYM;
        } else if (rel.equals(SUBEVENToF)) {
        	return SUBEVENT_OF_SYM;
        } else if (rel.equals(LINEAGE)) {
        	return LINEAGE_SYM;
        } else if (rel.equals(IS_REFERENCE)) {
        	return IS_REFERENCE_SYM;
        } else if (rel.equals(HAS_MAPPING)) {
        	return HAS_MAPPING_SYM;
        } else if (rel.equals(START_STAGE)) {
        	return START_STAGE_SYM;
        } else if (rel.equals(END_STAGE)) {
        	return END_STAGE_SYM;
        } else if (rel.equals(TYPE)) {
        	return TYPE_SYM;
        }
 		return null;
 	}
 	
 	/**
 	 * The inverse of getGORelation: the relation name for a symbol, with is_a for "%" and
 	 * part_of for "<". An unknown symbol returns null.
 	 */
 	public static String getOBORelation(String sym) {
 		if (sym.equals(IS_A_SYM)) {
 			return IS_A;
 		} else if (sym.equals(PART_OF_SYM)) {
 			return PART_OF;
 		} else if (sym.equals(SUBEVENT_OF_SYM)) {
 			// For @ this returns the camel-case subEventOf, the same name getOWLRelation gives.
 			return SUBEVENToF;
 		} else if (sym.equals(LINEAGE_SYM)) {
 			return LINEAGE;
 		} else if (sym.equals(IS_REFERENCE_SYM)) {
 			return IS_REFERENCE;
 		} else if (sym.equals(HAS_MAPPING_SYM)) {
 			return HAS_MAPPING;
 		} else if (sym.equals(START_STAGE_SYM)) {
 			return START_STAGE;
 		} else if (sym.equals(END_STAGE_SYM)) {
 			return END_STAGE;
 		} else if (sym.equals(TYPE_SYM)) {
 			return TYPE;
 		}
 		return null;
 	}
 	
 	/**
 	 * Maps a symbol to a local name for plain RDF output. Unlike getOBORelation, @ folds into
 	 * part_of, so a subevent relation sent through here and back through getGORelation becomes a
 	 * part-of relation: @ → part_of → <.
 	 */
 	public static String getRDFRelation(String rel) {
 		if (rel.equals(IS_A_SYM)) { 
        	return IS_A;
        } else if (rel.equals(PART_OF_SYM)) {
        	return PART_OF;
        } else if (rel.equals(SUBEVENT_OF_SYM)) {
        	return PART_OF;
        } else if (rel.equals(LINEAGE_SYM)) {
        	return LINEAGE;
        } else if (rel.equals(IS_REFERENCE_SYM)) {
        	return IS_REFERENCE;
        } else if (rel.equals(HAS_MAPPING_SYM)) {
        	return HAS_MAPPING;
        } else if (rel.equals(START_STAGE_SYM)) {
        	return START_STAGE;
        } else if (rel.equals(END_STAGE_SYM)) {
        	return END_STAGE;
        } else if (rel.equals(TYPE_SYM)) {
        	return TYPE;
        }
 		return null;
 	}
 	
 	/**
 	 * Instance counterpart of getRDFRelation: returns this namespace's property for a symbol. Here
 	 * % gives ns + is_a rather than rdfs:subClassOf, and @ likewise shares PART_OF_PROP.
 	 */
 	public Property getRDFProperty(String rel) {
 		if (rel.equals(IS_A_SYM)) { 
        	return IS_A_PROP;
        } else if (rel.equals(PART_OF_SYM)) {
        	return PART_OF_PROP;
        } else if (rel.equals(SUBEVENT_OF_SYM)) {
        	return PART_OF_PROP;
        } else if (rel.equals(LINEAGE_SYM)) {
        	return LINEAGE_PROP;
        } else if (rel.equals(IS_REFERENCE_SYM)) {
        	return IS_REFERENCE_PROP;
        } else if (rel.equals(HAS_MAPPING_SYM)) {
        	return HAS_MAPPING_PROP;
        } else if (rel.equals(START_STAGE_SYM)) {
        	return START_STAGE_PROP;
        } else if (rel.equals(END_STAGE_SYM)) {
        	return END_STAGE_PROP;
        } else if (rel.equals(TYPE_SYM)) {
        	return TYPE_PROP;
        }
 		return null;
 	}
 	
 	/**
 	 * Same as getRDFRelation except that % maps to the W3C name subClassOf instead of is_a.
 	 */
 	public static String getRDFSRelation(String rel) {
 		if (rel.equals(IS_A_SYM)) {
        	return SUBCLASSOF;
        } else if (rel.equals(PART_OF_SYM)) {
        	return PART_OF;
        } else if (rel.equals(SUBEVENT_OF_SYM)) {
        	return PART_OF;
        } else if (rel.equals(LINEAGE_SYM)) {
        	return LINEAGE;
        } else if (rel.equals(IS_REFERENCE_SYM)) {
        	return IS_REFERENCE;
        } else if (rel.equals(HAS_MAPPING_SYM)) {
        	return HAS_MAPPING;
        } else if (rel.equals(START_STAGE_SYM)) {
        	return START_STAGE;
        } else if (rel.equals(END_STAGE_SYM)) {
        	return END_STAGE;
        } else if (rel.equals(TYPE_SYM)) {
        	return TYPE;
        }
 		return null;
 	}
 	
 	/**
 	 * % gives SUBCLASSOF_PROP, which sits in the RDFS namespace regardless of ns. Every other
 	 * symbol gives an ns-based property, with @ folded into part_of.
 	 */
 	public Property getRDFSProperty(String rel) {
 		if (rel.equals(IS_A_SYM)) { 
        	return SUBCLASSOF_PROP;
        } else if (rel.equals(PART_OF_SYM)) {
        	return PART_OF_PROP;
        } else if (rel.equals(SUBEVENT_OF_SYM)) {
        	return PART_OF_PROP;
        } else if (rel.equals(LINEAGE_SYM)) {
        	return LINEAGE_PROP;
        } else if (rel.equals(IS_REFERENCE_SYM)) {
        	return IS_REFERENCE_PROP;
        } else if (rel.equals(HAS_MAPPING_SYM)) {
        	return HAS_MAPPING_PROP;
        } else if (rel.equals(START_STAGE_SYM)) {
        	return START_STAGE_PROP;
        } else if (rel.equals(END_STAGE_SYM)) {
        	return END_STAGE_PROP;
        } else if (rel.equals(TYPE_SYM)) {
        	return TYPE_PROP;
        }
 		return null;
 	}
 	
 	/**
 	 * OWL output keeps the three hierarchy relations apart: % → subClassOf, < → partOf, @ →
 	 * subEventOf. getGORelation maps these names back to %, < and @, so all three symbols survive
 	 * a round trip.
 	 */
 	public static String getOWLRelation(String rel) {
 		if (rel.equals(IS_A_SYM)) {
        	return SUBCLASSOF;
        } else if (rel.equals(PART_OF_SYM)) {
        	return PARToF;
        } else if (rel.equals(SUBEVENT_OF_SYM)) {
        	return SUBEVENToF;
        } else if (rel.equals(LINEAGE_SYM)) {
        	return LINEAGE;
        } else if (rel.equals(IS_REFERENCE_SYM)) {
        	return IS_REFERENCE;
        } else if (rel.equals(HAS_MAPPING_SYM)) {
        	return HAS_MAPPING;
        } else if (rel.equals(START_STAGE_SYM)) {
        	return START_STAGE;
        } else if (rel.equals(END_STAGE_SYM)) {
        	return END_STAGE;
        } else if (rel.equals(TYPE_SYM)) {
        	return TYPE;
        }
 		return null;
 	}
 	
 	/**
 	 * Uses the camel-case partOf and subEventOf properties, so under the same ns a part-of
 	 * relation gets a different URI in OWL output than in RDF or RDFS output.
 	 */
 	public Property getOWLProperty(String rel) {
 		if (rel.equals(IS_A_SYM)) { 
        	return SUBCLASSOF_PROP;
        } else if (rel.equals(PART_OF_SYM)) {
        	return PARToF_PROP;
        } else if (rel.equals(SUBEVENT_OF_SYM)) {
        	return SUBEVENToF_PROP;
        } else if (rel.equals(LINEAGE_SYM)) {
        	return LINEAGE_PROP;
        } else if (rel.equals(IS_REFERENCE_SYM)) {
        	return IS_REFERENCE_PROP;
        } else if (rel.equals(HAS_MAPPING_SYM)) {
        	return HAS_MAPPING_PROP;
        } else if (rel.equals(START_STAGE_SYM)) {
        	return START_STAGE_PROP;
        } else if (rel.equals(END_STAGE_SYM)) {
        	return END_STAGE_PROP;
        } else if (rel.equals(TYPE_SYM)) {
        	return TYPE_PROP;
        }
 		return null;
 	}
}

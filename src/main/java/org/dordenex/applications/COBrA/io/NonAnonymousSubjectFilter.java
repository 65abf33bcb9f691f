/*
 * A Jena selector that keeps only statements whose subject has a URI and drops those about blank
 * nodes. SimpleSelector first matches the subject, predicate and object given to the constructor,
 * with null acting as a wildcard, and selects() then adds the anonymity test.
 */
package org.dordenex.applications.COBrA.io;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;

class NonAnonymousSubjectFilter extends SimpleSelector {
    private final GoXMLReader reader;

    NonAnonymousSubjectFilter( GoXMLReader reader, Resource r, Property p, RDFNode o) {
        super(r,p,o);
        this.reader = reader;
    }
    
    /** 
     * Statements with an anonymous subject are ignored
     * Every other statement passes the filter
     * 
     * @see com.hp.hpl.jena.rdf.model.SimpleSelector#selects(com.hp.hpl.jena.rdf.model.Statement)
     */
    @Override
	public boolean selects(Statement s) {    
        // isAnon is true for blank nodes, such as nested RDF/XML descriptions that have no
        // rdf:about.
        if( s.getSubject().isAnon()) {
            return false;
        } else {
            return true;
        }
    }
    
}

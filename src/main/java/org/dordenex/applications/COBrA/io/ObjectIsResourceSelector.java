/*
 * A Jena selector that passes only statements whose object is a resource (a URI or a blank node)
 * rather than a literal. The subject, predicate and object given to the constructor narrow the
 * match first, with null matching any node.
 */
package org.dordenex.applications.COBrA.io;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;

class ObjectIsResourceSelector extends SimpleSelector {
    private final GoXMLReader reader;

    ObjectIsResourceSelector( GoXMLReader reader, Resource r, Property p, RDFNode o) {
        super(r,p,o);
        this.reader = reader;
    }
    
    /** 
     * Only statements whose object is a resource pass the filter
     * 
     * @see com.hp.hpl.jena.rdf.model.SimpleSelector#selects(com.hp.hpl.jena.rdf.model.Statement)
     */
    @Override
	public boolean selects(Statement s) {    
        // Jena's Literal is not a Resource, so any statement with a literal value fails this test.
        if( s.getObject() instanceof Resource) {
            return true;
        } else {
            return false;
        }
    }
    
}

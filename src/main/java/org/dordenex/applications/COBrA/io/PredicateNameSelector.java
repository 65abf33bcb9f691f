/*
 * A Jena selector for statements whose predicate has the local name name, in any namespace, so the
 * GO, RDFS-mapping and OWL-mapping name properties all match. The constructor arguments narrow the
 * match first, with null matching any node.
 */
package org.dordenex.applications.COBrA.io;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;

class PredicateNameSelector extends SimpleSelector {
    private final GoXMLReader reader;

    PredicateNameSelector( GoXMLReader reader, Resource r, Property p, RDFNode o) {
        super(r,p,o);
        this.reader = reader;
    }
    
    /** 
     * Only statements whose predicate has the local name "name" pass the filter
     * 
     * @see com.hp.hpl.jena.rdf.model.SimpleSelector#selects(com.hp.hpl.jena.rdf.model.Statement)
     */
    @Override
	public boolean selects(Statement s) {    
        // Only the local name is compared, using Namespace.NAME: a name property under any
        // namespace passes, while a property named, for example, fullname does not.
        if( s.getPredicate().getLocalName().equals(Namespace.NAME)) {
            return true;
        } else {
            return false;
        }
    }
    
}

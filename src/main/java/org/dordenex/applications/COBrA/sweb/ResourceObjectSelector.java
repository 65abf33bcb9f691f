/*
 * A Jena selector that keeps only statements whose object is a resource, after matching the
 * subject, property and node pattern given at construction.
 */
package org.dordenex.applications.COBrA.sweb;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;

class ResourceObjectSelector extends SimpleSelector
{	
	private final OWLTools _owlTools;
	ResourceObjectSelector(OWLTools owlTools, Resource s, Property p, RDFNode n)
	{
      		// Null arguments act as wildcards in that pattern.
      		super(s,p,n);
		_owlTools = owlTools;
    	}

	/* selects statements whose object is a Resource */
	public boolean selects(Statement s)
	{
        	if(s.getObject() instanceof Resource)
            		return true;
        	else
            		return false;
	}
}

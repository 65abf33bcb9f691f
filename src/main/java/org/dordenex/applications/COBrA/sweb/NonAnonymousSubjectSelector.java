/*
 * Filters Jena statements: the constructor's subject, predicate and object narrow matches as
 * usual, then selects keeps only statements whose subject is not a blank node.
 */
package org.dordenex.applications.COBrA.sweb;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;

/**
 * Selects only statements whose subject is not anonymous.
 */
class NonAnonymousSubjectSelector extends SimpleSelector {
	
	private final RDFTools rdfTools;
	
	NonAnonymousSubjectSelector(RDFTools parent, Resource s, Property p,
								RDFNode o) 
	{
		super(s, p, o);
		rdfTools = parent;
	}

	/**
	 * Any null passed to super is a wildcard, so with all three null every statement with a named
	 * subject passes.
	 */
	public boolean selects(Statement s)
	{
		if (s.getSubject().isAnon())
		{
			return (false);
		}
		return (true);
	}
}

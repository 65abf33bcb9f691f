/*
 * Holds one loaded ontology: its root term, a term counter, free-text comments, a version number,
 * a timestamp and an OBO header that also stores the remark. The counter changes only through
 * increseNumberOfTerms or copy, so whoever builds the term tree must call it once per term.
 * toString delegates to the root term, so setRootTerm must come first.
 */
package org.dordenex.applications.COBrA.datamodels;

import java.util.Vector;

import org.dordenex.applications.COBrA.obo.OBOHeader;

public class GoOntology
{

	protected GoTerm rootTerm = null;
	protected Vector comments = new Vector();
	protected float goVersion;
	protected String timeStamp;
	protected int numberOfTerms = 0;
	protected OBOHeader oboheader = new OBOHeader();

	public int getNumberOfTerms()
	{
		return numberOfTerms;
	}

	public Vector getComments()
	{
		return comments;
	}

	public GoTerm getRootTerm()
	{
		return rootTerm;
	}

	public String getTimeStamp()
	{
		return timeStamp;
	}

	public float getGoVersion()
	{
		return goVersion;
	}

	/**
	 * Derives the next version by adding 0.01, e.g. 1.25 gives about 1.26; float rounding makes
	 * the result inexact, and goVersion itself is left unchanged.
	 */
	public float getNewGoVersion()
	{
		return goVersion + 0.01f;
	}

	public void increseNumberOfTerms()
	{
		numberOfTerms++;
	}

	public void setComments(Vector comments)
	{
		this.comments = comments;
	}

	public void addComment(String comment)
	{
		comments.add(comment);
	}

	public void setRootTerm(GoTerm rootTerm)
	{
		this.rootTerm = rootTerm;
	}

	public void setTimeStamp(String timeStamp)
	{
		this.timeStamp = timeStamp;
	}

	public void setGoVersion(float goVersion)
	{
		this.goVersion = goVersion;
	}

	public void setOBOHeader(OBOHeader oboheader)
	{
		this.oboheader = oboheader;
	}

	public OBOHeader getOBOHeader()
	{
		return oboheader;
	}

	public void setRemark(String remark)
	{
		oboheader.setRemark(remark);
	}

	public String getRemark()
	{
		return oboheader.getRemark();
	}

	public String toString()
	{
		return rootTerm.toString();
	}

	/**
	 * Assigns field references, so both ontologies then share the same comment Vector, root term
	 * and header; an argument that is not a GoOntology is ignored.
	 */
	public void copy(Object obj)
	{
		if (obj instanceof GoOntology)
		{
			GoOntology go = (GoOntology) obj;
			comments = go.comments;
			goVersion = go.goVersion;
			numberOfTerms = go.numberOfTerms;
			rootTerm = go.rootTerm;
			timeStamp = go.timeStamp;
			oboheader = go.oboheader;
		}
	}

}

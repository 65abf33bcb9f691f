/*
 * Describes one kind of relation between terms by its type string plus two icons, one for the
 * ordinary case and one shown when a term has several parents. Equality and toString rest on the
 * type string alone, so two instances with different icons but the same string count as equal.
 */
package org.dordenex.applications.COBrA.datamodels;

import java.awt.Color;

import javax.swing.Icon;

import org.dordenex.applications.COBrA.gui.util.TextIcon;

public class GoRelationshipType
{

	/**
	 * Type strings that other code compares with equals; the trailing spaces in PART_OF and
	 * LINEAGE are part of their values and must match exactly.
	 */
	public static final String IS_A = "subClassOf";
	public static final String PART_OF = "partOf       ";
	public static final String SUBEVENTOF = "subEventOf";
	public static final String LINEAGE = "lineage     ";
	public static final String STARTSTAGE = "startStage";
	public static final String ENDSTAGE = "endStage";
	public static final String ISREFERENCEFORMAPPING = "isReferenceForMapping";
	public static final String HASMAPPING = "hasMapping";
	public static final String INSTANCEOF = "instanceOf";
	protected Icon icon;
	protected Icon multiParentsIcon;
	protected String relationshipType;


	public GoRelationshipType(Icon icon, Icon multiParentsIcon,
			String relationshipType)
	{
		this.icon = icon;
		this.multiParentsIcon = multiParentsIcon;
		this.relationshipType = relationshipType;
	}


	/**
	 * Builds text icons from the type string; the multi-parent icon adds " (M)", e.g. "endStage"
	 * becomes "endStage (M)".
	 */
	public GoRelationshipType(String relationshipType)
	{
		this(new TextIcon(relationshipType),
				new TextIcon(relationshipType + " (M)"),
				relationshipType
		);
	}


	public GoRelationshipType(String relationshipType, Color colorText,
			Color colorImg)
	{
		this(new TextIcon(relationshipType, colorText, colorImg),
				new TextIcon(relationshipType + " (M)", colorText,
						colorImg),
				relationshipType
		);
	}


	public Icon getIcon()
	{
		return icon;
	}


	public Icon getMultipleParentIcon()
	{
		return multiParentsIcon;
	}


	public void setIcon(Icon newIcon)
	{
		icon = newIcon;
	}


	public void setMultipleParentIcon(Icon newIcon)
	{
		multiParentsIcon = newIcon;
	}


	public String getRelationshipType()
	{
		return relationshipType;
	}


	public void setRelationshipType(String newType)
	{
		relationshipType = newType;
	}


	public String toString()
	{
		return relationshipType;
	}


	/**
	 * The copy gets its own type String but shares both icon objects with this one.
	 */
	public Object clone()
	{
		return new GoRelationshipType(icon, multiParentsIcon,
				new String(relationshipType)
		);
	}


	public boolean equals(Object obj)
	{
		if (obj instanceof GoRelationshipType
				&& ((GoRelationshipType) obj).relationshipType.equals(relationshipType))
		{
			return true;
		} else
		{
			return false;
		}
	}
}

/*
 * Adds a reference link to the annotation the parent class creates. After the parent's
 * createAnnotation, if a reference dialog exists and a node is selected in its tree, the mapping
 * term for the two tissues is looked up again. The selected node's term is then cloned without
 * relatives, marked EXTERNAL and attached under that mapping term with the "#" relationship type.
 * In every other case the result is just the parent's annotation.
 */
package org.dordenex.applications.COBrA.gui;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.JFrame;

import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.util.UserProfile;

/**
 * The annotation editor used with a reference ontology: it makes the same mapping term as
 * AnnotationEditorSimpleDialog and, when a term is selected in the reference ontology's dialog,
 * puts a copy of it under the mapping term with "#" (isReferenceForMapping).
 */
public class AnnotationEditorDialog extends AnnotationEditorSimpleDialog
{
	/**
	 * May be null, for example when a caller passes none; createAnnotation then does only the
	 * parent's work.
	 */
	ChooseFromTreeDialog referenceOntologyDialog;

	public AnnotationEditorDialog(JFrame owner, GoOntology mappingOntology, ChooseFromTreeDialog mappingOntologyDialog,
			ChooseFromTreeDialog referenceOntologyDialog, GoTerm tissue1, GoTerm tissue2, Vector annotationTypes,
			HashMap relationshipTypes, UserProfile userProfile)
	{
		super(owner, mappingOntology, mappingOntologyDialog, tissue1, tissue2, annotationTypes, relationshipTypes, userProfile);
		this.referenceOntologyDialog = referenceOntologyDialog;
	}

	public AnnotationEditorDialog(ChooseFromTreeDialog mappingOntologyDialog, ChooseFromTreeDialog referenceOntologyDialog,
			GoTerm editedNode, Vector annotationTypes, HashMap relationshipTypes, boolean deleteMode)
	{
		super(mappingOntologyDialog, editedNode, annotationTypes, relationshipTypes, deleteMode);
		this.referenceOntologyDialog = referenceOntologyDialog;
	}

	protected void createAnnotation()
	{
		super.createAnnotation();

		// With no selection in the reference tree there is nothing to link, so the annotation from
		// super stands alone.
		if(referenceOntologyDialog == null || referenceOntologyDialog.getTree().getLastSelectedPathComponent() == null)
		{
			return;
		}
		// The mapping term is looked up again by the two tissues after super has run; a null
		// result means no term to attach to, so nothing is added.
		GoTerm mappingTerm = findMapping(mappingOntology, editorPanel.tissue1, editorPanel.tissue2);
		if(mappingTerm == null)
		{
			return;
		}
		GoTerm reference = (GoTerm) ((GoTermNode) referenceOntologyDialog.getTree().getLastSelectedPathComponent()).getNodeObject().getRelative().cloneWithoutRelatives();
		// The EXTERNAL status is set on the object returned by cloneWithoutRelatives before it is
		// linked, not on the selected node's term.
		reference.setStatus(GoTerm.EXTERNAL);
		addTermToParent(reference, mappingTerm, (GoRelationshipType) relationshipTypes.get("#"));
	}
}

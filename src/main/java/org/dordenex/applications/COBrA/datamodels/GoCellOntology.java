/*
 * Extends the ontology with a fixed homology branch: a Homology term under the root, with Analogy,
 * Association, Cell-Function-Homology and Tissue-Homology as its children, each at a fixed CL id.
 * The branch can be detected by name, bound to the fields by id, or built afresh. When built, it
 * is added both to the term graph and to the given tree's GoTermTreeModel, so the two stay in
 * step. lastIdNumber tracks the highest numeric id in use below Homology and is raised by
 * findLastId or increaseLastId.
 */
package org.dordenex.applications.COBrA.datamodels;

import java.util.HashMap;

import org.dordenex.applications.COBrA.exceptions.InvalidParameterException;
import org.dordenex.applications.COBrA.gui.tree.DragAndDropTree;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.gui.tree.GoTermTreeModel;

public class GoCellOntology extends GoOntology {

  public static final String HOMOLOGY_NAME = "Homology";

  public static final String ANALOGY_NAME = "Analogy";

  public static final String ASSOCIATION_NAME = "Association";

  public static final String CELL_FUNCTION_HOMOLOGY_NAME =
    "Cell-Function-Homology";

  public static final String TISSUE_HOMOLOGY_NAME = "Tissue-Homology";

  public static final String HOMOLOGY_ID = "CL:0010000";

  public static final String ANALOGY_ID = "CL:0010001";

  public static final String ASSOCIATION_ID = "CL:0010002";

  public static final String CELL_FUNCTION_HOMOLOGY_ID = "CL:0010003";

  public static final String TISSUE_HOMOLOGY_ID = "CL:0010004";

  /**
   * Maps keys to relationship types; the branch built here uses the type stored under "%".
   */
  HashMap relationshipTypes;

  DragAndDropTree cellOntologyTree;

  GoRelationship homology;

  GoRelationship analogy;

  GoRelationship association;

  GoRelationship cellFunctionHomology;

  GoRelationship tissueHomology;

  /**
   * Starts at the numeric part of TISSUE_HOMOLOGY_ID, the highest of the five fixed ids.
   */
  int lastIdNumber = 10004;

  /**
   * rootTerm is not set here; it must be assigned, e.g. through setRootTerm or copy, before the
   * homology methods run.
   */
  public GoCellOntology(
    HashMap relationshipTypes, DragAndDropTree cellOntologyTree) {
    this.relationshipTypes = relationshipTypes;
    this.cellOntologyTree = cellOntologyTree;
  } // end constructor

  public boolean hasHomologyStructure() {

    // Once the fields are bound or built, the structure counts as present without rescanning.
    if (homology != null)
      return true;

    GoRelationship relationship;

    // IDENTIFY HOMOLOGY
    for (int i = 0; i < rootTerm.getChildren().size(); i++) {

      relationship = rootTerm.getChildren().getRelationship(i);

      // Only the first root child named Homology is examined; if it lacks any of the four members,
      // the method returns false without looking at later children of that name.
      if (relationship.getRelative().getName().equals(HOMOLOGY_NAME)) {

        // The other structure members are all children of the homology term

        // IDENTIFY ANALOGY
        for (int j = 0;
        j < relationship.getRelative().getChildren().size(); j++) {

          if (relationship.getRelative().getChildren().getRelationship(j)
                .getRelative().getName().equals(ANALOGY_NAME)) {

            // IDENTIFY ASSOCIATION
            for (int k = 0;
            k < relationship.getRelative().getChildren().size(); k++) {

              if (relationship.getRelative().getChildren().getRelationship(k)
                    .getRelative().getName().equals(ASSOCIATION_NAME)) {

                // IDENTIFY CELL-FUNCTION-HOMOLOGY
                for (int l = 0;
                l < relationship.getRelative().getChildren()
                          .size(); l++) {

                  if (relationship.getRelative().getChildren()
                        .getRelationship(l).getRelative().getName().equals(
                        CELL_FUNCTION_HOMOLOGY_NAME)) {

                    // IDENTIFY TISSUE-HOMOLOGY
                    for (int m = 0; m < 
                    relationship.getRelative().getChildren().size();
                    m++) {

                      if (relationship.getRelative().getChildren()
                            .getRelationship(m).getRelative().getName().equals(
                            TISSUE_HOMOLOGY_NAME)) {

                        // All structure members were identified
                        return true;
                      }
                    }

                    // Structure member not identified
                    // Homology structure does not exist
                    return false;
                  }
                }

                // Structure member not identified
                // Homology structure does not exist
                return false;
              }
            }

            // Structure member not identified
            // Homology structure does not exist
            return false;
          }
        }

        // Structure member not identified
        // Homology structure does not exist
        return false;
      }
    }

    return false;
  } // end hasHomologyStructure()

  /**
   * Binds the five fields to an existing branch by complete id rather than by name; a member not
   * found leaves its field unchanged, null unless set earlier. lastIdNumber is not touched here,
   * and findLastId relies on the homology field this sets.
   */
  public void setHomologyStructure() {

    GoRelationshipVector children = rootTerm.getChildren();

    for (int i = 0; i < children.size(); i++) {

      if (children.getRelationship(i).getRelative().getCompleteId().equals(
            HOMOLOGY_ID)) {

        homology = children.getRelationship(i);

        // From here on, children refers to the Homology term's own children, where the four
        // members are sought.
        children = homology.getRelative().getChildren();

        for (int j = 0; j < children.size(); j++) {

          if (children.getRelationship(j).getRelative().getCompleteId().equals(
                ANALOGY_ID))
            analogy = children.getRelationship(j);

          if (children.getRelationship(j).getRelative().getCompleteId().equals(
                ASSOCIATION_ID))
            association = children.getRelationship(j);

          if (children.getRelationship(j).getRelative().getCompleteId().equals(
                CELL_FUNCTION_HOMOLOGY_ID))
            cellFunctionHomology = children.getRelationship(j);

          if (children.getRelationship(j).getRelative().getCompleteId().equals(
                TISSUE_HOMOLOGY_ID))
            tissueHomology = children.getRelationship(j);
        } // end for j
      }
    } // end for i
  }

  public void createNewHomologyStructure() {

    // Returns early when the fields are already set or an existing branch is found by name; in the
    // latter case the fields stay as they were.
    if (hasHomologyStructure())
      return;

    try {

      GoTermTreeModel ontologyModel =
        (GoTermTreeModel) cellOntologyTree.getModel();

      // Add HOMOLOGY
      homology = new GoRelationship(
          new GoTerm(HOMOLOGY_NAME, HOMOLOGY_ID),
          (GoRelationshipType) relationshipTypes.get("%"));

      // Each term is added first to the data model and then to the tree model, at the end of its
      // parent node's child list.
      rootTerm.getChildren().addRelationship(homology);

      GoTermNode rootNode = (GoTermNode) ontologyModel.getRoot();

      GoTermNode tempRealationshipNode = new GoTermNode(homology);

      ontologyModel.insertNodeInto(
        tempRealationshipNode, rootNode, rootNode.getChildCount());

      // Add ANALOGY
      analogy = new GoRelationship(
          new GoTerm(ANALOGY_NAME, ANALOGY_ID),
          (GoRelationshipType) relationshipTypes.get("%"));

      homology.getRelative().getChildren().addRelationship(analogy);

      // relationshipNode keeps pointing at the Homology node, so the four members become siblings
      // under it rather than a chain.
      GoTermNode relationshipNode = tempRealationshipNode;
      tempRealationshipNode = new GoTermNode(analogy);

      ontologyModel.insertNodeInto(
        tempRealationshipNode, relationshipNode,
        relationshipNode.getChildCount());

      // Add ASSOCIATION
      association = new GoRelationship(
          new GoTerm(ASSOCIATION_NAME, ASSOCIATION_ID),
          (GoRelationshipType) relationshipTypes.get("%"));

      homology.getRelative().getChildren().addRelationship(association);

      tempRealationshipNode = new GoTermNode(association);

      ontologyModel.insertNodeInto(
        tempRealationshipNode, relationshipNode,
        relationshipNode.getChildCount());

      // Add CELL-FUNCTION-HOMOLOGY
      cellFunctionHomology = new GoRelationship(
          new GoTerm(CELL_FUNCTION_HOMOLOGY_NAME, CELL_FUNCTION_HOMOLOGY_ID),
          (GoRelationshipType) relationshipTypes.get("%"));

      homology.getRelative().getChildren().addRelationship(
        cellFunctionHomology);

      tempRealationshipNode = new GoTermNode(cellFunctionHomology);

      ontologyModel.insertNodeInto(
        tempRealationshipNode, relationshipNode,
        relationshipNode.getChildCount());

      // Add TISSUE-HOMOLOGY
      tissueHomology = new GoRelationship(
          new GoTerm(TISSUE_HOMOLOGY_NAME, TISSUE_HOMOLOGY_ID),
          (GoRelationshipType) relationshipTypes.get("%"));

      homology.getRelative().getChildren().addRelationship(tissueHomology);

      tempRealationshipNode = new GoTermNode(tissueHomology);

      ontologyModel.insertNodeInto(
        tempRealationshipNode, relationshipNode,
        relationshipNode.getChildCount());

      // Reset lastID
      lastIdNumber = 10004;

    } catch (InvalidParameterException ipe) {}
  } // end createNewHomologyStructure()

  /**
   * Raises lastIdNumber to the highest id found below the homology term.
   */
  public void findLastId() {

    // Needs homology to be set, by setHomologyStructure or createNewHomologyStructure; each
    // child's subtree is searched before the child itself is compared.
    for (int i = 0; i < homology.getRelative().getChildren().size(); i++) {

      findLastId(homology.getRelative().getChildren().getRelationship(i)
                         .getRelative());

      // Only raises the value, never lowers it: with lastIdNumber 10004 and a descendant whose
      // getIdAsInt is 10012, the result is 10012, while a branch holding only the five fixed ids
      // leaves 10004.
      if (homology.getRelative().getChildren().getRelationship(i)
                  .getRelative().getIdAsInt() > lastIdNumber)

        lastIdNumber = homology.getRelative().getChildren()
                               .getRelationship(i).getRelative().getIdAsInt();
    } // end for i
  } // end findLastId()

  /**
   * Depth-first walk over every descendant of term, applying the same maximum rule; a term reached
   * through several parents is visited once per path.
   */
  protected void findLastId(GoTerm term) {

    for (int i = 0; i < term.getChildren().size(); i++) {

      findLastId(term.getChildren().getRelationship(i).getRelative());

      if (term.getChildren().getRelationship(i).getRelative()
              .getIdAsInt() > lastIdNumber)

        lastIdNumber = term.getChildren().getRelationship(i)
                           .getRelative().getIdAsInt();
    } // end for i
  } // end findLastId()

  public int getLastId() {
    return lastIdNumber;
  }

  public GoRelationship getAnalogy() {
    return analogy;
  }

  public GoRelationship getAssociation() {
    return association;
  }

  public GoRelationship getCellFunctionHomology() {
    return cellFunctionHomology;
  }

  public GoRelationship getTissueHomology() {
    return tissueHomology;
  }

  public GoRelationship getHomology() {
    return homology;
  }

  /**
   * Returns null when no type is stored under the key, as HashMap.get does.
   */
  public GoRelationshipType getRelationshipTypeFor(String type) {
    return (GoRelationshipType) relationshipTypes.get(type);
  }

  /**
   * Pairs with getLastId: after this call getLastId returns one more, e.g. 10004 becomes 10005.
   */
  public void increaseLastId() {
    lastIdNumber++;
  }
}

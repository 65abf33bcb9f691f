/*
 * Loads the application's toolbar, relationship and window images from the class path when first
 * asked for, and keeps each one in a static field for reuse. Every getter follows the same steps:
 * if its field is null, it resolves the COBrA class through cobraClass and classForName, asks that
 * class for a PNG under resources/, wraps the URL in an ImageIcon and stores it; then it returns
 * the field. The shared state is those static fields plus cobraClass, which whichever getter runs
 * first fills for all the others. No call order is needed, since any getter may run first.
 */
package org.dordenex.applications.COBrA.util;

import javax.swing.ImageIcon;

/**
 * A class that holds all the resources for this
 * application.  
 *
 *
 */
public class Resources {
    
    // Core application icon
    protected static ImageIcon cobraIcon = null;
    
    // Icons for toolbar buttons
    protected static ImageIcon saveLeftIcon = null;
    /**
     * Each icon field starts as null and is filled by its getter on the first call. A null
     * therefore means not loaded yet, and setting a field back to null makes the next call to its
     * getter read the file again.
     */
    protected static ImageIcon saveAsLeftIcon = null;
    protected static ImageIcon saveRightIcon = null;
    protected static ImageIcon saveAsRightIcon = null;
    protected static ImageIcon saveCellOntologyIcon = null;
    protected static ImageIcon relationshipTypeIcon = null;
    protected static ImageIcon readLeftIcon = null;
    protected static ImageIcon readRightIcon = null;
    protected static ImageIcon exitIcon = null;
    
    /**
     * The left and right site icons come in three pairs, file, relationships and view, each loaded
     * from a Left… or Right… PNG of the same stem.
     */
    protected static ImageIcon leftSiteFileIcon = null;
    protected static ImageIcon rightSiteFileIcon = null;
    
    
    protected static ImageIcon leftSiteRelationshipIcon = null;
    protected static ImageIcon rightSiteRelationshipIcon = null;
    protected static ImageIcon leftSiteViewIcon = null;
    protected static ImageIcon rightSiteViewIcon = null;
    protected static ImageIcon nextIcon = null;
    protected static ImageIcon previouseIcon = null;
    protected static ImageIcon findIcon = null;
    protected static ImageIcon cellOntologyIcon = null;
    protected static ImageIcon treeIcon = null;
    protected static ImageIcon nodeBasedIcon = null;
    protected static ImageIcon annotationButtonIcon = null;
    
    // Icon for relationship annotations
    protected static ImageIcon homologyCellIcon = null;
    /**
     * The two homology fields use the annotation images, turquoise for cell and brown for tissue,
     * not the Class… images used by the relationship kinds below.
     */
    protected static ImageIcon homologyTissueIcon = null;
    
    protected static ImageIcon isaIcon = null;
    protected static ImageIcon partOfIcon = null;
    protected static ImageIcon subEventOfIcon = null;
    protected static ImageIcon lineageIcon = null;

    /**
     * The M fields hold the Multi variant of each relationship icon, loaded from the single icon's
     * file name with Multi added before the extension, for example ClassYellow.png and
     * ClassYellowMulti.png.
     */
    protected static ImageIcon isaMIcon = null;
    protected static ImageIcon partOfMIcon = null;
    protected static ImageIcon subEventOfMIcon = null;
    protected static ImageIcon lineageMIcon = null;

    // Message  icons, little ones
    protected static ImageIcon errorIcon = null;
    protected static ImageIcon warningIcon = null;
    protected static ImageIcon infoIcon = null;
    
    /**
     * Returns the icon read from RelationshipTypes.png, which backs the relationshipTypeIcon
     * field.
     */
    public static ImageIcon getRelationshipTypesIcon() {
        if (relationshipTypeIcon == null) {
            // The relative path resolves against the package of the COBrA class, so these files
            // sit under org/dordenex/applications/COBrA/resources on the class path, not under this
            // util package. getResource returns null for a name it cannot find, so each file name
            // here must match the real file exactly.
            relationshipTypeIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/RelationshipTypes.png"));
        }
        // Later calls skip the load and return this same ImageIcon object, so every caller shares
        // one instance, and any change made to it shows wherever it is used.
        return relationshipTypeIcon;
    }
    
    
    

    /**
     * This icon is for the whole application. 
     */
    public static ImageIcon getCOBrAIcon() {
        if (cobraIcon == null) {
            // The conditional expression looks up the COBrA class only while cobraClass is still
            // null and stores the result. The first getter called, whichever it is, pays for the
            // lookup, and each later getter reuses the stored Class.
            cobraIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/COBrA.png"));
        }
        return cobraIcon;
    }

    /**
     * Homology cell annotations are drawn with AnnotationTurquoise.png.
     */
    public static ImageIcon getHomologyCellTypeIcon() {
        if (homologyCellIcon == null) {
            homologyCellIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/AnnotationTurquoise.png"));
        }
        return homologyCellIcon;
    }
    /**
     * Homology tissue annotations are drawn with AnnotationBrown.png.
     */
    public static ImageIcon getHomologyTissueTypeIcon() {
        if (homologyTissueIcon == null) {
            homologyTissueIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/AnnotationBrown.png"));
        }
        return homologyTissueIcon;
    }
    /**
     * Returns the CellOntology.png image; getSaveCellOntologyIcon loads a different file,
     * SaveCellOntology.png.
     */
    public static ImageIcon getCellOntologyIcon() {
        if (cellOntologyIcon == null) {
            cellOntologyIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/CellOntology.png"));
        }
        return cellOntologyIcon;
    }
    /**
     * The four relationship kinds each map to one colour of class image: is-a to yellow, part-of
     * to blue, sub-event-of to red and lineage to green. The Multi getters below keep the same
     * colours.
     */
    public static ImageIcon getIsaIcon() {
        if (isaIcon == null) {
            isaIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/ClassYellow.png"));
        }
        return isaIcon;
    }
    public static ImageIcon getPartOfIcon() {
        if (partOfIcon == null) {
            partOfIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/ClassBlue.png"));
        }
        return partOfIcon;
    }
    public static ImageIcon getSubEventOfIcon() {
        if (subEventOfIcon == null) {
            subEventOfIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/ClassRed.png"));
        }
        return subEventOfIcon;
    }    
    public static ImageIcon getLineageIcon() {
        if (lineageIcon == null) {
            lineageIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/ClassGreen.png"));
        }
        return lineageIcon;
    }
    /**
     * Loads ClassYellowMulti.png, the multiple form of the is-a icon, into its own field, so it
     * never replaces the single icon cached by getIsaIcon.
     */
    public static ImageIcon getIsaMultiIcon() {
        if (isaMIcon == null) {
            isaMIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/ClassYellowMulti.png"));
        }
        return isaMIcon;
    }
    public static ImageIcon getPartOfMultiIcon() {
        if (partOfMIcon == null) {
            partOfMIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/ClassBlueMulti.png"));
        }
        return partOfMIcon;
    }
    public static ImageIcon getSubEventOfMultiIcon() {
        if (subEventOfMIcon == null) {
            subEventOfMIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/ClassRedMulti.png"));
        }
        return subEventOfMIcon;
    }    
    public static ImageIcon getLineageMultiIcon() {
        if (lineageMIcon == null) {
            lineageMIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/ClassGreenMulti.png"));
        }
        return lineageMIcon;
    }
        
   
    
    /**
     * Returns icon for an annotation.  
     */
    public static ImageIcon getAnnotationIcon() {
        // The annotation button image comes from MakeAnnotation.png.
        if (annotationButtonIcon == null) {
            annotationButtonIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/MakeAnnotation.png"));
        }
        return annotationButtonIcon;
    }
    
    /**
     * The find action uses Magnify.png.
     */
    public static ImageIcon getFindIcon() {
        if (findIcon == null) {
            findIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/Magnify.png"));
        }
        return findIcon;
    }
    
    /**
     * The next action loads End.png and getPreviouseIcon loads Begin.png, so these file names do
     * not follow the method names; search by file name when replacing either image.
     */
    public static ImageIcon getNextIcon() {
        if (nextIcon == null) {
            nextIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/End.png"));
        }
        return nextIcon;
    } 
    
    public static ImageIcon getPreviouseIcon() {
        if (previouseIcon == null) {
            previouseIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/Begin.png"));
        }
        return previouseIcon;
    }
    
    /**
     * Save and save-as come in left and right pairs, each getter loading the matching SaveLeft,
     * SaveRight, SaveAsLeft or SaveAsRight PNG into a separate field.
     */
    public static ImageIcon getSaveLeftIcon() {
        if (saveLeftIcon == null) {
            saveLeftIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/SaveLeft.png"));
        }
        return saveLeftIcon;
    }
    
 
    
    public static ImageIcon getSaveRightIcon() {
        if (saveRightIcon == null) {
            saveRightIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/SaveRight.png"));
        }
        return saveRightIcon;
    }
   
    public static ImageIcon getSaveAsLeftIcon() {
        if (saveAsLeftIcon == null) {
            saveAsLeftIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/SaveAsLeft.png"));
        }
        return saveAsLeftIcon;
    }
    
    public static ImageIcon getSaveAsRightIcon() {
        if (saveAsRightIcon == null) {
            saveAsRightIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/SaveAsRight.png"));
        }
        return saveAsRightIcon;
    }
   
    
    /**
     * Loads SaveCellOntology.png into its own field, apart from the left and right save icons.
     */
    public static ImageIcon getSaveCellOntologyIcon() {
        if (saveCellOntologyIcon == null) {
            saveCellOntologyIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/SaveCellOntology.png"));
        }
        return saveCellOntologyIcon;
    }
   
    
    /**
     * The read getters load the Open… images, OpenLeft.png and OpenRight.png, not files named
     * Read….
     */
    public static ImageIcon getReadLeftIcon() {
        if (readLeftIcon == null) {
            readLeftIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/OpenLeft.png"));
        }
        return readLeftIcon;
    }
   
    public static ImageIcon getReadRightIcon() {
        if (readRightIcon == null) {
            readRightIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/OpenRight.png"));
        }
        return readRightIcon;
    }
    /**
     * The exit action uses Door.png.
     */
    public static ImageIcon getExitIcon() {
        if (exitIcon == null) {
            exitIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/Door.png"));
        }
        return exitIcon;
    } 
    

    /**
     * Loads LeftSiteFile.png; getRightSiteFileIcon is the matching getter for the right site.
     */
    public static ImageIcon getLeftSiteFileIcon() {
        if (leftSiteFileIcon == null) {
            leftSiteFileIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/LeftSiteFile.png"));
        }
        return leftSiteFileIcon;
    }
   
    public static ImageIcon getRightSiteFileIcon() {
        if (rightSiteFileIcon == null) {
            rightSiteFileIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/RightSiteFile.png"));
        }
        return rightSiteFileIcon;
    } 
  
    /**
     * The file names for this pair use the plural Relationships even though the fields and methods
     * use the singular.
     */
    public static ImageIcon getLeftSiteRelationshipIcon() {
        if (leftSiteRelationshipIcon == null) {
            leftSiteRelationshipIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/LeftSiteRelationships.png"));
        }
        return leftSiteRelationshipIcon;
    } 
    
    public static ImageIcon getRightSiteRelationshipIcon() {
        if (rightSiteRelationshipIcon == null) {
            rightSiteRelationshipIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/RightSiteRelationships.png"));
        }
        return rightSiteRelationshipIcon;
    } 

    /**
     * Loads LeftSiteView.png; getRightSiteViewIcon loads RightSiteView.png into its own field.
     */
    public static ImageIcon getLeftSiteViewIcon() {
        if (leftSiteViewIcon == null) {
            leftSiteViewIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/LeftSiteView.png"));
        }
        return leftSiteViewIcon;
    }    
    
    public static ImageIcon getRightSiteViewIcon() {
        if (rightSiteViewIcon == null) {
            rightSiteViewIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/RightSiteView.png"));
        }
        return rightSiteViewIcon;
    }   
    /**
     * The tree icon is read from FlowGraph.png, not from a file named after trees.
     */
    public static ImageIcon getTreeIcon() {
        if (treeIcon == null) {
            treeIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/FlowGraph.png"));
        }
        return treeIcon;
    }   
    /**
     * The node based view uses NodeBasedView.png.
     */
    public static ImageIcon getNodeBasedIcon() {
        if (nodeBasedIcon == null) {
            nodeBasedIcon = new ImageIcon(((cobraClass==null)?(cobraClass=classForName("org.dordenex.applications.COBrA.COBrA")):cobraClass).getResource("resources/NodeBasedView.png"));
        }
        return nodeBasedIcon;
    } 
    
    /**
     * Holds the COBrA class once any getter has looked it up. Every getter reads resources through
     * this Class, so the relative resources/ paths resolve against its package and class loader,
     * not this one's.
     */
    static Class cobraClass;
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
     * same message, so no getter needs a throws clause. If the lookup fails, the Error leaves
     * whichever getter triggered it, cobraClass stays null, and the next getter call tries the
     * lookup again.
     */
    static Class classForName(String className) {try { return Class.forName(className);}catch(ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());}}
    
}

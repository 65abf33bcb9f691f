/*
 * Exercises the mapping workflow between the left and right ontologies. Terms are selected by id
 * in both trees, Annotate makes a mapping term in the mapping ontology, and Tools commands show,
 * hide, merge, infer, compare, analyse, export and import mappings. Most tests open the shared OBO
 * text on the left and the flat text on the right, then create a mapping ontology through the menu
 * or newMappingOntology before annotating. A mapping term is named from the two term names, as
 * cell-cell-Mapping, and is expected to hold two children linked with the ^ type. All state lives
 * in the main window's fields, so each step waits for a flag, dialog or file before the next.
 */
package org.dordenex.applications.COBrA;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.gui.tree.MappingNodeMouseMenu;
import org.junit.Test;

/** Mapping and reference ontologies, Annotate and the Tools menu. */
public class MappingTest extends GuiTestCase {

    /**
     * The left side gets the TS ids of OBO_TEXT and the right the AN ids of FLAT_TEXT, which are
     * the ids the mapping tests select.
     */
    void openBoth() throws Exception {
        open("Left", file("left.obo", FormatsTest.OBO_TEXT), COBrA.OBO_FLAT);
        open("Right", file("right.go", FormatsTest.FLAT_TEXT), COBrA.GO_FLAT);
    }

    /**
     * Sets the selection in each tree on the event thread; Annotate acts on whatever both trees
     * have selected.
     */
    void selectTerms(final String leftId, final String rightId) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                cobra.leftOntologyTreePanel.searchForID(leftId);
                cobra.rightOntologyTreePanel.searchForID(rightId);
            }
        });
    }

    /**
     * Posted with later because Annotate can open a modal dialog that the test must then answer.
     */
    void pressAnnotate() {
        later(new Runnable() {
            public void run() {
                toolButton("Annotate").doClick();
            }
        });
    }

    /** Maps left cell (TS:0000002) to right cell (AN:0000001) and returns the mapping term. */
    GoTerm annotate() throws Exception {
        // TS:0000002 and AN:0000001 are the ids of cell in each text; OK confirms the dialog
        // Annotate opens, and the mapping joins both names with dashes and ends in Mapping.
        selectTerms("TS:0000002", "AN:0000001");
        pressAnnotate();
        click("OK");
        return find(cobra.mappingOntology, "cell-cell-Mapping");
    }

    /**
     * Counts direct children whose relationship type is the very instance relationshipTypes holds
     * for the symbol, compared with ==, not equals.
     */
    int count(GoTerm term, String symbol) {
        int n = 0;
        for (int i = 0; i < term.getChildren().size(); i++) {
            if (term.getChildren().getRelationship(i).getRelationshipType() == cobra.relationshipTypes.get(symbol)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void annotateMakesAMappingAndShowMappedMarksBothSides() throws Exception {
        openBoth();
        // The mapping ontology comes from the menu here; the wait is on its dialog, which is set
        // once creation has run.
        select("File", "Mapping Ontology", "Create New Ontology");
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(cobra.mappingOntologyDialog != null);
            }
        });
        GoTerm mapping = annotate();
        assertNotNull(mapping);
        assertEquals(2, count(mapping, "^"));
        // Adding a mapping leaves the mapping ontology unsaved until it is written.
        assertFalse(cobra.mappingOntologyDialog.getIsSaved());
        assertNotNull(((org.dordenex.applications.COBrA.gui.tree.GoTermTreeModel) cobra.mappingOntologyDialog.getTree().getModel()).findNodeForGoTerm(
                new org.dordenex.applications.COBrA.datamodels.GoRelationship(mapping, (GoRelationshipType) cobra.relationshipTypes.get("%"))));

        select("Tools", "Show All Mapped Terms");
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(find(cobra.rightOntology, "cell").isMapped());
            }
        });
        // While mapped terms are shown, a mapped term's text is expected to gain a leading @.
        assertEquals("@cell", find(cobra.leftOntology, "cell").toString());
        assertFalse(find(cobra.leftOntology, "neuron").isMapped());
        // selecting the mapped left term selects its partner on the right
        onEdt(new Runnable() {
            public void run() {
                // The right tree is first set to its root and the left to another term, so the
                // right tree ending on AN:0000001 can only come from selecting the mapped left
                // term.
                cobra.rightOntologyTreePanel.searchForID("AN:0000000");
                cobra.leftOntologyTreePanel.searchForID("TS:0000001");
                cobra.leftOntologyTreePanel.searchForID("TS:0000002");
            }
        });
        assertEquals("AN:0000001", ((GoTermNode) cobra.rightOntologyTreePanel.getLastObject()).getNodeObject().getRelative().getCompleteId());

        // Hiding clears the mapped mark on the left term as well.
        select("Tools", "Hide All Mapped Terms");
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(!find(cobra.leftOntology, "cell").isMapped());
            }
        });

        // annotating the same pair again finds the existing mapping
        selectTerms("TS:0000002", "AN:0000001");
        pressAnnotate();
        // The message dialog is answered first, then OK closes the edit dialog that follows, and
        // the root still holds one mapping.
        assertEquals("This mapping already exists,\nyou may edit or delete it", answer(Integer.valueOf(0)));
        click("OK");
        assertEquals(1, cobra.mappingOntology.getRootTerm().getChildren().size());
    }

    @Test
    public void annotateAnswersWithoutMappingOntologyOrSelection() throws Exception {
        openBoth();
        // With no mapping ontology loaded, Annotate only shows a message.
        pressAnnotate();
        assertEquals("First open a Mapping Ontology to store the annotations", answer(Integer.valueOf(0)));
        onEdt(new Runnable() {
            public void run() {
                cobra.newMappingOntology();
                // Clearing the left selection leaves Annotate without a pair, so the new mapping
                // ontology gains no mapping term.
                cobra.leftOntologyTreePanel.getTree().clearSelection();
            }
        });
        pressAnnotate();
        assertEquals("Select the two tissues to make the annotation", answer(Integer.valueOf(0)));
        assertEquals(0, cobra.mappingOntology.getRootTerm().getChildren().size());
    }

    @Test
    public void mappingButtonOpensAMappingOntologyWhenNoneIsLoaded() throws Exception {
        openBoth();
        cobra.newMappingOntology();
        annotate();
        File saved = new File(dir, "map.owl");
        cobra.mappingOntologyFile = null;
        // the toolbar button asks for a mapping file; cancelling leaves everything as it was
        later(new Runnable() {
            public void run() {
                toolButton("Mapping Ontology").doClick();
            }
        });
        final JFileChooser chooser = (JFileChooser) showing(JFileChooser.class);
        onEdt(new Runnable() {
            public void run() {
                chooser.cancelSelection();
            }
        });
        assertNull(cobra.mappingOntologyFile);
        select("File", "Mapping Ontology", "Save Mapping Ontology As");
        answer(COBrA.XSPAN_OWL);
        // The name has no extension; choosing OWL adds .owl, giving map.owl, the file opened again
        // below.
        chooseFile(new File(dir, "map"));
        waitForStatus("Write map.owl");
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(cobra.statusPanel.getComponentCount() == 2);
            }
        });
        // The current ontology object is kept, so the wait below ends only once a new one has been
        // read, not while the old one still holds the mapping.
        final Object before = cobra.mappingOntology;
        select("File", "Mapping Ontology", "Open Mapping Ontology");
        chooseFile(saved);
        answer(COBrA.XSPAN_OWL);
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(cobra.mappingOntology != before && find(cobra.mappingOntology, "cell-cell-Mapping") != null);
            }
        });
        GoTerm mapping = find(cobra.mappingOntology, "cell-cell-Mapping");
        assertEquals(2, count(mapping, "^"));
        // An ontology opened from a file is marked as saved.
        assertTrue(cobra.mappingOntologyDialog.getIsSaved());
    }

    @Test
    public void annotateWithReferenceOntologyAddsTheReferenceTerm() throws Exception {
        openBoth();
        cobra.newMappingOntology();
        select("File", "Reference Ontology", "Open Reference Ontology");
        // A two-term reference file whose root is cells, with neuron under it.
        chooseFile(file("ref.go", "$cells ; CL:0000000\n %neuron ; CL:0000540\n"));
        answer(COBrA.GO_FLAT);
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(cobra.referenceOntology != null && cobra.referenceOntology.getRootTerm() != null);
            }
        });
        // tick "Use Reference Ontology?": it asks for the file again and shows the dialog to pick from
        select("File", "Reference Ontology", "Use Reference Ontology?");
        // Ticking the option asks for the file and format again, and the same file is chosen.
        chooseFile(new File(dir, "ref.go"));
        answer(COBrA.GO_FLAT);
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(cobra.referenceOntologyDialog.isShowing() && cobra.referenceOntology.getRootTerm() != null);
            }
        });
        onEdt(new Runnable() {
            public void run() {
                // Row 1 is the first row under the root, the neuron term of the reference file.
                cobra.referenceOntologyDialog.getTree().setSelectionRow(1);
            }
        });
        click("OK");
        assertTrue(cobra.useReferenceMenuItem.isSelected());
        GoTerm mapping = annotate();
        // With the reference ontology in use, the mapping gets one child of the # type, the picked
        // reference term, besides its two ^ links.
        assertEquals(1, count(mapping, "#"));
        assertNotNull(find(mapping, "neuron"));
    }

    @Test
    public void mappingMenuEditsRenamesAndDeletesAMappingTerm() throws Exception {
        openBoth();
        cobra.newMappingOntology();
        GoTerm mapping = annotate();
        // The popup menu is built directly, with no mouse event, and given the node through
        // setNode.
        final MappingNodeMouseMenu menu = new MappingNodeMouseMenu(cobra.mappingOntologyDialog.getTree(), cobra.mappingOntologyDialog, null, cobra.mappingTypesConfig, cobra.relationshipTypes);
        // After Annotate the selection is expected to be a node under the mapping term, so its
        // parent path is the mapping term itself.
        final TreePath path = cobra.mappingOntologyDialog.getTree().getSelectionPath().getParentPath();
        onEdt(new Runnable() {
            public void run() {
                menu.setNode(path);
            }
        });
        final JMenuItem[] items = new JMenuItem[3];
        // Only enabled items are kept, in menu order, and the test expects the first two to be
        // Edit Term and Rename Term.
        for (int i = 0, j = 0; i < menu.getComponentCount(); i++) {
            if (menu.getComponent(i) instanceof JMenuItem && ((JMenuItem) menu.getComponent(i)).isEnabled()) {
                items[j++] = (JMenuItem) menu.getComponent(i);
            }
        }
        assertEquals("Edit Term", items[0].getText());
        assertEquals("Rename Term", items[1].getText());
        // Edit: the term is taken out and made again under the chosen type
        later(new Runnable() {
            public void run() {
                items[0].doClick();
            }
        });
        click("OK");
        GoTerm edited = find(cobra.mappingOntology, "cell-cell-Mapping");
        // Edit keeps the id but replaces the term object, so the reference taken before the edit
        // no longer points into the ontology.
        assertEquals(mapping.getCompleteId(), edited.getCompleteId());
        assertNotSame(mapping, edited);
        assertEquals(2, count(edited, "^"));
        // Delete
        onEdt(new Runnable() {
            public void run() {
                // The last component of the menu is taken as Delete; afterwards no mapping term is
                // left under that name.
                menu.setNode(cobra.mappingOntologyDialog.getTree().getSelectionPath().getParentPath());
                ((JMenuItem) menu.getComponent(menu.getComponentCount() - 1)).doClick();
            }
        });
        assertNull(find(cobra.mappingOntology, "cell-cell-Mapping"));
    }

    @Test
    public void mergeMappingOntologyIntoLeft() throws Exception {
        openBoth();
        cobra.newMappingOntology();
        annotate();
        select("Tools", "Merge Mapping Ontology into Left");
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(find(cobra.leftOntology, "cell-cell-Mapping") != null && cobra.getCursor().getType() == 0);
            }
        });
        assertNotNull(find(cobra.leftOntology, "neuron"));
        // In the left ontology the merged mapping term keeps its two children.
        assertEquals(2, find(cobra.leftOntology, "cell-cell-Mapping").getChildren().size());
    }

    /**
     * A three-term is_a chain, cell, neuron and motor neuron; the right side reuses it with other
     * id prefixes and names, so both sides share the same numbers.
     */
    static final String CL_TEXT = "format-version: 1.2\n\n[Term]\nid: CL:0000000\nname: cell\n\n"
            + "[Term]\nid: CL:0000004\nname: neuron\nis_a: CL:0000000\n\n"
            + "[Term]\nid: CL:0000005\nname: motor neuron\nis_a: CL:0000004\n";

    @Test
    public void sameNumberPairIsMarkedAndInferenceLinksItOnTheLeft() throws Exception {
        open("Left", file("cl.obo", CL_TEXT), COBrA.OBO_FLAT);
        // Each id prefix becomes ZFA: and each name gains a zf prefix, so "name: neuron" becomes
        // "name: zf neuron".
        open("Right", file("zfa.obo", CL_TEXT.replace("CL:", "ZFA:").replace("name: ", "name: zf ")), COBrA.OBO_FLAT);
        cobra.newMappingOntology();
        selectTerms("CL:0000004", "ZFA:0000004");
        pressAnnotate();
        click("OK");
        // both partners of CL:0000004 <-> ZFA:0000004 are marked, and the right one selects the left
        select("Tools", "Show All Mapped Terms");
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(find(cobra.leftOntology, "neuron").isMapped());
            }
        });
        assertTrue(find(cobra.rightOntology, "zf neuron").isMapped());
        onEdt(new Runnable() {
            public void run() {
                cobra.rightOntologyTreePanel.searchForID("ZFA:0000004");
            }
        });
        assertEquals("CL:0000004", ((GoTermNode) cobra.leftOntologyTreePanel.getLastObject()).getNodeObject().getRelative().getCompleteId());

        select("Tools", "Merge Mapping Ontology into Left");
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(find(cobra.leftOntology, "neuron-zf neuron-Mapping") != null && cobra.getCursor().getType() == 0);
            }
        });
        // Merging adds the mapping term but no direct link from neuron to zf neuron; that link
        // only comes from inference.
        assertNull(FormatsTest.link(find(cobra.leftOntology, "neuron"), "zf neuron"));
        select("Tools", "Apply Inference Rules to Left");
        waitFor(new Callable() {
            public Object call() {
                // The wait ends when motor neuron has gained a second parent from the inference
                // rules.
                return Boolean.valueOf(find(cobra.leftOntology, "motor neuron").getParents().size() == 2);
            }
        });
        // rule 1 links to the cell type root, rule 2 the mapped left term to its right partner
        assertNotNull(FormatsTest.link(find(cobra.leftOntology, "motor neuron"), "cell"));
        // isReferenceForMapping is the type text this link is expected to carry.
        assertEquals("zf neuron isReferenceForMapping", FormatsTest.link(find(cobra.leftOntology, "neuron"), "zf neuron"));
    }

    @Test
    public void compareWritesTheReport() throws Exception {
        // Without both sides loaded, Compare only shows a message.
        select("Tools", "Compare OWL Models");
        assertEquals("First load Left and Right ontologies", answer(Integer.valueOf(0)));
        openBoth();
        // The report is written to analysis.html in the working directory, not the temporary
        // folder, so it is deleted first, or the length check could pass on an old file, and again
        // afterwards.
        File report = new File("analysis.html");
        report.delete();
        select("Tools", "Compare OWL Models");
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(new File("analysis.html").length() > 0);
            }
        });
        String text = new String(Files.readAllBytes(report.toPath()));
        // The whole report text is the assertion message, shown if it lacks the word statements.
        assertTrue(text, text.contains("statements"));
        report.delete();
    }

    @Test
    public void analyseExportAndImportMappings() throws Exception {
        openBoth();
        cobra.newMappingOntology();
        annotate();
        select("Tools", "Analyse Mappings");
        // Analyse asks for the target through the chooser, so this report goes into the test's
        // folder.
        File analysis = new File(dir, "analysis.html");
        chooseFile(analysis);
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(new File(dir, "analysis.html").length() > 0);
            }
        });
        assertTrue(new String(Files.readAllBytes(analysis.toPath())).contains("Structural Analysis"));

        select("Tools", "Export Mapping Ontology to tab-delimited file");
        final File exported = new File(dir, "map.txt");
        chooseFile(exported);
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(exported.length() > 0);
            }
        });
        String text = new String(Files.readAllBytes(exported.toPath()));
        // Both ids of the mapped pair must appear in the exported file.
        assertTrue(text, text.contains("TS:0000002") && text.contains("AN:0000001"));

        select("Tools", "Import Mapping Ontology from tab-delimited file");
        // One tab-separated pair per line, left id first; TS:0000003 is neuron and AN:0000002 is
        // nucleus, so the imported mapping is named from both, joined with underscores.
        chooseFile(file("pairs.txt", "TS:0000003\tAN:0000002\n"));
        waitFor(new Callable() {
            public Object call() {
                // The wait ends once the mapping ontology dialog is showing, and the imported term
                // is then expected to hold two ^ children.
                return Boolean.valueOf(cobra.mappingOntologyDialog.isShowing());
            }
        });
        GoTerm imported = find(cobra.mappingOntology, "neuron_nucleus_mapping");
        assertNotNull(imported);
        assertEquals(2, count(imported, "^"));
    }
}

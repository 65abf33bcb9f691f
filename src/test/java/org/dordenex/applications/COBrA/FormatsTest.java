/*
 * Reads small ontology texts through each format's reader, writes some of them back through the
 * matching writer, and reads the result again to check names, ids, synonyms and the type of each
 * child-to-parent link. Every input is written by file into the test's temporary folder. The
 * readers and writers are given one of the main window's relationship type maps: relationshipTypes
 * for OBO and OWL, and goRelationshipTypes for the flat, DAGEditReader and RDF cases. Links are
 * compared as text through link, and terms are located with find, which walks down from the root
 * through child links.
 */
package org.dordenex.applications.COBrA;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.io.DAGEditReader;
import org.dordenex.applications.COBrA.io.GoFlatFileReader;
import org.dordenex.applications.COBrA.io.GoFlatFileWriter;
import org.dordenex.applications.COBrA.io.GoReader;
import org.dordenex.applications.COBrA.io.GoWriter;
import org.dordenex.applications.COBrA.io.GoXMLReader;
import org.dordenex.applications.COBrA.io.GoXMLWriter;
import org.dordenex.applications.COBrA.obo.OBOFlatFileReader;
import org.dordenex.applications.COBrA.obo.OBOFlatFileWriter;
import org.dordenex.applications.COBrA.sweb.SWEBTools;
import org.dordenex.applications.COBrA.util.UserProfile;
import org.junit.Test;

/** Each format's reader and writer, with the relationship maps that COBrA hands them. */
public class FormatsTest extends GuiTestCase {

    /**
     * Three terms in a chain: cell is_a animal, and neuron is_a cell and part_of animal, followed
     * by a Typedef for part_of; the tests expect is_a to come back as subClassOf and part_of as
     * partOf, and MainWindowTest and MappingTest reuse this text.
     */
    static final String OBO_TEXT = "format-version: 1.2\n\n"
            + "[Term]\nid: TS:0000001\nname: animal\n\n"
            + "[Term]\nid: TS:0000002\nname: cell\nsynonym: \"cellula\" EXACT []\nis_a: TS:0000001 ! animal\n\n"
            + "[Term]\nid: TS:0000003\nname: neuron\nis_a: TS:0000002\nrelationship: part_of TS:0000001\n\n"
            + "[Typedef]\nid: part_of\nname: part of\n";

    /**
     * The tests expect % under the $ root line to read as subClassOf and < as partOf, so nucleus,
     * one space deeper than cell, becomes part of cell, and cell, a subclass of anatomy, gets the
     * synonym cellula.
     */
    static final String FLAT_TEXT = "$anatomy ; AN:0000000\n %cell ; AN:0000001 ; synonym:cellula\n  <nucleus ; AN:0000002\n";

    /**
     * Closes the reader only after read returns, and hands back whatever read gave; the rejection
     * tests expect that value to be null.
     */
    GoOntology read(GoReader reader) throws Exception {
        GoOntology ontology = reader.read();
        reader.close();
        return ontology;
    }

    /**
     * Fails the test unless write reports success, and closes the writer before any test reads the
     * output file back.
     */
    GoOntology write(GoOntology ontology, GoWriter writer) throws Exception {
        assertTrue(writer.write(ontology));
        writer.close();
        return ontology;
    }

    /** The link from child to parent, as "parent type" ("animal subClassOf"), or null. */
    static String link(GoTerm child, String parentName) {
        // Walks the child's parent relationships in order and returns the first whose relative has
        // the given name, joining that name with the trimmed type text, so a test compares against
        // a plain string such as "cell partOf".
        for (int i = 0; i < child.getParents().size(); i++) {
            GoTerm parent = child.getParents().getRelationship(i).getRelative();
            if (parent.getName().equals(parentName)) {
                return parentName + " " + child.getParents().getRelationship(i).getRelationshipType().getRelationshipType().trim();
            }
        }
        // A null result lets a test assert that a link is absent, as MappingTest does before
        // inference runs.
        return null;
    }

    @Test
    public void oboFileGivesItsTermsAndLinks() throws Exception {
        File f = file("t.obo", OBO_TEXT);
        // The test expects animal, the one term with no is_a, to be the root.
        GoOntology ont = read(new OBOFlatFileReader(f, new JProgressBar(), cobra.relationshipTypes));
        assertEquals("animal", ont.getRootTerm().getName());
        GoTerm cell = find(ont, "cell");
        assertEquals("TS:0000002", cell.getCompleteId());
        assertEquals("animal subClassOf", link(cell, "animal"));
        GoTerm neuron = find(ont, "neuron");
        assertEquals("cell subClassOf", link(neuron, "cell"));
        // Neuron keeps two parents, one from its is_a line and one from its relationship line,
        // each with its own type.
        assertEquals("animal partOf", link(neuron, "animal"));
    }

    @Test
    public void oboStanzaWithOnlyAnIdLeavesTheNextTermWhole() throws Exception {
        // The Typedef here has only an id and sits between the two terms; the cell term after it
        // must still get its id and its part_of link to animal.
        File f = file("id.obo", "format-version: 1.2\n\n[Term]\nid: TS:0000001\nname: animal\n\n[Typedef]\nid: part_of\n\n"
                + "[Term]\nid: TS:0000003\nname: cell\nrelationship: part_of TS:0000001\n");
        GoOntology ont = read(new OBOFlatFileReader(f, new JProgressBar(), cobra.relationshipTypes));
        assertEquals("TS:0000003", find(ont, "cell").getCompleteId());
        assertEquals("animal partOf", link(find(ont, "cell"), "animal"));
    }

    @Test
    public void oboDefinitionWhoseReferencesEndInACommaIsRead() throws Exception {
        // The reference list ends in a comma and a space; the expected definition keeps the text
        // and the one real reference in brackets, with no empty entry after it.
        File f = file("def.obo", "format-version: 1.2\n\n[Term]\nid: TS:0000001\nname: animal\ndef: \"a living being\" [PMID:1, ]\n");
        GoOntology ont = read(new OBOFlatFileReader(f, new JProgressBar(), cobra.relationshipTypes));
        assertEquals("a living being [PMID:1]", ont.getRootTerm().getDefinition());
    }

    @Test
    public void dagEditFileGivesItsTermsLinksAndSynonyms() throws Exception {
        // This text gives each link type between @ signs before the name, and carries the version
        // in its Revision header; cell has two comma-separated synonyms.
        File f = file("t.dag", "!version: $Revision: 1.2 $\n$anatomy ; AN:0000000\n @is_a@cell ; AN:0000001 ; synonym:cellula, cytus\n  @part_of@nucleus ; AN:0000002\n");
        GoOntology ont = read(new DAGEditReader(f, new JProgressBar(), cobra.goRelationshipTypes));
        assertEquals("AN:0000000", ont.getRootTerm().getCompleteId());
        GoTerm cell = find(ont, "cell");
        assertEquals("anatomy subClassOf", link(cell, "anatomy"));
        assertEquals(2, cell.getSynonyms().size());
        assertEquals("cell partOf", link(find(ont, "nucleus"), "cell"));
        // getGoVersion is a float, so the comparison allows a small tolerance.
        assertEquals(1.2f, ont.getGoVersion(), 0.001);
    }

    @Test
    public void flatReadersRejectBrokenFiles() throws Exception {
        // a term line before the root line, and a symbol the map does not know
        assertNull(read(new DAGEditReader(file("a.dag", " %cell ; AN:1\n"), new JProgressBar(), cobra.goRelationshipTypes)));
        // A flat reader is expected to fail the whole read on an unknown symbol, not just skip
        // that line.
        assertNull(read(new GoFlatFileReader(file("b.go", "$anatomy ; AN:0\n ?cell ; AN:1\n"), new JProgressBar(), cobra.goRelationshipTypes)));
        // the same id under another name
        assertNull(read(new GoFlatFileReader(file("c.go", "$anatomy ; AN:0\n %cell ; AN:1\n %other ; AN:1\n"), new JProgressBar(), cobra.goRelationshipTypes)));
    }

    @Test
    public void goFlatFileReadsAndWritesBack() throws Exception {
        // The date header before the root line is expected to survive a write and a read, as
        // checked through getTimeStamp at the end.
        GoOntology ont = read(new GoFlatFileReader(file("t.go", "!date: 2005/03/01\n" + FLAT_TEXT), new JProgressBar(), cobra.goRelationshipTypes));
        assertEquals("cell partOf", link(find(ont, "nucleus"), "cell"));
        // "@" is a symbol of its own in this format, not a DAG-Edit place holder
        GoTerm event = new GoTerm("division", "AN:0000003");
        // addChild sets the link on both terms with the type that relationshipTypes holds for "@";
        // after the round trip that link is expected to read as subEventOf.
        addChild(find(ont, "cell"), event, "@");
        File out = new File(dir, "out.go");
        write(ont, new GoFlatFileWriter(new FileWriter(out), new JProgressBar(), cobra.goRelationshipTypes));
        GoOntology back = read(new GoFlatFileReader(out, new JProgressBar(), cobra.goRelationshipTypes));
        assertEquals("anatomy subClassOf", link(find(back, "cell"), "anatomy"));
        assertEquals("cell partOf", link(find(back, "nucleus"), "cell"));
        assertEquals("cell subEventOf", link(find(back, "division"), "cell"));
        assertEquals("cellula", find(back, "cell").getSynonyms().getString(0));
        // The writer must copy the time stamp read from the header into its own output.
        assertEquals("2005/03/01", back.getTimeStamp());
    }

    @Test
    public void termWithTwoParentsIsWrittenOnceWithItsChildren() throws Exception {
        GoOntology ont = read(new GoFlatFileReader(file("t.go", FLAT_TEXT), new JProgressBar(), cobra.goRelationshipTypes));
        // Nucleus gains the root as a second parent, and its new child pore can then be reached
        // through both cell and the root.
        addChild(ont.getRootTerm(), find(ont, "nucleus"), "%");
        addChild(find(ont, "nucleus"), new GoTerm("pore", "AN:0000009"), "<");
        File out = new File(dir, "two.go");
        // The progress bar is null here, so the writer must run without one.
        write(ont, new GoFlatFileWriter(new FileWriter(out), null, cobra.goRelationshipTypes));
        String text = new String(Files.readAllBytes(out.toPath()));
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts every
        // occurrence of pore, even at the end of the text; exactly one means a term under two
        // parents has its subtree written only once.
        assertEquals(1, text.split("pore", -1).length - 1);
        GoOntology back = read(new GoFlatFileReader(out, new JProgressBar(), cobra.goRelationshipTypes));
        GoTerm nucleus = find(back, "nucleus");
        // Read back, nucleus has both parents and its single child again.
        assertEquals(2, nucleus.getParents().size());
        assertEquals(1, nucleus.getChildren().size());
    }

    @Test
    public void owlWrittenByGoXMLWriterReadsBack() throws Exception {
        GoOntology ont = read(new OBOFlatFileReader(file("t.obo", OBO_TEXT), new JProgressBar(), cobra.relationshipTypes));
        File out = new File(dir, "out.owl");
        // XSPAN_OWL chooses the OWL form of GoXMLWriter, and the reader must be given the same
        // constant.
        write(ont, new GoXMLWriter(new FileWriter(out), new JProgressBar(), cobra.relationshipTypes, SWEBTools.XSPAN_OWL));
        GoOntology back = read(new GoXMLReader(out, new JProgressBar(), cobra.relationshipTypes, SWEBTools.XSPAN_OWL));
        GoTerm neuron = find(back, "neuron");
        assertEquals("TS:0000003", neuron.getCompleteId());
        assertEquals("cell subClassOf", link(neuron, "cell"));
        assertEquals("animal partOf", link(neuron, "animal"));
    }

    @Test
    public void rdfWrittenByGoXMLWriterReadsBack() throws Exception {
        GoOntology ont = read(new GoFlatFileReader(file("t.go", FLAT_TEXT), new JProgressBar(), cobra.goRelationshipTypes));
        File out = new File(dir, "out.rdf");
        // The RDF form is given goRelationshipTypes, the map the flat reader used for this
        // ontology.
        write(ont, new GoXMLWriter(new FileWriter(out), new JProgressBar(), cobra.goRelationshipTypes, SWEBTools.GO_RDF));
        GoOntology back = read(new GoXMLReader(out, new JProgressBar(), cobra.goRelationshipTypes, SWEBTools.GO_RDF));
        assertEquals("cell partOf", link(find(back, "nucleus"), "cell"));
        // Only the presence of cell's link to the root is checked here, not its type.
        assertNotNull(link(find(back, "cell"), "anatomy"));
    }

    @Test
    public void oboWrittenByOBOFlatFileWriterReadsBack() throws Exception {
        GoOntology ont = read(new OBOFlatFileReader(file("t.obo", OBO_TEXT), new JProgressBar(), cobra.relationshipTypes));
        File out = new File(dir, "out.obo");
        // The writer takes a new UserProfile together with the same map the OBO reader used.
        write(ont, new OBOFlatFileWriter(new FileWriter(out), new JProgressBar(), cobra.relationshipTypes, new UserProfile()));
        // the header's date counts the month from 1
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added: for the third month MONTH gives 2 and
        // the header must show 3, and the trailing space ends the match right after the year.
        String date = "date: " + now.get(java.util.Calendar.DAY_OF_MONTH) + ":" + (now.get(java.util.Calendar.MONTH) + 1) + ":" + now.get(java.util.Calendar.YEAR) + " ";
        assertTrue(new String(Files.readAllBytes(out.toPath())).contains(date));
        GoOntology back = read(new OBOFlatFileReader(out, new JProgressBar(), cobra.relationshipTypes));
        GoTerm neuron = find(back, "neuron");
        assertEquals("cell subClassOf", link(neuron, "cell"));
        assertEquals("animal partOf", link(neuron, "animal"));
    }
}

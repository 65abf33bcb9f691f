/*
 * Provides the Find panel shown under an ontology tree: the user types text, picks whether to
 * match term names, IDs or synonyms, and can limit the search to the subtree of a chosen term.
 * search() walks that subtree breadth first, collects a TreePath for each match in searchResult
 * and selects the first one. The Next and Previous buttons then step searchResultIndex through
 * that list. Changes to the field type or start option, Enter in the text field, and every tree
 * model event call reset(), which empties the list and disables navigation. searchForID() and
 * setSearchRoot() are driven from outside the panel and reuse the same root choice and result
 * list.
 */
package org.dordenex.applications.COBrA.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.gui.tree.DragAndDropTree;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.gui.tree.GoTermTreeModel;
import org.dordenex.applications.COBrA.logging.LoggerCreator;
import org.dordenex.applications.COBrA.logging.TaskGenerator;
import org.dordenex.applications.COBrA.util.Resources;

public class OntologySearchPanel extends JPanel {

    JTextField searchField;
    JComboBox typeChooser;
    JButton startButton;
    JButton nextButton;
    JButton previousButton;
    JCheckBox startAtSelectionCheckBox;
    JCheckBox exactStringCheckBox;
    DragAndDropTree tree;
    /**
     * Paths to the matching nodes in breadth-first order from the search root; emptied by reset()
     * and refilled by search() or searchForID().
     */
    Vector searchResult;
    /**
     * Position of the match currently shown, used by Next and Previous. After a search that finds
     * matches it is 0, so the first Next shows the second match.
     */
    int searchResultIndex = 0;
    /**
     * Search root fixed through setSearchRoot(). When it is set and the start option is checked,
     * it takes precedence over the tree selection. Null means no fixed root.
     */
    protected GoTermNode pseudoRoot;

    public OntologySearchPanel(DragAndDropTree tree) {
        super(new BorderLayout());
        this.setBorder(BorderFactory.createTitledBorder("Find Terms"));
        // Any insertion, removal, change or restructure in the tree model resets the results,
        // because stored TreePaths could then point at nodes that moved or no longer exist.
        this.tree = tree;
        ((GoTermTreeModel) this.tree.getModel()).addTreeModelListener(
                new ResetTreeModelListener());

        searchField = new JTextField(20);
        // Pressing Enter in the field fires this action, which only clears the previous results;
        // the search itself runs from the Find button.
        searchField.addActionListener(new ResetSearchAction(this));

        // The order of these entries matters: searchForID() selects index 1 to mean ID, and
        // search() compares the selected item against these exact strings.
        Vector types = new Vector();
        types.add("Name");
        types.add("ID");
        types.add("Synonym");
        typeChooser = new JComboBox(types);
        // Switching the field type drops the current results, since they were found in another
        // field.
        typeChooser.addActionListener(new ResetSearchAction(this));

        startButton = new JButton("Find");
        startButton.setIcon(Resources.getFindIcon());
        startButton.addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        search();
                    }
                });

        nextButton = new JButton("Next");
        nextButton.setIcon(Resources.getNextIcon());
        nextButton.setVerticalTextPosition(JButton.CENTER);
        nextButton.setHorizontalTextPosition(JButton.LEADING);
        nextButton.setEnabled(false);
        nextButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // Returns early when there are no results; the button is disabled in that state
                // after reset().
                if (searchResult.size() == 0) {
                    return;
                }

                // Advances before showing, because the match at the current index is already on
                // screen.
                searchResultIndex++;
                // A visible match is added to the existing selection, so stepping through several
                // visible matches leaves them all selected. A match that is not visible replaces
                // the selection instead.
                if (tree.isVisible((TreePath) searchResult.get(searchResultIndex))) {
                    tree.addSelectionPath((TreePath) searchResult.get(searchResultIndex));
                } else {
                    tree.setSelectionPath((TreePath) searchResult.get(searchResultIndex));
                }
                tree.scrollPathToVisible((TreePath) searchResult.get(searchResultIndex));

                // At the last match Next is disabled, so the index never reaches size().
                // Example: with 2 matches the index goes 0 to 1 and Next is disabled.
                if (searchResultIndex == searchResult.size() - 1) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
                // After any forward step there is an earlier match to go back to.
                previousButton.setEnabled(true);
            }
        });

        previousButton = new JButton("Previous");
        previousButton.setIcon(Resources.getPreviouseIcon());
        previousButton.setEnabled(false);
        previousButton.addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        if (searchResult.size() == 0) {
                            return;
                        }

                        // Moves back before showing. Previous is only enabled while the index is
                        // above 0, so the index stays in range.
                        searchResultIndex--;
                        if (tree.isVisible((TreePath) searchResult.get(searchResultIndex))) {
                            tree.addSelectionPath((TreePath) searchResult.get(searchResultIndex));
                        } else {
                            tree.setSelectionPath((TreePath) searchResult.get(searchResultIndex));
                        }
                        tree.scrollPathToVisible((TreePath) searchResult.get(searchResultIndex));

                        // At the first match Previous is disabled so the index cannot drop below
                        // 0. Example: with 3 matches at index 1, one click goes to 0 and disables
                        // Previous.
                        if (searchResultIndex == 0) {
                            previousButton.setEnabled(false);
                        } else {
                            previousButton.setEnabled(true);
                        }
                        // After a backward step there is a later match again, so Next is
                        // re-enabled.
                        nextButton.setEnabled(true);
                    }
                });
        pseudoRoot = null;
        startAtSelectionCheckBox = new JCheckBox("Start at selected term");
        // Toggling the start option changes which subtree is searched, so earlier results are
        // dropped.
        startAtSelectionCheckBox.addActionListener(new ResetSearchAction(this));
        JPanel startPanel = new JPanel();
        startPanel.setLayout(new BoxLayout(startPanel, BoxLayout.Y_AXIS));
        startPanel.add(startAtSelectionCheckBox);
        // Unlike the other options, this box has no listener, so toggling exact match keeps the
        // existing results until the next search.
        exactStringCheckBox = new JCheckBox("Exact string");
        JPanel exactPanel = new JPanel();
        exactPanel.setLayout(new BoxLayout(exactPanel, BoxLayout.Y_AXIS));
        exactPanel.add(exactStringCheckBox);
        exactStringCheckBox.setSelected(false);
        searchResult = new Vector();

        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.X_AXIS));
        fieldPanel.add(searchField);
        fieldPanel.add(startButton);

        JPanel optionsPanel = new JPanel();
        optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.X_AXIS));
        optionsPanel.add(startPanel);
        optionsPanel.add(exactPanel);
        optionsPanel.add(typeChooser);

        JPanel navPanel = new JPanel(new GridLayout(1, 2));
        navPanel.add(previousButton);
        navPanel.add(nextButton);

        this.add(optionsPanel, BorderLayout.NORTH);

        this.add(fieldPanel, BorderLayout.CENTER);

        this.add(navPanel, BorderLayout.SOUTH);
    }

    /**
     * Runs a query built from the current controls, selects the first match and enables
     * navigation, or tells the user that nothing was found.
     */
    protected void search() {
        // Clears old results and sets the index to 0, so the first match shown is element 0.
        reset();

        // In non-exact mode the text is embedded in a regular expression, so it is compiled once
        // up front. A malformed pattern, such as one with an unclosed "(", shows a message and
        // ends the search instead of letting String.matches throw for a node.
        if (exactStringCheckBox.isSelected() != true) {
            try {
                Pattern.compile(".*" + searchField.getText() + ".*");
            } catch (PatternSyntaxException ex) {
                JOptionPane.showMessageDialog(getTopLevelAncestor(),
                        "The text \"" + searchField.getText() + "\" is not a valid search pattern.",
                        "Find", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        }

        GoTermNode root;

        //this just sets the root of our search
        if (startAtSelectionCheckBox.isSelected() == true) {
            // A root fixed by setSearchRoot() wins over the selection; with neither, the whole
            // tree is searched. Example: with no fixed root, the option checked and a term
            // selected, only that term and its descendants are visited.
            if (pseudoRoot != null) {
                //this is if the search root was set via setSearchRoot
                root = pseudoRoot;
            } else if (tree.isSelectionEmpty()) {
                //this is if they check box but no selection
                root = (GoTermNode) tree.getModel().getRoot();
            } else {
                root = (GoTermNode) tree.getSelectionPath().getLastPathComponent();
            }
        } else {
            //this is if the box is not checked, so search from the root
            root = (GoTermNode) tree.getModel().getRoot();
        }

        // Breadth-first order puts matches nearer the search root earlier in the list, so Find
        // lands on the shallowest match first.
        Enumeration e = root.breadthFirstEnumeration();

        GoTermNode currentNode;
        GoTermNode term;
        while (e.hasMoreElements()) {
            currentNode = (GoTermNode) e.nextElement();

            if (typeChooser.getSelectedItem().equals("Name") == true) {
                term = currentNode;
                // A node matches when the name equals the text ignoring case or, in non-exact
                // mode, when the text as a regex occurs anywhere in the name. That regex test is
                // case-sensitive. Example: text "kinase" finds "Kinase" by the first test and
                // "protein kinase activity" by the second.
                if ((term.getNodeObject().getRelative().getName().equalsIgnoreCase(searchField.getText())) || ((exactStringCheckBox.isSelected() != true) && (term.getNodeObject().getRelative().getName().matches(".*" + searchField.getText() + ".*")))) {
                    searchResult.add(new TreePath(currentNode.getPath()));
                }
            } else if (typeChooser.getSelectedItem().equals("ID") == true) {
                term = currentNode;
                // The same two tests, applied to the complete ID.
                if ((term.getNodeObject().getRelative().getCompleteId().equalsIgnoreCase(searchField.getText())) || ((exactStringCheckBox.isSelected() != true) && (term.getNodeObject().getRelative().getCompleteId().matches(".*" + searchField.getText() + ".*")))) {
                    searchResult.add(new TreePath(currentNode.getPath()));
                }
            } else if (typeChooser.getSelectedItem().equals("Synonym") == true) {
                term = currentNode;
                // Each synonym is tested separately, and each matching synonym adds the node's
                // path. A term with two matching synonyms therefore appears twice in the results.
                for (int i = 0; i < term.getNodeObject().getRelative().getSynonyms().size(); i++) {
                    if ((term.getNodeObject().getRelative().getSynonyms().getString(i).equalsIgnoreCase(searchField.getText())) || ((exactStringCheckBox.isSelected() != true) && (term.getNodeObject().getRelative().getSynonyms().getString(i).matches(".*" + searchField.getText() + ".*")))) {
                        searchResult.add(new TreePath(currentNode.getPath()));
                    }
                }
            }
        }
        // Shows match 0 and leaves the index at 0. Next is enabled only when a second match exists.
        if (!searchResult.isEmpty()) {
            // searchResultIndex is 0 here because reset() ran at the start.
            tree.setSelectionPath((TreePath) searchResult.get(searchResultIndex));
            tree.scrollPathToVisible((TreePath) searchResult.get(searchResultIndex));
            // Previous stays disabled from reset(); Next is enabled only when a second match
            // exists.
            if (searchResult.size() > 1) {
                nextButton.setEnabled(true);
            }
            // The search is logged only while task logging has started. The ontology name is taken
            // from the text of the root node.
            if (TaskGenerator.isStarted()) {
                String ontologyName = tree.getModel().getRoot().toString();
                String matchMode;
                if (exactStringCheckBox.isSelected()) {
                    matchMode = "exact to";
                } else {
                    matchMode = "similar to";
                }
                LoggerCreator.getLogger().info("Search in ontology '" + ontologyName + "'"
                        + " for the " + typeChooser.getSelectedItem() + " " + matchMode
                        + " '" + searchField.getText() + "'" + " was successful. Found "
                        + searchResult.size() + " items.");
            }
        } else {
            if (TaskGenerator.isStarted()) {
                String ontologyName = tree.getModel().getRoot().toString();
                String matchMode;
                if (exactStringCheckBox.isSelected()) {
                    matchMode = "exact to";
                } else {
                    matchMode = "similar to";
                }
                LoggerCreator.getLogger().info("Search in ontology '" + ontologyName + "'"
                        + " for the " + typeChooser.getSelectedItem() + " " + matchMode
                        + " '" + searchField.getText() + "'" + " was not successful.");
            }
            // An empty result is reported in a dialog naming the field type and the searched text.
            JOptionPane.showMessageDialog(getTopLevelAncestor(),
                    "No term found with the " + (String) typeChooser.getSelectedItem() + " \"" + searchField.getText() + "\".",
                    "Find", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /** Find the term with the given ID and select it. */
    public void searchForID(String id) {
        //check to see if we're already at that id
        Object selection = tree.getLastSelectedPathComponent();
        // If the selected node already has this ID, nothing is reset and the selection stays. This
        // check compares the ID exactly, while the walk below ignores case.
        if ((selection != null) && ((GoTermNode) selection).getNodeObject().getRelative().getCompleteId().equals(id)) {
            return;
        }
        reset();

        // Filling the field and choosing the ID type makes the panel show the query that produced
        // the selection.
        searchField.setText(id);
        // Index 1 is the "ID" entry of the type list built in the constructor.
        typeChooser.setSelectedIndex(1);

        //Get the root node

        GoTermNode root;

        // Same root choice as in search(), so an ID outside a fixed root or the selected subtree
        // is not found.
        if (startAtSelectionCheckBox.isSelected() == true) {
            if (pseudoRoot != null) {
                root = pseudoRoot;
            } else if (tree.isSelectionEmpty()) {
                root = (GoTermNode) tree.getModel().getRoot();
            } else {
                root = (GoTermNode) tree.getSelectionPath().getLastPathComponent();
            }
        } else {
            root = (GoTermNode) tree.getModel().getRoot();
        }


        //Search for the id
        Enumeration e = root.breadthFirstEnumeration();

        GoTermNode currentNode;
        GoTermNode term;
        while (e.hasMoreElements()) {
            currentNode = (GoTermNode) e.nextElement();

            term = currentNode;
            // Only the whole ID counts, ignoring case. There is no pattern mode here, so the text
            // needs no regex check.
            if (term.getNodeObject().getRelative().getCompleteId().equalsIgnoreCase(id)) {
                searchResult.add(new TreePath(currentNode.getPath()));
            }
        }

        //If the selection set is not empty, select the first term
        if (!searchResult.isEmpty()) {
            // Selects the first match as search() does, but shows no message when nothing is
            // found.
            tree.setSelectionPath((TreePath) searchResult.get(searchResultIndex));
            tree.scrollPathToVisible((TreePath) searchResult.get(searchResultIndex));
            if (searchResult.size() > 1) {
                nextButton.setEnabled(true);
            }
        }
    }

    /**
     * Fixing a root also checks the start option so the next search is limited to that subtree.
     * Passing null unchecks it and restores the default label.
     */
    public void setSearchRoot(GoTermNode newRoot) {
        if (newRoot == null) {
            pseudoRoot = null;
            startAtSelectionCheckBox.setSelected(false);
            startAtSelectionCheckBox.setText("Start at selected term");
        } else {
            pseudoRoot = newRoot;
            startAtSelectionCheckBox.setSelected(true);
            String termName = ((GoRelationship) newRoot.getUserObject()).getRelative().getName();
            // Long names are shortened for the label: a name over 10 characters keeps its first 9
            // plus "...". For example, "cytoplasmic" becomes "cytoplasm...".
            if (termName.length() > 10) {
                termName = termName.subSequence(0, 9) + "...";
            }
            startAtSelectionCheckBox.setText("Start at: " + termName);
        }
    }

    /**
     * Returns navigation to its empty state. It is called at the start of search() and
     * searchForID() and by both listener classes below.
     */
    public void reset() {
        nextButton.setEnabled(false);
        previousButton.setEnabled(false);
        searchResult.removeAllElements();
        searchResultIndex = 0;
    }

    /**
     * Shared listener for the query controls. It is static, so it reaches the panel only through
     * the reference it is given.
     */
    static class ResetSearchAction extends AbstractAction {

        private final OntologySearchPanel panel;

        ResetSearchAction(OntologySearchPanel panel) {
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent e) {
            panel.reset();
        }
    }

    /**
     * Inner listener. Every kind of model event clears the results, because the stored paths may
     * no longer match the tree.
     */
    class ResetTreeModelListener implements TreeModelListener {

        public void treeNodesRemoved(TreeModelEvent e) {
            reset();
        }

        public void treeStructureChanged(TreeModelEvent e) {
            reset();
        }

        public void treeNodesInserted(TreeModelEvent e) {
            reset();
        }

        public void treeNodesChanged(TreeModelEvent e) {
            reset();
        }
    }
}

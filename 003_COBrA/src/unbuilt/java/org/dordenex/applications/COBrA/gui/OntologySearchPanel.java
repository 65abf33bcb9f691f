/*
 * Lets the user find terms in a DragAndDropTree by name, ID or synonym, either by case-insensitive
 * equality or also as a case-sensitive regular expression, and then step through the hits. Find
 * calls search, which clears old results through reset, walks the nodes from a start node, stores
 * a TreePath for each hit in searchResult and selects the first hit. Next and Previous move
 * searchResultIndex through that shared vector and enable or disable each other at its ends.
 * Pressing Enter in the text field, changing the type or the start option, and any tree model
 * event all call reset.
 */
package org.dordenex.applications.COBrA.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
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
import javax.swing.SwingConstants;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import org.dordenex.applications.COBrA.gui.tree.DragAndDropTree;
import org.dordenex.applications.COBrA.gui.tree.GoTermNode;
import org.dordenex.applications.COBrA.gui.tree.GoTermTreeModel;
import org.dordenex.applications.COBrA.logging.LoggerCreator;
import org.dordenex.applications.COBrA.logging.TaskGenerator;
import org.dordenex.applications.COBrA.util.Resources;

/**
 * Search Panel
 * 
 */
@SuppressWarnings("serial")
public class OntologySearchPanel extends JPanel{
    
    /**
     * Holds the query text; pressing Enter here clears the results instead of starting a search.
     */
    JTextField searchField;
    /**
     * Offers the strings "Name", "ID" and "Synonym"; search compares the selected item to these
     * exact strings to pick which field of a term to match.
     */
    JComboBox typeChooser;
    JButton startButton, nextButton, previousButton;
    JCheckBox startAtSelectionCheckBox, exactStringCheckBox;
    DragAndDropTree tree;
    /**
     * Holds the hits as TreePath objects in the order they were found; it is a raw Vector, so each
     * get needs a cast.
     */
    Vector searchResult;
    /**
     * Index of the hit currently selected; it is 0 after reset and after every new search.
     */
    int searchResultIndex=0;
    
    /** Constructor
     * @param tree DragAndDropTree for search
     */
    public OntologySearchPanel(DragAndDropTree tree){
        super();
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder("Find Terms"));
        this.tree = tree;
        ((GoTermTreeModel)this.tree.getModel()).addTreeModelListener(
                new ResetTreeModelListener());
        searchField = new JTextField(20);
        searchField.addActionListener(new ResetSearchAction(this));
        Vector types = new Vector();
        types.add("Name");
        types.add("ID");
        types.add("Synonym");
        typeChooser = new JComboBox(types);
        typeChooser.addActionListener(new ResetSearchAction(this));
        startButton = new JButton("Find");
        startButton.setIcon(Resources.getFindIcon());
        startButton.addActionListener(new AbstractAction(){

            public void actionPerformed(ActionEvent e) {
                // An empty query does nothing: search is not called and existing results stay.
                if (e.getSource().equals(startButton))
                    if (!searchField.getText().equals("")) search();
            }           
        });

        nextButton = new JButton("Next");
        nextButton.setIcon(Resources.getNextIcon());
        nextButton.setVerticalTextPosition(SwingConstants.CENTER);
        nextButton.setHorizontalTextPosition(SwingConstants.LEADING);
        nextButton.setEnabled(false);
        nextButton.addActionListener(new AbstractAction(){

            public void actionPerformed(ActionEvent e) {
                // Next advances searchResultIndex and then shows that entry. At the last entry it
                // disables itself, so the index stays a valid position. With three hits: after
                // Find the index is 0. Next shows hit 1 (index 1). Next shows hit 2 (index 2)
                // and disables itself.
                if (e.getSource().equals(nextButton))
                    if (searchResult.size()>searchResultIndex+1){
                        searchResultIndex++;
                        tree.setSelectionPath((TreePath)
                                searchResult.get(searchResultIndex));
                        tree.scrollPathToVisible((TreePath)
                                searchResult.get(searchResultIndex));
                        // After any step forward the index is at least 1, so Previous becomes
                        // usable from the second hit on.
                        if (0 < searchResultIndex)
                            previousButton.setEnabled(true);
                        if (searchResult.size()==searchResultIndex+1) {
                            nextButton.setEnabled(false);
                            }
                    }
            }
        });
        
        previousButton = new JButton("Previous");
        previousButton.setIcon(Resources.getPreviouseIcon());
        previousButton.setEnabled(false);
        previousButton.addActionListener(new AbstractAction(){

            public void actionPerformed(ActionEvent e) {
                // Previous steps back before showing. After showing hit 0 it disables itself.
                if (e.getSource().equals(previousButton))
                    if (searchResultIndex>0){
                        searchResultIndex--;
                        tree.setSelectionPath((TreePath)
                                searchResult.get(searchResultIndex));
                        tree.scrollPathToVisible((TreePath)
                                searchResult.get(searchResultIndex));
                        // After a step back the index is below the size, so Next is enabled again
                        // on every step back.
                        if (searchResultIndex<searchResult.size())
                            nextButton.setEnabled(true);
                        if (searchResultIndex==0) {
                            previousButton.setEnabled(false);
                        }
                    }
            }
        });
        
        startAtSelectionCheckBox = new JCheckBox("Start at selected term");
        // Toggling the start option clears the results, because the hit list depends on where the
        // walk began.
        startAtSelectionCheckBox.addActionListener(
                new ResetSearchAction(OntologySearchPanel.this));
        
        JPanel checkBoxPanel = new JPanel();
        checkBoxPanel.setLayout(new BoxLayout(checkBoxPanel, BoxLayout.Y_AXIS));
        checkBoxPanel.add(startAtSelectionCheckBox);
        
        exactStringCheckBox = new JCheckBox("Exact string");
        
        JPanel checkPanel2 = new JPanel();
        checkPanel2.setLayout(new BoxLayout(checkPanel2, BoxLayout.Y_AXIS));
        checkPanel2.add(exactStringCheckBox);
        exactStringCheckBox.setSelected(false);
        
        searchResult = new Vector();
        
        JPanel search = new JPanel();
        search.setLayout(new BoxLayout(search, BoxLayout.X_AXIS));
        search.add(searchField);
        search.add(startButton);

        JPanel options = new JPanel();
        options.setLayout(new BoxLayout(options, BoxLayout.X_AXIS));
        options.add(checkBoxPanel);
        options.add(checkPanel2);
        options.add(typeChooser);

        // Previous is placed on the left and Next on the right, in one row.
        JPanel nextPrevious = new JPanel(new GridLayout(1,2));
        nextPrevious.add(previousButton);
        nextPrevious.add(nextButton);

        // The options go at the top, the query field with Find in the middle, and the navigation
        // buttons at the bottom.
        add(options, BorderLayout.NORTH);
        add(search, BorderLayout.CENTER);
        add(nextPrevious, BorderLayout.SOUTH);

    }

    /**
     * Runs one complete search for the current query and options and replaces any earlier hits.
     */
    protected void search(){
        // Clearing first sets the index to 0 and disables both navigation buttons, which the code
        // after the loop relies on when it shows hit 0.
        reset();
        if (!exactStringCheckBox.isSelected()){
            try {
                // The pattern is compiled only to reject invalid input with a dialog; the result
                // is discarded and String.matches compiles the text again for each node. In exact
                // mode the check is skipped, because the regex branches below are short-circuited
                // away.
                Pattern.compile(".*"+searchField.getText()+".*");
            } catch (PatternSyntaxException ex) {
                JOptionPane.showMessageDialog(getTopLevelAncestor(),
                        "The text \""+searchField.getText()+"\" is not a valid search pattern.",
                        "Find",JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        }
        GoTermNode start;
        Enumeration subTree;
        // With "Start at selected term" checked, the walk begins at the selected node, or at the
        // root when nothing is selected; unchecked, it starts at the root.
        if (startAtSelectionCheckBox.isSelected()){
            if (tree.isSelectionEmpty())
                start = (GoTermNode) tree.getModel().getRoot();
            else start = (GoTermNode) tree.getSelectionPath().getLastPathComponent();
        }
        else start = (GoTermNode) tree.getModel().getRoot();
        // Hits are stored in the order this enumeration yields nodes, and that is the order Next
        // and Previous walk.
        subTree = start.breadthFirstEnumeration();
        GoTermNode searchNode;
        
        while(subTree.hasMoreElements()){
            searchNode = (GoTermNode) subTree.nextElement();
            // Searching for term names
            if (typeChooser.getSelectedItem().equals("Name")){
                // A node matches when its whole name equals the query ignoring case. Unless exact
                // mode is on, it also matches when the name contains a match for the query taken
                // as a case-sensitive regex. For example, "binding" hits "DNA binding" through the
                // regex, while "DNA BINDING" hits it only through the case-insensitive equality.
                // The query "a.c" also hits "abc", because the dot is a regex wildcard.
                if (searchNode.getNodeObject().getRelative().
                        getName().equalsIgnoreCase(searchField.getText()) ||
                        (!exactStringCheckBox.isSelected() && 
                        searchNode.getNodeObject().getRelative().getName().
                        matches(".*"+searchField.getText()+".*"))){
                    searchResult.add(new TreePath(searchNode.getPath()));
                }
            }
            // Searching for term ids
            else if (typeChooser.getSelectedItem().equals("ID")){
                // Applies the same rule to the complete ID, so with exact mode off a partial ID
                // hits every ID that contains it.
                if (searchNode.getNodeObject().getRelative().
                        getCompleteId().equalsIgnoreCase(searchField.getText())  ||
                        (!exactStringCheckBox.isSelected() && 
                        searchNode.getNodeObject().getRelative().getCompleteId().
                        matches(".*"+searchField.getText()+".*"))){
                    searchResult.add(new TreePath(searchNode.getPath()));
                }
            }
            // Searching for term synonyms
            else if (typeChooser.getSelectedItem().equals("Synonym")){
                // Each synonym is tested on its own, and each matching synonym adds the node's
                // path once more, so one node can appear several times in searchResult.
                int i=0;
                while(i<searchNode.getNodeObject().getRelative().getSynonyms().size()){
                    if (searchNode.getNodeObject().getRelative().getSynonyms().
                            getString(i).equalsIgnoreCase(searchField.getText()) ||
                            (!exactStringCheckBox.isSelected() && 
                            searchNode.getNodeObject().getRelative().getSynonyms().
                            getString(i).matches(".*"+searchField.getText()+".*")))
                        searchResult.add(new TreePath(searchNode.getPath()));
                    i++;
                }
            }
        }
        // The first hit is selected at once and the index stays at 0, so Next continues from the
        // second hit. Next is enabled only if there are at least two hits.
        if (!searchResult.isEmpty()){
            // searchResultIndex is still 0 here because of the reset at the start.
            tree.setSelectionPath((TreePath)
                    searchResult.get(searchResultIndex));
            tree.scrollPathToVisible((TreePath)
                    searchResult.get(searchResultIndex));
            if (searchResult.size()>1) nextButton.setEnabled(true);
            // Logging happens only while TaskGenerator reports a started task, and the root node's
            // text is used as the ontology name.
            if (TaskGenerator.isStarted()){
                String tree_name = tree.getModel().getRoot().toString();
                String similarity = exactStringCheckBox.isSelected()?"exact to":"similar to";
                LoggerCreator.getLogger().info("Search in ontology "+
                                "'"+tree_name+"' for the " +
                                typeChooser.getSelectedItem()+" "+
                                similarity+" '"+searchField.getText()+
                                "' was successful. "+
                                "Found "+searchResult.size()+" items.");
            }
        }
        else{
            if (TaskGenerator.isStarted()){
                String tree_name = tree.getModel().getRoot().toString();
                String similarity = exactStringCheckBox.isSelected()?"exact to":"similar to";
                LoggerCreator.getLogger().info("Search in ontology "+
                                "'"+tree_name+"' for the " +
                                typeChooser.getSelectedItem()+" "+
                                similarity+" '"+searchField.getText()+
                                "' was not successful.");
            }
            // When there are no hits, a dialog is shown and both navigation buttons stay disabled
            // from the reset.
            JOptionPane.showMessageDialog(getTopLevelAncestor(),
                    "No term found with the "+
                    (String)typeChooser.getSelectedItem()+
                    " \""+searchField.getText()+"\".","Find",
                    JOptionPane.INFORMATION_MESSAGE);
        }
                
    }
    
    /**
     * Resets the searchpanel. Removes all the found results
     */
    public void reset(){
        // Clears all hits and disables both buttons; search calls it first, and both listener
        // classes call it.
        nextButton.setEnabled(false);
        previousButton.setEnabled(false);
        searchResult.removeAllElements();
        searchResultIndex=0;
    }
    
    /*-------------- Inner classes -----------------*/
    
    /*
     * This listener is needed to reset the search method 
     * if the tree model changes.
     */
    class ResetTreeModelListener implements TreeModelListener{
        
        /**
         * Stored TreePaths can point at nodes that were moved or removed, so every kind of model
         * event clears the results.
         */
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
    
    /**
     * Reset handler shared by the text field, the type chooser and the start option; it is static
     * and receives the panel explicitly.
     */
    static class ResetSearchAction extends AbstractAction{
        private final OntologySearchPanel panel;

        ResetSearchAction(OntologySearchPanel panel){
            this.panel=panel;
        }

        public void actionPerformed(ActionEvent e){
            panel.reset();
        }
    }
    
}

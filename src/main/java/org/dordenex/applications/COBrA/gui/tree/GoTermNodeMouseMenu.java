/*
 * Builds and shows the right-click menu for one term node of a DragAndDropTree. setNode must be
 * called before the menu is shown: it discards the previous items, stores and selects the clicked
 * path, and rebuilds the items. Each item's listener reads the stored path when it is clicked and
 * passes that node to TreeTools for create, edit, rename, delete or sub-tree removal. The two
 * delete actions run in a SwingWorker with a wait cursor on the frame. Copy puts a
 * TransferableTreeNode marked as copied on the tree's clipboard, and Paste reads it back and hands
 * the node and that flag to TreeTools.pasteNode; PasteNodeListener does the same paste and also
 * logs it.
 */
package org.dordenex.applications.COBrA.gui.tree;

import java.awt.Cursor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import org.dordenex.applications.COBrA.SwingWorker;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.logging.LoggerCreator;
import org.dordenex.applications.COBrA.logging.TaskGenerator;

/**
 * Creates the menu to show the desired action to the
 * user, according to the node the mouse is .
 *
 */
public class GoTermNodeMouseMenu
    extends NodeMouseMenu {

  /**
   * Selected by setNode, passed to every TreeTools call, and owner and source of the clipboard
   * used by copy and paste.
   */
  DragAndDropTree tree;
  /**
   * Handed unchanged to TreeTools when adding, editing or deleting a term.
   */
  Vector relationshipTypes;
  /**
   * Set only by setNode and read by every listener when it fires, not when the item is built.
   */
  TreePath path;

  /**
   * Constructs the pop-up menu for the GoTermTree
   * @param tree the tree where this menu will be used
   * @param relationshipTypes a vector with the relationship types
   */
  public GoTermNodeMouseMenu(DragAndDropTree tree, Vector relationshipTypes) {
    this.tree = tree;
    this.relationshipTypes = relationshipTypes;
  }

  /**
   * Creates the menu for displaying the possible actions on the selected node 
   */
  private void createMenu() {

    JMenuItem menuItem = null;

    // The first item is a disabled header that shows the term's complete id next to the node's
    // icon.
    menuItem = new JMenuItem("ID : " +
                             ( (GoTermNode) path.getLastPathComponent()).
                             getNodeObject().getRelative().getCompleteId());

    menuItem.setEnabled(false);
    menuItem.setIcon( ( (GoTermNode) path.getLastPathComponent()).getIcon());
    // Using the same icon as the disabled icon keeps the header icon in colour, since a disabled
    // item would otherwise show a greyed copy.
    menuItem.setDisabledIcon( ( (GoTermNode) path.getLastPathComponent()).
                             getIcon());
    add(menuItem);

    addSeparator();

    menuItem = new JMenuItem("Create Term");
    menuItem.setToolTipText("Add a new child term to the selected term");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The clicked node becomes the parent of the new term.
        TreeTools.addNode(tree, (GoTermNode) path.getLastPathComponent(),
                          relationshipTypes);
      }
    });
    add(menuItem);

    addSeparator();

    menuItem = new JMenuItem("Edit Term");
    menuItem.setToolTipText("Edit the attributes of the term");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        GoTermNode child = (GoTermNode) path.getLastPathComponent();
        // The editor also receives the node's current parent in the tree.
        GoTermNode parent = (GoTermNode) child.getParent();
        TreeTools.editNode(tree, child, parent, relationshipTypes);

      }
    });
    add(menuItem);

    menuItem = new JMenuItem("Rename Term");
    menuItem.setToolTipText("Rename the term");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Rename gets the whole path rather than the node.
        TreeTools.renameNode(tree, path);
      }
    });
    add(menuItem);

    ( (GoTermNode) path.getLastPathComponent()).
        getNodeObject().getRelative();

    menuItem = new JMenuItem("Delete Term");
    menuItem.setToolTipText("Delete the selected term");
    menuItem.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent event) {
            // construct does the deletion while the frame shows the wait cursor, and finished puts
            // the default cursor back.
            new SwingWorker() {
                public Object construct() {
                    ( (JFrame) tree.getTopLevelAncestor()).
                        setCursor(Cursor.getPredefinedCursor(Cursor.
                        WAIT_CURSOR));
                    TreeTools.deleteNode(tree,
                                         (GoTermNode) path.
                                         getLastPathComponent(),
                                         relationshipTypes, true);
                    return null;
                }

                public void finished() {
                    ((JFrame) tree.getTopLevelAncestor()).setCursor(Cursor.getDefaultCursor());
                }
            }.start();
        }
    });
    add(menuItem);

    menuItem = new JMenuItem("Delete Sub-Tree");
    menuItem.setToolTipText(
        "Remove the link from this term to its parent, and all dependent terms. Warning: IRREVERSIBLE");
    menuItem.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent event) {
            new SwingWorker() {
                public Object construct() {
                    tree.getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    // Only the node is passed here; unlike Delete Term, the relationship types are
                    // not.
                    TreeTools.removeNode(tree, (GoTermNode) path.getLastPathComponent());
                    return null;
                }
    
                public void finished() {
                    tree.getTopLevelAncestor().setCursor(Cursor.getDefaultCursor());
                }
            }.start();
        }
    });
    add(menuItem);

    addSeparator();

    menuItem = new JMenuItem("Copy Term");
    menuItem.setToolTipText("Copy the selected term");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        final TransferableTreeNode TRNode =
            new TransferableTreeNode( (GoTermNode) path.getLastPathComponent());
        // The copied flag travels with the clipboard content to Paste Term, which hands it to
        // TreeTools.pasteNode.
        TRNode.setCopied(true);
        tree.getClipBoard().setContents(TRNode, tree);
        GoTerm childTerm = ( (GoTermNode) path.getLastPathComponent()).
            getNodeObject().getRelative();
        String name = tree.getModel().getRoot().toString();
      }
    });
    add(menuItem);

    menuItem = new JMenuItem("Paste Term");
    menuItem.setToolTipText("Paste a copied term to a new parent.");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        final Transferable TRNode = tree.getClipBoard().getContents(this);
        // An empty clipboard, or content without the node flavour, makes Paste do nothing and show
        // nothing.
        if (TRNode != null) {
          if (TRNode.isDataFlavorSupported(TransferableTreeNode.NODE_FLAVOR)) {
            try {
              GoTermNode node = (GoTermNode) TRNode.getTransferData(
                  TransferableTreeNode.NODE_FLAVOR);
              // The clicked node becomes the new parent of the pasted node.
              GoTermNode toNode = (GoTermNode) path.getLastPathComponent();
              // The clipboard content is cast to TransferableTreeNode to read its flag; any other
              // class holding the node flavour throws here and ends in the error dialog below.
              TreeTools.pasteNode(tree, node, toNode,
                                  ( (TransferableTreeNode) TRNode).isCopied());

              GoTerm parentTerm = ( (GoTermNode) path.getLastPathComponent()).
                  getNodeObject().getRelative();
              GoTerm childTerm = node.getNodeObject().getRelative();
              String name = tree.getModel().getRoot().toString();
            }
            catch (Exception e) {
              // Any failure while reading or pasting is printed and reported to the user in an
              // error dialog.
              e.printStackTrace();
              JOptionPane.showMessageDialog(tree,
                  "Could not paste the term: " + e.getMessage(),
                  "Paste Term", JOptionPane.ERROR_MESSAGE);
            }
          }
        }
      }
    });
    add(menuItem);
  }

  /**
   * Sets the desired tree node and creates the menu
   * @param path the path selected
   */
  public void setNode(TreePath path) {
    // Without removeAll the items of earlier calls would pile up in the menu.
    removeAll();
    this.path = path;
    // Selecting first keeps the tree's selection on the node the menu acts on.
    tree.setSelectionPath(this.path);
    // createMenu reads path at once to build the header, so the field must be set before this
    // call.
    createMenu();
  }

  /**
   * Implements the <code>actionPerformed</code> method.<br>
   * This pastes the node held in the clipboard under the
   * selected node and logs the action if logging is started.
   */
  static class PasteNodeListener implements ActionListener {
      /**
       * Reads the menu's tree and path fields when fired, so it acts on the node given to the
       * menu's latest setNode.
       */
      private final GoTermNodeMouseMenu menu;

      PasteNodeListener(GoTermNodeMouseMenu menu) {
          this.menu = menu;
      }

      public void actionPerformed(ActionEvent event) {
          final Transferable TRNode = menu.tree.getClipBoard().getContents(this);
          if (TRNode != null) {
              if (TRNode.
                  isDataFlavorSupported(TransferableTreeNode.NODE_FLAVOR)) {
                  try {
                      GoTermNode node = (GoTermNode) TRNode.getTransferData(
                              TransferableTreeNode.NODE_FLAVOR);
                      GoTermNode toNode = (GoTermNode) menu.path.getLastPathComponent();
                      TreeTools.pasteNode(menu.tree, node, toNode, ((TransferableTreeNode) TRNode).isCopied());
    
                     GoTerm parentTerm=((GoTermNode) menu.path.getLastPathComponent()).getNodeObject().getRelative();
    
                     GoTerm childTerm=node.getNodeObject().getRelative();
                      String name=menu.tree.getModel().getRoot().toString();
                      // Logs only once TaskGenerator has started, naming both terms by complete id
                      // and name and the ontology by its root node's text.
                      if(TaskGenerator.isStarted())LoggerCreator.getLogger().info("Past node ["+childTerm.getCompleteId()+"] '"+childTerm.getName()+"' to the parent node ["+parentTerm.getCompleteId()+"] '"+parentTerm.getName()+"' in the ontology '"+name+"'..");
                  } catch (Exception e) {
                      // Unlike the menu's own Paste, failures here are only printed, with no
                      // dialog.
                      e.printStackTrace();
                  }
              }
          }
      }
  }
}

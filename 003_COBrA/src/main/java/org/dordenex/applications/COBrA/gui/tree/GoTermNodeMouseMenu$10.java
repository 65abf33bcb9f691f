package org.dordenex.applications.COBrA.gui.tree;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.logging.LoggerCreator;
import org.dordenex.applications.COBrA.logging.TaskGenerator;

/**
 * Implements the <code>actionPerformed</code> method.<br>
 * This pastes the node held in the clipboard under the
 * selected node and logs the action if logging is started.
 */
class GoTermNodeMouseMenu$10 implements ActionListener {
    /**
     * Menu whose tree and path are read when the action fires.
     */
    private final GoTermNodeMouseMenu menu;

    GoTermNodeMouseMenu$10(GoTermNodeMouseMenu menu) {
        this.menu = menu;
    }

    public void actionPerformed(ActionEvent event) {
        // This is null when the clipboard is empty. The flavor check comes before the transfer
        // data is cast.
        final Transferable TRNode = menu.tree.getClipBoard().getContents(this);
        if (TRNode != null) {
            if (TRNode.
                isDataFlavorSupported(TransferableTreeNode.NODE_FLAVOR)) {
                try {
                    GoTermNode node = (GoTermNode) TRNode.getTransferData(
                            TransferableTreeNode.NODE_FLAVOR);
                    GoTermNode toNode = (GoTermNode) menu.path.getLastPathComponent();
                    // The copied flag comes from the clipboard contents, which must be a
                    // TransferableTreeNode for this cast.
                    TreeTools.pasteNode(menu.tree, node, toNode, ((TransferableTreeNode) TRNode).isCopied());
    
                   GoTerm parentTerm=((GoTermNode) menu.path.getLastPathComponent()).getNodeObject().getRelative();
    
                   GoTerm childTerm=node.getNodeObject().getRelative();
                    // The ontology name is taken from the root node's text.
                    String name=menu.tree.getModel().getRoot().toString();
                    // Logging happens only while TaskGenerator is started. It runs after the
                    // paste, so a failed paste is not logged.
                    if(TaskGenerator.isStarted())LoggerCreator.getLogger().info("Past node ["+childTerm.getCompleteId()+"] '"+childTerm.getName()+"' to the parent node ["+parentTerm.getCompleteId()+"] '"+parentTerm.getName()+"' in the ontology '"+name+"'..");
                } catch (Exception e) {
                    // Failures are only printed and nothing is logged.
                    e.printStackTrace();
                }
            }
        }
    }
}

package org.dordenex.applications.COBrA.gui.tree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Carries a GoTermNode through the tree's clipboard and through drag and drop. The copied flag
 * tells a paste whether the node was copied (true) or cut.
 */
public class TransferableTreeNode implements Transferable {

    /** The node itself, handed on inside this program: its terms are not serializable. */
    public static final DataFlavor NODE_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + GoTermNode.class.getName(), "GoTermNode");

    GoTermNode node;

    boolean copied = false;

    public TransferableTreeNode(GoTermNode node) {
        this.node = node;
    }

    public boolean isCopied() {
        return copied;
    }

    public void setCopied(boolean copied) {
        this.copied = copied;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { NODE_FLAVOR };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return NODE_FLAVOR.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return node;
    }
}

/*
 * Observable that owns one neighbor collection for the life of the model. Incoming lists are
 * merged into it rather than replacing it. Local observers and then the client actor are notified
 * with that same collection object. The model also renders the collection as a table through the
 * collection's own generator, and the debug text is built from that table.
 */
package com.renrator.smt.model;

import com.renrator.smt.common.FtSmtConfigInfo;
import com.renrator.smt.common.FtSmtNeighborNodeCollection;
import com.renrator.smt.control.FtSmtClientActor;
import com.renrator.smt.util.Debug;

import java.util.Observable;

public class FtSmtNeighborNodesModel extends Observable {

    private FtSmtModelManager manager;

    /**
     * Created eagerly, so getNeighborNodes returns a collection even before any update arrives.
     */
    FtSmtNeighborNodeCollection neighborNodes = new FtSmtNeighborNodeCollection();

    public FtSmtNeighborNodesModel(FtSmtModelManager manager) {
        this.manager = manager;
    }

    public FtSmtModelManager getManager() {
        return manager;
    }

    public FtSmtNeighborNodeCollection getNeighborNodes() {
        return neighborNodes;
    }

    public void setNeighborNodes(FtSmtNeighborNodeCollection newList) {
        // A null list is ignored: the collection is unchanged and no notification goes out.
        if (newList == null) {
            return;
        }
        // Merged in place, so anyone already holding the reference from getNeighborNodes sees the
        // merged contents.
        neighborNodes.merge(newList);
        doNotify();
        FtSmtClientActor.getInstance().notify(neighborNodes);
    }

    public void doNotify() {
        String fn = "SmtNeighborNodesModel::doNotify: ";
        Debug.D4_GUI(fn);
        setChanged();
        notifyObservers(neighborNodes);
        // The toString argument is evaluated on every notification, so each one builds a full
        // table for this debug line regardless of the debug level.
        Debug.D4_GUI(fn + toString());
    }

    public Object[][] generateTableModel(int radio, FtSmtConfigInfo config) {
        return neighborNodes.generateTableModel(radio, config);
    }

    public String toString() {
        String content = "";
        // Uses radio 1 and a null config, so the dump shows the rows as generated for radio 1
        // only.
        Object[][] result = generateTableModel(1, null);
        if (result != null) {
            content += "\n";
            content += "-------------------------- Table Begin Size = " + result.length + "\n";
            for (int i = 0; i < result.length; i++) {
                content += ("[" + i + "]");
                // A null row prints only its index, with no length or cells.
                if (result[i] != null) {
                    content += (".length=" + result[i].length);
                    for (int j = 0; j < result[i].length; j++) {
                        content += ":" + result[i][j];
                    }
                }
                content += "\n";
            }
            content += "-------------------------- Table End Size = " + result.length + "\n";
        }
        return content;
    }

}

/*
 * Extends ParameterSelectPanel with a labelled integer field for the number of clusters, placed at
 * the bottom of the panel.
 */
package com.zaldaza.lib.dialogs;

import com.zaldaza.lib.core.ParameterID;
import com.zaldaza.lib.gui.BoxConstants;
import com.zaldaza.lib.gui.HBox;
import com.zaldaza.lib.gui.numberfields.RangedIntegerTextField;
import com.zaldaza.lib.gui.panels.FJLabel;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.Box;

public class ClusterParameterSelectPanel extends ParameterSelectPanel {

  private static DictKey CLUSTER_KEY = new DictKey("dlog.param.numclusters");
  /**
   * The field is limited to the range 1 to 250 and sized 70x30.
   */
  private RangedIntegerTextField fInputField = new RangedIntegerTextField(1,250, new Dimension(70, 30));
  
  public ClusterParameterSelectPanel(List<ParameterID> pList, int numClusters) {
    super (pList);
    // The field starts from the caller's current cluster count.
    fInputField.setInt(numClusters);
    // The leading rigid area indents the label and field from the panel's edge.
    HBox h12 = new HBox(new Component[]{Box.createRigidArea(BoxConstants.LINE5),
        new FJLabel(CLUSTER_KEY.lookup()),  fInputField});
    add (h12, BorderLayout.SOUTH);
  }
  
  /**
   * Reads the field's current value on each call, so it reflects whatever the user has typed.
   */
  public int getNumberOfClusters() {
    return fInputField.getInt();
  }
}

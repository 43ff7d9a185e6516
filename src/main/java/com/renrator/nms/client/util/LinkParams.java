/*
 * Holds one link between two nodes as a source IP and interface number plus a destination IP and
 * interface number, with value equality over all four fields. The string methods resolve each IP
 * through the given node collection at call time. A missing node falls back to its formatted IP
 * with a not-present marker, and a node that has a twin uses its unique string.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.client.view.panels.LinkElimPanel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

/**
 * A class which contains Source and destination IP address & Source and destination Interface Number
 */
public class LinkParams
{
  /**
   * IPs are kept as ints and turned into text through RenratorIpAddress only when the node is
   * missing from the collection.
   */
  private int sourceNodeIp;
  private int destNodeIp;
  private byte sourceIfNum;
  private byte destIfNum;

    /**
     * @param sourceIfNum
     * @param destIfNum
     * @param sourceNodeIp
     * @param destNodeIp
     */
    public LinkParams(int sourceNodeIp,byte sourceIfNum, int destNodeIp, byte destIfNum) {

        setSourceNodeIp(sourceNodeIp);
        setDestNodeIp(destNodeIp);
        setSourceIfNum(sourceIfNum);
        setDestIfNum(destIfNum);
    }

  public int getSourceNodeIp() {
      return sourceNodeIp;
  }

  public void setSourceNodeIp(int sourceNodeIp) {
      this.sourceNodeIp = sourceNodeIp;
  }

  public int getDestNodeIp() {
      return destNodeIp;
  }

  public void setDestNodeIp(int destNodeIp) {
      this.destNodeIp = destNodeIp;
  }

  public byte getSourceIfNum() {
      return sourceIfNum;
  }

  public void setSourceIfNum(byte ifNum) {
      this.sourceIfNum = ifNum;
  }

  public byte getDestIfNum() {
      return destIfNum;
  }

  public void setDestIfNum(byte destIfNum) {
      this.destIfNum = destIfNum;
  }

  
	public String getSourceNodeString(NmsNodeCollection nmsNodeCollection) {
		NmsNode sourceNode = nmsNodeCollection.getNmsNode(sourceNodeIp);
        String sourceNodeString = null;
		// A missing node is still shown, by its IP passed through ipToSerialString and tagged as
		// not present, so links to removed nodes stay readable.
		if (sourceNode == null)
			sourceNodeString = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(sourceNodeIp))
				+ " (NODE NOT PRESENT)";
		else
			sourceNodeString = sourceNode.hasTwin() ? sourceNode.toUniqueString() : sourceNode.toString();
		return sourceNodeString;
	}
  
	public String getDestNodeString(NmsNodeCollection nmsNodeCollection) {
		NmsNode destNode = nmsNodeCollection.getNmsNode(destNodeIp);
        String destNodeString = null;
		if (destNode == null)
			destNodeString = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(destNodeIp))
				+ " (NODE NOT PRESENT)";
		else
			destNodeString = destNode.hasTwin() ? destNode.toUniqueString() : destNode.toString();
		return destNodeString;
	}

	/**
	 * Takes the collection as a parameter and so does not override Object.toString; it repeats the
	 * lookups of the two methods above and joins them as "source, interface<-->destination,
	 * interface".
	 */
	public String toString(NmsNodeCollection nmsNodeCollection) {

        NmsNode sourceNode = nmsNodeCollection.getNmsNode(sourceNodeIp);
        String sourceNodeString = null;
        if (sourceNode == null)
            sourceNodeString = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(sourceNodeIp))
                + " (NODE NOT PRESENT)";
        else
            sourceNodeString = sourceNode.hasTwin() ? sourceNode.toUniqueString() : sourceNode.toString();

        NmsNode destNode = nmsNodeCollection.getNmsNode(destNodeIp);
        String destNodeString = null;
        if (destNode == null)
            destNodeString = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(destNodeIp))
                + " (NODE NOT PRESENT)";
        else
            destNodeString = destNode.hasTwin() ? destNode.toUniqueString() : destNode.toString();

		// Interface numbers are turned into display labels by LinkElimPanel.
		String sourceIfString = LinkElimPanel.getDisplayFromInterface(sourceIfNum);
		String destIfString = LinkElimPanel.getDisplayFromInterface(destIfNum);

		return sourceNodeString + ", " + sourceIfString + "<-->" + destNodeString + ", " + destIfString;
	}

    /**
     * Overriding the equals() of java.lang.Object
     * @param obj object to be compared.
     * @return true if objects are equal else will return false.
     */
    @Override
    public boolean equals(Object obj) {

        if(this == obj){
            return true;
        }
        // Exact class comparison means an instance of a subclass never equals a LinkParams.
        if((obj == null)||(obj.getClass()!=this.getClass())){
            return false;
        }

        LinkParams that = (LinkParams)obj;
        // Direction matters: a link from A to B does not equal the same link stored from B to A.
        return this.sourceNodeIp == that.sourceNodeIp
                && this.sourceIfNum == that.sourceIfNum
                && this.destNodeIp == that.destNodeIp
                && this.destIfNum == that.destIfNum;
    }

	
	/**
	 * Overriding the requirement for hashcode() of java.lang.Object
	 * @return Returns the hashCode for the object, consistent with equals().
	 */
    @Override
    public int hashCode() {

        // Example: source IP 1, source interface 2, destination IP 3, destination interface 4 give
        // 7, 218, 6760, 209563 and finally 6496457; with real IP values the int arithmetic wraps
        // silently, and byte fields widen with their sign.
        int hash = 7;
        hash = 31 * hash + this.sourceNodeIp;
        hash = 31 * hash + sourceIfNum;
        hash = 31 * hash + destNodeIp;
        hash = 31 * hash + destIfNum;
        return hash;
    }
}

package com.renrator.nms.client.util;

import com.renrator.common.gui.util.FtFileFilter;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ImageUpgradeDialog;
import com.renrator.nms.client.view.panels.MeshExportDialog;
import com.renrator.nms.client.view.panels.NodeConfigImportDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.BytesBuffer;
import com.renrator.nms.tlv.NodeMessageInfo;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.FileArchiveUtil;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.XMLFileExportUtil;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class RenratorActionListenerCollection {

    public static void importNodeConfiguration(int currentMeshId, NmsNode node) {
        File zipfile = null;
        Frame topFrame = NmsView.getInstance();
        JFileChooser fc = new JFileChooser();
        int returnVal = fc.showOpenDialog(topFrame);
        try {
            if(returnVal != JFileChooser.APPROVE_OPTION){
                return;
            } else {
                zipfile = fc.getSelectedFile();
            }

        } catch (Exception e) {
            Debug.error(e);
            return;
        }

        NodeConfigImportDialog dialog = new NodeConfigImportDialog(currentMeshId,zipfile,node);
        dialog.setVisible(true);

    }

    public static void backupConfigActionPerformed(final int meshId, final IModelUpdate modelUpdate, final ArrayList<Integer> serialList) {
        Frame topFrame = NmsView.getInstance();
        JFileChooser fc = new JFileChooser();
        final IModelUpdate model = modelUpdate;
        final ArrayList<Integer> serialList0=serialList;
        int returnVal = fc.showSaveDialog(topFrame);
        final File file;
        try {
            if(returnVal != JFileChooser.APPROVE_OPTION){
                return;
            } else {
                file = fc.getSelectedFile();
                if (file.exists()) {
                    int result = JOptionPane.showConfirmDialog(topFrame,
                            Utils.getBundleString("A_file_with_that_name_already_exists.__Do_you_want_to_overwrite_it?"),
                            Utils.getBundleString("Import_Warning"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                    if (result != JOptionPane.OK_OPTION) {
                        return;
                    }
                }
            }

        } catch (Exception e) {
            Debug.error(e);
            return;
        }

        Runnable r = new Runnable() {

            public void run() {
                long clientId = RenratorUtil.getClientId();
                NmsResult result = getNmsNodeCollectionConfig(clientId, file, meshId,serialList0);
                if (result.getReturnStatus()) {
                    SafeMessageDialog.showMessageDialog(NmsView.getInstance(),
                            Utils.getBundleString("Config_backup_succeeded")+"!",
                            Utils.getBundleString("Success"),
                            JOptionPane.INFORMATION_MESSAGE);
                }
                else
                {
                    SafeMessageDialog.showMessageDialog(NmsView.getInstance(),
                            Utils.getBundleString("Config_backup_failed")+"!",
                            Utils.getBundleString("Failure"),
                            JOptionPane.INFORMATION_MESSAGE);
                }
                model.modelUpdated();
            }
        };
        showWorkingDialogAndDoOperation(meshId,r,
                Utils.getBundleString("Please_wait_while_we_get_configuration_from_the_nodes."));

    }

    public static NmsResult getNmsNodeCollectionConfig(long clientId,File archiveFile, int meshId,ArrayList<Integer> serialList) {

        NmsResult result = new NmsResult(false);
        try {
            NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
            if (nmsNodeCollection != null) {
                File file = null;
                ArrayList<File> fileList = new ArrayList<File>();


                int serial = 0;
                long svnVersion = 0;

                for (NmsNode nmsNode : nmsNodeCollection.values()) {
                    NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
                    int model = nodeSysConfig.getNmc().getIntModelNo();
                    serial = nodeSysConfig.getMySerialIp();
                    svnVersion = nodeSysConfig.getNmc().getSvnVersion();
                    if(serialList!=null){
                        if(!serialList.contains(serial)){
                            continue;
                        }
                    }

                    int ipAddress = nodeSysConfig.getMyIpAddress();
                    result = NmsRmiUtil.getRmiRemoteObject().TransferFileToFromNode(clientId,
                            meshId,ipAddress, (byte) 2, null);

                    if (result.getReturnStatus()) {
                        byte[] returnVal = (byte[]) result.getValue();

                        // Record layout: type, model, serial, ip, svn version, length, config data
                        byte nodeConfig[] = RenratorUtil.convert(1);
                        byte modelBytes[] = RenratorUtil.convert(model);
                        byte serialBytes[] = RenratorUtil.convert(serial);
                        byte ipAddrBytes[] = RenratorUtil.convert(ipAddress);
                        byte lengthBytes[] = RenratorUtil.convert(returnVal.length);
                        byte svnBytes[] = RenratorUtil.long2byte(svnVersion);

                        byte output[] = new byte[nodeConfig.length + modelBytes.length + serialBytes.length + ipAddrBytes.length + lengthBytes.length + svnBytes.length + returnVal.length];
                        System.arraycopy(nodeConfig, 0, output, 0, nodeConfig.length);
                        System.arraycopy(modelBytes, 0, output, nodeConfig.length, modelBytes.length);
                        System.arraycopy(serialBytes, 0, output, nodeConfig.length + modelBytes.length, serialBytes.length);
                        System.arraycopy(ipAddrBytes, 0, output, nodeConfig.length + modelBytes.length + serialBytes.length, ipAddrBytes.length);
                        System.arraycopy(svnBytes, 0, output, nodeConfig.length + modelBytes.length + serialBytes.length + ipAddrBytes.length, svnBytes.length);
                        System.arraycopy(lengthBytes, 0, output, nodeConfig.length + modelBytes.length + serialBytes.length + ipAddrBytes.length + svnBytes.length, lengthBytes.length);
                        System.arraycopy(returnVal, 0, output, nodeConfig.length + modelBytes.length + serialBytes.length + ipAddrBytes.length + svnBytes.length + lengthBytes.length, returnVal.length);
                        String filePrefix = "" + model + "_" + serial;
                        file = FileArchiveUtil.saveObjectToFile(filePrefix, new BytesBuffer(output));
                        fileList.add(file);

                    } else {
                        if (!fileList.isEmpty()) {
                            File tempFiles[] = new File[fileList.size()];
                            tempFiles = fileList.toArray(tempFiles);
                            FileArchiveUtil.cleanTempFiles(tempFiles);
                        }
                        return result;
                    }
                }
                //Put the files into the zip archive
                if (fileList.size() > 0) {
                    File fileZip[] = new File[fileList.size()];
                    fileZip = fileList.toArray(fileZip);
                    FileArchiveUtil.createZipArchive(archiveFile, fileZip);
                    result.setReturnStatus(true);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            result.setReturnMessage(e.getMessage());
        }

        return result;
    }

    public static void restoreConfigActionPerformed(final int meshId, final IModelUpdate modelUpdate, final File file,final ArrayList<Integer> serialList) {
        final File zipfile = file;
        Frame topFrame = NmsView.getInstance();
        int answer = JOptionPane.showConfirmDialog(topFrame,
                Utils.getBundleString("Node(s)_will_reboot_after_a_restore_operation."),
                Utils.getBundleString("Please_confirm"), JOptionPane.YES_NO_OPTION);
        if (answer != JOptionPane.YES_OPTION) {
            return;

        }
        Runnable r = new Runnable() {

            public void run() {
                try {
                    long clientId = RenratorUtil.getClientId();
                    NmsResult result = setNmsNodeCollectionConfig(clientId, zipfile, meshId,serialList);
                    if (result.getReturnStatus()) {
                        SafeMessageDialog.showMessageDialog(NmsView.getInstance(),
                                Utils.getBundleString("Config_apply_succeeded")+"!",
                                Utils.getBundleString("Success"),
                                JOptionPane.INFORMATION_MESSAGE);
                    }
                    else
                    {
                        SafeMessageDialog.showMessageDialog(NmsView.getInstance(),
                                Utils.getBundleString("Config_apply_failed")+"!",
                                Utils.getBundleString("Failure"),
                                JOptionPane.INFORMATION_MESSAGE);
                    }
                    modelUpdate.modelUpdated();
                } catch (Exception e) {
                    Debug.error(e);
                    SafeMessageDialog.showMessageDialog(NmsView.getInstance(),
                            Utils.getBundleString("Could_not_apply_configuration"),
                            Utils.getBundleString("Apply_Failed"),
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        };
        showWorkingDialogAndDoOperation(meshId,r,
                Utils.getBundleString("Please_wait_while_applying_configuration_to_the_nodes") + ".");

    }

    public static NmsResult setNmsNodeCollectionConfig(long clientId,File archiveFile, int meshId,ArrayList<Integer> serialList) {

        NmsResult result = new NmsResult(false);
        try {
            NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
            if (nmsNodeCollection != null) {
                Stack<NmsNode> nodeStack = nmsNodeCollection.getNodeStack();
                File file = null;
                File[] files = null;
                byte[] bytes = null;
                byte[] bytelist = null;
                byte[] nodeConfig = new byte[4];
                byte[] modelBytes = new byte[4];
                byte[] serialBytes = new byte[4];
                byte[] ipAddrBytes = new byte[4];
                byte[] svnBytes = new byte[8];
                byte[] lengthBytes = new byte[4];
                int length = 0;
                long svnVersion = 0;

                INmsConfigRemote remoteObject = NmsRmiUtil.getRmiRemoteObject();

                try {
                    files = FileArchiveUtil.getFileInArchive(archiveFile);
                    ArrayList<Integer> ipList = new ArrayList<Integer>();

                    if (files != null) {
                        long startTime = Calendar.getInstance().getTimeInMillis();
                        for (int i = 0; i < files.length; i++) {
                            file = files[i];
                            BytesBuffer bb = (BytesBuffer)FileArchiveUtil.readObjectFromFile(file);
                            bytes = new byte[bb.length()];
                            bytes = bb.getBuffer();
                            System.arraycopy(bytes, 0, nodeConfig, 0, nodeConfig.length);
                            RenratorUtil.convert(nodeConfig);
                            System.arraycopy(bytes, nodeConfig.length, modelBytes, 0, modelBytes.length);
                            System.arraycopy(bytes, nodeConfig.length + modelBytes.length, serialBytes, 0, serialBytes.length);
                            System.arraycopy(bytes, nodeConfig.length + modelBytes.length + serialBytes.length, ipAddrBytes, 0, ipAddrBytes.length);
                            System.arraycopy(bytes, nodeConfig.length + modelBytes.length + serialBytes.length + ipAddrBytes.length, svnBytes, 0, svnBytes.length);
                            System.arraycopy(bytes, nodeConfig.length + modelBytes.length + serialBytes.length + ipAddrBytes.length + svnBytes.length, lengthBytes, 0, lengthBytes.length);
                            length = RenratorUtil.convert(lengthBytes);
                            bytelist = new byte[length];
                            System.arraycopy(bytes, nodeConfig.length + modelBytes.length + serialBytes.length + ipAddrBytes.length + svnBytes.length + lengthBytes.length, bytelist, 0, bytelist.length);

                            int model = RenratorUtil.convert(modelBytes);
                            int ipAddress = RenratorUtil.convert(ipAddrBytes);
                            int serialIp = RenratorUtil.convert(serialBytes);
                            svnVersion = RenratorUtil.byte2long(svnBytes);
                            if(serialList!=null){
                                if(!serialList.contains(serialIp)){
                                    continue;
                                }
                            }

                            // Look up by address first, then fall back to matching the serial
                            NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
                            if((nmsNode ==null) || (nmsNode.getNodeSysConfig().getMySerialIp() != serialIp)){
                                nmsNode=null;
                                Iterator iterator = nmsNodeCollection.values().iterator();
                                while(iterator.hasNext()){
                                    NmsNode temp = (NmsNode) iterator.next();
                                    if(serialIp == temp.getNodeSysConfig().getMySerialIp()){
                                        nmsNode = temp;
                                        break;
                                    }
                                }
                            }

                            if(nmsNode==null){
                                result.setReturnMessage(Utils.getBundleString("Config_apply_Failed_!_Invalid_config_file._Please_select_a_valid_configuration_file."));
                                result.setReturnStatus(false);
                                return result;
                            }
                            NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
                            int nodemodel = nodeSysConfig.getNmc().getIntModelNo();
                            int nodeSerialIp = nodeSysConfig.getMySerialIp();
                            long currentSvnVersion = nodeSysConfig.getNmc().getSvnVersion();
                            if(ipAddress!=nodeSerialIp){
                                ipAddress= nodeSerialIp;
                            }
                            ipList.add(ipAddress);
                            if (model != nodemodel) {
                                result.setReturnMessage(Utils.getBundleString("Config_apply_Failed_!_Invalid_config_file._Please_select_a_valid_configuration_file."));
                                result.setReturnStatus(false);
                                return result;
                            }

                            if (serialIp != nodeSerialIp) {
                                result.setReturnMessage(Utils.getBundleString("Config_apply_Failed_!_Invalid_config_file._Please_select_a_valid_configuration_file."));
                                result.setReturnStatus(false);
                                return result;
                            }
                            if (svnVersion > currentSvnVersion) {
                                result.setReturnMessage(Utils.getBundleString("Config_apply_Failed_!_Invalid_config_file._Please_select_a_valid_configuration_file."));
                                result.setReturnStatus(false);
                                return result;
                            }
                            result = remoteObject.TransferFileToFromNode(clientId,
                                    meshId,nodeSysConfig.getMyIpAddress(), (byte) 1, bytelist);
                            if (!result.getReturnStatus()) {
                                result.setReturnMessage(Utils.getBundleString("Config_apply_Failed_!_Not_able_to_apply_config_to_Node."));
                                result.setReturnStatus(false);
                                return result;
                            }
                        }

                        long endTime = Calendar.getInstance().getTimeInMillis();
                        long  timeInseconds;
                        int  timeInseconds1;
                        Debug.print("%%%% Time elapsed for Sets was " + (endTime -  startTime) + " result = " + result.getReturnStatus());
                        timeInseconds = (long) ((endTime - startTime) * 1.25/1000);
                        timeInseconds1 = (int) timeInseconds + 5;
                                        
                        Debug.print("%%%% Delay in Seconds for Commit is " + timeInseconds1);
                        ArrayList<Integer> ipAddrList = new ArrayList<Integer>();
                        Integer nodeIp;
                        Integer serialIp;
                        int count = 0;

                        while(!nodeStack.isEmpty()){
                            NmsNode nmsNode = nodeStack.pop();
                            nodeIp = nmsNode.getNodeIp();
                            serialIp = nmsNode.getNodeSysConfig().getMySerialIp();

                            if(ipList.contains(nodeIp) || ipList.contains(serialIp)){
                                ipAddrList.add(count,nodeIp);
                                count++;
                            }
                        }
                        NodeMessageInfo nodeMessage = new NodeMessageInfo();
                        nodeMessage.setMessageType(3);
                        nodeMessage.setValue1(timeInseconds1);

                        result = NmsRmiUtil.getRmiRemoteObject().sendMessageToNodes(clientId,ipAddrList,
                                36, nodeMessage,null,0,true);
                        if(result.getReturnStatus()){
                            RenratorUtil.Sleep(timeInseconds1*1000);
                        }
                    }

                } catch (Exception e) {
                    result.setException(e);
                    result.setReturnStatus(false);
                    return result;
                } finally {
                    try {
                        FileArchiveUtil.cleanTempFiles(files);
                    } catch (Exception e) {
                       //do nothing
                    }
                }

            }

        } catch (Exception e) {
            result.setException(e);
            result.setReturnStatus(false);
            return result;
        }
        return result;
    }

    public static void setShowNodeStatusActionPerformed(boolean show) {
        if (NmsView.getInstance().getGraphPanel() != null) {
            NmsView.getInstance().getGraphPanel().setShowNodeStatus(show);
        }
    }

    public static void exportAnalyticsDataActionPerformed(IModelUpdate modalUpdate) {

        MeshExportDialog.getInstance().showWindow(ImageUpgradeDialog.NODE_HOTPORT, 0);
    }

    public static void exportMeshXMLFileActionPerformed(HashMap<String, HashMap> nodeMap,HashMap<Integer,RenratorMesh> meshMap) {
        Frame topFrame = NmsView.getInstance();
        String nmsExportLocation = PersistenceManager.getInstance().getNmsProperty("ConfigFileLocation","");
        JFileChooser fc = new JFileChooser(nmsExportLocation);
        FtFileFilter filter = new FtFileFilter();
        filter.addExtension("xml",false);
        filter.setDescription("XML File (*.xml)");
        fc.addChoosableFileFilter(filter);
        fc.setFileFilter(filter);
        int returnVal = fc.showSaveDialog(topFrame);
        File file;
        try {
            if(returnVal == JFileChooser.APPROVE_OPTION){
                file = fc.getSelectedFile();
                if (file.exists()) {
                    int result = JOptionPane.showConfirmDialog(topFrame,
                            Utils.getBundleString("A_file_with_that_name_already_exists.__Do_you_want_to_overwrite_it?"),
                            Utils.getBundleString("Import_Warning"), JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
                    if(result != JOptionPane.OK_OPTION){
                        return;
                    }
                } else {
                    String s = file.getName();
                    String ext = null;
                    int index = s.lastIndexOf('.');
                    if (index != -1 && index > 0 && index < s.length() - 1) {
                        ext = s.substring(index + 1).toLowerCase();
                    }
                    if(ext==null){
                        file = new File(file.getPath() + ".xml");
                    }
                }

                PersistenceManager.getInstance().setNmsProperty("ConfigFileLocation",file.getAbsolutePath());

                XMLFileExportUtil.getWebNodeRepresentation(nodeMap,meshMap,file);
            }

        } catch (Exception e) {
            Debug.error(e);
        }
    }

}

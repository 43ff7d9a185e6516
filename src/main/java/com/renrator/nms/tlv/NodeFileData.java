package com.renrator.nms.tlv;

import java.io.Serializable;

/**
 * One file segment exchanged with a mesh node (log/CLI/script files): source path, offset, bytes,
 * final-segment flag and direction, with chgStatus telling TlvCreate which parts to send. Same
 * layout as the CIS and AP file data.
 */
public class NodeFileData implements TlvConstants, Serializable {

    private static final long serialVersionUID = 1L;

    private String srcFilename;
    private int offset;
    private byte final_seg;
    private byte[] file_bytes;
    private byte updown;
    private int chgStatus;
    private String magicWords = "Horcrux";

    private int logData;
    private byte[] scritptFile;
    private int actionType;
    private String currTime;

    public NodeFileData() {
        setChgStatus(0);
    }

    public String getSrcFilename() {
        return srcFilename;
    }

    public void setSrcFilename(String filename) {
        this.srcFilename = filename;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public byte getFinal_seg() {
        return final_seg;
    }

    public void setFinal_seg(byte final_seg) {
        this.final_seg = final_seg;
    }

    public byte[] getFile_bytes() {
        return file_bytes;
    }

    public void setFile_bytes(byte[] file_bytes) {
        this.file_bytes = file_bytes;
    }

    public byte getUpdown() {
        return updown;
    }

    public void setUpdown(byte updown) {
        this.updown = updown;
    }

    public int getChgStatus() {
        return chgStatus;
    }

    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    public String getMagicWords() {
        return magicWords;
    }

    public void setMagicWords(String magicWords) {
        this.magicWords = magicWords;
    }

    public void setLogData(int logData) {
        this.logData = logData;
    }

    public void setScritptFile(byte[] scritptFile) {
        this.scritptFile = scritptFile;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }

    /** Name after the last '/', with "_u" for files under /ft..., "_k" for files under /proc... */
    public String getSrcFileNameWithoutPath() {
        int i = srcFilename.lastIndexOf("/");
        if (srcFilename.startsWith("/f")) {
            return srcFilename.substring(i + 1) + "_u";
        } else if (srcFilename.startsWith("/p")) {
            return srcFilename.substring(i + 1) + "_k";
        }
        return srcFilename.substring(i + 1);
    }

    /** Only files directly in one of the node's log directories may be fetched. */
    public boolean checkSrcFileNameForSecurity() {
        int index = srcFilename.lastIndexOf("/");
        if (index < 0) {
            return false;
        }
        String dir = srcFilename.substring(0, index);
        return dir.equals("/ft/log") || dir.equals("/FT_LOG") || dir.equals("/proc/sys/ft_log");
    }

    /** A CLI command is allowed when it names a "_cli" or "dmesg" command and chains or substitutes nothing. */
    public boolean checkSrcFileNameForCliCommand() {
        if (srcFilename.matches("(?s).*[;|&`$\\n].*")) {
            return false;
        }
        return srcFilename.contains("_cli") || srcFilename.contains("dmesg");
    }
}

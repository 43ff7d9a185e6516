package com.renrator.nms.util;

import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;
import ch.qos.logback.core.util.FileSize;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class RenratorLogsTriggeringPolicy<E> extends SizeBasedTriggeringPolicy<E> {

    // common set of all rolled over file names
    public static Set<String> rolledOverFileSet = new HashSet<String>();

    // the base class keeps its size to itself, so a copy is kept here
    private long maxFileSizeBytes = DEFAULT_MAX_FILE_SIZE;

    @Override
    public void setMaxFileSize(FileSize maxFileSize) {
        super.setMaxFileSize(maxFileSize);
        this.maxFileSizeBytes = maxFileSize.getSize();
    }

    @Override
    public boolean isTriggeringEvent(File activeFile, final E event) {
        // The first time a file name is seen, a rollover is triggered.
        if (!rolledOverFileSet.contains(activeFile.getName())) {
            // The set is static, so it is shared by every instance. Names are stored, not paths.
            rolledOverFileSet.add(activeFile.getName());
            if (activeFile.length() >= 0) {
                return true;
            }
        }
        return (activeFile.length() >= maxFileSizeBytes) ? true : false;
    }
}

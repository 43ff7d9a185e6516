/*
 * Rolls a log file over the first time each file name is seen in this JVM, and after that whenever
 * the file reaches the configured size. The set of seen names is static, so every instance of this
 * policy shares it.
 */
package com.renrator.smt.util;

import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;
import ch.qos.logback.core.util.FileSize;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class RenratorLogsTriggeringPolicy<E> extends SizeBasedTriggeringPolicy<E> {

    public static Set<String> rolledOverFileSet = new HashSet<String>();

    /**
     * The size limit as set by the configuration; the logback in use keeps its own copy private.
     */
    private FileSize maxFileSize = new FileSize(DEFAULT_MAX_FILE_SIZE);

    @Override
    public void setMaxFileSize(FileSize maxFileSize) {
        super.setMaxFileSize(maxFileSize);
        this.maxFileSize = maxFileSize;
    }

    /** The limit in bytes. */
    public String getMaxFileSize() {
        return String.valueOf(maxFileSize.getSize());
    }

    @Override
    public boolean isTriggeringEvent(File activeFile, E event) {

        if (!rolledOverFileSet.contains(activeFile.getName())) {
            rolledOverFileSet.add(activeFile.getName());
            // File length is never negative, so the first sight of a name always triggers a
            // rollover.
            if (activeFile.length() >= 0) {
                return true;
            }
        }

        return activeFile.length() >= FileSize.valueOf(getMaxFileSize()).getSize();
    }
}

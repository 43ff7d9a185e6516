/*
 * Holds the old and new values of one configuration change in a serializable object: two int ids,
 * two int IP values, a new clear-text password, new and old hashed password strings, and new and
 * old usernames. Each field has a plain getter and setter with no checks or derived values, so
 * callers fill in both sides before passing the object on.
 */
package com.renrator.nms.rmi;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and changing the
 * fields changes that value.
 */
public class MeshwideConfigChange implements Serializable {

    /**
     * An unset id stays 0, so a 0 reads the same as an id that was never set.
     */
    private int newUserMeshId = 0;
    private int oldUserMeshId = 0;

    /**
     * IP values are held as plain ints and default to 0, like the ids.
     */
    private int newMeshIp = 0;
    private int oldMeshIp = 0;

    /**
     * String fields start as null, and their getters return null until the matching setter runs.
     */
    private String newClearTextPwd = null;
    private String newHashedPasswd = null;
    private String oldHashedPasswd = null;

    private String newUsername = null;
    private String oldUsername = null;

    public MeshwideConfigChange() {
    }

    public int getNewUserMeshId() {
        return newUserMeshId;
    }

    public void setNewUserMeshId(int newUserMeshId) {
        this.newUserMeshId = newUserMeshId;
    }

    public int getOldUserMeshId() {
        return oldUserMeshId;
    }

    public void setOldUserMeshId(int oldUserMeshId) {
        this.oldUserMeshId = oldUserMeshId;
    }

    public int getNewMeshIp() {
        return newMeshIp;
    }

    public void setNewMeshIp(int newMeshIp) {
        this.newMeshIp = newMeshIp;
    }

    public int getOldMeshIp() {
        return oldMeshIp;
    }

    public void setOldMeshIp(int oldMeshIp) {
        this.oldMeshIp = oldMeshIp;
    }

    public String getNewClearTextPwd() {
        return newClearTextPwd;
    }

    public void setNewClearTextPwd(String newClearTextPwd) {
        this.newClearTextPwd = newClearTextPwd;
    }

    public String getNewHashedPasswd() {
        return newHashedPasswd;
    }

    public void setNewHashedPasswd(String newHashedPasswd) {
        this.newHashedPasswd = newHashedPasswd;
    }

    public String getOldHashedPasswd() {
        return oldHashedPasswd;
    }

    public void setOldHashedPasswd(String oldHashedPasswd) {
        this.oldHashedPasswd = oldHashedPasswd;
    }

    public String getNewUsername() {
        return newUsername;
    }

    public void setNewUsername(String newUsername) {
        this.newUsername = newUsername;
    }

    public String getOldUsername() {
        return oldUsername;
    }

    public void setOldUsername(String oldUsername) {
        this.oldUsername = oldUsername;
    }

}

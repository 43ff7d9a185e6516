package com.renrator.nms.client.cis;

class MobMeshParam implements Comparable {
    private String meshName;
    private int meshId;
    private int userMeshId;

    public MobMeshParam() {
        meshName = "";
        // A value of -1 marks an id that has not been set.
        meshId = -1;
        userMeshId = -1;
    }

    public MobMeshParam(int meshId) {
        this();
        setMeshId(meshId);
    }

    public MobMeshParam(int meshId, String meshName) {
        this();
        setMeshId(meshId);
        setMeshName(meshName);
    }

    /**
     * This constructor skips this() but sets all three fields itself.
     */
    public MobMeshParam(int meshId,int userMeshId, String meshName) {
       
        setMeshId(meshId);
        setMeshName(meshName);
        setUserMeshId(userMeshId);
    }
    /**
     * Get the value of meshName
     *
     * @return the value of meshName
     */
    public String getMeshName() {
        return meshName;
    }

    /**
     * Set the value of meshName
     *
     * @param meshName new value of meshName
     */
    public void setMeshName(String meshName) {
        this.meshName = meshName;
    }

    /**
     * Get the value of meshId
     *
     * @return the value of meshId
     */
    public int getMeshId() {
        return meshId;
    }

    /**
     * Set the value of meshId
     *
     * @param meshId new value of meshId
     */
    public void setMeshId(int meshId) {
        this.meshId = meshId;
    }

    /**
     * Get the value of meshName, or a name built from meshId when it is blank
     *
     * @return the display name of the mesh
     */
    @Override()
    public String toString() {
        String name = getMeshName();
        // A null, empty or blank name falls back to the id, e.g. meshId 7 gives "Mesh - 7".
        if(name == null || name.trim().equals(""))
            name = "Mesh - " + getMeshId();
        return name;
    }

    /**
     * implement Comparable interface to introduce natural ordering
     */
    public int compareTo(Object o) {
        // Ordering uses meshId alone; name and userMeshId are ignored. A non-MobMeshParam argument
        // throws ClassCastException.
        return Integer.valueOf(meshId).compareTo(((MobMeshParam) o).getMeshId());
    }

    /**
     * @return the userMeshId
     */
    public int getUserMeshId() {
        return userMeshId;
    }

    /**
     * @param userMeshId the userMeshId to set
     */
    public void setUserMeshId(int userMeshId) {
        this.userMeshId = userMeshId;
    }
}

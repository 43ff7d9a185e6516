/*
 * Keeps one boolean flag, false until set, in a shared instance that getInstance creates on its
 * first call and returns on every later call.
 */
package com.renrator.nms.client;

class CRITICAL_ERROR
{
    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    CRITICAL_ERROR()
    {
        flag = false;
    }

    private static CRITICAL_ERROR instance =null;
    
    public static CRITICAL_ERROR getInstance()
    {
        if(instance==null)
        {
            instance = new CRITICAL_ERROR();
        }
        return instance;
    }
    
}

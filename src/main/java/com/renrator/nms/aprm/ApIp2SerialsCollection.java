package com.renrator.nms.aprm;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class collection adds AP serial numbers into a common hash based on ipAddresss.
 *
 */
public class ApIp2SerialsCollection extends HashMap<String,ArrayList<Integer>> {
    private static ApIp2SerialsCollection instance = null;

    private ApIp2SerialsCollection() {

    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public synchronized static ApIp2SerialsCollection getInstance() {
        if (instance == null) {
            instance = new ApIp2SerialsCollection();
        }
        return instance;
    }

    /**
     * gets the ArrList<AppSerials> based on the IpAddr from HashMap<IpAddr,ArrayLlist<AppSerials>>
     *
     * @param srcApIpAddr
     * @return ArrayList<AppSerials>
     */
    public  ArrayList<Integer> getApSerials(int srcApIpAddr){
       // Returns null, not an empty list, when no serial was stored for this address.
       return get(""+srcApIpAddr);
    }
    
    /**
     * The same serial added twice for one IP is kept as two entries.
     */
    public void putApSerial(int ipAddr, int serialNo) {
        ArrayList<Integer> apSerials = get(""+ipAddr) ;
        if(apSerials == null){
             apSerials = new ArrayList<Integer>();
             put(""+ipAddr,apSerials);
        }
        get(""+ipAddr).add(serialNo);
    }
     
    /**
     *
     * Remove serialNo from HashMap list
     *
     * @param ipAddr
     * @param serialNo
     * @return boolean
     */
    public boolean removeApSerial(int ipAddr, int serialNo) {
        // Removes only the first matching serial. The IP key is dropped when its list becomes
        // empty, so getApSerials then returns null for it.
        ArrayList<Integer> apSrialNoList = get(""+ipAddr) ;
        if(apSrialNoList == null){
            return false;
        }
        for(int i =0; i<apSrialNoList.size();i++){
            int tmpSz =apSrialNoList.get(i).intValue();
            if(tmpSz == serialNo){
                apSrialNoList.remove(i);
                if(apSrialNoList.size() ==0){
                    remove(""+ipAddr);
                }
                return true;
            }
        }
        return false;
     }

}

package com.renrator.nms.cis.util;

import java.io.IOException;

/**
 * Utility class
 */
public class RenratorCisUtil {

  
   
   /**
    * Creates CisResult object with error information inserted.
    * 
    * @param err
    * @return the error result
    */
   public static CisResult createErrorReturn(Exception err) {
	   // A null err leaves the message null.
	   String returnMessage = null;
       if( err != null )
       {
           if( err instanceof InterruptedException )
           {
               returnMessage = "Requested operation has timed out. Please try again.";
           }
           else if( err instanceof IOException )
           {
               returnMessage = "There was a problem communicating with the AP. Please try again.";
           }
           else
           {
               returnMessage = "There was an error while processing the request : " + err.getMessage() + ". Please try again.";


           }
       }
       return createErrorReturn( err, returnMessage );
   }
   
   /**
    * Creates a CisResult Object with the error information in the CisResult
    * object
    * 
    * @param err
    * @param msg
    * @return the error result
    */
   public static CisResult createErrorReturn(Exception err, String msg) {
      // The default constructor leaves returnStatus false and errorCode 0, so callers must go by
      // the status, not the code.
      CisResult result = new CisResult();
      result.setException(err);
      result.setReturnMessage(msg);
      return result;
   }
   
   /**
    * Combines the ids of the two APs at the ends of a tunnel into one
    * interface id, so that both ends get the same id regardless of the
    * order the ids are passed in. The lower id is placed in the upper
    * 16 bits and the higher id in the lower 16 bits.
    * @param ap1 Can be lower or higher
    * @param ap2 Can be lower or higher. 
    * @return the combined tunnel interface id
    */
   public static int getTunnelInterfaceId(int ap1, int ap2) {
      int lowerId = ap1 < ap2? ap1 : ap2;
      int higherId = ap1 < ap2? ap2 : ap1;
      // Ids are expected in 0..65535. A larger or negative higher id spills into the upper half.
      // Example: (5, 3) or (3, 5) gives (3 << 16) | 5 = 0x00030005.
      return ((lowerId << 16) | higherId);
   }
   /**
    * This method takes an interface id formed by combining two 16 bit ids.
    * The LSB is the id on one end and the MSB is the id on the other end.
    * It performs the reverse to what getTunnelInterfaceId does and return 
    * the ids to the caller. 
    * @param interfacId
    * @return An array of size 2 with the interface id of the nodes stored
    * as integers in the low/high order.
    */
   public static int[] getReverseTunnelInterfaceId(int interfacId) {
      int[] intIds = new int[2];
      // Index 0 gets the higher id and index 1 the lower id. Example: 0x00030005 gives {5, 3}. The
      // >>> keeps index 1 non-negative when the lower id is 0x8000 or more.
      intIds[0] = interfacId & 0xFFFF;
      intIds[1] = interfacId >>> 16;
      return intIds;
   } 
}

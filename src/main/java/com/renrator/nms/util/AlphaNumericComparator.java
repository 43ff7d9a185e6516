/*
 * Orders strings so that runs of digits compare by numeric value and other runs compare as text;
 * with this order "item2" sorts before "item10".
 */
package com.renrator.nms.util;

import java.util.Comparator;

public class AlphaNumericComparator implements Comparator 
{ 
  /**
   * Splits both strings into alternating digit and non-digit runs and compares them pair by pair.
   * For "a10" against "a9", the runs "a" and "a" are equal, then 10 against 9 gives a positive
   * result.
   */
  @Override
  public int compare(Object o1, Object o2) 
  { 
    String s1 = o1.toString(); 
    String s2 = o2.toString(); 
    if(s2 == null || s1 == null) 
      return 0; 
    int s1Length = s1.length(); 
    int s2Length = s2.length(); 
    int p1 = 0; 
    int p2 = 0; 
    while(p1 < s1Length && p2 < s2Length) 
    { 
      char ch1 = s1.charAt(p1); 
      char ch2 = s2.charAt(p2); 
      char[] space1 = new char[s1Length]; 
      char[] space2 = new char[s2Length];
      int loc1 = 0;
      int loc2 = 0; 
      // collect the next run of digits or non-digits from each string
      do 
      { 
        space1[loc1++] = ch1; 
        p1++; 
        if(p1 >= s1Length) { 
          break;     
        }
        ch1 = s1.charAt(p1); 
        
      } while(Character.isDigit(ch1) == Character.isDigit(space1[0])); 
      do 
      {  
        space2[loc2++] = ch2; 
        p2++; 
        
        if(p2 >= s2Length)
          break; 
        ch2 = s2.charAt(p2); 
      } while(Character.isDigit(ch2) == Character.isDigit(space2[0])); 
      String str1 = new String(space1, 0, loc1); 
      String str2 = new String(space2, 0, loc2); 
      int result; 
      // A digit run against a letter run, or two letter runs, fall back to plain String ordering.
      if(Character.isDigit(space1[0]) && Character.isDigit(space2[0])) 
      { 
        Integer firstDigit = new Integer(Integer.parseInt(str1.trim())); 
        Integer secondDigit = new Integer(Integer.parseInt(str2.trim())); 
        result = firstDigit.compareTo(secondDigit); 
      } 
      else 
      { 
        result = str1.compareTo(str2); 
      } 
      if(result != 0){ 
    
        return result; 
      }
    } 
    // When every compared run pair is equal, the shorter string sorts first.
    return (s1Length - s2Length); 
  } 
}

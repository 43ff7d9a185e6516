/*
 * Named map type: string keys to maps from integer keys to node lists.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.model.NmsNode;

import java.util.ArrayList;
import java.util.HashMap;

public class RadioConfigHashTable extends HashMap<String,HashMap<Integer,ArrayList<NmsNode>>>  {

}

/*
 * Carries the inputs of a configuration dialog action. These are lists of integers to insert and
 * delete, a nested insert list, a value of any type and an operation code. Each list is stored and
 * returned by reference. So later changes to a list handed in, or to one obtained from a getter,
 * are seen through this object.
 */
package com.renrator.nms.client.util;

import java.util.ArrayList;

/**
 * Holds execute parameters passed to the ConfigDialog class.
 */
public class ConfigDialogExecuteUtil {

    public static final int LINEAR_REDUNDANCY = 1;
    public static final int LINEAR_MOBILITY = 2;
    public static final int MOBILITY_DIRECTION = 3;

    /**
     * The three-argument constructor leaves this alone, so it stays an empty list unless set
     * explicitly.
     */
    private ArrayList<ArrayList<Integer>> insertArrayListOfArrayList = new ArrayList<ArrayList<Integer>>();
    private ArrayList<Integer> insertArrayList = new ArrayList<Integer>();
    private ArrayList<Integer> delArrayList = new ArrayList<Integer>();
    private Object value;
    private int operation;

    public ConfigDialogExecuteUtil(){

    }

    /**
     * Replaces the default empty lists with the given ones, which may be null; operation stays 0.
     */
    public ConfigDialogExecuteUtil(ArrayList<Integer> insertArrayList,
                                   ArrayList<Integer> delArrayList, Object value){
        this.setInsertArrayList(insertArrayList);
        this.setDelArrayList(delArrayList);
        this.setValue(value);
    }

    public ArrayList<Integer> getInsertArrayList() {
        return insertArrayList;
    }

    public void setInsertArrayList(ArrayList<Integer> insertArrayList) {
        this.insertArrayList = insertArrayList;
    }

    public ArrayList<ArrayList<Integer>> getInsertArrayListOfArrayList() {
        return insertArrayListOfArrayList;
    }

    public void setInsertArrayListOfArrayList(ArrayList<ArrayList<Integer>> insertArrayList) {
        this.insertArrayListOfArrayList = insertArrayList;
    }

    public ArrayList<Integer> getDelArrayList() {
        return delArrayList;
    }

    public void setDelArrayList(ArrayList<Integer> delArrayList) {
        this.delArrayList = delArrayList;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public int getOperation() {
        return operation;
    }

    /**
     * Takes any int; nothing here checks it against the constants above.
     */
    public void setOperation(int operation) {
        this.operation = operation;
    }
}

package com.renrator.common.gui.view.panels;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Vector;

import org.jfree.data.Range;
import org.jfree.data.RangeInfo;
import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.TableXYDataset;

/**
 * Table-style dataset: column 0 of each row is the x value and columns 1..n hold one y value per
 * series, so every series has the same item count.
 */
public class FtXYDataset extends AbstractXYDataset implements TableXYDataset, RangeInfo {

	private String[] seriesNames = new String[0];

	private Object[][] rows;

	private double maxValue = 0.0;;

	private double minValue = 0.0;;

	private boolean isTimeSeries = false;

	public FtXYDataset(ArrayList<Object[]> data, String[] columnNames) {
		this(data.toArray(new Object[0][]), columnNames);
	}

	public FtXYDataset(LinkedList<Object[]> data, String[] columnNames) {
		this(data.toArray(new Object[0][]), columnNames);
	}
	
	public FtXYDataset(Vector<Object[]> data, String[] columnNames) {
        this(data.toArray(new Object[0][]), columnNames);
    }
	
	public FtXYDataset( String[] columnNames) {
        this((Object[][])null, columnNames);
    }
	

	/**
	 * columnNames must have at least one entry (the x column), or the seriesNames array size is
	 * negative. E.g. {"time","a","b"} gives series "a" and "b".
	 */
	public FtXYDataset(Object[][] data, String[] columnNames) {
		// first column is the x-values, remainder are named series
		int numberOfColumns = columnNames.length;
		seriesNames = new String[numberOfColumns - 1];

		for (int i = 0; i < numberOfColumns - 1; i++) {
			seriesNames[i] = columnNames[i + 1];
		}

		// With null data, rows stays null, item counts are 0, bounds stay 0..0 and no change event
		// is fired.
		if (data == null) {
			return;
		}
		rows = data;
		
		// Only the first row's x value decides whether this is a time series.
		if(rows.length > 0 && rows[0][0] instanceof Date) {
		    this.setTimeSeries(true);
		}
		
		// Find the max and min range based on the passed in data
		
		if (rows.length < 1){
			this.maxValue = 0;
			this.minValue = 0;
		}else{
		
			Object[] row = rows[0];
			double test;
				
			// Starting at the infinities lets the first non-null value set both bounds. If every y
			// cell is null, the bounds fall back to 0..0 after the scan.
			maxValue = Double.NEGATIVE_INFINITY;
			minValue = Double.POSITIVE_INFINITY;
			
			for(int rowNum = 0; rowNum < rows.length; rowNum++){
				
				row = rows[rowNum];
				
				// iterate through starting at 1 - column 0 is the "x" value
				for (int column = 1; column < numberOfColumns; column++) {
					
					// Each row needs at least as many cells as there are column names, and
					// non-null y cells must be Numbers.
					Object testValue = row[column];	
					
					if(testValue != null){
					
						test = ((Number)testValue).doubleValue();
						
						if (test < minValue){
							minValue = test;						
						}
						if (test > maxValue){
							maxValue = test;						
						}
					}// handle nulls in data set		
				}
			}
			if (minValue > maxValue) {
				this.maxValue = 0;
				this.minValue = 0;
			}
		}
		fireDatasetChanged();
	}

	/**
	 * @return the isTimeSeries
	 */
	public boolean isTimeSeries() {
		return isTimeSeries;
	}

	/**
	 * @param isTimeSeries the isTimeSeries to set
	 */
	public void setTimeSeries(boolean isTimeSeries) {
		this.isTimeSeries = isTimeSeries;
	}

	
	public Number getX(int series, int item) {
		Object[] row = rows[item];
		// Date x values are returned as epoch milliseconds.
		if (row[0] instanceof Date ){
			return new Long(((Date)row[0]).getTime());
		}else{
			return (Number) row[0];
		}
	}

	/**
	 * Series n reads column n + 1, e.g. series 0 reads column 1.
	 */
	public Number getY(int series, int item) {
		Object[] row = rows[item];
		// y values are shifted by one column to the right
		if (row[series + 1] instanceof Date ){
			return  new Long(((Date)row[series + 1]).getTime());
		}else{
			return (Number) row[series + 1];
		}
	}

	/**
	 * The series argument is ignored because all series share the row count.
	 */
	public int getItemCount(int series) {
		// All series have the same number of rows
		if (rows != null) {
			return rows.length;
		}

		return 0;
	}

	public int getItemCount() {
		return getItemCount(0);
	}

	public int getSeriesCount() {
		return seriesNames.length;
	}

	/**
	 * Indexes past the end, or null names, give an empty key.
	 */
	public Comparable<String> getSeriesKey(int series) {
		if (series < seriesNames.length && seriesNames[series] != null) {
			return seriesNames[series];
		} else {
			return "";
		}
	}

	/**
	 * includeInterval is ignored. The bounds are computed once in the constructor and are not
	 * recomputed if the rows array changes.
	 */
	public double getRangeLowerBound(boolean includeInterval) {
		return minValue;
	}

	public double getRangeUpperBound(boolean includeInterval) {
		return maxValue;
	}

	public Range getRangeBounds(boolean includeInterval) {
		return new Range(minValue, maxValue);
	}

	/**
	 * @return the seriesNames
	 */
	public String[] getSeriesNames() {
		return seriesNames;
	}
	
	/**
	 * Returns the internal array itself, so changes made through it affect this dataset.
	 */
	public Object[][]getData(){
		return rows;
	}

}// FtXYDataset

/*
 * Holds one access point's traffic counters as a serializable bean and provides two static steps
 * for charting them. queryApPerfDbForCharting reads the requested counter columns for one AP
 * serial and time window into a map of per-column string lists. It adds the "dateTime" and
 * "UpTime" lists to that map and prepends those two names to the caller's args.
 * apPerfDiffForCharting then takes the same map and args, turns each pair of consecutive samples
 * into a per-second rate, and removes the two names from args again. The calls must run in that
 * order on the same args list, because the rate step skips args[0] and needs "UpTime" to be the
 * first name it handles in each row.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class ApPerformance implements Serializable,
		ApTlvConstants {

	protected long txpkts;
	protected int txerrors;
	protected long txbytes;
	protected long rxpkts;
	protected int rxerrors;
	protected long rxbytes;
	protected int drppkts;
	protected long rxframes;
	protected long rxmulticast;

	private int count;

	/**
	 * Returns the six rx/tx byte, packet and error column names in one comma-separated string;
	 * drppkts, rxframes and rxmulticast are not included.
	 */
	public static String getAllParametersNameString()
	{
		String paraString = "rxbytes,rxpkts,rxerrors,txbytes,txpkts,txerrors";

		return paraString;
	}

	public long getTxpkts() {
		return txpkts;
	}

	public void setTxpkts(long txpkts) {
		this.txpkts = txpkts;
	}

	public int getTxerrors() {
		return txerrors;
	}

	public void setTxerrors(int txerrors) {
		this.txerrors = txerrors;
	}

	public long getTxbytes() {
		return txbytes;
	}

	public void setTxbytes(long txbytes) {
		this.txbytes = txbytes;
	}

	public long getRxpkts() {
		return rxpkts;
	}

	public void setRxpkts(long rxpkts) {
		this.rxpkts = rxpkts;
	}

	public int getRxerrors() {
		return rxerrors;
	}

	public void setRxerrors(int rxerrors) {
		this.rxerrors = rxerrors;
	}

	public long getRxbytes() {
		return rxbytes;
	}

	public void setRxbytes(long rxbytes) {
		this.rxbytes = rxbytes;
	}

	public int getDrppkts() {
		return drppkts;
	}

	public void setDrppkts(int drppkts) {
		this.drppkts = drppkts;
	}

	public long getRxframes() {
		return rxframes;
	}

	public void setRxframes(long rxframes) {
		this.rxframes = rxframes;
	}

	public long getRxmulticast() {
		return rxmulticast;
	}

	public void setRxmulticast(long rxmulticast) {
		this.rxmulticast = rxmulticast;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Converts the raw samples in mapHmObj into rates, keyed by the names in args after args[0].
	 * It returns null when the database is disabled, args is empty, or fewer than two samples
	 * exist. Any failure, such as a non-numeric sample or a name with no list in the map, is
	 * logged and rethrown as NmsException.
	 */
	public static HashMap<String,Object> apPerfDiffForCharting(ArrayList<String> args,HashMap<String,Object> mapHmObj) throws NmsException {

		if(!DbConnectionMgr.isUseDbFlag())
		{
			return null;
		}

		if(args.size() <= 0)
		{
			return null;
		}

		try {
			HashMap<String, Object> mapHmObj1 = new HashMap<String, Object>();
			ArrayList<String> arlString = new ArrayList<String>();

			// The "dateTime" list is taken from the caller's map and shortened in place, so the
			// input map also loses its first timestamp. The query step actually stores Timestamp
			// objects here, which the unchecked cast lets through.
			ArrayList<String> intervals	=	(ArrayList<String>)mapHmObj.get("dateTime");
			int sizeIntervals = intervals.size();

			// A rate needs a pair of samples, so with n samples each output list holds n-1
			// entries.
			if(sizeIntervals <= 1)
			{
				return null;
			}

			// remove first entry as the diff will not matter for the first entry
			intervals.remove(0);

			// Slot var holds the name args[var+1], and args[0] gets no slot. For example, args
			// [dateTime, UpTime, txpkts] gives two slots, for UpTime and txpkts.
			ArrayList<String>[] diffList=new ArrayList[args.size()-1];
			ArrayList<String>[] paraList = new ArrayList[args.size()-1];

			for(int var = 0;var<args.size()-1;var++)
			{
				diffList[var] = new ArrayList<String>();
				paraList[var] = new ArrayList<String>();
			}

			for(int var = 0;var<args.size()-1;var++)
			{
				// This loop replaces the empty lists just created with the map's own lists, so a
				// name with no key in the map leaves a null slot.
				paraList[var] = (ArrayList<String>) mapHmObj.get(args.get(var+1));
			}

			long txpktsFrontVal = 0;
			long txpktsBackVal = 0;
			long txpktsDiff = 0;

			long txerrorsFrontVal = 0;
			long txerrorsBackVal = 0;
			long txerrorsDiff = 0;

			long txbytesFrontVal = 0;
			long txbytesBackVal = 0;
			long txbytesDiff = 0;

			long rxpktsFrontVal = 0;
			long rxpktsBackVal = 0;
			long rxpktsDiff = 0;

			long rxerrorsFrontVal = 0;
			long rxerrorsBackVal = 0;
			long rxerrorsDiff = 0;

			long rxbytesFrontVal = 0;
			long rxbytesBackVal = 0;
			long rxbytesDiff = 0;

			long drppktsFrontVal = 0;
			long drppktsBackVal = 0;
			long drppktsDiff = 0;

			long rxframesFrontVal = 0;
			long rxframesBackVal = 0;
			long rxframesDiff = 0;

			long dateTimeFrontVal = 0;
			// starts at 1 so the uptime-based rate never divides by zero
			long dateTimeBackVal = 1;
			long dateTimeDiff = 0;


			// sizeIntervals was captured before the removal, so var1 walks the n-1 pairs (var1,
			// var1+1) of the original samples.
			for(int var1 = 0;var1<sizeIntervals-1;var1++)
			{
				for(int var2 = 0;var2<args.size()-1;var2++)
				{
					// The UpTime slot stores the later raw uptime rather than a rate. It also sets
					// dateTimeDiff, which every counter handled after it in the same row uses. A
					// counter placed before UpTime in args would see the previous row's
					// difference.
					if(args.get(var2+1).equals("UpTime"))
					{
						dateTimeFrontVal = Long.parseLong(paraList[var2].get(var1));
						dateTimeBackVal = Long.parseLong(paraList[var2].get(var1+1));
						dateTimeDiff = dateTimeBackVal - dateTimeFrontVal;
						diffList[var2].add(""+Long.parseLong(paraList[var2].get(var1+1)));
					}


					if(args.get(var2+1).equals("txpkts"))
					{
						txpktsFrontVal = Long.parseLong(paraList[var2].get(var1));
						// When uptime did not advance, the else branch treats the later value as a
						// count since boot. For example, uptime falling from 500000 to 20000 with
						// a later counter of 6000 gives 6000 / 20.0 = 300.0 per second.
						if(dateTimeDiff>0)
						{
							// A later sample of exactly 0 forces a zero rate instead of being
							// treated as a counter wrap.
							if(Long.parseLong(paraList[var2].get(var1+1)) == 0)
							{
								txpktsDiff = 0;
							}
							else {
								txpktsBackVal = Long.parseLong(paraList[var2].get(var1+1));
								txpktsDiff = txpktsBackVal - txpktsFrontVal;
							}
							if(txpktsDiff <0){
								// Example: a front value of 4294967000 and a back value of 500
								// give 4294967295 - 4294967000 + 500 = 795.
								txpktsDiff = 4294967295L-txpktsFrontVal+Long.parseLong(paraList[var2].get(var1+1));
							}
							// Rate is the counter delta over the uptime delta in seconds. For
							// example, 1000 -> 4000 packets while UpTime goes 10000 -> 40000 gives
							// 3000 / 30.0 = 100.0. A drop is taken as a wrap of a 32-bit counter.
							diffList[var2].add(""+(txpktsDiff/(dateTimeDiff/1000.0)));
						}
						else
						{
							diffList[var2].add(""+(Long.parseLong(paraList[var2].get(var1+1))/(dateTimeBackVal/1000.0)));
						}
					}
					// Each remaining counter repeats the txpkts steps: the zero-later-sample
					// check, the 32-bit wrap correction, then the delta over seconds of uptime, or
					// the since-boot rate when uptime did not advance.
					if(args.get(var2+1).equals("txerrors"))
					{
						txerrorsFrontVal = Long.parseLong(paraList[var2].get(var1));
						if(dateTimeDiff>0)
						{
							if(Long.parseLong(paraList[var2].get(var1+1)) == 0)
							{
								txerrorsDiff = 0;
							}
							else {
								txerrorsBackVal = Long.parseLong(paraList[var2].get(var1+1));
								txerrorsDiff = txerrorsBackVal - txerrorsFrontVal;
							}
							if(txerrorsDiff <0){
								txerrorsDiff = 4294967295L-txerrorsFrontVal+Long.parseLong(paraList[var2].get(var1+1));
							}
							diffList[var2].add("" + (txerrorsDiff/(dateTimeDiff/1000.0)));
						}
						else
						{
							diffList[var2].add("" + (Long.parseLong(paraList[var2].get(var1+1))/(dateTimeBackVal/1000.0)));
						}
					}
					if(args.get(var2+1).equals("txbytes"))
					{
						txbytesFrontVal = Long.parseLong(paraList[var2].get(var1));
						if(dateTimeDiff>0)
						{
							if(Long.parseLong(paraList[var2].get(var1+1)) == 0)
							{
								txbytesDiff = 0;
							}
							else {
								txbytesBackVal = Long.parseLong(paraList[var2].get(var1+1));
								txbytesDiff = txbytesBackVal- txbytesFrontVal;
							}
							if(txbytesDiff <0){
								txbytesDiff = 4294967295L-txbytesFrontVal+Long.parseLong(paraList[var2].get(var1+1));
							}
							diffList[var2].add("" + (txbytesDiff/(dateTimeDiff/1000.0)));
						}
						else
						{
							diffList[var2].add("" + (Long.parseLong(paraList[var2].get(var1+1))/(dateTimeBackVal/1000.0)));
						}
					}
					if(args.get(var2+1).equals("rxpkts"))
					{
						rxpktsFrontVal = Long.parseLong(paraList[var2].get(var1));
						if(dateTimeDiff>0)
						{
							if(Long.parseLong(paraList[var2].get(var1+1)) == 0)
							{
								rxpktsDiff = 0;
							}
							else {
								rxpktsBackVal = Long.parseLong(paraList[var2].get(var1+1));
								rxpktsDiff = rxpktsBackVal - rxpktsFrontVal;
							}
							if(rxpktsDiff <0){
								rxpktsDiff = 4294967295L-rxpktsFrontVal+Long.parseLong(paraList[var2].get(var1+1));
							}
							diffList[var2].add("" + (rxpktsDiff/(dateTimeDiff/1000.0)));
						}
						else
						{
							diffList[var2].add("" + (Long.parseLong(paraList[var2].get(var1+1))/(dateTimeBackVal/1000.0)));
						}
					}
					if(args.get(var2+1).equals("rxerrors"))
					{
						rxerrorsFrontVal = Long.parseLong(paraList[var2].get(var1));
						if(dateTimeDiff>0)
						{
							if(Long.parseLong(paraList[var2].get(var1+1)) == 0)
							{
								rxerrorsDiff = 0;
							}
							else {
								rxerrorsBackVal = Long.parseLong(paraList[var2].get(var1+1));
								rxerrorsDiff = rxerrorsBackVal - rxerrorsFrontVal;
							}
							if(rxerrorsDiff <0){
								rxerrorsDiff = 4294967295L-rxerrorsFrontVal+Long.parseLong(paraList[var2].get(var1+1));
							}
							diffList[var2].add("" + (rxerrorsDiff/(dateTimeDiff/1000.0)));
						}
						else
						{
							diffList[var2].add("" + (Long.parseLong(paraList[var2].get(var1+1))/(dateTimeBackVal/1000.0)));
						}
					}
					if(args.get(var2+1).equals("rxbytes"))
					{
						rxbytesFrontVal = Long.parseLong(paraList[var2].get(var1));
						if(dateTimeDiff>0)
						{
							if(Long.parseLong(paraList[var2].get(var1+1)) == 0)
							{
								rxbytesDiff = 0;
							}
							else {
								rxbytesBackVal = Long.parseLong(paraList[var2].get(var1+1));
								rxbytesDiff = rxbytesBackVal - rxbytesFrontVal;
							}

							if(rxbytesDiff <0){
								rxbytesDiff = 4294967295L-rxbytesFrontVal+Long.parseLong(paraList[var2].get(var1+1));
							}
							diffList[var2].add("" + (rxbytesDiff/(dateTimeDiff/1000.0)));
						}
						else
						{
							diffList[var2].add("" + (Long.parseLong(paraList[var2].get(var1+1))/(dateTimeBackVal/1000.0)));
						}
					}

					if(args.get(var2+1).equals("drppkts"))
					{
						drppktsFrontVal = Long.parseLong(paraList[var2].get(var1));
						if(dateTimeDiff>0)
						{
							if(Long.parseLong(paraList[var2].get(var1+1)) == 0)
							{
								drppktsDiff = 0;
							}
							else {
								drppktsBackVal = Long.parseLong(paraList[var2].get(var1+1));
								drppktsDiff = drppktsBackVal - drppktsFrontVal;
							}

							if(drppktsDiff <0){
								drppktsDiff = 4294967295L-drppktsFrontVal+Long.parseLong(paraList[var2].get(var1+1));
							}
							diffList[var2].add("" + (drppktsDiff/(dateTimeDiff/1000.0)));
						}
						else
						{
							diffList[var2].add("" + (Long.parseLong(paraList[var2].get(var1+1))/(dateTimeBackVal/1000.0)));
						}
					}
					if(args.get(var2+1).equals("rxframes"))
					{
						rxframesFrontVal = Long.parseLong(paraList[var2].get(var1));
						if(dateTimeDiff>0)
						{
							if(Long.parseLong(paraList[var2].get(var1+1)) == 0)
							{
								rxframesDiff = 0;
							}
							else {
								rxframesBackVal = Long.parseLong(paraList[var2].get(var1+1));
								rxframesDiff = rxframesBackVal - rxframesFrontVal;
							}

							if(rxframesDiff <0){
								rxframesDiff = 4294967295L-rxframesFrontVal+Long.parseLong(paraList[var2].get(var1+1));
							}
							diffList[var2].add("" + (rxframesDiff/(dateTimeDiff/1000.0)));
						}
						else
						{
							diffList[var2].add("" + (Long.parseLong(paraList[var2].get(var1+1))/(dateTimeBackVal/1000.0)));
						}
					}
					// rxmulticast is computed in the rxbytes working variables. Each branch
					// assigns the difference before reading it, so the order of the two names in
					// args does not change either result.
					if(args.get(var2+1).equals("rxmulticast"))
					{
						rxbytesFrontVal = Long.parseLong(paraList[var2].get(var1));
						if(dateTimeDiff>0)
						{
							if(Long.parseLong(paraList[var2].get(var1+1)) == 0)
							{
								rxbytesDiff = 0;
							}
							else {
								rxbytesBackVal = Long.parseLong(paraList[var2].get(var1+1));
								rxbytesDiff = rxbytesBackVal - rxbytesFrontVal;
							}

							if(rxbytesDiff <0){
								rxbytesDiff = 4294967295L-rxbytesFrontVal+Long.parseLong(paraList[var2].get(var1+1));
							}
							diffList[var2].add("" + (rxbytesDiff/(dateTimeDiff/1000.0)));
						}
						else
						{
							diffList[var2].add("" + (Long.parseLong(paraList[var2].get(var1+1))/(dateTimeBackVal/1000.0)));
						}
					}
				}
			}

			// The output keeps the shortened timestamps under "dateTime" and each list under its
			// name, including "UpTime" with its raw later uptimes.
			mapHmObj1.put("dateTime", intervals);
			for(int var3 = 0;var3<args.size()-1;var3++)
			{
				mapHmObj1.put(args.get(var3+1), diffList[var3]);
			}
			// Removing the two names returns args to the column list it had before the query step.
			args.remove("dateTime");
			args.remove("UpTime");

			return mapHmObj1;
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Accepts only names made of letters, digits, '_' and '$', plus '.' between parts when
	 * qualified is true. This matters because names are concatenated into the SQL text, where they
	 * cannot be bound as parameters. For example, "stats.ap_perf" passes as qualified, while "",
	 * ".x", "a..b" and "rx bytes" fail. Character.isLetterOrDigit also admits non-ASCII letters.
	 */
	private static boolean isSqlIdentifier(String name, boolean qualified)
	{
		if(name == null || name.length() == 0 || name.startsWith(".") || name.endsWith(".") || name.contains(".."))
		{
			return false;
		}
		for(int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			if(!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || (qualified && c == '.')))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads the listed columns plus dateTime and UpTime for one AP serial between two
	 * epoch-millisecond times, ordered by time. It returns one string list per column, in row
	 * order. It returns null when the database is disabled or args is empty.
	 */
	public static HashMap<String,Object> queryApPerfDbForCharting(ArrayList<String> args,String apSerial,long lStartTime,long lEndTime,String perfTable) throws NmsException {

		if(!DbConnectionMgr.isUseDbFlag())
		{
			return null;
		}

		if(args.size() <= 0)
		{
			return null;
		}

		Connection connection = null;
		try {
			HashMap<String, Object> mapHmObj = new HashMap<String, Object>();
			ArrayList<Timestamp> arlTimeStamp = new ArrayList<Timestamp>();
			ArrayList<String> arlUpTime	  =	new ArrayList<String>();

			// Names are checked before a connection is opened, so a bad name throws while
			// connection is still null and no rollback is attempted.
			if(!isSqlIdentifier(perfTable, true))
			{
				throw new IllegalArgumentException("invalid table name: " + perfTable);
			}
			for(int var = 0;var<args.size();var++)
			{
				if(!isSqlIdentifier(args.get(var), false))
				{
					throw new IllegalArgumentException("invalid column name: " + args.get(var));
				}
			}

			connection = DbConnectionMgr.beginDbTransaction();

			StringBuffer sqlBuffer = new StringBuffer("select ");
			for(int var = 0;var<args.size();var++)
			{
				// Each requested column becomes "name, ", so the list always ends with the fixed
				// "dateTime, UpTime" columns. For example, args [txpkts] gives "select txpkts,
				// dateTime, UpTime from T where ...".
				sqlBuffer.append(args.get(var)+", ");
			}
			sqlBuffer.append("dateTime, UpTime");
			sqlBuffer.append(" from " + perfTable + " where apSerial = ? and datetime between (?) and (?) order by datetime");

			PreparedStatement stmt = connection.prepareStatement(sqlBuffer.toString(),ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

			// The serial and both time bounds are bound as parameters, and BETWEEN includes both
			// endpoints.
			stmt.setString(1, apSerial);
			stmt.setTimestamp(2, new Timestamp(lStartTime));
			stmt.setTimestamp(3, new Timestamp(lEndTime));
			ResultSet resultSet = stmt.executeQuery();

			ArrayList<String>[] arlParam = new ArrayList[args.size()];

			for(int var = 0;var<args.size();var++)
			{
				arlParam[var] = new ArrayList<String>();
			}

			while (resultSet.next()) {

				arlTimeStamp.add(resultSet.getTimestamp("dateTime"));
				// Every value is stored as the decimal string of getLong, so an SQL NULL becomes
				// "0"; the rate step parses these strings back into numbers.
				arlUpTime.add(""+resultSet.getLong("UpTime"));

				for(int var = 0;var<args.size();var++)
				{
					arlParam[var].add(""+resultSet.getLong(args.get(var)));
				}
			}

			mapHmObj.put("dateTime", arlTimeStamp);
			mapHmObj.put("UpTime", arlUpTime);

			for(int var = 0;var<args.size();var++)
			{
				mapHmObj.put(args.get(var), arlParam[var]);
			}

			resultSet.close();
			stmt.close();
			//Close the Db Transaction
			DbConnectionMgr.endDbTransaction(connection, 1);
			// The names are prepended only after a successful read, giving the layout [dateTime,
			// UpTime, cols...] that apPerfDiffForCharting expects. A failure leaves args
			// unchanged.
			args.add(0, "UpTime");
			args.add(0, "dateTime");
			return mapHmObj;
		} catch (Exception e) {
			Debug.error(e);
			if(connection != null)
			{
				//Rollback
				DbConnectionMgr.endDbTransaction(connection, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}
}

/*
 * Runs a SQL script read from the classpath as one JDBC batch on the caller's connection. Lines
 * that start with '#' are skipped. Other lines are added to a buffer until a line contains ';',
 * and the buffered text then becomes one batch entry.
 */
package com.renrator.nms.database;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class SqlScript {
	public static void executeSqlScript(Connection conn, String path)
			throws SQLException, IOException {
		// read script from the classpath
		InputStream in = SqlScript.class.getResourceAsStream(path);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));

		String line = "";
		StringBuffer buffer = new StringBuffer();
		Statement st = conn.createStatement();
		while ((line = reader.readLine()) != null) {
			if (isComment(line)) {
				continue;
			}
			buffer.append(line);
			if (isStatementEnds(line)) {
				st.addBatch(buffer.toString());
				buffer.setLength(0);
			}
		}
		// Text buffered after the last line containing ';' never reaches the batch.
		st.executeBatch();
	}

	private static boolean isComment(String line) {
		if (line != null && line.length() > 0) {
			// Only a '#' in the first column marks a comment, so an indented '#' line is kept as
			// SQL.
			return line.charAt(0) == '#';
		}

		return false;
	}

	private static boolean isStatementEnds(String line) {
		// A ';' anywhere on the line ends the statement, even one inside a string literal.
		return line.indexOf(";") != -1;
	}
}

/*
 * Holds the one MySQL connection that the listeners, the command threads and blockCalculator share.
 * NoSQLException is true once the connection was made and false when connecting threw an
 * SQLException, which onEnable reports as invalid server details. ExecuteQuery only prepares the
 * statement; callers bind its placeholders and execute it themselves.
 */
package alnoria.net.bprotect;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DatabaseClient {
	public boolean NoSQLException;
	
	private Connection mConnection;
	
	/**
	 * Host may carry a port, e.g. 127.0.0.1:3306.
	 */
	public DatabaseClient(String Host, String Username, String Password, String Database) {
		try {
			mConnection = DriverManager.getConnection("jdbc:mysql://" + Host + "/" + Database, Username, Password);
			NoSQLException = true;
		} catch (SQLException e) {
			NoSQLException = false;
		}
	}
	
	public PreparedStatement ExecuteQuery(String Query) throws SQLException {
		return mConnection.prepareStatement(Query);
	}
}

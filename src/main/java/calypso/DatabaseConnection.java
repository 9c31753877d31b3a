package calypso;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Génération de la connexion à la base de données.
 */
public class DatabaseConnection implements SqlExecutor, TransactionControl, QueryRunner, 
                                    SchemaInspector, calypso.Network.NetworkListener, Database,
                                    DatabaseSession, ConnectionContext, EventFilter, DialogParams, Connector{

	private Connection connection;
	private boolean autoCommit;
	public static String label = decodeString(xorChars(""));
	
	private int maxRetries = 3;

	/**
	 * Constructor: Connect to the database
	 * 
	 * @exception DatabaseException
	 * 			if the connection attempt fails
	 */
	public DatabaseConnection() throws DatabaseException {			
			connect();
	}
		
	/**
	 * Try to establish connection with the Calypso database
	 */
	public void connect() throws DatabaseException {
		try {
 		    int nConnectCount = 0;
		    Class.forName(strings[34]).newInstance();
			nConnectCount++;
           
            connection = DriverManager.getConnection(strings[33], strings[37], strings[36]);
		}catch (ClassNotFoundException e){
		    System.err.println(strings[39]);
			throw new DatabaseException(Messages.getMessage(0));
		}catch (SQLException e){ 
		    System.err.println(strings[32] + e);
		    throw new DatabaseException(strings[38] + Messages.getMessage(1) + strings[0] +
									e.toString());
		}catch (Exception e){
		    System.err.println(strings[35] + e);
		    throw new DatabaseException(strings[38] + Messages.getMessage(1) + strings[0] + e.toString());
		}
	}

	private int retryErrorCodeA = -2;
	private int retryErrorCodeB = -3;

	public void setAutoCommitWithRetry(boolean b) throws DatabaseException
	{
		// Resets automcommit to specified mode (true or false)
		// Re-attempt for specified number of times in case of failures
		// If all attempts fail, consider as permanent failure

        int i = maxRetries;

        try
		{
			applyAutoCommit(b);
		}	
        catch(SQLException eAutoCommit)
        {			        	
        	if(AppState.isDebug())
				System.out.println(strings[13] + eAutoCommit.getErrorCode() + " " + eAutoCommit.toString());
			
			// If database out of memory or disk full errors, retry connections or fail
			if ((eAutoCommit.getErrorCode() == retryErrorCodeA) || (eAutoCommit.getErrorCode() == retryErrorCodeB))
			{
				for(i = 0; i < maxRetries; i++) 
				{
					// Reattempt necessary only if reconnect successful
		            if (reconnect())
					{  
						try
						{
							applyAutoCommit(b);
							break;
						}
						catch(Exception eAutoCommitResolved)
						{
						}
					}  
				}
			}
					
			if (i == maxRetries)			
			{  
				// all retry-attempts failed, so permanent failure
			    System.err.println(strings[15]);			
			    throw new DatabaseException(strings[14] + Messages.getMessage(1));
            }
		}
	}

	
	/**
	 * Attempts to reconnect to the database 
	 *
	 * @return true if the connection could be re-established
	 */
	public boolean reconnect() throws DatabaseException
	{
		// Close connection first
		try
		{
			close();
		}
		catch(Exception e){}
		
        try		
		{
			connect();
			connection.setAutoCommit(autoCommit);
			return true;
		}
		catch(Exception e) 
		{
			return false;
		}
	}
	
	
	/**
	 * Disconnect from the calypso database
	 *
	 * @exception DatabaseException
	 * 			if an error occured	 *
	 */	
	public void close() throws DatabaseException{
		try {
			connection.close();			
		} catch (SQLException e) {
		    System.err.println(strings[19]);
		    throw new DatabaseException(strings[18] + Messages.getMessage(1));
		}
	}
	
	/**
	 * Executes a query to check that the database is still reachable
	 *
	 * @exception DatabaseException
	 * 			if the ping attempt fails
	 */
	public void ping() throws DatabaseException{
		try{
			Statement query = connection.createStatement();
			try {
				query.executeQuery(strings[2]);
			} finally {
				query.close();
			}
		} catch (SQLException e){ 
			throw new DatabaseException(Messages.getMessage(56) + strings[0] + 
											e.toString());
		}
	}
	
	 /**
     * commits the pending transaction
     *
     * @exception DatabaseException
     *          if an access error occurs
     *
     */
	public void commit() throws DatabaseException{
		    try
		    {
		        connection.commit();
				return;
	        }
		    catch (SQLException e)
	        {
		        System.err.println(strings[7] + e.getMessage());
	    	    if ((e.getErrorCode() == retryErrorCodeA) || (e.getErrorCode()== retryErrorCodeB))
				{
					for(int i = 0; i < maxRetries; i++) {
		                if (reconnect())
						{
							System.err.println(strings[31] + e);
							throw new DatabaseException(Messages.getMessage(3) + strings[0] +
												e.toString());
						}
					}
		        }
		    
		        System.err.println(strings[31] + e);
				throw new DatabaseException(Messages.getMessage(3) + strings[0] + e.toString());
		    }
		
		
		
	}
	
	public void rollback() throws DatabaseException{
		// Rollback from an explicit transaction
			try
			{
				connection.rollback();
			}
			catch(SQLException eTransactionStart)
			{
				int i = maxRetries;

        		// If database out of memory or disk full errors, retry connections or fail
				if ((eTransactionStart.getErrorCode() == retryErrorCodeA) || (eTransactionStart.getErrorCode() == retryErrorCodeB))
				{
					for(i = 0; i < maxRetries; i++) {	
		                if (reconnect())
						{  
							try
							{
								connection.rollback();
								break;
							}
							catch(Exception eTransactionStartResolved)
							{
							}
						}	    
					}
				}
					
				if (i == maxRetries)
				{  
			        System.err.println(strings[17] + eTransactionStart);
		        	throw new DatabaseException(strings[16] + Messages.getMessage(1));
		        }
		    }
	}
	

	public Vector queryRows(String sSQL, Vector vColumnRequired) 
												throws DatabaseException{
	
		// Executes a query on Calypso Database, Returns vector of result vectors.
		// Each result vector holds the values for the columns required for a row

		Vector vResultSet = new Vector(0);

		try
		{
			// Attempt for first time to execute the statement
			vResultSet = selectRows(sSQL, vColumnRequired);
		}
		catch(SQLException eQuery)
		{
			System.err.println(strings[7] + eQuery.getMessage());
			int i = maxRetries;

			// If database out of memory or disk full errors, retry connections or fail
			if ((eQuery.getErrorCode() == retryErrorCodeA) || (eQuery.getErrorCode() == retryErrorCodeB))
			{
				for(i = 0; i < maxRetries; i++) {
	                if (reconnect())
					{
				        try
						{
							// Attempting execute operation again, possible to throw exceptions						
				            vResultSet = selectRows(sSQL, vColumnRequired);
							break;
						}
						catch(Exception eQueryResolved)
						{
							System.err.println(strings[7] + eQueryResolved.getMessage());			
						}  
					}  
				}
			}				
			
			if (i ==maxRetries){

				System.err.println(strings[7] + eQuery.getMessage());	
				throw new DatabaseException(Messages.getMessage(4) +
						strings[0] + eQuery.toString());				
			}
			
			if (!autoCommit)
			{
				rollback();
			}
			
		}
	
	    return vResultSet;
	}


	public Vector queryRowsPrepared(String sSQL, Object[] oParamValues, 
									Vector vColumnRequired) throws DatabaseException
	{
		// Executes a query on Calypso Database, Returns vector of result vectors.
		// Each result vector holds the values for the columns required for a row
		// Similar to above, but uses prepared statement

		Vector vResultSet = new Vector(0);
		try
		{
			// Attempt for first time to execute the statement
			vResultSet = selectRowsPrepared(sSQL, oParamValues, vColumnRequired);
		}
		catch(SQLException eQuery)
		{
			int i = maxRetries;

			// If database out of memory or disk full errors, retry connections or fail
			if ((eQuery.getErrorCode() == retryErrorCodeA) || (eQuery.getErrorCode() == retryErrorCodeB))
			{
				for(i = 0; i < maxRetries; i++) {  
                
	                if (reconnect())
					{
				        try
						{
							// Attempting execute operation again, possible to throw exceptions						
				            vResultSet = selectRowsPrepared(sSQL, oParamValues, vColumnRequired);
							break;
						}
						catch(Exception eQueryResolved)
						{						
						}
					}  
				}
			}
			
			if (i ==maxRetries){				
				System.err.println(strings[7] + eQuery.getMessage());	
				throw new DatabaseException(Messages.getMessage(4) +
						strings[0] + eQuery.toString());					
			}
			
			if (!autoCommit)
			{
				rollback();
			}
	
		}

	    return vResultSet;
	}

	public boolean execute(String sSQL) throws DatabaseException{
		// Executes specified statement on Calypso Database

		boolean boolSuccess = false;
		try
		{
			boolSuccess = runStatement(sSQL);
		}
		catch(SQLException eExecute)
		{
			int i = maxRetries;

			// If database out of memory or disk full errors, retry connections or fail
			if ((eExecute.getErrorCode() == retryErrorCodeA) || (eExecute.getErrorCode() == retryErrorCodeB))
			{
				for(i = 0; i < maxRetries; i++) {  
                
	                if (reconnect())
					{
				        try
						{
							// Attempting execute operation again, possible to throw exceptions						
				            boolSuccess = runStatement(sSQL);
							break;
						}
						catch(Exception eExecuteResolved)
						{						
						}
						
					}  
				}
			}				
			
			if (i == maxRetries){
				// Executing command again failed and top level statement needs to be notified
						
		        System.err.println(strings[7] + eExecute.getMessage());
				throw new DatabaseException(Messages.getMessage(5) +
									strings[0] + eExecute.toString());
			}
			
			if (!autoCommit)
			{
				rollback();
			}
			
		}

	
		return boolSuccess;
	}

	
	public boolean executeStatement(String sSQL) throws DatabaseException{
		// Executes specified statement on Calypso Database

		boolean boolSuccess = false;
		try
		{
			boolSuccess = runUpdate(sSQL);
		}
		catch(SQLException eExecute)
		{
			System.err.println(strings[12] + eExecute.getMessage());
			int i = maxRetries;

			// If database out of memory or disk full errors, retry connections or fail
			if ((eExecute.getErrorCode() == retryErrorCodeA) || (eExecute.getErrorCode() == retryErrorCodeB))
			{
				for(i = 0; i < maxRetries; i++) {  
                
	                if (reconnect())
					{
				        try
						{
							// Attempting execute operation again, possible to throw exceptions						
				            boolSuccess = runUpdate(sSQL);
							break;
						}
						catch(Exception eExecuteResolved)
						{	
							System.err.println(strings[11] + eExecuteResolved.getMessage());
						}
						
					}  
				}
			}				
			
			if (i == maxRetries){
						
		        System.err.println(strings[10] + eExecute.getMessage());
				throw new DatabaseException(Messages.getMessage(2) +
									strings[0] + eExecute.toString());					
			}
			
			if (!autoCommit)
			{
				rollback();
			}
			
		}

	
		return boolSuccess;
	}

	
	public boolean executePrepared(String sSQL, Object[] oParamValues) throws DatabaseException
	{
		// Executes a DML statement on Calypso Database
		// Similar to above, but uses prepared statement

		boolean boolSuccess = false;
		try
		{
			// Attempt for first time to execute the statement
			boolSuccess = executePreparedUpdate(sSQL, oParamValues);
		}
		catch(SQLException eExecute)
		{
			int i = maxRetries;
			if(AppState.isDebug())
				System.out.println(eExecute.toString());
			
			if ((eExecute.getErrorCode() == retryErrorCodeA) || (eExecute.getErrorCode() == retryErrorCodeB))
			{
				for(i = 0; i < maxRetries; i++) {  
                
	                if (reconnect())
					{
				        try
						{
							// Attempting execute operation again, possible to throw exceptions						
				            boolSuccess = executePreparedUpdate(sSQL, oParamValues);
							break;
						}
						catch(Exception eExecuteResolved)
						{
						}
					}  
				}
			}			
			
			if (i== maxRetries){
				// Executing command again failed and top level statement needs to be notified			
		        System.err.println(strings[1] + eExecute.getMessage());
				throw new DatabaseException(Messages.getMessage(2) +
									strings[0] + eExecute.toString());
			}
			else 
				if (!autoCommit)
				{
					rollback();
				}
			
		}
	
		return boolSuccess;
	}


	public boolean executeBatch(Vector vSQL) throws DatabaseException
	{
		// Executes a vector of SQL statements on Calypso Database.

		boolean boolSuccess = false;
		try
		{
			// Attempt for first time to execute the statements
			boolSuccess = executeBatchStatements(vSQL);
		}
		catch(SQLException eExecute)
		{
			System.err.println(strings[22] + eExecute.getMessage());
			int i = maxRetries;

			// If database out of memory or disk full errors, retry connections or fail
			if ((eExecute.getErrorCode() == retryErrorCodeA) || (eExecute.getErrorCode() == retryErrorCodeB))
			{
				for(i = 0 ; i < maxRetries; i++) {
                
	                if (reconnect())
					{
				        try
						{
							// Attempting execute operation again, possible to throw exceptions						
				            boolSuccess = executeBatchStatements(vSQL);
							break;
						}
						catch(Exception eExecuteResolved)
						{
							System.err.println(strings[21] + eExecuteResolved.getMessage());
						}
					}  
				}
			}	
			
			if (i == maxRetries){
				
		        System.err.println(strings[20] + eExecute.getMessage());
				throw new DatabaseException(Messages.getMessage(2) +
									strings[0] + eExecute.toString());
					
			}	else if (!autoCommit)
			{
				rollback();
			}
			
		}
	
		return boolSuccess;
	}

	public boolean executeBatchPrepared(Vector vSQL, Vector vParamValues) 
		throws DatabaseException
	{
		// Executes Vectors of SQL statements on Calypso Database.
		// Similar to above, but uses prepared statement

		boolean boolSuccess = false;

		try
		{
			// Attempt for first time to execute the statements
			boolSuccess = executeBatchPreparedStatements(vSQL, vParamValues);
		}
		catch(SQLException eExecute)
		{
			System.err.println(strings[28] + eExecute.getMessage());
			int i = maxRetries;
			// If database out of memory or disk full errors, retry connections or fail
			if ((eExecute.getErrorCode() == retryErrorCodeA) || (eExecute.getErrorCode() == retryErrorCodeB))
			{
				for(i =0; i< maxRetries; i++) {
	                if (reconnect())
					{
				        try
						{
							// Attempting execute operation again, possible to throw exceptions						
				            boolSuccess = executeBatchPreparedStatements(vSQL, vParamValues);
							break;
						}
						catch(Exception eExecuteResolved)
						{
							System.err.println(strings[7] + eExecuteResolved.getMessage());							
						}  
					}  
				}
			}
			
			if (i == maxRetries){
					
		        System.err.println(strings[7] + eExecute.getMessage());
				throw new DatabaseException(Messages.getMessage(2) +
									strings[0] + eExecute.toString());
			}	
			else 
				if (!autoCommit)
				{
					rollback();
				}
			
		}
	
		return boolSuccess;
	}

	
	// Executes a query on the calypso database.
	private Vector selectRows(String sSQL, Vector vColumnRequired)
	 		   throws SQLException
	{
    	Vector vResultHash = new Vector(0);

		Statement query = null;
		ResultSet result = null;

		try 
		{
			query  = connection.createStatement();
			result = query.executeQuery(sSQL);
			// Create enough space for initial query results 
			vResultHash = new Vector(result.getFetchSize());

			int nColumnsRequired = vColumnRequired.size();

			while(result.next())
			{
				Vector vResultRow = new Vector(nColumnsRequired); 
			
				for(int i = 0; i < nColumnsRequired; i++)
				{				
					vResultRow.add(result.getString(
										(String)vColumnRequired.get(i)));
				}
				vResultHash.add(vResultRow);
			} 
		} 
		finally
		{
			if (query != null)
			{
				query.close();
			}
		
			if (result != null)
			{
				result.close();
			}				
		}
	
		return vResultHash;
	}

	// Executes a query on the Calypso database.  
	// Similar to above, but uses prepared statements.
	// The parameter values array has a list of values to be placed 
	// in the prepared statement for each of the parameters.
	private Vector selectRowsPrepared(String sSQL, Object[] oParamValues, 
								Vector vColumnRequired) throws SQLException
	{
    	Vector vResultHash = new Vector(0);

		PreparedStatement query = null;
		ResultSet result = null;
		try 
		{
			query = connection.prepareStatement(sSQL);

			for(int i = 0; i < oParamValues.length; i++)
			{
				query.setObject(i + 1, oParamValues[i]);
			}

			result = query.executeQuery();
		

			vResultHash = new Vector(result.getFetchSize());

			int nColumnsRequired = vColumnRequired.size();
			while (result.next())
			{
				Vector vResultRow = new Vector(nColumnsRequired);

				for(int i = 0; i < nColumnsRequired; i++)
				{				
					vResultRow.add(result.getString(
											(String)vColumnRequired.get(i)));
				}
				vResultHash.add(vResultRow);
			} 
		} 
		finally
		{
			if (query != null)
			{
				query.close();
			}
		
			if (result != null)
			{
				result.close();
			}				
		}
	
		return vResultHash;
	}

	// Executes an update statement
	private boolean runStatement(String sSQL)
   	        throws SQLException
	{
		Statement query = null;
		try 
		{
			query  = connection.createStatement();
			query.executeUpdate(sSQL);
		} 
		finally
		{
			if (query != null)
			{
				query.close();
			}
		}
	
		return true;
	}

	// Executes an update statement 
	private boolean runUpdate(String sSQL)
   	        throws SQLException
	{
		Statement query = null;

		try 
		{
			query  = connection.createStatement();				
			query.executeUpdate(sSQL);			
		} 
		finally
		{
			if (query != null)
			{
				query.close();
			}
		}
	
		return true;
	}
		
	// Executes an update statement  
	// Similar to above, but uses prepared statements.
	// The parameter values array has a list of values to be placed 
	// in the prepared statement for each of the parameters.
	private boolean executePreparedUpdate(String sSQL, Object[] oParamValues)
		throws SQLException
	{
		PreparedStatement query = null;

		try 
		{
			query = connection.prepareStatement(sSQL);

			for(int i = 0; i < oParamValues.length; i++)
			{
				query.setObject(i + 1, oParamValues[i]);
			}

			query.executeUpdate();
		} 
		finally
		{
			if (query != null)
			{
				query.close();
			}
		}
	
		return true;
	}

	
	public void runPresetStatement() throws SQLException {
		
			runUpdate(strings[6]);			
	}

	public void runSecondPresetStatement() throws SQLException {
			
			runUpdate(strings[23]);
	}


	private boolean executeBatchStatements(Vector vSQL)
		throws SQLException
	{
		Statement query = null;
		int nRecordsProcessed = 0;

		try 
		{
			query = connection.createStatement();
			
			for(int i = 0; i < vSQL.size(); i++)
			{
				query.executeUpdate((String)vSQL.get(i));				
			}

			// Get the completion status of the batch updates
			if(vSQL.size() > 0)
			{
				nRecordsProcessed = query.getUpdateCount();
			}
			return true;
			
		} 
		finally
		{
			if (query != null)
			{
				query.close();
			}
		}
	}

	
	// Executes batches of update statements 
	// Similar to above, but uses prepared statements.
	// The parameter values array has a list of values to be placed 
	// in the prepared statement for each of the parameters.
	private boolean executeBatchPreparedStatements(Vector vSQL, Vector vParamValues)
		throws SQLException
	{
		PreparedStatement query = null;

		try 
		{
			for(int i = 0 ; i < vSQL.size(); i++)
			{
				query = connection.prepareStatement((String)vSQL.get(i));
				Object [] oParamValues = (Object [])vParamValues.get(i);

				for(int nParam = 0; nParam < oParamValues.length; nParam++)
				{
					query.setObject(nParam + 1, oParamValues[nParam]);
				}

				query.executeUpdate();
				query.close();
			}

		} 
		finally
		{
			if (query != null)
			{
				query.close();
			}
		}
	
		return true;
	}
	private void applyAutoCommit(boolean b) throws SQLException
	{
        connection.setAutoCommit(b);
		autoCommit = b;
	}

	/** 
	 * Executes the stored statement prefix followed by the table name
	 * for every table in the Calypso Database except one.
	 *
	 * @exception DatabaseException
	 * 			if database error occured.
	 */
	public boolean applyToAllTables() throws SQLException, DatabaseException
	{
		boolean boolSuccess = false;

		DatabaseMetaData metaData = connection.getMetaData();		
 
		ResultSet rsTables = metaData.getTables(null, null, null, new String[] {strings[9]});

        StringBuffer sbSQL = new StringBuffer(strings[26]);
		int nDefaultBufferSize = sbSQL.length();

		try
		{
			while(rsTables.next())
			{
				String sTableName = rsTables.getString(3);
				if(!(sTableName.equalsIgnoreCase(strings[24])))							   
				{
					sbSQL.append(sTableName);
			        boolSuccess = runStatement(sbSQL.toString());

					// We will continue only if no error occurs - otherwise let the calling 
					// function take care of it.
					if(boolSuccess)
					{
						if (!autoCommit)
						{
							commit();
						}
						sbSQL.setLength(nDefaultBufferSize);
					}
					else
					{
						System.err.println(strings[27] +
										sTableName +
										strings[25]);

						break;
					}
				}
			}
		}
		finally
		{
			rsTables.close();
		}
		return boolSuccess;
	}

	/**
	 * Returns true if a table exists inside the database.
	 */
	public boolean tableExists(String sTableName)
	{
		if(sTableName == null || sTableName.trim().length() == 0)
			return false;

		try
		{
		   DatabaseMetaData metaData = connection.getMetaData();
		   ResultSet rsTables = metaData.getTables(null, null, null, new String[] {strings[9]});

		   try
		   {
			   while(rsTables.next())
			   {
				   if(sTableName.equals(rsTables.getString(3)))
				   {
					   return true;
				   }
			   }
		   }
		   finally
		   {
			   rsTables.close();
		   }
		   return false;
		}
		catch(SQLException e)
		{			
			if(AppState.isDebug())
				System.err.println(strings[8] + e.getMessage());
		}

		return false;
	}

	/**
	 * Returns true if a specific column exists for the specified table
	 * in the database.
	 */
	public boolean columnExists(String sTableName, String sColumnName)
	{
		if(sTableName == null || sTableName.trim().length() == 0)
			return false;

		if(sColumnName == null || sColumnName.trim().length() == 0)
			return false;

		try
		{
		   DatabaseMetaData metaData = connection.getMetaData();
		   ResultSet rsColumns = metaData.getColumns(null, null, sTableName, sColumnName);

		   try
		   {
			   while(rsColumns.next())
			   {
				   if(sColumnName.equals(rsColumns.getString(4)))
				   {
					   return true;
				   }
			   }
		   }
		   finally
		   {
			   rsColumns.close();
		   }
		   return false;
		}
		catch(SQLException e)
		{			
			if(AppState.isDebug())
				System.err.println(strings[30] + sTableName + "" + sColumnName + strings[29] + e.getMessage());
		}

		return false;
	}

	/**
	 * Executes a statement, returns false if it fails
	 */
	public boolean tryExecute(String sSQL)
	{
		Statement query = null;		

		try 
		{
			query  = connection.createStatement();
			query.executeUpdate(sSQL);
		} 
		catch(SQLException e)
		{
			if(AppState.isDebug())
				System.err.println(strings[4] + sSQL + strings[5] + e.getMessage());
			return false;
		}
		finally
		{
			if (query != null)
			{
				try
				{
					query.close();
				}
				catch(Exception e)
				{
					if(AppState.isDebug())
						System.err.println(strings[4] + sSQL + strings[3] + e.getMessage());
				}
			}		
		}
		return true;
	}

	private static String[] strings = {
			decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")) };

	// First step of the string constant decoding: single characters are xored with a fixed value
	private static char[] xorChars(String value)
	{
		char[] chars = value.toCharArray();
		int length;
		do
		{
			length = chars.length;
			if(length != 1)
				return chars;
		} while(length == 0);

		chars[0] = (char)(chars[0] ^ 0x16);
		return chars;
	}

	// Second step of the string constant decoding: each character is xored with a key depending on its position
	private static String decodeString(char[] chars)
	{
		int i = 0;
		while(i < chars.length)
		{
			int key;
			switch(i % 5)
			{
			case 0:
				key = 40;
				break;
			case 1:
				key = 31;
				break;
			case 2:
				key = 8;
				break;
			case 3:
				key = 60;
				break;
			default:
				key = 22;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}

		return (new String(chars)).intern();
	}	    
}

package calypso.tools.reports;

import calypso.ConfigFlags;
import calypso.DatabaseConnection;
import calypso.Messages;
import calypso.Configuration.ServerConfig;
import calypso.Utilities.Utils;

import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

public class ReportWriter
	{
	private Logger logger = Logger.getLogger(ReportWriter.TEXT[34]);
	static ResourceBundle bundle;
	
	public static final int SECTION_HEADER = 0;
	public static final int SECTION_BODY   = 1;
	public static final int SECTION_FOOTER = 2;
	public static final int SECTION_DETAIL = 3;
	
	private boolean verbose = false;
	
	private Vector  records = new Vector(0);
	private StringBuffer output = new StringBuffer("");
	private DatabaseConnection database = null;
	
	private static String[] TEXT = {decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare(""))};
	
	static
		{
		bundle = ResourceBundle.getBundle(decode(prepare("")));
		}

	public ReportWriter(boolean verbose, Vector records, DatabaseConnection database)
		{
		try
			{
			FileHandler handler = Utils.getLogHandler();
			logger.removeHandler(handler);
			logger.addHandler(handler);
			logger.setLevel(handler.getLevel());
			
			this.logEntry(TEXT[97]);
			
			this.verbose = verbose;
			
			this.records = records;
			this.database = database;
			
			}
			
		catch(Exception e)
			{
			System.err.println(TEXT[96]+e.getMessage());
			}
		
		}
		
	public String buildReport()
		{
		this.writeHeader();
		this.writeSections();
		
		return output.toString();
		
		}
		
	private void writeHeader()
		{
		output.append(TEXT[133]);
		output.append(Messages.get(652)+TEXT[120]);
		
		String dbKey = TEXT[129];
		String dbVal = TEXT[124];

		output.append(TEXT[125]);
		output.append(TEXT[123]+dbKey+this.padWith(TEXT[127],10,' ')+TEXT[122]+dbVal+Messages.get(652)+TEXT[27]);
		output.append(TEXT[123]+dbKey+this.padWith(TEXT[131],10,' ')+TEXT[122]+dbVal+Utils.getSystemInfo()+TEXT[27]);
		output.append(TEXT[123]+dbKey+this.padWith(TEXT[135],10,' ')+TEXT[122]+dbVal+ServerConfig.host+TEXT[130]);
		output.append(TEXT[123]+dbKey+this.padWith(TEXT[128],10,' ')+TEXT[122]+dbVal+Utils.getDateString()+TEXT[27]);
		output.append(TEXT[123]+dbKey+this.padRight(TEXT[132],(10))+dbVal+this.padRight(((this.verbose)?TEXT[119]:TEXT[126]),(10))+TEXT[27]);
		
		output.append(TEXT[121]);
		
		output.append(TEXT[134]);
		}
		
	public void writeSections()
		{
		output.append(TEXT[0]);
		
		this.writeCountsSection(this.verbose);
		this.writeMetricsSection(this.verbose);
		
		}
		
	private void writeCountsSection(boolean verbose)
		{
		final int MAX_COLUMNS = 2;
		final int MAX_ROWS    = 3;
		
		Vector sections = new Vector(MAX_COLUMNS);
		Vector section  = new Vector(MAX_COLUMNS);
		
		Vector rows = new Vector(MAX_ROWS);
		Vector cols = new Vector(MAX_COLUMNS);
		
		this.output.append(TEXT[69]);
		this.output.append(Messages.get(435));
		this.output.append(TEXT[59]);
		
		if(verbose==false)
			{
			this.writeTitleHeader();
			
			int totalY = this.queryCount(true, 5);
			int totalN = this.queryCount(false, 5);
			totalY += this.queryCount(true, 6);
			totalN += this.queryCount(false, 6);
			
			this.output.append(TEXT[63]);
			
			section.add(TEXT[68]);
			cols.add(this.padRight(Integer.toString(totalY),(10)));
			cols.add(this.padRight(localize(TEXT[71],TEXT[42]),(10)));
			
			rows.add(cols.clone());
			cols.clear();
			
			cols.add(this.padRight(Integer.toString(totalN),(10)));
			cols.add(this.padRight(localize(TEXT[60],TEXT[43]),(10)));
			
			rows.add(cols.clone());
			section.add(rows.clone());
			sections.add(section.clone());
			
			section.clear();
			section.add(TEXT[66]);
			
			rows.clear();
			cols.clear();
			
			cols.add(this.padRight(Integer.toString(totalN+totalY),(10)));
			cols.add(Messages.get(435));
			
			rows.add(cols.clone());
			section.add(rows.clone());
			sections.add(section.clone());
			
			this.output.append(this.formatTable(0, sections)+TEXT[29]);
			}
			
		if(verbose || ReportFlags.alternate)
			{
			this.output.append(TEXT[64]);
			this.output.append(this.labelFor(5));
			this.output.append(TEXT[59]);
			this.writeDetailHeader();
			
			int totalCY = this.writeRecords(true, 5);
			int totalCN = this.writeRecords(false, 5);
			
			this.output.append(TEXT[72]);
			this.output.append(TEXT[62]);
			
			section.add(TEXT[68]);
			cols.add(this.padRight(Integer.toString(totalCY),(10)));
			cols.add(this.padRight(localize(TEXT[71],TEXT[42]),(10)));
			
			rows.add(cols.clone());
			cols.clear();
			
			cols.add(this.padRight(Integer.toString(totalCN),(10)));
			cols.add(this.padRight(localize(TEXT[60],TEXT[43]),(10)));
			
			rows.add(cols.clone());
			section.add(rows.clone());
			sections.add(section.clone());
			
			section.clear();
			section.add(TEXT[66]);
			
			rows.clear();
			cols.clear();
			
			cols.add(this.padRight(Integer.toString(totalCN+totalCY),(10)));
			cols.add(this.labelFor(5));
			
			rows.add(cols.clone());
			section.add(rows.clone());
			sections.add(section.clone());
			
			this.output.append(this.formatTable(0, sections)+TEXT[29]);
			this.output.append(TEXT[61]);
			
			int totalY = totalCY;
			int totalN = totalCN;
			
			this.output.append(TEXT[64]);
			this.output.append(this.labelFor(6));
			this.output.append(TEXT[59]);
			this.writeDetailHeader();
			
			int totalEY = this.writeRecords(true, 6);
			int totalEN = this.writeRecords(false, 6);
			
			this.output.append(TEXT[72]);
			this.output.append(TEXT[62]);
			
			sections.clear();
			section.clear();
			rows.clear();
			cols.clear();
			
			section.add(TEXT[68]);

			cols.add(this.padRight(Integer.toString(totalEY),(10)));
			cols.add(this.padRight(localize(TEXT[71],TEXT[42]),(10)));
			
			rows.add(cols.clone());
			cols.clear();
			
			cols.add(this.padRight(Integer.toString(totalEN),(10)));
			cols.add(this.padRight(localize(TEXT[60],TEXT[43]),(10)));
			
			rows.add(cols.clone());
			section.add(rows.clone());
			sections.add(section.clone());
			
			section.clear();
			section.add(TEXT[66]);
			
			rows.clear();
			cols.clear();
			
			cols.add(this.padRight(Integer.toString(totalEN+totalEY),(10)));
			cols.add(this.labelFor(6));
			
			rows.add(cols.clone());
			section.add(rows.clone());
			sections.add(section.clone());
			
			this.output.append(this.formatTable(0, sections)+TEXT[29]);
			this.output.append(TEXT[61]);
			
			totalY += totalEY;
			totalN += totalEN;
			
			this.output.append(TEXT[64]);
			this.output.append(localize(TEXT[65],TEXT[70]));
			this.output.append(TEXT[59]);
			this.writeDetailHeader();
			
			int totalMN = this.writeRecords(false, 0);
			
			this.output.append(TEXT[72]);
			this.output.append(TEXT[62]);
			
			section.clear();
			sections.clear();
			cols.clear();
			rows.clear();
			
			section.add(TEXT[68]);
			
			cols.add(this.padRight(Integer.toString(totalMN),(10)));
			cols.add(this.padRight(localize(TEXT[60],TEXT[43]),(10)));
			
			rows.add(cols.clone());
			section.add(rows.clone());
			sections.add(section.clone());
			
			section.clear();
			section.add(TEXT[66]);
			
			rows.clear();
			cols.clear();
			
			cols.add(this.padRight(Integer.toString(totalMN),(10)));
			cols.add(localize(TEXT[65],TEXT[70]));
			
			rows.add(cols.clone());
			section.add(rows.clone());
			sections.add(section.clone());
			
			this.output.append(this.formatTable(0, sections)+TEXT[29]);
			this.output.append(TEXT[61]);
			
			totalN += totalMN;
			
			this.output.append(TEXT[72]);
			this.output.append(TEXT[62]);
			
			section.clear();
			sections.clear();
			cols.clear();
			rows.clear();
			
			section.add(TEXT[68]);
			
			cols.add(this.padRight(Integer.toString(totalY),(10)));
			cols.add(this.padRight(localize(TEXT[71],TEXT[42]),(10)));
			
			rows.add(cols.clone());
			cols.clear();
			
			cols.add(this.padRight(Integer.toString(totalN),(10)));
			cols.add(this.padRight(localize(TEXT[60],TEXT[43]),(10)));
			
			rows.add(cols.clone());
			section.add(rows.clone());
			sections.add(section.clone());
			
			section.clear();
			section.add(TEXT[66]);
			
			rows.clear();
			cols.clear();
			
			cols.add(this.padRight(Integer.toString(totalN+totalY),(10)));
			cols.add(Messages.get(435));
			
			rows.add(cols.clone());
			section.add(rows.clone());
			sections.add(section.clone());
			
			this.output.append(this.formatTable(0, sections)+TEXT[29]);
			this.output.append(TEXT[61]);
			}
			
		this.output.append(TEXT[67]);
		
		sections.clear();
		section.clear();
		rows.clear();
		cols.clear();
		}
		
	private int writeRecords(boolean status, int profile)
		{
		boolean alternate = ReportFlags.alternate;
		
		Vector columns = new Vector(5);
		
		int count = 0;
		
		String query = TEXT[117];
		
		columns.add(TEXT[21]);
		columns.add(TEXT[93]);
		columns.add(TEXT[16]);
		columns.add(TEXT[78]);
		
		String flag = TEXT[42];
		
		if(status == false)
			{
			columns.setSize(2);
			columns.add(TEXT[116]);
			
			query = TEXT[118];
			flag = TEXT[43];
			
			}
			
		try	{
			Vector userRows = database.queryRows(query+profile,columns);
			
			if(userRows.size() != 0)
				{
				count = userRows.size();
				
				for(int userRow=0; userRow < count; userRow++)
					{
					Vector row = (Vector)userRows.get(userRow);
					
					if(row.size() != 0)
						{
						String name = status?row.get(3).toString():" ";
						
						Vector codes = this.countAsciiBytes(row.get(1).toString());
						
						String ascii = codes.get(0).toString();
						String extended = codes.get(1).toString();
						
						this.output.append(TEXT[74]+this.padRight(row.get(0).toString(),(15))+TEXT[77]+this.padRight(row.get(2).toString(),(15))+TEXT[77]+this.padRight(Utils.formatKey(row.get(1).toString()),(18))+TEXT[77]+this.padRight(name,(12))+TEXT[77]+this.padRight(ascii,(16))+TEXT[77]+this.padRight(extended,(12))+TEXT[77]+this.padRight(localize(TEXT[40]+flag+TEXT[35],flag),(10))+TEXT[115]);
						}
						
					if(alternate)
						{
						break;
						}
						
					}
					
				}
			
			}
			
		catch(Exception e)
			{
			this.log(TEXT[94]+e.getMessage(),false);
			}
			
		return(count);
		
		}
		
	private int queryCount(boolean status, int profile)
		{
		Vector columns = new Vector(5);
		
		int count = 0;
		
		String key = TEXT[91];
		String flag = TEXT[42];
		
		if(status == false)
			{
			key = TEXT[95];
			flag = TEXT[43];
			}
			
		try	{
			columns.add(TEXT[93]);
			
			Vector userRows = database.queryRows(TEXT[92]+key+profile,columns);
			
			if(userRows.size() == 1)
				{
				Vector row = (Vector)userRows.get(0);
				
				if(row.size() == 1)
					{
					count = Integer.parseInt(row.get(0).toString());
					}
					
				}
				
			this.output.append(TEXT[74]+this.padRight(Integer.toString(count),(10))+TEXT[77]+this.padRight(this.labelFor(profile),(10))+TEXT[77]+this.padRight(localize(TEXT[40]+flag+TEXT[35],flag),(10))+TEXT[73]);
			
			}
			
		catch(Exception e)
			{
			this.log(TEXT[94]+e.getMessage(),false);
			}
			
		return(count);
		
		}
		
	private void writeMetricsSection(boolean status)
		{
		final int MAX_COLUMNS = 2;
		final int MAX_ROWS    = 3;
		
		Vector sections = new Vector(MAX_COLUMNS);
		Vector section  = new Vector(MAX_COLUMNS);
		
		Vector rows = new Vector(MAX_ROWS);
		Vector cols = new Vector(MAX_COLUMNS);
		
		this.output.append(TEXT[69]);
		this.output.append(Messages.get(434));
		this.output.append(TEXT[59]);
		
		if(status==true)
			{
			this.output.append(TEXT[69]);
			this.output.append(this.labelFor(9));
			this.output.append(TEXT[59]);
			
			this.writeSeparator();
			
			int metrics9 = this.writeUserRows(true, 9);
			
			this.output.append(TEXT[72]);
			this.output.append(TEXT[62]);
			this.output.append("\n");
			this.output.append(TEXT[68]);
			this.output.append(TEXT[86]+this.padRight(Integer.toString(metrics9),(10))+this.padRight(localize(TEXT[71],TEXT[42]),(10)));
			
			rows.clear();
			cols.clear();
			
			cols.add(this.labelFor(9));
			
			rows.add(cols.clone());
			section.add(rows.clone());
			sections.add(section.clone());
			
			this.output.append(this.formatTable(0, sections)+TEXT[29]);
			this.output.append(TEXT[61]);
			
			int metricsTotal = metrics9;
			
			this.output.append(TEXT[69]);
			this.output.append(this.labelFor(10));
			this.writeSeparator();
			
			int metrics10 = this.writeUserRows(true, 10);
			
			this.output.append(TEXT[72]);
			this.output.append(TEXT[62]);
			this.output.append(TEXT[68]);
			this.output.append(TEXT[86]+this.padRight(Integer.toString(metrics10),(10))+this.padRight(localize(TEXT[71],TEXT[42]),(10)));
			
			rows.clear();
			cols.clear();
			
			cols.add(this.labelFor(10));
			
			rows.add(cols.clone());
			section.add(rows.clone());
			sections.add(section.clone());
			
			this.output.append(this.formatTable(0, sections)+TEXT[29]);
			this.output.append(TEXT[61]);
			
			metricsTotal += metrics10;
			
			this.output.append(TEXT[69]);
			this.output.append(this.labelFor(11));
			this.writeSeparator();
			
			int metrics11 = this.writeUserRows(true, 11);
			
			this.output.append(TEXT[72]);
			this.output.append(TEXT[62]);
			this.output.append("\n");
			this.output.append(TEXT[68]);
			this.output.append(TEXT[86]+this.padRight(Integer.toString(metrics11),(10))+this.padRight(localize(TEXT[71],TEXT[42]),(10)));
			
			rows.clear();
			cols.clear();
			
			cols.add(this.labelFor(11));
			
			rows.add(cols.clone());
			section.add(rows.clone());
			sections.add(section.clone());
			
			this.output.append(this.formatTable(0, sections)+TEXT[29]);
			this.output.append(TEXT[61]);
			
			metricsTotal += metrics11;
			
			rows.clear();
			cols.clear();
			
			cols.add(this.labelFor(11));
			
			rows.add(cols.clone());
			section.add(rows.clone());
			sections.add(section.clone());
			
			this.output.append(this.formatTable(0, sections)+TEXT[29]);
			this.output.append(TEXT[61]);
			}
			
		if(status==false || ReportFlags.alternate)
			{
			this.writeTitleHeader();
			
			int metricsTotal = this.queryTotal(true, 9) + this.queryTotal(true, 10) + this.queryTotal(true, 11);
			
			this.output.append(TEXT[63]);
			
			section.add(TEXT[68]);
			cols.add(this.padRight(Integer.toString(metricsTotal),(10)));
			cols.add(this.padRight(localize(TEXT[71],TEXT[42]),(10)));
			
			rows.add(cols.clone());
			section.add(rows.clone());
			sections.add(section.clone());
			
			section.clear();
			section.add(TEXT[66]);
			
			rows.clear();
			cols.clear();
			
			cols.add(this.padRight(Integer.toString(metricsTotal),(10)));
			cols.add(Messages.get(434));
			
			rows.add(cols.clone());
			section.add(rows.clone());
			sections.add(section.clone());
			
			this.output.append(this.formatTable(0, sections)+TEXT[29]);
			}
		
		this.output.append(TEXT[85]);
		
		sections.clear();
		section.clear();
		rows.clear();
		cols.clear();
		
		}
		
	private int queryTotal(boolean status, int profile)
		{
		Vector columns = new Vector(5);
		
		int count = 0;
		
		String key = TEXT[111];
		String flag = TEXT[42];
		
		try	{
			columns.add(TEXT[75]);
			
			Vector userRows = database.queryRows(TEXT[112]+key+profile,columns);
			
			if(userRows.size() == 1)
				{
				Vector row = (Vector)userRows.get(0);
				
				if(row.size() == 1)
					{
					count = Integer.parseInt(row.get(0).toString());
					}
				
				}
				
			this.output.append(TEXT[74]+this.padRight(Integer.toString(count),(10))+TEXT[77]+this.padRight(this.labelFor(profile),(10))+TEXT[77]+this.padRight(localize(TEXT[40]+flag+TEXT[35],flag),(10))+TEXT[27]);
			
			}
			
		catch(Exception e)
			{
			this.log(TEXT[110]+e.getMessage(),false);
			}
			
		return(count);
		
		}
		
	private int writeUserRows(boolean status, int profile)
		{
		boolean alternate = ReportFlags.alternate;
		
		Vector columns = new Vector(5);
		
		int count = 0;
		
		String key = TEXT[79];
		
		columns.add(TEXT[76]);
		columns.add(TEXT[75]);
		columns.add(TEXT[78]);
		
		try	{
			Vector userRows = database.queryRows(key+profile,columns);
			
			if(userRows.size() != 0)
				{
				count = userRows.size();
				
				for(int userRow=0; userRow < count; userRow++)
					{
					Vector row = (Vector)userRows.get(userRow);
					
					if(row.size() != 0)
						{
						String name = status?row.get(2).toString():" ";
						
						Vector codes = this.queryPair(row.get(1).toString());
						
						String userType = codes.get(0).toString();
						String userFlag = codes.get(1).toString();
						
						this.output.append(TEXT[74]+this.padRight(row.get(0).toString(),(18))+TEXT[77]+this.padRight(Utils.formatKey(row.get(1).toString()),(18))+TEXT[77]+this.padRight(name,(16))+TEXT[77]+userType+TEXT[77]+userFlag+TEXT[73]);
						}
						
					if(alternate)
						{
						break;
						}
						
					}
					
				}
			
			}
			
		catch(Exception e)
			{
			this.log(TEXT[41]+e.getMessage(),false);
			}
			
		return(count);
		
		}
		
	private void writeStatsSection(boolean status)
		{
		final int MAX_COLUMNS = 2;
		final int MAX_ROWS    = 3;
		
		Vector sections = new Vector(MAX_COLUMNS);
		Vector section  = new Vector(MAX_COLUMNS);
		
		Vector rows = new Vector(MAX_ROWS);
		Vector cols = new Vector(MAX_COLUMNS);
		
		this.output.append(TEXT[69]);
		this.output.append(Messages.get(436));
		this.output.append(TEXT[59]);
		
		if(status==true)
			{
			this.output.append(TEXT[69]);
			this.output.append(TEXT[88]+this.labelFor(1));
			
			this.writeColumnTitles();
			
			int statsY = this.writeStatRows(true, 1);
			int statsN = this.writeStatRows(false, 1);
			
			this.output.append("\n");
			this.output.append(TEXT[89]);
			
			this.output.append(TEXT[86]+this.padRight(Integer.toString(statsY),(10))+this.padRight(localize(TEXT[71],TEXT[42]),(10)));
			this.output.append(TEXT[86]+this.padRight(Integer.toString(statsN),(10))+localize(TEXT[60],TEXT[43]));
			
			int totalY = statsY;
			int totalN = statsN;
			
			this.output.append(TEXT[83]+this.labelFor(3));
			
			this.writeColumnTitles();
			
			statsY = this.writeStatRows(true, 3);
			statsN = this.writeStatRows(false, 3);
			
			this.output.append("\n");
			this.output.append(TEXT[89]);
			
			this.output.append(TEXT[86]+this.padRight(Integer.toString(statsY),(10))+this.padRight(localize(TEXT[71],TEXT[42]),(10)));
			this.output.append(TEXT[86]+this.padRight(Integer.toString(statsN),(10))+localize(TEXT[60],TEXT[43]));
			
			totalY += statsY;
			totalN += statsN;
			
			this.output.append(TEXT[83]+this.labelFor(2));
			this.writeColumnTitles();
			
			statsY = this.writeStatRows(true, 2);
			this.output.append("\n");
			
			statsN = this.writeStatRows(false, 2);
			this.output.append(TEXT[89]);
			
			this.output.append(TEXT[86]+this.padRight(Integer.toString(statsY),(10))+this.padRight(localize(TEXT[71],TEXT[42]),(10)));
			this.output.append(TEXT[86]+this.padRight(Integer.toString(statsN),(10))+localize(TEXT[60],TEXT[43]));
			
			totalY += statsY;
			totalN += statsN;
			
			this.output.append(TEXT[83]+this.labelFor(4));
			this.writeColumnTitles();
			
			statsY = this.writeStatRows(true, 4);
			this.output.append("\n");
			
			statsN = this.writeStatRows(false, 4);
			this.output.append(TEXT[89]);
			
			this.output.append(TEXT[86]+this.padRight(Integer.toString(statsY),(10))+this.padRight(localize(TEXT[71],TEXT[42]),(10)));
			this.output.append(TEXT[86]+this.padRight(Integer.toString(statsN),(10))+localize(TEXT[60],TEXT[43]));
			
			totalY += statsY;
			totalN += statsN;
			
			this.output.append(TEXT[90]);
			this.output.append(TEXT[84]+Messages.get(436));
			this.output.append(TEXT[89]);
			
			this.output.append(TEXT[86]+this.padRight(Integer.toString(totalY),(10))+this.padRight(localize(TEXT[71],TEXT[42]),(10)));
			this.output.append(TEXT[86]+this.padRight(Integer.toString(totalN),(10))+localize(TEXT[60],TEXT[43]));
			
			this.output.append(TEXT[90]+this.padRight(TEXT[87],(11)));
			this.output.append(TEXT[86]+(totalY + totalN));
			
			} 
			
		if(status==false || ReportFlags.alternate)
			{
			this.writeTitleHeader();
			
			int totalY = this.queryStatCount(true, 1);
			int totalN = this.queryStatCount(false, 1);
			
			totalY += this.queryStatCount(true, 3);
			totalN += this.queryStatCount(false, 3);
			
			totalY += this.queryStatCount(true, 2);
			totalN += this.queryStatCount(false, 2);
			
			totalY += this.queryStatCount(true, 4);
			totalN += this.queryStatCount(false, 4);
			
			this.output.append(TEXT[63]);
			
			section.add(TEXT[68]);
			cols.add(this.padRight(Integer.toString(totalY),(10)));
			cols.add(this.padRight(localize(TEXT[71],TEXT[42]),(10)));
			
			rows.add(cols.clone());
			cols.clear();
			
			cols.add(this.padRight(Integer.toString(totalN),(10)));
			cols.add(this.padRight(localize(TEXT[60],TEXT[43]),(10)));
			
			rows.add(cols.clone());
			section.add(rows.clone());
			sections.add(section.clone());
			
			section.clear();
			section.add(TEXT[66]);
			
			rows.clear();
			cols.clear();
			
			cols.add(this.padRight(Integer.toString(totalN+totalY),(10)));
			cols.add(Messages.get(435));
			
			rows.add(cols.clone());
			section.add(rows.clone());
			sections.add(section.clone());
			
			this.output.append(this.formatTable(0, sections)+TEXT[29]);
			}
			
		this.output.append(TEXT[85]);
		
		sections.clear();
		section.clear();
		rows.clear();
		cols.clear();
		
		}
		
	private int queryStatCount(boolean status, int profile)
		{
		Vector columns = new Vector(5);
		
		int count = 0;
		int active = 1;
		
		String flag = TEXT[42];
		
		if(status == false)
			{
			active = 0;
			flag = TEXT[43];
			}
			
		String condition = TEXT[82]+profile+TEXT[44]+active;
		
		try	{
			columns.add(TEXT[37]);
			
			Vector userRows = database.queryRows(TEXT[80]+condition,columns);
			
			if(userRows.size() == 1)
				{
				Vector row = (Vector)userRows.get(0);
				
				if(row.size() == 1)
					{
					count = Integer.parseInt(row.get(0).toString());
					}
					
				}
				
			this.output.append(TEXT[74]+this.padRight(Integer.toString(count),(10))+TEXT[77]+this.padRight(this.labelFor(profile),(10))+TEXT[77]+this.padRight(localize(TEXT[40]+flag+TEXT[35],flag),(10))+TEXT[27]);
			 	
			}
			
		catch(Exception e)
			{
			this.log(TEXT[81]+e.getMessage(),false);
			}
			
		return(count);
		
		}
		
	private int writeStatRows(boolean status, int profile)
		{
		boolean alternate = ReportFlags.alternate;
		
		Vector columns = new Vector(5);
		
		int count = 0;
		int active = 1;
		
		columns.add(TEXT[36]);
		columns.add(TEXT[37]);
		columns.add(TEXT[39]);
		
		String flag = TEXT[42];
		
		if(status == false)
			{
			flag = TEXT[43];
			active = 0;
			}
			
		String query = TEXT[38]+profile+TEXT[44]+active;
		
		try	{
			Vector userRows = database.queryRows(query,columns);
			
			if(userRows.size() != 0)
				{
				count = userRows.size();
				
				for(int userRow=0; userRow < count; userRow++)
					{
					Vector row = (Vector)userRows.get(userRow);
					
					if(row.size() != 0)
						{
						String name = status?row.get(2).toString():" ";
						
						Vector codes = this.queryPair(row.get(1).toString());
						
						String userType = codes.get(0).toString();
						String userFlag = codes.get(1).toString();
						
						this.output.append(TEXT[30]+this.padRight(row.get(0).toString(),(18))+this.padRight(Utils.formatKey(row.get(1).toString()),(18))+this.padRight(name,(16))+this.padRight(userType+""+userFlag,(32))+this.padRight(localize(TEXT[40]+flag+TEXT[35],flag),(10)));
						}
						
					if(alternate)
						{
						break;
						}
						
					}
			
				}
				
			}
			
		catch(Exception e)
			{
			this.log(TEXT[41]+e.getMessage(),false);
			}
			
		return(count);
		
		}
		
	private void writeSummarySection(boolean verbose)
		{
		final int MAX_COLUMNS = 2;
		final int MAX_ROWS    = 3;
		
		Vector sections = new Vector(MAX_COLUMNS);
		Vector section  = new Vector(MAX_COLUMNS);
		
		Vector rows = new Vector(MAX_ROWS);
		Vector cols = new Vector(MAX_COLUMNS);
		
		this.output.append(TEXT[69]);
		this.output.append(TEXT[144]);
		this.output.append(TEXT[59]);
		
		if(verbose == true)
			{
			this.output.append(TEXT[140]);
			this.writeSubHeader();
			
			int summaryUsers = this.writeUserList();
			
			this.output.append("\n");
			this.writeColumnHeader();
			
			int summaryTable = this.writeTableDetails();
			
			this.output.append(TEXT[89]);
			
			this.output.append(TEXT[86]+this.padRight(Integer.toString(summaryUsers),(10))+TEXT[142]);
			this.output.append(TEXT[86]+this.padRight(Integer.toString(summaryTable),(10))+TEXT[141]);
			
			this.output.append(TEXT[90]);
			this.output.append(TEXT[84]+Messages.get(436));
			this.output.append(TEXT[90]+this.padRight(TEXT[87],(11)));
			this.output.append(TEXT[86]+summaryUsers);
			
			if(!ReportFlags.alternate)
				{
				this.output.append(TEXT[67]);
				return;
				}
				
			}
			
		int summaryUsers = this.countSessions();
		int summaryTable = this.countTables();
		
		this.output.append(TEXT[63]);
		
		section.add(TEXT[68]);
		cols.add(this.padRight(Integer.toString(summaryUsers),(10)));
		cols.add(this.padRight(TEXT[143],(10)));
		
		rows.add(cols.clone());
		cols.clear();
		
		cols.add(this.padRight(Integer.toString(summaryTable),(10)));
		cols.add(this.padRight(TEXT[139],(10)));
		
		rows.add(cols.clone());
		section.add(rows.clone());
		sections.add(section.clone());
		
		section.clear();
		section.add(TEXT[66]);
		
		rows.clear();
		cols.clear();
		
		cols.add(this.padRight(Integer.toString(summaryUsers),(10)));
		cols.add(TEXT[143]);
		
		rows.add(cols.clone());
		section.add(rows.clone());
		sections.add(section.clone());
		
		this.output.append(this.formatTable(0, sections)+TEXT[29]);
		
		this.output.append(TEXT[67]);
		
		}
		
	private int countSessions()
		{
		Vector columns = new Vector(5);
		
		int count = 0;
		
		try	{
			columns.add(TEXT[2]);
			
			Vector userRows = database.queryRows(TEXT[3],columns);
			
			if(userRows.size() == 1)
				{
				Vector row = (Vector)userRows.get(0);
				
				if(row.size() == 1)
					{
					count = Integer.parseInt(row.get(0).toString());
					}
				}
			}
			
		catch(Exception e)
			{
			this.log(TEXT[1]+e.getMessage(),false);
			}
			
		return(count);
		}
		
	private int writeUserList()
		{
		boolean alternate = ReportFlags.alternate;
		
		Vector columns = new Vector(5);
		
		int count = 0;
		
		columns.add(TEXT[2]);
		
		try	{
			Vector sessionRows = database.queryRows(TEXT[51],columns);
			
			if(sessionRows.size() != 0)
				{
				count = sessionRows.size();
				
				for(int userRow=0; userRow < count; userRow++)
					{
					Vector row = (Vector)sessionRows.get(userRow);
					
					if(row.size() != 0)
						{
						this.output.append(TEXT[30]+row.get(0).toString());
						}
						
					if(alternate)
						{
						break;
						}
						
					}
					
				}
			
			}
			
		catch(Exception e)
			{
			this.log(TEXT[52]+e.getMessage(),false);
			}
			
		return(count);
		
		}
		
	private int writeTableDetails()
		{
		boolean alternate = ReportFlags.alternate;
		
		Vector columns = new Vector(5);
		
		int count = 0;
		
		columns.add(TEXT[98]);
		columns.add(TEXT[75]);
		
		try	{
			Vector tableRows = database.queryRows(TEXT[101],columns);
			
			if(tableRows.size() != 0)
				{
				count = tableRows.size();
				
				String tbl = "";
				String tab = "";
				
				for(int trow=0; trow < count; trow++)
					{
					Vector row = (Vector)tableRows.get(trow);
					
					if(row.size() != 0)
						{
						columns.clear();
						columns.add(TEXT[2]);
						
						Vector tblVector = database.queryRows(TEXT[102]+row.get(0),columns);
						
						if(tblVector.size() == 1)
							{
							tbl = ((Vector)tblVector.get(0)).get(0).toString();
							}
							
						// the first result vector is reused as the column list of the second query
						tblVector.clear();
						tblVector.add(TEXT[76]);
						
						Vector tabVector = database.queryRows(TEXT[103]+row.get(1),tblVector);
						
						if(tabVector.size() == 1)
							{
							tab = ((Vector)tabVector.get(0)).get(0).toString();
							}
							
						if(tbl.trim().length() > 0)
							{
							this.output.append(TEXT[30]+this.padRight(tbl,(17))+this.padRight(tab,(17)));
							}
						}
					
					if(alternate)
						{
						break;
						}
						
					}
				
				}
				
			}
			
		catch(Exception e)
			{
			this.log(TEXT[52]+e.getMessage(),false);
			}
			
		return(count);
		}
		
	private int countTables()
		{
		Vector columns = new Vector(5);
		
		int count = 0;
		
		columns.add(TEXT[98]);
		
		try	{
			Vector userRows = database.queryRows(TEXT[99],columns);
			
			if(userRows.size() != 0)
				{
				Vector row = (Vector)userRows.get(0);
				
				if(row.size() == 1)
					{
					count = Integer.parseInt(row.get(0).toString());
					}
				}
				
			}
			
		catch(Exception e)
			{
			this.log(TEXT[100]+e.getMessage(),false);
			}
			
		return(count);
		}
		
	private void writeColumnHeader()
		{
		this.output.append(TEXT[30]+this.padRight(TEXT[31],(17))+this.padRight(TEXT[32],(17)));
		
		}
		
	private void writeSubHeader()
		{
		this.output.append(TEXT[30]+this.padRight(TEXT[31],(17)));
		
		}
		
	private void writeTitleHeader()
		{
		this.output.append(TEXT[50]+this.padRight(TEXT[48],(10))+TEXT[46]+this.padRight(TEXT[45],(10))+TEXT[46]+this.padRight(TEXT[49],(10))+TEXT[47]);
		
		}
		
	public void writeSeparator()
		{
		boolean alternate = ReportFlags.alternate;
		
		this.output.append(TEXT[108]+this.padRight(TEXT[31],(18))+TEXT[46]+this.padRight(TEXT[56],(18))+TEXT[46]+this.padRight(TEXT[107],(16))+TEXT[46]+this.padRight(TEXT[57],(20))+TEXT[104]);
		if(ConfigFlags.state != 0)
			{
			ReportFlags.alternate = !alternate;
			}
			
		}
		
	private void writeColumnTitles()
		{
		this.output.append(TEXT[30]+this.padRight(TEXT[31],(18))+this.padRight(TEXT[56],(18))+this.padRight(TEXT[54],(16))+this.padRight(TEXT[57],(32))+this.padRight(TEXT[49],(10)));
		this.output.append(TEXT[30]+this.padRight(" ",(18))+this.padRight(" ",(18))+this.padRight(TEXT[55],(16))+this.padRight(TEXT[53],(32)));
		
		}
		
	private void writeDetailHeader()
		{
		this.output.append(TEXT[108]+this.padRight(TEXT[31],(15))+TEXT[46]+this.padRight(TEXT[106],(15))+TEXT[46]+this.padRight(TEXT[56],(18))+TEXT[46]+this.padRight(TEXT[107],(12))+TEXT[46]+this.padRight(TEXT[109],(16))+TEXT[46]+this.padRight(TEXT[105],(12))+TEXT[46]+this.padRight(TEXT[49],(10))+TEXT[104]);
		
		}
		
	public String labelFor(int type)
		{
		String labelFor = "";
		
		switch(type)
			{
			case 1:	labelFor = TEXT[12];
					break;
					
			case 2:	labelFor = TEXT[15];
					break;
					
			case 3:	labelFor = TEXT[14];
					break;
					
			case 4:	labelFor = TEXT[5];
					break;
					
			case 5:	labelFor = TEXT[4];
					break;
					
			case 6:	labelFor = TEXT[9];
					break;
					
			case 7:	labelFor = TEXT[13];
					break;
					
			case 8:	labelFor = TEXT[7];
					break;
					
			case 9:	labelFor = TEXT[6];
					break;
					
			case 10:	labelFor = TEXT[10];
						break;
						
			case 11:	labelFor = TEXT[8];
						break;
						
			case 12:	labelFor = TEXT[11];
						break;
			}
			
		return(labelFor);
		
		}
		
	private Vector queryPair(String key)
		{
		Vector pair = new Vector(1);
		
		String builtinKey = TEXT[17];
		String builtinDsc = TEXT[17];
		
		try	{
			pair.add(TEXT[21]);
			pair.add(TEXT[16]);
			
			pair = database.queryRows(TEXT[19]+key+"",pair);
			
			if(pair.size() != 0)
				{
				pair = (Vector)pair.get(0);
				
				if(pair.size() == 2)
					{
					return(pair);
					
					}
					
				} 
			}
			
			catch(Exception e)
				{
				String exception = TEXT[20]+Utils.formatKey(key)+TEXT[18]+e.getMessage();
				
				this.log(exception,false);
				}
				
		pair.clear();
		
		pair.add(builtinKey);
		pair.add(builtinDsc);
		
		return(pair);
		
		}
		
	// counts the returned byte values up to 128 and those above it
	private Vector countAsciiBytes(String buffer)
		{
		boolean alternate = ReportFlags.alternate;
		
		int ascii = 0;
		int extended = 0;
		
		Vector results = new Vector(1);
		
		try	{
			results.add(TEXT[138]);
			
			results = database.queryRows(TEXT[137]+buffer,results);
			
			if(results.size() != 0)
				{
				for(int iter=0; iter<results.size(); iter++)
					{
					int test = Integer.parseInt(((Vector)results.get(iter)).get(0).toString()) & 0xFF;
					
					if(test>128)
						{
						extended ++;
						
						if(alternate)
							{
							ascii ++;
							}
						}
					else	ascii ++;
					
					if(alternate)
						{
						break;
						}
					}
					
				}
			
			}
		catch(Exception e)
			{
			this.log(TEXT[136]+Utils.formatKey(buffer)+TEXT[18]+e.getMessage(),false);
			}
			
		results.clear();
		
		results.add(Integer.toString(ascii));
		results.add(Integer.toString(extended));
		
		return(results);
		
		}
		
	private String padRight(String buffer, int length)
		{
		return(this.padWith(buffer, length, ' '));
		
		}
		
	private String padWith(String buffer, int length, char c)
		{
		boolean alternate = ReportFlags.alternate;
		
		if(buffer!=null && buffer.length() == length)
			{
			return(buffer);
			}
			
		StringBuffer target = new StringBuffer();
		
		if(buffer != null)
			{
			target.append(buffer);
			
			}
			
		int iter = target.length();
		
		while(iter<length)
			{
			target.append((c==' ') ? TEXT[58] : String.valueOf(c));
			
			iter++;
			
			if(alternate)
				{
				break;
				}
				
			}
			
		return(target.toString());
		
		}
		
	// renders sections of the form [title, rows], each row being [value, label]
	private String formatTable(int level, Vector table)
		{
		boolean alternate = ReportFlags.alternate;
		
		StringBuffer buffer = new StringBuffer("");
		
		buffer.append(TEXT[28]+level+TEXT[22]);
		
		int iSect = 0;
		
		while(iSect < table.size())
			{
			Vector section = (Vector)table.get(iSect);
				
			if(section.size()==2 || alternate)
				{
				buffer.append(TEXT[23]+section.get(0)+TEXT[27]);
				
				if(section.get(1) instanceof Vector)
					{
					Vector rows = (Vector)section.get(1);
					
					if(rows.size()!=0 || alternate)
						{
						for(int jRow = 0; jRow < rows.size(); jRow ++)
							{
							Vector record = (Vector)rows.get(jRow);
								
							if(record.size()==2 || alternate)
								{
								buffer.append(TEXT[26]+this.padRight(record.get(0).toString(),(10))+TEXT[29]);
								buffer.append(TEXT[25]+this.padRight(record.get(1).toString(),(10)));
								buffer.append(TEXT[27]);
								}
								
							if(alternate)
								{
								break;
								}
							}
						}
					}
				}
				
			iSect ++;
			
			if(alternate)
				{
				break;
				}
			}
			
		buffer.append(TEXT[24]);
		return(buffer.toString());
		}
	
	private String localize(String key, String value)
		{
		this.logEntryWith(TEXT[114],new Object[]{key, value});
		String localData = null;
		
		try	{
			localData = bundle.getString(key);
			}
			
		catch(Exception e)
			{
			this.log(TEXT[113]+e.getMessage(),false);
			
			this.logExitWith(TEXT[114],value);
			
			return(value);
			}
			
		this.logExitWith(TEXT[114],localData);
		
		return(localData);
		
		}
	
	void log(String message, boolean fineLogging)
		{
		if(fineLogging == true)
			{
			logger.finest(message);
			if(!ReportFlags.alternate)
				{
				return;
				
				}
				
			}
			
		logger.info(message);
		
		}
		
	void logEntryWith(String method, Object data)
		{
		logger.entering(TEXT[34],""+method+TEXT[33],data);
		
		}
		
	void logEntry(String method)
		{
		logger.entering(TEXT[34],""+method+TEXT[33]);
		
		}
		
	void logExitWith(String method, Object data)
		{
		logger.exiting(TEXT[34],""+method+TEXT[33],data);
		
		}
		
	void logExit(String method)
		{
		logger.exiting(TEXT[34],""+method+TEXT[33]);
		}
		
	void logThrow(String method, Throwable cause)
		{
		logger.throwing(TEXT[34],""+method+TEXT[33],cause);
		
		}
		
	// prepares an encoded literal: a literal shorter than two characters gets its first character masked
	private static char[] prepare(String encoded)
		{
		char[] chars = encoded.toCharArray();
		int length;
		
		do
			{
			length = chars.length;
			
			if(length != 1)
				{
				return(chars);
				}
			}
		while(length == 0);
		
		chars[0] ^= 8;
		return(chars);
		}
		
	// XOR-decodes the characters with a rolling five-value key
	private static String decode(char[] chars)
		{
		int index = 0;
		
		while(index < chars.length)
			{
			int key;
			
			switch(index % 5)
				{
				case 0:	key = 120;
						break;
						
				case 1:	key = 10;
						break;
						
				case 2:	key = 98;
						break;
						
				case 3:	key = 123;
						break;
						
				default:	key = 8;
							break;
				}
				
			chars[index] = (char)(chars[index] ^ key);
			index++;
			}
		
		return(new String(chars).intern());
		}
		
	}

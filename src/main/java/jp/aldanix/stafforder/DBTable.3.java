package jp.aldanix.stafforder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBTable implements Cloneable
{
	//ICompany
	public class ICompany implements Cloneable
	{
			/**
			 * ICompany holds one row of the ICompany table. It is an inner (non-static) class, so
			 * it can only be created through an existing DBTable instance. Int fields default to 0
			 * and String fields to null until they are loaded.
			 */
			public int		Recid	 		;
			public int		Company	 		;
			public String	CompanyName	 	;
			public int		InputStop	 	;	//データ入力停止フラグ
			public int		HShop	 		;
			public int		AShop	 		;
			public int		GCode	 		;
			public int		GGroup	 		;
			public int		User	 		;
			public int		KGroup	 		;
			public String	Zip	 			;
			public String	Address1	 	;
			public String	Address2	 	;
			public String	TelD	 		;
			public String	TelC	 		;
			public String	Fax	 			;
			public String	DYaku	 		;
			public String	DName	 		;
			public String	Comment1	 	;
			public String	Comment2	 	;
			public String	Comment3	 	;
			public String	Comment4	 	;
			public String	Comment5	 	;
			public String	Comment6	 	;
			public String	Message1	 	;
			public String	Message2	 	;
			public String	Message3	 	;
			public String	Message4	 	;
			public String	URLHomePage	 	;
			public String	EMailSupport	;
			public String	EMailContact	;
			public String	EMailEtc		;
			public int		LastCustNo	 	;
			public int		LastSNo1	 	;
			public int		LastSNo2	 	;
			public int		LastSNo3	 	;
			public int		LastSNo4	 	;
			public int		Flg1	 		;
			public int		Flg2	 		;
			public int		Flg3	 		;
			public int		Flg4	 		;
			public int		Flg5	 		;
			public int		Flg6	 		;
			public int		Flg7	 		;
			public int		Flg8	 		;
			public String	Memo	 		;
			public String	Color	 		;
			public int		Filler1	 		;
			public int		Filler2	 		;
			public int		Filler3	 		;
			public int		Filler4	 		;
			public String	FillerX1	 	;
			public String	FillerX2	 	;
			public String	FillerX3	 	;
			public String	FillerX4	 	;
			public int		KDate	 		;
			public int		MDate	 		;
			public int		YDate	 		;
			public int		ZDate	 		;
			public int		ZMonth	 		;
			public int		TDate	 		;
			public int		TMonth	 		;
			public int		NDate	 		;
			public int		CreateDate	 	;
			public int		CreateTime	 	;
			public int		CreateUser	 	;
			public int		UpdateDate	 	;
			public int		UpdateTime	 	;
			public int		UpdateUser	 	;
		/**
		 * Reads columns by position, not by name, so the order here must match the column order in
		 * createTable, starting with _id at index 0. Adding or moving a column in one place
		 * without the other shifts every later field. If a read throws, the fields already read
		 * keep their new values, the rest keep their old ones, and the result is whatever
		 * Bf.writeLog returns.
		 */
		public boolean toFields(Cursor cursor)
		{
			int iFld = 0;
			boolean bSt = true;
			try
			{
				iFld = 0;
				// Column 0 is _id. Its value is read and thrown away, but iFld must still step
				// past it so that Recid lands on index 1.
				cursor.getInt(iFld);							iFld++;	//_id自動連番
				Recid			= cursor.getInt(iFld);			iFld++;
				Company			= cursor.getInt(iFld);			iFld++;
				CompanyName		= cursor.getString(iFld);		iFld++;
				InputStop		= cursor.getInt(iFld);			iFld++;
				HShop			= cursor.getInt(iFld);			iFld++;
				AShop			= cursor.getInt(iFld);			iFld++;
				GCode			= cursor.getInt(iFld);			iFld++;
				GGroup			= cursor.getInt(iFld);			iFld++;
				User			= cursor.getInt(iFld);			iFld++;
				KGroup			= cursor.getInt(iFld);			iFld++;
				Zip				= cursor.getString(iFld);		iFld++;
				Address1		= cursor.getString(iFld);		iFld++;
				Address2		= cursor.getString(iFld);		iFld++;
				TelD			= cursor.getString(iFld);		iFld++;
				TelC			= cursor.getString(iFld);		iFld++;
				Fax				= cursor.getString(iFld);		iFld++;
				DYaku			= cursor.getString(iFld);		iFld++;
				DName			= cursor.getString(iFld);		iFld++;
				Comment1		= cursor.getString(iFld);		iFld++;
				Comment2		= cursor.getString(iFld);		iFld++;
				Comment3		= cursor.getString(iFld);		iFld++;
				Comment4		= cursor.getString(iFld);		iFld++;
				Comment5		= cursor.getString(iFld);		iFld++;
				Comment6		= cursor.getString(iFld);		iFld++;
				Message1		= cursor.getString(iFld);		iFld++;
				Message2		= cursor.getString(iFld);		iFld++;
				Message3		= cursor.getString(iFld);		iFld++;
				Message4		= cursor.getString(iFld);		iFld++;
				URLHomePage		= cursor.getString(iFld);		iFld++;
				EMailSupport	= cursor.getString(iFld);		iFld++;
				EMailContact	= cursor.getString(iFld);		iFld++;
				EMailEtc		= cursor.getString(iFld);		iFld++;
				LastCustNo		= cursor.getInt(iFld);			iFld++;
				LastSNo1		= cursor.getInt(iFld);			iFld++;
				LastSNo2		= cursor.getInt(iFld);			iFld++;
				LastSNo3		= cursor.getInt(iFld);			iFld++;
				LastSNo4		= cursor.getInt(iFld);			iFld++;
				Flg1			= cursor.getInt(iFld);			iFld++;
				Flg2			= cursor.getInt(iFld);			iFld++;
				Flg3			= cursor.getInt(iFld);			iFld++;
				Flg4			= cursor.getInt(iFld);			iFld++;
				Flg5			= cursor.getInt(iFld);			iFld++;
				Flg6			= cursor.getInt(iFld);			iFld++;
				Flg7			= cursor.getInt(iFld);			iFld++;
				Flg8			= cursor.getInt(iFld);			iFld++;
				Memo			= cursor.getString(iFld);		iFld++;
				Color			= cursor.getString(iFld);		iFld++;
				Filler1			= cursor.getInt(iFld);			iFld++;
				Filler2			= cursor.getInt(iFld);			iFld++;
				Filler3			= cursor.getInt(iFld);			iFld++;
				Filler4			= cursor.getInt(iFld);			iFld++;
				FillerX1		= cursor.getString(iFld);		iFld++;
				FillerX2		= cursor.getString(iFld);		iFld++;
				FillerX3		= cursor.getString(iFld);		iFld++;
				FillerX4		= cursor.getString(iFld);		iFld++;
				KDate			= cursor.getInt(iFld);			iFld++;
				MDate			= cursor.getInt(iFld);			iFld++;
				YDate			= cursor.getInt(iFld);			iFld++;
				ZDate			= cursor.getInt(iFld);			iFld++;
				ZMonth			= cursor.getInt(iFld);			iFld++;
				TDate			= cursor.getInt(iFld);			iFld++;
				TMonth			= cursor.getInt(iFld);			iFld++;
				NDate			= cursor.getInt(iFld);			iFld++;
				CreateDate		= cursor.getInt(iFld);			iFld++;
				CreateTime		= cursor.getInt(iFld);			iFld++;
				CreateUser		= cursor.getInt(iFld);			iFld++;
				UpdateDate		= cursor.getInt(iFld);			iFld++;
				UpdateTime		= cursor.getInt(iFld);			iFld++;
				UpdateUser		= cursor.getInt(iFld);			iFld++;
			}
			catch (Exception ex)
			{
				bSt = Bf.writeLog("DBTable", "ICompany.ToFields(Cursor cursor)", ex);
			}
			return bSt;
		}
		/**
		 * Loads the row for one Company into this object and returns this object, whether or not a
		 * row was found. If no row matches, or the query fails, the fields keep their previous
		 * values. Errors are only logged, so the caller cannot tell a hit from a miss by the
		 * return value.
		 */
		public ICompany get(int company)
		{
			final String		c_ProcName	= "ICompany.get(int company)";
			SQLiteDatabase	db			= null;
			try
			{
				String sql = "Select * From ICompany ";
				sql += " Where Company="+company;

				db = Global.dbHelper.getReadableDatabase();
				final Cursor	cursor	= db.rawQuery(sql, null);
				try
				{
					if (cursor.getCount() != 0)
					{
						// The ICompany_Pkey unique index allows at most one row per Company. If
						// there were several, the last row read would win, because each toFields
						// call overwrites the fields.
						while (cursor.moveToNext())
						{
							toFields(cursor);
						}
					}
				}
				catch (Exception ex)
				{
					Bf.writeLog("DBTable", c_ProcName + ".Error", ex);
				}
				finally
				{
					if (cursor != null)	cursor.close();
				}
			}
			catch (Exception ex)
			{
				Bf.writeLog("DBTable", c_ProcName, ex);
			}
			finally
			{
				// The cursor is closed in the inner finally before the database is closed here.
				if (db != null) db.close();
			}

			return this;
		}

		/**
		 * Writes the current fields as one new row into the given database. The caller owns db and
		 * any transaction around it, and this method never closes it.
		 */
		public boolean insert(SQLiteDatabase db)
		{
			boolean bSt = true;
			try
			{
				ContentValues obj = new ContentValues();

				// _id is not put, so SQLite's AUTOINCREMENT assigns it. Keys must be spelled
				// exactly like the columns in createTable. Null String fields go to the TEXT
				// columns as NULL. Int fields always carry a value, which satisfies NOT NULL.
				obj.put("Recid",			Recid			);
				obj.put("Company",			Company			);
				obj.put("CompanyName",		CompanyName		);
				obj.put("InputStop",		InputStop		);
				obj.put("HShop",			HShop			);
				obj.put("AShop",			AShop			);
				obj.put("GCode",			GCode			);
				obj.put("GGroup",			GGroup			);
				obj.put("User",				User			);
				obj.put("KGroup",			KGroup			);
				obj.put("Zip",				Zip				);
				obj.put("Address1",			Address1		);
				obj.put("Address2",			Address2		);
				obj.put("TelD",				TelD			);
				obj.put("TelC",				TelC			);
				obj.put("Fax",				Fax				);
				obj.put("DYaku",			DYaku			);
				obj.put("DName",			DName			);
				obj.put("Comment1",			Comment1		);
				obj.put("Comment2",			Comment2		);
				obj.put("Comment3",			Comment3		);
				obj.put("Comment4",			Comment4		);
				obj.put("Comment5",			Comment5		);
				obj.put("Comment6",			Comment6		);
				obj.put("Message1",			Message1		);
				obj.put("Message2",			Message2		);
				obj.put("Message3",			Message3		);
				obj.put("Message4",			Message4		);
				obj.put("URLHomePage",		URLHomePage		);
				obj.put("EMailSupport",		EMailSupport	);
				obj.put("EMailContact",		EMailContact	);
				obj.put("EMailEtc",			EMailEtc		);
				obj.put("LastCustNo",		LastCustNo		);
				obj.put("LastSNo1",			LastSNo1		);
				obj.put("LastSNo2",			LastSNo2		);
				obj.put("LastSNo3",			LastSNo3		);
				obj.put("LastSNo4",			LastSNo4		);
				obj.put("Flg1",				Flg1			);
				obj.put("Flg2",				Flg2			);
				obj.put("Flg3",				Flg3			);
				obj.put("Flg4",				Flg4			);
				obj.put("Flg5",				Flg5			);
				obj.put("Flg6",				Flg6			);
				obj.put("Flg7",				Flg7			);
				obj.put("Flg8",				Flg8			);
				obj.put("Memo",				Memo			);
				obj.put("Color",			Color			);
				obj.put("Filler1",			Filler1			);
				obj.put("Filler2",			Filler2			);
				obj.put("Filler3",			Filler3			);
				obj.put("Filler4",			Filler4			);
				obj.put("FillerX1",			FillerX1		);
				obj.put("FillerX2",			FillerX2		);
				obj.put("FillerX3",			FillerX3		);
				obj.put("FillerX4",			FillerX4		);
				obj.put("KDate",			KDate			);
				obj.put("MDate",			MDate			);
				obj.put("YDate",			YDate			);
				obj.put("ZDate",			ZDate			);
				obj.put("ZMonth",			ZMonth			);
				obj.put("TDate",			TDate			);
				obj.put("TMonth",			TMonth			);
				obj.put("NDate",			NDate			);
				obj.put("CreateDate",		CreateDate		);
				obj.put("CreateTime",		CreateTime		);
				obj.put("CreateUser",		CreateUser		);
				obj.put("UpdateDate",		UpdateDate		);
				obj.put("UpdateTime",		UpdateTime		);
				obj.put("UpdateUser",		UpdateUser		);

				// The Company value must not already exist in the table, because the ICompany_Pkey
				// unique index rejects a second row for the same Company.
				db.insert("ICompany", null, obj);
			}
			catch (Exception ex)
			{
				bSt = Bf.writeLog("DBTable", "ICompany.insert", ex);
			}
			return bSt;
		}
		// テーブルを作成
		public String[] createTable()
		{
			// Returns two statements to be run in order: cmd[0] creates the table and cmd[1]
			// creates the index on it. The index cannot be created before the table exists.
			String[] cmd = new String[2];

			try
			{
				cmd[0]  = "Create Table ICompany ("														;
				// The order of the columns below, with _id first, is the positional layout that
				// toFields(Cursor) depends on.
				cmd[0] += " _id INTEGER PRIMARY KEY AUTOINCREMENT"											;
				cmd[0] += ",Recid       INTEGER NOT NULL"													;
				cmd[0] += ",Company     INTEGER NOT NULL"													;
				cmd[0] += ",CompanyName TEXT"																;
				cmd[0] += ",InputStop   INTEGER NOT NULL"													;
				cmd[0] += ",HShop       INTEGER NOT NULL"													;
				cmd[0] += ",AShop       INTEGER NOT NULL"													;
				cmd[0] += ",GCode       INTEGER NOT NULL"													;
				cmd[0] += ",GGroup      INTEGER NOT NULL"													;
				cmd[0] += ",User        INTEGER NOT NULL"													;
				cmd[0] += ",KGroup      INTEGER NOT NULL"													;
				cmd[0] += ",Zip         TEXT"															;
				cmd[0] += ",Address1    TEXT"															;
				cmd[0] += ",Address2    TEXT"															;
				cmd[0] += ",TelD        TEXT"															;
				cmd[0] += ",TelC        TEXT"															;
				cmd[0] += ",Fax         TEXT"															;
				cmd[0] += ",DYaku       TEXT"															;
				cmd[0] += ",DName       TEXT"															;
				cmd[0] += ",Comment1    TEXT"															;
				cmd[0] += ",Comment2    TEXT"															;
				cmd[0] += ",Comment3    TEXT"															;
				cmd[0] += ",Comment4    TEXT"															;
				cmd[0] += ",Comment5    TEXT"															;
				cmd[0] += ",Comment6    TEXT"															;
				cmd[0] += ",Message1    TEXT"															;
				cmd[0] += ",Message2    TEXT"															;
				cmd[0] += ",Message3    TEXT"															;
				cmd[0] += ",Message4    TEXT"															;
				cmd[0] += ",URLHomePage TEXT"															;
				cmd[0] += ",EMailSupport    TEXT"														;
				cmd[0] += ",EMailContact    TEXT"														;
				cmd[0] += ",EMailEtc        TEXT"														;
				cmd[0] += ",LastCustNo  INTEGER NOT NULL"												;
				cmd[0] += ",LastSNo1    INTEGER NOT NULL"												;
				cmd[0] += ",LastSNo2    INTEGER NOT NULL"												;
				cmd[0] += ",LastSNo3    INTEGER NOT NULL"												;
				cmd[0] += ",LastSNo4    INTEGER NOT NULL"												;
				cmd[0] += ",Flg1        INTEGER NOT NULL"												;
				cmd[0] += ",Flg2        INTEGER NOT NULL"												;
				cmd[0] += ",Flg3        INTEGER NOT NULL"												;
				cmd[0] += ",Flg4        INTEGER NOT NULL"												;
				cmd[0] += ",Flg5        INTEGER NOT NULL"												;
				cmd[0] += ",Flg6        INTEGER NOT NULL"												;
				cmd[0] += ",Flg7        INTEGER NOT NULL"												;
				cmd[0] += ",Flg8        INTEGER NOT NULL"												;
				cmd[0] += ",Memo        TEXT"															;
				cmd[0] += ",Color       TEXT"															;
				cmd[0] += ",Filler1     INTEGER NOT NULL"												;
				cmd[0] += ",Filler2     INTEGER NOT NULL"												;
				cmd[0] += ",Filler3     INTEGER NOT NULL"												;
				cmd[0] += ",Filler4     INTEGER NOT NULL"											;
				cmd[0] += ",FillerX1    TEXT"															;
				cmd[0] += ",FillerX2    TEXT"															;
				cmd[0] += ",FillerX3    TEXT"															;
				cmd[0] += ",FillerX4    TEXT"														;
				cmd[0] += ",KDate       INTEGER NOT NULL"												;
				cmd[0] += ",MDate       INTEGER NOT NULL"												;
				cmd[0] += ",YDate       INTEGER NOT NULL"											;
				cmd[0] += ",ZDate       INTEGER NOT NULL"											;
				cmd[0] += ",ZMonth      INTEGER NOT NULL"											;
				cmd[0] += ",TDate       INTEGER NOT NULL"											;
				cmd[0] += ",TMonth      INTEGER NOT NULL"											;
				cmd[0] += ",NDate       INTEGER NOT NULL"											;
				cmd[0] += ",CreateDate  INTEGER NOT NULL"												;
				cmd[0] += ",CreateTime  INTEGER NOT NULL"												;
				cmd[0] += ",CreateUser  INTEGER NOT NULL"												;
				cmd[0] += ",UpdateDate  INTEGER NOT NULL"												;
				cmd[0] += ",UpdateTime  INTEGER NOT NULL"												;
				cmd[0] += ",UpdateUser  INTEGER NOT NULL"												;
				cmd[0] += ");"																			;
				// Makes Company unique, which gives at most one row per company. get(int) and
				// storeTable depend on this.
				cmd[1]  = "Create Unique Index ICompany_Pkey On ICompany"								;
				cmd[1] += " (Company);"																	;
			}
			catch (Exception ex)
			{
				Bf.writeLog("DBTable", "ICompany.createTable", ex);
			}

			return cmd;
		}

		//テーブルを削除
		public String[] dropTable()
		{
			// Run in order: the index is dropped first, then the table it belongs to.
			String[] cmd = new String[2];

			try
			{
				cmd[0] = "Drop Index ICompany_Pkey;";
				cmd[1] = "Drop Table ICompany;";
			}
			catch (Exception ex)
			{
				Bf.writeLog("DBTable", "ICompany.dropTable", ex);
			}

			return cmd;
		}

		//全件削除後に受信データを一括登録
		public  boolean  storeTable(String[] line)
		{
			// Replaces the whole table with the given lines, one row per line. An empty array
			// leaves the table empty and returns true. A null array fails at line.length and is
			// handled by the outer catch.
			boolean bSt = true;
			try
			{
				SQLiteDatabase db =  Global.dbHelper.getWritableDatabase();
				Bf.writeLog("DBTable", "ICompany.storeTable Start.Input Line Count=" + line.length);
				int nIns = 0;
				try
				{
					db.beginTransaction();
					// The delete is committed in its own transaction before any insert starts. If
					// the insert phase fails, the table stays empty rather than going back to the
					// old rows.
					db.execSQL("Delete from ICompany");
					db.setTransactionSuccessful();
					db.endTransaction();
					Bf.writeLog("DBTable", "ICompany.storeTable.ICompany Delete Complete");
				} catch (Exception ex)
				{
					// If the delete fails, nothing is inserted, and the result of the log call is
					// returned at once.
					return Bf.writeLog("DBTable", "ICompany.storeTable.ICompany Delete Error", ex);
				}
				try
				{
					db.beginTransaction();
					// This same object is reused for every line. Each line overwrites the fields,
					// and insert copies them into the row before the next line is loaded.
					for (int i = 0; i < line.length; i++)
					{
						toFields(line[i]);
						if (insert(db) == false)
						{
							bSt = false;
							// A line whose insert reports failure is skipped and not counted in
							// nIns. The remaining lines are still inserted.
							continue;
						}
						nIns++;
					}
					// The transaction is committed even when some lines failed. The rows that did
					// insert are kept, and the failure shows only in bSt and in the log.
					db.setTransactionSuccessful();
					db.endTransaction();
					if (bSt == true)
						Bf.writeLog("DBTable", "ICompany.storeTable Complete.Insert Count=" + nIns);
					else
						Bf.writeLog("DBTable", "ICompany.storeTable Error.Insert Count=" + nIns);
				} catch (Exception ex)
				{
					bSt = Bf.writeLog("DBTable", "ICompany.storeTable.Insert Error", ex);
				}
			}
			catch (Exception ex)
			{
				bSt = Bf.writeLog("DBTable", "ICompany.storeTable", ex);
			}

			return bSt;
		}
	}

	//IShop
	public class IShop implements Cloneable
	{
			/**
			 * IShop is also an inner class of DBTable, so it likewise needs a DBTable instance to
			 * create. As declared here it has no methods, only fields that stay 0 or null until
			 * assigned.
			 */
			public int		Recid	 		;
			public int		Company			;
			public int		Charge	 		;
			public int		DPrint2	 		;
			public int		CLimitCode		;
			public int		InputStop	 	;	//データ入力停止フラグ
			public int		Area	 		;
			public int		Lang1			;
			public int		Lang2			;
			public int		Lang3			;
			public int		Lang4			;
			public int		ChargeRate		;
			public int		OFormat			;
			public int		OPrint			;
			public int		LastInvoiceNo	;
			public String	ChargeName		;
			public int		OpenDate		;
			public int		CloseDate		;
			public int		KReset			;
			public int		Actual			;
			public int		LastSNo1		;
			public int		LastSNo2		;
			public int		LastSNo3		;
			public int		LastSNo4		;
			public String	BankKouza1		;
			public String	BankKouza2		;
			public String	BankName1		;
			public String	BankName2		;
			public String	BankSitenName1	;
			public String	BankSitenName2	;
			public String	BankMeigi1		;
			public String	BankMeigi2		;
			public String	BankYokin1		;
			public String	BankYokin2		;
			public String	Address1	 	;
			public String	Address2	 	;
			public int		Flg1	 		;
			public int		Flg2	 		;
			public int		Flg4	 		;
			public int		DFormat	 		;
			public int		Flg5	 		;
			public int		OpenTime		;
			public int		CloseTime		;
			public String	Comment5	 	;
			public String	Comment6 		;
			public int		Preparation		;
			public int		Flg7	 		;
			public int		Flg8	 		;
			public String	Fax	 			;
			public String	Comment1	 	;
			public String	Comment2	 	;
			public String	Comment3	 	;
			public String	Comment4	 	;
			public String	Memo	 		;
			public String	BackupDateTime	;
			public String	Color	 		;
			public String	FillerX2	 	;
			public String	FillerX3	 	;
			public int		Filler1	 		;
			public int		Filler2	 		;
			public int		Flg9	 		;
			public int		Flg11	 		;
			public int		Flg12	 		;
			public int		Flg13	 		;
			public int		Flg14	 		;
			public int		Flg15	 		;
			public int		Flg16	 		;
			public int		Flg24	 		;
			public int		Flg25	 		;
			public int		Flg29	 		;
			public int		Flg30	 		;
			public int		Flg31	 		;
			public int		Attr	 		;
			public int		CreateDate	 	;
			public int		CreateTime	 	;
			public int		CreateUser	 	;
	}
}

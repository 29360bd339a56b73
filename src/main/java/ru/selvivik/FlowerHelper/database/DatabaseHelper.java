package ru.selvivik.FlowerHelper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;

import ru.selvivik.FlowerHelper.catalog.PlantNames;
import ru.selvivik.FlowerHelper.util.Logger;

/**
 * Owns the DBOMP database. onCreate builds the latest schema directly, and onUpgrade brings older
 * schemas to the same shape step by step.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * The enum constant names differ from the stored table names; queries must use tableName.
	 */
	public enum TableName {
		Plants ("MyPlants"),
		Tasks ("MyTasks"),
		Photos ("MyPhotos"),
		Groups ("MyGroups"),
		CustomSpecies ("CustomSpecies");
		
		TableName(String tableName) { this.tableName = tableName; }
		String tableName;
	};
	
	/**
	 * Raising this makes existing installs run onUpgrade, while new installs only run onCreate.
	 */
	private static final int VERSION = 9;
	
	private static final String createPlantsSql = "create table " + TableName.Plants.tableName + " (_id integer primary key autoincrement, "
			+ "name text, "
			+ "note text, "
			+ "id_catalog integer, "
			+ "catalog_name text, "
			+ "rest_period integer, "
			+ "rest_start integer, "
			+ "rest_stop integer, "
			+ "time_hour integer, "
			+ "time_minute integer, "
			+ "sorting integer, "
			+ "plant_group integer "
			+ ");";

	private static final String createTasksSql = "create table " + TableName.Tasks.tableName + " (_id integer primary key autoincrement, "
			+ "id_my_plant integer, "
			+ "name text, "
			+ "task_name text, "
			+ "task_interval_grow text, "
			+ "task_freq_grow integer, "
			+ "task_interval_rest text, "
			+ "task_freq_rest integer, "
			+ "date_last integer, "
			+ "date_next integer, "
			+ "task_note text "
			+ ");";

	private static final String createPhotosSql = "create table " + TableName.Photos.tableName + " (_id integer primary key autoincrement, "
			+ "id_my_plant integer, "
			+ "photo text, "  
			+ "mini_photo text, "
			+ "description text, "
			+ "tag integer "
			+ ");";

	private static final String createGroupsSql = "create table " + TableName.Groups.tableName + " (_id integer primary key autoincrement, "
			+ "group_name text, "
			+ "group_color integer, "
			+ "sorting integer "
			+ ");";

	private static final String createCustomSpeciesSql = "create table " + TableName.CustomSpecies.tableName + " (_id integer primary key autoincrement, "
			+ "name text, "  
			+ "genus text, "
			+ "family text, "
			+ "description text, "
			+ "rest_period integer, "
			+ "rest_start integer, "
			+ "rest_stop integer, "
			+ "watering_freq_grow integer, "
			+ "watering_interval_grow text, "
			+ "watering_freq_rest integer, "
			+ "watering_interval_rest text "
			+ ");";
	
	
	DatabaseHelper(Context context) {
		super(context, "DBOMP", null, VERSION);
	}

	/**
	 * Rewrites catalog_name for every plant from its id_catalog.
	 */
	private void updateCatalogNames(SQLiteDatabase db) {
		Cursor c = db.query(TableName.Plants.tableName, new String[]{"_id", "id_catalog"}, null, null, null, null, null);
		if (c.moveToFirst()) {
			do {
				int _id = c.getInt(c.getColumnIndex("_id"));
				int id_catalog = c.getInt(c.getColumnIndex("id_catalog"));
				ContentValues cv = new ContentValues();
				// An id_catalog at or past the end of PlantNames.NAMES is stored as
				// "custom_plant".
				cv.put("catalog_name", id_catalog >= PlantNames.NAMES.length ? "custom_plant" : PlantNames.NAMES[id_catalog]);
				db.update(TableName.Plants.tableName, cv, "_id=" + _id, null);
			} while (c.moveToNext());
		}
		c.close();
	}

	/**
	 * The result depends on the month when the upgrade runs, so the same stored data can migrate
	 * to different frequencies on different days.
	 */
	private int reduceFreqOutsideSeason(int freq, int inStart, int inStop) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int currentMonth = calendar.get(Calendar.MONTH) + 1;
		boolean outside;
		if (inStart > inStop)
			outside = currentMonth < inStart && currentMonth > inStop;
		else
			outside = currentMonth < inStart || currentMonth > inStop;
		// When start is after stop, the month window wraps past December: with start 11 and stop
		// 2, months 3 to 10 count as outside. Outside the window freq is returned unchanged.
		// Inside it is divided by three with integer division, so 7 becomes 2, and 1 or 2 become
		// 0.
		return outside ? freq : freq / 3;
	}

	private int scaleFreqInSeason(int freq, int inStart, int inStop) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int currentMonth = calendar.get(Calendar.MONTH) + 1;
		boolean outside;
		if (inStart > inStop)
			outside = currentMonth < inStart && currentMonth > inStop;
		else
			outside = currentMonth < inStart || currentMonth > inStop;
		// This uses the same window test as reduceFreqOutsideSeason. Outside the window freq is
		// tripled, so 4 becomes 12; inside it is kept.
		return outside ? freq * 3 : freq;
	}

	private void insertDefaultGroup(SQLiteDatabase db) {
		ContentValues contentValues = new ContentValues();
		// _id is fixed at 0 because the plant_group column added in the 6->7 step defaults to 0,
		// so existing plants belong to this group.
		contentValues.put("_id", 0);
		contentValues.put("group_name", "default");
		// 0xFFFFFFFF is the int -1, which is opaque white when read as ARGB.
		contentValues.put("group_color", 0xFFFFFFFF);
		contentValues.put("sorting", 0);
		db.insert(TableName.Groups.tableName, null, contentValues);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.log("DataBaseOfMyPlants onCreate");
		Logger.log(" create DB - name: DBOMP, version: " + VERSION);
		db.execSQL(createPlantsSql);
		db.execSQL(createTasksSql);
		db.execSQL(createPhotosSql);
		db.execSQL(createGroupsSql);
		db.execSQL(createCustomSpeciesSql);
		insertDefaultGroup(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.log("DataBaseOfMyPlants onUpgrade(oldVersion: " + oldVersion + ", newVersion: " + newVersion + ")");
		
		/* версия 1->2 */
		if (oldVersion < 2) {
			
			{
				String[] arg = new String[3];
				arg[0] = "113";
				arg[1] = "180";
				arg[2] = "170";
				String[] newArg = new String[3];
				newArg[0] = "104";
				newArg[1] = "93";
				newArg[2] = "123";
				// Each old id in arg is replaced by the newArg value at the same index. None of
				// the new values is also an old one, so no row is remapped twice. Every matching row
				// for each old id is changed.
				for (int i = 0; i < 3; i++) {
					String[] columns = {"_id", "id_from_catalog"};
					String selection = "id_from_catalog=" + arg[i];
					Cursor c = db.query(TableName.Plants.tableName, columns, selection, null, null, null, null);
					while (c.moveToNext()) {
						int idColIndex = c.getColumnIndex("_id");
						int _id =  c.getInt(idColIndex);
						ContentValues cv = new ContentValues();
						cv.put("id_from_catalog", newArg[i]);
						String where = "_id=?";
						db.update(TableName.Plants.tableName, cv, where, new String[]{String.valueOf(_id)});
					}
					c.close();
				}
			}
		}
		
		/* версия 2->3 */
		if (oldVersion < 3) {
			/* добавляем новые таблицы */
			// The photos table as version 3 had it; the 3->4 step adds mini_photo, description and tag.
			db.execSQL("create table " + TableName.Photos.tableName + " (_id integer primary key autoincrement, id_my_plant integer, photo text);");
			/* обновляем поле my_photo в существующей таблице */
			ContentValues cv = new ContentValues();
			cv.put("my_photo", 0);
			db.update(TableName.Plants.tableName, cv, null, null);
		}
		
		/* версия 3->4 */
		if (oldVersion < 4) {
			
			{
				/* используем курсор, чтобы вызвать pragma для таблицы PHOTOS */
				/* это необходимо, чтобы выяснить, существует ли в ней уже поле mini_photo */
				Cursor c = db.rawQuery("PRAGMA table_info(" + TableName.Photos.tableName + ")", null);
				// PRAGMA table_info gives one row per column, with the column's name in "name".
				boolean hasMiniPhoto = false;
				while (c.moveToNext()) hasMiniPhoto |= "mini_photo".equals(c.getString(c.getColumnIndex("name")));
				if (!hasMiniPhoto) {
					// If adding the column fails, the error is printed and the upgrade goes on.
					try {
						db.execSQL("ALTER TABLE " + TableName.Photos.tableName + " ADD COLUMN mini_photo TEXT DEFAULT 0");
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
				c.close();
			}
			db.execSQL("ALTER TABLE " + TableName.Photos.tableName + " ADD COLUMN description TEXT DEFAULT 0");
			db.execSQL("ALTER TABLE " + TableName.Photos.tableName + " ADD COLUMN tag INTEGER DEFAULT 0");
			/* заполнение новых полей пока не будем делать */
		}
		
		/* версия 4->5 */
		if (oldVersion < 5) {
			/**
			* контентблок 1 (NEW = OLD)
			*/
			
			/* удаляем в таблице MyPlants ненужные поля
			 * для этого: переименовываем в MyPlants_old
			 *            создаём новую MyPlants, в которую переносим все старые _id,name,note
			 * */
			db.execSQL("ALTER TABLE " + TableName.Plants.tableName + " RENAME TO MyPlants_old"); //переименование таблицы
			// MyTasks is dropped here so createTasksSql further down, which has no IF NOT EXISTS,
			// can build it afresh.
			db.execSQL("DROP TABLE IF EXISTS 'MyTasks'");
			// The new MyPlants keeps _id as its primary key and takes the old _id values, so the rows
			// read below from MyPlants_old still match the new MyPlants rows by _id.
			String s = "create table " + TableName.Plants.tableName + " (_id integer primary key autoincrement, name text, note text)";
			db.execSQL(s);
			db.execSQL("insert into " + TableName.Plants.tableName + " select _id,name,note from MyPlants_old");
			/* переносим занчения старой таблицы в новую */
			
			/* добавляем поле ID */
			db.execSQL("ALTER TABLE " + TableName.Plants.tableName + " ADD COLUMN id_catalog INTEGER DEFAULT 0");
			
			
			/**
			* контентблок 2 (NEW)
			*/
			
			/* В таблице MyPlants */
			/* добавляем поле rest_period (бывшее topdressing_start_month и topdressing_stop_month) */
			db.execSQL("ALTER TABLE " + TableName.Plants.tableName + " ADD COLUMN rest_period INTEGER DEFAULT 0");
			/* добавляем поле rest_start */
			db.execSQL("ALTER TABLE " + TableName.Plants.tableName + " ADD COLUMN rest_start INTEGER DEFAULT 0");
			/* добавляем поле rest_stop */
			db.execSQL("ALTER TABLE " + TableName.Plants.tableName + " ADD COLUMN rest_stop INTEGER DEFAULT 0");
			/* добавляем поле time_hour */
			db.execSQL("ALTER TABLE " + TableName.Plants.tableName + " ADD COLUMN time_hour INTEGER DEFAULT 0");
			/* добавляем поле time_minute */
			db.execSQL("ALTER TABLE " + TableName.Plants.tableName + " ADD COLUMN time_minute INTEGER DEFAULT 0");
			
			
			// добавляем таблицу MyTasks
			db.execSQL(createTasksSql);
			
						
			/* теперь заполняем новые поля в таблицах */
			Cursor cursor = db.query("MyPlants_old", null, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					
					/* в старой таблице берём те данные, которые собираемся использовать для полива и подкормки */
					String name = cursor.getString(cursor.getColumnIndex("name"));
					int my_id = cursor.getInt(cursor.getColumnIndex("_id"));
					int id = cursor.getInt(cursor.getColumnIndex("id_from_catalog"));
					int topdressingStartMonthOld = cursor.getInt(cursor.getColumnIndex("topdressing_start_month"));
					int topdressingStopMonthOld = cursor.getInt(cursor.getColumnIndex("topdressing_stop_month"));
					int rest_period;
					int rest_stop1;
					int rest_start1;
					// Topdressing all year (1 to 12) means there is no rest period. Otherwise the
					// rest window is the months between topdressing stop and start, wrapping at
					// 12: topdressing 3 to 9 gives rest 10 to 2.
					if (topdressingStartMonthOld==1 && topdressingStopMonthOld==12) {
						/* если разница между месяцами 12 - значит, новый параметр "делать период покоя" должен быть отключен */
						rest_period = 0;
						rest_start1 = 1;
						rest_stop1 = 12;
					} else {
						/* если разница не равна 12 - значит новый параметр "делать период покоя" должен быть включен */
						rest_period = 1;
						rest_start1 = topdressingStopMonthOld+1;
						if (rest_start1>12) rest_start1 = 1;
						rest_stop1 = topdressingStartMonthOld-1;
						if (rest_stop1<1) rest_stop1 = 12;
					}
					int time_hour = cursor.getInt(cursor.getColumnIndex("watering_time_hour"));
					int time_minute = cursor.getInt(cursor.getColumnIndex("watering_time_minute"));
					int wateringFreqOld = cursor.getInt(cursor.getColumnIndex("watering_freq"));
					int last_watering = cursor.getInt(cursor.getColumnIndex("last_watering"));
					// Dates are in seconds, so a frequency in days adds freq*86400: 7 days adds
					// 604800. The sum is computed in int.
					int date_next_watering = last_watering + wateringFreqOld*3600*24;
					int topdressingFreqOld = cursor.getInt(cursor.getColumnIndex("topdressing_freq"));
					int last_topdressing = cursor.getInt(cursor.getColumnIndex("last_topdressing"));
					int date_next_topdressing = last_topdressing + topdressingFreqOld*3600*24;
					
					
					ContentValues cv;
					
					
					/* пишем новые данные в таблицу MyPlants */
					cv = new ContentValues();
					cv.put("id_catalog", id);
					cv.put("rest_period", rest_period);
					cv.put("rest_start", rest_start1);
					cv.put("rest_stop", rest_stop1);
					cv.put("time_hour", time_hour);
					cv.put("time_minute", time_minute);
					db.update(TableName.Plants.tableName, cv, "_id=" + my_id, null);
					
					
					/* пишем новые данные в таблицу MyTasks */
					// сначала пишем полив
					cv = new ContentValues();
					cv.put("id_my_plant", my_id);
					cv.put("name", name);
					cv.put("task_name", "Полив");
					cv.put("task_interval_grow", "day");
					// Watering splits into a grow frequency and a rest frequency, both derived
					// from the single old frequency and the rest window. Without a rest period the
					// grow frequency is the old one.
					int taskFreqGrow = rest_period == 0 ? wateringFreqOld : reduceFreqOutsideSeason(wateringFreqOld, rest_start1, rest_stop1);
					cv.put("task_freq_grow", taskFreqGrow);
					cv.put("task_interval_rest", "day");
					int taskFreqRest = scaleFreqInSeason(wateringFreqOld, rest_start1, rest_stop1);
					cv.put("task_freq_rest", taskFreqRest);
					cv.put("date_last", last_watering);
					cv.put("date_next", date_next_watering);
					cv.put("task_note", "");
					db.insert(TableName.Tasks.tableName, null, cv);
					// ... теперь пишем подкормку
					cv = new ContentValues();
					cv.put("id_my_plant", my_id);
					cv.put("name", name);
					cv.put("task_name", "Подкормка");
					cv.put("task_interval_grow", "day");
					cv.put("task_freq_grow", topdressingFreqOld);
					cv.put("task_interval_rest", "day");
					// Topdressing gets a rest frequency of 0.
					cv.put("task_freq_rest", 0);
					cv.put("date_last", last_topdressing);
					cv.put("date_next", date_next_topdressing);
					cv.put("task_note", "");
					db.insert(TableName.Tasks.tableName, null, cv);
					
				} while (cursor.moveToNext());
			}
			cursor.close();
			// The old table is dropped only after every row has been copied into MyPlants and
			// MyTasks.
			db.execSQL("DROP TABLE IF EXISTS 'MyPlants_old'");
			
			/* меняем устаревшие nID2 у растений: 15 -> 209, 54 -> 275 */
			
			{
				/* проверяем, есть ли уже в списке растений растение с nID2=15 */
				int nID2 = 15;
				String[] columns = {"_id", "id_catalog"};
				String selection = "id_catalog=" + nID2;
				Cursor c = db.query(TableName.Plants.tableName, columns, selection, null, null, null, null);
				/* если в списке растений есть растение с nID2=15 */
				if (c.moveToFirst()) {
					// Every plant with the outdated id is remapped, not just the first.
					do {
						int idColIndex = c.getColumnIndex("_id");
						int _id =  c.getInt(idColIndex);
						/* меняем ему nID2 на новый */
						ContentValues cv = new ContentValues();
						int nID2new = 209;
						cv.put("id_catalog", nID2new);
						String where = "_id=" + _id;
						db.update(TableName.Plants.tableName, cv, where, null);
					} while (c.moveToNext());
				}
				c.close();
			}
			
			{
				/* проверяем, есть ли уже в списке растений растение с nID2=54 */
				int nID2 = 54;
				String[] columns = {"_id", "id_catalog"};
				String selection = "id_catalog=" + nID2;
				Cursor c = db.query(TableName.Plants.tableName, columns, selection, null, null, null, null);
				/* если в списке растений есть растение с nID2=54 */
				if (c.moveToFirst()) {
					do {
						int idColIndex = c.getColumnIndex("_id");
						int _id =  c.getInt(idColIndex);
						/* меняем ему nID2 на новый */
						ContentValues cv = new ContentValues();
						int nID2new = 275;
						cv.put("id_catalog", nID2new);
						String where = "_id=" + _id;
						db.update(TableName.Plants.tableName, cv, where, null);
					} while (c.moveToNext());
				}
				c.close();
			}
			
			
		}
		
		/* версия 5->6 */
		if (oldVersion < 6) {
			
			/* 1. добавление поля sorting в таблицу MyPlants */
			db.execSQL("ALTER TABLE " + TableName.Plants.tableName + " ADD COLUMN sorting INTEGER DEFAULT 1");
			
			/* 2. заполняем новое поле */
			Cursor cursor = db.query(TableName.Plants.tableName, new String[]{"_id"}, null, null, null, null, null);
			if ( cursor.moveToFirst() ) {
				// Plants get sorting 0, 1, 2 ... in the order the query returns them, and this
				// overwrites the column default of 1.
				int nID = 0;
				do {
					int _id = cursor.getInt(cursor.getColumnIndex("_id"));
					ContentValues contentValues = new ContentValues();
					contentValues.put("sorting", nID);
					db.update(TableName.Plants.tableName, contentValues, "_id=" + _id, null);
					nID++;
				} while(cursor.moveToNext());
			}
			cursor.close();
			
		}
		
		/* версия 6->7 */
		if (oldVersion < 7) {
			// Existing plants get plant_group 0, which is the _id of the default group inserted
			// below.
			db.execSQL("ALTER TABLE " + TableName.Plants.tableName + " ADD COLUMN plant_group INTEGER DEFAULT 0");
			db.execSQL(createGroupsSql);
			insertDefaultGroup(db);
		}

		/* версия 7->8 */
		if (oldVersion < 8) {
			// catalog_name must exist before updateCatalogNames writes to it.
			db.execSQL("ALTER TABLE " + TableName.Plants.tableName + " ADD COLUMN catalog_name TEXT DEFAULT 0");
			updateCatalogNames(db);
		}

		/* версия 8->9 */
		if (oldVersion < 9) {
			db.execSQL(createCustomSpeciesSql);
		}

		
	}

}

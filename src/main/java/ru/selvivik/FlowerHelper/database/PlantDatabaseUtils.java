package ru.selvivik.FlowerHelper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;

import ru.selvivik.FlowerHelper.Gallery.PhotoStore;
import ru.selvivik.FlowerHelper.PlantApplication;
import ru.selvivik.FlowerHelper.drive.DriveAuthManager;
import ru.selvivik.FlowerHelper.drive.DrivePhotoManager;
import ru.selvivik.FlowerHelper.drive.GDriveDBManager;
import ru.selvivik.FlowerHelper.model.group.GroupData;
import ru.selvivik.FlowerHelper.model.plant.Plant;
import ru.selvivik.FlowerHelper.model.plant.PlantItem;
import ru.selvivik.FlowerHelper.model.task.CareTask;
import ru.selvivik.FlowerHelper.model.task.PlantTask;
import ru.selvivik.FlowerHelper.util.AppSettings;
import ru.selvivik.FlowerHelper.util.FileUtil;

/**
 * Low-level helpers for plant, task, photo, group and custom-species database rows.
 */
public class PlantDatabaseUtils {

    // -------------------------------------------------------------------------
    // Plant queries
    // -------------------------------------------------------------------------

    /**
     * Populate a {@link Plant} object with data from the database row identified
     * by {@code plant.getId()}.
     */
    public static void fillPlant(Context context, Plant plant) {
        // Each method opens its own helper and writable connection and closes both before
        // returning, so no connection outlives a call. Reads use the writable handle too.
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor pc = db.query(DatabaseHelper.TableName.Plants.tableName, null,
                "_id=" + plant.getId(), null, null, null, null);
        // When no row matches, the plant is left exactly as passed in.
        if (pc.moveToFirst()) {
            plant.setSpecies(
                    pc.getString(pc.getColumnIndex("catalog_name")));
            plant.setName(
                    pc.getString(pc.getColumnIndex("name")));
            String note = pc.getString(pc.getColumnIndex("note"));
            // A stored "0" means the plant has no note and is shown as an empty string.
            plant.setNote(note.equals("0") ? "" : note);
            plant.setTime(
                    pc.getInt(pc.getColumnIndex("time_hour")),
                    pc.getInt(pc.getColumnIndex("time_minute")));
            // Any nonzero rest_period turns the rest period on. The start and stop values are read
            // only in that case.
            int rpInt = pc.getInt(pc.getColumnIndex("rest_period"));
            plant.setRestPeriod(rpInt != 0);
            if (rpInt != 0) {
                plant.setRestStart(pc.getInt(
                        pc.getColumnIndex("rest_start")));
                plant.setRestStop(pc.getInt(
                        pc.getColumnIndex("rest_stop")));
            } else {
                // With the rest period off, start and stop are forced to 0 whatever the row holds.
                plant.setRestStart(0);
                plant.setRestStop(0);
            }
            plant.setSorting(
                    pc.getInt(pc.getColumnIndex("sorting")));
            plant.setGroup(
                    pc.getInt(pc.getColumnIndex("plant_group")));
        }
        pc.close();
        db.close();
        dbHelper.close();
    }

    /**
     * Return every plant whose {@code plant_group} column equals {@code groupId}.
     */
    public static ArrayList<PlantItem> listPlantsByGroup(Context context, int groupId) {
        ArrayList<PlantItem> plantList = new ArrayList<>();
        String whereClause = "plant_group=" + groupId;
        String[] columns = {
                "_id",
                "id_catalog",
                "catalog_name",
                "name",
                "sorting",
                "plant_group"
        };
        // Ties in sorting fall back to _id, so plants with equal sorting keep a fixed order.
        String orderBy = "sorting ASC, _id";

        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query(DatabaseHelper.TableName.Plants.tableName, columns,
                whereClause, null, null, null, orderBy);
        if (c.moveToFirst()) {
            do {
                int index    = c.getInt(c.getColumnIndex("_id"));
                String name  = c.getString(c.getColumnIndex("name"));
                // The PlantItem constructor takes catalog_name before name.
                String catalogName = c.getString(c.getColumnIndex("catalog_name"));
                int order    = c.getInt(c.getColumnIndex("sorting"));
                int group    = c.getInt(c.getColumnIndex("plant_group"));
                plantList.add(new PlantItem(index, catalogName, name, order, group));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        dbHelper.close();
        return plantList;
    }

    /**
     * Count tasks that have a grow or rest frequency set.
     */
    public static int countActiveTasks(Context context) {
        int count = 0;
        String orderBy = "date_next ASC, id_my_plant";
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query(DatabaseHelper.TableName.Tasks.tableName, null, null, null, null, null, orderBy);
        if (c.moveToFirst()) {
            do {
                int gf = c.getInt(c.getColumnIndex("task_freq_grow"));
                int rf = c.getInt(c.getColumnIndex("task_freq_rest"));
                // A task counts only when at least one frequency is nonzero; rows with both at 0
                // are skipped.
                if (gf != 0 || rf != 0) {
                    count++;
                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        dbHelper.close();
        return count;
    }

    /**
     * Return lightweight {@link PlantTask} digest objects for every task that has
     * a grow or rest frequency set, ordered by next date.
     */
    public static ArrayList<PlantTask> listTasksDue(Context context) {
        ArrayList<PlantTask> taskList = new ArrayList<>();
        String orderBy = "date_next ASC, id_my_plant";
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query(DatabaseHelper.TableName.Tasks.tableName, null, null, null, null, null, orderBy);
        if (c.moveToFirst()) {
            do {
                int gf = c.getInt(c.getColumnIndex("task_freq_grow"));
                int rf = c.getInt(c.getColumnIndex("task_freq_rest"));
                // Same filter as countActiveTasks, so this list's size matches that count for the
                // same table contents.
                if (gf != 0 || rf != 0) {
                    int tid       = c.getInt(c.getColumnIndex("_id"));
                    int pid       = c.getInt(c.getColumnIndex("id_my_plant"));
                    String pname  = c.getString(c.getColumnIndex("name"));
                    String tname  = c.getString(c.getColumnIndex("task_name"));
                    int dateNext  = c.getInt(c.getColumnIndex("date_next"));
                    Calendar cal  = Calendar.getInstance();
                    // date_next holds seconds and Calendar wants milliseconds. The cast to long
                    // comes before the multiply so large values do not overflow int; 3600 becomes
                    // 3,600,000 ms.
                    cal.setTimeInMillis((long) dateNext * 1000L);
                    taskList.add(new PlantTask(pid, tid, pname, tname, cal));
                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        dbHelper.close();
        return taskList;
    }

    /**
     * Populate {@code task} with the rest period and notification time settings
     * from the plant record identified by {@code plantId}.
     */
    public static void loadPlantScheduleIntoTask(Context context, int plantId, CareTask task) {
        // These defaults reach the task unchanged when no plant row matches plantId.
        boolean restP = false;
        int restStart = 0;
        int restStop  = 0;
        int hou  = 0;
        int min  = 0;
        String[] columns = {
                "rest_period",
                "rest_start",
                "rest_stop",
                "time_hour",
                "time_minute",
        };
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query(DatabaseHelper.TableName.Plants.tableName, columns,
                "_id=" + plantId, null, null, null, null);
        if (c.moveToFirst()) {
            // Only the value 1 counts as a rest period here. fillPlant treats any nonzero value as
            // on.
            restP     = c.getInt(c.getColumnIndex("rest_period")) == 1;
            restStart = c.getInt(c.getColumnIndex("rest_start"));
            restStop  = c.getInt(c.getColumnIndex("rest_stop"));
            hou  = c.getInt(c.getColumnIndex("time_hour"));
            min  = c.getInt(c.getColumnIndex("time_minute"));
        }
        c.close();
        db.close();
        dbHelper.close();
        task.setRepeatSchedule(restP, restStart, restStop, hou, min);
    }

    /**
     * Return the stored {@code catalog_name} of the plant at {@code plantId},
     * or an empty string if the row is not found.
     */
    public static String getPlantCatalogName(Context context, int plantId) {
        // An empty string is returned when no row matches.
        String catalogName = "";
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query(DatabaseHelper.TableName.Plants.tableName,
                new String[]{"_id", "catalog_name"},
                "_id=" + plantId, null, null, null, null);
        if (c.moveToFirst()) {
            catalogName = c.getString(c.getColumnIndex("catalog_name"));
        }
        c.close();
        db.close();
        dbHelper.close();
        return catalogName;
    }

    // -------------------------------------------------------------------------
    // Photo queries
    // -------------------------------------------------------------------------

    /**
     * Iterate over every photo row for {@code plantId} and call
     * {@link PhotoStore#addRecord} for each entry whose image files exist.
     */
    public static void forEachPhoto(Context context, int plantId, PhotoStore store) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query(DatabaseHelper.TableName.Photos.tableName, null,
                "id_my_plant=" + plantId, null, null, null, null);
        if (c.moveToFirst()) {
            do {
                int id         = c.getInt(c.getColumnIndex("_id"));
                String photo   = c.getString(c.getColumnIndex("photo"));
                String mPhoto  = c.getString(c.getColumnIndex("mini_photo"));
                String description = c.getString(c.getColumnIndex("description"));
                // A row is kept only if both its full and mini image files exist. Rows with a
                // missing file are skipped, not deleted.
                if (FileUtil.ImageFiles.pathExists(mPhoto) && FileUtil.ImageFiles.pathExists(photo)) {
                    store.addRecord(id, photo, mPhoto, description);
                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        dbHelper.close();
    }

    // -------------------------------------------------------------------------
    // Task list / load
    // -------------------------------------------------------------------------

    /**
     * Return {@link CareTask} objects stored in the database, filtered to a single
     * plant when {@code plantId} is not negative. With {@code onlyActive} the list
     * is ordered by next date and holds only repeating tasks.
     */
    public static ArrayList<CareTask> listTasks(Context context, int plantId, boolean onlyActive) {
        ArrayList<CareTask> taskList = new ArrayList<>();
        // A negative plantId removes the filter and returns tasks for every plant.
        String whereClause = (plantId >= 0) ? ("id_my_plant=" + plantId) : null;
        // Without onlyActive no ORDER BY is given, so SQLite makes no promise about row order.
        String orderBy = onlyActive ? "date_next ASC, _id" : null;
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query(DatabaseHelper.TableName.Tasks.tableName, null,
                whereClause, null, null, null, orderBy);
        if (c.moveToFirst()) {
            do {
                CareTask item = new CareTask();
                int index = c.getInt(c.getColumnIndex("_id"));
                // Only the row's _id is read here. The item is filled by CareTask.load,
                // and the repetition check below uses that result.
                item.load(context, index);
                // The active filter runs in Java after loading, so every row is loaded even when
                // it gets dropped.
                if (!onlyActive || item.hasRepetition()) {
                    taskList.add(item);
                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        dbHelper.close();
        return taskList;
    }

    /**
     * Load the task identified by {@code taskId} from the database into {@code task}.
     */
    public static void loadTask(Context context, int taskId, CareTask task) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query(DatabaseHelper.TableName.Tasks.tableName, null,
                "_id=" + taskId, null, null, null, null);
        // When no row matches, the task is left unchanged, including its id.
        if (c.moveToFirst()) {
            task.setTaskId(taskId);
            task.setDescription(c.getString(c.getColumnIndex("task_name")));
            task.setGrowUnit(c.getString(c.getColumnIndex("task_interval_grow")));
            task.setGrowFrequency(c.getInt(c.getColumnIndex("task_freq_grow")));
            task.setRestUnit(c.getString(c.getColumnIndex("task_interval_rest")));
            task.setRestFrequency(c.getInt(c.getColumnIndex("task_freq_rest")));
            task.setLastDate(c.getInt(c.getColumnIndex("date_last")));
            task.setNextDate(c.getInt(c.getColumnIndex("date_next")));
            task.setNote(c.getString(c.getColumnIndex("task_note")));
            task.setPlantId(c.getInt(c.getColumnIndex("id_my_plant")));
            task.setPlantName(c.getString(c.getColumnIndex("name")));
        }
        c.close();
        db.close();
        dbHelper.close();
    }

    // -------------------------------------------------------------------------
    // Custom species
    // -------------------------------------------------------------------------

    /**
     * Return every custom species entry stored in the database, with all fields
     * populated from their respective cursor columns.
     */
    public static ArrayList<ru.selvivik.FlowerHelper.plant.PlantItem> listCustomSpecies(Context context) {
        ArrayList<ru.selvivik.FlowerHelper.plant.PlantItem> list = new ArrayList<>();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query(DatabaseHelper.TableName.CustomSpecies.tableName,
                null, null, null, null, null, null);
        if (c.moveToFirst()) {
            do {
                int id = c.getInt(c.getColumnIndex("_id"));
                ru.selvivik.FlowerHelper.plant.PlantItem item = new ru.selvivik.FlowerHelper.plant.PlantItem(id);
                // This column-to-field pairing must mirror the writes in saveCustomSpecies.
                // Changing one side without the other mixes up fields on the next load.
                fillSpeciesFromCursor(item, c);
                list.add(item);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        dbHelper.close();
        return list;
    }

    /**
     * Populate all fields of {@code item} from the current cursor row position.
     */
    private static void fillSpeciesFromCursor(ru.selvivik.FlowerHelper.plant.PlantItem item, Cursor c) {
        item.setName(c.getString(c.getColumnIndex("name")));
        item.setGenus(c.getString(c.getColumnIndex("genus")));
        item.setFamily(c.getString(c.getColumnIndex("family")));
        item.setDescription(c.getString(c.getColumnIndex("description")));
        // Only 1 reads as a rest period, matching the 1/0 that saveCustomSpecies stores.
        item.setRestPeriod(c.getInt(c.getColumnIndex("rest_period")) == 1);
        item.setRestStart(c.getInt(c.getColumnIndex("rest_start")));
        item.setRestStop(c.getInt(c.getColumnIndex("rest_stop")));
        item.setWaterGrowFrequency(c.getInt(c.getColumnIndex("watering_freq_grow")));
        item.setWaterGrowUnit(c.getString(c.getColumnIndex("watering_interval_grow")));
        item.setWaterRestFrequency(c.getInt(c.getColumnIndex("watering_freq_rest")));
        item.setWaterRestUnit(c.getString(c.getColumnIndex("watering_interval_rest")));
    }

    // -------------------------------------------------------------------------
    // Generic write helpers
    // -------------------------------------------------------------------------

    /**
     * Insert a {@link ContentValues} row into the named table and return the new row id.
     */
    private static int insertRow(Context context, DatabaseHelper.TableName table, ContentValues contentValues) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 on failure, and callers get that -1 as the new id.
        long id = db.insert(table.tableName, null, contentValues);
        // The caller's ContentValues is emptied here, so it cannot be reused for a second write
        // without refilling.
        contentValues.clear();
        db.close();
        dbHelper.close();
        return (int) id;
    }

    /**
     * Update rows in the named table that match {@code whereClause}.
     */
    public static void updateRow(Context context, DatabaseHelper.TableName table, ContentValues contentValues, String whereClause) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // An update that matches no row changes nothing and raises no error.
        db.update(table.tableName, contentValues, whereClause, null);
        // The caller's values are cleared here as well, which is why deleteGroup builds a fresh
        // ContentValues for each row.
        contentValues.clear();
        db.close();
        dbHelper.close();
    }

    /**
     * Delete rows from the named table matching {@code whereClause}.
     */
    private static void deleteRows(Context context, DatabaseHelper.TableName table, String whereClause) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(table.tableName, whereClause, null);
        db.close();
        dbHelper.close();
    }

    // -------------------------------------------------------------------------
    // Database and photo copies in storage
    // -------------------------------------------------------------------------

    private static void copyDatabaseToStorage() {
        // Copies the database file to storage. Every write that wants its change in that copy must
        // call this after the write.
        FileUtil.StorageHelper.copyDatabase();
    }

    private static void renameTempSpeciesFolder(int plantId) {
        // The temporary species folder is renamed to the new id only when it exists. Otherwise
        // nothing happens.
        if (FileUtil.ImageFiles.hasTempSpeciesFolder()) {
            FileUtil.ImageFiles.renameTempSpeciesFolder(plantId);
        }
    }

    private static void deletePhotoFolderAfterCopy(int plantId) {
        // The database copy is taken before the plant's photo folder is removed.
        copyDatabaseToStorage();
        FileUtil.StorageHelper.deletePhotoFolder(plantId);
    }

    private static void backupPhotoFiles(int plantId, String pathImg, String pathMini) {
        // The database copy runs first. Then both images are copied into the folder for plantId.
        copyDatabaseToStorage();
        FileUtil.ImageFiles.copyImageToPhotoFolder(plantId, pathImg);
        FileUtil.ImageFiles.copyImageToPhotoFolder(plantId, pathMini);
    }

    // -------------------------------------------------------------------------
    // Group writes
    // -------------------------------------------------------------------------

    /**
     * Return an {@link ArrayList} of all plant groups, ordered by sort order.
     */
    public static ArrayList<GroupData> listGroups(Context context) {
        ArrayList<GroupData> groupList = new ArrayList<>();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] columns = {
                "_id",
                "group_name",
                "group_color",
                "sorting"
        };
        Cursor c = db.query(DatabaseHelper.TableName.Groups.tableName, columns,
                null, null, null, null, "sorting ASC, _id");
        if (c.moveToFirst()) {
            do {
                int id       = c.getInt(c.getColumnIndex("_id"));
                String name  = c.getString(c.getColumnIndex("group_name"));
                int color    = c.getInt(c.getColumnIndex("group_color"));
                int sorting  = c.getInt(c.getColumnIndex("sorting"));
                groupList.add(new GroupData(id, name, color, sorting));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        dbHelper.close();
        return groupList;
    }

    /**
     * Insert or update a group row depending on whether the id is -1.
     * Triggers a backup and a database copy. Returns the (possibly new) group id.
     */
    public static int saveGroup(Context context, GroupData group) {
        // Only -1 inserts; any other value updates, and
        // an id with no row changes nothing.
        int groupId = group.getId();
        ContentValues cv = new ContentValues();
        cv.put("group_name",  group.getName());
        cv.put("group_color", group.getColor());
        cv.put("sorting",     group.getSorting());
        if (groupId == -1) {
            groupId = insertRow(context, DatabaseHelper.TableName.Groups, cv);
        } else {
            updateRow(context, DatabaseHelper.TableName.Groups, cv,
                    "_id=" + groupId);
        }
        // The Drive backup is requested before the local database copy, in every write method
        // here.
        requestDriveBackup();
        copyDatabaseToStorage();
        return groupId;
    }

    /**
     * Delete the group identified by {@link GroupData#getId()} and compact the
     * sort orders of the remaining groups. Triggers a backup and a database copy.
     */
    public static void deleteGroup(Context context, GroupData group) {
        if (group == null) {
            return;
        }
        int deleteId = group.getId();
        // The application's plant list drops the group before the database row is removed.
        PlantApplication.getInstance().getPlantList().resetGroup(context, deleteId);
        // The sorting value comes from the passed object, not the database. A stale value shifts
        // the wrong groups.
        int deleteSorting = group.getSorting();
        deleteRows(context, DatabaseHelper.TableName.Groups,
                "_id=" + deleteId);

        // Reorder remaining groups: decrement sorting for every group below the deleted one
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // This query runs after the delete, so the removed group is no longer among the rows.
        Cursor c = db.query(DatabaseHelper.TableName.Groups.tableName,
                new String[]{"_id", "sorting"},
                null, null, null, null, null);
        if (c.moveToFirst()) {
            do {
                int id = c.getInt(c.getColumnIndex("_id"));
                int sorting = c.getInt(c.getColumnIndex("sorting"));
                // Strictly greater sorting values move up by one. With 0,1,2,3 and 1 deleted, 2→1
                // and 3→2, giving 0,1,2. Rows equal to the deleted value stay put.
                if (deleteSorting < sorting) {
                    ContentValues cv = new ContentValues();
                    cv.put("sorting", sorting - 1);
                    // Each update opens its own connection through updateRow while this cursor is
                    // still open.
                    updateRow(context, DatabaseHelper.TableName.Groups, cv,
                            "_id=" + id);
                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        dbHelper.close();

        requestDriveBackup();
        copyDatabaseToStorage();
    }

    // -------------------------------------------------------------------------
    // Plant writes
    // -------------------------------------------------------------------------

    /**
     * Build a {@link ContentValues} row from the given {@link Plant} object
     * and insert it into the plants table. Triggers a backup and a database copy.
     * Returns the new row id.
     */
    public static int insertPlant(Context context, Plant plant) {
        int newSorting = PlantApplication.getInstance().getPlantList().countInGroup(0);
        ContentValues cv = new ContentValues();
        cv.put("name",          plant.getName());
        cv.put("note",          plant.getNote());
        cv.put("catalog_name",  plant.getSpecies());
        cv.put("rest_period",   plant.isRestPeriod() ? 1 : 0);
        cv.put("rest_start",    plant.getRestStart());
        cv.put("rest_stop",     plant.getRestStop());
        cv.put("time_hour",     plant.getTimeHour());
        cv.put("time_minute",   plant.getTimeMinute());
        cv.put("sorting",       newSorting);
        // Every new plant starts in group 0.
        cv.put("plant_group",   0);
        int index = insertRow(context, DatabaseHelper.TableName.Plants, cv);
        requestDriveBackup();
        copyDatabaseToStorage();
        return index;
    }

    /**
     * Create a plant row from a custom species template (species defaults).
     * The note is left empty. Triggers a backup and a database copy.
     * Returns the new row id.
     */
    public static int insertPlantFromSpecies(Context context, ru.selvivik.FlowerHelper.plant.PlantItem plant) {
        int newSorting   = PlantApplication.getInstance().getPlantList().countInGroup(0);
        AppSettings appSet = AppSettings.getInstance();
        // The notification hour and minute come from AppSettings.notifHour and notifMinute, not from
        // the species.
        int hou          = appSet.notifHour;
        int min          = appSet.notifMinute;
        ContentValues cv = new ContentValues();
        cv.put("name",         plant.getName());
        cv.put("note",         "");
        // The species name gets "_species" appended, so "Fern" is stored as "Fern_species".
        cv.put("catalog_name", plant.getName() + "_species");
        cv.put("rest_period",  plant.isRestPeriod() ? 1 : 0);
        cv.put("rest_start",   plant.getRestStart());
        cv.put("rest_stop",    plant.getRestStop());
        cv.put("time_hour",    hou);
        cv.put("time_minute",  min);
        cv.put("sorting",      newSorting);
        cv.put("plant_group",  0);
        int index = insertRow(context, DatabaseHelper.TableName.Plants, cv);
        requestDriveBackup();
        copyDatabaseToStorage();
        return index;
    }

    // -------------------------------------------------------------------------
    // Photo writes
    // -------------------------------------------------------------------------

    /**
     * Insert a photo row linked to {@code plantId} and then back up the image
     * files for that plant. Triggers a backup and a database copy. Returns the
     * new row id.
     */
    public static int insertPhoto(Context context, int plantId, String pathImg, String pathMini) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id_my_plant", plantId);
        contentValues.put("photo",       pathImg);
        contentValues.put("mini_photo",  pathMini);
        // Every photo row is inserted with tag 1.
        contentValues.put("tag",         1);
        int id = insertRow(context, DatabaseHelper.TableName.Photos, contentValues);
        requestDriveBackup();
        // Both files are sent to Drive before the local database copy and the image copies into
        // the plant folder.
        syncFileToDrive(pathImg);
        syncFileToDrive(pathMini);
        backupPhotoFiles(plantId, pathImg, pathMini);
        return id;
    }

    /**
     * Delete a photo database row and its associated image files from storage.
     * Triggers a backup.
     */
    public static void deletePhoto(Context context, Integer photoId, String pathImg, String pathMini) {
        // The row goes first, then the Drive deletes are requested, then the local files are
        // removed. The Drive requests capture the paths, not the files.
        deleteRows(context, DatabaseHelper.TableName.Photos, "_id=" + photoId);
        requestDriveBackup();
        deleteFileFromDrive(pathImg);
        deleteFileFromDrive(pathMini);
        FileUtil.StorageHelper.deleteFilePath(pathImg);
        FileUtil.StorageHelper.deleteFilePath(pathMini);
    }

    /**
     * Update the {@code description} column of a photo row.
     */
    public static void setPhotoDescription(Context context, int photoId, String description) {
        ContentValues cv = new ContentValues();
        cv.put("description", description);
        updateRow(context, DatabaseHelper.TableName.Photos, cv,
                "_id=" + photoId);
    }

    // -------------------------------------------------------------------------
    // Plant writes
    // -------------------------------------------------------------------------

    /**
     * Delete a plant row, shift the sort order of remaining plants, and remove
     * all associated tasks and photos from the database and drive storage.
     * Triggers a backup and a database copy.
     */
    public static void deletePlant(Context context, int plantId, int plantSorting) {
        // Shifting runs before the delete and compares with strict greater-than, so the plant
        // being deleted keeps its value. It covers plants in every group. With sortings 0..4 and 2
        // deleted, 3→2 and 4→3.
        shiftPlantSortingAfter(context, plantSorting);
        deleteRows(context, DatabaseHelper.TableName.Plants, "_id=" + plantId);
        // Tasks and photo rows are matched by id_my_plant. The plant's photo folder is removed
        // afterwards in deletePhotoFolderAfterCopy.
        deleteRows(context, DatabaseHelper.TableName.Tasks,  "id_my_plant=" + plantId);
        deleteRows(context, DatabaseHelper.TableName.Photos, "id_my_plant=" + plantId);
        requestDriveBackup();
        deletePhotoFolderAfterCopy(plantId);
    }

    /**
     * Decrement the {@code sorting} column by 1 for every plant whose sort
     * position is greater than {@code deletedPlantSorting}.
     */
    private static void shiftPlantSortingAfter(Context context, int deletedPlantSorting) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query(DatabaseHelper.TableName.Plants.tableName,
                new String[]{"_id", "sorting"},
                null, null, null, null, null);
        if (c.moveToFirst()) {
            do {
                int id      = c.getInt(c.getColumnIndex("_id"));
                int sorting = c.getInt(c.getColumnIndex("sorting"));
                if (deletedPlantSorting < sorting) {
                    ContentValues cv = new ContentValues();
                    cv.put("sorting", sorting - 1);
                    updateRow(context, DatabaseHelper.TableName.Plants, cv,
                            "_id=" + id);
                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        dbHelper.close();
    }

    // -------------------------------------------------------------------------
    // Task writes
    // -------------------------------------------------------------------------

    /**
     * Insert a {@link CareTask} row from the given task object and trigger a backup
     * and a database copy. Returns the new row id.
     */
    public static int insertTask(Context context, CareTask task) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id_my_plant",  task.getPlantId());
        contentValues.put("name",         task.getPlantName());
        contentValues.put("task_name",    task.getDescription());
        contentValues.put("task_interval_grow", task.getGrowUnit());
        contentValues.put("task_freq_grow",     task.getGrowFrequency());
        contentValues.put("task_interval_rest", task.getRestUnit());
        contentValues.put("task_freq_rest",     task.getRestFrequency());
        contentValues.put("date_last",    task.getLastDate());
        contentValues.put("date_next",    task.getNextDate());
        contentValues.put("task_note",    task.getNote());
        int index = insertRow(context, DatabaseHelper.TableName.Tasks, contentValues);
        requestDriveBackup();
        copyDatabaseToStorage();
        return index;
    }

    /**
     * Delete a task row and trigger a backup and a database copy.
     */
    public static void deleteTask(Context context, int taskId) {
        deleteRows(context, DatabaseHelper.TableName.Tasks, "_id=" + taskId);
        requestDriveBackup();
        copyDatabaseToStorage();
    }

    // -------------------------------------------------------------------------
    // Custom species writes
    // -------------------------------------------------------------------------

    /**
     * Insert or update a custom species row depending on whether the id is
     * negative. On insert, renames the temporary species folder if present and
     * copies the species folder. Triggers a backup and a database copy.
     * Returns the (possibly new) id.
     */
    public static int saveCustomSpecies(Context context, ru.selvivik.FlowerHelper.plant.PlantItem plant) {
        ContentValues cv = new ContentValues();
        cv.put("name",                   plant.getName());
        cv.put("genus",                  plant.getGenus());
        cv.put("family",                 plant.getFamily());
        cv.put("description",            plant.getDescription());
        cv.put("rest_period",            plant.isRestPeriod() ? 1 : 0);
        cv.put("rest_start",             plant.getRestStart());
        cv.put("rest_stop",              plant.getRestStop());
        cv.put("watering_freq_grow",     plant.getWaterGrowFrequency());
        cv.put("watering_interval_grow", plant.getWaterGrowUnit());
        cv.put("watering_freq_rest",     plant.getWaterRestFrequency());
        cv.put("watering_interval_rest", plant.getWaterRestUnit());
        int plantId = plant.getPlantId();
        // A negative id means the species is new. Any value from 0 up is treated as an existing
        // row.
        if (plantId < 0) {
            plantId = insertRow(context, DatabaseHelper.TableName.CustomSpecies, cv);
            // The temporary folder is renamed to the new id before the species folder is copied
            // for that same id.
            renameTempSpeciesFolder(plantId);
            FileUtil.StorageHelper.copySpeciesFolder(plantId);
        } else {
            updateRow(context, DatabaseHelper.TableName.CustomSpecies, cv,
                    "_id=" + plantId);
        }
        requestDriveBackup();
        copyDatabaseToStorage();
        return plantId;
    }

    /**
     * Delete a custom species row and trigger a backup. Does not trigger a database
     * copy.
     */
    public static void deleteCustomSpecies(Context context, int plantId) {
        // No local database copy follows this delete, unlike the other delete methods.
        deleteRows(context, DatabaseHelper.TableName.CustomSpecies,
                "_id=" + plantId);
        requestDriveBackup();
    }

    // -------------------------------------------------------------------------
    // Drive / backup helpers
    // -------------------------------------------------------------------------

    /**
     * If {@link AppSettings#getAutoSaveData()} is set and the user is signed in, save
     * the database to Google Drive. If the user is not signed in, set the
     * databaseUpdated flag instead.
     */
    private static void requestDriveBackup() {
        AppSettings appSet = AppSettings.getInstance();
        // Every Drive action here is gated on getAutoSaveData. With it off, neither Drive nor the
        // databaseUpdated flag is touched.
        if (appSet.getAutoSaveData()) {
            DriveAuthManager authManager = DriveAuthManager.getInstance();
            if (authManager.isSignedIn()) {
                // saveDbToDrive gets null for both arguments.
                GDriveDBManager manager = new GDriveDBManager(authManager.getResourceClient());
                manager.saveDbToDrive(null, null);
            } else {
                // When signed out, nothing is queued for Drive; only the databaseUpdated flag is set.
                appSet.setDatabaseUpdated(true);
            }
        }
    }

    /**
     * If {@link AppSettings#getAutoSaveData()} is set and the user is signed in, upload
     * the photo file at {@code photoPath} to Google Drive. If the user is not
     * signed in, set the databaseUpdated flag instead.
     */
    private static void syncFileToDrive(String photoPath) {
        AppSettings appSet = AppSettings.getInstance();
        if (appSet.getAutoSaveData()) {
            DriveAuthManager authManager = DriveAuthManager.getInstance();
            if (authManager.isSignedIn()) {
                DrivePhotoManager manager = new DrivePhotoManager(authManager.getResourceClient());
                manager.uploadPhoto(photoPath);
            } else {
                appSet.setDatabaseUpdated(true);
            }
        }
    }

    /**
     * If {@link AppSettings#getAutoSaveData()} is set and the user is signed in, delete
     * the remote file for the photo at {@code photoPath} from Google Drive. If the
     * user is not signed in, set the databaseUpdated flag instead.
     */
    private static void deleteFileFromDrive(String photoPath) {
        AppSettings appSet = AppSettings.getInstance();
        if (appSet.getAutoSaveData()) {
            DriveAuthManager authManager = DriveAuthManager.getInstance();
            if (authManager.isSignedIn()) {
                DrivePhotoManager manager = new DrivePhotoManager(authManager.getResourceClient());
                // Only the remote copy is deleted here. deletePhoto removes the local file itself.
                manager.deleteRemoteFile(photoPath);
            } else {
                appSet.setDatabaseUpdated(true);
            }
        }
    }
}

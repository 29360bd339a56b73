/*
 * Holds one album's photos in memory as four parallel lists (database id, name, path and note)
 * that share one position index. The constructor fills them through
 * PlantDatabaseUtils.forEachPhoto, which is handed this store. Inserts, deletions and note changes
 * write to the database and the lists together, so every position keeps pointing at the same
 * record across all four lists.
 */
package ru.selvivik.FlowerHelper.Gallery;

import android.content.Context;

import java.util.ArrayList;

import ru.selvivik.FlowerHelper.database.PlantDatabaseUtils;

public class PhotoStore
{
    private int albumId;
    private ArrayList<Integer> ids = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<String> paths = new ArrayList<>();
    private ArrayList<String> notes = new ArrayList<>();

    PhotoStore(Context context, int albumId)
    {
        this.albumId = albumId;
        loadPhotos(context);
    }

    @SuppressWarnings("unused")
    public int getAlbumId()
    {
        return albumId;
    }

    void updateNote(Context context, int position, String note)
    {
        // Only a valid position and a non-empty note change the note, in memory and in the database.
        if (position >= 0 && position < notes.size() && !(note == null || note.isEmpty()))
        {
            notes.set(position, note);
            PlantDatabaseUtils.setPhotoDescription(context, ids.get(position), note);
        }
    }

    void insertPhoto(Context context, int albumId, String fullName, String fileName)
    {
        // The database row is written first and its returned id is kept, so the new photo takes
        // the last position with an empty note.
        int id = PlantDatabaseUtils.insertPhoto(context, albumId, fullName, fileName);
        ids.add(id);
        names.add(fullName);
        paths.add(fileName);
        notes.add("");
    }

    void deletePhoto(Context context, int position)
    {
        // An out-of-range position throws at ids.get before the database is touched. Removal
        // shifts every later position down by one.
        PlantDatabaseUtils.deletePhoto(context, ids.get(position), names.get(position), paths.get(position));
        ids.remove(position);
        names.remove(position);
        paths.remove(position);
        notes.remove(position);
    }

    String getName(int position)
    {
        return names.get(position);
    }

    /**
     * Appends to memory only, without a database write. All four lists must grow together, since
     * size() counts ids alone.
     */
    public void addRecord(int id, String name, String path, String note)
    {
        ids.add(id);
        names.add(name);
        paths.add(path);
        notes.add(note);
    }

    int size()
    {
        return ids.size();
    }

    String getPath(int position)
    {
        return paths.get(position);
    }

    String getNote(int position)
    {
        return notes.get(position);
    }

    private void loadPhotos(Context context)
    {
        PlantDatabaseUtils.forEachPhoto(context, albumId, this);
    }
}

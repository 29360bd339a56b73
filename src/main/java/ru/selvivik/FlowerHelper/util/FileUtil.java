/*
 * Manages the app's files: internal paths for plant photos, species photos, the database and a
 * log, plus mirror folders on external storage. initExternalStorageDirectory resets the String
 * paths from the Context and sets the external File fields. StorageHelper's copy methods and
 * copyImageToPhotoFolder depend on those fields. StorageHelper copies, deletes and counts files,
 * LogFile dumps logcat into the log file, and ImageFiles resolves, loads, crops, scales and saves
 * images. Cropping has two steps: startCrop launches uCrop into the cache folder, then
 * saveCroppedImage reads an image Uri, scales it to the same sizes, saves it as a JPEG under the
 * photo tree and may pass it to DrivePhotoManager.
 */
package ru.selvivik.FlowerHelper.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import ru.selvivik.FlowerHelper.PlantApplication;
import ru.selvivik.FlowerHelper.R;
import ru.selvivik.FlowerHelper.drive.DrivePhotoManager;
import ru.selvivik.FlowerHelper.drive.DriveAuthManager;

/**
 * Path helpers for app files. The String paths end in "/", so an id appends directly, e.g.
 * photoPath + 12 gives ".../Photo/12". initExternalStorageDirectory takes the paths from the
 * Context; the File fields stay null until it runs.
 */
public class FileUtil {
    /**
     * Starting value is built from the platform data directory. These initializers run once and
     * don't follow later changes to dataDir, so initExternalStorageDirectory reassigns each
     * derived path itself.
     */
    private static String dataDir = Environment.getDataDirectory() + "/data/ru.selvivik.FlowerHelper/";
    public static String photoPath = dataDir + "Photo/";
    private static String speciesPath = photoPath + "Species/";
    /**
     * Replaced by Context.getDatabasePath in initExternalStorageDirectory.
     */
    public static String dbPath = dataDir + "/databases/DBOMP";
    private static String logPath = dataDir + "fh.log";

    /**
     * External copies are set only by initExternalStorageDirectory and are null before it runs.
     * They are plain File objects; their folders are made on demand by ensureDir.
     */
    private static File externalAppDir;
    private static File photoDir;
    private static File speciesDir;
    private static File dbDir;


    public static class StorageHelper {

        /**
         * Copies the database first and then the photo tree to external storage. The source photo
         * files are kept. Needs initExternalStorageDirectory to have run, or photoDir is null.
         */
        public static void migratePhotos() {
            // The database is copied first, and it is copied even when there is no photo folder.
            copyDatabase();

            File sourceDir = new File(photoPath);

            if (sourceDir.exists()) {

                // ensureDir makes only the last level, so this relies on externalAppDir having
                // been created in initExternalStorageDirectory.
                ensureDir(photoDir);
                // The .nomedia marker makes the Android media scanner skip this folder, so plant
                // photos don't appear in galleries.
                createNoMediaFile(photoDir);

                // The whole tree is copied, including the Species subfolder, which lands under
                // photoDir and not speciesDir. Files with the same names are overwritten. Only a
                // failure to create a folder is caught here; errors on single files are printed
                // inside copyFile, and copying goes on.
                try {
                    copyRecursively(sourceDir, photoDir);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * Copies the file at dbPath to dbDir/DBOMP, replacing an earlier copy. Any failure, such
         * as a missing source, is printed and swallowed, so callers can't tell whether the copy
         * happened.
         */
        public static void copyDatabase() {

            try {
                InputStream is = new FileInputStream(dbPath);

                ensureDir(dbDir);
                OutputStream os = new FileOutputStream(new File(dbDir, "DBOMP"));
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at the end of the stream and never 0 with a 1024-byte buffer, so
                // the loop stops only at the end.
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }

                os.flush();
                os.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Walks the tree depth first. A folder is recreated with mkdirs and each child is copied
         * under the same name; a file is copied after its parent folders are made. An empty folder
         * still yields an empty copy. If list returns null, nothing below that folder is copied.
         * Only folder creation throws.
         */
        static void copyRecursively(File sourceFolder, File destinationFolder) throws IOException {
            if (sourceFolder.isDirectory()) {
                if (!destinationFolder.exists() && !destinationFolder.mkdirs()) {
                    throw new IOException("Cannot create dir " + destinationFolder.getAbsolutePath());
                }
                String[] children = sourceFolder.list();
                if (children != null && children.length > 0) {
                    for (String child : children) {
                        copyRecursively(new File(sourceFolder, child), new File(destinationFolder, child));
                    }
                }
            } else {
                File parent = destinationFolder.getParentFile();
                if (parent != null && !parent.exists()) {
                    if (!parent.mkdirs()) {
                        throw new IOException("Cannot create dir " + parent.getAbsolutePath());
                    }
                }
                copyFile(sourceFolder, destinationFolder);
            }
        }

        /**
         * Despite the parameter names, both arguments are files. The destination is truncated and
         * rewritten. Errors are printed and not rethrown, so copyRecursively goes on with the next
         * file.
         */
        private static void copyFile(File sourceFolder, File destinationFolder) {
            try (InputStream is = new FileInputStream(sourceFolder);
                 OutputStream os = new FileOutputStream(destinationFolder)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) > 0) {
                    os.write(buf, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Mirrors one species folder: for example, id 5 copies speciesPath/5 to speciesDir/5. A
         * missing source returns silently. Needs initExternalStorageDirectory to have run, because
         * speciesDir is null before.
         */
        public static void copySpeciesFolder(int appPlantId) {

            String plantId = String.valueOf(appPlantId);

            File from = new File(speciesPath, plantId);
            if(!from.exists())
                return;

            File to = new File(speciesDir, plantId);
            ensureDir(to);

            try {
                copyRecursively(from, to);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns true if dir exists or was just made, and false for null or a failed mkdir. mkdir
         * makes one level only, so a missing parent gives false.
         */
        static boolean ensureDir(File dir) {
            if (dir == null)
                return false;
            if (dir.exists())
                return true;
            return dir.mkdir();
        }

        /**
         * createNewFile leaves an existing file untouched and just returns false, so repeated
         * calls are harmless.
         */
        static void createNoMediaFile(File dir) {
            File noMedia = new File(dir, ".nomedia");
            try {
                noMedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        /**
         * Empties a folder bottom-up, deleting files and recursing into subfolders, then deletes
         * the path itself, since File.delete removes only empty folders. For a missing path,
         * delete simply returns false. Every failure is ignored.
         */
        private static void deleteRecursively(File fileOrDirectory) {
            if (fileOrDirectory.exists()) {
                File[] files = fileOrDirectory.listFiles();

                if (files != null) {
                    for (File child : files) {
                        if (child.isDirectory())
                            deleteRecursively(child);
                        else
                            child.delete();
                    }
                }
            }

            fileOrDirectory.delete();
        }

        static void deleteFile(File file) {
            if (file.exists()) {
                file.delete();
            }
        }

        /**
         * Deletes a single file or an empty folder; failures are ignored.
         */
        public static void deleteFilePath(String filePath) {
            deleteFile(new File(filePath));
        }

        /**
         * Deletes photoPath + plantId with everything in it; for example, plant 12 removes
         * Photo/12 with its main and thumbnail images.
         */
        public static void deletePhotoFolder(int plantId) {
            final String path = photoPath + plantId;
            deleteRecursively(new File(path));
        }

        /**
         * Removes speciesPath/<plantId> together with its contents.
         */
        public static void deleteSpeciesFolder(int plantId) {
            deleteRecursively(new File(speciesPath, String.valueOf(plantId)));
        }

        /**
         * Counts regular files at any depth, recursing into subfolders, which are not counted
         * themselves. A missing path or a listing error gives 0. Example: a folder with main.jpg
         * and a subfolder holding two files gives 3.
         */
        public static int countFiles(String path) {
            File directory = new File(path);
            int files = 0;

            if (directory.exists()) {
                File[] list = directory.listFiles();
                if (list != null) {
                    for (File file : list) {
                        if (file.isDirectory())
                            files += countFiles(file.getAbsolutePath());
                        else {
                            // "f.log" is not counted as a user file
                            if (file.getName().equals("f.log"))
                                continue;
                            files++;
                        }
                    }
                }
            }

            return files;
        }

        /**
         * Looks at the top level only, so files inside subfolders are left out. A null, missing or
         * non-folder argument gives an empty list.
         */
        public static ArrayList<File> listRegularFiles(File dir) {
            ArrayList<File> files = new ArrayList<>();
            if (dir != null && dir.exists() && dir.isDirectory()) {
                for (File file : dir.listFiles()) {
                    if (!file.isDirectory()) {
                        files.add(file);
                    }
                }
            }

            return files;
        }

        /**
         * Creates the folder and all its parents if needed, and returns the absolute path even
         * when creation failed.
         */
        public static String getPhotoFolder(int plantId) {
            File folder = new File(photoPath + plantId);
            if (!folder.exists())
                folder.mkdirs();
            return folder.getAbsolutePath();
        }
    }

    public static class LogFile {

        /**
         * Gives a file Uri for the log file, or null while none has been written.
         */
        public static Uri getLogUri() {
            File log = new File(logPath);
            if (log.exists()) {
                return Uri.fromFile(log);
            }

            return null;
        }

        /**
         * Runs logcat with -d, which dumps the current buffer and exits, and -f, which writes it
         * to the log file. exec doesn't wait for the process, so right after this returns the file
         * may be incomplete or absent.
         */
        public static void dumpLogcat() {
            File log = new File(logPath);
            String command = "logcat -d -f" + log.getAbsolutePath();
            try {
                Runtime.getRuntime().exec(command);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ImageFiles {

        /**
         * Copies in one channel transfer of in.size() bytes. Only dest's immediate parent is
         * created, with a single mkdir; if the level above it is missing, opening the output
         * throws. A dest with no parent returns without copying.
         */
        static void copyFileChannel(File source, File dest)
                throws IOException {

            File destParent = dest.getParentFile();
            if (destParent != null) {
                StorageHelper.ensureDir(destParent);
            } else {
                return;
            }

            try (FileChannel in = new FileInputStream(source).getChannel();
                 FileChannel out = new FileOutputStream(dest).getChannel()) {
                out.transferFrom(in, 0, in.size());
            }
        }

        /**
         * Copies the file at path, keeping its name, into photoDir/<appPlantId>; for plant 12,
         * /x/main.jpg becomes .../FlowerHelper/Photo/12/main.jpg. A missing source returns
         * silently, and copy errors are printed.
         */
        public static void copyImageToPhotoFolder(int appPlantId, String path) {

            File srcFile = new File(path);

            if(!srcFile.exists()){
                return;
            }

            String name = srcFile.getName();
            File trgDir = new File(photoDir, String.valueOf(appPlantId));
            File trgFile = new File(trgDir, name);
            try {
                copyFileChannel(srcFile, trgFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * There is no existence check; File.delete just returns false when nothing is there.
         */
        public static void deletePath(String path) {
            new File(path).delete();
        }

        /**
         * Builds photoPath/<plantId>/<imageName>. deleteMainPhoto and deleteThumbnail pass the
         * same names as ImageKind.Main and ImageKind.Thumbnail.
         */
        private static void deleteImage(int plantId, String imageName) {
            String path = photoPath + plantId + "/" + imageName;
            final File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }


        public static void deleteMainPhoto(int plantId) {
            deleteImage(plantId, "main.jpg");
        }

        public static void deleteThumbnail(int plantId) {
            deleteImage(plantId, "thumbnail.jpg");
        }

        /**
         * Decodes a bitmap from the app assets. If the asset can't be opened, a bundled default is
         * decoded instead: the mini one when the name contains "mini", otherwise the big one. A
         * null context gives null, and so can a file that decodeStream can't read.
         */
        public static Bitmap loadAssetBitmap(Context context, String imageFile) {
            if (context == null)
                return null;

            AssetManager assetManager = context.getAssets();
            InputStream is = null;
            try {
                is = assetManager.open(imageFile);
            } catch (IOException e) {
                e.printStackTrace();
                final boolean isMiniImage = imageFile.contains("mini");
                final int id = isMiniImage ? R.drawable.mini_default_pic : R.drawable.big_default_pic;
                return BitmapFactory.decodeResource(context.getResources(), id);
            }
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        public static Uri getFileUri(File dir, String fileName) {
            File file = new File(dir, fileName);
            return Uri.fromFile(file);
        }

        /**
         * Each name matches only in exact spelling, in Russian or English, with a lower or capital
         * first letter; any other name gets the custom task icon. A null name makes the String
         * switch throw NullPointerException.
         */
        @DrawableRes
        public static int getTaskIcon(String taskName) {
            switch (taskName) {
                case "Полив":
                case "полив":
                case "Watering":
                case "watering":
                    return R.drawable.leika_mini;

                case "опрыскивание":
                case "Опрыскивание":
                case "Spraying":
                case "spraying":
                    return R.drawable.spraying;

                case "подрезка":
                case "Подрезка":
                case "Prunning":
                case "prunning":
                    return R.drawable.prunning;

                case "мульчирование":
                case "Мульчирование":
                case "Mulching":
                case "mulching":
                    return R.drawable.mulching;
                case "Лечение":
                case "лечение":
                case "Treatment":
                case "treatment":
                    return R.drawable.treatment;

                case "рыхление":
                case "Рыхление":
                case "Shovel":
                case "shovel":
                    return R.drawable.shovel;

                case "подкормка":
                case "Подкормка":
                case "Topdressing":
                case "topdressing":
                    return R.drawable.podkormka;
                default:
                    return R.drawable.task_custom;
            }
        }

        /**
         * Returns the absolute path of that image if it exists, otherwise "". For example, plant
         * 12 with Main gives .../Photo/12/main.jpg.
         */
        public static String getPhotoPath(int appPlantId, ImageKind kind) {
            return resolveExistingPath(photoPath + appPlantId + "/", kind.fileName);
        }

        // Scales the shorter side to the given size, keeping the aspect ratio
        public static Bitmap scaleBitmap(Bitmap bitmap, int wantedHeight) {
            Bitmap newBitmap;

            int height = bitmap.getHeight();
            int width = bitmap.getWidth();

            int xSize, ySize;

            // Example: an image 400 wide and 300 high with a wanted size of 150 takes the else
            // branch, giving 150*400/300 = 200 by 150. Integer division truncates, so the longer
            // side can come out a pixel short.
            if (height > width) {
                xSize = wantedHeight;
                ySize = (wantedHeight * height) / width;
            } else {
                xSize = (wantedHeight * width) / height;
                ySize = wantedHeight;
            }

            newBitmap = Bitmap.createScaledBitmap(bitmap, xSize, ySize, true);
            return newBitmap;
        }

        /**
         * Works like getPhotoPath but under speciesPath, and also returns "" when the file is
         * absent.
         */
        public static String getSpeciesImagePath(int appPlantId, ImageKind kind) {
            return resolveExistingPath(speciesPath + appPlantId + "/", kind.fileName);
        }

        public static Uri toUri(String path) {
            return Uri.fromFile(new File(path));
        }

        /**
         * Disk caching is off and the memory cache is skipped, so an image rewritten under the
         * same name, such as main.jpg after a new crop, is reloaded and not shown stale. loadImage
         * does the same for a file path.
         */
        public static void loadResourceImage(Context context, int imageId, ImageView imageView) {
            RequestOptions wallpaperOptions = new RequestOptions()
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(context)
                    .load(imageId)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .apply(wallpaperOptions.skipMemoryCache(true))
                    .into(imageView);
        }

        public static void loadImage(Context context, String imagePath, ImageView imageView) {
            RequestOptions wallpaperOptions = new RequestOptions()
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(context)
                    .load(imagePath)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .apply(wallpaperOptions.skipMemoryCache(true))
                    .into(imageView);
        }

	    public static boolean pathExists(String path) {
		    final File file = new File(path);
		    return file.exists();
	    }

	    /**
	     * The species folder named -1 is treated as temporary; renameTempSpeciesFolder moves it to
	     * a real id.
	     */
	    public static boolean hasTempSpeciesFolder() {
		    final String tempPath = speciesPath + "-1/";
		    return pathExists(tempPath);
	    }

	    private static String resolveExistingPath(String path, String fileName) {
		    String filePath = path + fileName;
		    File file = new File(filePath);
		    if (file.exists()) {
			    return file.getAbsolutePath();
		    } else {
			    return "";
		    }
	    }

	    /**
	     * Renames speciesPath/-1 to speciesPath/<plantId>, for example -1 to 7. Returns false when
	     * there is no -1 folder, when the target already exists (nothing is merged or
	     * overwritten), or when renameTo fails.
	     */
	    public static boolean renameTempSpeciesFolder(int plantId) {
			File oldFolder = new File(speciesPath, "-1");
		    if(oldFolder.exists()){
			    File newFolder = new File(speciesPath, String.valueOf(plantId));
			    if(!newFolder.exists())
					return oldFolder.renameTo(newFolder);
		    }

		    return false;
	    }

        /**
         * Writes a JPEG at quality 100, creating folders as needed and replacing any existing
         * file. Returns the absolute path, or "" if the file can't be opened or written; callers
         * treat "" as failure.
         */
        public static String saveJpeg(Bitmap bitmap, String folderPath, String fileName) {
            File dir = new File(folderPath);

            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, fileName);
            try {
                FileOutputStream outputStream = new FileOutputStream(file, false);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return "";

            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }

            return file.getAbsolutePath();
        }

        public enum SaveFolder {
            Wallpaper("Wallpaper"),
            Plant("Plant"),
            Species("Species");

            String label;

            SaveFolder(String label) {
                this.label = label;
            }
        }

        /**
         * Main is sized to width*2/3, e.g. 1080 gives 720. Thumbnail is 75x100 times the scale,
         * e.g. 2.0 gives 150x200. Wallpaper keeps the given size. The Plant folder is named by
         * getSelectedPlant and the Species folder by getSelectedSpecies.
         */
        public static void saveCroppedImage(final Context context, @NonNull final ImageInfo imageInfo, final Uri imageUri, @NonNull final ImageKind kind, @NonNull final SaveFolder folder) {

            // The 10x10 size and the empty path are only starting values. Every ImageKind and
            // SaveFolder constant has a case below that sets them.
            String path = "";
            int width = 10;
            int height = 10;

            switch (kind) {
                case Main:
                    width = imageInfo.getSize().x;
                    height = ImageScaler.calcMainHeight(width);
                    break;

                case Thumbnail:
                    width = ImageScaler.calcThumbnailWidth(imageInfo.getScale());
                    height = ImageScaler.calcThumbnailHeight(imageInfo.getScale());
                    break;

                case Wallpaper:
                    width = imageInfo.getSize().x;
                    height = imageInfo.getSize().y;
                    break;

                default:
                    break;
            }

            // With the Wallpaper folder the file goes straight into photoPath, for example
            // Photo/my_wallpaper.jpg for the Wallpaper kind. Plant and Species add the selected id
            // as a subfolder.
            switch (folder) {
                case Wallpaper:
                    path = FileUtil.photoPath;
                    break;

                case Plant:
                    path = FileUtil.photoPath + PlantApplication.getSelectedPlant();
                    break;

                case Species:
                    path = FileUtil.speciesPath + PlantApplication.getSelectedSpecies();
                    break;

                default:
                    break;
            }

            // filePath is "" when saving failed, and then nothing is uploaded.
            String filePath = resizeAndSave(context, path, kind.fileName, imageUri, width, height);
            if (!filePath.isEmpty()) uploadToDrive(filePath);
        }

        /**
         * Reads the image through the content resolver. It is scaled only when both width and
         * height are nonzero; otherwise it keeps its size. It is saved as folder/fileName. Returns
         * the saved path, or "" on failure, such as an unreadable Uri.
         */
        private static String resizeAndSave(Context context, String folder, String fileName, Uri resultUri, int width, int height) {

            String filePath = "";
            File dir = new File(folder);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try {
                Bitmap sourceBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), resultUri);
                Bitmap resizedBitmap;
                if (width != 0 && height != 0) {
                    resizedBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
                } else {
                    resizedBitmap = sourceBitmap;
                }

                filePath = saveJpeg(resizedBitmap, dir.getAbsolutePath(), fileName);

                // Both bitmaps are recycled after writing to free their pixel memory, so they must
                // not be used afterwards.
                resizedBitmap.recycle();
                sourceBitmap.recycle();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return filePath;
        }

        private static void uploadToDrive(String filePath) {

            AppSettings settings = AppSettings.getInstance();
            // Uploads only when getAutoSaveData is true. If the user is not signed in, databaseUpdated
            // is set instead.
            if (!settings.getAutoSaveData()) return;

            DriveAuthManager authManager = DriveAuthManager.getInstance();

            if (authManager.isSignedIn()) {
                // A new DrivePhotoManager is built for each upload, from the signed-in client.
                DrivePhotoManager photoManager = new DrivePhotoManager(authManager.getResourceClient());
                photoManager.uploadPhoto(filePath);

            } else {
                settings.setDatabaseUpdated(true);
            }
        }

        /**
         * Writes the crop to cacheDir/<kind file name>. Main is 3:2 and capped at width by 2/3
         * width, for example 1080x720. Thumbnail is 3:4 and capped at 75x100 times the scale.
         * Wallpaper uses the imageInfo size itself as both the ratio and the cap. uCrop returns
         * its result to the activity as an activity result.
         */
        public static void startCrop(@NonNull final Activity activity, @NonNull final ImageInfo imageInfo, final Uri sourceUri, final ImageKind outputKind) {

            int x = 10;
            int y = 10;
            int ratioWidth = 1;
            int ratioHeight = 1;
            switch (outputKind) {
                case Main:
                    x = imageInfo.getSize().x;
                    y = ImageScaler.calcMainHeight(x);
                    ratioWidth = 3;
                    ratioHeight = 2;
                    break;

                case Thumbnail:
                    x = ImageScaler.calcThumbnailWidth(imageInfo.getScale());
                    y = ImageScaler.calcThumbnailHeight(imageInfo.getScale());
                    ratioWidth = 3;
                    ratioHeight = 4;
                    break;

                case Wallpaper:
                    x = imageInfo.getSize().x;
                    y = imageInfo.getSize().y;
                    ratioWidth = x;
                    ratioHeight = y;
                    break;

                default:
                    break;
            }

            UCrop.of(sourceUri, getFileUri(activity.getCacheDir(), outputKind.fileName))
                    .withAspectRatio(ratioWidth, ratioHeight)
                    .withMaxResultSize(x, y)
                    .start(activity);
        }

        /**
         * fileName names the file both in the crop cache and in the saved photo folders;
         * getPhotoPath and getSpeciesImagePath look files up by it.
         */
        public enum ImageKind {
            Wallpaper("Wallpaper", "my_wallpaper.jpg"),
            Main("Main", "main.jpg"),
            Thumbnail("Thumbnail", "thumbnail.jpg");

            String label;
            public String fileName;

            ImageKind(String label, String fileName) {
                this.label = label;
                this.fileName = fileName;
            }
        }

    }

    /**
     * Must run before the external copy methods. It resets the internal paths from the Context's
     * data folder and database path, and creates the FlowerHelper folder at the external storage
     * root. It then sets photoDir, speciesDir and dbDir inside that folder without creating them.
     */
    public static void initExternalStorageDirectory(Context appContext) {

        Logger.log("FileUtil initExternalStorageDirectory()");

        // Each derived path is reassigned in order because the field initializers don't update on
        // their own.
        dataDir = appContext.getApplicationInfo().dataDir + "/";
        photoPath = dataDir + "Photo/";
        speciesPath = photoPath + "Species/";
        dbPath = appContext.getDatabasePath("DBOMP").getPath();
        logPath = dataDir + "fh.log";

        File rootStorage = Environment.getExternalStorageDirectory();
        Logger.log("FileUtil initExternalStorageDirectory() extPath: " + rootStorage.getPath());

        externalAppDir = new File(rootStorage, "/FlowerHelper/");
        Logger.log("FileUtil initExternalStorageDirectory() extAppPath: " + externalAppDir.getPath());

        boolean created = StorageHelper.ensureDir(externalAppDir);
        Logger.log("FileUtil initExternalStorageDirectory() extAppPath created: " + created);

        photoDir = new File(externalAppDir, "/Photo/");
        speciesDir = new File(externalAppDir, "/Species/");
        dbDir = new File(externalAppDir, "/db/");
    }
}

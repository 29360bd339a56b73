/*
 * Saves the local database file to the Drive app folder and restores it from there, working on
 * entries whose title equals the database file's name. saveDbToDrive first deletes every matching
 * entry through clearAppFolder, then uploads a fresh copy. downloadDb lists the same matches and
 * writes the first one over the local file. Each step runs asynchronously through Drive tasks, and
 * results reach the caller through DialogListener and CompletionCallback. The deletes in a clear
 * track their progress in two fields.
 */
package ru.selvivik.FlowerHelper.drive;

import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;

import java.io.File;

import ru.selvivik.FlowerHelper.util.DialogListener;
import ru.selvivik.FlowerHelper.util.FileUtil;
import ru.selvivik.FlowerHelper.util.Logger;

/**
 * Backs up and restores the local database file (FileUtil.dbPath) in the Drive app folder, finding
 * it by the file's name. Listeners get onStepDone on success and onFailed on failure.
 */
public class GDriveDBManager extends GDriveFileManager {
	/**
	 * Set true once the loop in clearAppFolder has issued every delete; a delete callback only
	 * reports completion after this flag is set.
	 */
	private boolean listComplete;
	/**
	 * Number of delete requests issued but not yet answered in the current clear.
	 */
	private int pendingCount;

	public GDriveDBManager(DriveResourceClient client) {
		super(client);
	}

	/**
	 * Gets the app folder, then uploads into it; if the folder cannot be fetched, both listeners
	 * hear failure.
	 */
	private void uploadToAppFolder(File file, DialogListener dialogListener, CompletionCallback completion) {
		mDriveResourceClient.getAppFolder().addOnSuccessListener(driveFolder -> {
			uploadInFolder(file, dialogListener, completion, driveFolder);
		}).addOnFailureListener(e -> {
			e.printStackTrace();
			if (dialogListener != null)
				dialogListener.onFailed();
			if (completion != null)
				completion.onFailure();
		});
	}

	/**
	 * Deletes each app-folder entry whose title matches the database file's name, file or folder,
	 * then calls completion. Example: with two matches pendingCount climbs to 2 and each answer
	 * lowers it. The answer that brings it to 0 after listComplete is set fires onSuccess. A
	 * failed delete counts the same as a successful one.
	 */
	private void clearAppFolder(CompletionCallback completion) {
		listAppFolder(new BufferCallback() {
			@Override
			public void onResults(MetadataBuffer metadataBuffer) {
				// Completion fires once the listing loop has ended and every pending delete has answered
				listComplete = false;
				pendingCount = 0;
				if (metadataBuffer != null) {
					if (metadataBuffer.getCount() > 0) {
						for (Metadata metadata : metadataBuffer) {
							pendingCount++;
							deleteMetadata(metadata, new CompletionCallback() {
								@Override
								public void onFailure() {
									pendingCount--;
									if (listComplete && pendingCount == 0 && completion != null)
										completion.onSuccess();
								}
								@Override
								public void onSuccess() {
									pendingCount--;
									if (listComplete && pendingCount == 0 && completion != null)
										completion.onSuccess();
								}
							});
						}
					} else {
						// Nothing to delete, so success is reported straight away.
						if (completion != null)
							completion.onSuccess();
					}
				}
				listComplete = true;
			}
			
			@Override
			public void onFailure() {
				if (completion != null)
					completion.onFailure();
			}
		});
	}

	/**
	 * Queries the app folder for children titled like the local database file, so only entries
	 * named like the backup come back.
	 */
	private void listAppFolder(BufferCallback callback) {
		File localDb = new File(FileUtil.dbPath);
		mDriveResourceClient.getAppFolder().addOnSuccessListener(driveFolder -> {
			queryByName(localDb, callback, driveFolder);
		}).addOnFailureListener(e -> {
			e.printStackTrace();
			if (callback != null)
				callback.onFailure();
		});
	}

	private void uploadInFolder(File file, DialogListener dialogListener, CompletionCallback completion, DriveFolder driveFolder) {
		uploadFile(file, driveFolder, new FileCallback() {
			@Override
			public void onSuccess(DriveFile file) {
				if (dialogListener != null)
					dialogListener.onStepDone();
				if (completion != null)
					completion.onSuccess();
			}
			@Override
			public void onFailure() {
				if (dialogListener != null)
					dialogListener.onFailed();
				if (completion != null)
					completion.onFailure();
			}
		});
	}

	private void queryByName(File file, BufferCallback callback, DriveFolder driveFolder) {
		queryByTitle(file.getName(), driveFolder, callback);
	}

	/**
	 * Restores the database by overwriting the file at FileUtil.dbPath with the first matching
	 * Drive entry; no match or a failed listing reports onFailed.
	 */
	public void downloadDb(DialogListener dialogListener) {
		listAppFolder(new BufferCallback() {
			@Override
			public void onResults(MetadataBuffer metadataBuffer) {
				if (metadataBuffer != null && metadataBuffer.getCount() > 0) {
					// Only the first match is used; if it is a folder the method returns without
					// calling the listener.
					Metadata metadata = metadataBuffer.get(0);
					if (metadata.isFolder())
						return;
					DriveFile driveFile = metadata.getDriveId().asDriveFile();
					downloadFile(driveFile, new File(FileUtil.dbPath), new CompletionCallback() {
						@Override
						public void onSuccess() {
							if (dialogListener != null)
								dialogListener.onStepDone();
						}
						@Override
						public void onFailure() {
							if (dialogListener != null)
								dialogListener.onFailed();
						}
					});
				} else {
					if (dialogListener != null)
						dialogListener.onFailed();
				}
			}
			@Override
			public void onFailure() {
				if (dialogListener != null)
					dialogListener.onFailed();
			}
		});
	}

	/**
	 * Replaces the Drive backup: matching entries are deleted first so the upload adds a single
	 * new copy.
	 */
	public void saveDbToDrive(DialogListener dialogListener, CompletionCallback completion) {
		Logger.log("GDriveDBManager saveLocalDBToGDrive()");
		clearAppFolder(new CompletionCallback() {
			@Override
			public void onSuccess() {
				uploadToAppFolder(new File(FileUtil.dbPath), dialogListener, completion);
			}
			// The upload still runs when clearing fails, so a backup is attempted even if old
			// copies remain.
			@Override
			public void onFailure() {
				uploadToAppFolder(new File(FileUtil.dbPath), dialogListener, completion);
			}
		});
	}
}

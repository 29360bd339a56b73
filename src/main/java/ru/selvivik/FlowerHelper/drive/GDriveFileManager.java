/*
 * Wraps asynchronous Drive client calls in small callback interfaces for uploading, downloading,
 * deleting and querying files. An upload creates new contents, copies a local file into them and
 * creates a starred file titled with the local name. A download opens a file read-only, copies its
 * stream to a local file and then discards the contents. Queries filter a folder's children by
 * exact title, or return all children when the title is null or empty. Results arrive on Drive
 * task listeners, and each helper turns a task failure into the matching callback's failure
 * method.
 */
package ru.selvivik.FlowerHelper.drive;

import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.selvivik.FlowerHelper.util.Logger;

public class GDriveFileManager {
	/**
	 * Drive client shared with subclasses; every helper issues its calls through it.
	 */
	DriveResourceClient mDriveResourceClient;

	interface BufferCallback {
		void onResults(MetadataBuffer buffer);
		void onFailure();
	}

	interface FileCallback {
		void onSuccess(DriveFile driveFile);
		void onFailure();
	}

	interface FolderCallback {
		void onFound(DriveFolder driveFolder);
		void onNotFound();
	}

	interface FolderLookupCallback {
		void onSuccess(DriveFolder folder);
		void onFailure();
	}

	public interface ProgressListener {
		void onProgress(int progress);
	}

	public interface CompletionCallback {
		void onSuccess();
		void onFailure();
	}

	public GDriveFileManager(DriveResourceClient mDriveResourceClient) {
		Logger.log("GDriveFileManager()");
		this.mDriveResourceClient = mDriveResourceClient;
	}

	/**
	 * Copies downloaded contents into destination; completion is answered inside copyStream, or
	 * here if the file cannot be opened for writing. The finally block closes both streams again
	 * after copyStream has closed them.
	 */
	private void writeContents(DriveContents contents, File destination, CompletionCallback completion) {
		InputStream in = contents.getInputStream();
		OutputStream out = null;
		try {
			out = new FileOutputStream(destination);
			copyStream(in, out, completion);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			if (completion != null)
				completion.onFailure();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void copyStream(InputStream in, OutputStream out, CompletionCallback completion) {
		// Copies in 4096-byte chunks until read reports end of stream, then signals success; an
		// IOException mid-copy signals failure instead. Both streams are closed in every case, so
		// callers cannot write to out afterwards.
		byte[] buffer = new byte[4096];
		int bytesRead;
		try {
			while ((bytesRead = in.read(buffer)) > 0) {
				out.write(buffer, 0, bytesRead);
			}
			if (completion != null)
				completion.onSuccess();
		} catch (IOException e) {
			e.printStackTrace();
			if (completion != null)
				completion.onFailure();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the file read-only, then writes its contents into destination through onContentsReady.
	 */
	void downloadFile(DriveFile driveFile, File destination, CompletionCallback completion) {
		mDriveResourceClient.openFile(driveFile, DriveFile.MODE_READ_ONLY).addOnSuccessListener(contents -> {
			onContentsReady(destination, completion, contents);
		}).addOnFailureListener(e -> {
			e.printStackTrace();
			if (completion != null)
				completion.onFailure();
		});
	}

	private void onContentsReady(File destination, CompletionCallback completion, DriveContents contents) {
		writeContents(contents, destination, completion);
		// Contents are discarded after the copy because they were opened only for reading and
		// nothing is committed.
		mDriveResourceClient.discardContents(contents);
	}

	private void deleteFile(DriveFile driveFile, CompletionCallback completion) {
		mDriveResourceClient.delete(driveFile).addOnSuccessListener(taskResult -> {
			if (completion != null)
				completion.onSuccess();
		}).addOnFailureListener(e -> {
			if (completion != null)
				completion.onFailure();
		});
	}

	private void deleteFolder(DriveFolder driveFolder, CompletionCallback completion) {
		mDriveResourceClient.delete(driveFolder).addOnSuccessListener(taskResult -> {
			if (completion != null)
				completion.onSuccess();
		}).addOnFailureListener(e -> {
			if (completion != null)
				completion.onFailure();
		});
	}

	/**
	 * Creates empty contents, fills them from file and creates the Drive file in driveFolder. If
	 * createContents failed, getResult inside uploadContents throws; a missing local file throws
	 * FileNotFoundException. Either way the chained task fails and callback.onFailure runs.
	 */
	void uploadFile(File file, DriveFolder driveFolder, FileCallback callback) {
		mDriveResourceClient.createContents().continueWithTask(task ->
				uploadContents(file, driveFolder, task)
		).addOnSuccessListener(driveFile -> {
			if (callback != null)
				callback.onSuccess(driveFile);
		}).addOnFailureListener(e -> {
			e.printStackTrace();
			if (callback != null)
				callback.onFailure();
		});
	}

	private Task<DriveFile> uploadContents(File file, DriveFolder driveFolder, Task<DriveContents> task)
			throws FileNotFoundException {
		InputStream in = new FileInputStream(file);
		DriveContents driveContents = task.getResult();
		// Passing null completion means a copy error is only printed; createFile still runs with
		// whatever was written.
		copyStream(in, driveContents.getOutputStream(), null);

		// The title comes from the local file name, so later title queries can find the upload.
		MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle(file.getName()).setStarred(true).build();

		return mDriveResourceClient.createFile(driveFolder, changeSet, driveContents);
	}

	/**
	 * Chooses folder or file deletion from the metadata, so one call handles either kind.
	 */
	void deleteMetadata(Metadata metadata, CompletionCallback completion) {
		boolean isFolder = metadata.isFolder();
		DriveId id = metadata.getDriveId();
		if (isFolder) {
			deleteFolder(id.asDriveFolder(), completion);
		} else {
			deleteFile(id.asDriveFile(), completion);
		}
	}

	/**
	 * Returns children of parentFolder whose title equals title exactly; a null or empty title
	 * adds no filter, so every child comes back. Unlike the other helpers, this one calls callback
	 * without a null check.
	 */
	void queryByTitle(String title, DriveFolder parentFolder, BufferCallback callback) {
		Query.Builder builder = new Query.Builder();
		if ((title != null) && (!title.isEmpty())) {
			builder.addFilter(Filters.eq(SearchableField.TITLE, title));
		}
		Query query = builder.build();
		mDriveResourceClient.queryChildren(parentFolder, query).addOnSuccessListener(callback::onResults)
							.addOnFailureListener(e -> {
								e.printStackTrace();
								callback.onFailure();
							});
	}

	/**
	 * Looks up folders by title directly inside the app folder; a failure to get the app folder is
	 * reported as onNotFound.
	 */
	void findAppFolderByTitle(String title, FolderCallback callback) {
		Query.Builder builder = new Query.Builder();
		if ((title != null) && (!title.isEmpty())) {
			builder.addFilter(Filters.eq(SearchableField.TITLE, title));
		}
		Query query = builder.build();
		mDriveResourceClient.getAppFolder().addOnSuccessListener(driveFolder -> {
			queryFolders(query, callback, driveFolder);
		}).addOnFailureListener(e -> {
					if (callback != null)
						callback.onNotFound();
				});
	}

	/**
	 * onFound is called once for each folder among the results, so it can run several times.
	 * onNotFound is called when the results hold no folder or the query fails.
	 */
	private void queryFolders(Query query, FolderCallback callback, DriveFolder folder) {
		mDriveResourceClient.queryChildren(folder, query).addOnSuccessListener(metadataBuffer -> {
			if (metadataBuffer.getCount() > 0) {
				boolean folderFound = false;
				for (Metadata metadata : metadataBuffer) {
					if (metadata.isFolder()) {
						folderFound = true;
						if (callback != null)
							callback.onFound(metadata.getDriveId().asDriveFolder());
					}
				}
				if ((!folderFound) && (callback != null))
					callback.onNotFound();
			} else {
				if (callback != null)
					callback.onNotFound();
			}
			// The buffer is released after the loop, once all callbacks for its entries have been
			// called.
			metadataBuffer.release();
		}).addOnFailureListener(e -> {
			if (callback != null)
				callback.onNotFound();
		});
	}
}

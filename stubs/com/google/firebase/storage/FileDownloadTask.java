// Stand-in for firebase-storage's FileDownloadTask (not served): a copy of a stored object to a local
// file, done by the storage stand-in when the task is handed out.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

  FileDownloadTask() {}

  public class TaskSnapshot extends StorageTask.SnapshotBase {
    private final long bytes;

    TaskSnapshot(StorageReference storage, long bytes) {
      super(storage, FileDownloadTask.this);
      this.bytes = bytes;
    }

    public long getBytesTransferred() { return bytes; }

    public long getTotalByteCount() { return bytes; }
  }

  void succeed(@NonNull StorageReference ref, long bytes) {
    succeed(new TaskSnapshot(ref, bytes));
  }
}

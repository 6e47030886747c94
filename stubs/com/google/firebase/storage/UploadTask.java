// Stand-in for firebase-storage's UploadTask (not served): an upload the storage stand-in has
// already written under the app's files folder when the task is handed out.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

  UploadTask() {}

  public class TaskSnapshot extends StorageTask.SnapshotBase {
    private final StorageMetadata metadata;

    TaskSnapshot(StorageReference storage, StorageMetadata metadata) {
      super(storage, UploadTask.this);
      this.metadata = metadata;
    }

    public StorageMetadata getMetadata() { return metadata; }

    public long getBytesTransferred() { return metadata.getSizeBytes(); }

    public long getTotalByteCount() { return metadata.getSizeBytes(); }
  }

  void succeed(@NonNull StorageReference ref, @NonNull StorageMetadata metadata) {
    succeed(new TaskSnapshot(ref, metadata));
  }
}

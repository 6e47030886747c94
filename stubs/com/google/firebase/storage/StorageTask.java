// Stand-in for firebase-storage's StorageTask (the registries don't serve firebase-storage): a Task
// the storage stand-in completes itself, whose listener calls return the task for chaining.
package com.google.firebase.storage;

import android.app.Activity;
import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.concurrent.Executor;

public abstract class StorageTask<ResultT> extends Task<ResultT> {

  private final TaskCompletionSource<ResultT> source = new TaskCompletionSource<>();

  void succeed(ResultT result) {
    source.setResult(result);
  }

  void fail(Exception e) {
    source.setException(e);
  }

  private Task<ResultT> task() {
    return source.getTask();
  }

  @Override public boolean isComplete() { return task().isComplete(); }

  @Override public boolean isSuccessful() { return task().isSuccessful(); }

  @Override public boolean isCanceled() { return task().isCanceled(); }

  @Override public ResultT getResult() { return task().getResult(); }

  @Override public <X extends Throwable> ResultT getResult(@NonNull Class<X> type) throws X { return task().getResult(type); }

  @Override public Exception getException() { return task().getException(); }

  @NonNull @Override public StorageTask<ResultT> addOnSuccessListener(@NonNull OnSuccessListener<? super ResultT> l) {
    task().addOnSuccessListener(l);
    return this;
  }

  @NonNull @Override public StorageTask<ResultT> addOnSuccessListener(@NonNull Activity a, @NonNull OnSuccessListener<? super ResultT> l) {
    task().addOnSuccessListener(a, l);
    return this;
  }

  @NonNull @Override public StorageTask<ResultT> addOnSuccessListener(@NonNull Executor e, @NonNull OnSuccessListener<? super ResultT> l) {
    task().addOnSuccessListener(e, l);
    return this;
  }

  @NonNull @Override public StorageTask<ResultT> addOnFailureListener(@NonNull OnFailureListener l) {
    task().addOnFailureListener(l);
    return this;
  }

  @NonNull @Override public StorageTask<ResultT> addOnFailureListener(@NonNull Activity a, @NonNull OnFailureListener l) {
    task().addOnFailureListener(a, l);
    return this;
  }

  @NonNull @Override public StorageTask<ResultT> addOnFailureListener(@NonNull Executor e, @NonNull OnFailureListener l) {
    task().addOnFailureListener(e, l);
    return this;
  }

  @NonNull @Override public StorageTask<ResultT> addOnCompleteListener(@NonNull OnCompleteListener<ResultT> l) {
    task().addOnCompleteListener(l);
    return this;
  }

  @NonNull @Override public StorageTask<ResultT> addOnCompleteListener(@NonNull Activity a, @NonNull OnCompleteListener<ResultT> l) {
    task().addOnCompleteListener(a, l);
    return this;
  }

  @NonNull @Override public StorageTask<ResultT> addOnCompleteListener(@NonNull Executor e, @NonNull OnCompleteListener<ResultT> l) {
    task().addOnCompleteListener(e, l);
    return this;
  }

  @NonNull @Override public StorageTask<ResultT> addOnCanceledListener(@NonNull OnCanceledListener l) {
    task().addOnCanceledListener(l);
    return this;
  }

  @NonNull @Override public StorageTask<ResultT> addOnCanceledListener(@NonNull Activity a, @NonNull OnCanceledListener l) {
    task().addOnCanceledListener(a, l);
    return this;
  }

  @NonNull @Override public StorageTask<ResultT> addOnCanceledListener(@NonNull Executor e, @NonNull OnCanceledListener l) {
    task().addOnCanceledListener(e, l);
    return this;
  }

  @NonNull @Override public <R> Task<R> continueWith(@NonNull Continuation<ResultT, R> c) {
    return task().continueWith(c);
  }

  @NonNull @Override public <R> Task<R> continueWith(@NonNull Executor e, @NonNull Continuation<ResultT, R> c) {
    return task().continueWith(e, c);
  }

  @NonNull @Override public <R> Task<R> continueWithTask(@NonNull Continuation<ResultT, Task<R>> c) {
    return task().continueWithTask(c);
  }

  @NonNull @Override public <R> Task<R> continueWithTask(@NonNull Executor e, @NonNull Continuation<ResultT, Task<R>> c) {
    return task().continueWithTask(e, c);
  }

  @NonNull @Override public <R> Task<R> onSuccessTask(@NonNull SuccessContinuation<ResultT, R> c) {
    return task().onSuccessTask(c);
  }

  @NonNull @Override public <R> Task<R> onSuccessTask(@NonNull Executor e, @NonNull SuccessContinuation<ResultT, R> c) {
    return task().onSuccessTask(e, c);
  }

  /** What every storage task's result tells: the reference and the task it came from. */
  public abstract static class SnapshotBase {
    private final StorageReference storage;
    private final StorageTask<?> task;

    SnapshotBase(StorageReference storage, StorageTask<?> task) {
      this.storage = storage;
      this.task = task;
    }

    @NonNull public StorageReference getStorage() { return storage; }

    @NonNull public StorageTask<?> getTask() { return task; }
  }
}

/*
 * Implements LinkDataDao as suspending calls that insert LinkData rows and look one up by URL.
 * Each method wraps its database work in a Callable and hands it to CoroutinesRoom.execute, which
 * suspends the caller until the result is ready. Both callables open a Sentry child span under the
 * current span when one exists. They mark it OK, or INTERNAL_ERROR with the thrown exception, and
 * finish it after the work, so traces record each database call. insert goes through the shared
 * LinkDataInsertionAdapter, while getByUrl builds its own query on each call.
 */
package app.backup.dao;

import kotlin.Unit;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.cynelin.peristance.room.entity.LinkData;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import kotlin.coroutines.Continuation;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class LinkDataDaoImpl implements LinkDataDao {
    /**
     * database is shared by both methods and by the adapter, and insertionAdapter is built once
     * from it in the constructor and reused for every insert.
     */
    public final RoomDatabase database;
    public final LinkDataInsertionAdapter insertionAdapter;

    public LinkDataDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new LinkDataInsertionAdapter(__db);
    }

    @Override
    public final Object insert(LinkData linkData, Continuation<? super Unit> continuation) {
        final Callable<Unit> _cancellationCallable = new Callable<Unit>() {
            @Override
            public final Unit call() {
                // Sentry.getSpan returns the active span or null, and with no active span no child
                // is created, so every _sentry_span branch below is skipped.
                final ISpan _sentry_tx = Sentry.getSpan();
                ISpan _sentry_span = null;
                if (_sentry_tx != null) {
                    _sentry_span = _sentry_tx.startChild("db", "com.cynelin.peristance.room.dao.LinkDataDao");
                }
                // database.setTransactionSuccessful() is called only if the insert returns without throwing, and
                // database.endTransaction() always runs in finally.
                LinkDataDaoImpl.this.database.beginTransaction();
                try {
                    LinkDataDaoImpl.this.insertionAdapter.insert(linkData);
                    LinkDataDaoImpl.this.database.setTransactionSuccessful();
                    // The span is marked OK only after the insert and database.setTransactionSuccessful() have both
                    // returned.
                    if (_sentry_span != null) {
                        _sentry_span.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } catch (Exception e) {
                    if (_sentry_span != null) {
                        _sentry_span.setStatus(SpanStatus.INTERNAL_ERROR);
                        _sentry_span.setThrowable(e);
                    }
                    // The exception is rethrown after it is recorded, so the caller's coroutine
                    // still fails and the finally block ends the transaction without committing
                    // it.
                    throw e;
                } finally {
                    LinkDataDaoImpl.this.database.endTransaction();
                    if (_sentry_span != null) {
                        _sentry_span.finish();
                    }
                }
            }
        };
        // The true flag makes Room run the callable as a transaction, and the call suspends until
        // the callable returns Unit or throws.
        return CoroutinesRoom.execute(this.database, true,_cancellationCallable,continuation);
    }

    @Override
    public final Object getByUrl(String url, Continuation<? super LinkData> continuation) {
        // acquire takes a pooled query sized for one argument, and the callable returns it to the
        // pool through _statement.release() on both the success path and the failure path.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LinkData WHERE url = ?", 1);
        int _argIndex = 1;
        // A null url binds NULL, and since `url = NULL` never matches in SQL, the lookup then
        // returns null.
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        // The signal is passed to CoroutinesRoom.execute so that cancelling the coroutine can
        // cancel the running query.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        final Callable<LinkData> _cancellationCallable = new Callable<LinkData>() {
            @Override
            public LinkData call() {
                final ISpan _sentry_tx = Sentry.getSpan();
                ISpan _sentry_span = null;
                if (_sentry_tx != null) {
                    _sentry_span = _sentry_tx.startChild("db", "com.cynelin.peristance.room.dao.LinkDataDao");
                }
                LinkData result = null;
                final Cursor _cursor = DBUtil.query(LinkDataDaoImpl.this.database,_statement,false);

                try {
                    try {
                        // Column indexes are resolved by name before any row is read, so a missing
                        // column throws here and reaches the catch that marks the span as an
                        // error.
                        var _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor,"id");
                        var _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor,"title");
                        var _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor,"description");
                        var _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor,"url");
                        var _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor,"image_url");
                        var _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor,"site_name");
                        var  _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor,"type");
                        // Only the first row is read. With no matching row, moveToFirst is false
                        // and result stays null, which is what the method then returns.
                        if (_cursor.moveToFirst()) {
                            // id is read as an int with no null check, unlike the text columns
                            // below, each of which maps SQL NULL to a Java null.
                            var id = _cursor.getInt(_cursorIndexOfId);
                            String title;
                            if (_cursor.isNull(_cursorIndexOfTitle)) {
                                title = null;
                            } else {
                                title = _cursor.getString(_cursorIndexOfTitle);
                            }

                            String description;
                            if (_cursor.isNull(_cursorIndexOfDescription)) {
                                description = null;
                            } else {
                                description = _cursor.getString(_cursorIndexOfDescription);
                            }

                            String linkUrl;
                            if (_cursor.isNull(_cursorIndexOfUrl)) {
                                linkUrl = null;
                            } else {
                                linkUrl = _cursor.getString(_cursorIndexOfUrl);
                            }

                            String imageUrl;
                            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                                imageUrl = null;
                            } else {
                                imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                            }

                            String siteName;
                            if (_cursor.isNull(_cursorIndexOfSiteName)) {
                                siteName = null;
                            } else {
                                siteName = _cursor.getString(_cursorIndexOfSiteName);
                            }

                            String type;
                            if (_cursor.isNull(_cursorIndexOfType)) {
                                type = null;
                            } else {
                                type = _cursor.getString(_cursorIndexOfType);
                            }

                            result = new LinkData(id, title, description, linkUrl, imageUrl, siteName, type);
                        }
                    } catch (Exception e) {
                        if (_sentry_span != null) {
                            _sentry_span.setStatus(SpanStatus.INTERNAL_ERROR);
                            _sentry_span.setThrowable(e);
                        }
                        throw e;
                    }
                } catch (Throwable throwable) {
                    _cursor.close();
                    if (_sentry_span != null) {
                        _sentry_span.finish();
                    }
                    _statement.release();
                    throw throwable;
                }

                // The success path does the same cleanup but finishes the span with OK.
                _cursor.close();
                if (_sentry_span != null) {
                    _sentry_span.finish(SpanStatus.OK);
                }
                _statement.release();
                return result;
            }
        };
        // false runs the query outside a transaction.
        return CoroutinesRoom.execute(this.database,false,_cancellationSignal,_cancellationCallable,continuation);
    }
}

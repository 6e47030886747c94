package app.backup.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.cynelin.peristance.room.entity.LinkData;

import io.sentry.h0_2;
import io.sentry.o1_2;
import io.sentry.r2_2;

import java.util.concurrent.Callable;

import a5.b_2;
import a5.c_2;
import bm.d_2;
import xn.e_2;
import y4.o_2;
import y4.t_2;

/**
 * Each call here wraps its database work in a Callable and records a "db" span.
 */
public final class LinkDataDaoImpl implements LinkDataDao {
    public final o_2 database;
    public final LinkDataInsertionAdapter insertionAdapter;

    public LinkDataDaoImpl(o_2 __db) {
        this.database = __db;
        this.insertionAdapter = new LinkDataInsertionAdapter(__db);
    }

    @Override
    public final Object insert(LinkData linkData, d_2<? super xl.o_2> continuation) {
        // The Callable is passed to e_2.b together with the continuation.
        final Callable<xl.o_2> _cancellationCallable = new Callable<xl.o_2>() {
            @Override
            public final xl.o_2 call() {
                final h0_2 _sentry_tx = o1_2.c();
                h0_2 _sentry_span = null;
                if (_sentry_tx != null) {
                    _sentry_span = _sentry_tx.s("db", "com.cynelin.peristance.room.dao.LinkDataDao");
                }
                // database.o() is called only if the insert returns without throwing, and
                // database.k() always runs in finally.
                LinkDataDaoImpl.this.database.c();
                try {
                    LinkDataDaoImpl.this.insertionAdapter.k(linkData);
                    LinkDataDaoImpl.this.database.o();
                    // The span is marked OK only after the insert and database.o() have both
                    // returned.
                    if (_sentry_span != null) {
                        _sentry_span.a(r2_2.OK);
                    }
                    return xl.o_2.a;
                } catch (Exception e) {
                    if (_sentry_span != null) {
                        _sentry_span.a(r2_2.INTERNAL_ERROR);
                        _sentry_span.n(e);
                    }
                    // The exception is rethrown after the span is tagged, so callers still see the
                    // failure.
                    throw e;
                } finally {
                    LinkDataDaoImpl.this.database.k();
                    if (_sentry_span != null) {
                        _sentry_span.finish();
                    }
                }
            }
        };
        return e_2.b(this.database,_cancellationCallable,continuation);
    }

    @Override
    public final Object getByUrl(String url, d_2<? super LinkData> continuation) {
        // The query has one placeholder. A null url binds NULL, and in SQL "url = NULL" matches no
        // row, so a null url returns null.
        final t_2 _statement = t_2.h(1, "SELECT * FROM LinkData WHERE url = ?");
        int _argIndex = 1;
        if (url == null) {
            _statement.x0(_argIndex);
        } else {
            _statement.t(_argIndex, url);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        final Callable<LinkData> _cancellationCallable = new Callable<LinkData>() {
            @Override
            public LinkData call() {
                final h0_2 _sentry_tx = o1_2.c();
                h0_2 _sentry_span = null;
                if (_sentry_tx != null) {
                    _sentry_span = _sentry_tx.s("db", "com.cynelin.peristance.room.dao.LinkDataDao");
                }
                LinkData result = null;
                // The cursor is opened here and must be closed on both the success and failure
                // paths below.
                final Cursor _cursor = c_2.b(LinkDataDaoImpl.this.database,_statement,false);

                // The inner catch tags Exceptions on the span. The outer catch does the cleanup
                // and also sees Errors, which go untagged.
                try {
                    try {
                        var _cursorIndexOfId = b_2.b(_cursor,"id");
                        var _cursorIndexOfTitle = b_2.b(_cursor,"title");
                        var _cursorIndexOfDescription = b_2.b(_cursor,"description");
                        var _cursorIndexOfUrl = b_2.b(_cursor,"url");
                        var _cursorIndexOfImageUrl = b_2.b(_cursor,"image_url");
                        var _cursorIndexOfSiteName = b_2.b(_cursor,"site_name");
                        var  _cursorIndexOfType = b_2.b(_cursor,"type");
                        // Only the first row is read. With no row the result stays null, and any
                        // further rows for the same url are ignored.
                        if (_cursor.moveToFirst()) {
                            // id is read without the null check given to the text columns.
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
                            _sentry_span.a(r2_2.INTERNAL_ERROR);
                            _sentry_span.n(e);
                        }
                        throw e;
                    }
                } catch (Throwable throwable) {
                    _cursor.close();
                    if (_sentry_span != null) {
                        _sentry_span.finish();
                    }
                    _statement.i();
                    throw throwable;
                }

                _cursor.close();
                if (_sentry_span != null) {
                    _sentry_span.f(r2_2.OK);
                }
                _statement.i();
                return result;
            }
        };
        // The false flag and _cancellationSignal are passed to e_2.c together with the Callable.
        return e_2.c(this.database,false,_cancellationSignal,_cancellationCallable,continuation);
    }
}

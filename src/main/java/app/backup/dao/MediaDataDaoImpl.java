/*
 * Stores and reads media_data rows through Room. Each operation runs through
 * CoroutinesRoom.execute and, when a Sentry span is active, is recorded as a child "db" span.
 * Writes use one insertion adapter, built in the constructor, that binds a MediaData field by
 * field. Reads acquire a pooled query, map each cursor row back into a MediaData, and turn the
 * type column into an enum with the two helpers at the end. Both reads clean up in the same order:
 * close the cursor, finish the span, then release the query to its pool.
 */
package app.backup.dao;

import androidx.room.CoroutinesRoom;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cynelin.peristance.room.entity.MediaData;
import com.cynelin.peristance.room.entity.MediaType;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaDataDaoImpl implements MediaDataDao {
  // The database every query and transaction in this class runs against.
  public final RoomDatabase __db;

  // Built once and reused for every insert; its statement text comes from createQuery.
  public final EntityInsertionAdapter<MediaData> __insertionAdapterOfMediaData;

  public MediaDataDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaData = new EntityInsertionAdapter<MediaData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new MediaData with id 0 gets a key from
        // the database when id is an integer primary key. An id of 42 is kept, and OR REPLACE
        // overwrites row 42 if it exists.
        return "INSERT OR REPLACE INTO `media_data` (`id`,`message_id`,`file_path`,`type`,`extension`,`last_played_position`,`isCynelinSticker`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MediaData entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getMessageId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMessageId());
        }
        if (entity.getFilePath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFilePath());
        }
        // A null type is stored as NULL; otherwise the constant is written as its name, for
        // example VIDEO becomes "VIDEO".
        if (entity.getType() == null) {
          statement.bindNull(4);
        } else {
          final String _tmp = __MediaType_enumToString(entity.getType());
          statement.bindString(4, _tmp);
        }
        if (entity.getExtension() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getExtension());
        }
        // The playback position is stored as a plain long and the sticker flag as 1 or 0.
        statement.bindLong(6, entity.getLastPlayedPosition());
        final int _tmp_1 = entity.isCynelinSticker() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
      }
    };
  }

  // Suspends until the insert has run. Passing true asks Room to run the work as a transaction on
  // its transaction executor.
  @Override
  public Object insertMediaData(final MediaData mediaData,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Traced as a child of the active Sentry span, if any
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MediaDataDao");
        } else {
          _span = null;
        }
        // The insert is committed only if setTransactionSuccessful runs. endTransaction in finally
        // commits in that case and rolls back when the insert throws.
        __db.beginTransaction();
        try {
          __insertionAdapterOfMediaData.insert(mediaData);
          __db.setTransactionSuccessful();
          if (_span != null) {
            _span.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } catch (Exception _ex) {
          if (_span != null) {
            _span.setStatus(SpanStatus.INTERNAL_ERROR);
            _span.setThrowable(_ex);
          }
          // The span is marked as failed before the exception goes up to the suspended caller.
          throw _ex;
        } finally {
          __db.endTransaction();
          if (_span != null) {
            _span.finish();
          }
        }
      }
    }, $completion);
  }

  // Returns the media row with this id, or null when there is none. The query is bound before it
  // is handed to Room, and the cancellation signal lets Room cancel the query if the coroutine is
  // cancelled.
  @Override
  public Object getMediaDataById(final long id, final Continuation<? super MediaData> $completion) {
    final String _sql = "SELECT * FROM media_data WHERE id = ?";
    // Acquired from Room's shared pool with room for one argument; it must be released exactly
    // once, which both exit paths below do.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MediaData>() {
      @Override
      public MediaData call() throws Exception {
        // Traced as a child of the active Sentry span, if any
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MediaDataDao");
        } else {
          _span = null;
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        final MediaData _result;
        try {
          try {
            // Column indexes are looked up once by name; a missing column throws
            // IllegalArgumentException before any row is read.
            final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _columnIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _columnIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
            final int _columnIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _columnIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
            final int _columnIndexOfLastPlayedPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "last_played_position");
            final int _columnIndexOfIsCynelinSticker = CursorUtil.getColumnIndexOrThrow(_cursor, "isCynelinSticker");
            // Only the first row is read; since id is the lookup key, at most one match is
            // expected, and no match gives null.
            if (_cursor.moveToFirst()) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_columnIndexOfId);
              final String _tmpMessageId;
              if (_cursor.isNull(_columnIndexOfMessageId)) {
                _tmpMessageId = null;
              } else {
                _tmpMessageId = _cursor.getString(_columnIndexOfMessageId);
              }
              final String _tmpFilePath;
              if (_cursor.isNull(_columnIndexOfFilePath)) {
                _tmpFilePath = null;
              } else {
                _tmpFilePath = _cursor.getString(_columnIndexOfFilePath);
              }
              final MediaType _tmpType;
              final String _tmp;
              // The type text is read with no null check; the helper returns null for NULL and
              // throws for text it does not know.
              _tmp = _cursor.getString(_columnIndexOfType);
              _tmpType = __MediaType_stringToEnum(MediaDataDaoImpl.this, _tmp);
              final String _tmpExtension;
              if (_cursor.isNull(_columnIndexOfExtension)) {
                _tmpExtension = null;
              } else {
                _tmpExtension = _cursor.getString(_columnIndexOfExtension);
              }
              final long _tmpLastPlayedPosition;
              _tmpLastPlayedPosition = _cursor.getLong(_columnIndexOfLastPlayedPosition);
              final boolean _tmpIsCynelinSticker;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_columnIndexOfIsCynelinSticker);
              // Any nonzero integer counts as true, so both 1 and 2 become true.
              _tmpIsCynelinSticker = _tmp_1 != 0;
              _result = new MediaData(_tmpId,_tmpMessageId,_tmpFilePath,_tmpType,_tmpExtension,_tmpLastPlayedPosition,_tmpIsCynelinSticker);
            } else {
              _result = null;
            }
          } catch (Exception _ex) {
            if (_span != null) {
              _span.setStatus(SpanStatus.INTERNAL_ERROR);
              _span.setThrowable(_ex);
            }
            throw _ex;
          }
        } catch (Throwable _t) {
          _cursor.close();
          if (_span != null) {
            _span.finish();
          }
          _statement.release();
          throw _t;
        }
        // Success path: the span is finished with OK, and the query goes back to the pool only
        // after the cursor is closed.
        _cursor.close();
        if (_span != null) {
          _span.finish(SpanStatus.OK);
        }
        _statement.release();
        return _result;
      }
    }, $completion);
  }

  // Despite its name, this returns every media row whose message_id equals the argument. A null
  // argument is bound as NULL, and since message_id = NULL is never true in SQL, it returns an
  // empty list.
  @Override
  public Object getMediaDataByChat(final String messageId,
      final Continuation<? super List<MediaData>> $completion) {
    final String _sql = "SELECT * FROM media_data WHERE message_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MediaData>>() {
      @Override
      public List<MediaData> call() throws Exception {
        // Traced as a child of the active Sentry span, if any
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
          _span = _parentSpan.startChild("db", "com.cynelin.peristance.room.dao.MediaDataDao");
        } else {
          _span = null;
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        final List<MediaData> _result;
        try {
          try {
            final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _columnIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _columnIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
            final int _columnIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _columnIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
            final int _columnIndexOfLastPlayedPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "last_played_position");
            final int _columnIndexOfIsCynelinSticker = CursorUtil.getColumnIndexOrThrow(_cursor, "isCynelinSticker");
            // The list is sized from the row count up front. With no rows, the loop never runs and
            // an empty list is returned rather than null.
            _result = new ArrayList<MediaData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final MediaData _item;
              final long _tmpId;
              _tmpId = _cursor.getLong(_columnIndexOfId);
              final String _tmpMessageId;
              if (_cursor.isNull(_columnIndexOfMessageId)) {
                _tmpMessageId = null;
              } else {
                _tmpMessageId = _cursor.getString(_columnIndexOfMessageId);
              }
              final String _tmpFilePath;
              if (_cursor.isNull(_columnIndexOfFilePath)) {
                _tmpFilePath = null;
              } else {
                _tmpFilePath = _cursor.getString(_columnIndexOfFilePath);
              }
              final MediaType _tmpType;
              final String _tmp;
              _tmp = _cursor.getString(_columnIndexOfType);
              _tmpType = __MediaType_stringToEnum(MediaDataDaoImpl.this, _tmp);
              final String _tmpExtension;
              if (_cursor.isNull(_columnIndexOfExtension)) {
                _tmpExtension = null;
              } else {
                _tmpExtension = _cursor.getString(_columnIndexOfExtension);
              }
              final long _tmpLastPlayedPosition;
              _tmpLastPlayedPosition = _cursor.getLong(_columnIndexOfLastPlayedPosition);
              final boolean _tmpIsCynelinSticker;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_columnIndexOfIsCynelinSticker);
              _tmpIsCynelinSticker = _tmp_1 != 0;
              _item = new MediaData(_tmpId,_tmpMessageId,_tmpFilePath,_tmpType,_tmpExtension,_tmpLastPlayedPosition,_tmpIsCynelinSticker);
              _result.add(_item);
            }
          } catch (Exception _ex) {
            if (_span != null) {
              _span.setStatus(SpanStatus.INTERNAL_ERROR);
              _span.setThrowable(_ex);
            }
            throw _ex;
          }
        } catch (Throwable _t) {
          _cursor.close();
          if (_span != null) {
            _span.finish();
          }
          _statement.release();
          throw _t;
        }
        _cursor.close();
        if (_span != null) {
          _span.finish(SpanStatus.OK);
        }
        _statement.release();
        return _result;
      }
    }, $completion);
  }

  // Maps each listed MediaType to its exact name, for example GIF to "GIF". A null input gives
  // null, and a constant that is not listed throws IllegalArgumentException.
  private String __MediaType_enumToString(final MediaType _value) {
    if (_value != null) {
      return switch (_value) {
        case IMAGE -> "IMAGE";
        case VIDEO -> "VIDEO";
        case AUDIO -> "AUDIO";
        case FILE -> "FILE";
        case GIF -> "GIF";
        case VCARD -> "VCARD";
        case UNKNOWN -> "UNKNOWN";
        default -> throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      };
    }
    return null;
  }

  // Reverses the mapping above. The match is exact and case-sensitive, so "GIF" gives
  // MediaType.GIF but "gif" throws IllegalArgumentException. Null gives null.
  public static MediaType __MediaType_stringToEnum(final MediaDataDaoImpl _dao, final String _value) {
    if (_value != null) {
      return switch (_value) {
        case "IMAGE" -> MediaType.IMAGE;
        case "VIDEO" -> MediaType.VIDEO;
        case "AUDIO" -> MediaType.AUDIO;
        case "FILE" -> MediaType.FILE;
        case "GIF" -> MediaType.GIF;
        case "VCARD" -> MediaType.VCARD;
        case "UNKNOWN" -> MediaType.UNKNOWN;
        default -> throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      };
    }
    return null;
  }
}

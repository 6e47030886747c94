/*
 * Runs a prepared Room query and turns every result row into a MediaData object, returning them as
 * a list in cursor order. The work is reported as a Sentry child span when a span is active. A
 * failure sets INTERNAL_ERROR on that span and is rethrown after cleanup.
 */
package app.backup.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.cynelin.peristance.room.entity.MediaData;
import com.cynelin.peristance.room.entity.MediaType;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Maps each row of $_statement's result to MediaData. On success and on failure the cursor is
 * closed, then the span is finished, then $_statement.release() is called, in that order.
 */
public final class MediaDataQueryCallable implements Callable {
    /**
     * After construction this callable owns the statement, and call() releases it on both of its
     * exit paths.
     */
    public final RoomSQLiteQuery $_statement;
    public final BackupDaoImpl this$0;

    public MediaDataQueryCallable(BackupDaoImpl backupDaoImpl, RoomSQLiteQuery statement) {
        this.this$0 = backupDaoImpl;
        this.$_statement = statement;
    }

    @Override
    public final Object call() {
        final ISpan span2 = Sentry.getSpan();
        final ISpan $child;
        if (span2 != null) {
            $child = span2.startChild("db", "com.cynelin.peristance.room.dao.BackupDao");
        } else {
            $child = null;
        }
        final BackupDaoImpl dao = this.this$0;
        // The cursor is opened before any try, so the close and release below cover only failures
        // that happen once a cursor exists.
        final Cursor _cursor = DBUtil.query(dao.database, this.$_statement, false);
        ArrayList<MediaData> _result;
        try {
            try {
                // A missing column makes getColumnIndexOrThrow throw before any row is read, which
                // goes through the inner catch and then the outer cleanup.
                final int idIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int messageIdIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                final int filePathIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
                final int typeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                final int extensionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
                final int lastPlayedPositionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "last_played_position");
                // Column names must match exactly, including the camel-case isCynelinSticker.
                final int isCynelinStickerIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "isCynelinSticker");
                // The list is sized to the row count up front, so zero rows give an empty list,
                // not null.
                _result = new ArrayList<MediaData>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final long _tmpId = _cursor.getLong(idIndex);
                    // Only message_id, file_path and extension are null-checked; the other columns
                    // are read directly.
                    final String _tmpMessageId = _cursor.isNull(messageIdIndex) ? null : _cursor.getString(messageIdIndex);
                    final String _tmpFilePath = _cursor.isNull(filePathIndex) ? null : _cursor.getString(filePathIndex);
                    // The type text is mapped by BackupDaoImpl.stringToMediaType, which takes the
                    // DAO as its first argument.
                    final MediaType _tmpType = BackupDaoImpl.stringToMediaType(dao, _cursor.getString(typeIndex));
                    final String _tmpExtension = _cursor.isNull(extensionIndex) ? null : _cursor.getString(extensionIndex);
                    final long _tmpLastPlayedPosition = _cursor.getLong(lastPlayedPositionIndex);
                    // The flag is stored as an integer: 0 reads as false and any other value, such
                    // as 1, reads as true.
                    final boolean _tmpIsCynelinSticker = _cursor.getInt(isCynelinStickerIndex) != 0;
                    _result.add(new MediaData(_tmpId, _tmpMessageId, _tmpFilePath, _tmpType, _tmpExtension, _tmpLastPlayedPosition, _tmpIsCynelinSticker));
                }
            } catch (Exception $ex2) {
                if ($child != null) {
                    $child.setStatus(SpanStatus.INTERNAL_ERROR);
                    $child.setThrowable($ex2);
                }
                throw $ex2;
            }
        } catch (Throwable $ex) {
            // finish() without a status keeps whatever the inner catch set, so an Error that
            // reaches here ends the span with no status set.
            _cursor.close();
            if ($child != null) {
                $child.finish();
            }
            this.$_statement.release();
            throw $ex;
        }
        _cursor.close();
        if ($child != null) {
            // finish(OK) sets the status and ends the span in one step.
            $child.finish(SpanStatus.OK);
        }
        this.$_statement.release();
        return _result;
    }
}

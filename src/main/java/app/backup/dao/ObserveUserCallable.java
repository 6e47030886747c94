package app.backup.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.persistence.converters.TransferModeConverter;

import com.cynelin.peristance.room.entity.User;

import java.util.concurrent.Callable;

/**
 * Reads the first User row of the bound query, or null, on every emission of UserDao.observeUsers.
 * The query is reused by each run and released only when this callable is collected.
 */
public final class ObserveUserCallable implements Callable<User> {
    public final UserDaoImpl dao;
    public final RoomSQLiteQuery query;

    public ObserveUserCallable(UserDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public User call() {
        final Cursor _cursor = DBUtil.query(dao.__db, query, false);
        try {
            if (!_cursor.moveToFirst()) {
                return null;
            }
            return new User(
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "phone_or_email")),
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email")),
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_or_email_id")),
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id")),
                    TransferModeConverter.parseTransferMode(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "message_transfer_mode"))),
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")),
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "avatar")),
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "server_id")),
                    _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_rcs_enabled")) != 0);
        } finally {
            _cursor.close();
        }
    }

    @Override
    protected void finalize() {
        query.release();
    }
}

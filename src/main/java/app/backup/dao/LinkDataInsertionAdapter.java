/*
 * Writes a LinkData entity into the LinkData table through Room's insertion adapter, replacing any
 * row that has the same id. bind fills seven placeholders in query order, and null text fields are
 * bound as SQL NULL.
 */
package app.backup.dao;

import com.cynelin.peristance.room.entity.LinkData;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

public final class LinkDataInsertionAdapter extends EntityInsertionAdapter {
    public LinkDataInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    // An id of 0 is stored as NULL so the row gets a generated id
    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `LinkData` (`id`,`title`,`description`,`url`,`image_url`,`site_name`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        LinkData data = (LinkData) value;
        // The id is always bound as a number, even when it is 0. For example, an id of 7 is
        // written as 7 and, through OR REPLACE, overwrites the row that already has id 7.
        statement.bindLong(1, (long)data.getId());
        if (data.getTitle() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, data.getTitle());
        }
        if (data.getDescription() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, data.getDescription());
        }
        if (data.getUrl() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, data.getUrl());
        }
        if (data.getImageUrl() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, data.getImageUrl());
        }
        if (data.getSiteName() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, data.getSiteName());
        }
        if (data.getType() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, data.getType());
        }
    }
}

/*
 * Binds one LinkData per insert into the LinkData table with INSERT OR IGNORE. The numeric id goes
 * through nullif, so an id of 0 asks for a generated key, and each of the six text fields binds
 * NULL when it is absent.
 */
package app.backup.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cynelin.peristance.room.entity.LinkData;

public final class LinkDataInsertAdapter extends EntityInsertionAdapter {
    public LinkDataInsertAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        // With id 0 the key column receives NULL, which SQLite fills with a new rowid when it is
        // an INTEGER PRIMARY KEY; an id of 7 is kept as 7, and if 7 already exists the row is
        // ignored.
        return "INSERT OR IGNORE INTO `LinkData` (`id`,`title`,`description`,`url`,`image_url`,`site_name`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object newValue) {
        final LinkData entity = (LinkData) newValue;
        // The int id is widened to a long for binding; nullif in the SQL handles the zero case.
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getTitle());
        }
        if (entity.getDescription() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getDescription());
        }
        if (entity.getUrl() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getUrl());
        }
        if (entity.getImageUrl() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.getImageUrl());
        }
        if (entity.getSiteName() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getSiteName());
        }
        if (entity.getType() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.getType());
        }
    }
}

/*
 * Builds the statement Room uses to delete a Reaction, matching the row by its id alone.
 */
package app.backup.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;

import com.cynelin.peristance.room.entity.Reaction;

public final class ReactionDeletionAdapter extends EntityDeletionOrUpdateAdapter {
    public ReactionDeletionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `reaction` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object reaction) {
        // The item is cast to Reaction, so any other type throws ClassCastException, and its id
        // fills the single placeholder.
        statement.bindLong(1, ((Reaction) reaction).getId());
    }
}

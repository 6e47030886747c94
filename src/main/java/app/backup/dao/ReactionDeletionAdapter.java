package app.backup.dao;

import com.cynelin.peristance.room.entity.Reaction;

public final class ReactionDeletionAdapter extends y4.i_2 {
    public ReactionDeletionAdapter(y4.o_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        // Matches on id only. An id absent from the table deletes zero rows without error.
        return "DELETE FROM `reaction` WHERE `id` = ?";
    }

    @Override
    public final void i(c5.e_2 statement, Object reaction) {
        statement.P(1, ((Reaction) reaction).getId());
    }
}

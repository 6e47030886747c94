package app.backup.dao;

import com.cynelin.peristance.room.entity.LinkData;

import c5.e_2;
import y4.i_2;
import y4.o_2;

/**
 * With OR REPLACE, a row whose key clashes is deleted and replaced with these values.
 */
public final class LinkDataInsertionAdapter extends i_2 {
    public LinkDataInsertionAdapter(o_2 database) {
        super(database);
    }

    // An id of 0 is stored as NULL so the row gets a generated id
    @Override
    public final String c() {
        return "INSERT OR REPLACE INTO `LinkData` (`id`,`title`,`description`,`url`,`image_url`,`site_name`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public final void i(e_2 statement, Object value) {
        LinkData data = (LinkData) value;
        // An id of 0 goes in as NULL through nullif, so a LinkData with id 0 never keeps 0 as its
        // stored id.
        statement.P(1, (long)data.getId());
        if (data.getTitle() == null) {
            statement.x0(2);
        } else {
            statement.t(2, data.getTitle());
        }
        if (data.getDescription() == null) {
            statement.x0(3);
        } else {
            statement.t(3, data.getDescription());
        }
        if (data.getUrl() == null) {
            statement.x0(4);
        } else {
            statement.t(4, data.getUrl());
        }
        if (data.getImageUrl() == null) {
            statement.x0(5);
        } else {
            statement.t(5, data.getImageUrl());
        }
        if (data.getSiteName() == null) {
            statement.x0(6);
        } else {
            statement.t(6, data.getSiteName());
        }
        if (data.getType() == null) {
            statement.x0(7);
        } else {
            statement.t(7, data.getType());
        }
    }
}

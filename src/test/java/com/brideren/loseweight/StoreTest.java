/*
 * Exercises DbUserLogic directly: batch save, paging, lookups by id and type, and deletes by
 * record and by type.
 */
package com.brideren.loseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brideren.loseweight.db.DbUserLogic;
import com.brideren.loseweight.model.UserModel;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The record store on SQLite through ORMLite. */
public class StoreTest extends AppTestCase {

    @Test
    public void storePagesByIdThenTimeAndDeletesEachWay() {
        // Four records, one of them with the negative id -1 and one of type 1, so the lookups by
        // id and by type get different answers.
        assertTrue(DbUserLogic.saveUsers(Arrays.asList(record(3, 2, 70f, 100L), record(1, 2, 71f, 300L),
                record(2, 1, 72f, 200L), record(-1, 2, 73f, 400L))));
        // For arguments 1 and 2 the page holds two rows, ids 2 then 1.
        List<UserModel> page = DbUserLogic.getUsers(1, 2);
        assertEquals(2, page.size());
        assertEquals(2L, page.get(0).user_id);
        assertEquals(1L, page.get(1).user_id);
        assertEquals(72f, DbUserLogic.getUserById(2L).weight, 0f);
        assertEquals(3, DbUserLogic.getUserByType(2).size());

        // Each delete passes a record with only the id set, so a row is found by id alone. The
        // negative id is deleted the same way.
        DbUserLogic.deleteUserModel(record(3, 0, 0f, 0L));
        assertNull(DbUserLogic.getUserById(3L));
        DbUserLogic.deleteUserModel(record(-1, 0, 0f, 0L));
        assertNull(DbUserLogic.getUserById(-1L));
        DbUserLogic.deleteUserByType(2);
        assertTrue(DbUserLogic.getUserByType(2).isEmpty());
        // Deleting type 2 leaves the type-1 record in place.
        assertEquals(1, DbUserLogic.getUserByType(1).size());
    }
}

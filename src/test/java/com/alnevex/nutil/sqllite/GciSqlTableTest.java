/*
 * Checks two ways of defining a table. GciOrmSqlTable builds its columns from the @Column
 * annotations on Trip, while FareTable lists its columns by hand and names a text key. The first
 * test covers auto-increment keys, typed reads including dates and nulls, an apostrophe in text,
 * update, a where clause, delete, and the fact that deleted keys are not reused. The second opens
 * the same database at version 2 with an added column and expects the old row to survive.
 */
package com.alnevex.nutil.sqllite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alnevex.nutil.sqllite.annotation.AutoIncrement;
import com.alnevex.nutil.sqllite.annotation.Column;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Rows stored in Android's SQLite and read back through the table classes. */
@RunWith(RobolectricTestRunner.class)
public class GciSqlTableTest {

    /**
     * id is both the primary key and auto-incremented, so inserts leave it at 0 and read back the
     * assigned value.
     */
    public static class Trip {
        @Column(primaryKey = true)
        @AutoIncrement
        public long id;
        @Column(index = TableColumn.TYPE_STRING, length = 20)
        public String plate;
        @Column(index = TableColumn.TYPE_INTEGER)
        public int seats;
        @Column(index = TableColumn.TYPE_DOUBLE)
        public Double fare;
        @Column(index = TableColumn.TYPE_DATE)
        public Date start;
        public String notStored = "x";
    }

    /**
     * Fare has no annotations: its columns come only from FareTable, and note exists only from
     * version 2 onwards.
     */
    public static class Fare {
        public String code;
        public float rate;
        public String note;
    }

    /** A hand-defined table with a text key. */
    static class FareTable extends GciSqlTable<Fare> {
        FareTable(Context context, int version) {
            super("fares.db", "Fare", context, Fare.class, version);
        }

        @Override
        public void defineColumns() {
            // rate is declared as a double column although the field is a float; 1.5f survives the
            // trip exactly.
            addColumn("code", TableColumn.PRIMARY_KEY, TableColumn.TYPE_STRING, 10);
            addColumn("rate", TableColumn.TYPE_DOUBLE, 0);
        }

        @Override
        public String getPrimaryKey() {
            return "code";
        }
    }

    /** Version 2 of the same table adds a column. */
    static class FareTable2 extends FareTable {
        /**
         * Passing version 2 opens the same fares.db at a higher version than the table that first
         * created it.
         */
        FareTable2(Context context) {
            super(context, 2);
        }

        @Override
        public void defineColumns() {
            super.defineColumns();
            addColumn("note", TableColumn.TYPE_STRING, 40);
        }
    }

    private static Trip trip(String plate, int seats, double fare, Date start) {
        Trip t = new Trip();
        t.plate = plate;
        t.seats = seats;
        t.fare = fare;
        t.start = start;
        return t;
    }

    @Test
    public void rowsAreStoredWithAutoIncrementKeysAndReadBackTyped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GciOrmSqlTable<Trip> table = new GciOrmSqlTable<>("trips.db", "Trip", context, Trip.class, 1);
        // Dates are compared exactly, and this format has no milliseconds, so the stored value
        // must keep whole seconds.
        Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-03-04 05:06:07");
        table.insert(trip("A-1", 4, 12.5, start));
        // The apostrophe would break a quoted SQL literal, so the value must be escaped or bound
        // on insert.
        table.insert(trip("O'Neil", 7, 3.25, null));

        List<Trip> rows = table.selectWhere(null);
        assertEquals(2, rows.size());
        Trip first = rows.get(0);
        // Keys start at 1 and follow insert order, and selectWhere(null) returns the rows in that
        // order.
        assertEquals(1L, first.id);
        assertEquals("A-1", first.plate);
        assertEquals(4, first.seats);
        assertEquals(12.5, first.fare, 0);
        assertEquals(start, first.start);
        assertEquals(2L, rows.get(1).id);
        assertEquals("O'Neil", rows.get(1).plate);
        assertNull(rows.get(1).start);

        Trip second = table.findByKey("2");
        second.seats = 5;
        table.update(second);
        assertEquals(5, table.findByKey("2").seats);
        // The where clause is raw SQL; after the update only the 5-seat trip matches, because the
        // other has 4 seats.
        assertEquals(1, table.selectWhere("seats > 4").size());

        table.deleteByKey("1");
        table.insert(trip("B-2", 2, 1, null));
        rows = table.selectWhere(null);
        assertEquals(2, rows.size());
        // After key 1 is deleted, the next insert gets key 3, not 1, and findByKey("1") returns
        // null.
        assertEquals(3L, rows.get(1).id);
        assertNull(table.findByKey("1"));

        // a trip whose fare is not known yet is stored too
        Trip unpriced = trip("C-3", 1, 0, null);
        // fare is a boxed Double, so it can hold null and the row is still stored.
        unpriced.fare = null;
        table.insert(unpriced);
        // This is the fourth insert, so it receives key 4.
        assertEquals("C-3", table.findByKey("4").plate);
    }

    @Test
    public void newVersionOfATableKeepsItsRows() {
        Context context = RuntimeEnvironment.getApplication();
        Fare fare = new Fare();
        fare.code = "K1";
        fare.rate = 1.5f;
        new FareTable(context, 1).insert(fare);

        FareTable2 table = new FareTable2(context);
        Fare back = table.findByKey("K1");
        assertEquals(1.5f, back.rate, 0);
        // The column added in version 2 reads back as "" for the old row, not null.
        assertEquals("", back.note);
        back.note = "night";
        table.update(back);
        assertEquals("night", table.selectWhere(null).get(0).note);
    }
}

package com.synotra.fooshan.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DAOSupportTest {

	@TableName("bus")
	public static class Bus {
		@ID(autoincrement = true)
		@Column("_id")
		int id;
		@Column("name")
		String name;
		@Column("inout")
		boolean inout;
		int notStored = 7;
	}

	static class BusDAO extends DAOSupport<Bus> {
		BusDAO(SQLiteDatabase db) {
			super(db);
		}
	}

	static Bus bus(String name, boolean inout) {
		Bus bus = new Bus();
		bus.name = name;
		bus.inout = inout;
		bus.notStored = 0;
		return bus;
	}

	@Test
	public void roundTrip() {
		// A null path gives an in-memory database, empty on every run.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		BusDAO dao = new BusDAO(db);
		assertFalse(dao.tabbleIsExist("bus"));
		dao.createTable("create table bus (_id integer primary key autoincrement, name text, inout integer)");
		assertTrue(dao.tabbleIsExist("bus"));

		long first = dao.insert(bus("粤A123", false));
		long second = dao.insert(bus("粤B456", true));
		// Autoincrement ids on a fresh table are consecutive.
		assertEquals(first + 1, second);

		Bus moved = bus("粤A123", true);
		moved.id = (int) first;
		// update matches the row by the @ID field, here set to the first id.
		assertEquals(1, dao.update(moved));
		assertEquals(1, dao.delete(second));

		List<Bus> all = dao.findAll();
		assertEquals(1, all.size());
		assertEquals(first, all.get(0).id);
		assertEquals("粤A123", all.get(0).name);
		// The boolean is stored as an integer and reads back as true.
		assertTrue(all.get(0).inout);
		assertEquals(7, all.get(0).notStored);
		db.close();
	}
}

package com.synotra.fooshan.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class UtilsTest {

	static ByteArrayInputStream utf8(String s) {
		return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void stationsOfBothDirections() {
		// Only li_sta entries count, with data-val trimmed. The up list comes first and the down
		// list second.
		String page = "<html><body>"
				+ "<div id='b_line_c_up'><ul><li class='li_sta' data-val=' 东站 ' data-in='1'>东站</li><li class='li_none'></li>"
				+ "<li class='li_sta' data-val='西站' data-in='0'>西站</li><li class='li_none'></li></ul></div>"
				+ "<div id='b_line_c_down'><ul><li class='li_sta' data-val='西站' data-in='0'>西站</li><li class='li_none'></li></ul></div>"
				+ "</body></html>";
		List<String[]> stations = Utils.getXpathStation(page);
		assertArrayEquals(new String[] { "东站", "西站" }, stations.get(0));
		assertArrayEquals(new String[] { "西站" }, stations.get(1));
	}

	@Test
	public void busesAtOrBetweenStations() {
		// A bus row with a station link is at that station (入站中 becomes 入站, inout 1). A bus row
		// without one is heading to the next linked station (距离下站 becomes 距下站, inout 0). A row
		// with only a station adds no entry.
		String page = "<html><body><div id='busShow'><table><tbody>"
				+ "<tr><td><marquee>车辆: 粤A123 入站中</marquee></td><td><a href='#'>东站</a></td></tr>"
				+ "<tr><td><marquee>车辆: 粤B456 距离下站</marquee></td></tr>"
				+ "<tr><td><a href='#'>西站</a></td></tr>"
				+ "</tbody></table></div></body></html>";
		List<Map<String, Object>> buses = Utils.getXpathBus(utf8(page));
		assertEquals(2, buses.size());
		assertEquals(Map.of("sname", "东站", "name", "粤A123入站", "inout", 1), buses.get(0));
		assertEquals(Map.of("sname", "西站", "name", "粤B456距下站", "inout", 0), buses.get(1));
	}

	@Test
	public void gzipTextDateAndSwitch() throws Exception {
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(zipped);
		gz.write("{\"line\":\"佛山\"}\n".getBytes(StandardCharsets.UTF_8));
		gz.close();
		// The trailing newline is dropped, and input that is not gzip gives "" instead of
		// throwing.
		assertEquals("{\"line\":\"佛山\"}", Utils.convertStreamToString(new ByteArrayInputStream(zipped.toByteArray())));
		assertEquals("", Utils.convertStreamToString(utf8("not gzip")));

		Calendar c = Calendar.getInstance();
		c.set(2026, Calendar.DECEMBER, 11, 8, 5, 0);
		// Seconds and milliseconds set on the calendar don't matter, since the pattern stops at
		// minutes.
		assertEquals("2026-12-11 08:05", Utils.dateToString(c.getTime(), "yyyy-MM-dd HH:mm"));
		// A null date gives "".
		assertEquals("", Utils.dateToString(null, "yyyy"));

		// Lines starting with # are skipped, and the value comes back as text.
		assertEquals("true", Utils.getInfo(utf8("# 开关\nisusefull=true\nother=1\n")).get("isusefull"));
	}
}

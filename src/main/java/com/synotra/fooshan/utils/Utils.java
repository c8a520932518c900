/*
 * Independent static helpers with no shared state. They unzip a gzip stream into a string, extract
 * station names and bus rows from HTML pages with HtmlCleaner XPath queries, format dates and read
 * one key from a properties stream. Parse errors are printed and the results collected so far are
 * returned, so callers get an empty list, an empty string or a partial result instead of an
 * exception.
 */
package com.synotra.fooshan.utils;

import android.annotation.SuppressLint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

public class Utils {
	/**
	 * 将输入流转换成对应的String
	 * 
	 * @param is
	 * @return String
	 */
	public static String convertStreamToString(InputStream is) {
		// GZIP解压缩
		GZIPInputStream gzin = null;
		try {
			// The stream must start with a gzip header. Otherwise the stream is closed and "" is
			// returned.
			gzin = new GZIPInputStream(is);
		} catch (IOException e1) {
			e1.printStackTrace();
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return "";
		}
		// 转换成字符串
		InputStreamReader isr = null;
		try {
			// UTF-8 is always supported, so the reader is not null in practice.
			isr = new InputStreamReader(gzin, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader reader = new BufferedReader(isr);
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// readLine drops line terminators and the lines are joined with nothing, so "a\nb"
				// becomes "ab".
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			try {
				// Closing the underlying stream is enough here, since the wrappers hold no other
				// resource.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * 
	 * decription:得到站所信息
	 * 
	 * @param html
	 * @return
	 */
	public static List<String[]> getXpathStation(String html) {

		HtmlCleaner cleaner = new HtmlCleaner();

		List<String[]> list = new ArrayList<String[]>();

		try {
			TagNode node = cleaner.clean(html);

			Object[] upNodes = node
					.evaluateXPath("//div[@id='b_line_c_up']/ul/li");

			// Each array is sized to half of its li count, for example 10 items give 5 slots. The
			// index grows once for each item whose class is not "li_none".
			String[] s = new String[upNodes.length / 2];
			int index = 0;
			TagNode upNode;
			for (Object o : upNodes) {
				upNode = (TagNode) o;
				if (!upNode.getAttributeByName("class").equals("li_none")) {
					String name = upNode.getAttributeByName("data-val")
							.toString().trim();
					String info = upNode.getAttributeByName("data-in")
							.toString().trim();
					s[index] = name;
					index++;
				}
			}

			Object[] downNodes = node
					.evaluateXPath("//div[@id='b_line_c_down']/ul/li");

			String[] s2 = new String[downNodes.length / 2];
			int index2 = 0;
			TagNode downNode;
			for (Object o : downNodes) {
				downNode = (TagNode) o;

				if (!downNode.getAttributeByName("class")
						.equals("li_none")) {
					String name = downNode.getAttributeByName("data-val")
							.toString().trim();
					String info = downNode.getAttributeByName("data-in")
							.toString().trim();
					s2[index2] = name;
					index2++;
				}
			}

			// Both arrays are added only here, so any exception above leaves the list empty.
			// Otherwise it holds the up names and then the down names, with unused slots left
			// null.
			list.add(s);
			list.add(s2);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;

	}

	/**
	 * 
	 * decription:得到车辆信息
	 * 
	 * @param inStream
	 * @return
	 */
	public static List<Map<String, Object>> getXpathBus(InputStream inStream) {

		HtmlCleaner cleaner = new HtmlCleaner();

		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

		try {
			TagNode node = cleaner.clean(inStream, "utf-8");

			Object[] rows = node
					.evaluateXPath("//div[@id='busShow']/table/tbody/tr");
			int length = rows.length;

			TagNode contentNode;
			TagNode contentNodeNext;
			TagNode[] inputs;
			TagNode[] alist;
			for (int i = 0; i < length; i++) {
				contentNode = (TagNode) rows[i];
				inputs = contentNode.getElementsByName("marquee", true);
				// Only rows that contain a marquee element produce an entry.
				if (inputs.length > 0) {
					int isExist = 0;
					String nodeText = null;
					contentNodeNext = (TagNode) rows[i];
					alist = contentNodeNext.getElementsByName("A", true);
					// A link in the same row gives inout 1. Otherwise the link is taken from the
					// next row and inout stays 0. If the last row has no link, the exception is
					// caught and the entries found so far are returned.
					if (alist.length > 0) {
						TagNode a = alist[0];
						nodeText = a.getText().toString();
						isExist = 1;
					} else {
						contentNodeNext = (TagNode) rows[i + 1];
						TagNode a = contentNodeNext.getElementsByName("A", true)[0];
						nodeText = a.getText().toString();
					}
					TagNode nodeche = inputs[0];
					// For example "车辆: 12 入站中" loses its spaces and its label and becomes "12入站".
					String carNo = nodeche.getText().toString()
							.replaceAll(" ", "").replaceAll("\r\n", "")
							.replaceAll("车辆:", "").replaceAll("入站中", "入站")
							.replaceAll("距离下站", "距下站");

					Map<String, Object> map = new HashMap<String, Object>();

					map.put("sname", nodeText);
					map.put("name", carNo);
					map.put("inout", isExist);
					data.add(map);

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;

	}

	/**
	 * Description:将日期按指定格式转换为字符串
	 * 
	 * @param date
	 * @param dateFormat
	 * @return
	 */
	public static String dateToString(java.util.Date date, String dateFormat) {
		// A null date gives "". An invalid pattern makes SimpleDateFormat throw
		// IllegalArgumentException.
		String returnValue = "";
		if (date != null) {
			SimpleDateFormat df = new SimpleDateFormat(dateFormat);
			returnValue = df.format(date);
		}
		return returnValue;

	}

	/**
	 * 
	 * @param inputStream
	 * @return 保存isusefull配置项的Map
	 */
	@SuppressLint("NewApi")
	public static Map<String, String> getInfo(InputStream inputStream) {

		Properties properties = new Properties();
		Map<String, String> map = new HashMap<String, String>(); // 定义一个Map对象保存信息
		try {

			// The reader uses the platform default charset.
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			/*
			 * 使用load()方法从指定的输入流中获得"key=value"格式的属性名/属性值对；这样就可以使用
			 * getProperty()方法，根据所定义的属性名（key），得到对应的属性值（value）
			 */
			properties.load(inputStreamReader);

			String value = properties.getProperty("isusefull");
			// The map always gets the key once load succeeds; its value is null when the key is
			// missing. An IOException from load leaves the map empty.
			map.put("isusefull", value);
			System.out.println(value);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;

	}

}

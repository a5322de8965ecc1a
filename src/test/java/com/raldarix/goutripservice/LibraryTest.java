/*
 * Checks three helpers without any screen: the MD5 helper's hex output, the date helper's round
 * trip between text and Date, and the JSON parser on the bundled raw continent sample. Robolectric
 * supplies the Application context that ReadRaw needs to open the raw resource. The parsed
 * Continent holds its nested parts as JSON text, so each part is parsed again with JsonPaser into
 * its own entity type.
 */
package com.raldarix.goutripservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnorix.goutripserviceapp.common.MD5;
import com.calnorix.goutripserviceapp.json.JsonPaser;
import com.raldarix.goutripservice.config.ReadRaw;
import com.raldarix.goutripservice.entity.BannerList;
import com.raldarix.goutripservice.entity.Continent;
import com.raldarix.goutripservice.entity.ContinentList;
import com.raldarix.goutripservice.entity.ProcessResult;
import com.raldarix.goutripservice.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** The library calls. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	@Test
	public void md5IsThe32DigitHexDigest() {
		// The result is a 32-character lowercase hex string; the second case shows the digest is
		// padded rather than losing its leading zero digits.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.makeMD5("123456"));
		// leading zeros are kept
		assertEquals("006f52e9102a8d3be2fe5614f42ba989", MD5.makeMD5("168"));
	}

	@Test
	public void dateUtilReadsAndWritesYyyyMmDd() {
		Date date = DateUtil.StringFormatToDate("2026-02-03");
		// Parsing yields local midnight of that day, so a GregorianCalendar built with no time
		// fields must equal it.
		assertEquals(new GregorianCalendar(2026, Calendar.FEBRUARY, 3).getTime(), date);
		assertEquals("2026-02-03", DateUtil.DateFormatToString(date));
		// Formatting drops the hour and minute, so a time one minute before midnight still prints
		// its own day.
		assertEquals("2027-01-09", DateUtil.DateFormatToString(new GregorianCalendar(2027, Calendar.JANUARY, 9, 23, 59).getTime()));
	}

	@Test
	public void rawContinentSampleParses() {
		String json = ReadRaw.getRawJson(RuntimeEnvironment.getApplication(), ReadRaw.TESTCONTINENT);
		Continent continent = JsonPaser.getObjectDatas(Continent.class, json);
		// processResult is itself JSON text, hence the second parse before statusCode can be read.
		assertEquals("200", JsonPaser.getObjectDatas(ProcessResult.class, continent.getProcessResult()).getStatusCode());
		List<ContinentList> continents = JsonPaser.getArrayDatas(ContinentList.class, continent.getContinentList());
		assertEquals(2, continents.size());
		assertEquals("亚洲", continents.get(0).getName());
		assertEquals("2", continents.get(0).getCountryNum());
		// countryList is checked with contains, as text holding the country names rather than as a
		// parsed list.
		assertTrue(continents.get(0).getCountryList().contains("日本"));
		assertEquals("欧洲", continents.get(1).getName());
		List<BannerList> banners = JsonPaser.getArrayDatas(BannerList.class, continent.getBannerList());
		assertEquals(2, banners.size());
		assertEquals("https://api.tourservice.example/images/banner2.png", banners.get(1).getImageUrl());
		// a member the JSON lacks reads as "null", and text that is no JSON array gives an empty list
		assertEquals("null", JsonPaser.getObjectDatas(ContinentList.class, "{\"name\":\"亚洲\"}").getRouteNum());
		// A null input gives an empty list instead of throwing.
		assertTrue(JsonPaser.getArrayDatas(ContinentList.class, null).isEmpty());
	}
}

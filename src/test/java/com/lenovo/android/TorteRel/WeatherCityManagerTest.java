/*
 * Checks WeatherCityManager's static rules against a cleared app. Cities take storage slots, shown
 * as the last segment of each position's URI, while positions stay dense and ordered. At most ten
 * cities are kept, and removal renumbers positions and the default index. Condition words map to
 * codes, codes to groups, pairs of codes to icons, and codes to backgrounds.
 */
package com.lenovo.android.TorteRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on: city slots and positions, and the condition codes. */
@RunWith(RobolectricTestRunner.class)
public class WeatherCityManagerTest extends WithApp {
	/**
	 * The last path segment of getCityUri is the storage slot, which can differ from the position.
	 */
	private String slotOf(int position) {
		return WeatherCityManager.getCityUri(app, position).getLastPathSegment();
	}

	@Test
	public void addTakesTheLowestFreeSlotAndTenAtMost() {
		for (String city : new String[] {"a", "b", "c"}) {
			assertTrue(WeatherCityManager.addCity(app, city));
		}
		// Trace: a, b and c hold slots 0, 1 and 2. Removing position 1 frees slot 1 and moves c to
		// position 1, so d goes to the end of the list but takes slot 1.
		WeatherCityManager.removeCity(app, 1);
		assertTrue(WeatherCityManager.addCity(app, "d"));
		assertEquals("c", WeatherCityManager.getCityName(app, 1));
		assertEquals("d", WeatherCityManager.getCityName(app, 2));
		assertEquals("1", slotOf(2));
		for (int i = 3; i < 10; i++) {
			assertTrue(WeatherCityManager.addCity(app, "x" + i));
		}
		// Ten cities fill the list, so the eleventh is refused and position 10 has no name.
		assertFalse(WeatherCityManager.addCity(app, "eleventh"));
		assertNull(WeatherCityManager.getCityName(app, 10));
	}

	@Test
	public void removingACityShiftsTheDefault() {
		for (String city : new String[] {"a", "b", "c"}) {
			WeatherCityManager.addCity(app, city);
		}
		// Trace: the default is c at 2. Removing a moves c to 1, and the default follows. Removing
		// c, the default, leaves b at 0 as the default. d then joins at 1, and removing b leaves d
		// at 0, still default index 0.
		WeatherCityManager.setDefaultCity(app, 2);
		WeatherCityManager.removeCity(app, 0);
		assertEquals(1, WeatherCityManager.getDefaultCityIndex(app));
		assertEquals("c", WeatherCityManager.getCityName(app, 1));
		WeatherCityManager.removeCity(app, 1);
		assertEquals(0, WeatherCityManager.getDefaultCityIndex(app));
		assertEquals("b", WeatherCityManager.getCityName(app, 0));
		WeatherCityManager.addCity(app, "d");
		WeatherCityManager.removeCity(app, 0);
		assertEquals(0, WeatherCityManager.getDefaultCityIndex(app));
		assertEquals("d", WeatherCityManager.getCityName(app, 0));
	}

	@Test
	public void conditionWordsGiveCodesGroupsIconsAndBackgrounds() {
		assertEquals(2, WeatherCityManager.getConditionCode(app, "晴"));
		assertEquals(8, WeatherCityManager.getConditionCode(app, "雷阵雨并伴有冰雹"));
		assertEquals(38, WeatherCityManager.getConditionCode(app, "烟"));
		// The combined status text a refresh saves gives 0 rather than the code of a single
		// condition.
		assertEquals(0, WeatherCityManager.getConditionCode(app, "晴转多云"));

		assertEquals(0, WeatherCityManager.getConditionGroup(2));
		assertEquals(3, WeatherCityManager.getConditionGroup(31));
		assertEquals(9, WeatherCityManager.getConditionGroup(37));
		// Code 0 still belongs to a group, so unmatched words get an animation group.
		assertEquals(1, WeatherCityManager.getConditionGroup(0));

		// mergeCondition reduces a pair of codes to one icon; these cases fix which code wins for
		// each pairing.
		assertEquals(R.drawable.youxue_s, WeatherCityManager.mergeCondition(10, 20));
		assertEquals(R.drawable.duoyun_s, WeatherCityManager.mergeCondition(3, 2));
		assertEquals(R.drawable.leizhenyu_s, WeatherCityManager.mergeCondition(6, 0));
		assertEquals(R.drawable.sha_s, WeatherCityManager.mergeCondition(33, 20));
		assertEquals(R.drawable.youyu_s, WeatherCityManager.mergeCondition(27, 5));

		assertEquals(R.drawable.qing_bg, WeatherCityManager.getBackgroundRes(2));
		assertEquals(R.drawable.youxue_bg, WeatherCityManager.getBackgroundRes(26));
		assertEquals(R.drawable.yan_bg, WeatherCityManager.getBackgroundRes(38));
		// Code 0 also has a background, so an unmatched word still gets one.
		assertEquals(R.drawable.duoyun_bg, WeatherCityManager.getBackgroundRes(0));
	}
}

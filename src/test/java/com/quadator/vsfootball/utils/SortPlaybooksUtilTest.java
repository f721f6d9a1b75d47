/*
 * Builds one play for each possession from 6 down to 0 and each type ST, Pass, Run and Defense,
 * then sorts them with SortPlaybooksUtil. It reads back the six groups that ModelContext then
 * holds. Possessions 0 to 5 each fill one group in turn, and each group has three buckets: Run,
 * Pass, then every other type in input order.
 */
package com.quadator.vsfootball.utils;

import static org.junit.Assert.assertEquals;

import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.Play;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SortPlaybooksUtilTest {

	@Test
	public void playsGoToTheirPossessionGroupThenRunPassOrOther() {
		List<Play> plays = new ArrayList<Play>();
		// possession 6 is no group
		for (int possession = 6; possession >= 0; possession--) {
			for (String type : new String[] { "ST", "Pass", "Run", "Defense" }) {
				Play play = new Play();
				play.setPossession(possession);
				play.setType(type);
				// Titles join possession and type, for example 3Pass, so the output string shows
				// where each play ended up.
				play.setTitle(possession + type);
				plays.add(play);
			}
		}
		SortPlaybooksUtil.sortPlaybooks(plays);

		// The sorted groups are read from the ModelContext singleton, not from a return value.
		ModelContext model = ModelContext.getInstance();
		StringBuilder sorted = new StringBuilder();
		for (List<List<Play>> group : Arrays.asList(model.getOffensePlays(), model.getDefensePlays(),
				model.getStOffensivePlays(), model.getStDefensivePlays(), model.getStKickPlays(),
				model.getStKickReturnPlays())) {
			for (List<Play> bucket : group) {
				for (Play play : bucket) {
					sorted.append(play.getTitle()).append(' ');
				}
				// A bar ends each bucket, so "0ST 0Defense" is the third bucket of group 0, and
				// possession 6 appears nowhere.
				sorted.append("| ");
			}
		}
		assertEquals("0Run | 0Pass | 0ST 0Defense | 1Run | 1Pass | 1ST 1Defense | 2Run | 2Pass | 2ST 2Defense | "
				+ "3Run | 3Pass | 3ST 3Defense | 4Run | 4Pass | 4ST 4Defense | 5Run | 5Pass | 5ST 5Defense | ",
				sorted.toString());
	}
}

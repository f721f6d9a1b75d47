/*
 * Groups plays into six possession groups of three type buckets each and publishes them on the
 * ModelContext singleton. One pass over the input reads each play's possession number and type
 * string and appends the play to one bucket, keeping input order inside each bucket. Plays whose
 * possession matches none of the six values are left out. Every call builds fresh lists and
 * replaces all six on the singleton.
 */
package com.quadator.vsfootball.utils;

import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.Play;
import com.quadator.vsfootball.models.PlayType;
import com.quadator.vsfootball.models.Possession;

import java.util.ArrayList;
import java.util.List;

public class SortPlaybooksUtil {

	/**
	 * Nothing is reordered despite the name, and an empty input still stores six groups of three
	 * empty buckets. A play in a matched group whose type is null throws NullPointerException,
	 * since equals is called on the type.
	 */
	public static void sortPlaybooks(List<Play> playbooks) {

		// offense plays list
		List<List<Play>> offensePlays = new ArrayList<List<Play>>();
		// Buckets are added at explicit indexes so the branches can address them by position 0, 1
		// and 2; the other five groups repeat this layout.
		offensePlays.add(0, new ArrayList<Play>());
		offensePlays.add(1, new ArrayList<Play>());
		offensePlays.add(2, new ArrayList<Play>());
		
		// defence plays list
		List<List<Play>> defensePlays = new ArrayList<List<Play>>();
		defensePlays.add(0, new ArrayList<Play>());
		defensePlays.add(1, new ArrayList<Play>());
		defensePlays.add(2, new ArrayList<Play>());
		
		// special teams offensive plays list
		List<List<Play>> stOffensivePlays = new ArrayList<List<Play>>();
		stOffensivePlays.add(0, new ArrayList<Play>());
		stOffensivePlays.add(1, new ArrayList<Play>());
		stOffensivePlays.add(2, new ArrayList<Play>());

		// special teams defence plays list
		List<List<Play>> stDefensivePlays = new ArrayList<List<Play>>();
		stDefensivePlays.add(0, new ArrayList<Play>());
		stDefensivePlays.add(1, new ArrayList<Play>());
		stDefensivePlays.add(2, new ArrayList<Play>());
		
		List<List<Play>> stKickPlays = new ArrayList<List<Play>>();
		stKickPlays.add(0, new ArrayList<Play>());
		stKickPlays.add(1, new ArrayList<Play>());
		stKickPlays.add(2, new ArrayList<Play>());
		
		List<List<Play>> stKickReturnPlays = new ArrayList<List<Play>>();
		stKickReturnPlays.add(0, new ArrayList<Play>());
		stKickReturnPlays.add(1, new ArrayList<Play>());
		stKickReturnPlays.add(2, new ArrayList<Play>());

		// sort each play by possession, then by type: 0 run, 1 pass, 2 other
		for (int i = 0; i < playbooks.size(); i++) {

			// Possession is compared with == against each Possession constant's getValue(), in the
			// order offense, defence, special teams offense, kick, kick return, special teams
			// defense; the first match wins.
			if (playbooks.get(i).getPossession() == Possession.OFFENSE
					.getValue()) {

				// Type matches only by exact string equality with the PlayType constant's
				// toString(); a type equal to PlayType.PASS.toString() goes to bucket 1, while a
				// differently cased spelling goes to bucket 2.
				if (playbooks.get(i).getType()
						.equals(PlayType.RUN.toString())) {
					offensePlays.get(0).add(playbooks.get(i));

				} else if (playbooks.get(i).getType()
						.equals(PlayType.PASS.toString())) {
					offensePlays.get(1).add(playbooks.get(i));

				} else {
					// Every type other than run or pass, including unknown strings, ends up here.
					offensePlays.get(2).add(playbooks.get(i));
				}

			} else if (playbooks.get(i).getPossession() == Possession.DEFENCE
					.getValue()) {

				if (playbooks.get(i).getType().equals(PlayType.RUN.toString())) {
					defensePlays.get(0).add(playbooks.get(i));

				} else if (playbooks.get(i).getType()
						.equals(PlayType.PASS.toString())) {
					defensePlays.get(1).add(playbooks.get(i));

				} else {
					defensePlays.get(2).add(playbooks.get(i));
				}

			} else if (playbooks.get(i).getPossession() == Possession.SPECIAL_TEAMS_OFFENSE
					.getValue()) {

				if (playbooks.get(i).getType()
						.equals(PlayType.RUN.toString())) {
					stOffensivePlays.get(0).add(playbooks.get(i));

				} else if (playbooks.get(i).getType()
						.equals(PlayType.PASS.toString())) {
					stOffensivePlays.get(1).add(playbooks.get(i));

				} else {
					stOffensivePlays.get(2).add(playbooks.get(i));
				}

			} else if (playbooks.get(i).getPossession() == Possession.SPECIAL_TEAMS_KICK.getValue()) {
				
				if (playbooks.get(i).getType().equals(PlayType.RUN.toString())) {
					stKickPlays.get(0).add(playbooks.get(i));
				} else if(playbooks.get(i).getType().equals(PlayType.PASS.toString())) {
					stKickPlays.get(1).add(playbooks.get(i));
				} else {
					stKickPlays.get(2).add(playbooks.get(i));
				}
				
			} else if (playbooks.get(i).getPossession() == Possession.SPECIAL_TEAMS_KICK_RETURN.getValue()) {
				
				if (playbooks.get(i).getType().equals(PlayType.RUN.toString())) {
					stKickReturnPlays.get(0).add(playbooks.get(i));
				} else if(playbooks.get(i).getType().equals(PlayType.PASS.toString())) {
					stKickReturnPlays.get(1).add(playbooks.get(i));
				} else {
					stKickReturnPlays.get(2).add(playbooks.get(i));
				}
				
			} else if (playbooks.get(i).getPossession() == Possession.SPECIAL_TEAMS_DEFENSE.getValue()) {
				
				if (playbooks.get(i).getType().equals(PlayType.RUN.toString())) {
					stDefensivePlays.get(0).add(playbooks.get(i));

				} else if (playbooks.get(i).getType().equals(PlayType.PASS.toString())) {
					stDefensivePlays.get(1).add(playbooks.get(i));

				} else {
					stDefensivePlays.get(2).add(playbooks.get(i));
				}

			}
		}

		// The six groups are set on the singleton as newly built lists, so plays from an earlier
		// call are not carried over.
		ModelContext.getInstance().setOffensePlays(offensePlays);
		ModelContext.getInstance().setDefensePlays(defensePlays);
		ModelContext.getInstance().setStDefensivePlays(stDefensivePlays);
		ModelContext.getInstance().setStOffensivePlays(stOffensivePlays);
		ModelContext.getInstance().setStKickPlays(stKickPlays);
		ModelContext.getInstance().setStKickReturnPlays(stKickReturnPlays);
	}
}

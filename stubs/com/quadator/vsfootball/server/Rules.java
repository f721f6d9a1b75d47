// Stand-in for the VS Football game server's football rules: plays out a turn from the two chosen
// plays by a fixed rule and opens the next turn.
package com.quadator.vsfootball.server;

import com.quadator.vsfootball.server.GameServer.Game;
import com.quadator.vsfootball.server.GameServer.Play;
import com.quadator.vsfootball.server.GameServer.Turn;

import java.util.ArrayList;
import java.util.List;

/**
 * The rule, with pos = yards from the offence's own goal line:
 * <ul>
 * <li>Run or pass: gain = the play's yards, minus the defence's yards when the defence stops that
 * kind (or is an "all" defence), else plus 2; plus 3 when both plays can flip and the flips differ.
 * A pass that gains nothing is incomplete. No safeties: the ball stays at the 1 at worst.
 * 10 yards make a first down; a 4th down that falls short turns the ball over.</li>
 * <li>Punt: the ball goes the punt's length, then back the return yards of a Punt Return.
 * Field goal: good from up to 50 yards (117 - pos) unless blocked, 3 points; a miss gives the
 * ball to the defence at the spot (at least its 20).</li>
 * <li>Kick-off from the kicker's 35: the receiver gets the ball where it lands plus the return
 * yards (touchback: its 25). An onside kick is kept by the kicker 10 yards on, unless the
 * returner chose Hands Team.</li>
 * <li>Reaching the far goal line is a touchdown (7 points). After any score the scorer kicks off.
 * Each play takes seconds off the clock; a quarter ends at its length, the game after quarter 4.</li>
 * </ul>
 * Roles: offence 0 / defence 1 (on 4th down also "2" / "3" allowed), kick-off 4 / return 5.
 */
class Rules {
    private static final int RUN = 1, PASS = 2, INCOMPLETE = 3, TOUCHDOWN = 4, PUNT = 5, FIELD_GOAL = 6,
            KICKOFF = 7, TURNOVER = 8, ONSIDE = 9;
    private final GameServer server;

    Rules(GameServer server) {
        this.server = server;
    }

    /** Plays out turn (both plays chosen): sets its Results, Animationforturn and PlayTime, opens the next turn. */
    void resolve(Game game, Turn turn) {
        boolean p1Off = turn.Player1Role % 2 == 0;
        Play off = server.plays.get(p1Off ? turn.Player1PlaySelected : turn.Player2PlaySelected);
        Play def = server.plays.get(p1Off ? turn.Player2PlaySelected : turn.Player1PlaySelected);
        int pos = p1Off ? turn.YardLine : 100 - turn.YardLine;
        int[] score = {turn.CurrentPlayer1Score, turn.CurrentPlayer2Score};
        List<Integer> animations = new ArrayList<Integer>();
        String text;
        int seconds = 10, down = 1, togo = 10, next = 0;
        // Who has the ball next, and where from its own goal line; by default the ball changes hands
        boolean nextP1Off = !p1Off, kickoff = false;

        if (off.kind.equals("run") || off.kind.equals("pass")) {
            boolean run = off.kind.equals("run");
            int gain = off.value + (def.against.equals(off.kind) || def.against.equals("all") ? -def.value : 2);
            if (off.CanFlip.equals("1") && def.CanFlip.equals("1") && turn.Player1PlayFlipped != turn.Player2PlayFlipped) {
                gain += 3;
            }
            gain = Math.max(gain, 1 - pos);
            if (!run && gain <= 0) {
                gain = 0;
                seconds = 5;
                animations.add(INCOMPLETE);
                text = off.Title + ": pass incomplete.";
            } else {
                seconds = run ? 30 : 20;
                animations.add(run ? RUN : PASS);
                text = off.Title + (run ? ": run for " : ": pass complete for ")
                        + (gain < 0 ? "a loss of " + -gain : String.valueOf(gain)) + (Math.abs(gain) == 1 ? " yard." : " yards.");
            }
            nextP1Off = p1Off;
            next = pos + gain;
            down = turn.Down + 1;
            togo = turn.Togo - gain;
            if (next < 100 && togo <= 0) {
                down = 1;
                togo = 10;
                text += " First down.";
            } else if (next < 100 && down > 4) {
                nextP1Off = !p1Off;
                next = 100 - next;
                down = 1;
                togo = 10;
                animations.add(TURNOVER);
                text += " Turnover on downs.";
            }
        } else if (off.kind.equals("punt")) {
            int landing = pos + off.value, back = def.against.equals("punt") ? def.value : 0;
            next = landing >= 100 ? 20 : 100 - landing + back;
            animations.add(PUNT);
            text = landing >= 100 ? "Punt into the end zone, touchback."
                    : "Punt of " + off.value + " yards, returned " + back + " yards.";
        } else if (off.kind.equals("fg")) {
            int distance = 117 - pos;
            boolean blocked = def.against.equals("fg");
            animations.add(FIELD_GOAL);
            if (!blocked && distance <= 50) {
                score[p1Off ? 0 : 1] += 3;
                kickoff = true;
                nextP1Off = p1Off;
                text = "Field goal from " + distance + " yards is good.";
            } else {
                next = Math.max(20, 100 - pos);
                text = "Field goal from " + distance + " yards is " + (blocked ? "blocked." : "no good.");
            }
        } else if (off.kind.equals("kick")) {
            int landing = pos + off.value, back = def.against.equals("kick") ? def.value : 0;
            next = landing >= 100 ? 25 : 100 - landing + back;
            animations.add(KICKOFF);
            text = landing >= 100 ? "Kick-off into the end zone, touchback."
                    : "Kick-off of " + off.value + " yards, returned " + back + " yards.";
        } else {
            boolean kept = !def.against.equals("onside");
            nextP1Off = kept ? p1Off : !p1Off;
            next = kept ? pos + off.value : 100 - pos - off.value;
            animations.add(ONSIDE);
            text = "Onside kick recovered by " + GameServer.team(game, nextP1Off) + ".";
        }
        if (!kickoff && next >= 100) {
            score[nextP1Off ? 0 : 1] += 7;
            kickoff = true;
            animations.add(TOUCHDOWN);
            text += " Touchdown " + GameServer.team(game, nextP1Off) + "!";
        }

        long quarter = server.quarterSeconds;
        long elapsed = Math.min(turn.TimeElapsedInGame + seconds, (turn.TimeElapsedInGame / quarter + 1) * quarter);
        if (elapsed >= 4 * quarter) {
            String winner = score[0] > score[1] ? "1" : score[0] < score[1] ? "2" : "3";
            server.finish(game, winner, winner.equals("3") ? "Tie game " + score[0] + " - " + score[1]
                    : GameServer.team(game, winner.equals("1")) + " won " + Math.max(score[0], score[1])
                    + " - " + Math.min(score[0], score[1]));
            text += " Game over: " + game.Outcome + ".";
        } else if (elapsed % quarter == 0) {
            text += " End of quarter " + elapsed / quarter + ".";
        }
        turn.Results = text;
        turn.Animationforturn = animations;
        turn.PlayTime = seconds;
        openTurn(game, turn, kickoff, nextP1Off, kickoff ? 35 : next, kickoff ? 1 : down, Math.min(togo, 100 - next), elapsed, score);
    }

    /** Adds the next turn of game: kick-off by (or scrimmage with the ball for) player 1 when p1Off. */
    Turn openTurn(Game game, Turn previous, boolean kickoff, boolean p1Off, int pos, int down, int togo,
            long elapsed, int[] score) {
        Turn turn = new Turn();
        turn.Id = server.nextTurnId++;
        turn.PreviousTurn = previous == null ? 0 : previous.Id;
        turn.game = game;
        turn.Player1Id = game.Player1;
        turn.Player2Id = game.Player2;
        int offence = kickoff ? 4 : 0;
        String offencePlays = kickoff ? "4" : down == 4 ? "0,2" : "0";
        String defencePlays = kickoff ? "5" : down == 4 ? "1,3" : "1";
        turn.Player1Role = p1Off ? offence : offence + 1;
        turn.Player2Role = p1Off ? offence + 1 : offence;
        turn.Player1AllowedPlays = p1Off ? offencePlays : defencePlays;
        turn.Player2AllowedPlays = p1Off ? defencePlays : offencePlays;
        turn.CurrentPlayer1Score = score[0];
        turn.CurrentPlayer2Score = score[1];
        turn.Down = down;
        turn.Togo = kickoff ? 10 : togo;
        turn.YardLine = p1Off ? pos : 100 - pos;
        turn.FirstDownYardline = p1Off ? pos + turn.Togo : 100 - pos - turn.Togo;
        turn.OffensiveDirection = p1Off ? "Right" : "Left";
        long quarter = server.quarterSeconds;
        turn.TimeElapsedInGame = elapsed;
        turn.Quarter = (int) Math.min(4, elapsed / quarter + 1);
        long remain = turn.Quarter * quarter - elapsed;
        turn.TimeRemainInQuarter = String.format("%02d:%02d", remain / 60, remain % 60);
        turn.Results = previous == null ? "" : previous.Results;
        game.turns.add(turn);
        server.turns.put(turn.Id, turn);
        return turn;
    }
}

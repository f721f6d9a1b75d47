/*
 * Declares the callback used when the user accepts a game invitation.
 */
package com.quadator.vsfootball.views.adapters;

import com.quadator.vsfootball.models.Game;

public interface GameListAcceptListener {
	
	void onGameAccept(Game game);

}

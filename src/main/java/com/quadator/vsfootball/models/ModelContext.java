/*
 * Keeps one shared instance of app-wide state: the signed-in user's ids, the user's current
 * selections, loaded games and plays, and which games have unread messages. The static clean
 * methods reset it in layers: cleanUserOperationContext drops per-action selections,
 * cleanGameContext empties the loaded lists, and cleanModelContext does both and also clears the
 * guid. Instance state is reached only through getInstance, and the list getters hand back the
 * live lists, so callers that change them change the shared state.
 */
package com.quadator.vsfootball.models;

import java.util.ArrayList;
import java.util.List;

public class ModelContext {

	/**
	 * Stores itself as the static instance first, so the first getInstance call both creates and
	 * registers it; -1 in gameIdToUpdate means no game is pending update.
	 */
	private ModelContext(){
		modelContext= this;
		currentSelectedGame=new Game();
		gameIdToUpdate=-1;
	}
	
	/**
	 * The first call builds the instance, whose constructor stores itself in modelContext; later
	 * calls return that same object.
	 */
	public static ModelContext getInstance(){
		return modelContext==null?new ModelContext():modelContext;
	}
	
	/**
	 * Resets the selections for one user action; gameIdToUpdate goes back to -1 and the Facebook
	 * invite flag to false. Afterwards getCurrentSelectedGame returns null, unlike a new instance,
	 * which starts with an empty Game.
	 */
	public static void cleanUserOperationContext(){
		getInstance().setCurrentSelectedGame(null);
		getInstance().setCurrentSelectedFriend(null);
		getInstance().setUserEnteredTeamName(null);
		getInstance().setUserSelectedPossession(null);
		getInstance().setUserSelectedPlay(null);
		getInstance().setGameIdToUpdate(-1);
		getInstance().setGameOutCome(null);
		getInstance().setIsFacebookInvite(false);
	}
	
	/**
	 * Empties each loaded list in place with clear, so list references that callers already hold
	 * become empty too. The user email is dropped, but guid, userName, invateguid and the
	 * unread-message ids stay. Each list must be non-null here, so don't pass null to their
	 * setters.
	 */
	public static void cleanGameContext(){
		getInstance().setUserEmail(null);
		getInstance().getGames().clear();		
		getInstance().getOffensePlays().clear();
		getInstance().getPlaybooks().clear();
		getInstance().getDefensePlays().clear();
		getInstance().getStOffensivePlays().clear();
		getInstance().getStDefensivePlays().clear();
		getInstance().getStKickPlays().clear();
		getInstance().getStKickReturnPlays().clear();
		getInstance().getPlaybookIds().clear();
		getInstance().getOwnedPlaybookIds().clear();
		getInstance().getAnimations().clear();
	}
	
	/**
	 * Clears guid and both layers; userName, invateguid, inviteMethod, showLastTurn and the
	 * unread-message ids are left as they are.
	 */
	public static void cleanModelContext(){
		getInstance().setGuid(null);
		
		//clean user operation cotext
		cleanUserOperationContext();
		cleanGameContext();
		
	}
	
	/**
	 * Only the operation layer is reset; loaded games, plays and guid survive.
	 */
	public static void cleanUserContext(){
						
		//clean user operation cotext
		cleanUserOperationContext();
	}
	
	public Game getCurrentSelectedGame() {
		return currentSelectedGame;
	}
	public void setCurrentSelectedGame(Game currentSelectedGame) {
		this.currentSelectedGame = currentSelectedGame;
	}
	public Friend getCurrentSelectedFriend() {
		return currentSelectedFriend;
	}
	public void setCurrentSelectedFriend(Friend currentSelectedFriend) {
		this.currentSelectedFriend = currentSelectedFriend;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}
		

	/**
	 * Returns the live list held in the field named Games; a sort or edit through it changes the
	 * shared state.
	 */
	public List<Game> getGames() {
		return Games;
	}

	public void setGames(List<Game> games) {
		Games = games;
	}

	public List<Play> getPlaybooks() {
		return playbooks;
	}

	public void setPlaybooks(List<Play> playbooks) {
		this.playbooks = playbooks;
	}

	public List<List<Play>> getOffensePlays() {
		return offensePlays;
	}

	public void setOffensePlays(List<List<Play>> offensePlays) {
		this.offensePlays = offensePlays;
	}

	public List<List<Play>> getDefensePlays() {
		return defensePlays;
	}

	public void setDefensePlays(List<List<Play>> defensePlays) {
		this.defensePlays = defensePlays;
	}

	public List<List<Play>> getStOffensivePlays() {
		return stOffensivePlays;
	}

	public void setStOffensivePlays(List<List<Play>> stOffensivePlays) {
		this.stOffensivePlays = stOffensivePlays;
	}

	public List<List<Play>> getStDefensivePlays() {
		return stDefensivePlays;
	}

	public void setStDefensivePlays(List<List<Play>> stDefensivePlays) {
		this.stDefensivePlays = stDefensivePlays;
	}

	public List<List<Play>> getStKickPlays() {
		return stKickPlays;
	}

	public void setStKickPlays(List<List<Play>> stKickPlays) {
		this.stKickPlays = stKickPlays;
	}
	public List<List<Play>> getStKickReturnPlays() {
		return stKickReturnPlays;
	}

	public void setStKickReturnPlays(List<List<Play>> stKickReturnPlays) {
		this.stKickReturnPlays = stKickReturnPlays;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEnteredEmail) {
		this.userEmail = userEnteredEmail;
	}

	public String getUserEnteredTeamName() {
		return userEnteredTeamName;
	}

	public void setUserEnteredTeamName(String userEnteredTeamName) {
		this.userEnteredTeamName = userEnteredTeamName;
	}

	public Possession getUserSelectedPossession() {
		return userSelectedPossession;
	}

	public void setUserSelectedPossession(Possession userSelectedPossession) {
		this.userSelectedPossession = userSelectedPossession;
	}

	public Play getUserSelectedPlay() {
		return userSelectedPlay;
	}

	public void setUserSelectedPlay(Play userSelectedPlay) {
		this.userSelectedPlay = userSelectedPlay;
	}

	public int getGameIdToUpdate() {
		return gameIdToUpdate;
	}

	public void setGameIdToUpdate(int gameIdToUpdate) {
		this.gameIdToUpdate = gameIdToUpdate;
	}

	public String getGameOutCome() {
		return gameOutCome;
	}

	public void setGameOutCome(String gameOutCome) {
		this.gameOutCome = gameOutCome;
	}

	public List<Animation> getAnimations() {
		return animations;
	}

	public void setAnimations(List<Animation> animations) {
		this.animations = animations;
	}

	public List<Integer> getPlaybookIds() {
		return playbookIds;
	}

	public void setPlaybookIds(List<Integer> playbookIds) {
		this.playbookIds = playbookIds;
	}

	public List<Integer> getOwnedPlaybookIds() {
		return ownedPlaybookIds;
	}

	public void setOwnedPlaybookIds(List<Integer> ownedPlaybookIds) {
		this.ownedPlaybookIds = ownedPlaybookIds;
	}

	public boolean getIsFacebookInvite() {
		return isFacebookInvite;
	}

	public void setIsFacebookInvite(boolean isFacebookInvite) {
		this.isFacebookInvite = isFacebookInvite;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getInvateguid() {
		return invateguid;
	}

	public void setInvateguid(String invateguid) {
		this.invateguid = invateguid;
	}

	public boolean isShowLastTurn() {
		return showLastTurn;
	}

	public void setShowLastTurn(boolean showLastTurn) {
		this.showLastTurn = showLastTurn;
	}

	/**
	 * Adds the id only when haveUnreadMsg reports it absent, so the list holds each game id at
	 * most once.
	 */
	public void addMsgNotiGameIds(int gameid) {
		if(!haveUnreadMsg(gameid)){
			msgNotiGameIds.add(gameid);
		}
	}

	//remove the unread message notification of the game.
	public void removeMsgNoti(int gameid) {
		if(haveUnreadMsg(gameid)){
			// Looping by index lets remove(i) use the int index overload; calling remove with
			// gameid directly would remove by position, not by value.
			for(int i=0;i<msgNotiGameIds.size();i++){
				// The Integer from get is unboxed, so this compares values.
				if(gameid==msgNotiGameIds.get(i)){
					msgNotiGameIds.remove(i);
					break;
				}
			}
		}
	}

	//check if the game has an unread message.
	public boolean haveUnreadMsg(int gameid) {
		// Linear scan of msgNotiGameIds that returns true at the first id equal to gameid, and
		// false for an empty list.
		boolean isHaveUnreadMsg=false;
		for(int i :msgNotiGameIds){
			if(i==gameid){
				isHaveUnreadMsg=true;
				break;
			}
		}
		return isHaveUnreadMsg;
	}

	public String getInviteMethod() {
		return inviteMethod;
	}

	public void setInviteMethod(String inviteMethod) {
		this.inviteMethod = inviteMethod;
	}

	private Game currentSelectedGame;
	
	private Friend currentSelectedFriend;
	private String guid;
	private String userEmail;
	private String userEnteredTeamName;
	private Possession userSelectedPossession;
	private Play userSelectedPlay;
	private String userName;
	private String invateguid;
	private int gameIdToUpdate;
	private String gameOutCome;
	private String inviteMethod;
	private boolean showLastTurn;
	/**
	 * Game ids with unread messages, kept free of duplicates by addMsgNotiGameIds.
	 */
	private List<Integer> msgNotiGameIds=new ArrayList<Integer>();
	
	/**
	 * The list fields start empty and non-null because cleanGameContext calls clear on each of
	 * them.
	 */
	private  List<Game> Games= new ArrayList<Game>();
	private List<Play> playbooks=new ArrayList<Play>();
	private List<Integer> playbookIds= new ArrayList<Integer>();
	private List<Integer> ownedPlaybookIds=new ArrayList<Integer>();
	private List<List<Play>> offensePlays= new ArrayList<List<Play>>();
	private List<List<Play>> defensePlays=new ArrayList<List<Play>>();
	private List<List<Play>> stOffensivePlays=new ArrayList<List<Play>>();
	private List<List<Play>> stDefensivePlays=new ArrayList<List<Play>>();
	private List<List<Play>> stKickPlays=new ArrayList<List<Play>>();
	private List<List<Play>> stKickReturnPlays=new ArrayList<List<Play>>();
	private List<Animation> animations=new ArrayList<Animation>();
	private boolean isFacebookInvite=false;
	
	/**
	 * Set by the private constructor; null until the first getInstance call.
	 */
	private static ModelContext modelContext;
}

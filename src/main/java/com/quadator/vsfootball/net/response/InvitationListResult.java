/*
 * Response payload listing invitations from the JSON key "Invitations", each parsed into the
 * nested Invitation type. GameListLoader reads this list only after a successful response and only
 * when it is not null, and converts each entry to a Game. The list has no initial value, so it is
 * null unless set.
 */
package com.quadator.vsfootball.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvitationListResult extends ResponseResult {
    @SerializedName("Invitations")
    private List<Invitation> invitations;

    public List<Invitation> getInvitations() {
        return invitations;
    }

    public void setInvitations(List<Invitation> invitations) {
        this.invitations = invitations;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing InvitationListResult
     * instance, as in result.new Invitation().
     */
    public class Invitation {
        /**
         * The primitive fields have no initializers, so when a key is missing from the JSON the
         * field holds 0. That cannot be told apart from a 0 that was actually sent.
         */
        @SerializedName("Id")
        private int id;

        /**
         * Creation time is held as a long and stored as sent, with no conversion.
         */
        @SerializedName("Created")
        private long created;

        /**
         * Each player field has a matching prefix field under its own key. The two are stored
         * separately and never combined here.
         */
        @SerializedName("Creatingplayer")
        private String creatingplayer;

        @SerializedName("CreatingplayerPrefix")
        private String creatingplayerPrefix;

        @SerializedName("Invitedplayer")
        private String invitedplayer;

        @SerializedName("InvitedplayerPrefix")
        private String invitedplayerPrefix;

        @SerializedName("Creatingteamname")
        private String creatingteamname;

        @SerializedName("Invitedteamname")
        private String invitedteamname;

        /**
         * InitialPlay and FlippedPlay are int values taken straight from the JSON; no link between
         * them is enforced here.
         */
        @SerializedName("InitialPlay")
        private int initialPlay;

        @SerializedName("FlippedPlay")
        private int flippedPlay;

        /**
         * Status is kept as free text, and no set of allowed values is checked.
         */
        @SerializedName("Status")
        private String status;

        /**
         * Possession is stored as an int exactly as sent, with no range check.
         */
        @SerializedName("Possession")
        private int possession;

        /**
         * The accessors are plain get/set pairs with no validation. They appear in a different
         * order from the fields, but each of the twelve fields has both a getter and a setter.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getCreated() {
            return created;
        }

        public void setCreated(long created) {
            this.created = created;
        }

        public String getCreatingplayer() {
            return creatingplayer;
        }

        public void setCreatingplayer(String creatingplayer) {
            this.creatingplayer = creatingplayer;
        }

        public String getInvitedplayer() {
            return invitedplayer;
        }

        public void setInvitedplayer(String invitedplayer) {
            this.invitedplayer = invitedplayer;
        }

        public String getCreatingteamname() {
            return creatingteamname;
        }

        public void setCreatingteamname(String creatingteamname) {
            this.creatingteamname = creatingteamname;
        }

        public int getInitialPlay() {
            return initialPlay;
        }

        public void setInitialPlay(int initialPlay) {
            this.initialPlay = initialPlay;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getPossession() {
            return possession;
        }

        public void setPossession(int possession) {
            this.possession = possession;
        }

        public int getFlippedPlay() {
            return flippedPlay;
        }

        public void setFlippedPlay(int flippedPlay) {
            this.flippedPlay = flippedPlay;
        }

        public String getInvitedteamname() {
            return invitedteamname;
        }

        public void setInvitedteamname(String invitedteamname) {
            this.invitedteamname = invitedteamname;
        }

        public String getCreatingplayerPrefix() {
            return creatingplayerPrefix;
        }

        public void setCreatingplayerPrefix(String creatingplayerPrefix) {
            this.creatingplayerPrefix = creatingplayerPrefix;
        }

        public String getInvitedplayerPrefix() {
            return invitedplayerPrefix;
        }

        public void setInvitedplayerPrefix(String invitedplayerPrefix) {
            this.invitedplayerPrefix = invitedplayerPrefix;
        }
    }
}

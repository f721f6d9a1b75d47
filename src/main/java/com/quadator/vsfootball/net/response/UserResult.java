package com.quadator.vsfootball.net.response;

import com.google.gson.annotations.SerializedName;

/**
 * The account the server logged in or signed up.
 */
public class UserResult extends ResponseResult {

    @SerializedName("Guid")
    private String guid;

    @SerializedName("Email")
    private String email;

    /**
     * May be "" when the user never set a team name.
     */
    @SerializedName("Teamname")
    private String teamname;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTeamname() {
        return teamname;
    }

    public void setTeamname(String teamname) {
        this.teamname = teamname;
    }
}

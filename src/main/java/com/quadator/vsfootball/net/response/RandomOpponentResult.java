/*
 * Response payload describing a matched opponent: a list of animation ids plus the opponent's guid
 * and email as strings, each read from the JSON key on its field.
 */
package com.quadator.vsfootball.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RandomOpponentResult extends ResponseResult{

    /**
     * Uses the key "AnimationIds", spelled the same as in AnimationIdsResult2, and the list starts
     * empty.
     */
    @SerializedName("AnimationIds")
    private List<Integer> animationIds = new ArrayList<Integer>();

    /**
     * The guid and email fields have no initial value and are null unless set.
     */
    @SerializedName("Matchedguid")
    private String matchGuid;

    @SerializedName("Matchedemail")
    private String matchEmail;

    /**
     *
     * @return
     * The animationIds
     */
    public List<Integer> getAnimationIds() {
        return animationIds;
    }

    /**
     *
     * @param animationIds
     * The AnimationIds
     */
    public void setAnimationIds(List<Integer> animationIds) {
        this.animationIds = animationIds;
    }

    public String getMatchGuid() {
        return matchGuid;
    }

    public void setMatchGuid(String matchGuid) {
        this.matchGuid = matchGuid;
    }

    public String getMatchEmail() {
        return matchEmail;
    }

    public void setMatchEmail(String matchEmail) {
        this.matchEmail = matchEmail;
    }
}

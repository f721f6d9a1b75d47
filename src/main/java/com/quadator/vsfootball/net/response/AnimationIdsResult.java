/*
 * Response payload carrying a list of animation ids that Gson reads from the JSON key
 * "Animationids". The field starts as an empty list rather than null.
 */
package com.quadator.vsfootball.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AnimationIdsResult extends ResponseResult {

    /**
     * This key is spelled with a lowercase i, unlike the key read by AnimationIdsResult2.
     */
    @SerializedName("Animationids")
    private List<Integer> animationIds = new ArrayList<Integer>();

    /**
     *
     * @return
     *     The animationIds
     */
    public List<Integer> getAnimationIds() {
        return animationIds;
    }

    /**
     *
     * @param animationIds
     *     The Animationids
     */
    public void setAnimationIds(List<Integer> animationIds) {
        this.animationIds = animationIds;
    }
}

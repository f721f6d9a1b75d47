/*
 * Response payload carrying a list of animation ids that Gson reads from the JSON key
 * "AnimationIds". The field starts as an empty list.
 */
package com.quadator.vsfootball.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AnimationIdsResult2 extends ResponseResult {

    @SerializedName("AnimationIds")
    private List<Integer> animationIds = new ArrayList<Integer>();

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
}

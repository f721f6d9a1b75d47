/*
 * Response payload wrapping one animation object from the JSON key "AnimationObj". The field
 * starts as a new empty AnimationTO rather than null.
 */
package com.quadator.vsfootball.net.response;

import com.quadator.vsfootball.models.transfer.AnimationTO;
import com.google.gson.annotations.SerializedName;

public class AnimationResult extends ResponseResult {
    @SerializedName("AnimationObj")
    private AnimationTO animation = new AnimationTO();

    public AnimationTO getAnimation() {
        return animation;
    }

    public void setAnimation(AnimationTO animation) {
        this.animation = animation;
    }
}

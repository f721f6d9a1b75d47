/*
 * Response payload with play ids from the JSON key "Playids". The list starts empty rather than
 * null, so reading it before it is set gives an empty list.
 */
package com.quadator.vsfootball.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlaybookIdsResult extends ResponseResult {
    @SerializedName("Playids")
    private List<Integer> playbookIds = new ArrayList<Integer>();

    public List<Integer> getPlaybookIds() {
        return playbookIds;
    }

    public void setPlaybookIds(List<Integer> playbookIds) {
        this.playbookIds = playbookIds;
    }
}

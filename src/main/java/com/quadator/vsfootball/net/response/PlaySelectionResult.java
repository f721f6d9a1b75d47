/*
 * Response payload with a list of plays under the JSON key "Playbook", the same key PlaybookResult
 * reads. The list is null unless set.
 */
package com.quadator.vsfootball.net.response;

import com.quadator.vsfootball.models.transfer.PlayTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaySelectionResult extends ResponseResult {
    @SerializedName("Playbook")
    private List<PlayTO> plays;

    public List<PlayTO> getPlays() {
        return plays;
    }

    public void setPlays(List<PlayTO> plays) {
        this.plays = plays;
    }
}

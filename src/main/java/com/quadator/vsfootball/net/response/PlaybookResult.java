/*
 * Response payload with plays under the JSON key "Playbook". PlaybookLoader reads only its first
 * element after a successful request, and the list is null unless set.
 */
package com.quadator.vsfootball.net.response;

import com.quadator.vsfootball.models.transfer.PlayTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaybookResult extends ResponseResult {
    @SerializedName("Playbook")
    private List<PlayTO> playTOs;

    public List<PlayTO> getPlayTO() {
        return playTOs;
    }

    public void setPlayTO(List<PlayTO> playTOs) {
        this.playTOs = playTOs;
    }
}
